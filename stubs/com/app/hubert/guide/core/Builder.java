// Stand-in for com.app.hubert.guide.core.Builder (NewbieGuide library), which is not served here.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导层的配置：标签、是否总是显示和各引导页；show() 交给 {@link Controller} 显示。
 */
public class Builder {
    Activity activity;
    String label;
    boolean alwaysShow;
    List<GuidePage> guidePages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /**
     * 引导层的标签，用来记录该引导是否已经显示过
     */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * 为 true 时不管是否显示过都显示
     */
    public Builder alwaysShow(boolean b) {
        this.alwaysShow = b;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    /**
     * Unlike the library, which throws on a missing label, this stub shows an unlabelled guide.
     */
    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
