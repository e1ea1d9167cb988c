package com.elberex.authorization.beans.requests

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.LoginBean

/**
 * The server's answer to a sign-in: the tokens and the profile, or an error whose log tells how
 * long sign-in is locked after too many wrong attempts.
 */
class LoginRequestBean : BaseElberexBean<LoginBean, LoginErrorLog>()

/**
 * Details of a failed sign-in: the attempts left, and the seconds sign-in stays locked (0: not
 * locked).
 */
data class LoginErrorLog(
    val attempts: Int? = null,
    val lockTime: Int? = null
)
