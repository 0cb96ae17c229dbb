/*
 * GridView whose height is measured to fit every row.
 */
package com.ixdelix.controller.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在 ScrollView 中显示全部行的 GridView: it measures itself to its full height instead of
 * scrolling.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度取最大值, 让所有行都显示出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to fit
		// the remaining 30. AT_MOST with that size lets GridView add up all row heights.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
