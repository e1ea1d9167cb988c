package com.elberex.authorization;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.elberex.authorization.screens.edit_password.EditPasswordScreen;
import com.elberex.authorization.screens.license.LicenseScreen;
import com.elberex.authorization.screens.login_screen.LoginScreen;
import com.elberex.authorization.screens.main.AuthMainScreen;
import com.elberex.authorization.screens.registration.RegistrationScreen;
import com.elberex.authorization.screens.restore.input_code.InputCodeScreen;
import com.elberex.authorization.screens.restore.restore_password.RestorePasswordScreen;
import com.elberex.authorization.screens.security.SecurityScreen;
import com.elberex.authorization.screens.splash.SplashScreen;
import com.elberex.authorization.screens.update.UpdateScreen;
import com.elberex.authorization.screens.verification.form.FormScreen;
import com.elberex.core.screens.support_chooser.TelegramAppLauncher;
import com.elberex.core.services.configuration.data.ConfigurationBean;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

/**
 * The authorization router of the Android app: the screens behind AuthRouter's steps, and the
 * apps outside this one (messengers, mail, the browser for an update) that the auth screens open.
 * The app's own router adds the start of the main module.
 */
public abstract class AuthAndroidRouter extends AuthRouter {

    public AuthAndroidRouter(Router<Screen<?, ?, ?, ?, ?>> router, boolean isTablet) {
        super(router, isTablet);
    }

    @Override
    protected Class<? extends Screen> getSplashScreenClass() {
        return SplashScreen.class;
    }

    @Override
    protected Class<? extends Screen> getMainScreenClass() {
        return AuthMainScreen.class;
    }

    @Override
    protected Class<? extends Screen> getLoginScreenClass() {
        return LoginScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRegistrationScreenClass() {
        return RegistrationScreen.class;
    }

    @Override
    protected Class<? extends Screen> getLicenseScreenClass() {
        return LicenseScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRestoreScreenClass() {
        return RestorePasswordScreen.class;
    }

    @Override
    protected Class<? extends Screen> getInputCodeScreenClass() {
        return InputCodeScreen.class;
    }

    @Override
    protected Class<? extends Screen> getEditPasswordScreenClass() {
        return EditPasswordScreen.class;
    }

    @Override
    protected Class<? extends Screen> getUpdateScreenClass() {
        return UpdateScreen.class;
    }

    @Override
    protected Class<? extends Screen> getFormScreenClass() {
        return FormScreen.class;
    }

    /**
     * Closes the activity that shows the current auth screen (back from the splash or the landing
     * screen leaves the app).
     */
    @Override
    protected void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * A rooted device may not sign in: the security screen explains why.
     */
    @Override
    public void showSecurityScreen() {
        forward(SecurityScreen.class);
    }

    /**
     * Opens a WhatsApp chat with the support phone number ("wa.me" opens the app, or the browser
     * where the app is missing).
     */
    @Override
    public void startExternalWhatsappApp() {
        String phone = digits(supportPhone());
        if (phone.isEmpty()) {
            showNotInstalled(R.string.auth_whatsapp_not_available_text);
            return;
        }
        startView(Uri.parse("https://wa.me/" + phone), R.string.auth_whatsapp_not_available_text);
    }

    /**
     * Opens a Viber chat with the support phone number.
     */
    @Override
    public void startExternalViberApp() {
        String phone = digits(supportPhone());
        if (phone.isEmpty()) {
            showNotInstalled(R.string.auth_viber_not_available_text);
            return;
        }
        startView(Uri.parse("viber://chat?number=%2B" + phone), R.string.auth_viber_not_available_text);
    }

    /**
     * Opens the support's Telegram chat.
     */
    @Override
    public void startExternalTelegramApp() {
        String name = TelegramAppLauncher.userName(supportTelegram());
        if (name == null) {
            showNotInstalled(R.string.auth_telegram_not_available_text);
            return;
        }
        startView(Uri.parse("https://t.me/" + name), R.string.auth_telegram_not_available_text);
    }

    /**
     * Opens the mail app with a new message to the support address.
     */
    @Override
    public void startExternalEmailApp() {
        String mail = supportMail();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mail == null || mail.isEmpty()) {
            showNotInstalled(R.string.auth_email_not_available_text);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showNotInstalled(R.string.auth_email_not_available_text);
        }
    }

    /**
     * Opens the download link of the new version's APK (the browser or the download manager
     * takes it from there).
     */
    @Override
    public void startUpdateApk(String url) {
        if (url == null || url.isEmpty()) {
            showNotInstalled(R.string.auth_update_not_available_text);
            return;
        }
        startView(Uri.parse(url), R.string.auth_update_not_available_text);
    }

    private String supportPhone() {
        ConfigurationBean configuration = getConfig().getConfiguration();
        return configuration.support == null ? null : configuration.support.getPhone();
    }

    private String supportMail() {
        ConfigurationBean configuration = getConfig().getConfiguration();
        return configuration.support == null ? null : configuration.support.getMail();
    }

    private String supportTelegram() {
        ConfigurationBean configuration = getConfig().getConfiguration();
        return configuration.support == null ? null : configuration.support.getTelegram();
    }

    private void startView(Uri uri, int errorText) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            showNotInstalled(errorText);
        }
    }

    private void showNotInstalled(int text) {
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * "+7 (900) 123-45-67" gives "79001234567"; null gives "".
     */
    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }
}
