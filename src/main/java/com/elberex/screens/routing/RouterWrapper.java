package com.elberex.screens.routing;

import com.elberex.dataset.tree.Node;
import com.elberex.modules.ModuleArguments;
import com.elberex.router.NavigationController;
import com.elberex.router.Router;
import com.elberex.router.StackEntry;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.ScreenModule;

import javax.annotation.Nullable;

/**
 * Обертка для роутеров
 */
public abstract class RouterWrapper implements RouterInterface {
    public final Router<Screen> router;
    protected ScreenModule module;

    /**
     * Конструктор
     *
     * @param router Роутер
     */
    public RouterWrapper(Router<Screen> router) {
        // ScreenNavigationOperator is registered first. addRouterNavigationOperator adds operators
        // after it, and addRouterNavigationOperatorToTop adds them before it.
        this.router = router;
        router.addOperator(new ScreenNavigationOperator());
    }

    /**
     * Заменяет модуль, которым пользуется роутер
     *
     * @param module Модуль
     */
    public void setModule(ScreenModule module) {
        this.module = module;
    }


    /**
     * Добавить навигационный оператор после основного оператора
     *
     * @param operator Оператор
     */
    public void addRouterNavigationOperator(NavigationOperator<Screen> operator) {
        router.addOperator(operator);
    }

    /**
     * Добавить навигационный оператор до основного оператора
     *
     * @param operator Оператор
     */
    public void addRouterNavigationOperatorToTop(NavigationOperator<Screen> operator) {
        router.addOperatorBeforeAll(operator);
    }

    /**
     * Добавить контроллер для выполнения после действий
     *
     * @param controller Контроллер
     */
    public void addRouterPostNavigationController(NavigationController<Screen> controller) {
        router.addPostPreparingController(controller);
    }

    /**
     * Добавить контроллер для выполнения после действий в самом начале
     *
     * @param controller Контроллер
     */
    public void addRouterPostNavigationControllerToTop(NavigationController<Screen> controller) {
        router.addPostPreparingControllerToTop(controller);
    }

    /**
     * Добавить контроллер для выполнения перед действиями
     *
     * @param controller Контроллер
     */
    public void addRouterPreNavigationController(NavigationController<Screen> controller) {
        router.addPrePreparingController(controller);
    }

    /**
     * Добавить контроллер для выполнения перед действиями в самом начале
     *
     * @param controller Контроллер
     */
    public void addRouterPreNavigationControllerToTop(NavigationController<Screen> controller) {
        router.addPrePreparingControllerToTop(controller);
    }


    /**
     * Переадресовать на экран
     *
     * @param screen Класс экрана
     */
    public void forward(Class<? extends Screen> screen) {
        // The new screen explicitly receives null arguments.
        forward(screen, null);
    }

    /**
     * Переадресовать на экран
     *
     * @param screen    Класс экрана
     * @param arguments Аргументы экрана
     */
    public void forward(Class<? extends Screen> screen, ScreenArguments arguments) {
        // Requires setModule to have been called first. With a null module this throws
        // NullPointerException. The same holds for replace, replaceOnContainer and setRoot.
        Screen newScreen = module.assembleScreen(screen);
        // Arguments are set before the router receives the screen, so the screen already carries
        // them when the router handles it.
        newScreen.setArguments(arguments);
        router.forward(newScreen);
    }

    /**
     * Добавляет метку для текущего стекового экрана
     *
     * @param mark Метка
     */
    protected void addMarkToCurrentScreen(String mark) {
        router.addMark(mark);
    }

    /**
     * Возвращает метку от текущего стекового экрана
     *
     * @return Метка
     */
    protected String getMarkFromCurrentScreen() {
        Node<StackEntry<Screen>> currentItemNode = router.getCurrentItemNode();
        // An empty stack yields an empty string instead of null.
        if (currentItemNode == null) return "";

        StackEntry<Screen> data = currentItemNode.getData();
        // A node without a stack entry also yields an empty string.
        if (data == null) return "";

        return data.getMark();
    }

