/*
 * File-private argument key constants equal to CollageOrderFragment's bundle keys.
 */
@file:JvmName("CollageOrderFragmentKt")

package com.dream.cy.fragment.newOrder

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
