/*
 * Sends screen views, actions and errors to Google Analytics, Firebase Analytics and Crashlytics
 * through the AnalyticTracker interface. The constructor sets the Firebase user id from the stored
 * user and registers with ConfigurationManager, so each configuration change refreshes the
 * company_name user property.
 */
package com.elberex.analytics;

import android.os.Bundle;

import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.annotations.CompanyId;
import com.elberex.core.screens.share_screen.utils.Transliterate;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.analytics.Attribute;
import com.elberex.core.services.configuration.ConfigurationChangeListener;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.data.ConfigurationBean;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

public class AndroidAnalyticTracker implements AnalyticTracker, ConfigurationChangeListener {

    private final Tracker tracker;
    private final FirebaseAnalytics firebase;
    private final int companyId;

    /**
     * Requires a stored user at construction, because its id is read immediately.
     */
    public AndroidAnalyticTracker(Tracker tracker, FirebaseAnalytics firebaseAnalytics, UserStorage userStorage, @CompanyId int companyId, ConfigurationManager configurationManager) {
        this.companyId = companyId;
        this.tracker = tracker;
        this.firebase = firebaseAnalytics;
        this.firebase.setUserId(String.valueOf(userStorage.getUser().getId()));
        configurationManager.addOnConfigurationChangeListener(this);
    }

    @Override
    public void sendScreenName(String s) {
        // Google Analytics gets the transliterated name after a fixed prefix, while Firebase uses
        // the raw name as the event name.
        String screenName = Transliterate.transliterate(s);
        tracker.setScreenName("Экран: " + screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        firebase.logEvent(s, null);
    }

    @Override
    public void sendAction(String s, Attribute... attributes) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Действие")
                .setAction(s)
                .build());
        // An attribute is put as an int when stringValue is null, otherwise as a string. A null
        // array sends no parameters, and an empty one sends an empty bundle.
        Bundle bundle = null;
        if (attributes != null) {
            bundle = new Bundle();
            for (Attribute a : attributes) {
                if (a.stringValue == null)
                    bundle.putInt(a.name, a.intValue);
                else
                    bundle.putString(a.name, a.stringValue);
            }
        }
        firebase.logEvent(s, bundle);
    }

    @Override
    public void sendError(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    @Override
    public void sendError(String s) {
        // A plain message is wrapped in a RuntimeException so Crashlytics can record it.
        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(s));
    }

    @Override
    public int getEventValueRange() {
        return FIREBASE_EVENT_VALUE_LENGTH;
    }


    @Override
    public void onConfigurationChange(ConfigurationBean configurationBean) {
        // Formatting uses the default locale, so the digits follow the device's number format.
        String prefix = String.format(Locale.getDefault(), "[%d] ", companyId);
        String companyName = configurationBean.company.getName();

        if (companyName != null) {
            //keep the company_name value within 36 characters by trimming the start of the name
            if (prefix.length() + companyName.length() <= FIREBASE_PROPERTY_VALUE_LENGTH) {
                companyName = String.format("%s%s", prefix, companyName);
            } else {
                // Drops the overflowing leading characters: prefix "[7] " (4) plus a 40-character
                // name gives index 4+40-36 = 8, which keeps the last 32 characters for a
                // 36-character value.
                int index = companyName.length() + prefix.length() - FIREBASE_PROPERTY_VALUE_LENGTH;
                companyName = String.format("%s%s", prefix, companyName.substring(index));
            }
            firebase.setUserProperty("company_name", companyName);
        }
    }

    /**
     * The event cap is exposed through getEventValueRange for callers to apply.
     */
    private final int FIREBASE_PROPERTY_VALUE_LENGTH = 36;
    private final int FIREBASE_EVENT_VALUE_LENGTH = 40;
}
