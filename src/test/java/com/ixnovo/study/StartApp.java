package com.ixnovo.study;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The program's start under Robolectric, its host here: with the server stand-in from stubs/
 * running, launches MainActivity, starts each tab's activity from its intent (Robolectric's
 * TabHost keeps the intents but starts none) and prints what each screen shows.
 * Not part of the tests: run it with `mvn -q test -Dtest=StartApp`.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity main = start(MainActivity.class);
		print("MainActivity", main);
		for (String tag : new String[] { "index", "lesson", "news", "teacher", "myspace" }) {
			Intent intent = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup() runs the screen through create, start and resume.
			Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
			// Thirty rounds give 1.5 s of looper time and 0.6 s of real sleep, so that work off
			// the main looper can finish.
			for (int i = 0; i < 30; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
			}
			print("tab " + tag + ": " + cls.getSimpleName(), screen);
		}
	}

	private static void print(String title, Activity screen) {
		System.out.println("==== " + title);
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view is skipped with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only text views with text are printed; the children of a group are visited in order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
