package com.dream.cy.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** The status and payment texts that the order lists show for the codes the server sends. */
class OrderUtilsTest {
    @Test
    fun takeoutStatusFollowsTheCarryState() {
        assertEquals("商家未接单", OrderUtils.waimaiStatus(0))
        assertEquals("配送中", OrderUtils.waimaiStatus(2))
        assertEquals("待支付", OrderUtils.waimaiStatus(3))
        assertEquals("已完成", OrderUtils.waimaiStatus(4))
        assertEquals("已完成", OrderUtils.waimaiStatus(null))
    }

    @Test
    fun payTypeNamesTheWayAnOrderWasPaid() {
        assertEquals("零钱支付", OrderUtils.payType(3))
        assertEquals("未支付", OrderUtils.payType(0))
    }
}
