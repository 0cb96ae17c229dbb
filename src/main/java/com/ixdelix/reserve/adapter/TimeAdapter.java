/*
 * Binds TimeBean slots to single-line rows showing the slot text. It inflates listitem_time only
 * when no recycled view is given, and reuses the ViewHolder kept in the tag. It also paints each
 * row with the chosen or normal background according to the bean's isChoose flag.
 */
package com.ixdelix.reserve.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelix.communservice.R;
import com.ixdelix.reserve.base.BaseAdapter;
import com.ixdelix.reserve.bean.TimeBean;

/**
 * 可预约时间段列表: one slot ("HH:mm-HH:mm") per row; the chosen slot (isChoose) has a
 * highlighted background.
 */
public class TimeAdapter extends BaseAdapter<TimeBean> {

	/**
	 * 选中和未选中的背景色
	 */
	private static final int COLOR_CHOSEN = 0xFFBBDEFB;
	private static final int COLOR_NORMAL = 0xFFFFFFFF;

	public TimeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.listitem_time, null);
			holder.tv_slot = (TextView) convertView.findViewById(R.id.tv_slot);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		TimeBean bean = getItem(position);
		// bean.time is shown as given; this adapter does not check its "HH:mm-HH:mm" form.
		holder.tv_slot.setText(bean.time);
		// Both colors are always written, so a recycled row cannot keep a stale highlight.
		convertView.setBackgroundColor(bean.isChoose ? COLOR_CHOSEN : COLOR_NORMAL);

		return convertView;
	}

	public class ViewHolder {
		public TextView tv_slot = null;
	}

}
