/*
 * Fills a list row from a LiveLessonViewModel with four texts and an embedded YouTube video in a
 * WebView; any other model leaves the row as it was.
 */
package com.nordatro.views

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.LiveLessonViewModel

class LiveLessonView(itemView: View) : BaseItemView(itemView) {
    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {
        if (item !is LiveLessonViewModel) return

        itemView.findViewById<TextView>(R.id.aboutTitleTxt).text = item.aboutTitle
        itemView.findViewById<TextView>(R.id.aboutDescTxt).text = item.aboutDesc
        itemView.findViewById<TextView>(R.id.questionTitleTxt).text = item.questionTitle
        itemView.findViewById<TextView>(R.id.questionDescTxt).text = item.questionDesc

        // The embedded YouTube player needs JavaScript; a rebind does not restart the same video.
        val url = "https://www.youtube.com/embed/${item.youtubeId}"
        itemView.findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            // With a plain WebViewClient, navigation from the embed stays inside this WebView
            // instead of going to another app.
            webViewClient = WebViewClient()
            // this.url is the WebView's current address, while url is the embed address built
            // above.
            if (this.url != url) loadUrl(url)
        }
    }
}
