/*
 * A plain WebView that can be inflated from layout XML.
 */
package com.nordatro.helpers

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class CustomWebview(context: Context, attrs: AttributeSet) : WebView(context, attrs)
