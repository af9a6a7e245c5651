/*
 * Shows one video page in a WebView with JavaScript on: the DataInfoID extra is appended to
 * Constant.FREE_VIDEO2 and passed through HttpRequest.toServer, so a study.server property sends
 * it elsewhere. The back button finishes the screen.
 */
package com.ixnovo.study;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixnovo.study.utils.Constant;
import com.ixnovo.study.utils.HttpRequest;

/**
 * 播放一节免费视频：在 WebView 中打开 DataInfoID 对应的手机视频页面。
 */
public class CourseVideoPlayActivity extends SuperActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_videos_paly_activity);
		findViewById(R.id.nav_back_action).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.video_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(HttpRequest.toServer(Constant.FREE_VIDEO2 + getIntent().getStringExtra("DataInfoID")));
	}

	@Override
	public void onClick(View v) {
		// Only nav_back_action is given this listener, so any click that reaches here ends the
		// screen.
		finish();
	}
}
