// Stand-in for com.zaaach.citypicker.CityPickerDialogFragment (CityPicker 2.0.x), which is not served here.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏的城市选择对话框，视图全部用代码创建：标题栏（“取消”），“当前定位”一栏和“热门城市”列表。
 * 点击城市后关闭并回调 {@link OnPickListener#onPick(int, City)}；取消时回调 onPick(-1, null)；
 * 没有定位城市时点击定位一栏回调 {@link OnPickListener#onLocate()}。
 */
public class CityPickerDialogFragment extends DialogFragment {
    private LocatedCity locatedCity;
    private List<HotCity> hotCities = new ArrayList<>();
    private boolean enableAnim;
    private OnPickListener onPickListener;

    void setup(LocatedCity locatedCity, List<HotCity> hotCities, boolean enableAnim, OnPickListener listener) {
        this.locatedCity = locatedCity;
        this.hotCities = hotCities == null ? new ArrayList<HotCity>() : hotCities;
        this.enableAnim = enableAnim;
        this.onPickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(enableAnim ? android.R.style.Animation_Dialog : 0);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 标题栏：左边“取消”，中间标题
        FrameLayout bar = new FrameLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView title = text(context, "选择城市", 18, Color.BLACK);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
        TextView cancel = text(context, "取消", 16, Color.parseColor("#333333"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(-1, null);
            }
        });
        bar.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 48),
                Gravity.START | Gravity.CENTER_VERTICAL));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // 当前定位（位置 0）
        list.addView(header(context, "当前定位"));
        boolean located = locatedCity != null && !TextUtils.isEmpty(locatedCity.getName());
        TextView locRow = row(context, located ? locatedCity.getName() : "定位失败，点击重新定位");
        locRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locatedCity != null && !TextUtils.isEmpty(locatedCity.getName())) {
                    pick(0, locatedCity);
                } else if (onPickListener != null) {
                    onPickListener.onLocate();
                }
            }
        });
        list.addView(locRow);

        // 热门城市（位置 1 起）
        list.addView(header(context, "热门城市"));
        // Only the located city and the hot cities are listed in this stub; the real CityPicker
        // dialog also lists every city in an indexed list with a letter side bar and a search box.
        for (int i = 0; i < hotCities.size(); i++) {
            final int position = i + 1;
            final HotCity city = hotCities.get(i);
            TextView cityRow = row(context, city.getName());
            cityRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(position, city);
                }
            });
            list.addView(cityRow);
        }
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // 返回键或点击外部取消
        if (onPickListener != null) {
            onPickListener.onPick(-1, null);
        }
    }

    /**
     * 关闭对话框后回调所选城市
     */
    private void pick(int position, City city) {
        dismissAllowingStateLoss();
        if (onPickListener != null) {
            onPickListener.onPick(position, city);
        }
    }

    private static TextView header(Context context, String title) {
        TextView tv = text(context, title, 13, Color.parseColor("#999999"));
        tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
        tv.setPadding(dp(context, 16), dp(context, 6), dp(context, 16), dp(context, 6));
        return tv;
    }

    private static TextView row(Context context, String name) {
        TextView tv = text(context, name, 16, Color.parseColor("#333333"));
        tv.setMinHeight(dp(context, 48));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    private static TextView text(Context context, String s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(dp(context, 16), 0, dp(context, 16), 0);
        return tv;
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
