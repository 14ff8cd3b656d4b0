/*
 * Sets a menu creator on a SwipeMenuListView so that each row's menu gets one red button with
 * white text and the given title. The one-argument overload uses the title 删除; both overloads end
 * in the same creator.
 */
package com.velderen.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * 侧滑菜单配置: 给 SwipeMenuListView 的每一行加一个红色按钮（菜单序号 0）。
 */
public class ListViewConfig {

    /** 按钮宽度, dp */
    private static final int ITEM_WIDTH_DP = 90;
    /** 按钮文字大小, sp */
    private static final int TITLE_SIZE_SP = 16;
    private static final int ITEM_COLOR = Color.rgb(0xF9, 0x3F, 0x25);

    /**
     * 侧滑“删除”按钮（切换账号列表）
     */
    public static void creatSwipeMenu(Context context, SwipeMenuListView listView) {
        creatSwipeMenu(context, "删除", listView);
    }

    /**
     * 侧滑按钮, 文字为 title（如“取消收藏”“取消报名”“取消关注”）
     */
    public static void creatSwipeMenu(final Context context, final String title, SwipeMenuListView listView) {
        // Converts 90 dp to pixels once, rounding to the nearest pixel. At density 3.0, 90*3.0+0.5
        // = 270.5, which the cast truncates to 270; at density 1.5 the sum is 135.5, giving 135.
        final int width = (int) (ITEM_WIDTH_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(menu.getContext());
                item.setBackground(new ColorDrawable(ITEM_COLOR));
                item.setWidth(width);
                item.setTitle(title);
                item.setTitleSize(TITLE_SIZE_SP);
                item.setTitleColor(Color.WHITE);
                menu.addMenuItem(item);
            }
        });
    }
}
