/*
 * A separate screen type, inheriting everything from PlainScreen and adding nothing.
 */
package com.elberex.authorization.screens.login_lock;

import com.elberex.core.screens.plain.PlainScreen;

public class LoginLockScreen extends PlainScreen {
}
