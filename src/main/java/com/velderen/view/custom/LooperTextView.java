/*
 * Two stacked TextViews in a FrameLayout take turns: showNext slides the shown one up and the
 * other in from below, then swaps the two references. loopTask drives the steps on the view's
 * message queue by re-posting itself every INTERVAL. setTipList resets the views and restarts the
 * loop. Attaching to the window starts it again, and detaching stops it.
 */
package com.velderen.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notice bar that cycles through a list of texts: every few seconds the shown text
 * slides up out of view while the next one slides in from below, starting over after the last.
 */
public class LooperTextView extends FrameLayout {

    /**
     * Time between steps, counted from the start of one step; the 500 ms slide falls inside it.
     */
    private static final long INTERVAL = 3000;
    private static final long ANIM_DURATION = 500;

    /**
     * Holds its own copy of the tips, so later changes to the caller's list do not reach the bar.
     */
    private final List<String> tipList = new ArrayList<>();
    private int index;
    /**
     * The text on screen and the one that slides in next; they swap roles on every step.
     */
    private TextView currentView;
    private TextView nextView;

    /**
     * Re-posts itself after each step, so the loop keeps running until removeCallbacks removes it.
     */
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public LooperTextView(Context context) {
        this(context, null);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LooperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentView = createTextView(context);
        nextView = createTextView(context);
        // Kept hidden until its first slide-in.
        nextView.setVisibility(INVISIBLE);
        addView(currentView);
        addView(nextView);
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL));
        return textView;
    }

    /**
     * Shows the first text and, with more than one text, starts cycling through them.
     */
    public void setTipList(List<String> tips) {
        // Removing any pending task first keeps a single loop chain; without it, each call would
        // add another chain and the text would change faster.
        removeCallbacks(loopTask);
        tipList.clear();
        if (tips != null) {
            tipList.addAll(tips);
        }
        index = 0;
        // Stops any half-finished slide and puts the shown view back in place, so the first text
        // is not left off screen.
        currentView.animate().cancel();
        nextView.animate().cancel();
        currentView.setTranslationY(0);
        currentView.setVisibility(VISIBLE);
        nextView.setVisibility(INVISIBLE);
        // An empty or null list shows an empty line.
        currentView.setText(tipList.isEmpty() ? "" : tipList.get(0));
        // A single text stays still; no loop is started.
        if (tipList.size() > 1) {
            postDelayed(loopTask, INTERVAL);
        }
    }

    private void showNext() {
        // Does nothing when fewer than two texts remain.
        if (tipList.size() < 2) {
            return;
        }
        // Wraps around: with 3 tips, index 2 becomes 0.
        index = (index + 1) % tipList.size();
        int height = getHeight();
        final TextView outgoing = currentView;
        TextView incoming = nextView;
        incoming.setText(tipList.get(index));
        // With a height of 40 px, the incoming view moves from 40 to 0 and the outgoing one from 0
        // to -40 over 500 ms.
        incoming.setTranslationY(height);
        incoming.setVisibility(VISIBLE);
        incoming.animate().translationY(0).setDuration(ANIM_DURATION).start();
        outgoing.animate().translationY(-height).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Hidden only after its slide ends; the -height offset stays until it is next the
                // incoming view and is moved below.
                outgoing.setVisibility(INVISIBLE);
            }
        }).start();
        // Roles swap at once, not when the slide ends, so the next step three seconds later starts
        // from the right view.
        currentView = incoming;
        nextView = outgoing;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a task posted by setTipList from running beside a second one.
        removeCallbacks(loopTask);
        if (tipList.size() > 1) {
            postDelayed(loopTask, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while the view is off screen; attaching restarts it after a full
        // interval.
        removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }
}
