package com.ixdelix.reserve.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建基本的适配器，并对基本属性进行封装
 * 
 * @param <T>
 *            泛型，界面对应的javabean
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	/**
	 * The adapter owns this list. getList returns it directly, so edits made through it need
	 * notifyDataSetChanged.
	 */
	private List<T> mList = new ArrayList<T>();

	/**
	 * 布局填充器
	 */
	protected LayoutInflater mInflater = null;

	/**
	 * 构造函数,根据当前的上下文获取布局填充器
	 * 
	 * @param context
	 *            当前调用的上下文
	 */
	public BaseAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 获得当前数组列表集合
	 * 
	 * @return 数组对象{@link List}<{@link T}>
	 */
	public List<T> getList() {
		return mList;
	}

	/**
	 * 在现有数组中添加集合对象
	 * 
	 * @param list
	 *            添加数组对象
	 */
	public void addList(List<T> list) {
		// A null list is ignored, but null items inside a list are added.
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * 移除数组
	 * 
	 * @param list
	 *            要移除的数组对象
	 */
	public void removeList(List<T> list) {
		// This does not call notifyDataSetChanged; the caller must refresh the view.
		mList.removeAll(list);
	}

	/**
	 * 清除当前适配器所有数据
	 */
	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when earlier items are removed.
		return position;
	}

	/**
	 * 该抽象方法便是适配器中不可缺少一个方法，返回对应的条目
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public abstract View getView(int position, View convertView,
			ViewGroup parent);

	/**
	 * 检查两者是否同一个类型
	 * 
	 * @param T
	 * @param cls
	 * @return
	 */
	protected boolean compareClass(Class<?> T, Class<?> cls) {
		// Compares class names rather than Class objects.
		return T.getName().equals(cls.getName());
	}

}
