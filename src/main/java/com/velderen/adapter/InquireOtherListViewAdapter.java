/*
 * Feeds a recycler view with a mixed list of profile entries, each shown either as an image or as
 * a text block. getItemViewType picks one of two layouts per entry, and onCreateViewHolder
 * inflates that layout and lets xUtils fill the matching holder. onBindViewHolder then loads the
 * image through GlideUtils or sets the text. A tap on an image goes to the listener from
 * setOnImageViewClickListener, either as a link to open or as a request to preview the image.
 */
package com.velderen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderen.bean.ProFileInfoBean;
import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InquireOtherListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ProFileInfoBean> infoBeanList;

    public InquireOtherListViewAdapter(Context context, List<ProFileInfoBean> infoBeanList) {
        this.mContext = context;
        this.infoBeanList = infoBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The view type comes from getItemViewType: 0 builds the image holder and 1 builds the
        // text holder.
        switch (viewType) {
            case 0:
                View image = LayoutInflater.from(mContext).inflate(R.layout.item_inquireother_img, parent, false);
                viewHolder = new MyViewHolderImage(image);
                x.view().inject((MyViewHolderImage) viewHolder, image);
                break;
            case 1:
                View text = LayoutInflater.from(mContext).inflate(R.layout.item_inquireother_text, parent, false);
                viewHolder = new MyViewHolderText(text);
                x.view().inject((MyViewHolderText) viewHolder, text);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from the position so the cast below matches the holder
        // built in onCreateViewHolder for the same entry.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                MyViewHolderImage viewHolderImage = (MyViewHolderImage) holder;
                final String imgUrl = infoBeanList.get(position).getIMG().getImgUrl();
                GlideUtils.getInstance().loadImage(mContext, imgUrl, viewHolderImage.item_inquire_other_img);
                viewHolderImage.item_inquire_other_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The website is read at tap time; when the entry has none, the tap
                        // previews the image with its position and URL, otherwise the website is
                        // handed on and the preview is not opened.
                        if (listener != null) {
                            String website = infoBeanList.get(position).getIMG().getWebsite();
                            if (isEmpty(website)) {
                                listener.onPreviewImg(position, imgUrl);
                            } else {
                                listener.onGotoLinkAddress(website);
                            }
                        }
                    }
                });
                break;
            case 1:
                MyViewHolderText viewHolderText = (MyViewHolderText) holder;
                String text = infoBeanList.get(position).getText();
                if (!isEmpty(text)) {
                    viewHolderText.item_inquire_other_text.setText(text);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with an image is type 0 even if it also has text; one with only text is type 1,
        // and one with neither gets -1.
        return infoBeanList.get(position).getIMG() != null ? 0 : infoBeanList.get(position).getText() != null ? 1 : -1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the recycler view shows no items.
        return infoBeanList == null ? 0 : infoBeanList.size();
    }

    static class MyViewHolderText extends RecyclerView.ViewHolder {

        @ViewInject(R.id.item_inquire_other_text)
        TextView item_inquire_other_text;

        private MyViewHolderText(View itemView) {
            super(itemView);
        }
    }

    static class MyViewHolderImage extends RecyclerView.ViewHolder {

        @ViewInject(R.id.item_inquire_other_img)
        ImageView item_inquire_other_img;

        private MyViewHolderImage(View itemView) {
            super(itemView);
        }
    }

    public interface OnImageViewClickListener {
        void onGotoLinkAddress(String website);

        void onPreviewImg(int position, String imgUrl);
    }

    private OnImageViewClickListener listener;

    public void setOnImageViewClickListener(OnImageViewClickListener l) {
        this.listener = l;
    }

    /**
     * True for null as well as for a string of length zero.
     */
    private boolean isEmpty(String str) {
        return str == null || TextUtils.isEmpty(str);
    }
}
