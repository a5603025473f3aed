/*
 * Popup on a transparent theme that spans the full display width, wraps its content height, dims
 * what lies behind to 60% and closes on an outside touch.
 */
package com.dallanor.rtbuy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.dallanor.rtbuy.R;

public class MyPopDialog2 extends Dialog
{
	public MyPopDialog2(Context context, int resLayout)
	{
		super(context, R.style.ThemeTransparent);
		setContentView(resLayout);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.dimAmount = 0.6f;
		// Bottom gravity plus full width makes the dialog a sheet along the lower edge of the
		// screen.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setAttributes(lp);

	}

}
