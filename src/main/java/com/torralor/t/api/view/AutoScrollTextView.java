/*
 * A TextView that init turns into a single-line marquee no wider than the display. The marquee
 * only runs while the view is selected, so stopScroll halts it by clearing the selection.
 */
package com.torralor.t.api.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 单行滚动显示的文字（个人签名），超出窗口宽度的部分以跑马灯方式滚动
 */
public class AutoScrollTextView extends TextView {

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 按窗口宽度设置为单行跑马灯 */
	public void init(WindowManager windowManager) {
		setSingleLine(true);
		setMaxWidth(windowManager.getDefaultDisplay().getWidth());
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat without end.
		setMarqueeRepeatLimit(-1);
	}

	/** 停止滚动 */
	public void stopScroll() {
		setSelected(false);
	}
}
