package com.elleno.download.view;

import listeners.NoteUpdateListener;

import animators.AnimatorUtils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import strings.ResourceStrings;

import java.util.ArrayList;
import java.util.Random;

public class MusicNoteAnimationView extends View {
    // 实例属性
    public final ArrayList<NoteParticle> notes = new ArrayList<>();
    public final Random random = new Random();
    public boolean playing = false;
    public int noteColor = Color.WHITE; // 白色
    public int circleColor = Color.parseColor(ResourceStrings.get("", ""));
    public final Paint notePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint circlePaint;
    public final Path notePath;
    public float centerX;
    public float centerY;
    public float radius;
    public ValueAnimator playAnimator;

    public MusicNoteAnimationView(Context context) {
        this(context, null);
    }

    public MusicNoteAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicNoteAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        notePaint.setColor(noteColor);
        notePaint.setStyle(Paint.Style.FILL);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
        this.notePath = new Path();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = Math.round(40 * getContext().getResources().getDisplayMetrics().density);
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

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        radius = w / 4f;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!playing) return;
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        synchronized (notes) {
            for (NoteParticle note : notes) {
                drawNote(canvas, note);
            }
        }
    }

    @SuppressLint("DrawAllocation")
    public final void drawNote(Canvas canvas, NoteParticle note) {
        canvas.save();
        canvas.translate(note.posX, note.posY);
        canvas.rotate(note.rotation);
        canvas.scale(note.scale, note.scale);

        // 不要每次 new Path()，用成员 path，避免频繁对象创建
        notePath.reset();
        // 椭圆头
        notePath.addOval(-5, -8, 5, 8, Path.Direction.CW);
        // 符干
        notePath.moveTo(3, 8);
        notePath.lineTo(3, -15);
        // 符尾
        notePath.cubicTo(3, -15, 8, -18, 12, -12);
        notePath.cubicTo(16, -6, 10, 0, 10, 0);
        canvas.drawPath(notePath, notePaint);
        canvas.restore();
    }

    public void setNoteColor(int color) {
        this.noteColor = color;
        notePaint.setColor(color);
        invalidate();
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
        circlePaint.setColor(color);
        invalidate();
    }

    public void setPlaying(boolean isPlaying) {
        if (playing == isPlaying) return;
        playing = isPlaying;
        if (playing) {
            // 清理动画
            clearNotes();
            // 清空音符
            synchronized (notes) {
                notes.clear();
            }
            playAnimator = ValueAnimator.ofFloat(0f, 1f);
            playAnimator.setDuration(2000);
            AnimatorUtils.configure(playAnimator);
            playAnimator.setRepeatCount(ValueAnimator.INFINITE);
            playAnimator.addUpdateListener(new NoteUpdateListener(this,0));
            playAnimator.start();
            invalidate();
        } else {
            // 清理动画
            clearNotes();
        }
    }

    public final void clearNotes() {
        if (playAnimator != null) {
            playAnimator.cancel();
            playAnimator = null;
        }
        synchronized (notes) {
            for (NoteParticle note : notes) {
                if (note.animator != null) note.animator.cancel();
            }
            notes.clear();
        }
        invalidate();
    }

    public static final class NoteParticle {
        public float posX;
        public float posY;
        public float rotation;
        public float scale;
        public ValueAnimator animator;
    }

    // 重新显示时继续播放动画
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing && playAnimator != null && !playAnimator.isStarted()) playAnimator.start();
    }

    // 离开窗口时停止动画
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playAnimator != null) playAnimator.cancel();
    }
}
