/* Stand-in for androidx.multidex's MultiDex: on the JVM every class is already on the class path, so install does nothing. */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
