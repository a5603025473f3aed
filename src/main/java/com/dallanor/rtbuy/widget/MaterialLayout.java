/*
 * A LinearLayout that makes itself clickable when inflated from XML, so the row takes press state
 * and click listeners without a clickable attribute.
 */
package com.dallanor.rtbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可点击的一行（客服电话对话框中的拨号行）
 */
public class MaterialLayout extends LinearLayout {

	public MaterialLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}
}
