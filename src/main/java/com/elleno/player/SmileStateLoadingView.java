/*
 * Draws a cartoon face with a caption under it and animates it while loading: the mouth opens and
 * closes and the eyes blink. The constructor reads styled attributes into colors and texts, then
 * builds the paints and two animators. onSizeChanged derives every piece of geometry from the view
 * size. onDraw combines that geometry with mouthProgress and blinkProgress, which the loading
 * animator's listener writes, and with state, which selects the eye height, mouth shape and
 * caption. Attaching starts the loading animation while state is normal, and detaching cancels
 * both animators.
 */
package com.elleno.player;

import anim.AnimatorUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 加载动画
 */
public class SmileStateLoadingView extends View {
    /**
     * Any other value of state makes onDraw raise the eyes less, draw the lower frown-style mouth
     * and show failedText.
     */
    public static final int STATE_NORMAL = 0;
    // 大小
    public int viewWidth;
    // 属性
    public int faceColor, eyeColor, mouthColor, textColor;
    public String loadingText, failedText;
    public float textSize;
    // 变量
    public float centerY, faceRadius, eyeRadius, eyeOffsetX, eyeLift, mouthWidth, mouthCurve, textBaseline;
    /**
     * Runs from 0 (mouth closed) to 1 (fully open) and is rewritten on every loading-animator
     * frame.
     */
    public float mouthProgress = 0f;
    // 眨眼动画变量
    public float blinkProgress = 0f;
    // 画笔
    public final Paint facePaint, eyePaint, mouthPaint, textPaint;
    // 动画
    public final ValueAnimator loadingAnimator, failedAnimator;
    // 加载失败相关
    public float textOffsetY = 0f;
    /**
     * Read by onAttachedToWindow and onDraw, so changing it alters both the animation start and
     * the drawn face.
     */
    public int state = STATE_NORMAL;

    public SmileStateLoadingView(Context context) {
        this(context, null);
    }

