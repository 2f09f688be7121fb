/*
 * Builds a live lesson screen with an embedded video in a WebView and two buttons. The attend
 * button only logs an analytics event. The chat button logs an event and opens an external form in
 * another app. The video loads once, when the view is created. setDateText renders an HTML string
 * into the date text, choosing the Html.fromHtml overload the device supports.
 */
package com.nordatro.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.nordatro.R;
import com.nordatro.activities.MainActivity;
import com.nordatro.firebase.analytics.Analytics;

public class LiveLessonsFragment extends BaseFragment {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.attendBtn)
    TextView attendBtn;
    @BindView(R.id.chatBtn)
    TextView chatBtn;
    @BindView(R.id.dateTxt)
    TextView dateTxt;


    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity mainActivity = (MainActivity) getActivity();

        attendBtn.setOnClickListener(v -> {
            Analytics.attendPressed(getActivity());
        });

        chatBtn.setOnClickListener(v -> {
            Analytics.sendQuestionPressed(getActivity());
            // ACTION_VIEW lets the system choose an app, such as a browser, to open the form link.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/forms/d/e/1FAIpQLSchrT7wmdMVyUJEBcYhfw_fpVoRjrOC-evh0XQjIGKeN8aBeA/viewform?c=0&w=1"));
            startActivity(browserIntent);
        });

        loadYoutubeVideo();
    }

    private void setDateText(final String liveEventDateString) {
        // The flag argument to fromHtml exists only from API 24 (N); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dateTxt.setText(Html.fromHtml(liveEventDateString, Html.FROM_HTML_MODE_COMPACT));
        } else {
            dateTxt.setText(Html.fromHtml(liveEventDateString));
        }
    }

    private void loadYoutubeVideo() {

        webView.setWebViewClient(new WebViewClient() {
            // Returning false keeps navigation inside this WebView instead of handing links to
            // another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        String youTubeVideoUrl = "https://www.youtube.com/embed/gXD4AFuFrds";
        WebSettings webSettings = webView.getSettings();
        // WebView disables JavaScript by default, and the embedded player page needs it.
        webSettings.setJavaScriptEnabled(true);
        // Together with the wide viewport, lays the page out at its full width and zooms out to
        // fit the view.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.loadUrl(youTubeVideoUrl);

    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_live_lessons;
    }
}
