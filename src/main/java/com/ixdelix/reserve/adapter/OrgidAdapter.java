/*
 * Binds a list of OrgidBean offices to rows that show the office's name and address. getView
 * inflates listitem_orgid only when no recycled row is given. It keeps the two TextViews in a
 * ViewHolder set as the row's tag, then fills them from the item at that position.
 */
package com.ixdelix.reserve.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelix.communservice.R;
import com.ixdelix.reserve.base.BaseAdapter;
import com.ixdelix.reserve.bean.OrgidBean;

/**
 * 机构列表: one office per row with its name and address. Rows are recycled through the
 * ViewHolder tag.
 */
public class OrgidAdapter extends BaseAdapter<OrgidBean> {

	public OrgidAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.listitem_orgid, null);
			holder.tv_orgname = (TextView) convertView.findViewById(R.id.tv_orgname);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Both fields are written on every bind, so a recycled row never keeps an earlier office's
		// text.
		OrgidBean bean = getItem(position);
		holder.tv_orgname.setText(bean.orgname);
		holder.tv_address.setText(bean.address);

		return convertView;
	}

	public class ViewHolder {
		public TextView tv_orgname = null;
		public TextView tv_address = null;
	}

}
