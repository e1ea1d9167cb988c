/*
 * Entry activity with no UI of its own: on creation it passes itself to the application, which
 * roots the start module with arguments from this activity's intent and then finishes it.
 */
package com.elberex.screens.android.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elberex.screens.android.app.BaseApplication;

public class LauncherActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast requires the application class to extend BaseApplication.
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).startAppFromDeeplink(this);
    }
}
