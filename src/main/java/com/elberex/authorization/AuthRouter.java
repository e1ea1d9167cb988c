package com.elberex.authorization;

import com.elberex.authorization.beans.FormSectionDto;
import com.elberex.authorization.beans.UpdateApkBean;
import com.elberex.authorization.screens.auth2_screen.OAuth2Arguments;
import com.elberex.authorization.screens.auth2_screen.OAuth2WrapperScreen;
import com.elberex.authorization.screens.biometric.BiometricScreen;
import com.elberex.authorization.screens.edit_password.EditPasswordArguments;
import com.elberex.authorization.screens.edit_password.RestorePasswordCallback;
import com.elberex.authorization.screens.login_lock.LoginLockArguments;
import com.elberex.authorization.screens.login_lock.LoginLockScreen;
import com.elberex.authorization.screens.login_screen.LoginArguments;
import com.elberex.authorization.screens.restore.input_code.InputCodeArguments;
import com.elberex.authorization.screens.restore.restore_password.RestoreArguments;
import com.elberex.authorization.screens.update.UpdateArguments;
import com.elberex.authorization.screens.verification.code.CodeArguments;
import com.elberex.authorization.screens.verification.code.CodeScreen;
import com.elberex.authorization.screens.verification.email_or_phone.EmailOrPhoneArguments;
import com.elberex.authorization.screens.verification.email_or_phone.EmailOrPhoneScreen;
import com.elberex.authorization.screens.verification.form.FormsArguments;
import com.elberex.authorization.screens.verification.form.form_dropdown.FormDropDownArguments;
import com.elberex.authorization.screens.verification.form.form_dropdown.FormDropDownScreen;
import com.elberex.authorization.screens.verification.info.InfoArguments;
import com.elberex.authorization.screens.verification.info.InfoScreen;
import com.elberex.authorization.screens.verification.info.group.InfoGroupDropDownArguments;
import com.elberex.authorization.screens.verification.info.group.InfoGroupDropDownScreen;
import com.elberex.authorization.screens.verification.password.PasswordArguments;
import com.elberex.authorization.screens.verification.password.PasswordScreen;
import com.elberex.authorization.services.AuthType;
import com.elberex.authorization.services.UserVerificationStorage;
import com.elberex.core.app.BaseApp;
import com.elberex.core.parser.Deeplink;
import com.elberex.core.providers.VerificationFieldsOrderProvider;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.screens.ResultListener;
import com.elberex.core.services.BiometricCheckerService;
import com.elberex.modules.ModuleArguments;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Базовый роутер для модуля авторизации.
 */
public abstract class AuthRouter extends BaseRouter {

	/**
	 * Back-stack mark placed on the main auth screen. goBackAndStartLogin() returns to it with
	 * back(ROOT).
	 */
	private static final String ROOT = "router_screen_root";
	private final boolean isTablet;

	/**
	 * Создает экземпляр класса AuthRouter.
	 * @param router   Роутер
	 * @param isTablet true, если устройтво - планшет, в него можно передать false.
	 */
	public AuthRouter(Router<Screen<?, ?, ?, ?, ?>> router, boolean isTablet) {
		super(router);
		this.isTablet = isTablet;
	}

	@Override
	public void start(Deeplink deeplink) {
		// The deeplink is ignored, so start(null) is a valid call. Every start resets the stack to
		// the splash screen.
		setRoot(getSplashScreenClass());
	}

	/**
	 * Переходит на главный экран авторизации.
	 */
	public void startAuthMainScreen() {
		forward(getMainScreenClass());
		// This must come after forward(), so the mark lands on the main screen and not on the
		// screen below it.
		addMarkToCurrentScreen(ROOT);
	}

	/**
	 * Переходит на экран логина.
	 */
	public void startLoginScreen(Boolean autoLogin) {
		forward(getLoginScreenClass(), new LoginArguments(autoLogin));
	}

	/**
	 * @return Возвращает класс экрана логина
	 */
	protected abstract Class<? extends Screen> getLoginScreenClass();

	/**
	 * Переходит на экран авторизации c помощью OAuth2.
	 * @param entityId      идентификатор сущности
	 * @param connectionUrl URL для подключения
	 * @param connectionId  идентификатор подключения
	 * @param authType      Тип авторизации
	 * @param metahash      Metahash для идентификации пользователя
	 * @param listener      Слушатель успеха подключения
	 */
	public void startOAuth2Screen(int entityId, String connectionUrl, String connectionId, AuthType authType, String metahash, final ResultListener<Map<String, Object>> listener) {
		forward(OAuth2WrapperScreen.class, new OAuth2Arguments(entityId, connectionUrl, connectionId, authType, metahash, listener));
	}

