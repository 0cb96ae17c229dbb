/*
 * Binds each ReserveBean in the inherited list to a listitem_reserve row that shows its orgname
 * and dealDate. The views of a row are found once and kept in a ViewHolder on the row's tag, so
 * recycled rows skip the lookups.
 */
package com.ixdelix.reserve.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelix.communservice.R;
import com.ixdelix.reserve.base.BaseAdapter;
import com.ixdelix.reserve.bean.ReserveBean;

public class ReserveAdapter extends BaseAdapter<ReserveBean> {

	public ReserveAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means there is no recycled row, so a new row is inflated and its
		// holder attached; otherwise the holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.listitem_reserve, null);
			holder.tv_orgname = (TextView) convertView
					.findViewById(R.id.tv_orgname);
			holder.tv_dealDate = (TextView) convertView
					.findViewById(R.id.tv_dealDate);
			

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.tv_orgname.setText(getItem(position).orgname);
		holder.tv_dealDate.setText(getItem(position).dealDate);


		return convertView;
	}

	public class ViewHolder {
		public TextView tv_orgname = null;
		public TextView tv_dealDate = null;
		
	}

}
