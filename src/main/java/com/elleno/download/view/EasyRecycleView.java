package com.elleno.download.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.interfaces.ScrollController;

public class EasyRecycleView extends RecyclerView implements ScrollController {
    public boolean scrollLocked = false;

    public EasyRecycleView(@NonNull Context context) {
        super(context);
    }

    public EasyRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        if (scrollLocked) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public int getScrollDistance() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) getLayoutManager();
        View firstVisibleItem = getChildAt(0);
        return (mLayoutManager.findFirstVisibleItemPosition() + 1) * firstVisibleItem.getHeight() - mLayoutManager.getDecoratedBottom(firstVisibleItem);
    }

    @Override
    public final boolean isCanScroll() {
        if (canScrollVertically(1)) {
            return true;
        } else return canScrollVertically(-1);
    }

    @Override
    public final void lockScroll(boolean scrollLocked) {
        this.scrollLocked = scrollLocked;
    }

    @Override
    public final boolean isLockScroll() {
        return scrollLocked;
    }
}
