/*
 * Declares the contact-us write screen as a PlainScreen, adding nothing to it.
 */
package com.elberex.message_chat.screens.contact_us_write

import com.elberex.core.screens.plain.PlainScreen

class ContactUsWriteScreen : PlainScreen()
