/*
 * Fills a plain view from its screen's arguments. describe lists every instance field of the
 * arguments through reflection, and title takes a non-null "title" field from those lines, or else
 * derives words from the screen's class name. The view is filled when it is created, and again
 * when new arguments arrive after its root exists.
 */
package com.elberex.core.screens.plain;

import com.elberex.screens.ScreenArguments;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.presenter.Presenter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class PlainPresenter extends Presenter<RouterWrapper, PlainAndroidView, PlainInteractor, ScreenArguments> {

    @Override
    public void viewCreated() {
        super.viewCreated();
        getView().show(title(), describe(getArguments()));
    }

    @Override
    public void setArguments(ScreenArguments arguments) {
        super.setArguments(arguments);
        // Without a root the view is not built yet, and viewCreated fills it later.
        if (getView().getRoot() != null) {
            getView().show(title(), describe(arguments));
        }
    }

    /**
     * The title the arguments carry, if any; else the screen's name.
     */
    private String title() {
        for (String line : describe(getArguments())) {
            // "title: null" means the field was null, so the class name is used instead.
            if (line.startsWith("title: ") && !line.equals("title: null")) {
                return line.substring("title: ".length());
            }
        }
        return title(getScreen().getClass().getSimpleName());
    }

    /**
     * "LoginLockScreen" gives "Login lock".
     */
    static String title(String screenName) {
        String name = screenName.replaceAll("(Android|Wrapper|WithToolbar)?Screen$", "");
        // For example, "ShareAndroidScreen" loses "AndroidScreen" and gives "Share"; a class named
        // just "Screen" strips to empty and keeps its full name.
        String words = name.replaceAll("([a-z0-9])([A-Z])", "$1 $2").toLowerCase();
        return words.isEmpty() ? screenName : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    /**
     * One "name: value" line for each field the arguments carry.
     */
    static List<String> describe(ScreenArguments arguments) {
        List<String> lines = new ArrayList<>();
        if (arguments == null) {
            return lines;
        }
        // Walks up the superclass chain until Object, so inherited fields are listed after the
        // class's own fields.
        for (Class<?> type = arguments.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    lines.add(field.getName() + ": " + field.get(arguments));
                } catch (IllegalAccessException e) {
                    lines.add(field.getName());
                }
            }
        }
        return lines;
    }
}
