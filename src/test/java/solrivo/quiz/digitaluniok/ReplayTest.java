/*
 * Robolectric tests of the replay screen, built from an intent carrying test_score and levelno
 * extras: its score, level and best stored score of that level, the replay and home buttons with
 * their offline toast, and its options menu.
 */
package solrivo.quiz.digitaluniok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static solrivo.quiz.digitaluniok.PlayWorldCupSpecialTest.OFFLINE;
import static solrivo.quiz.digitaluniok.PlayWorldCupSpecialTest.goOffline;
import static solrivo.quiz.digitaluniok.PlayWorldCupSpecialTest.nextScreen;
import static solrivo.quiz.digitaluniok.PlayWorldCupSpecialTest.store;
import static solrivo.quiz.digitaluniok.PlayWorldCupSpecialTest.text;

import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

	/**
	 * Both extras are put as longs. initializeDatabase does not use its path; it opens the
	 * database, which creates the tables before the activity queries them.
	 */
	static Replay_worldcupspecial_AfterAd_Next replay(long score, long levelno) {
		// The game that leads here has created the database.
		DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication());
		helper.initializeDatabase("/data/data/solrivo.quiz.digitaluniok/databases/");
		helper.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Replay_worldcupspecial_AfterAd_Next.class)
				.putExtra("test_score", score).putExtra("levelno", levelno);
		return Robolectric.buildActivity(Replay_worldcupspecial_AfterAd_Next.class, intent).setup().get();
	}

	@Test
	public void showsScoreAndLevelFromExtrasAndBestStoredScoreOfThatLevel() {
		// Level 2's best is 3000 of its two rows; level 1's 40000 must not show, and the shown
		// score 10 comes from the extra, not the table.
		store("insert into result_master values(?,?,?,?,?)", 1, 2, 4, 3000, "low");
		store("insert into result_master values(?,?,?,?,?)", 2, 2, 5, 10, "low");
		store("insert into result_master values(?,?,?,?,?)", 3, 1, 6, 40000, "low");
		Replay_worldcupspecial_AfterAd_Next activity = replay(10, 2);
		assertEquals("Your Score is:10", text(activity, R.id.ttestscore));
		assertEquals("Level No:2", text(activity, R.id.trelevelno));
		assertEquals("High Score:3000", text(activity, R.id.tre_highscore));
	}

	@Test
	public void replayOpensNewGameAndHomeOpensStartScreen() {
		Replay_worldcupspecial_AfterAd_Next activity = replay(0, 1);
		activity.findViewById(R.id.breplaywcupspecial).performClick();
		assertEquals(MainActivity.class, nextScreen(activity));
		// Home is clicked on a fresh activity, so its next started screen is not mixed with the
		// replay click's.
		activity = replay(0, 1);
		activity.findViewById(R.id.bhome).performClick();
		assertEquals(PlayWorldCupSpecial.class, nextScreen(activity));

		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.action_settings));
	}

	@Test
	public void offlineButtonsOnlyShowToast() {
		Replay_worldcupspecial_AfterAd_Next activity = replay(0, 1);
		goOffline();
		for (int id : new int[] {R.id.breplaywcupspecial, R.id.bhome}) {
			ShadowToast.reset();
			activity.findViewById(id).performClick();
			assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}
}
