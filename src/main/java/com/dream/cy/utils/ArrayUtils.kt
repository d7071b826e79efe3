package com.dream.cy.utils

import com.dream.cy.bean.NewSellerGoodsDetailsEntity

object ArrayUtils {

    /** The longest option text of a spec ("" when there is none); sets the column count. */
    fun LongestWords(options: List<NewSellerGoodsDetailsEntity.SpecTemplateBean.ParamsBean.OptionsBean>?): String {
        return options?.mapNotNull { it.text }?.maxByOrNull { it.length } ?: ""
    }
}
