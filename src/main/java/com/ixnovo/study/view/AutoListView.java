/*
 * Drives a pull-to-refresh header and a load-more footer from touch and scroll events. A drag that
 * starts at the top moves the header through PULL and RELEASE; lifting in RELEASE enters
 * REFRESHING and calls onRefresh, and the owner ends it with onRefreshComplete. When scrolling
 * stops on the last row after a full page was reported, onLoad is called once, and not again until
 * onLoadComplete.
 */
package com.ixnovo.study.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnovo.study.R;

import java.util.Date;

/**
 * 带下拉刷新头部（pull_to_refresh_header）和加载更多底部（listview_footer）的 ListView：
 * 下拉超过头部高度后松手时刷新，滚动到底部停下时加载下一页，一次只加载一页。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
	/** 一页的条数：返回满一页时可能还有下一页 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Header states; setState keeps the arrow, spinner, tip text and padding in step with them.
	 */
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	/** 手指移动距离与头部拉出距离之比 */
	private static final int RATIO = 3;

	private View header, arrow, refreshing;
	private TextView tip, lastUpdate;
	private View footer;
	private int headerHeight;
	private int state = DONE;
	/**
	 * -1 means the current gesture did not start with the list at its top, so it cannot pull.
	 */
	private float startY = -1;
	private boolean isLoading;
	/**
	 * Starts true, so nothing loads until setResultSize reports a full page.
	 */
	private boolean isLoadFull = true;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public AutoListView(Context context, AttributeSet attrs) {
		// Only this constructor adds the footer and the scroll listener; a subclass using the
		// other one gets pull-to-refresh alone.
		this(context, attrs, R.layout.pull_to_refresh_header);
		footer = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
		showFooter(0);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	/** headerLayout 里要有 arrow、refreshing、tip 和 lastUpdate */
	protected AutoListView(Context context, AttributeSet attrs, int headerLayout) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(headerLayout, null);
		arrow = header.findViewById(R.id.arrow);
		refreshing = header.findViewById(R.id.refreshing);
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		// Measuring with an unspecified size gives the header's natural height before layout,
		// which the padding sums need.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		addHeaderView(header, null, false);
		setState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/** 刷新完成：头部收起，显示更新时间 */
	public void onRefreshComplete() {
		lastUpdate.setText(getContext().getString(R.string.lastUpdateTime,
				DateFormat.format("yyyy-MM-dd HH:mm", new Date())));
		setState(DONE);
	}

	/** 加载完成，可以再加载下一页 */
	public void onLoadComplete() {
		// Shows the more line; a later setResultSize call replaces it with the line that fits the
		// new page size.
		isLoading = false;
		showFooter(R.id.more);
	}

	/** 这次返回的条数：满一页时还有更多，不满一页时已全部加载，0 条时暂无数据 */
	public void setResultSize(int resultSize) {
		// 7 rows gives loadFull, 10 rows gives more and allows another load, 0 rows gives noData.
		isLoadFull = resultSize < PAGE_SIZE;
		showFooter(resultSize == 0 ? R.id.noData : isLoadFull ? R.id.loadFull : R.id.more);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger travel is divided by RATIO. With a 60 px header, a 240 px drag pulls 80,
			// which gives RELEASE and a top padding of 20. A 90 px drag pulls 30, which gives PULL
			// and a padding of -30.
			float pulled = (ev.getY() - startY) / RATIO;
			if (startY >= 0 && state != REFRESHING && pulled > 0) {
				setState(pulled >= headerHeight ? RELEASE : PULL);
				header.setPadding(0, (int) pulled - headerHeight, 0, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (state == RELEASE) {
				setState(REFRESHING);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state == PULL) {
				// A pull released before reaching the header height collapses without refreshing.
				setState(DONE);
			}
			startY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && onLoadListener != null && !isLoading && !isLoadFull
				&& getLastVisiblePosition() == getCount() - 1) {
			isLoading = true;
			showFooter(R.id.loading);
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void setState(int state) {
		this.state = state;
		arrow.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		arrow.setRotation(state == RELEASE ? 180 : 0);
		refreshing.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		tip.setText(state == RELEASE ? R.string.release_to_refresh
				: state == REFRESHING ? R.string.refreshing : R.string.pull_to_refresh);
		if (state == DONE) {
			// A negative padding equal to its height hides the header; PULL and RELEASE leave the
			// padding to onTouchEvent.
			header.setPadding(0, -headerHeight, 0, 0);
		} else if (state == REFRESHING) {
			header.setPadding(0, 0, 0, 0);
		}
	}

	/** 底部只显示 id 为 shown 的一项 */
	private void showFooter(int shown) {
		for (int id : new int[] { R.id.loadFull, R.id.noData, R.id.more, R.id.loading }) {
			footer.findViewById(id).setVisibility(id == shown ? VISIBLE : GONE);
		}
	}
}
