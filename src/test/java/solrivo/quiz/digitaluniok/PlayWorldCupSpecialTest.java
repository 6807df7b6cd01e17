/*
 * Robolectric tests of the start screen: its level and high-score labels, the play, share and rate
 * buttons online and offline, and its options menu. Its static helpers, imported by the other test
 * classes, build this screen from the launch intent, write rows through DbHelper, take the network
 * away, and read view texts and the next started screen.
 */
package solrivo.quiz.digitaluniok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayWorldCupSpecialTest {

	/**
	 * Toast text expected from every offline button click, shared with ReplayTest.
	 */
	static final String OFFLINE = "Please Check your Internet connection!!!";

	/**
	 * Asserts the package's launch intent names this activity, so the manifest must declare it as
	 * launcher, then builds it through setup().
	 */
	static PlayWorldCupSpecial start() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(PlayWorldCupSpecial.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(PlayWorldCupSpecial.class, launch).setup().get();
	}

	/**
	 * Opening DbHelper creates the tables on first use, so rows can go in before any activity
	 * starts; values bind in order to the ? marks.
	 */
	static void store(String sql, Object... values) {
		DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication());
		helper.getWritableDatabase().execSQL(sql, values);
		helper.close();
	}

	/**
	 * Clears the active network on the application's ConnectivityManager, which ConnectionDetector
	 * reads, so it reports no connection afterwards.
	 */
	static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so a second call sees the
	 * next one; null when nothing was started.
	 */
	static Class<?> nextScreen(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : shadowOf(next).getIntentClass();
	}

	@Test
	public void firstStartShowsLevelOneAndNoHighScore() {
		PlayWorldCupSpecial activity = start();
		assertEquals("Level No:1", text(activity, R.id.tlevelno));
		assertEquals("High Score:0", text(activity, R.id.thighscore));
	}

	@Test
	public void laterStartShowsNextLevelAndItsBestStoredScore() {
		// Level 1 is done, so level 2 shows; its high score is the larger of its two rows, 200
		// over 10, and level 1's 3000 is ignored.
		store("insert into level_master values(?,?)", 1, "NO");
		store("insert into result_master values(?,?,?,?,?)", 1, 2, 3, 200, "low");
		store("insert into result_master values(?,?,?,?,?)", 2, 2, 4, 10, "low");
		store("insert into result_master values(?,?,?,?,?)", 3, 1, 5, 3000, "low");
		PlayWorldCupSpecial activity = start();
		assertEquals("Level No:2", text(activity, R.id.tlevelno));
		assertEquals("High Score:200", text(activity, R.id.thighscore));
	}

	@Test
	public void playOpensGameOrCongratulationsOnceTheLastLevelIsDone() {
		PlayWorldCupSpecial activity = start();
		activity.findViewById(R.id.bplaywcupspecial).performClick();
		assertEquals(MainActivity.class, nextScreen(activity));
		assertTrue(activity.isFinishing());

		// With level 1 stored as done, Play opens Congratulations instead of the game.
		store("insert into level_master values(?,?)", 1, "NO");
		activity = start();
		activity.findViewById(R.id.bplaywcupspecial).performClick();
		assertEquals(Congratulations.class, nextScreen(activity));
	}

	@Test
	public void shareStartsChooserAroundPlainTextSend() {
		PlayWorldCupSpecial activity = start();
		activity.findViewById(R.id.bshare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("For Cricket Lovers!", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void rateUsTriesMarketThenWebPageThenShowsToast() {
		PlayWorldCupSpecial activity = start();
		// checkActivities(true) makes startActivity throw when no activity resolves the intent,
		// which is how both links fail until handle() registers one.
		shadowOf(activity.getApplication()).checkActivities(true);
		String market = "market://details?id=solrivo.quiz.digitaluniok";
		String web = "https://play.google.com/store/apps/details?id=solrivo.quiz.digitaluniok";

		activity.findViewById(R.id.brateus).performClick();
		assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());

		handle(web);
		activity.findViewById(R.id.brateus).performClick();
		assertEquals(Uri.parse(web), shadowOf(activity).getNextStartedActivity().getData());

		// With both links resolvable, the market link is tried first.
		handle(market);
		activity.findViewById(R.id.brateus).performClick();
		assertEquals(Uri.parse(market), shadowOf(activity).getNextStartedActivity().getData());
	}

	/**
	 * Registers an activity for VIEW on this URI, so the shadow package manager resolves it.
	 */
	private static void handle(String uri) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "store";
		info.activityInfo.name = "store.Details";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
	}

	@Test
	public void offlineButtonsOnlyShowToast() {
		PlayWorldCupSpecial activity = start();
		goOffline();
		for (int id : new int[] {R.id.bplaywcupspecial, R.id.brateus, R.id.bshare}) {
			// Resetting per button lets each assertion see only that click's toast.
			ShadowToast.reset();
			activity.findViewById(id).performClick();
			assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	@Test
	public void optionsMenuInflates() {
		PlayWorldCupSpecial activity = start();
		Menu menu = new PopupMenu(activity, null).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}
}
