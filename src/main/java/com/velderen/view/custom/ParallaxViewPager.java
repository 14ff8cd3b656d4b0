package com.velderen.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager for the guide pages with a parallax effect: while a page slides, its content moves
 * at a fraction of the page's speed, so it lags behind the page's edges.
 */
public class ParallaxViewPager extends ViewPager {

    /**
     * Share of the page's travel the content moves back by (0 = no effect).
     */
    private static final float PARALLAX = 0.5f;

    public ParallaxViewPager(Context context) {
        this(context, null);
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new ParallaxTransformer());
    }

    /**
     * ViewPager has no three-argument constructor; the style attribute is not used.
     */
    public ParallaxViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private static class ParallaxTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // position is -1..1 while the page is (partly) on screen, 0 when it is centred.
            float clamped = Math.max(-1f, Math.min(1f, position));
            float offset = -clamped * page.getWidth() * PARALLAX;
            if (page instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) page;
                for (int i = 0; i < group.getChildCount(); i++) {
                    group.getChildAt(i).setTranslationX(offset);
                }
            }
        }
    }
}
