/*
 * Checks that MainActivity's TabHost holds one activity intent per tab under fixed tags. It also
 * checks that a tab radio button switches the current tab, and that Setting.INDEX, set before
 * start, chooses the opening tab.
 */
package com.ixnovo.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.TabHost;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void fiveTabsEachHoldTheIntentOfItsActivity() {
		MainActivity main = start(MainActivity.class);
		TabHost tabs = main.getTabHost();
		String[] tags = { "index", "lesson", "news", "teacher", "myspace" };
		Class<?>[] activities = { IndexHomeActivity.class, IndexLessonActivity.class, NewsSelectActivity.class,
				FindTickActivity.class, IndexMySpaceActivity.class };
		for (int i = 0; i < tags.length; i++) {
			// Robolectric's TabHost keeps each spec's content intent, so the target class is read
			// from that intent's component.
			assertEquals(activities[i].getName(), shadowOf(shadowOf(tabs).getSpecByTag(tags[i]))
					.getContentAsIntent().getComponent().getClassName());
		}
		assertEquals("index", tabs.getCurrentTabTag());
		((RadioButton) main.findViewById(R.id.main_tab_news)).setChecked(true);
		assertEquals("news", tabs.getCurrentTabTag());
	}

	@Test
	public void settingIndexPicksTheFirstTab() {
		// Setting.INDEX is static and read when the activity starts, so it must be set before
		// start().
		Setting.INDEX = 3;
		MainActivity main = start(MainActivity.class);
		assertEquals("teacher", main.getTabHost().getCurrentTabTag());
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_findtick)).isChecked());

		Setting.INDEX = 1;
		main = start(MainActivity.class);
		assertEquals("lesson", main.getTabHost().getCurrentTabTag());
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_lesson)).isChecked());
	}
}
