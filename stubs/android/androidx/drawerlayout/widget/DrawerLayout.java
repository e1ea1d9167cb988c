/* Stand-in for androidx.drawerlayout's DrawerLayout: a FrameLayout whose children with a horizontal android:layout_gravity are drawers. It opens and closes them at once (visible when open, invisible when closed), keeps the lock mode and tells its DrawerListeners. */
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private int lockMode = LOCK_MODE_UNLOCKED;
    private final List<View> openDrawers = new ArrayList<>();
    private final List<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Drawers start closed. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawerView(child)) {
            child.setVisibility(INVISIBLE);
        }
    }

    /**
     * A null listener is added here and throws on the next dispatch; the library ignores null.
     */
    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    /** Locks or unlocks both drawers; locking closed closes them. The app can still open a drawer in code. */
    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawers();
        }
    }

    /**
     * One lock mode serves both edges, so edgeGravity is ignored; the library keeps a mode per
     * edge.
     */
    public int getDrawerLockMode(int edgeGravity) {
        return lockMode;
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        if (!openDrawers.contains(drawer)) {
            dispatchStateChanged(STATE_SETTLING);
            openDrawers.add(drawer);
            drawer.setVisibility(VISIBLE);
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                // Listeners get only the end offset, 1 here and 0 on close, where the library's
                // animation reports the offsets in between.
                listener.onDrawerSlide(drawer, 1f);
                listener.onDrawerOpened(drawer);
            }
            dispatchStateChanged(STATE_IDLE);
        }
    }

    public void closeDrawer(int gravity) {
        closeDrawer(findDrawerWithGravity(gravity));
    }

    public void closeDrawers() {
        for (View drawer : new ArrayList<>(openDrawers)) {
            closeDrawer(drawer);
        }
    }

    public boolean isDrawerOpen(int drawerGravity) {
        for (View drawer : openDrawers) {
            if (hasAbsoluteGravity(drawer, drawerGravity)) {
                return true;
            }
        }
        return false;
    }

    private void closeDrawer(View drawer) {
        if (openDrawers.contains(drawer)) {
            dispatchStateChanged(STATE_SETTLING);
            openDrawers.remove(drawer);
            drawer.setVisibility(INVISIBLE);
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                listener.onDrawerSlide(drawer, 0f);
                listener.onDrawerClosed(drawer);
            }
            dispatchStateChanged(STATE_IDLE);
        }
    }

    private void dispatchStateChanged(int state) {
        for (DrawerListener listener : new ArrayList<>(listeners)) {
            listener.onDrawerStateChanged(state);
        }
    }

    private View findDrawerWithGravity(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && hasAbsoluteGravity(child, gravity)) {
                return child;
            }
        }
        throw new IllegalArgumentException("No drawer view found with gravity 0x" + Integer.toHexString(gravity));
    }

    private boolean isDrawerView(View child) {
        return (childGravity(child) & Gravity.HORIZONTAL_GRAVITY_MASK) != 0;
    }

    private boolean hasAbsoluteGravity(View child, int gravity) {
        int direction = getLayoutDirection();
        int childSide = Gravity.getAbsoluteGravity(childGravity(child), direction) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int side = Gravity.getAbsoluteGravity(gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return childSide == side;
    }

    private static int childGravity(View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        return params.gravity == LayoutParams.UNSPECIFIED_GRAVITY ? Gravity.NO_GRAVITY : params.gravity;
    }

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public abstract static class SimpleDrawerListener implements DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }
}
