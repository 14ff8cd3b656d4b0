/*
 * Limits an editable text to a fixed number of characters, trimming any insertion that would
 * overflow and showing a warning toast when the type is "input".
 */
package com.velderen.view.custom;

import android.text.InputFilter;
import android.text.Spanned;

import com.velderen.utils.ToastUtils;

public class MaxTextLengthFilter implements InputFilter {

    private int mMaxLength;
    private int max;
    private String type;

    public MaxTextLengthFilter(int max, String msg) {
        mMaxLength = max;
        this.max = max;
        this.type = msg;
    }
    public MaxTextLengthFilter(int max) {
        mMaxLength = max;
        this.max = max;
        this.type = "input";
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Room left once the replaced range is removed. With max 10 and dest 8 long, replacing 2
        // gives 4, so inserting 6 keeps only the first 4. Returning null accepts the edit
        // unchanged and returning "" rejects it.
        int keep =  mMaxLength  - (dest.length() - (dend - dstart));

        int count = end - start;
        if(keep < count && type.equals("input")){
            ToastUtils.warning("字符不能超过"+max+"个哟");
        }

        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            return source.subSequence(start, start + keep);
        }
    }
}
