/*
 * Draws a vertical progress bar: a rounded track, an offset shadow shape, and a fill that rises
 * from the bottom in proportion to progress over max. onMeasure stores the inner size and onDraw
 * reads it. Colors are held as resource ids from the layout attributes and are resolved on each
 * draw. setProgress caps the value at max and posts a redraw, so it can be called from any thread.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.liquid.box.R;

import app.dialog.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class VerticalProgress extends View {
    /**
     * Starts at 10 out of a default max of 900 until setProgress is called.
     */
    private int progress = 10;
    private RectF rect;
    private Paint paint;

    private int max = 900;
    /**
     * 0 means half the inner width; onDraw writes that value back here on its first pass, and it
     * is kept from then on.
     */
    private int cornerRadius;
    private int trackColor;
    private int gradientStartColor;
    private int gradientEndColor;
    private boolean showBackground;
    private boolean useGradient;
    private int shadowColor;
    private int shadowOffset;
    /**
     * Pixels between the fill and the left, right and bottom edges of the track.
     */
    private int inset = 8;

    private int innerWidth;
    private int innerHeight;

    public VerticalProgress(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public VerticalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // One less than the measured size; the track is drawn from 0 up to these values.
        innerWidth = getMeasuredWidth() - 1;
        innerHeight = getMeasuredHeight() - 1;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = null;

        // Without attrs, as in the one-argument constructor, every attribute field keeps its Java
        // default.
        if (attrs != null) {
            a = context.obtainStyledAttributes(attrs, R.styleable.verticalProgress);

            cornerRadius = a.getInt(R.styleable.verticalProgress_vp_radius, 0);
            showBackground = a.getBoolean(R.styleable.verticalProgress_vp_bg_enabled, true);
            useGradient = a.getBoolean(R.styleable.verticalProgress_vp_gradient, true);

            // getResourceId stores color resource ids, not colors; onDraw turns them into colors
            // through getResources().getColor.
            gradientStartColor = a.getResourceId(R.styleable.verticalProgress_vp_start_color, R.color.right_start_progress_bg);
            shadowColor = a.getResourceId(R.styleable.verticalProgress_vp_shadow_color, R.color.vertical_progress_bg);
            gradientEndColor = a.getResourceId(R.styleable.verticalProgress_vp_end_color, R.color.right_start_progress_bg);
            trackColor = a.getResourceId(R.styleable.verticalProgress_vp_bg_color, R.color.vertical_progress_bg);
            shadowOffset = a.getDimensionPixelOffset(R.styleable.verticalProgress_vp_bg_offset, 0);
        }

        if (a != null) {
            a.recycle();
        }

        rect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.d("setProgress", " currentCount >> max " + max + " mProgress " + progress);
        // For example, a measured width of 41 gives innerWidth 40 and a radius of 20.
        if (cornerRadius == 0) {
            cornerRadius = innerWidth / 2;
        }

        // The shadow shape is drawn after the track and shifted down and right by shadowOffset, so
        // it covers the track except for a strip along the top and left.
        if (showBackground) {

            rect.set(0, 0, innerWidth, innerHeight);
            paint.setColor(getResources().getColor(trackColor));
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

            paint.setColor(getResources().getColor(shadowColor));
            rect.set(shadowOffset, shadowOffset, innerWidth + shadowOffset, innerHeight + shadowOffset);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        // With no progress only the background is drawn.
        if (progress == 0) {
            return;
        }


        // fixed symbols so the formatted value can be parsed back in any locale
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // The ratio is rounded to two decimals: 300 of 900 gives 0.333, formatted as "0.33", so
        // section is 0.33.
        float section = Float.parseFloat(df.format((float) progress / max));

        Logger.d("setProgress", " currentCount >> max " + max + " mProgress " + progress + " section " + section + " df.format((float)mProgress / max) " + df.format((float) progress / max));

        // The bottom of the fill sits inset pixels above the bottom edge, and its top rises with
        // section to 10 pixels below the top edge at full progress.
        rect.set(inset, innerHeight - inset - (innerHeight - inset - 10) * section, innerWidth - inset, innerHeight - inset);

        if (useGradient) {
            // The gradient runs from the origin to (innerWidth * section, innerHeight), so its
            // slope changes with progress; CLAMP holds the end colors beyond that point.
            LinearGradient gradient = new LinearGradient(0, 0, innerWidth * section, innerHeight,
                    getResources().getColor(gradientStartColor),
                    getResources().getColor(gradientEndColor),
                    Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        } else {
            paint.setColor(getResources().getColor(gradientStartColor));
        }

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // The paint is shared, and a shader takes precedence over setColor, so it is cleared
        // before the next draw paints the track.
        paint.setShader(null);
    }

    public void setProgress(int currentCount) {
        Logger.d("setProgress", " currentCount " + currentCount + " max " + max);
        // Values above max are capped; 1200 with max 900 stores 900.
        progress = currentCount > max ? max : currentCount;
        postInvalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }
}
