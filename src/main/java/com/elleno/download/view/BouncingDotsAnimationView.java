package com.elleno.download.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import anim.AnimatorDefaults;
import listeners.DotBounceUpdateListener;

public class BouncingDotsAnimationView extends View {

    public static final int DEFAULT_INDEX = 0;

    public float dotSize; // 点的直径
    public float dotSpacing; // 点之间的间隔
    public final float[] dotOffsets = new float[5]; // 每个点的Y轴偏移量
    public final ValueAnimator[] animators = new ValueAnimator[5]; // 每个点的动画
    public int dotColor = Color.WHITE;
    public final Paint paint;
    public boolean playing = false;
    public final Random random = new Random();

    public BouncingDotsAnimationView(Context context) {
        this(context, null);
    }

    public BouncingDotsAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BouncingDotsAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dotColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true); // 启用抗锯齿


        // 初始化点的偏移量
        for (int i = 0; i < 5; i++) {
            dotOffsets[i] = getRandomHeight();
        }
    }

    private float getRandomHeight() {
        return 0.2f + random.nextFloat() * 0.6f;
    }

    public final int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!playing) {
            return;
        }

        float centerY = getHeight() / 2f; // 垂直居中
        float startX = getPaddingLeft() + dotSize / 2f; // 第一个点的中心X坐标

        for (int i = 0; i < 5; i++) {
            // 计算Y轴位置（基于偏移量）
            float offset = dotOffsets[i] * getHeight() / 4f;
            float y = centerY - offset;

            // 绘制圆点
            canvas.drawCircle(startX, y, dotSize / 2f, paint);

            // 移动到下一个点的位置
            startX += dotSize + dotSpacing;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 默认推荐尺寸(dp)
        int defaultWidth = dpToPx(32);
        int defaultHeight = dpToPx(20);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int measuredWidth;

        // 确定实际测量的宽度
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = Math.min(defaultWidth, widthSize);
        } else {
            measuredWidth = defaultWidth;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int measuredHeight;

        // 确定实际测量的高度
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(defaultHeight, heightSize);
        } else {
            measuredHeight = defaultHeight;
        }

        // 设置测量尺寸
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        dotSpacing = dpToPx(2); // 点之间的间隔
        float totalSpacing = dotSpacing * 4; // 4个间隔
        float contentWidth = w - getPaddingLeft() - getPaddingRight();

        // 计算每个点的大小
        dotSize = (contentWidth - totalSpacing) / 5f;
    }

    // 设置点的颜色
    public void setDotColor(int color) {
        this.dotColor = color;
        paint.setColor(color);
        invalidate();
    }

    public void setPlaying(boolean playing) {
        if (this.playing == playing) {
            return;
        }

        this.playing = playing;

        if (playing) {

            // 取消所有动画
            for (ValueAnimator animator : animators) {
                if (animator != null) {
                    animator.cancel();
                }
            }

            // 为每个点创建独立的上下跳动动画
            for (int i = 0; i < 5; i++) {
                animators[i] = ValueAnimator.ofFloat(0f, 1f);
                animators[i].setDuration(800);
                AnimatorDefaults.apply(animators[i]);
                animators[i].setRepeatCount(ValueAnimator.INFINITE);
                animators[i].setRepeatMode(ValueAnimator.REVERSE);

                animators[i].addUpdateListener(new DotBounceUpdateListener(this, i));

                // 设置延迟开始
                animators[i].setStartDelay(i * 100);
                animators[i].start();
            }
        } else {
            // 停止所有动画
            for (ValueAnimator animator : animators) {
                if (animator != null) {
                    animator.cancel();
                }
            }
            invalidate();
        }

    }

    // 重新显示时继续播放动画
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ValueAnimator animator : animators) {
            if (playing && animator != null && !animator.isStarted()) animator.start();
        }
    }

    // 离开窗口时停止动画
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ValueAnimator animator : animators) {
            if (animator != null) animator.cancel();
        }
    }
}
