/*
 * RecyclerView row holder whose text field xUtils fills by id after construction; the constructor
 * leaves that field unset.
 */
package com.velderen.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velderen.view.activity.R;

import org.xutils.view.annotation.ViewInject;

public class SpinerHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.spiner_window_item)
    public TextView spiner_window_item;

    public SpinerHolder(View itemView) {
        super(itemView);
    }
}