    public SmileStateLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmileStateLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmileStateLoadingView);
        faceColor = ta.getColor(R.styleable.SmileStateLoadingView_faceColor, Color.WHITE);
        eyeColor = ta.getColor(R.styleable.SmileStateLoadingView_eyeColor, Color.BLACK);
        mouthColor = ta.getColor(R.styleable.SmileStateLoadingView_mouthColor, Color.BLACK);
        textColor = ta.getColor(R.styleable.SmileStateLoadingView_textColor, Color.BLACK);
        // The fallback is 14sp converted to whole pixels with rounding; for example, a
        // scaledDensity of 2 gives 28.5, which truncates to 28.
        textSize = ta.getDimensionPixelSize(R.styleable.SmileStateLoadingView_textSize, (int) (14 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f));
        loadingText = ta.getString(R.styleable.SmileStateLoadingView_loadingText);
        failedText = ta.getString(R.styleable.SmileStateLoadingView_failedText);
        ta.recycle();
        // getString returns null when the attribute is absent, so the built-in captions keep
        // drawText from receiving null.
        if (loadingText == null) {
            loadingText = "加载中...";
        }
        if (failedText == null) {
            failedText = "加载失败";
        }

        // 初始化画笔
        facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        facePaint.setStyle(Paint.Style.FILL);
        facePaint.setColor(faceColor);
        // 添加阴影效果
        facePaint.setShadowLayer(6, 0, 2, Color.parseColor("#80000000"));

        eyePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eyePaint.setStyle(Paint.Style.FILL);
        eyePaint.setColor(eyeColor);

        mouthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mouthPaint.setStyle(Paint.Style.STROKE);
        // A 3dp stroke rounded to whole pixels, e.g. density 2.75 gives 8.75, which becomes 8.
        mouthPaint.setStrokeWidth((int) (3 * getContext().getResources().getDisplayMetrics().density + 0.5f));
        mouthPaint.setColor(mouthColor);
        mouthPaint.setStrokeCap(Paint.Cap.ROUND); // 让嘴巴带圆角

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 加载动画（嘴巴开合+眨眼）
        loadingAnimator = ValueAnimator.ofFloat(0f, 1f);
        loadingAnimator.setDuration(2000);
        // Repeats without end, so it only stops through cancelAnimators.
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorUtils.setup(loadingAnimator);
        // Maps each 0..1 cycle to mouth and blink values. For example, 0.4 gives mouthProgress
        // (0.4-0.3)/0.2 = 0.5, and 0.65 gives 1-(0.15/0.3) = 0.5. The blink window 0.46..0.54 is
        // centred on the mouth's widest point at 0.5, where sin(0.5π) = 1 closes the eyes fully;
        // both window edges give 0.
        loadingAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();

            // 嘴巴开合：0~0.3不变，0.3~0.5开口，0.5~0.8闭合，0.8~1不变
            if (value >= 0.3f && value <= 0.5f) {
                // 开口过程
                mouthProgress = (value - 0.3f) / 0.2f;
            } else if (value > 0.5f && value <= 0.8f) {
                // 闭合过程
                mouthProgress = 1f - (value - 0.5f) / 0.3f;
            } else {
                mouthProgress = 0f;
            }

            // 眨眼逻辑：严格对应0-1的动画区间，平滑过渡
            if (value >= 0.46f && value <= 0.54f) {
                // 闭眼阶段（0.46-0.54）
                float blinkTiming = (value - 0.46f) / (0.54f - 0.46f);
                // 使用正弦曲线平滑闭眼
                blinkProgress = (float) Math.sin(blinkTiming * Math.PI);
            } else {
                // 睁眼或其他阶段
                blinkProgress = 0f;
            }

            // Without this the new progress values would not be painted until something else
            // triggered a redraw.
            invalidate();
        });

        // 加载失败动画
        failedAnimator = ValueAnimator.ofFloat(0f, 1f);
        failedAnimator.setDuration(500);
        AnimatorUtils.setup(failedAnimator);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRunning check keeps a re-attach from restarting a cycle that is already in
        // progress.
        if (state == STATE_NORMAL && loadingAnimator != null && !loadingAnimator.isRunning()) {
            loadingAnimator.start();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimators();
    }

    /**
     * Listeners on failedAnimator are cleared only when it is cancelled mid-run.
     */
    public final void cancelAnimators() {
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
            loadingAnimator.cancel();
        }
        if (failedAnimator != null && failedAnimator.isRunning()) {
            failedAnimator.cancel();
            failedAnimator.removeAllListeners();
            failedAnimator.removeAllUpdateListeners();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = viewWidth / 2f;

        // 绘制脸（带阴影）
        canvas.drawCircle(centerX, centerY, faceRadius, facePaint);

        // 绘制眼睛
        float eyeY = centerY - (state == STATE_NORMAL ? eyeLift : eyeLift / 2);
        float leftEyeX = centerX - eyeOffsetX;
        float rightEyeX = centerX + eyeOffsetX;
        // A blinkProgress of 1 gives 0, which is clamped to 0.2, so a closed eye is squashed to a
        // fifth of its height and never disappears.
        float eyeScale = 1f - blinkProgress;
        if (eyeScale < 0.2f) eyeScale = 0.2f;
        // 左眼
        canvas.save();
        // Scaling about the eye's own centre squashes it vertically in place instead of moving it
        // toward the canvas origin.
        canvas.scale(1, eyeScale, leftEyeX, eyeY);
        canvas.drawCircle(leftEyeX, eyeY, eyeRadius, eyePaint);
        canvas.restore();
        // 右眼
        canvas.save();
        canvas.scale(1, eyeScale, rightEyeX, eyeY);
        canvas.drawCircle(rightEyeX, eyeY, eyeRadius, eyePaint);
        canvas.restore();

        // 绘制嘴巴
        Path mouthPath = new Path();
        float mouthStartX = centerX - mouthWidth / 2f;
        float mouthEndX = centerX + mouthWidth / 2f;

        if (state == STATE_NORMAL) {
            // 正常状态：张口闭口变化
            float mouthStartY = centerY + faceRadius * 0.1f;
            // 当mouthProgress=1时嘴巴完全打开，=0时完全闭合
            float mouthContY = centerY + mouthCurve * (1 - mouthProgress * 1.5f);
            mouthPath.moveTo(mouthStartX, mouthStartY);
            mouthPath.quadTo(centerX, mouthContY, mouthEndX, mouthStartY);
        } else {
            // 加载失败状态：苦笑
            float mouthStartY = centerY + faceRadius * 0.2f;
            // Endpoints sit lower, at 0.2r, and a growing mouthProgress pushes the control point
            // further down, e.g. 0 gives centerY+0.3r and 1 gives centerY+0.75r.
            float mouthContY = centerY + mouthCurve * (1 + mouthProgress * 1.5f);
            mouthPath.moveTo(mouthStartX, mouthStartY);
            mouthPath.quadTo(centerX, mouthContY, mouthEndX, mouthStartY);
        }
        canvas.drawPath(mouthPath, mouthPaint);

        // 绘制文字
        String text = state == STATE_NORMAL ? loadingText : failedText;
        // The CENTER text alignment set in the constructor makes centerX the middle of the
        // caption, and textOffsetY shifts it vertically.
        canvas.drawText(text, centerX, textBaseline + textOffsetY, textPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Both AT_MOST and UNSPECIFIED fall back to a fixed 120dp, so a parent's AT_MOST limit is
        // not applied here.
        int w = (widthMode != MeasureSpec.EXACTLY) ? (int) (120 * getContext().getResources().getDisplayMetrics().density + 0.5f) : widthSize;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int h = (heightMode != MeasureSpec.EXACTLY) ? (int) (120 * getContext().getResources().getDisplayMetrics().density + 0.5f) : heightSize;

        setMeasuredDimension(w, h);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        // The top 70% holds the face and the bottom 30% holds the caption. For w = h = 300:
        // availableHeight is 210, faceRadius is 73.5 and centerY is 105.
        float availableHeight = h * 0.7f;
        float baseSize = Math.min(w, availableHeight);
        faceRadius = baseSize * 0.35f;
        centerY = availableHeight / 2;
        eyeRadius = faceRadius * 0.12f;
        eyeOffsetX = faceRadius * 0.35f;
        eyeLift = faceRadius * 0.2f;
        mouthWidth = faceRadius * 0.6f;
        mouthCurve = faceRadius * 0.3f;
        // Places the baseline at the middle of the caption band plus a third of the text size,
        // which roughly centres the glyphs; for h = 300 that is 210 + 45 + textSize/3.
        textBaseline = textSize / 3 + ((h * 0.3f) / 2 + availableHeight);
    }

    public void setFaceColor(int faceColor) {
        this.faceColor = faceColor;
        facePaint.setColor(faceColor);
        invalidate();
    }

    public void setEyeColor(int eyeColor) {
        this.eyeColor = eyeColor;
        eyePaint.setColor(eyeColor);
        invalidate();
    }

    public void setMouthColor(int mouthColor) {
        this.mouthColor = mouthColor;
        mouthPaint.setColor(mouthColor);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setTextSize(int sp) {
        // Takes sp and stores rounded pixels, the same conversion as the constructor's default;
        // textBaseline keeps the value computed in the last onSizeChanged.
        this.textSize = (int) (sp * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
        textPaint.setTextSize(this.textSize);
        invalidate();
    }

    public void setLoadingText(String loadingText) {
        // Which caption onDraw shows depends on state, so this change is only visible while state
        // is normal.
        this.loadingText = loadingText;
        invalidate();
    }

    public void setFailedText(String failedText) {
        this.failedText = failedText;
        invalidate();
    }
}
