/*
 * Looks up the image and text views of one grid cell on first use and keeps them, so a reused cell
 * skips findViewById.
 */
package com.ixnovo.study.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnovo.study.R;

/**
 * 首页视频格子（index_vedio_gridview_item）的控件缓存，放在格子的 tag 里复用。
 */
public class ViewCache {
	private View baseView;
	private ImageView imageView;
	private TextView textView;

	public ViewCache(View baseView) {
		this.baseView = baseView;
	}

	public ImageView getImageView() {
		// A null result is not kept, so a missing view is searched for again on each call.
		if (imageView == null) {
			imageView = (ImageView) baseView.findViewById(R.id.image);
		}
		return imageView;
	}

	public TextView getTextView() {
		if (textView == null) {
			textView = (TextView) baseView.findViewById(R.id.text);
		}
		return textView;
	}
}
