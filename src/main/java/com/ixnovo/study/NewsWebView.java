/*
 * Shows one news article in a WebView, loading the server page whose path ends with the NewsID
 * extra after HttpRequest.toServer processes it.
 */
package com.ixnovo.study;

import android.os.Bundle;
import android.webkit.WebView;

import com.ixnovo.study.utils.HttpRequest;

public class NewsWebView extends SuperActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_webview);

		String newId = getIntent().getStringExtra("NewsID");

		mWebView = (WebView) findViewById(R.id.new_id);
		mWebView.loadUrl(HttpRequest.toServer("http://203.0.113.10/WebNews/phonenews/" + newId));

	}
}
