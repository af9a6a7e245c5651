/*
 * Builds and runs the home carousel from a list of Adv items. initClientById must run first to
 * find the flipper, the dot row and the title. setData then makes one ImageView and one dot per
 * item and shows the first, and start schedules paging every four seconds. showPage is the one
 * place that keeps the shown child, the title and the dot highlight in step.
 */
package com.ixnovo.study.adv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixnovo.study.R;
import com.ixnovo.study.utils.BitmapManager;
import com.ixnovo.study.utils.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播：每个 Adv 一页图片和一个圆点，显示当前页的标题，每隔几秒自动翻页，点击有链接的页面打开链接。
 */
public class AdvClient {
	private static final int INTERVAL = 4000;
	private final Activity activity;
	/**
	 * Bound to the looper of the thread that builds this client, where turnPage then runs.
	 */
	private final Handler handler = new Handler();
	private final List<Adv> advs = new ArrayList<Adv>();
	private ViewFlipper scrollLayout;
	private LinearLayout pageControl;
	private TextView pageTitle;

	private final Runnable turnPage = new Runnable() {
		@Override
		public void run() {
			// Wraps to the first page: with 3 pages, child 2 moves to (2 + 1) % 3 = 0.
			showPage((scrollLayout.getDisplayedChild() + 1) % advs.size());
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AdvClient(Activity activity) {
		this.activity = activity;
	}

	/** 在页面中找到图片区、圆点区和标题 */
	public void initClientById(int scrollId, int pageControlId, int titleId) {
		scrollLayout = (ViewFlipper) activity.findViewById(scrollId);
		pageControl = (LinearLayout) activity.findViewById(pageControlId);
		pageTitle = (TextView) activity.findViewById(titleId);
	}

	public void setData(List<Adv> data) {
		advs.clear();
		advs.addAll(data);
		scrollLayout.removeAllViews();
		pageControl.removeAllViews();
		for (final Adv adv : advs) {
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageResource(adv.getDefaultDrawable());
			// BitmapManager sets the downloaded bitmap only while this tag still equals the URL.
			image.setTag(adv.getImageUrl());
			BitmapManager.INSTANCE.loadBitmap(adv.getImageUrl(), image, 480, 240);
			if (!TextUtils.isEmpty(adv.getAdvUrl())) {
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(HttpRequest.toServer(adv.getAdvUrl()))));
					}
				});
			}
			scrollLayout.addView(image);
			// Each dot is 16 by 16 pixels; showPage gives each one its colour.
			pageControl.addView(new View(activity), new LinearLayout.LayoutParams(16, 16));
		}
		if (!advs.isEmpty()) {
			showPage(0);
		}
	}

	/** 开始自动翻页 */
	public void start() {
		// Removing first stops a repeated start call from queueing a second paging loop; a single
		// page never pages.
		handler.removeCallbacks(turnPage);
		if (advs.size() > 1) {
			handler.postDelayed(turnPage, INTERVAL);
		}
	}

	private void showPage(int index) {
		scrollLayout.setDisplayedChild(index);
		pageTitle.setText(advs.get(index).getMessage());
		for (int i = 0; i < pageControl.getChildCount(); i++) {
			pageControl.getChildAt(i).setBackgroundResource(
					i == index ? R.drawable.blue_point : R.drawable.light_blue_point);
		}
	}
}
