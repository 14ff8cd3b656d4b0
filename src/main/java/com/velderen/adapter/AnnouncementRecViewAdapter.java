/*
 * Feeds a RecyclerView with the round avatars of signed-up users, one per
 * DemandDetailsBean.SignedUser. onCreateViewHolder inflates a cell and lets xUtils fill the
 * holder's image field by id. onBindViewHolder loads the image for a position and wires a tap that
 * reports that user's id to the optional OnClickListener. updateImgList swaps the whole list and
 * redraws.
 */
package com.velderen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velderen.bean.DemandDetailsBean;
import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AnnouncementRecViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<DemandDetailsBean.SignedUser> signedUserList;
    private OnClickListener listener;

    public AnnouncementRecViewAdapter(Context mContext, List<DemandDetailsBean.SignedUser> signedUserList) {
        this.mContext = mContext;
        this.signedUserList = signedUserList;
    }

    public void updateImgList(List<DemandDetailsBean.SignedUser> signedUserList) {
        this.signedUserList = signedUserList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cells are created until a list is supplied.
        return signedUserList == null ? 0 : signedUserList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the cell the parent's layout params
        // without adding it twice.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_announcement_recyc, parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);
        // Must run before the holder is returned, since onBindViewHolder reads
        // announcement_rec_headimg straight away.
        x.view().inject(holder, inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        GlideUtils.getInstance().loadRoundImg(mContext, signedUserList.get(position).getImg(), myViewHolder.announcement_rec_headimg);
        // The listener is replaced on each bind, so a reused cell reports the user at its current
        // position; with no listener set, taps are ignored.
        myViewHolder.announcement_rec_headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(signedUserList.get(position).getUser_id());
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(String userId);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.announcement_rec_headimg)
        ImageView announcement_rec_headimg;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
