package com.elberex.core.screens.screen_interfaces

/**
 * A screen whose content the user is working through (a test, a material): a blocking message
 * waits until the user has left it.
 */
interface ContentScreen
