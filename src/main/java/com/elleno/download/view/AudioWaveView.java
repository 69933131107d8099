package com.elleno.download.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import anim.AnimatorDefaults;
import listeners.WaveUpdateListener;

public class AudioWaveView extends View {
    public int barCount; // 条形数量
    public float barWidthRatio; // 条形宽度 占视图总宽度 百分比
    public float spacingRatio; // 条形间距 占视图总宽度 百分比
    public Paint paint;
    public ValueAnimator animator;
    public ArrayList heights; // 存储条形高度
    public Random random;

    public AudioWaveView(Context context) {
        super(context);
        initWave();
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWave();
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWave();
    }

    // 初始化音频波属性
    public final void initWave() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        barCount = 5; // 默认条形数量
        spacingRatio = 0.05f; // 默认条形间距
        barWidthRatio = 0.15f; // 默认条形宽度
        random = new Random();
        heights = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            heights.add(random.nextFloat() * 0.8f + 0.2f);
        }

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorDefaults.apply(animator);
        animator.addUpdateListener(new WaveUpdateListener(this));
        animator.start();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int finalWidth = (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) ? width : 200;
        int finalHeight = (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) ? height : 200;
        setMeasuredDimension(finalWidth, finalHeight);
        adjustRatios(finalWidth);
    }

    // 调整条形属性
    public final void adjustRatios(int width) {
        float totalSpacingRatio = barCount * barWidthRatio + (barCount + 1) * spacingRatio;
        if (totalSpacingRatio > 1) {
            float scale = 1 / totalSpacingRatio;
            spacingRatio *= scale;
            barWidthRatio *= scale;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        adjustRatios(w);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 条形垂直居中，从左边留出一个间距开始排列
        float barWidth = getWidth() * barWidthRatio;
        float spacing = getWidth() * spacingRatio;
        for (int i = 0; i < barCount; i++) {
            float barHeight = getHeight() * (float) heights.get(i % heights.size());
            float left = spacing + i * (barWidth + spacing);
            canvas.drawRect(left, (getHeight() - barHeight) / 2, left + barWidth, (getHeight() + barHeight) / 2, paint);
        }
    }

    public void setWaveColor(int val) {
        paint.setColor(val);
        invalidate();
    }

    public void setWaveCount(int count) {
        if (count > 0) {
            barCount = count;
            requestLayout();
        }
    }

    public void setSpacingRatio(float ratio) {
        if (ratio > 0 && ratio < 1) {
            spacingRatio = ratio;
            requestLayout();
        }
    }

    public void setBarWidthRatio(float ratio) {
        if (ratio > 0 && ratio < 1) {
            barWidthRatio = ratio;
            requestLayout();
        }
    }

    // 重新显示时继续播放动画
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!animator.isStarted()) animator.start();
    }

    // 离开窗口时停止动画
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }
}
