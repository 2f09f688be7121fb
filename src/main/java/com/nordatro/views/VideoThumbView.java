/*
 * Shows a single video thumbnail row whose only bound view is a title that setTitle fills.
 */
package com.nordatro.views;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordatro.R;

public class VideoThumbView extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView titleTxt;

    public VideoThumbView(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Only valid after construction, because titleTxt is bound there.
     */
    public void setTitle(String title){
        titleTxt.setText(title);
    }
}
