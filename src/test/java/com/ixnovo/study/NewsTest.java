/*
 * Covers the news screens. NewsSelectActivity fills its three type labels from the server, and
 * each label opens IndexNewsActivity with its type code. IndexNewsActivity lists a type's news in
 * a MyListView, and a row opens NewsWebView on the news page URL. Failures and empty types show a
 * toast. The pull test drives MyListView's header with touch events: a refresh fires once, further
 * pulls are ignored until onRefreshComplete, and then a pull fires again.
 */
package com.ixnovo.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnovo.study.utils.HttpRequest;
import com.ixnovo.study.view.MyListView;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** News types (NewsSelectActivity), the news of a type (IndexNewsActivity) and a news page. */
public class NewsTest extends AppTest {

	private static IndexNewsActivity news(String typeCode) {
		return start(IndexNewsActivity.class, new Intent().putExtra("typeCode", typeCode));
	}

	private static MyListView list(IndexNewsActivity news) {
		return (MyListView) news.findViewById(R.id.myexam_listview);
	}

	@Test
	public void threeTypesEachOpenTheirNews() {
		NewsSelectActivity select = start(NewsSelectActivity.class);
		int[] ids = { R.id.lesson_of_parents, R.id.gaokao, R.id.study };
		String[] names = { "家长课堂", "高考资讯", "学习方法" };
		// The labels are filled only after the types arrive, so the last one is polled before any
		// is read.
		waitUntil(() -> ((TextView) select.findViewById(R.id.study)).getText().length() > 0);
		for (int i = 0; i < ids.length; i++) {
			TextView type = (TextView) select.findViewById(ids[i]);
			assertEquals(names[i], type.getText().toString());
			type.performClick();
			Intent next = shadowOf(select).getNextStartedActivity();
			assertEquals(IndexNewsActivity.class.getName(), next.getComponent().getClassName());
			// Type codes follow the label order: position i opens 00500 followed by i + 1, so the
			// third label opens 005003.
			assertEquals("00500" + (i + 1), next.getStringExtra("typeCode"));
		}
	}

	@Test
	public void twoTypesShowTwoAndLeaveTheThirdEmpty() throws IOException {
		answer("GetPhoneNewsType", "{\"Status\":\"1\",\"BackURL\":\"\",\"Data\":["
				+ "{\"TypeName\":\"家长课堂\",\"TypeCode\":\"005001\",\"TypePCode\":\"005\"},"
				+ "{\"TypeName\":\"高考资讯\",\"TypeCode\":\"005002\",\"TypePCode\":\"005\"}]}");
		NewsSelectActivity select = start(NewsSelectActivity.class);
		TextView gaokao = (TextView) select.findViewById(R.id.gaokao);
		waitUntil(() -> gaokao.getText().length() > 0);
		assertEquals("高考资讯", gaokao.getText().toString());
		TextView study = (TextView) select.findViewById(R.id.study);
		assertEquals("", study.getText().toString());
		// When only two types arrive, the third label stays empty and a click on it starts
		// nothing.
		study.performClick();
		assertNull(started(select));
	}

	@Test
	public void newsOfATypeAndARowOpensItsPage() throws IOException {
		IndexNewsActivity news = news("005002");
		MyListView list = list(news);
		waitUntil(() -> list.getAdapter() != null);
		// One news item plus the list's header entry, which is why the item sits at position 1.
		assertEquals(1 + 1, list.getAdapter().getCount());
		assertEquals("2027高考报名开始", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.news_title)).getText().toString());

		list.performItemClick(null, 1, 0);
		Intent page = shadowOf(news).getNextStartedActivity();
		assertEquals("N3", page.getStringExtra("NewsID"));
		NewsWebView web = start(NewsWebView.class, page);
		String url = shadowOf((WebView) web.findViewById(R.id.new_id)).getLastLoadedUrl();
		// The page URL is the server address from the study.server property, followed by the news
		// path and the NewsID.
		assertEquals(System.getProperty("study.server") + "/WebNews/phonenews/N3", url);
		// Fetches the same URL to check that it serves that news page.
		String html = HttpRequest.sendGetRequest(url, null);
		assertTrue(html.contains("2027高考报名开始") && html.contains("报名时间与流程"));
	}

	@Test
	public void withoutATypeTheDefaultTypesNewsAreListed() {
		IndexNewsActivity news = start(IndexNewsActivity.class);
		MyListView list = list(news);
		waitUntil(() -> list.getAdapter() != null);
		// Without a typeCode extra, two items are listed.
		assertEquals(2 + 1, list.getAdapter().getCount());
		assertEquals("如何陪孩子度过期末", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.news_title)).getText().toString());
	}

	@Test
	public void anUnknownTypeFailsAndATypeWithoutNewsSaysSo() {
		// An unknown code yields the failure toast, while a known type with no items yields the
		// no-news toast.
		news("999");
		waitForToast("获取新闻失败");
		news("005003");
		waitForToast("暂无新闻");
	}

	@Test
	public void pullingTheListDownRefreshesOnceUntilComplete() {
		MyListView list = list(news("005001"));
		waitUntil(() -> list.getAdapter() != null);
		AtomicInteger refreshes = new AtomicInteger();
		list.setOnRefreshListener(refreshes::incrementAndGet);
		TextView tip = (TextView) list.findViewById(R.id.tip);

		// A 3-pixel drag, from y 10 to 13, does not pull the header far enough, so no refresh
		// fires.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 13, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 13, 0));
		assertEquals(0, refreshes.get()); // not pulled past the header

		pullDown(list);
		assertEquals(1, refreshes.get());
		assertEquals("正在刷新…", tip.getText().toString());
		// While a refresh is running, another pull does not fire the listener.
		pullDown(list);
		assertEquals(1, refreshes.get());

		list.onRefreshComplete();
		assertEquals("下拉刷新", tip.getText().toString());
		assertTrue(((TextView) list.findViewById(R.id.lastUpdate)).getText().toString().startsWith("最近更新："));
		// After completion the header is hidden again by a negative top padding.
		assertTrue(list.getChildAt(0).getPaddingTop() < 0);
		pullDown(list);
		assertEquals(2, refreshes.get());
	}

	@Test
	public void aFailedNewsLoadSaysSoAndClosesItsDialog() throws IOException {
		serverDown();
		news("005001");
		waitForToast("获取新闻失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
