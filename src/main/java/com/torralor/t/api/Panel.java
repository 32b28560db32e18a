/*
 * Shows or hides the child with id panelContent as a panel that starts closed once inflation
 * finishes. setOpen is the single switch: it ignores a request for the current state, updates
 * visibility, optionally fades the content in with the set interpolator, and then tells the
 * listener which way the panel moved.
 */
package com.torralor.t.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * 滑动面板：布局中的 panelContent 为面板内容，打开时显示，关闭时隐藏
 */
public class Panel extends LinearLayout {

	/** 面板打开、关闭时的回调 */
	public interface OnPanelListener {
		public void onPanelClosed(Panel panel);
		public void onPanelOpened(Panel panel);
	}

	/**
	 * Resolved in onFinishInflate, so setOpen must not run before inflation has finished.
	 */
	private View mContent;
	private boolean mOpen = false;
	private OnPanelListener panelListener;
	private Interpolator mInterpolator;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContent = findViewById(R.id.panelContent);
		mContent.setVisibility(mOpen ? VISIBLE : GONE);
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	public void setInterpolator(Interpolator i) {
		mInterpolator = i;
	}

	public boolean isOpen() {
		return mOpen;
	}

	/** 打开或关闭面板；animate 为真时用插值器过渡 */
	public void setOpen(boolean open, boolean animate) {
		// A repeated call with the same state returns here, so the listener never receives two
		// events in a row for one state.
		if (open == mOpen) {
			return;
		}
		mOpen = open;
		mContent.setVisibility(open ? VISIBLE : GONE);
		if (animate && mInterpolator != null) {
			mContent.setAlpha(0f);
			mContent.animate().alpha(1f).setInterpolator(mInterpolator);
		}
		if (panelListener != null) {
			if (open) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
	}
}
