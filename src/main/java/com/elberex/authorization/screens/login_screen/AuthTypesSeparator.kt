package com.elberex.authorization.screens.login_screen

/**
 * The component of the line that separates the login/password sign-in from the other ways to
 * sign in.
 */
object AuthTypesSeparator
