/*
 * Holds a delete TextView that xUtils injection fills from the view with the matching id.
 */
package com.velderen.viewholder;

import android.widget.TextView;

import com.velderen.view.activity.R;

import org.xutils.view.annotation.ViewInject;

public class MyCollectionViewHolder {
    @ViewInject(R.id.delete_mycollection)
    public TextView delete_mycollection;


}
