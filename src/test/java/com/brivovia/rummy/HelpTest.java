/*
 * Follows help from the menu: the help button starts Ayuda for result 101, each of its six pager
 * pages shows its title string, and the demo button finishes help with a result that makes the
 * menu start a demo table.
 */
package com.brivovia.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gin.rummy.playginrummy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	@Test
	public void helpShowsSixPagesAndItsDemoButtonStartsADemoGame() {
		MainActivity menu = MainMenuTest.start();
		menu.findViewById(R.id.RelativeLayout6).performClick();
		ShadowActivity.IntentForResult help = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(101, help.requestCode);

		Ayuda ayuda = Robolectric.buildActivity(Ayuda.class, help.intent).setup().get();
		ViewPager pager = (ViewPager) ayuda.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());
		for (int page = 1; page <= 6; page++) {
			pager.setCurrentItem(page - 1);
			// The pager creates page views through work on the main looper, so it is idled before
			// the page is searched.
			shadowOf(Looper.getMainLooper()).idle();
			// Titles are found by name, so pages 1 to 6 need string resources named ayuda1_titulo
			// to ayuda6_titulo.
			int title = ayuda.getResources().getIdentifier("ayuda" + page + "_titulo", "string", ayuda.getPackageName());
			assertTrue(contains(pager, ayuda.getString(title)));
		}

		ayuda.findViewById(R.id.bdemo).performClick();
		assertTrue(ayuda.isFinishing());
		// Help's result code and intent are fed to the menu as the reply to request 101, which is
		// what starts the demo game.
		shadowOf(menu).receiveResult(help.intent, shadowOf(ayuda).getResultCode(), shadowOf(ayuda).getResultIntent());
		Intent demo = shadowOf(menu).getNextStartedActivity();
		assertEquals(Activity1.class.getName(), demo.getComponent().getClassName());
		assertTrue(demo.getBooleanExtra("Demo", false));
	}

	/**
	 * Depth-first search for a TextView whose text equals the string exactly; any ViewGroup is
	 * searched through all its children.
	 */
	static boolean contains(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (contains(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}
}