	/**
	 * Переходит на экран регистрации.
	 */
	public void startRegistrationScreen() {
		forward(getRegistrationScreenClass());
	}

	/**
	 * @return Возвращает класс странрицы
	 */
	protected abstract Class<? extends Screen> getRegistrationScreenClass();

	/**
	 * Переходит на экран лицензии.
	 */
	public void startLicenseScreen() {
		forward(getLicenseScreenClass());
	}

	/**
	 * @return Возвращает класс страницы
	 */
	protected abstract Class<? extends Screen> getLicenseScreenClass();

	/**
	 * Переходит на экран восстановления пароля.
	 * @param callback Обратный вызов изменения пароля.
	 */
	public void startRestoreScreen(RestorePasswordCallback callback) {
		forward(getRestoreScreenClass(), new RestoreArguments(callback));
	}

	/**
	 * @return Возвращает класс страницы
	 */
	protected abstract Class<? extends Screen> getRestoreScreenClass();

	/**
	 * Переходит на экран распознавания по биометрии.
	 */
	public void startBiometricScreen() {
		forward(BiometricScreen.class);
	}

	/**
	 * Выполняет переход на экран ввода кода.
	 * @param contact  Контакт
	 * @param timeout  Таймаут до ввода нового кода
	 * @param callback Обратный вызов изменения пароля
	 */
	public void startInputCodeScreen(String contact, Long timeout, RestorePasswordCallback callback) {
		forward(getInputCodeScreenClass(), new InputCodeArguments(contact, timeout, callback));
	}

	/**
	 * @return Возвращает класс страницы
	 */
	protected abstract Class<? extends Screen> getInputCodeScreenClass();

	/**
	 * Выполняет переход на экран изменения пароля.
	 * @param contact  Контакт
	 * @param code     Код подтверждения
	 * @param password Новый пароль
	 * @param callback Обратный вызов изменения пароля
	 */
	public void startEditPasswordScreen(String contact, String code, String password, RestorePasswordCallback callback) {
		// Replace rather than forward, so the code-entry screen leaves the stack and back skips
		// it.
		replace(getEditPasswordScreenClass(), new EditPasswordArguments(contact, password, code, callback));
	}

	/**
	 * @return Возвращает класс страницы
	 */
	protected abstract Class<? extends Screen> getEditPasswordScreenClass();

	/**
	 * Выполняет переход на экран ввода информации о пользователе.
	 * @param index  Индекс экрана верификации в массиве экранов верификации.
	 * @param length Кол-во необходимых экранов в цепочке.
	 */
	public void startInfoScreen(int index, int length) {
		// From the login screen the step is pushed, so login stays beneath it. From any other
		// screen it replaces the current one, so a verification chain takes one stack slot.
		if (router.getCurrentItem().getClass().equals(getLoginScreenClass())) {
			forward(InfoScreen.class, new InfoArguments(index, length));
		} else {
			replace(InfoScreen.class, new InfoArguments(index, length));
		}
	}

	/**
	 * Выполняет переход на экран ввода пароля.
	 * @param index                  Индекс экрана верификации в массиве экранов верификации.
	 * @param length                 Кол-во необходимых экранов в цепочке.
	 * @param isVerificationWithPassword Экран логина c вводом пароля.
	 */
	public void startPasswordScreen(int index, int length, boolean isVerificationWithPassword) {
		if (router.getCurrentItem().getClass().equals(getLoginScreenClass())) {
			forward(PasswordScreen.class, new PasswordArguments(index, length, isVerificationWithPassword));
		} else {
			replace(PasswordScreen.class, new PasswordArguments(index, length, isVerificationWithPassword));
		}
	}

	/**
	 * Выполняет переход на экран ввода кода подтверждения.
	 * @param contact       Контакт
	 * @param verificationToken Токен для верификации
	 * @param index         Индекс экрана верификации в массиве экранов верификации.
	 * @param length        Кол-во необходимых экранов в цепочке.
	 */
	public void startCodeScreen(String contact, String verificationToken, int index, int length) {
		forward(CodeScreen.class, new CodeArguments(contact, verificationToken, index, length));
	}

