/*
 * Expandable list that can fade in a group's children when that group is opened, provided its
 * adapter extends the nested AnimatedExpandableListAdapter. Subclasses of that adapter implement
 * getRealChildView and getRealChildrenCount. The final getChildView and getChildrenCount wrap
 * those two methods. The list sets the shared animatedGroup field just before it expands a group.
 */
package com.framework.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 带动画的可展开列表：展开时子项淡入，收起时直接收起
 */
public class AnimatedExpandableListView extends ExpandableListView {

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 展开一组，这一组的子项淡入显示
	 */
	public boolean expandGroupWithAnimation(int groupPos) {
		final AnimatedExpandableListAdapter adapter = animatedAdapter();
		// With any other adapter the group is still expanded, only without the fade.
		if (adapter != null) {
			adapter.animatedGroup = groupPos;
			// Only the child views built for this expansion fade in; later rebinds do not.
			post(new Runnable() {
				@Override
				public void run() {
					adapter.animatedGroup = -1;
				}
			});
		}
		return expandGroup(groupPos);
	}

	/**
	 * 收起一组
	 */
	public boolean collapseGroupWithAnimation(int groupPos) {
		return collapseGroup(groupPos);
	}

	private AnimatedExpandableListAdapter animatedAdapter() {
		// Null when no adapter is set or it is of another type, which the caller treats as no
		// animation.
		return getExpandableListAdapter() instanceof AnimatedExpandableListAdapter
				? (AnimatedExpandableListAdapter) getExpandableListAdapter() : null;
	}

	/**
	 * 子项由getRealChildView/getRealChildrenCount提供，列表借此给子项加动画
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		// 正在展开、需要播放动画的组，-1表示没有
		private int animatedGroup = -1;

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			// Checked on every bind, and the value -1 matches no group, so no animation starts.
			if (groupPosition == animatedGroup) {
				view.startAnimation(AnimationUtils.loadAnimation(parent.getContext(), android.R.anim.fade_in));
			}
			return view;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}
	}
}
