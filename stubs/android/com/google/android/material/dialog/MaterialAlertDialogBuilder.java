/* Stand-in for Material Components' MaterialAlertDialogBuilder: the AlertDialog.Builder stand-in, without Material styling. */
package com.google.android.material.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class MaterialAlertDialogBuilder extends AlertDialog.Builder {

    public MaterialAlertDialogBuilder(Context context) {
        super(context);
    }
}
