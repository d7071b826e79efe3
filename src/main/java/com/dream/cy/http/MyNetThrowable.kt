/*
 * Wraps a network error as its cause, keeping the failed Retrofit call.
 */
package com.dream.cy.http

import retrofit2.Call

class MyNetThrowable(e: Throwable, val call: Call<*>) : Throwable(e)
