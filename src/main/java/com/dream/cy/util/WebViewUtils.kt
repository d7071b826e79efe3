package com.dream.cy.util

import android.webkit.WebView

/**
 * Loads pages and server-sent HTML fragments into a WebView. The fragments get a head that fits
 * pictures to the view's width.
 */
object WebViewUtils {
    private const val HEAD = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>img{max-width:100%;height:auto;}</style></head>"

    fun loadUrl(webView: WebView, url: String?) {
        webView.loadUrl(url ?: return)
    }

    /** An HTML fragment with no base address. */
    fun optionHtmlWebView(html: String?, webView: WebView) {
        optionUrlWebView(html, webView, null)
    }

    /** An HTML fragment whose relative links resolve against baseUrl. */
    fun optionUrlWebView(html: String?, webView: WebView, baseUrl: String?) {
        webView.loadDataWithBaseURL(baseUrl, "<html>$HEAD<body>${html ?: ""}</body></html>", "text/html", "utf-8", null)
    }
}
