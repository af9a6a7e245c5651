/*
 * Checks grabbing free tickets and listing the member's own. FindTickActivity lists tickets with
 * their remaining counts. Logged out, a tap sends the user to login; logged in, a ticket is
 * grabbed once, a repeat is refused, and a ticket with none left is refused. MyFreeCardActivity
 * lists grabbed tickets and needs login. The tickets helper waits for the adapter, and text builds
 * a fresh row view to read one field.
 */
package com.ixnovo.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.ixnovo.study.view.MyListView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Free tickets (FindTickActivity) and the member's tickets (MyFreeCardActivity). */
public class TicketsTest extends AppTest {

	private static MyListView tickets(FindTickActivity find) {
		MyListView list = (MyListView) find.findViewById(R.id.findtick_listview);
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	private static String text(MyListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aTicketIsGrabbedOnceAndNoneWhenNoneAreLeft() {
		FindTickActivity find = start(FindTickActivity.class);
		tickets(find).performItemClick(null, 1, 0);
		// Logged out, a tap opens LoginActivity instead of grabbing.
		assertEquals(LoginActivity.class, started(find));

		logIn("student", "123456");
		find = start(FindTickActivity.class);
		MyListView list = tickets(find);
		// Position 0 is the list's header entry, so position 1 is the first ticket.
		assertEquals("初三数学冲刺试听", text(list, 1, R.id.coursename));
		assertEquals("5张", text(list, 1, R.id.surplusvotes));
		list.performItemClick(null, 1, 0);
		waitForToast("获取成功");
		list.performItemClick(null, 1, 0);
		waitForToast("该课程已抢");
		// The ticket at position 3 has none left.
		list.performItemClick(null, 3, 0);
		waitForToast("您没有获取到此票");

		// A new screen shows the count lowered by the one grab, from 5 to 4.
		assertEquals("4张", text(tickets(start(FindTickActivity.class)), 1, R.id.surplusvotes));
	}

	@Test
	public void myCardsListTheGrabbedTicket() {
		start(MyFreeCardActivity.class);
		waitForToast("您还未登录");

		logIn("student", "123456");
		tickets(start(FindTickActivity.class)).performItemClick(null, 2, 0);
		waitForToast("获取成功");
		MyFreeCardActivity cards = start(MyFreeCardActivity.class);
		MyListView list = (MyListView) cards.findViewById(R.id.myfree_listview);
		waitUntil(() -> list.getAdapter() != null);
		// The newly grabbed ticket is read from the last row.
		int last = list.getAdapter().getCount() - 1;
		assertEquals("英语听力试听", text(list, last, R.id.text_myExam_info));
		assertEquals("编码：YY001", text(list, last, R.id.text_myExam_content));
		assertEquals("未使用", text(list, last, R.id.lesson_sub_content_03));
	}

	@Test
	public void aFailedTicketLoadSaysSoAndClosesItsDialog() throws IOException {
		logIn("student", "123456");
		serverDown();
		start(FindTickActivity.class);
		waitForToast("获取失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ShadowToast.reset();
		start(MyFreeCardActivity.class);
		waitForToast("获取失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
