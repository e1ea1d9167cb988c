package com.elberex.core.parser

/**
 * Base constants for working with links
 * **/
abstract class BaseWebUrlConsts {

    /**
     * Constants for working with the request
     * **/
    companion object QueryConsts {
        /**
         * Added to the link to indicate that the current screen should be replaced with the one to be opened
         * ***/
        const val QUERY_CLEAR_STACK: String = "isReplaceScreen"

        /**
         * Added to the link to indicate that you need to open a new screen, replacing the current dashboard,
         * and when you press back, open the dashboard and close the application
         *
         * **/
        const val QUERY_IS_SINGLE_SCREEN: String = "isSkipHomeScreen"
    }

    /**
     * Added to the link to indicate that you need to open a new screen, replacing the current dashboard,
     * and when you press back, open the dashboard and close the application
     *
     * **/
    val QUERY_IS_SINGLE_SCREEN: String = QueryConsts.QUERY_IS_SINGLE_SCREEN
    /**
     * Added to the link to indicate that the current screen should be replaced with the one to be opened
     * ***/
    val QUERY_CLEAR_STACK: String = QueryConsts.QUERY_CLEAR_STACK
}
