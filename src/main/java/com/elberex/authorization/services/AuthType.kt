package com.elberex.authorization.services

/**
 * The ways to sign in that the configuration may offer ("auth_types"), by their type names.
 */
enum class AuthType(val type: String) {
    LOGIN("login"),
    OAUTH2("oauth2"),
    SAML("saml");

    companion object {
        /**
         * The sign-in kind of a configured type name; an unknown name gives null.
         */
        @JvmStatic
        fun fromType(type: String?): AuthType? = values().firstOrNull { it.type == type }
    }
}
