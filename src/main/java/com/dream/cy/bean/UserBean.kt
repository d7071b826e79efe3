/*
 * Holds a user's login and profile state in nullable fields, plus a few extra accessors. The
 * success property and the functions after it read and write the same values as existing
 * properties. Each of them is marked @JvmName, so its JVM name differs from the getter or setter
 * that Kotlin generates for that property.
 */
package com.dream.cy.bean

class UserBean {
    var msg: String? = null
    var isSuccess = false
    var uid: String? = null
    var isPayment = false
    var userPhoto: String? = null
    var isBindingWx: String? = null
    var isBindingPhone: String? = null
    var isExist: String? = null
    var storeId: String? = null
    var phone: String? = null
    var name: String? = null
    var memberName: String? = null
    var username: String? = null
    var referrerId: String? = null
    var memberPhoto: String? = null
    var useName: String? = null
    var referrerStoreId: String? = null
    var sessionId: String? = null
    var bindingKey: String? = null
    var memberLevel: String? = null
    /**
     * money, voiceAnnouncements and stockYieldType are nullable and start as null, so a value that
     * is never set is null rather than 0.
     */
    var money: Double? = null
    var voiceAnnouncements: Int? = null
    var stockYieldType: Int? = null
    /**
     * success has no backing field of its own; it reads and writes isSuccess. Its setter is
     * renamed because setSuccess is already the setter that Kotlin generates for isSuccess.
     */
    var success: Boolean
        get() = isSuccess
        @JvmName("successTo") set(v) { isSuccess = v }

    @JvmName("successOf") fun isSuccess() = isSuccess
    @JvmName("bindingWxOf") fun isBindingWx() = isBindingWx
    @JvmName("bindingWxTo") fun setBindingWx(v: String?) { isBindingWx = v }
    @JvmName("bindingPhoneOf") fun isBindingPhone() = isBindingPhone
    @JvmName("memberNameOf") fun getMemberName() = memberName
    @JvmName("uidOf") fun getUid() = uid
}
