package com.ixdelix.reserve.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelix.communservice.R;
import com.ixdelix.reserve.base.BaseAdapter;
import com.ixdelix.reserve.bean.DateBean;
import com.ixdelix.reserve.utils.DateUtil;

/**
 * 可预约日期列表: the day and its week name; the chosen day (isChoose) has a highlighted
 * background.
 */
public class DateAdapter extends BaseAdapter<DateBean.Day> {

	/**
	 * 选中和未选中的背景色
	 */
	private static final int COLOR_CHOSEN = 0xFFBBDEFB;
	private static final int COLOR_NORMAL = 0xFFFFFFFF;

	public DateAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			// A row is inflated and looked up only when no recycled view is passed in; later binds
			// reuse the holder stored in the tag.
			convertView = mInflater.inflate(R.layout.listitem_date, null);
			holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		DateBean.Day day = getItem(position);
		// Shows the day, two spaces, then its week name. For example, a day that
		// getWeekIdOfDateStr maps to 1 shows "<day>  星期一", and a day that cannot be parsed maps to
		// 0 and shows 星期日.
		holder.tv_day.setText(day.day + "  " + DateUtil.WEEK_DAYS[DateUtil.getWeekIdOfDateStr(day.day)]);
		// The color is set on every bind, chosen or not, because a recycled row may still carry
		// the previous row's highlight.
		convertView.setBackgroundColor(day.isChoose ? COLOR_CHOSEN : COLOR_NORMAL);

		return convertView;
	}

	public class ViewHolder {
		public TextView tv_day = null;
	}

}
