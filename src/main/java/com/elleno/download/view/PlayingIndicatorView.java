package com.elleno.download.view;

import listeners.IndicatorUpdateListener;

import animators.AnimatorUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PlayingIndicatorView extends View {
    public float sweepAngle = 0f;
    public float startAngle = 0f;
    public boolean playing = false;
    public int indicatorColor = Color.WHITE; // 白色
    public int backgroundColor = Color.TRANSPARENT; // 透明背景
    public final Paint paint;
    public final RectF arcBounds;
    public final ValueAnimator spinAnimator;

    public PlayingIndicatorView(Context context) {
        this(context, null);
    }

    public PlayingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(3));
        arcBounds = new RectF();
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(1500);
        AnimatorUtils.configure(spinAnimator);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.addUpdateListener(new IndicatorUpdateListener(this,0));
    }

    /**
     * 根据尺寸计算圆弧边界
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int strokeWidth = dpToPx(3);
        arcBounds.set(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);
    }

    /**
     * 绘制图标
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!playing) return;
        // 绘制背景
        paint.setColor(backgroundColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() - paint.getStrokeWidth()) / 2f, paint);
        // 绘制 Arc
        paint.setColor(indicatorColor);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    /**
     * 设置整个图标的大小
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = dpToPx(24);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(defaultSize, widthSize);
        } else {
            width = defaultSize;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(defaultSize, heightSize);
        } else {
            height = defaultSize;
        }
        setMeasuredDimension(width, height);
    }

    public final int dpToPx(int dp) {
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * 设置图标状态
     */
    public void setPlaying(boolean isPlaying) {
        if (playing == isPlaying) return;
        playing = isPlaying;
        if (playing) {
            sweepAngle = 270f;// 圆弧扫过的角度
            spinAnimator.start();
        } else {
            sweepAngle = 0f;
            spinAnimator.cancel();
            invalidate();
        }
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    /**
     * 重新显示时继续旋转
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing && !spinAnimator.isStarted()) spinAnimator.start();
    }

    /**
     * 离开窗口时停止旋转
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        spinAnimator.cancel();
    }
}
