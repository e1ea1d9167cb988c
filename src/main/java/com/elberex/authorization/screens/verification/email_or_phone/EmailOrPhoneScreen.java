/*
 * A screen type of its own, inheriting all behaviour from PlainScreen unchanged.
 */
package com.elberex.authorization.screens.verification.email_or_phone;

import com.elberex.core.screens.plain.PlainScreen;

public class EmailOrPhoneScreen extends PlainScreen {
}