    /**
     * Вернуться назад
     */
    public void back() {
        // Requires a current screen. That screen's canGoBack decides whether the router pops.
        if (router.getCurrentItem().canGoBack()) {
            router.back();
        }
    }

    /**
     * Вернуться назад
     */
    protected void back(String mark) {
        // Unlike back(), this does not consult canGoBack on the current screen.
        router.back(mark);
    }

    /**
     * Заменить экран
     *
     * @param screen Класс экрана
     */
    protected void replace(Class<? extends Screen> screen) {
        replace(screen, null);
    }


    /**
     * Заменить экран
     *
     * @param screen    Класс экрана
     * @param arguments Аргументы экрана
     */
    protected void replace(Class<? extends Screen> screen, ScreenArguments arguments) {
        Screen newScreen = module.assembleScreen(screen);
        newScreen.setArguments(arguments);
        router.replace(newScreen);
    }

    /**
     * Заменить экран
     *
     * @param screen Класс экрана
     */
    public void replaceOnContainer(Class<? extends Screen> screen) {
        // This public entry point delegates to the protected overload with null arguments.
        replaceOnContainer(screen, null);
    }


    /**
     * Заменить экран
     *
     * @param screen    Класс экрана
     * @param arguments Аргументы экрана
     */
    protected void replaceOnContainer(Class<? extends Screen> screen, ScreenArguments arguments) {
        Screen newScreen = module.assembleScreen(screen);
        newScreen.setArguments(arguments);
        router.replaceOnContainer(newScreen);
    }

    /**
     * Установить новый корневой экран и удалить все остальные экраны
     *
     * @param screen Класс экрана
     */
    protected void setRoot(Class<? extends Screen> screen) {
        setRoot(screen, null);
    }

    /**
     * Установить новый корневой экран и удалить все остальные экраны
     *
     * @param screen    Класс экрана
     * @param arguments Аргументы экрана
     */
    protected void setRoot(Class<? extends Screen> screen, ScreenArguments arguments) {
        Screen newScreen = module.assembleScreen(screen);
        newScreen.setArguments(arguments);
        router.setNewRoot(newScreen);
    }

    /**
     * Переинициализирует экраны действиями контроллеров
     */
    public void reapplyOperatorsToCurrentState() {
        router.reapplyAllOperatorsToCurrentState();
    }

    /**
     * Возвращает длину стека
     *
     * @return Длина стека
     */
    public int getLength(){
        return router.getLength();
    }

    /**
     * Дергает метод {@link Screen#showed()} у текущего экрана
     */
    public void callShowedOnCurrentScreen() {
        // With no current screen, these lifecycle calls do nothing.
        if (router.getCurrentItem() != null) {
            router.getCurrentItem().showed();
        }
    }

    /**
     * Дергает метод {@link Screen#paused()} у текущего экрана
     */
    public void callPausedOnCurrentScreen() {
        if (router.getCurrentItem() != null) {
            router.getCurrentItem().paused();
        }
    }

    /**
     * Дергает метод {@link Screen#hided()} у текущего экрана
     */
    public void callHidedOnCurrentScreen() {
        if (router.getCurrentItem() != null) {
            router.getCurrentItem().hided();
        }
    }

    /**
     * Дергает метод {@link Screen#destroy()} у текущего экрана
     */
    public void callDestroyOnCurrentScreen() {
        if (router.getCurrentItem() != null) {
            router.getCurrentItem().destroy();
        }
    }

    /**
     * Возвращает текущий экран
     *
     * @return Текущий экран
     */
    @Nullable
    public Screen getCurrentScreen() {
        // Returns null when the router has no current item.
        return router.getCurrentItem();
    }

    /**
     * Заменяет аргументы текущему экрану
     *
     * @param arguments Аргументы
     */
    protected void setArgumentsToCurrentScreen(ScreenArguments arguments) {
        // Requires a current screen, or this throws NullPointerException.
        getCurrentScreen().setArguments(arguments);
    }

    /**
     * Обрабатывает аргументы, полученные модулем
     *
     * @param arguments Аргументы
     */
    @Override
    public abstract void handleArguments(@Nullable ModuleArguments arguments);

}
