/*
 * Robolectric tests of the quiz game screen against the questions DbHelper loads into Pariksha.db.
 * Helpers read expected rows straight from que_master, find which option holds the shown
 * question's answer, click it and advance the paused main looper so the next question shows, and
 * flatten result_master to text. Tests then check backgrounds, the timer, stored results and which
 * activity starts next.
 */
package solrivo.quiz.digitaluniok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solrivo.quiz.digitaluniok.PlayWorldCupSpecialTest.goOffline;
import static solrivo.quiz.digitaluniok.PlayWorldCupSpecialTest.nextScreen;
import static solrivo.quiz.digitaluniok.PlayWorldCupSpecialTest.store;
import static solrivo.quiz.digitaluniok.PlayWorldCupSpecialTest.text;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The three arrays share one order: index i is an option button with its green and red
	 * backgrounds, so one index from right() selects all three.
	 */
	static final int[] OPTIONS = {R.id.bopt1, R.id.bopt2, R.id.bopt3, R.id.bopt4};
	static final int[] GREEN = {R.drawable.a_green, R.drawable.b_green, R.drawable.c_green, R.drawable.d_green};
	static final int[] RED = {R.drawable.a_red, R.drawable.b_red, R.drawable.c_red, R.drawable.d_red};

	DbHelper helper;
	SQLiteDatabase db;

	@Before
	public void openDatabase() {
		helper = new DbHelper(RuntimeEnvironment.getApplication());
		db = helper.getWritableDatabase();
	}

	@After
	public void closeDatabase() {
		helper.close();
	}

	static MainActivity game() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Advances the paused main looper's clock, running the delayed posts and timer ticks due in
	 * that span.
	 */
	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Gives the drawable resource id the background was created from, for comparison with
	 * R.drawable values.
	 */
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * Returns the question, the four options and the answer for a level-one row; with no matching
	 * row, moveToFirst fails and getString throws.
	 */
	String[] question(int qid, String prio) {
		Cursor c = db.rawQuery("select question, opt1, opt2, opt3, opt4, ans from que_master where levelno=1 and qid=? and prio=?",
				new String[] {String.valueOf(qid), prio});
		c.moveToFirst();
		String[] row = {c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)};
		c.close();
		return row;
	}

	/** Index of the option whose text is the shown question's answer. */
	int right(MainActivity activity) {
		// The answer is looked up by the question's text, and if no option button shows it, the
		// test fails naming that answer.
		Cursor c = db.rawQuery("select ans from que_master where question=?", new String[] {text(activity, R.id.tv)});
		c.moveToFirst();
		String ans = c.getString(0);
		c.close();
		for (int i = 0; i < 4; i++) {
			if (text(activity, OPTIONS[i]).equals(ans)) {
				return i;
			}
		}
		throw new AssertionError("no option holds " + ans);
	}

	void answerRight(MainActivity activity, int questions) {
		for (int n = 0; n < questions; n++) {
			activity.findViewById(OPTIONS[right(activity)]).performClick();
			// Three seconds covers the pause after a right answer before the next question is
			// shown.
			idle(3);
		}
	}

	/**
	 * Each row becomes gameno,levelno,wrongqno,score,prio and a semicolon, for example
	 * 1,1,3,200,low; and no rows give an empty string.
	 */
	String results() {
		Cursor c = db.rawQuery("select gameno, levelno, wrongqno, score, prio from result_master", null);
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			rows.append(c.getLong(0)).append(',').append(c.getLong(1)).append(',').append(c.getLong(2)).append(',')
					.append(c.getLong(3)).append(',').append(c.getString(4)).append(';');
		}
		c.close();
		return rows.toString();
	}

	@Test
	public void gameOpensOnFirstLowQuestionWithTimerFromSixty() {
		MainActivity activity = game();
		String[] first = question(1, "low");
		assertEquals(first[0], text(activity, R.id.tv));
		for (int i = 0; i < 4; i++) {
			assertEquals(first[i + 1], text(activity, OPTIONS[i]));
		}
		assertEquals("1", text(activity, R.id.tqno));
		// The first tick comes a few milliseconds into the 60 s, so it reads 59.
		assertEquals("59", text(activity, R.id.ttimer));
		idle(1);
		assertEquals("58", text(activity, R.id.ttimer));
	}

	@Test
	public void rightAnswerTurnsGreenScoresAndShowsNextQuestion() {
		MainActivity activity = game();
		int right = right(activity);
		activity.findViewById(OPTIONS[right]).performClick();
		assertEquals(GREEN[right], background(activity.findViewById(OPTIONS[right])));
		assertEquals(R.drawable.oneside, background(activity.findViewById(R.id.MainImage)));
		for (int id : OPTIONS) {
			assertFalse(activity.findViewById(id).isEnabled());
		}
		idle(3);
		assertEquals("2", text(activity, R.id.tqno));
		assertEquals(question(2, "low")[0], text(activity, R.id.tv));
		assertTrue(activity.findViewById(OPTIONS[0]).isEnabled());
	}

	@Test
	public void wrongAnswerStoresResultAndOpensReplayWithScoreTimesTenToThePowerOfScore() {
		MainActivity activity = game();
		answerRight(activity, 2);
		int right = right(activity);
		// Adding one modulo four picks a different option: right 3 gives wrong 0.
		int wrong = (right + 1) % 4;
		activity.findViewById(OPTIONS[wrong]).performClick();
		assertEquals(RED[wrong], background(activity.findViewById(OPTIONS[wrong])));
		assertEquals(GREEN[right], background(activity.findViewById(OPTIONS[right])));
		// Two right answers then a wrong third question store wrongqno 3 and score 200 for game 1,
		// level 1.
		assertEquals("1,1,3,200,low;", results());

		idle(3);
		Intent next = shadowOf(activity).getNextStartedActivity();
		Replay_worldcupspecial_AfterAd_Next replay = Robolectric.buildActivity(Replay_worldcupspecial_AfterAd_Next.class, next).setup().get();
		assertEquals("Your Score is:200", text(replay, R.id.ttestscore));
		assertEquals("Level No:1", text(replay, R.id.trelevelno));
	}

	@Test
	public void timerRunningOutStoresResultAndOpensReplay() {
		MainActivity activity = game();
		// With no answer, the sixty-second timer runs out on question 1, storing wrongqno 1 and
		// score 0.
		idle(60);
		assertEquals("1,1,1,0,low;", results());
		assertEquals(Replay_worldcupspecial_AfterAd_Next.class, nextScreen(activity));
	}

	@Test
	public void fifteenRightAnswersFinishLevelAndOpenCongratulations() {
		MainActivity activity = game();
		// Fifteen right answers finish level 1: it is stored once with submit_status NO, and the
		// start screen then shows level 2.
		answerRight(activity, 15);
		assertEquals(R.drawable.fifteenside, background(activity.findViewById(R.id.MainImage)));
		Cursor c = db.rawQuery("select levelno, submit_status from level_master", null);
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		assertEquals("NO", c.getString(1));
		assertFalse(c.moveToNext());
		c.close();
		assertEquals(Congratulations.class, nextScreen(activity));
		assertEquals("Level No:2", text(PlayWorldCupSpecialTest.start(), R.id.tlevelno));
	}

	@Test
	public void nextGameResumesRotationAtStoredWrongQuestion() {
		// A stored wrong question 5 makes the next game open on question 5 of the low set.
		store("insert into result_master values(?,?,?,?,?)", 1, 1, 5, 0, "low");
		assertEquals(question(5, "low")[0], text(game(), R.id.tv));
	}

	@Test
	public void connectionLostBetweenQuestionsGoesBackToStartScreenAndStopsTheTimer() {
		MainActivity activity = game();
		answerRight(activity, 1);
		// Going offline after the first question sends the game back to the start screen on the
		// next answer; sixty idle seconds later the timer has started nothing and stored nothing.
		goOffline();
		answerRight(activity, 1);
		assertEquals(PlayWorldCupSpecial.class, nextScreen(activity));
		idle(60);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("", results());
	}

	@Test
	public void offlineGameGoesBackToStartScreen() {
		// Offline before the activity is built, the game finishes at once and starts the start
		// screen.
		goOffline();
		MainActivity activity = game();
		assertEquals(PlayWorldCupSpecial.class, nextScreen(activity));
		assertTrue(activity.isFinishing());
	}
}
