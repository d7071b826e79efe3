package com.dream.cy.fragment

/**
 * Argument keys for the fragment's arguments bundle.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
