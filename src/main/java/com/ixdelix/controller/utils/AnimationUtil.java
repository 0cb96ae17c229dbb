/*
 * Builds fade-in AlphaAnimation objects for a caller to run on a view.
 */
package com.ixdelix.controller.utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;

/**
 * 点击时的渐变动画
 */
public class AnimationUtil {

	private Context context = null;

	public AnimationUtil(Context context) {
		this.context = context;
	}

	/**
	 * 透明度从 10% 渐变到不透明
	 * 
	 * @param context
	 * @param seconds 动画时长(秒)
	 */
	public AlphaAnimation getAlphaAnimation(Context context, int seconds) {
		AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
		// The 1000L makes the product a long, so large second values do not overflow int; for
		// example, 2 gives 2000 ms.
		anim.setDuration(seconds * 1000L);
		return anim;
	}

}
