package com.elleno.download.view;

import tasks.RemoveViewRunnable;
import tasks.ViewLayoutRunnable;

import listeners.AdLoadCallback;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import strings.ResourceStrings;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public class GridBannerAdView extends FrameLayout {
    static {
        ResourceStrings.get("", "");
    }

    public GridBannerAdView(Context context) {
        super(context);
        initAdView();
    }

    public final int defaultWidth = 160;
    public final int defaultHeight = 80;

    public TTAdNative adNative;
    public ArrayList<String> adCodeIds;
    public int columnCount = 1; // 允许一行显示的广告数，默认为1
    public final int horizontalSpacing = 10; // 横向间距，dp单位
    public final int verticalSpacing = 10; // 纵向间距，dp单位
    public boolean laidOut = false;
    public final ArrayList<AdSlot> deferredSlots = new ArrayList<>();
    public int containerWidth = 0; // 存储容器宽度

    public GridBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdView();
    }
    public final void initAdView() {
        // 创建TTAdNative对象，用于加载广告
        adNative = TTAdSdk.getAdManager().createAdNative(getContext());
        adCodeIds = new ArrayList<>();
        
        // 添加全局布局监听器获取容器宽度
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getWidth() > 0) {
                    containerWidth = getWidth();
                    laidOut = true;
                    ResourceStrings.get("", "");
                    ResourceStrings.get("", "");
                    ResourceStrings.get("", "");
                    updateColumnCount();
                    if (!deferredSlots.isEmpty()) {
                        for (AdSlot slot : deferredSlots) {
                            adNative.loadBannerExpressAd(slot, new AdLoadCallback(GridBannerAdView.this));
                        }
                        deferredSlots.clear();
                    }
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        
        setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    /**
     * 根据容器宽度计算列数
     */
    public final void updateColumnCount() {
        if (containerWidth <= 0) {
            ResourceStrings.get("", "");
            columnCount = 1;
            return;
        }

        // 计算每个item(默认宽度+间距)的总宽度
        int itemTotalWidth = dpToPx(defaultWidth) + dpToPx(horizontalSpacing);
        
        // 计算可容纳的列数
        columnCount = Math.max(1, (containerWidth + dpToPx(horizontalSpacing)) / itemTotalWidth);
        
        ResourceStrings.get("", "");
        ResourceStrings.get("", "");
        ResourceStrings.get("", "");
        ResourceStrings.get("", "");
    }

    public void setAdCodeIds(List<String> adCodeIds) {
        this.adCodeIds.clear();
        this.adCodeIds.addAll(adCodeIds);
        if (laidOut) {
            if (!this.adCodeIds.isEmpty()) {
                updateColumnCount();
                for (String adCodeId : this.adCodeIds) {
                    AdSlot adSlot = buildAdSlot(adCodeId);
                    adNative.loadBannerExpressAd(adSlot, new AdLoadCallback(this));
                }
            }
        } else {
            deferredSlots.clear();
            for (String adCodeId : this.adCodeIds) {
                deferredSlots.add(buildAdSlot(adCodeId));
            }
        }
    }

    public final AdSlot buildAdSlot(String placementId) {
        int acceptedWidth = Math.max(100, defaultWidth);
        int acceptedHeight = Math.max(50, defaultHeight);
        ResourceStrings.get("", "");
        ResourceStrings.get("", "");
        ResourceStrings.get("", "");
        ResourceStrings.get("", "");
        return new AdSlot.Builder()
                .setCodeId(placementId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(acceptedWidth, acceptedHeight)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
    }

    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // 绑定广告的点击和展示等交互事件监听器
    private void setupAdListeners(TTNativeExpressAd ttNativeExpressAd) {
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ResourceStrings.get("", "");
                ResourceStrings.get("", "");
            }

            @Override
            public void onAdShow(View view, int type) {
                ResourceStrings.get("", "");
                ResourceStrings.get("", "");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                ResourceStrings.get("", "");
                ResourceStrings.get("", "");
                ResourceStrings.get("", "");
                if (view != null) {
                    post(new RemoveViewRunnable(1, view));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ResourceStrings.get("", "");
                ResourceStrings.get("", "");
                ResourceStrings.get("", "");
                ResourceStrings.get("", "");
                if (view == null) {
                    ResourceStrings.get("", "");
                    ResourceStrings.get("", "");
                    return;
                }
                
                // 计算广告视图的实际大小
                int adWidth = width <= 0 ? defaultWidth : (int) width;
                int adHeight = height <= 0 ? defaultHeight : (int) height;
                adWidth = dpToPx(adWidth);
                adHeight = dpToPx(adHeight);
                
                // 找到合适的位置放置广告视图
                int itemIndex = getChildCount();
                int row = itemIndex / columnCount;
                int col = itemIndex % columnCount;
                
                // 计算广告视图的位置
                int left = col * (dpToPx(horizontalSpacing) + adWidth);
                int top = row * (dpToPx(verticalSpacing) + adHeight);
                
                // 如果宽度太大，缩小到容器宽度
                int maxWidth = containerWidth;
                if (left + adWidth > maxWidth) {
                    adWidth = maxWidth - left;
                }
                ResourceStrings.get("", "");
                ResourceStrings.get("", "");
                ResourceStrings.get("", "");
                ResourceStrings.get("", "");
                ResourceStrings.get("", "");
                
                // 设置广告视图的大小和位置
                LayoutParams params = new LayoutParams(
                    adWidth,
                    adHeight
                );
                params.leftMargin = left;
                params.topMargin = top;
                view.setLayoutParams(params);
                view.setVisibility(View.VISIBLE);
                post(new ViewLayoutRunnable(2, GridBannerAdView.this, view));
            }
        });
    }
    
    // 绑定Express广告到GridBannerAdView
    public static void bindExpressAd(GridBannerAdView adView, TTNativeExpressAd ad) {
        adView.setupAdListeners(ad);
    }
}
