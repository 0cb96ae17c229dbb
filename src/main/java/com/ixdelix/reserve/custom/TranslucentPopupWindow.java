/*
 * Full-screen popup for choosing a reservation date and a time slot, with one instance shared per
 * context. The caller fills it with addDateList, then addTimeList and setReserveInfo; every
 * selection change reports the current date and slot id through onChooseTime, and confirm calls
 * onSure only after its checks pass. The selection lives in chooseId, dateStr, timeId and timeStr,
 * kept in step with the items' isChoose flags. Hiding plays an animation, and the real dismiss
 * happens when it ends.
 */
package com.ixdelix.reserve.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdelix.communservice.R;
import com.ixdelix.reserve.adapter.DateAdapter;
import com.ixdelix.reserve.adapter.TimeAdapter;
import com.ixdelix.reserve.base.BaseActivity;
import com.ixdelix.reserve.bean.DateBean;
import com.ixdelix.reserve.bean.ReserveStateBean;
import com.ixdelix.reserve.bean.TimeBean;
import com.ixdelix.reserve.utils.DateUtil;

import java.util.List;

public class TranslucentPopupWindow extends PopupWindow implements View.OnClickListener{
	
	private static TranslucentPopupWindow window = null;
	private View popupView = null;
	private Context context = null;
	
	private Animation anim_show = null;
	private Animation anim_hidden = null;
	
	private DateAdapter adapter_date = null;
	private TimeAdapter adapter = null;
	/**
	 * Index of the selected date; only index 0 gets the DateUtil.isSuitableReserv check on
	 * confirm.
	 */
	private int chooseId = 0;
	/**
	 * Id of the selected slot, -1 while none is chosen; timeStr is null in that case too.
	 */
	private int timeId = -1;
	private String timeStr = null;
	private String dateStr = null;
	
	private TextView tv_info = null;
	/**
	 * Remaining count from the last non-null setReserveInfo; it starts at 0, so confirm is refused
	 * until a positive count arrives.
	 */
	private int overNum = 0;//余号数
	
	@SuppressWarnings("deprecation")
	private TranslucentPopupWindow(Context context) {
		super(context);
		// context is assigned before initView because the adapters built there take it.
		this.context = context;
		
		View popView = LayoutInflater.from(context).inflate(R.layout.layout_popwindow, null);
		initView(popView);
		initAnim();
		
		// The window covers the whole screen; tapping view_dismiss in its layout closes it.
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setContentView(popView);
		
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * Later calls with the same context return the same window; another context gets a new one,
	 * so a finished screen is not kept. The context must be a BaseActivity because onClick casts it.
	 */
	public static TranslucentPopupWindow getIntence(Context context) {
		if(window == null || window.context != context)
			window = new TranslucentPopupWindow(context);
		
		return window;
	}
	
	private void initView(View parentView) {
		popupView = parentView.findViewById(R.id.layout);
		
		tv_info = (TextView) parentView.findViewById(R.id.tv_info);
		
		TextView tv_cancle = (TextView) parentView.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(this);
		
		TextView tv_sure = (TextView) parentView.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);
		
		ListView lv_time = (ListView) parentView.findViewById(R.id.lv_time);
		adapter = new TimeAdapter(context);
		lv_time.setAdapter(adapter);
		lv_time.setOnItemClickListener(itemListener);
		
		ListView lv_date = (ListView) parentView.findViewById(R.id.lv_date);
		adapter_date = new DateAdapter(context);
		lv_date.setAdapter(adapter_date);
		lv_date.setOnItemClickListener(dateItemListener);
		
		View view_dismiss = parentView.findViewById(R.id.view_dismiss);
		view_dismiss.setOnClickListener(this);
	}
	
	public void addDateList(List<DateBean.Day> dateList) {
		// Old dates are cleared even when the new list is empty; dateStr and chooseId then keep
		// their previous values.
		adapter_date.clear();
		
		if(dateList != null && !dateList.isEmpty()){
			// The first date is preselected, so a confirm without a tap uses it; addTimeList
			// reports dateStr, so calling this first makes that report carry the new date.
			chooseId = 0;
			dateStr = dateList.get(0).day;
			dateList.get(0).isChoose = true;
			adapter_date.addList(dateList);
		}
	}
	
	/**
	 * Preselects the first slot and always calls onChooseTime. With an empty list, no slot is
	 * chosen.
	 */
	public void addTimeList(List<TimeBean> list) {
		adapter.clear();
		timeId = -1;
		timeStr = null;
		
		if(list != null && !list.isEmpty()){
			timeId = list.get(0).oid;
			timeStr = list.get(0).time;
			list.get(0).isChoose = true;
			adapter.addList(list);
		}
		
		// The report goes out even for an empty list, with timeId -1.
		if(onSureListener != null)
			onSureListener.onChooseTime(dateStr, timeId);
	}
	
