/*
 * Stacks one ImageView per adapter item in a frame, keeps only the current one visible, and shows
 * a tips text in the bottom right corner. A main-thread timer advances the picture.
 * notifyDataHasChanged reads the adapter, so setBannerAdapter must be called before it. position
 * is shared by the timer, showPage and the click listener, so a click reports the item that is on
 * screen.
 */
package com.melmelia.sdk.p.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the adapter's items one at a time, moving on every SCROLL_DELAY ms.
 */
public class Banner extends FrameLayout {
    public static final int SCROLL_DELAY = 3000;

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout pages;
    private final TextView tips;
    private BannerAdapter mAdapter;
    private OnBannerItemClickListener listener;
    private int position;

    /**
     * Wraps from the last picture to the first: with 3 pictures, position 2 gives (2 + 1) % 3 = 0.
     * The runnable posts itself again, so it keeps running until pauseScroll removes it.
     */
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            showPage((position + 1) % pages.getChildCount());
            handler.postDelayed(this, SCROLL_DELAY);
        }
    };

    public Banner(Context context) {
        super(context);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tips = new TextView(context);
        addView(tips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        // The whole banner takes the click, not each picture.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void setBannerAdapter(BannerAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds one picture per item, shows the first and starts scrolling when there are several.
     */
    @SuppressWarnings("unchecked")
    public void notifyDataHasChanged() {
        // Removing pending scrolls first keeps a repeated rebuild from leaving two timers posted.
        pauseScroll();
        pages.removeAllViews();
        for (Object data : mAdapter.datas) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mAdapter.bindImage(imageView, data);
            pages.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (pages.getChildCount() > 0) {
            showPage(0);
        }
        // A single picture is shown without starting the timer.
        if (pages.getChildCount() > 1) {
            handler.postDelayed(scroll, SCROLL_DELAY);
        }
    }

    public void pauseScroll() {
        handler.removeCallbacks(scroll);
    }

    @SuppressWarnings("unchecked")
    private void showPage(int index) {
        position = index;
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        // The tips come from datas at the same index, which relies on the children having been
        // added in list order.
        mAdapter.bindTips(tips, mAdapter.datas.get(index));
    }
}