	/**
	 * Выполняет переход на экран ввода телефона для подтверждения.
	 * @param index  Индекс экрана верификации в массиве экранов верификации.
	 * @param length Кол-во необходимых экранов в цепочке.
	 */
	public void startPhoneScreen(int index, int length) {
		if (router.getCurrentItem().getClass().equals(getLoginScreenClass())) {
			// Phone and email share one screen class. The string argument selects the contact
			// kind.
			forward(EmailOrPhoneScreen.class, new EmailOrPhoneArguments(index, length, "phone"));
		} else {
			replace(EmailOrPhoneScreen.class, new EmailOrPhoneArguments(index, length, "phone"));
		}
	}

	/**
	 * Выполняет переход на экран ввода email для подтверждения.
	 * @param index  Индекс экрана верификации в массиве экранов верификации.
	 * @param length Кол-во необходимых экранов в цепочке.
	 */
	public void startEmailScreen(int index, int length) {
		if (router.getCurrentItem().getClass().equals(getLoginScreenClass())) {
			forward(EmailOrPhoneScreen.class, new EmailOrPhoneArguments(index, length, "email"));
		} else {
			replace(EmailOrPhoneScreen.class, new EmailOrPhoneArguments(index, length, "email"));
		}
	}

	/**
	 * Выполняет переход на экран обновления.
	 * @param updateApkBean Информация для обновления приложения
	 */
	public void startUpdateScreen(UpdateApkBean updateApkBean) {
		forward(getUpdateScreenClass(), new UpdateArguments(updateApkBean));
	}

	/**
	 * @return Возвращает класс страницы
	 */
	protected abstract Class<? extends Screen> getUpdateScreenClass();

	/**
	 * Метод переходит на экран Main
	 */
	public abstract void startMainModule();

	/**
	 * Переносит пользователя к биометрии или к следующему экрану верификации, если такие есть, иначе к Splash.
	 */
	public void goToSplashOrVerification(int screenListCount) {

		// These services come from the app assembly on every call, not from fields, so the latest
		// stored state is read.
		UserVerificationStorage verificationStorage = BaseApp.getApplication().getAssembly().getInstance(UserVerificationStorage.class);
		BiometricCheckerService biometric = BaseApp.getApplication().getAssembly().getInstance(BiometricCheckerService.class);
		VerificationFieldsOrderProvider orderProvider = BaseApp.getApplication().getAssembly().getInstance(VerificationFieldsOrderProvider.class);
		// The 1-based position of the next step in the chain. For example, with screenListCount 4
		// and 3 screens still stored, index is 4 - 3 + 1 = 2.
		int index = screenListCount - verificationStorage.getScreens().size() + 1;

		// Outside registration, biometrics take priority over the remaining verification. After
		// registration, the verification chain runs first, and biometrics or the splash come only
		// once no step is left.
		if (!verificationStorage.getFromRegistrationScreen()) {
			// The biometric screen needs both the show flag and device support.
			if (biometric.isShowBiometricScreen() && biometric.isBiometricSupported()) {
				startBiometricScreen();
			} else if (startVerificationScreens(verificationStorage, orderProvider, index, screenListCount) == 0) {
				// Passing null is acceptable here because start() does not read the deeplink.
				start(null);
			}
		} else if (startVerificationScreens(verificationStorage, orderProvider, index, screenListCount) == 0) {
			if (biometric.isShowBiometricScreen() && biometric.isBiometricSupported()) {
				startBiometricScreen();
			} else {
				start(null);
			}
		}
	}

	/**
	 * Returns 1 if a screen was opened and 0 if none was. The fixed priority is info, then
	 * phone/email, then form, then password.
	 */
	private int startVerificationScreens(UserVerificationStorage verificationStorage, VerificationFieldsOrderProvider orderProvider, int index, int screenListCount) {
		// порядок проверки контактов задает orderProvider
		if (verificationStorage.containsScreen("info")) {
			startInfoScreen(index, screenListCount);
			return 1;
		} else if (verificationStorage.containsScreen("phone") || verificationStorage.containsScreen("email")) {
			// Among phone and email, the provider's order decides which opens first. Names other
			// than "phone" and "email" are skipped.
			for (String name : orderProvider.get()) {
				switch (name) {
					case "phone":
						if (verificationStorage.containsScreen("phone")) {
							startPhoneScreen(index, screenListCount);
							return 1;
						}
						break;
					case "email":
						if (verificationStorage.containsScreen("email")) {
							startEmailScreen(index, screenListCount);
							return 1;
						}
						break;
				}
			}
		} else if (verificationStorage.containsScreen("form")) {
			startFormScreen(index, screenListCount);
			return 1;
		} else if (verificationStorage.containsScreen("password")) {
			// The from-registration flag is passed as isVerificationWithPassword.
			startPasswordScreen(index, screenListCount, verificationStorage.getFromRegistrationScreen());
			return 1;
		}
		return 0;
	}

