// Stand-in for com.app.hubert.guide.NewbieGuide (NewbieGuide library), which is not served here.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

/**
 * 新手引导入口：NewbieGuide.with(activity)...addGuidePage(..).show()
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
