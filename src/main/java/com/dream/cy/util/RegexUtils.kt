package com.dream.cy.util

object RegexUtils {
    private val PHONE = Regex("^1[3-9]\\d{9}$")

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    fun isPhone(phone: CharSequence?): Boolean {
        return phone != null && PHONE.matches(phone)
    }
}
