package com.elberex.core.module.accesscode.modules.screens

import com.elberex.screens.ScreenArguments

/**
 * The attempts left to enter the access code, and the seconds the code stays blocked once none
 * is left.
 */
class AccessCodeScreenArguments(var attempts: Int, var expiresIn: Int) : ScreenArguments
