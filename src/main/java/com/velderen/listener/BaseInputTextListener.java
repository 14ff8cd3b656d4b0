/*
 * Watches an EditText and clears it when a blocked character appears. It shows the ImageView only
 * while there is text and, for type "phone" or "number", appends a space at fixed lengths as
 * characters are typed. beforeTextChanged stores in isAdd whether the edit inserts exactly one
 * character, and afterTextChanged reads that flag, so both callbacks must run for the same edit in
 * TextWatcher's order.
 */
package com.velderen.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velderen.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseInputTextListener implements TextWatcher {
    private String type;//输入内容的类型  手机号，身份证号码，以及其他内容
    private String limitEx;//屏蔽规则
    private Matcher matcher;
    private Pattern pattern;
    /**
     * True only when the pending edit inserts exactly one character; deletions and multi-character
     * pastes leave it false, so no space is added.
     */
    private boolean isAdd;
    private ImageView img;
    private EditText edt;

    public BaseInputTextListener(ImageView img, EditText edt, String type) {
        // Character class: any single listed character anywhere in the text counts as a match.
        this.limitEx = "[`~^+'\\[\\]/~\u2014\u300a\u300b\u65e5\u8279\u64cd\u5e72\u2014\u79b8\u5993\u5ad6]";
        this.img = img;
        this.edt = edt;
        this.type = type;
    }

    public BaseInputTextListener(ImageView img, EditText edt) {
        this.limitEx = "[`~^+'\\[\\]/~\u2014\u300a\u300b\u65e5\u8279\u64cd\u5e72\u2014\u79b8\u5993\u5ad6]";
        this.img = img;
        this.edt = edt;
        this.type = "";

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //这里的1表示新添加的长度为1,
        if (after == 1) {
            // Backspacing the space after "138" leaves length 3 with after == 0, so isAdd is false
            // and the space is not put straight back.
            isAdd = true;
        } else {
            isAdd = false;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        //屏蔽规则的判断
        if (!hasLimitEx(content)) {

            if (content.equals("") || TextUtils.isEmpty(content)) {
                img.setVisibility(View.GONE);
            } else {
                img.setVisibility(View.VISIBLE);
            }
            // type is compared with equals, so it must not be null; the two-argument constructor
            // sets it to "", so neither format applies.
            if (type.equals("phone")) {
                formatPhoneNumber(content);
            }
            if (type.equals("number")) {
                formatIdCardNumber(content);
            }

        } else {
            // The whole field is emptied, not just the blocked character.
            if (edt != null)
                edt.setText("");
        }
    }

    /**
     * 格式化手机号
     *
     * @param s
     */
    private void formatPhoneNumber(String s) {

        if (isAdd && edt != null) {
            String str = s.toString();
            if (!str.endsWith(" ")) {
                int len = s.length();

                // "138" becomes "138 ", then four more digits give "138 1234" (8 chars), which
                // becomes "138 1234 ", a 3-4-4 grouping.
                if (len == 3 || len == 8) {
                    str = str + " ";
                    edt.setText(str);
                    edt.setSelection(str.length());
                }

            }
        }

    }

    /**
     * 格式化身份证号码
     *
     * @param s
     */
    private void formatIdCardNumber(String s) {
        if (isAdd && edt != null) {
            if (!s.endsWith(" ")) {
                int len = s.length();
                // Each added space shifts the next break by one, so typed text groups as 3, 3, 4
                // and 4 characters.
                if (len == 3 || len == 7 || len == 12 || len == 17) {
                    s = s + " ";
                    edt.setText(s);
                    edt.setSelection(s.length());
                }
            }
        }
    }

    /**
     * 判断是否包含屏蔽规则的内容
     *
     * @param str
     * @return true 表示包含
     */
    private boolean hasLimitEx(String str) {
        // Compiled on every call; the warning toast is shown before returning true.
        pattern = Pattern.compile(limitEx);
        matcher = pattern.matcher(str);
        if (matcher.find()) {
            ToastUtils.warning("输入内容非法哦");
            return true;
        }
        return false;

    }
}
