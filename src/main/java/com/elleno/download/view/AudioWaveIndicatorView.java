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
import listeners.BarHeightUpdateListener;

public class AudioWaveIndicatorView extends View {
    private static final int BAR_COUNT = 5; // 条形数量
    public static final int DEFAULT_INDEX = 0;

    // 成员变量
    public final float[] barHeights = new float[BAR_COUNT]; // 每条条形的高度
    public final ValueAnimator[] animators = new ValueAnimator[BAR_COUNT]; // 每条条形的动画
    public final Paint paint;
    public float barWidth; // 每条条形的宽度
    public float barSpacing; // 条形之间的间距
    public boolean playing = false;
    public int barColor = Color.WHITE;
    // 动画参数
    public final Random random = new Random();

    public AudioWaveIndicatorView(Context context) {
        this(context, null);
    }

    public AudioWaveIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(barColor);
        paint.setStyle(Paint.Style.FILL);


        // 初始化条形高度
        for (int i = 0; i < BAR_COUNT; i++) {
            barHeights[i] = getRandomHeight();
        }
    }

    // 生成随机高度
    private float getRandomHeight() {
        return 0.2f + random.nextFloat() * 0.6f;
    }

    // dp转px
    public final int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 未播放状态不绘制
        if (!playing) return;

        // 绘制条形
        float centerY = getHeight() / 2f;
        float startX = getPaddingLeft();

        for (int i = 0; i < BAR_COUNT; i++) {
            // 计算条形高度
            float height = barHeights[i] * getHeight() / 2 / 2;

            // 绘制上半部分
            canvas.drawRect(startX, centerY - height, startX + barWidth, centerY, paint);
            // 绘制下半部分（对称）
            canvas.drawRect(startX, centerY, startX + barWidth, centerY + height, paint);

            // 移动到下一个位置
            startX += barWidth + barSpacing;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 默认推荐尺寸(dp)
        int defaultWidth = dpToPx(30);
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
        barSpacing = dpToPx(2); // 设置条形间距
        float totalSpacing = barSpacing * (BAR_COUNT - 1); // 总间距
        float contentWidth = w - getPaddingLeft() - getPaddingRight(); // 内容宽度
        barWidth = (contentWidth - totalSpacing) / BAR_COUNT; // 计算每条条形的宽度
    }

    /**
     * 设置条形颜色
     *
     * @param color 颜色值
     */
    public void setBarColor(int color) {
        barColor = color;
        paint.setColor(color);
        invalidate();
    }

    /**
     * 设置是否播放状态
     * 如果状态没有变化，则不会做任何事情
     * 开始播放时为每条条形创建动画，并按位置错开启动时间
     *
     * @param playing 是否播放
     */
    public void setPlaying(boolean playing) {
        if (this.playing == playing) return;

        this.playing = playing;

        if (playing) {
            // 取消所有动画
            for (ValueAnimator animator : animators) {
                if (animator != null) {
                    animator.cancel();
                }
            }


            // 创建新的动画
            for (int i = 0; i < BAR_COUNT; i++) {
                animators[i] = ValueAnimator.ofFloat(barHeights[i], getRandomHeight());
                animators[i].setDuration(300);
                AnimatorDefaults.apply(animators[i]);
                animators[i].setRepeatCount(ValueAnimator.INFINITE);
                animators[i].setRepeatMode(ValueAnimator.REVERSE);// 反向重复动画

                animators[i].addUpdateListener(new BarHeightUpdateListener(this, i));

                animators[i].setStartDelay(i * 100);
                animators[i].start();
            }
        } else {
            // 取消动画
            for (ValueAnimator animator : animators) {
                if (animator != null) {
                    animator.cancel();
                }
            }
            clearAnimation();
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
