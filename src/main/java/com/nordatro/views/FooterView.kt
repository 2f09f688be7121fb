/*
 * Renders a fixed footer row. On construction it builds two sections of link items, one for social
 * channels and one for legal pages, and hands them to a FooterAdapter on the inner RecyclerView.
 * It also wires three icon buttons to open fixed URLs. Nothing depends on the bound item, so every
 * instance shows identical content.
 */
package com.nordatro.views

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.nordatro.R
import com.nordatro.adapters.BaseAdapter
import com.nordatro.adapters.FooterAdapter
import com.nordatro.helpers.openUrl
import com.nordatro.views.viewmodels.BaseViewModel
import com.nordatro.views.viewmodels.FooterItemViewModel
import com.nordatro.views.viewmodels.HeaderViewModel
import com.nordatro.views.viewmodels.SectionViewModel

class FooterView (itemView: View) : BaseItemView(itemView) {
    init {
        // Both sections are built with the same header arguments, so they render alike; change
        // them together to keep the footer consistent.
        val header = HeaderViewModel("CONNECT WITH US", 17, true, true)
        val youtube = SectionViewModel()
        youtube.header = header
        // Each social entry pairs a display title, the URL it opens and an icon drawable.
        youtube.dataSource = listOf(
                FooterItemViewModel("Youtube | Example Studio", "https://www.youtube.com/user/examplestudio", R.drawable.ic_youtube),
                FooterItemViewModel("Youtube | Jane Doe", "https://www.youtube.com/user/janedoechannel", R.drawable.ic_youtube),
                FooterItemViewModel("Youtube | Songs", "https://www.youtube.com/user/exampletunes", R.drawable.ic_youtube),
                FooterItemViewModel("Facebook", "https://www.facebook.com/examplestudio", R.drawable.ic_facebook),
                FooterItemViewModel("Instagram", "https://www.instagram.com/examplestudio/", R.drawable.ic_instagram)
        )

        val legalHeader = HeaderViewModel("LEGAL", 17, true, true)
        val legal = SectionViewModel()
        legal.header = legalHeader
        // Legal entries pass only a title and a URL, so they rely on whatever icon default the
        // FooterItemViewModel constructor provides.
        legal.dataSource = listOf(
                FooterItemViewModel("Contact us", "https://www.site.example/contact-us"),
                FooterItemViewModel("Privacy policy", "https://www.site.example/privacy-policy"),
                FooterItemViewModel("Terms of service", "https://www.site.example/terms-of-services"),
                FooterItemViewModel("Refund policy", "https://www.site.example/refund-policy")
        )

        // The adapter receives the sections in this order: social first, legal second.
        val adapter = FooterAdapter(listOf(youtube, legal))
        itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Setting the item animator to null stops the RecyclerView from animating item changes
        // inside the footer list.
        itemView.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null

        // These buttons repeat links already listed in the social section with hardcoded URLs, so
        // a changed channel address must be updated in both places.
        itemView.findViewById<ImageView>(R.id.facebookBtn).setOnClickListener {
            "https://www.facebook.com/examplestudio".openUrl(itemView.context)
        }

        itemView.findViewById<ImageView>(R.id.instagramBtn).setOnClickListener {
            "https://www.instagram.com/examplestudio/".openUrl(itemView.context)
        }

        itemView.findViewById<ImageView>(R.id.youtubeBtn).setOnClickListener {
            "https://www.youtube.com/user/examplestudio".openUrl(itemView.context)
        }
    }

    /**
     * Left empty because all footer content is built once in init; rebinding a recycled holder to
     * another item changes nothing.
     */
    override fun setItem(item: BaseViewModel, listener: BaseAdapter.BaseAdapterListener?) {

    }
}
