/* Stand-in for androidx.appcompat's AlertDialog: a framework android.app.AlertDialog. Its Builder collects the settings and applies them with the framework dialog's setters; choice items are shown in a ListView set as the dialog's view. */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class AlertDialog extends android.app.AlertDialog {

    private ListView listView;

    protected AlertDialog(Context context) {
        super(context);
    }

    /** The list of choice items, or null when the dialog has none. */
    @Override
    public ListView getListView() {
        return listView;
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnCancelListener onCancelListener;
        private CharSequence[] items;
        private boolean multiChoice;
        private int checkedItem = -1;
        private DialogInterface.OnClickListener singleChoiceListener;
        private boolean[] checkedItems;
        private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            title = context.getText(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            message = context.getText(messageId);
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            positiveText = context.getText(textId);
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            negativeText = context.getText(textId);
            negativeListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        /** A clicked item is checked and reported to the listener; the dialog stays open. */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.multiChoice = false;
            this.checkedItem = checkedItem;
            this.singleChoiceListener = listener;
            return this;
        }

        /** With a listener, each toggle is written into checkedItems and reported. */
        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            this.items = items;
            this.multiChoice = true;
            this.checkedItems = checkedItems;
            this.multiChoiceListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            // Here the list below is shown under the message; the library's dialog shows only the
            // message when both a message and items are set.
            if (message != null) {
                dialog.setMessage(message);
            }
            // With items, a view given to setView is dropped here, while the library's dialog
            // shows both the list and the custom view.
            if (items != null) {
                dialog.listView = createListView(dialog);
                dialog.setView(dialog.listView);
            } else if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setOnCancelListener(onCancelListener);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private ListView createListView(AlertDialog dialog) {
            ListView list = new ListView(context);
            int itemLayout = multiChoice
                    ? android.R.layout.simple_list_item_multiple_choice
                    : android.R.layout.simple_list_item_single_choice;
            list.setAdapter(new ArrayAdapter<>(context, itemLayout, items));
            if (multiChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                for (int i = 0; checkedItems != null && i < checkedItems.length; i++) {
                    list.setItemChecked(i, checkedItems[i]);
                }
                if (multiChoiceListener != null) {
                    list.setOnItemClickListener((parent, itemView, position, id) -> {
                        if (checkedItems != null) {
                            checkedItems[position] = list.isItemChecked(position);
                        }
                        multiChoiceListener.onClick(dialog, position, list.isItemChecked(position));
                    });
                }
            } else {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (checkedItem >= 0) {
                    list.setItemChecked(checkedItem, true);
                }
                if (singleChoiceListener != null) {
                    list.setOnItemClickListener((parent, itemView, position, id) ->
                            singleChoiceListener.onClick(dialog, position));
                }
            }
            return list;
        }
    }
}
