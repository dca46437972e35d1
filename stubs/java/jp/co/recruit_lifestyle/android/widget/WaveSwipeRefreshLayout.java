// Stand-in for jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout (WaveSwipeRefreshLayout
// library), which no Maven registry serves: androidx's SwipeRefreshLayout, with the wave colour on
// the spinner's background and the drop height as how far the spinner comes down.
package jp.co.recruit_lifestyle.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class WaveSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int color) {
        setProgressBackgroundColorSchemeColor(color);
    }

    public void setMaxDropHeight(int dropHeight) {
        setProgressViewEndTarget(false, dropHeight);
    }
}