	@Override
	public void onClick(View v) {
		((BaseActivity) context).setViewAnim(v);
		switch (v.getId()) {
		// The backdrop and the cancel button both close the window through the hide animation.
		case R.id.view_dismiss:
		case R.id.tv_cancle://关闭窗口
			dismissWindow();
			break;
			
		// Checks run in order: a slot is chosen, numbers remain, and on the first date the slot is
		// still open; the first failure shows a toast and skips onSure.
		case R.id.tv_sure://确定
			//选择时间段
			if(timeStr == null){
				((BaseActivity) context).showToast("请选择预约时间段");
				
			} else if(overNum <= 0){
				((BaseActivity) context).showToast("当前时间段已无预约号");
				
			} else{//切换日期和选择时间
			   
				// With dates [d0, d1], a confirm on d1 skips the time check; on d0, a slot that
				// DateUtil rejects breaks out of the switch before onSure.
				if(chooseId == 0 ){
					//判断当前时间段是否属于可预约时间
					boolean icCan = DateUtil.isSuitableReserv(timeStr);
					if(!icCan){
						((BaseActivity) context).showToast("当前时间段已停止预约");
						break;
					}
				}
				if(onSureListener != null)
					onSureListener.onSure(dateStr, timeStr, timeId);
			}
			
			break;

		default:
			break;
		}
	}
	
	public void setReserveInfo(ReserveStateBean reserveState) {
		
		if(reserveState != null){
			// A null state hides this line but leaves overNum at its previous value.
			tv_info.setText("已有预约：" + reserveState.revNum + "，剩余号源：" + reserveState.overNum);
			tv_info.setVisibility(View.VISIBLE);
			overNum = reserveState.overNum;
		} else
			tv_info.setVisibility(View.GONE);
	}
	
	private void initAnim() {
		
		anim_show = AnimationUtils.loadAnimation(context, R.anim.popshow_anim);
		anim_hidden = AnimationUtils.loadAnimation(context, R.anim.pophidden_anim);
		anim_hidden.setAnimationListener(animHiddenListener);
	}

	public void showWindow(View view) {
		// Clears any animation still on the content before the show animation starts, then anchors
		// the window to the bottom of the given view's window.
		popupView.clearAnimation();
		popupView.startAnimation(anim_show);
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	public boolean isShow(){
		return isShowing();
	}
	
	public void dismissWindow() {
		// Does nothing when the window is not showing; otherwise it stays up until the hide
		// animation ends.
		if(window != null && window.isShow()){
			popupView.clearAnimation();
			popupView.startAnimation(anim_hidden);
		}
	}
	
	private AdapterView.OnItemClickListener dateItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A date tap keeps the chosen slot id and reports it with the new date; tapping
			// position 1 sets chooseId to 1 and dateStr to that item's day.
			chooseId = position;
			dateStr = adapter_date.getItem(position).day;

			// Only the tapped item ends with isChoose true, and notifyDataSetChanged redraws the
			// marks.
			for(int i = 0; i < adapter_date.getCount(); i++){

				adapter_date.getItem(i).isChoose = false;
				
				if(i == position){
					adapter_date.getItem(position).isChoose = true;
				}
			}
			adapter_date.notifyDataSetChanged();
			
			//切换日期的同时，通知当前日期和时间
			if(onSureListener != null){
				onSureListener.onChooseTime(dateStr, timeId);
			}
		}
	};
	
	
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// timeId and timeStr change together, so the report below and a later confirm refer to
			// the same slot.
			timeId = adapter.getItem(position).oid;
			timeStr = adapter.getItem(position).time;
			
			for(int i = 0; i < adapter.getCount(); i++){
				
				adapter.getItem(i).isChoose = false;
				
				if(i == position){
					adapter.getItem(position).isChoose = true;
				}
			}
			adapter.notifyDataSetChanged();
			
			//切换时间的同时，通知当前日期和时间
			if(onSureListener != null){
				onSureListener.onChooseTime(dateStr, timeId);
			}
		}
	};
	
	private Animation.AnimationListener animHiddenListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation arg0) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation arg0) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation arg0) {
			// The real dismiss runs only once the hide animation has played.
			dismiss();
		}
		};
	
	private OnSureListener onSureListener = null;
	public void setOnSureListener(OnSureListener onSureListener) {
		this.onSureListener = onSureListener;
	}
	
	/**
	 * onChooseTime fires on each date or slot tap and after addTimeList; onSure fires only when
	 * confirm passes its checks.
	 */
	public interface OnSureListener {
		void onChooseTime(String date, int timeId);
		void onSure(String date, String time, int timeId);

	}

}
