/*
 * Draws a map scale bar: a distance label such as "10km" centred above a horizontal line, with an
 * upward tick at each end, sized so the line spans that distance on screen. refreshScaleView reads
 * the camera zoom and the map centre's latitude from an AMap, picks a distance from the level
 * table, converts it to a pixel length, stores it in lineWidth and text, then asks for a new
 * layout and a redraw. onMeasure sizes the view from lineWidth and the text bounds in rect, which
 * onDraw refills for each label. viewHeight is set while measuring, and onDraw uses it to place
 * the line at the view's bottom edge.
 */
package com.velderen.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.AMap;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;

public class MapScaleView extends View {

    private int viewHeight;
    /**
     * Pixel length of the bar; a value of 0 makes onDraw skip drawing.
     */
    private int lineWidth = 50;
    private String text = "";
    private Paint linePaint, textPaint;
    private Rect rect;
    private IPoint point;
    /**
     * One density-independent pixel, rounded to whole pixels, used for the 3dp tick height.
     */
    private float dp1 = 0;

    /**
     * Upper bound in pixels for the bar; a longer bar makes refreshScaleView step to a shorter
     * distance.
     */
    private static final int maxWidth = 150;
    private static final float tickOffset = 0.9f;

    /**
     * Bar distances in meters, indexed by the integer part of the zoom level, so zoom 10.x uses
     * index 10 and 10000 m. Every entry of 1000 or more is a whole number of kilometers.
     */
    private final int[] level = new int[]{10000000, 5000000, 2000000,
            1000000, 500000, 200000, 100000, 50000, 30000, 20000, 10000, 5000,
            2000, 1000, 500, 200, 100, 50, 25, 10, 5};

    public MapScaleView(Context context) {
        this(context, null);
    }

    public MapScaleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Starts 10 px tall so that the first measure, before any text has been drawn, still
        // reserves room for a label.
        rect = new Rect(0, 0, 0, 10);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(1.8f);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(18);
        dp1 = getDp1(context);
        point = new IPoint();
    }

    /**
     * Drops the drawing objects; with text null, onDraw draws nothing afterwards.
     */
    public void destroy() {
        linePaint = null;
        textPaint = null;
        rect = null;
        text = null;
        point = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null && !text.equals("") && lineWidth != 0) {
            // Refills rect with this label's bounds. onMeasure reads the same rect, so the view is
            // sized by the label last drawn.
            textPaint.getTextBounds(text, 0, text.length(), rect);
            int left = 1, right = lineWidth;//绘制线的左右位置
            int top = viewHeight - rect.height() + 5;//文本基线位置
            //绘制文本，居中
            canvas.drawText(text, (right - rect.width()) / 2, top, textPaint);
            // Works out to viewHeight, since the 5 and the text height cancel. With viewHeight 30
            // and a text 13 px tall, the baseline is 22 and the line sits at 30.
            int bottom = top + rect.height() - 5;//线的位置
            //绘制刻度线
            canvas.drawLine(left, bottom - dp1 * 3, left, bottom + tickOffset, linePaint);
            //绘制中间线
            canvas.drawLine(left, bottom - left, right, bottom - left, linePaint);
            //绘制第二个刻度线
            canvas.drawLine(right, bottom - dp1 * 3, right, bottom + tickOffset, linePaint);
        }
    }

    /**
     * 当地图状态发送改变的时候，实时调用此函数.
     *
     * @param aMap 需要刷新的地图，在地图类中调用.
     */
    public void refreshScaleView(AMap aMap) {
        if (aMap != null) {
            try {
                // 获取地图当前的缩放级别,计算缩放级别
                float mapZoomLevel = aMap.getCameraPosition().zoom;
                // 获得在20级时地图中心点的坐标
                aMap.getP20MapCenter(point);
                if (point != null) {
                    DPoint latlng = VirtualEarthProjection.pixelsToLatLong(
                            point.x, point.y, 20);
                    float px = 1.0f;
                    // 当前纬度下每个像素代表的实际距离(米)
                    double mapZoom = (float) (Math.cos(latlng.y * Math.PI / 180.0) * 2.0
                            * Math.PI * 6.378137E06 / (256.0 * Math.pow(2.0, mapZoomLevel)));
                    // Pixel length of the chosen distance. At the equator and zoom 10, mapZoom is
                    // about 40075017 / 262144 ≈ 152.9 m per pixel, so 10000 m gives a 65 px bar
                    // and the label "10km".
                    int remeters = (int) (level[(int) mapZoomLevel] / (px * mapZoom));
                    String itemmeters = formatDistance(level[(int) mapZoomLevel]);
                    // 当默认的比例尺超出比例尺限制的最大范围时，提高缩放等级以选用更小的刻度
                    while (remeters > maxWidth && mapZoomLevel < 19) {
                        mapZoomLevel += 1;
                        remeters = (int) (level[(int) mapZoomLevel] / (px * mapZoom));
                        itemmeters = formatDistance(level[(int) mapZoomLevel]);
                    }
                    // Assigned only after every step above succeeds, so an exception leaves the
                    // previous bar and label in place.
                    lineWidth = remeters;
                    text = itemmeters;
                    latlng.recycle();
                    // requestLayout is needed because the measured width depends on lineWidth;
                    // invalidate redraws the bar.
                    requestLayout();
                    invalidate();// 刷新标尺状态
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = widthSize;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Wraps the longer of bar and label plus 2 px, so a 65 px bar and a 30 px label give
            // 67. AT_MOST then clips this to the offered size.
            width = Math.max(lineWidth, rect.width()) + 2;
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height = getHeightSize(heightMeasureSpec);
        viewHeight = height;
        setMeasuredDimension(width, height);
    }

    private int getHeightSize(int measureSpac) {
        int mode = MeasureSpec.getMode(measureSpac);
        int height = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(measureSpac);
                break;
            case MeasureSpec.AT_MOST:
                // 计算view的高
                height = (int) (rect.height() + 5 + dp1 * 3 + tickOffset);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = (int) (rect.height() + 5 + dp1 * 3 + tickOffset);
                height = Math.max(height, MeasureSpec.getSize(measureSpac));
                break;
        }
        return height;
    }

    /**
     * 格式化长度单位.
     */
    public static String formatDistance(int distance) {
        String result;
        // Values of 1000 or more are shown in whole kilometers by integer division, so 2000
        // becomes "2km".
        if (distance < 1000) {
            result = distance + "m";
        } else {
            int d = distance / 1000;
            result = d + "km";
        }
        return result;

    }

    public static int getDp1(final Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds the density to the nearest whole pixel: density 1.5 gives 2 and density 2.75
        // gives 3.
        return (int) (1 * density + 0.5f);
    }

}
