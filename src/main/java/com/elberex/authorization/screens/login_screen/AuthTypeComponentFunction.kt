package com.elberex.authorization.screens.login_screen

import com.elberex.core.data.ComponentData
import com.elberex.core.data.TitleComponent
import com.elberex.core.services.configuration.data.AuthTypeDto

/**
 * Turns a configured way to sign in into the list item of the sign-in screen: its title, and the
 * entry itself, which the screen opens when it is tapped.
 */
class AuthTypeComponentFunction(private val dto: AuthTypeDto) {

    fun toComponentData(): ComponentData = ComponentData {
        +AuthTypeComponent(dto)
        +TitleComponent(dto.name ?: dto.type ?: "")
    }
}

/**
 * The configured sign-in entry of a list item.
 */
class AuthTypeComponent(val dto: AuthTypeDto)
