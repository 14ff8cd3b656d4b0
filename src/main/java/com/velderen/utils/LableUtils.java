/*
 * Manages editable labels in the activity's keywords_flowlayout. The constructor drops labels
 * containing characters from limitEx, finds the layout and shared layout params, shows each
 * remaining label as a tag, and appends an input box last. Clicking the layout validates the typed
 * text and adds it as a tag. Clicking a tag once marks it with " ×" in red, and a second click
 * removes it. labelTextvViews and labelStates are parallel lists that must keep equal indices, and
 * labelsCount holds the current tag texts returned by getLabelsCount.
 */
package com.velderen.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.app.BaseApplication;
import com.velderen.view.activity.R;
import com.velderen.view.custom.MaxTextLengthFilter;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * desc 添加标签
 */

public class LableUtils implements View.OnClickListener {

    private Activity activity;
    private FlowLayout flowLayout;
    private EditText editText;
    /**
     * labelStates holds the marked-for-deletion flags, one per entry of labelTextvViews at the
     * same index.
     */
    private List<Boolean> labelStates = new ArrayList<>();
    private List<TextView> labelTextvViews = new ArrayList<>();
    /**
     * A character class, so find() is true if any single listed character appears; "my tag" is
     * rejected because the space is in the class.
     */
    private String limitEx = "[`~!@#$%^&*()+ =|{}':;',\\[\\].<>/?~！@#￥%……&*（）《》——+|{}【】‘；：”“’。，、？]";
    private Pattern pattern;
    private Matcher matcher;

    private LinearLayout.LayoutParams params;
    private List<String> labelList = new ArrayList<>();

    private List<String> allLabelList = new ArrayList<>();
    private Set<Integer> set = new HashSet<>();
    /**
     * labelsCount holds the plain text of every tag currently shown, without the " ×" suffix.
     */
    private List<String> labelsCount = new ArrayList<>();

    /**
     * Played on the input box when typed text is rejected.
     */
    private Animation errorAnim = AnimationUtils.loadAnimation(BaseApplication.getInstance().getContext(), R.anim.error_text);


    /**
     * The caller's list is changed in place and then kept as labelList. The activity's content
     * view must already be set, because lableInitView calls findViewById.
     */
    public LableUtils(Activity activity, List<String> lableList) {
        for (int i = 0; i < lableList.size(); i++) {
            if (hasLimitEx(lableList.get(i))) {
                lableList.remove(i);
                // After removal the next element shifts into index i, so i is stepped back to
                // check it; with ["a!","b"], "b" moves to 0 and is still tested.
                i--;
            }
        }
        this.activity = activity;
        labelList = lableList;
        lableInitView();
        lableInitData();
    }

    public List<String> getLabelsCount() {
        return labelsCount;
    }

    private void lableInitView() {
        flowLayout = (FlowLayout) activity.findViewById(R.id.keywords_flowlayout);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels: 15 left, 10 top and bottom, 0 right.
        params.setMargins(15, 10, 0, 10);
        flowLayout.setOnClickListener(this);
    }

    /**
     * 初始化标签数据
     */
    private void lableInitData() {

        // The constructor has already removed labels with disallowed characters before they are
        // copied here.
        allLabelList.addAll(labelList);

        for (int i = 0; i < labelList.size(); i++) {
            editText = new EditText(activity.getApplicationContext());
            //输入框输入长度
            editText.setFilters(new InputFilter[]{new MaxTextLengthFilter(8)});
            if (!hasLimitEx(editText.getText().toString().trim())) {
                editText.setText(labelList.get(i));
                addLabel(editText);
            }
        }
        // The input box is created after the initial tags so it is added to the layout last.
        initEdittext();
    }

