/*
 * Binds OrgidServiceBean items to service rows. The expand flag lives on each bean and survives
 * row recycling; tapping the name flips it and asks the list to rebind. The 预约 tap is passed to
 * the abstract onItemListener with the row's position, so each screen that uses the adapter
 * subclasses it to decide what happens.
 */
package com.ixdelix.reserve.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelix.communservice.R;
import com.ixdelix.reserve.base.BaseAdapter;
import com.ixdelix.reserve.bean.OrgidServiceBean;

/**
 * 机构下的服务事项: name, window and queue counts, and the 预约 button. Tapping the name shows or
 * hides the service notes (servieInfo). The screen decides what 预约 does in onItemListener.
 */
public abstract class OrgidServiceAdapter extends BaseAdapter<OrgidServiceBean> {

	public OrgidServiceAdapter(Context context) {
		super(context);
	}

	/**
	 * 点击某一行的预约按钮
	 * 
	 * @param position 行号
	 * @param view     被点击的按钮
	 */
	public abstract void onItemListener(int position, View view);

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.listitem_orgid_service, null);
			holder.tv_servicename = (TextView) convertView.findViewById(R.id.tv_servicename);
			holder.tv_serviceCount = (TextView) convertView.findViewById(R.id.tv_serviceCount);
			holder.tv_servieInfo = (TextView) convertView.findViewById(R.id.tv_servieInfo);
			holder.tv_reserve = (TextView) convertView.findViewById(R.id.tv_reserve);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final OrgidServiceBean bean = getItem(position);
		holder.tv_servicename.setText(bean.servicename);
		// Builds one counts line, where each missing value becomes "-". For example, ckNum "3"
		// with the other three null gives "窗口:3  已办:-  等候:-  剩余:-".
		holder.tv_serviceCount.setText("窗口:" + nvl(bean.ckNum) + "  已办:" + nvl(bean.TransactNum)
				+ "  等候:" + nvl(bean.waitNum) + "  剩余:" + nvl(bean.lastNum));

		// 办事说明只在 isShowHelp 为 true 且有内容时显示
		boolean showHelp = bean.isShowHelp && !TextUtils.isEmpty(bean.servieInfo);
		// The text is set even when the notes stay hidden, so a recycled row never shows another
		// item's notes once it is expanded.
		holder.tv_servieInfo.setText(bean.servieInfo);
		holder.tv_servieInfo.setVisibility(showHelp ? View.VISIBLE : View.GONE);

		// Listeners are set on every bind, since a recycled row may show another position.
		holder.tv_servicename.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is flipped on the bean itself rather than the row. notifyDataSetChanged
				// then rebinds every visible row, and showHelp is worked out again from the new
				// value.
				bean.isShowHelp = !bean.isShowHelp;
				notifyDataSetChanged();
			}
		});
		holder.tv_reserve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is final and captured at bind time, so the callback reports the row
				// this view was last bound to.
				onItemListener(position, v);
			}
		});

		return convertView;
	}

	/**
	 * A missing count shows as "-".
	 */
	private String nvl(String value) {
		return value == null ? "-" : value;
	}

	public class ViewHolder {
		public TextView tv_servicename = null;
		public TextView tv_serviceCount = null;
		public TextView tv_servieInfo = null;
		public TextView tv_reserve = null;
	}

}