	/**
	 * Выполняет переход на экран ввода информации по дополнительным полям.
	 * @param index  Индекс экрана верификации в массиве экранов верификации.
	 * @param length Кол-во необходимых экранов в цепочке.
	 */
	public void startFormScreen(int index, int length) {
		if (router.getCurrentItem().getClass().equals(getLoginScreenClass())) {
			// The form starts with an empty section list at section 0. Later sections arrive
			// through nextFormScreen().
			forward(getFormScreenClass(), new FormsArguments(new ArrayList<>(), 0, index, length));
		} else {
			replace(getFormScreenClass(), new FormsArguments(new ArrayList<>(), 0, index, length));
		}
	}

	/**
	 * @return Возвращает класс страницы
	 */
	protected abstract Class<? extends Screen> getFormScreenClass();

	/**
	 * Выполняет переход на еще один экран доп. полей
	 * @param sections Список групп полей
	 * @param sectionIndex Индекс группы полей
	 * @param index    Индекс экрана верификации в массиве экранов верификации.
	 * @param length   Кол-во необходимых экранов в цепочке.
	 */
	public void nextFormScreen(List<FormSectionDto> sections, int sectionIndex, int index, int length) {
		// Always replaces, so moving between form sections does not grow the back stack.
		replace(getFormScreenClass(), new FormsArguments(sections, sectionIndex, index, length));
	}

	/**
	 * Проверяет расположение на экране MainScreen или Splash
	 * Завершает работу приложения или же стандартно вызывает метод суперкласса
	 */
	@Override
	public void back() {
		Class<? extends Screen> clazz = router.getCurrentItem().getClass();
		// Проверяем расположение на экране MainScreen или Splash
		if (clazz.equals(getSplashScreenClass()) || clazz.equals(getMainScreenClass())) {
			finishActivity();
		} else {
			super.back();
		}
	}

	/**
	 * @return Возвращает класс экрана Splash
	 */
	protected abstract Class<? extends Screen> getSplashScreenClass();

	/**
	 * @return Возвращает класс экрана Main
	 */
	protected abstract Class<? extends Screen> getMainScreenClass();

	protected abstract void finishActivity();

	@Override
	public void handleArguments(ModuleArguments args) {
		// Module arguments are ignored, and the flow always restarts from the splash screen.
		setRoot(getSplashScreenClass());
	}

	/**
	 * Container method for going back to the root screen and opening the login screen
	 */
	public void goBackAndStartLogin() {
		// Pops back to the ROOT mark first, so the login screen is pushed directly above the main
		// auth screen.
		back(ROOT);
		startLoginScreen(false);
	}

	/**
	 * Метод выбора значения справочника
	 * @param fieldId   Идентификатор поля
	 * @param fieldName Название поля
	 */
	public void startFormDropDownSelectScreen(int fieldId, String fieldName) {
		forward(FormDropDownScreen.class, new FormDropDownArguments(fieldId, fieldName));
	}

	/**
	 * Метод выбора значения для поля типа группа при верификации
	 * @param name    Название поля
	 * @param section Секция поля
	 * @param groupId Идентификатор группы
	 */
	public void startInfoGroupScreen(String name, String section, Integer groupId) {
		forward(InfoGroupDropDownScreen.class, new InfoGroupDropDownArguments(name, section, groupId));
	}

	public abstract void startExternalWhatsappApp();

	public abstract void startExternalViberApp();

	public abstract void startExternalTelegramApp();

	/**
	 * Открывает ссылку на apk установщика обновлений
	 */
	public abstract void startUpdateApk(String url);

	public abstract void startExternalEmailApp();

	/**
	 *  Переходит на экран блокировки логина
	 */
	public void startLoginLockScreen(int time){
		forward(LoginLockScreen.class, new LoginLockArguments(time));
	}

	public abstract void showSecurityScreen();

}
