package com.elleno.download.view;

import listeners.LoadingUpdateListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import strings.ResourceStrings;

import com.elleno.download.R;

public class LoadingView extends View {

    public Paint paint;
    public float sweepAngle = 0;
    public ValueAnimator rotationAnimator;
    public int arcColor;
    public int strokeWidth;
    public int textColor;
    public float textSize;
    public String loadingText;

    public LoadingView(Context context) {
        super(context);
        initView(null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        paint = new Paint();

        paint.setAntiAlias(true); // 去锯齿

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView);
            arcColor = a.getColor(R.styleable.LoadingView_arcColor, getContext().getResources().getColor(2131099742));
            strokeWidth = a.getDimensionPixelSize(R.styleable.LoadingView_strokeWidth, 10);
            textColor = a.getColor(R.styleable.LoadingView_textColor, getContext().getResources().getColor(2131099748));
            textSize = a.getDimension(R.styleable.LoadingView_textSize, 20);
            loadingText = a.getString(R.styleable.LoadingView_loadingText);
            if (loadingText == null) {
                loadingText = ResourceStrings.get("", "");
            }
            a.recycle();
        } else {
            arcColor = getContext().getResources().getColor(2131099742);
            strokeWidth = 10;
            textColor = getContext().getResources().getColor(2131099748);
            textSize = 20;
            loadingText = ResourceStrings.get("", "");
        }

        rotationAnimator = ValueAnimator.ofFloat(0, 360);
        rotationAnimator.setDuration(2000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.addUpdateListener(new LoadingUpdateListener(this,0));
        rotationAnimator.start();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新显示时继续旋转
        if (rotationAnimator != null && !rotationAnimator.isStarted()) {
            rotationAnimator.start();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        int radius = Math.min(centerX, centerY) - strokeWidth / 2;

        paint.setColor(arcColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(oval, -90, sweepAngle, false, paint);

        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);

        float textWidth = paint.measureText(loadingText);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        float textX = centerX - textWidth / 2;
        float textY = centerY + textHeight / 2;

        canvas.drawText(loadingText, textX, textY, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        int desiredHeight = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();

        int measuredWidth = resolveSize(desiredWidth, widthMeasureSpec);
        int measuredHeight = resolveSize(desiredHeight, heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setLoadingText(String text) {
        loadingText = text;
        invalidate();
    }
}
