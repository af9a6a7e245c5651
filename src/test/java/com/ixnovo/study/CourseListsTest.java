/*
 * Drives the two paged course screens through AppTest's helpers, which start activities, wait on
 * conditions and change what the server answers. It checks the AutoListView paging rules. The
 * first page holds ten rows, and each scroll stop asks for one load. A short second page ends
 * paging, and a pull-down reloads from page one. A failed request leaves the next load on the same
 * page. waitForRows polls the adapter count, and footer reports which footer text is showing.
 */
package com.ixnovo.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnovo.study.view.AutoListView;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The lesson list (IndexLessonActivity) and the course list (IndexNews2Activity). */
public class CourseListsTest extends AppTest {

	private static void waitForRows(AutoListView list, int rows) {
		// The adapter counts two entries beyond the data rows, so ten rows means a count of 12.
		// Position 0 is not a data row, which is why position 2 holds lesson 2 and position 4
		// holds C04.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 2);
	}

	private static String footer(AutoListView list) {
		// Returns the text of the first visible footer view, checked in this order, or null when
		// none of the three is visible.
		for (int id : new int[] { R.id.more, R.id.loadFull, R.id.noData }) {
			if (list.findViewById(id).getVisibility() == View.VISIBLE) {
				return ((TextView) list.findViewById(id)).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void lessonListPagesOnScrollAndRefreshesFromPageOne() {
		IndexLessonActivity lessons = start(IndexLessonActivity.class);
		AutoListView list = (AutoListView) lessons.findViewById(R.id.myexam_listview);
		waitForRows(list, 10);
		assertEquals("上拉加载更多", footer(list));
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("数学同步精讲第2课", ((TextView) row.findViewById(R.id.course_title)).getText().toString());
		assertEquals("2026-09-02至2026-12-31", ((TextView) row.findViewById(R.id.course_time)).getText().toString());
		assertEquals("暂无介绍", ((TextView) row.findViewById(R.id.course_introduction)).getText().toString());

		scrollToEnd(list);
		scrollToEnd(list); // a second stop while the page loads asks for nothing more
		// The second page brings two rows, fewer than ten, and that short page is what switches
		// the footer to the loaded-all text.
		waitForRows(list, 12);
		waitUntil(() -> "已加载全部".equals(footer(list)));
		assertNull(ShadowToast.getTextOfLatestToast());
		scrollToEnd(list); // all loaded
		assertEquals("已加载全部", footer(list));

		pullDown(list);
		// A pull-down drops the twelve rows and reloads page one, so paging starts over with the
		// load-more footer.
		waitForRows(list, 10);
		assertEquals("上拉加载更多", footer(list));

		list.performItemClick(null, 4, 0);
		Intent course = shadowOf(lessons).getNextStartedActivity();
		assertEquals(CoureActivity.class.getName(), course.getComponent().getClassName());
		assertEquals("C04", course.getStringExtra("CourseID"));
	}

	@Test
	public void courseListRefreshesAfterAnEmptyPage() {
		IndexNews2Activity courses = start(IndexNews2Activity.class);
		AutoListView list = (AutoListView) courses.findViewById(R.id.myexam_listview);
		waitForRows(list, 10);
		// Calls the activity's load and refresh callbacks directly instead of scrolling. The third
		// page is empty, which gives the no-courses toast.
		courses.onLoad();
		waitForRows(list, 12);
		courses.onLoad();
		waitForToast("暂无课程");

		ShadowToast.reset();
		courses.onRefresh();
		waitForRows(list, 10);
		assertNotEquals("暂无课程", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedRefreshOrLoadEndsAndTheNextLoadAsksForTheSamePage() throws IOException {
		for (Class<? extends Activity> screen : Arrays.asList(IndexLessonActivity.class, IndexNews2Activity.class)) {
			AutoListView list = (AutoListView) start(screen).findViewById(R.id.myexam_listview);
			waitForRows(list, 10);
			serverDown();
			ShadowToast.reset();
			pullDown(list);
			waitForToast("请求失败");
			assertEquals("下拉刷新", ((TextView) list.findViewById(R.id.tip)).getText().toString());
			ShadowToast.reset();
			scrollToEnd(list);
			waitForToast("请求失败");
			// After the failed load the footer shows R.id.more again, not the loaded-all text, so
			// the error does not end paging.
			assertEquals("上拉加载更多", footer(list));

			useStandIn();
			scrollToEnd(list);
			// Exactly two rows arrive, the second page, so the failed load did not move paging
			// past page one.
			waitForRows(list, 12);
		}
	}
}
