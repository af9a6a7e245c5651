/*
 * Checks the home screen's parts against the server answers. These are the ticket teaser, the
 * eight-item video grid, and the banner and slide flipper with its page dots and timed turn. The
 * entry buttons pick a MainActivity tab through Setting.INDEX, and the screen also has a
 * no-network alert and a double back press. Most tests start the activity and poll with waitUntil,
 * because the answers arrive off the main thread. The slide test only creates the activity, so
 * each answer can be seen before the next one replaces it. answer() sets the reply to one named
 * request, as the empty lesson list shows.
 */
package com.ixnovo.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class IndexHomeActivityTest extends AppTest {
	/**
	 * Image URL of the enabled slides. Both slides use it, so the flipper is expected to hold it
	 * twice.
	 */
	private static final String SLIDES = "http://203.0.113.10/images/slide.png";

	@Test
	public void ticketTeaserShowsTheFirstCourseAndItsTicketsLeft() {
		IndexHomeActivity home = start(IndexHomeActivity.class);
		TextView name = (TextView) home.findViewById(R.id.lesson_name);
		waitUntil(() -> name.getText().length() > 0);
		assertEquals("初三数学冲刺试听", name.getText().toString());
		assertEquals("还有5张票，即将抢完",
				((TextView) home.findViewById(R.id.lesson_surplusvotes)).getText().toString());
	}

	@Test
	public void videoGridShowsEightCutTitlesAndATapOpensTheCourse() {
		IndexHomeActivity home = start(IndexHomeActivity.class);
		GridView grid = (GridView) home.findViewById(R.id.vedio_gridview);
		waitUntil(() -> grid.getAdapter() != null);
		assertEquals(8, grid.getAdapter().getCount());
		TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text);
		// A long title is cut with a trailing ellipsis, while the second title is short enough to
		// appear whole.
		assertEquals("语文同步精讲：古诗...", first.getText().toString());
		TextView second = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.text);
		assertEquals("数学同步精讲第2课", second.getText().toString());

		ImageView image = (ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.image);
		// Grid images load asynchronously, so the drawable is polled rather than read at once.
		waitUntil(() -> image.getDrawable() != null);

		grid.performItemClick(null, 0, 0);
		Intent course = shadowOf(home).getNextStartedActivity();
		assertEquals(CoureActivity.class.getName(), course.getComponent().getClassName());
		assertEquals("C01", course.getStringExtra("CourseID"));
	}

	@Test
	public void bannerAndEnabledSlidesAreShownAndTurn() {
		// the banner and the slides load side by side and share one list, so the banner may be
		// shown only until the slides replace it: created only, so that no step of the start runs
		// the answers before each one can be looked at
		IndexHomeActivity home = Robolectric.buildActivity(IndexHomeActivity.class).create().get();
		ViewFlipper slides = (ViewFlipper) home.findViewById(R.id.scroll_layout);
		TextView title = (TextView) home.findViewById(R.id.page_title);
		Set<Object> seen = new HashSet<Object>();
		// The banner view can be gone by the next poll, so every tag seen is kept in seen. The
		// loop ends once the banner has appeared at some point and the slides are present now.
		waitUntil(() -> {
			seen.addAll(tags(slides));
			return seen.contains("http://203.0.113.10/images/banner.png") && tags(slides).contains(SLIDES);
		});
		// Runs the pending main-thread work so the title and page dots match the slides now in the
		// flipper.
		shadowOf(home.getMainLooper()).idle();
		assertEquals("免费试听课限时抢", title.getText().toString());
		List<Object> tags = tags(slides);
		// The span from the first to the last index of the slide URL, plus one, counts its
		// adjacent copies. For copies at indices 0 and 1 this is 1 - 0 + 1 = 2.
		assertEquals(2, tags.lastIndexOf(SLIDES) - tags.indexOf(SLIDES) + 1);
		// There is one page-control dot per flipper child.
		assertEquals(slides.getChildCount(), ((LinearLayout) home.findViewById(R.id.page_control)).getChildCount());

		// Five seconds of main-looper time move the flipper from child 0 to child 1, and the title
		// follows the slide now shown.
		shadowOf(home.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertEquals(1, slides.getDisplayedChild());
		assertEquals("新学期课程上线", title.getText().toString());

		slides.getChildAt(0).performClick();
		// Tapping a slide starts a view intent rather than one of the app's own activities.
		assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
	}

	private static List<Object> tags(ViewFlipper slides) {
		List<Object> tags = new ArrayList<Object>();
		for (int i = 0; i < slides.getChildCount(); i++) {
			tags.add(slides.getChildAt(i).getTag());
		}
		return tags;
	}

	@Test
	public void anEmptyLessonListLeavesTheBannerShown() throws IOException {
		// With no lessons the slide list never replaces the banner, so the banner's title stays on
		// the page.
		answer("GetFreeVideoPagin", "{\"Status\":\"1\",\"BackURL\":\"\",\"Data\":[]}");
		// the banner comes after the empty lesson list
		answer("GetBanner", 500, "{\"Status\":\"1\",\"BackURL\":\"\",\"Data\":[{\"Click\":\"1\",\"CreateMan\":\"编辑部\","
				+ "\"CreateTime\":\"2026-12-10\",\"NewsContent\":\"寒假直播课\",\"NewsID\":\"B1\","
				+ "\"NewsImg\":\"images/banner.png\",\"NewsTitle\":\"寒假直播课\",\"TypeID\":\"005001\"}]}");
		IndexHomeActivity home = start(IndexHomeActivity.class);
		TextView title = (TextView) home.findViewById(R.id.page_title);
		waitUntil(() -> "寒假直播课".equals(title.getText().toString()));
	}

	@Test
	public void ticketEntriesOpenTheTeacherTabAndMoreTheLessonTab() {
		IndexHomeActivity home = start(IndexHomeActivity.class);
		home.findViewById(R.id.action_findtick_layout).performClick();
		// Setting.INDEX is the tab MainActivity opens on, as MainActivityTest checks: 3 is the
		// teacher tab and 1 the lesson tab.
		assertEquals(3, Setting.INDEX);
		assertEquals(MainActivity.class, started(home));
		home.findViewById(R.id.more_video).performClick();
		assertEquals(1, Setting.INDEX);
		assertEquals(MainActivity.class, started(home));
		home.findViewById(R.id.action_findtick_layout2).performClick();
		assertEquals(3, Setting.INDEX);
	}

	@Test
	public void withoutNetworkAnAlertIsShown() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports no connection, which the activity checks
		// while it starts.
		shadowOf(manager).setActiveNetworkInfo(null);
		start(IndexHomeActivity.class);
		assertEquals("网络没有打开，将无法准确定位",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void backTwiceExits() {
		IndexHomeActivity home = start(IndexHomeActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first back press only warns; a second press on the same activity kills the process.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Keys other than back are not consumed, so onKeyDown returns false.
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}
}
