package com.elleno.download.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elleno.download.R;

import listeners.ActionClickListener;

public class DownloadActionButton extends View {

    public int progress = 0;                // 进度值
    public int state = 0; // 当前状态
    public Drawable icon;         // 当前图标
    public Paint ringPaint;       // 圆环画笔
    public Paint progressPaint;   // 进度画笔
    public TextPaint textPaint;   // 文字画笔
    public View.OnClickListener clickListener;


    public DownloadActionButton(Context context) {
        super(context);
        initView();
    }

    public DownloadActionButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DownloadActionButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // 初始化灰色圆环（背景）
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(Color.LTGRAY);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4);

        // 初始化进度圆环
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4);


        // 初始化文字画笔
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 初始化图标
        updateIcon();

        // 设置点击监听
        super.setOnClickListener(new ActionClickListener(this));
    }

    // 更新图标
    public final void updateIcon() {
        switch (state) {
            case 0: // 初始准备
                icon = ContextCompat.getDrawable(getContext(), 2131231069);
                break;
            case 1: // 下载中
                icon = ContextCompat.getDrawable(getContext(), 2131231259);
                break;
            case 2: // 暂停下载
                icon = ContextCompat.getDrawable(getContext(), 2131231260);
                break;
            case 3: // 下载失败
                icon = ContextCompat.getDrawable(getContext(), 2131231258);
                break;
            case 4: // 下载完成
                icon = ContextCompat.getDrawable(getContext(), 2131231261);
                break;
        }

        // 设置图标颜色
        if (icon != null) {
            icon.setTint(ContextCompat.getColor(getContext(), R.color.white));
        }
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        float centerX = width / 2f;
        float centerY = height / 2f;
        float radius = Math.min(width, height) / 2f - ringPaint.getStrokeWidth();

        // 绘制灰色背景圆环
        canvas.drawCircle(centerX, centerY, radius, ringPaint);

        // 下载中时绘制进度圆环
        if (state == 1 && progress > 0) {
            canvas.drawArc(
                    centerX - radius, centerY - radius,
                    centerX + radius, centerY + radius,
                    -90,
                    (float) progress / 100 * 360,
                    false,
                    progressPaint
            );
        }

        // 绘制图标 (居中)
        if (icon != null) {
            int iconSize = (int) (radius * 1.2f); // 图标边长为半径的 1.2 倍
            int left = (int) centerX - iconSize / 2;
            int top = (int) centerY - iconSize / 2;
            int right = (int) centerX + iconSize / 2;
            int bottom = (int) centerY + iconSize / 2;
            icon.setBounds(left, top, right, bottom);
            icon.draw(canvas);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec)
        );
        setMeasuredDimension(size, size);
    }

    // 设置进度
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate(); // 触发重绘
    }

    /**
     * 设置组件状态
     * @param state 包含的状态
     *              0 初始准备
     *              1 下载中
     *              2 暂停下载
     *              3 下载失败
     *              4 下载完成
     */
    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            updateIcon();
            invalidate();
        }
    }


    public void setActionStateForStatus(int status) {

        switch (status) {
            case 0:// 下载等待
                setState(0);
                break;
            case 1:// 下载中
                setState(1);
                break;
            case 2:// 暂停下载
                setState(2);
                break;
            case 3:// 下载失败
                setState(3);
                break;
            case 4:// 下载成功
                setState(4);
                break;
            default:
                // 其他状态按失败处理
                setState(3);
                break;
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        this.clickListener = l;
    }

}
