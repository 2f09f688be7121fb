/*
 * Binds a CourseBookViewModel to a collapsible row that shows a PDF in a web view with a download
 * button underneath. The expand flag sets both views' visibility and top margin, and only an
 * expanded row loads the PDF. Tapping the header does not toggle the row itself. It asks the
 * listener through expandCourseBook with the opposite flag, so the row changes only when it is
 * bound again with an updated model.
 */
package com.nordatro.views

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.helpers.CustomWebview
import com.nordatro.helpers.px
import com.nordatro.helpers.openUrl
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.CourseBookViewModel

class CourseBookView(itemView: View): BaseItemView(itemView) {
    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {

        // A row given any other model type returns early and keeps whatever it showed before.
        if (item !is CourseBookViewModel) return

        itemView.findViewById<CustomWebview>(R.id.webView).apply {
            // The margin is written into the view's existing params object: 16.px when expanded
            // and 0 when collapsed, so a hidden view leaves no gap.
            val layoutParams = (layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams.topMargin = if (item.expand) 16.px else 0
        }

        itemView.findViewById<CustomWebview>(R.id.webView).visibility = if (item.expand) View.VISIBLE else View.GONE

        itemView.findViewById<TextView>(R.id.downloadBtn).visibility = if (item.expand) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.downloadBtn).apply {
            val layoutParams = (layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams.topMargin = if (item.expand) 16.px else 0
        }

        if(item.expand) {
            // The page is requested again on every bind while the row stays expanded.
            loadPdf(item.pdf)
        }

        itemView.findViewById<LinearLayout>(R.id.headerBtn).apply {
            setOnClickListener {
                // The lambda captures the flag from this bind, so it sends the opposite of the
                // state on screen when the listener was attached.
                listener?.expandCourseBook(!item.expand)
            }
        }

        itemView.findViewById<TextView>(R.id.downloadBtn).apply {
            setOnClickListener {
                item.pdf.openUrl(itemView.context)
            }
        }

    }

    private fun loadPdf(pdf: String) {
        // The PDF is shown embedded through the Google Docs viewer
        val url = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf)

        itemView.findViewById<CustomWebview>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps navigation inside this web view instead of passing links
            // to another app.
            webViewClient = WebViewClient()
            loadUrl(url)
        }
    }
}