    private void initEdittext() {
        editText = new EditText(activity.getApplicationContext());
        editText.setHint("添加标签");
        editText.setMinEms(4);
        editText.setTextSize(12);
        editText.setBackgroundResource(R.drawable.label_add);
        editText.setHintTextColor(activity.getResources().getColor(R.color.gray));
        editText.setTextColor(activity.getResources().getColor(R.color.gray));
        editText.setLayoutParams(params);
        flowLayout.addView(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change unmarks all tags, removing their " ×". This keeps the duplicate
                // check in addLabel comparing plain texts.
                tagNormal();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private boolean addLabel(EditText editText) {
        String editTextContent = editText.getText().toString();
        // Empty text adds nothing. Otherwise a text equal to an existing tag is cleared with an
        // error toast instead of being added.
        if (!editTextContent.equals("")) {
            for (TextView tag : labelTextvViews) {
                String tagStr = tag.getText().toString();
                //标签检测重复
                if (tagStr.equals(editTextContent)) {
                    editText.setText("");
                    editText.requestFocus();
                    ToastUtils.error("关键词不能重复");
                    return true;
                }
            }
            final String content = editText.getText().toString();
            final TextView temp = getTag(content);
            // These three additions keep labelsCount, labelTextvViews and labelStates in step for
            // the new tag.
            labelsCount.add(content);
            temp.setBackgroundResource(R.drawable.label_normal);
            labelTextvViews.add(temp);
            labelStates.add(false);

            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is looked up at click time because earlier removals shift
                    // positions.
                    int curIndex = labelTextvViews.indexOf(temp);
                    if (!labelStates.get(curIndex).booleanValue()) {
                        temp.setText(temp.getText() + " ×");
                        temp.setBackgroundResource(R.drawable.label_del);
                        //标签选中颜色改变
                        temp.setTextColor(activity.getResources().getColor(R.color.red));
                        labelStates.set(curIndex, true);
                    } else {
                        //删除标签
                        delByTest(temp.getText().toString());
                        flowLayout.removeView(temp);
                        labelTextvViews.remove(curIndex);
                        labelStates.remove(curIndex);
                        for (int i = 0; i < labelList.size(); i++) {
                            for (int j = 0; j < labelTextvViews.size(); j++) {
                                if (labelList.get(i).equals(labelTextvViews.get(j).getText())) {
                                }
                            }
                        }
                    }
                }
            });
            flowLayout.addView(temp);
            // bringToFront moves the input box to the end of the layout's children, so it stays
            // after the new tag.
            editText.bringToFront();
            editText.setText("");
            editText.requestFocus();
            return true;
        }
        return true;
    }


    /**
     * 删除标签
     */

    private void delByTest(String text) {
        // Cuts the two-character " ×" suffix before removing from labelsCount, e.g. "food ×"
        // becomes "food".
        labelsCount.remove(text.substring(0, text.length() - " ×".length()));
        for (int i = 0; i < allLabelList.size(); i++) {
            String a = allLabelList.get(i) + " ×";
            if (a.equals(text)) {
                try {
                    set.remove(i);
                } catch (IndexOutOfBoundsException n) {
                    n.printStackTrace();
                }
            }
        }
    }

    private TextView getTag(String key) {
        // Builds a gray 12sp tag view that shares the common layout params.
        TextView textView = new TextView(activity.getApplicationContext());
        textView.setTextSize(12);
        textView.setBackgroundResource(R.drawable.label_normal);
        textView.setTextColor(flowLayout.getResources().getColor(R.color.gray));
        textView.setText(key);
        textView.setLayoutParams(params);
        return textView;
    }


    /**
     * Restores every marked tag: removes " ×", clears its flag, and resets the normal background
     * and gray text.
     */
    private void tagNormal() {
        for (int i = 0; i < labelStates.size(); i++) {
            if (labelStates.get(i)) {
                TextView tmp = labelTextvViews.get(i);
                tmp.setText(tmp.getText().toString().replace(" ×", ""));
                labelStates.set(i, false);
                tmp.setBackgroundResource(R.drawable.label_normal);
                tmp.setTextColor(activity.getResources().getColor(R.color.gray));
            }
        }
    }

    private boolean hasLimitEx(String str) {
        // The pattern is recompiled on every call and stored in the pattern and matcher fields.
        pattern = Pattern.compile(limitEx);
        matcher = pattern.matcher(str);
        return matcher.find();
    }

    @Override
    public void onClick(View view) {
        // Checks run in order: empty text only unmarks tags, then special characters are rejected,
        // then lengths over 8 are rejected. Only text passing all three becomes a tag, so
        // "abcdefghi" with nine characters is refused.
        String editTextContent = editText.getText().toString();
        if (TextUtils.isEmpty(editTextContent)) {
            tagNormal();
        } else if (hasLimitEx(editTextContent)) {
            ToastUtils.error("不允许输入特殊符号哦");
            editText.setText("");
            editText.requestFocus();
            editText.startAnimation(errorAnim);
        } else if (editTextContent.length() > 8) {
            ToastUtils.error("标签不可超过八个字符哟");
            editText.setText("");
            editText.requestFocus();
            editText.startAnimation(errorAnim);
        } else {
            addLabel(editText);
        }
    }


}
