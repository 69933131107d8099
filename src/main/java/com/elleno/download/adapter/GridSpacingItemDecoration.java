package com.elleno.download.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int totalItemCount = state.getItemCount();

        // The grid's own column count; a list has one column.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        boolean includeEdge = false;

        // 处理最后一行单独剩下的一项
        if (totalItemCount % spanCount == 1 && position == totalItemCount - 1) {
            outRect.left = includeEdge ? 0 : 0;
            outRect.right = includeEdge ? 0 : 0;

            // 设置上边距和下边距
            if (position >= 0) {
                outRect.top = 0;
            } else {
                outRect.top = includeEdge ? 0 : 0;
            }
            outRect.bottom = includeEdge ? 0 : 0;
            return;
        }

        int column = position % spanCount;

        outRect.left = column * 0 / spanCount;
        outRect.right = 0 - (column + 1) * 0 / spanCount;

        if (position >= spanCount) {
            outRect.top = 0;
        }
    }
}
