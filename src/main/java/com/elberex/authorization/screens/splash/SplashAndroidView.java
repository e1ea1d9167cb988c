/*
 * Android view for the splash screen. bindView looks up the logo, the progress bar and the loading
 * circle in the screen_splash layout. Presenter calls then toggle those views and show messages,
 * so bindView must run before any of them. A failed configuration load opens a dialog that hands
 * control back to the presenter to load it again.
 */
package com.elberex.authorization.screens.splash;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.elberex.core.R;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.CommonVersionAndroidView;
import com.elberex.core.services.Notifier;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import javax.inject.Inject;

public class SplashAndroidView extends CommonVersionAndroidView<SplashPresenter> {

	private ImageView logoImageView;
	private ProgressBar progress;
	private FrameLayout progressCircle;

	private final boolean isTablet;

	@Inject
	public SplashAndroidView(@IsTablet boolean isTablet) {
		this.isTablet = isTablet;
	}

	@Override
	protected void bindView(View rootView) {
		// The loading circle id comes from the core module's resources, while the other two views
		// come from this module's resources.
		progressCircle = rootView.findViewById(R.id.progress_circle);
		logoImageView = rootView.findViewById(com.elberex.authorization.R.id.splash_image);
		progress = rootView.findViewById(com.elberex.authorization.R.id.splash_progress);
		// The shadow is part of the hosting activity's layout, so it is looked up on the activity
		// rather than in rootView.
		getActivity().findViewById(com.elberex.authorization.R.id.toolbar_shadow).setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutId() {
		return com.elberex.authorization.R.layout.screen_splash;
	}

	/**
	 * Сообщение пользователю о том, что не все данные загружены.
	 */
	public void messageSomeDataNotLoaded() {
		// Without a context the view is detached, so the notice is skipped.
		if (getContext() != null) {
			Notifier.notify(getRoot(), com.elberex.authorization.R.string.common_some_data_not_load_alert_text, Notifier.Length.LONG);
		}
	}

	/**
	 * Показ логотипа.
	 */
	public void fadeInLogoAndShowProgress() {
		// Only the logo is shown here; the progress bar appears through showProgress.
		logoImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Показ уведомления пользователю об ошибке соединения с повторной загрузкой конфигурации.
	 */
	public void showConfigLoadingError() {
		Activity activity = getActivity();
		// The dialog is not shown while the activity is finishing.
		if (!activity.isFinishing()) {
			AlertDialog.Builder dialogBuilder = new MaterialAlertDialogBuilder(activity);
			dialogBuilder.setMessage(com.elberex.authorization.R.string.common_internet_connect_error_alert_text);
			dialogBuilder.setPositiveButton(com.elberex.authorization.R.string.auth_alert_msg_try_again, (d, w) -> getPresenter().loadConfig());
			// Cancelling the dialog also reloads the config, so either way out of the dialog
			// retries.
			dialogBuilder.setOnCancelListener(dialog -> getPresenter().loadConfig());
			dialogBuilder.show();
		}
	}

	/**
	 * Показ индикатора прогресса.
	 */
	public void showProgress() {
		progress.setVisibility(View.VISIBLE);
	}

	/**
	 * Установка значения в индикатор прогресса.
	 */
	public void setProgress(int progressValue, int max) {
		// The maximum is set first so the value is measured against it; with (30, 60) the bar is
		// half filled.
		progress.setMax(max);
		progress.setProgress(progressValue);
	}

	/**
	 * Спрятать загрузку
	 */
	public void hideCircleProgress() {
		progressCircle.setVisibility(View.GONE);
	}

	/**
	 * Показать загрузку
	 */
	public void showCircleProgress() {
		progressCircle.setVisibility(View.VISIBLE);
	}

	@Override
	public String getTitle() {
		return null;
	}
}
