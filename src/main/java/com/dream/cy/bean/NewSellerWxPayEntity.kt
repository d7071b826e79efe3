/*
 * Holds payment response fields as mutable nullable strings that stay null until set, with their
 * snake_case names kept as they stand.
 */
package com.dream.cy.bean

import java.io.Serializable

class NewSellerWxPayEntity : Serializable {

    var result_code: String? = null
    var timestamp: String? = null
    var appid: String? = null
    var sign: String? = null
    var mch_id: String? = null
    var return_code: String? = null
    var prepay_id: String? = null
    var nonce_str: String? = null
    var trade_type: String? = null
    var return_msg: String? = null
}
