/*
 * A Button that wraps whatever click listener it is given in its own countListener. The wrapper
 * runs that listener first; then, if stateClick is set and the button is still enabled, it starts
 * a CountDownTimer that disables the button and shows the remaining seconds. The wrapper reads
 * userListener at click time, so replacing the listener later needs no rewiring. The timer is the
 * state shared by startCount, its callbacks and onDetachedFromWindow.
 */
package com.ixdelix.controller.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 倒计时按钮(获取验证码). After a click, once setStateClick(true) has been called, it is disabled
 * for setLenght milliseconds and shows "N秒后重新获取" (N + textAfter); then it is enabled again
 * and shows textBefore. The listener set with setOnClickListener runs first, so it may call
 * setStateClick to decide whether this click starts the count.
 */
public class CountButton extends Button {

	private static final long INTERVAL = 1000;

	private String textBefore = "获取验证码";
	private String textAfter = "秒后重新获取";
	private long lenght = 60 * 1000;
	private boolean stateClick = false;
	/**
	 * The activity's listener. No initializer: View's constructor may set it (android:onClick)
	 * before the fields of this class are initialized.
	 */
	private OnClickListener userListener;
	private CountDownTimer timer;

	public CountButton(Context context) {
		super(context);
		super.setOnClickListener(countListener());
	}

	public CountButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// If android:onClick made the View constructor call the overridden setOnClickListener, the
		// wrapper is already installed and the user listener kept, so installing it again is
		// skipped.
		if (userListener == null)
			super.setOnClickListener(countListener());
	}

	public CountButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (userListener == null)
			super.setOnClickListener(countListener());
	}

	/**
	 * 倒计时时显示在秒数后的文字
	 */
	public CountButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	/**
	 * 倒计时结束后显示的文字
	 */
	public CountButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		setText(textBefore);
		return this;
	}

	/**
	 * 倒计时时长(毫秒)
	 */
	public CountButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	/**
	 * true: 下次点击后开始倒计时; false: 点击不倒计时
	 */
	public void setStateClick(boolean stateClick) {
		this.stateClick = stateClick;
	}

	/**
	 * The listener is wrapped so the count can start after it has run.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		userListener = l;
		super.setOnClickListener(countListener());
	}

	private OnClickListener countListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userListener != null)
					userListener.onClick(v);
				// isEnabled is checked after the user listener runs, so a listener that disables
				// the button prevents the count.
				if (stateClick && isEnabled())
					startCount();
			}
		};
	}

	private void startCount() {
		// Cancelling an earlier timer keeps two from counting down together and fighting over the
		// text.
		if (timer != null)
			timer.cancel();
		setEnabled(false);
		// Set before the timer starts so the label shows the full count at once; 60000 ms gives
		// (60000+999)/1000 = 60.
		setText((lenght + INTERVAL - 1) / INTERVAL + textAfter);
		timer = new CountDownTimer(lenght, INTERVAL) {

			@Override
			public void onTick(long millisUntilFinished) {
				// 向上取整, 例如 44.9 秒显示 45
				setText((millisUntilFinished + INTERVAL - 1) / INTERVAL + textAfter);
			}

			@Override
			public void onFinish() {
				setEnabled(true);
				setText(textBefore);
			}
		};
		timer.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// 页面关闭时停止计时
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

}
