/*
 * A pull-to-refresh list using the list_head header. Its constructor adds no footer and no scroll
 * listener, so it never loads more.
 */
package com.ixnovo.study.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnovo.study.R;

/**
 * 只有下拉刷新的 ListView，头部为 list_head（箭头、提示和最近更新时间），拉动与松手刷新同 AutoListView。
 */
public class MyListView extends AutoListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.list_head);
	}
}
