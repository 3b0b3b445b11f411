package com.jalnolia.diyview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.garvodex.cn.R;

/**
 * Loading dialog showing layout_loading. Screens show it on the main thread and dismiss it from
 * the main thread or from worker threads; a dismiss from a worker thread is posted to the main
 * looper.
 */
public class LoadingView {
	private final Dialog dialog;
	/**
	 * Bound to the main looper, whichever thread builds the view.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public LoadingView(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_loading);
		// The transparent background leaves only layout_loading visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/** 显示加载框 */
	public void showView() {
		dialog.show();
	}

	/** 关闭加载框, 可在任意线程调用 */
	public void dismissView() {
		Runnable dismiss = new Runnable() {
			@Override
			public void run() {
				// Dismissing an already closed dialog does nothing, so repeated calls are
				// harmless.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		};
		// On the main thread the dialog closes before this method returns; from any other thread
		// it closes later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dismiss.run();
		} else {
			mainHandler.post(dismiss);
		}
	}
}
