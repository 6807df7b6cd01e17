/*
 * Runs one timed quiz level from the local Pariksha.db database. Questions 1 to 12 come from the
 * level's low pool and 13 to 15 from its med pool, each walked by a question-id cursor that
 * resumes where result_master says that pool's last game stopped. display_que loads a question and
 * starts a 60-second timer, chkans scores the tap, and small_delay waits three seconds before
 * showing the next question, ending the game through replay, or, after question 15, recording the
 * level and opening Congratulations. Wrong answers and timeouts are written through addresult.
 */
package solrivo.quiz.digitaluniok;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {
	Button bopt1, bopt2, bopt3, bopt4, tqno, ttimer;
	ImageView MainImage;
	TextView tv;
	View vvv;

	DbHelper dbhelp;
	SQLiteDatabase db;
	
	/**
	 * prio and the ori_ fields describe the question on screen and are what addresult stores; ans
	 * holds that question's correct option text.
	 */
	String prio, low_prio, med_prio, ori_prio, ans;
	CountDownTimer countDownTimer, smallcdt;
	Context context;
	ConnectionDetector cd;
	long n,i;
	 long final_score;
	int low_dbtotalquestions, med_dbtotalquestions, finaltotalque ;
	/**
	 * low_wrongqno and med_wrongqno are the live per-pool cursors, loaded in find_gno_wqno and
	 * advanced in display_que.
	 */
	int ori_questionid, low_questionid = 1, med_questionid = 1;
	int levelno, score = 0, totalque = 0, tmptotalque = 0, only_playque = 0,ori_gameno;
	int reset_qid_at = 0, low_wrongqno, med_wrongqno, low_gameno = 0, med_gameno = 0;
	/**
	 * Once display_que has run, showqno is one ahead of the question on screen, which is why the
	 * counter shows showqno - 1; ansflag becomes 1 on a wrong answer and makes small_delay end the
	 * game.
	 */
	int showqno = 1, ansflag = 0, timerflag = 0, checktimer=0;
	String fb_app_id="YOUR_FACEBOOK_APP_ID";
	 private AdView mAdView;
	 Boolean isInternetPresent=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		context=this;
		//google ad code
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
      	mAdView.loadAd(adRequest);
		
		dbhelp = new DbHelper(this);
		dbhelp.initializeDatabase("/data/data/solrivo.quiz.digitaluniok/databases/");
		dbhelp.close();
		tv = (TextView) findViewById(R.id.tv);
		bopt1 = (Button) findViewById(R.id.bopt1);
		bopt2 = (Button) findViewById(R.id.bopt2);
		bopt3 = (Button) findViewById(R.id.bopt3);
		bopt4 = (Button) findViewById(R.id.bopt4);
		tqno = (Button) findViewById(R.id.tqno);
		ttimer = (Button) findViewById(R.id.ttimer);
		MainImage = (ImageView) findViewById(R.id.MainImage);

		
		db = openOrCreateDatabase("Pariksha.db", Context.MODE_PRIVATE,
				null);

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();

		// Without a connection the quiz never starts: the player is sent to PlayWorldCupSpecial
		// and this screen finishes.
		if (isInternetPresent) {
			find_level();
			find_gno_wqno();
			
			// The level and the pool cursors must be set before counting and displaying, since
			// both queries filter by levelno.
			countrecords();
			display_que();
			tqno.setText(String.valueOf(showqno - 1));
			
		} else {
			Intent launchactivity = new Intent(MainActivity.this,PlayWorldCupSpecial.class);
			startActivity(launchactivity);
			finish();
		}
	}

	public void find_level() {
		SQLiteStatement s = db.compileStatement("select max(levelno) from level_master");
		// The level to play is one past the highest level recorded in level_master by
		// add_leveldetails.
		levelno = (int) s.simpleQueryForLong();
		levelno++;
	}
	public void find_gno_wqno() {

		// <------------------------ LOW PRIORITY --------------------------->
		SQLiteStatement s = db.compileStatement("select max(gameno) from result_master where prio='low'");
		// Games are numbered separately per pool; the cursor resumes at the wrongqno stored for
		// the newest game at this level, or at question 1 when that game has no row for this
		// level.
		low_gameno = (int) s.simpleQueryForLong();
		String sque = "select wrongqno from result_master where gameno="
				+ low_gameno + " and levelno=" + levelno
				+ " and prio='low'";
		
		Cursor curs = db.rawQuery(sque, null);
		if (curs != null) {
			if (curs.moveToFirst()) {
				low_wrongqno = curs.getInt(curs.getColumnIndex("wrongqno"));
			} else {
				low_wrongqno = 1;
			}
			curs.close();
		}

		// <------------------------ MID PRIORITY --------------------------->
		s = db.compileStatement("select max(gameno) from result_master where prio='med'");
		med_gameno = (int) s.simpleQueryForLong();
		sque = "select wrongqno from result_master where gameno=" + med_gameno
				+ " and levelno=" + levelno
				+ " and prio='med'";
		curs = db.rawQuery(sque, null);
		if (curs != null) {
			if (curs.moveToFirst()) {
				med_wrongqno = curs.getInt(curs.getColumnIndex("wrongqno"));
			} else {
				med_wrongqno = 1;
			}
			curs.close();
		}
		
	}
	public void countrecords() {
		// Counts this level's questions per pool; display_que uses these counts to wrap a cursor
		// back to 1, so with 20 low questions id 20 advances to 21 and wraps to 1.
		Cursor cur = db.rawQuery("select * from que_master where levelno="	+ levelno + " and " + "prio='low'", null);
		cur.moveToFirst();
		do {
			low_dbtotalquestions++;
		} while (cur.moveToNext());
		cur.close();

		cur = db.rawQuery("select * from que_master where levelno="	+ levelno + " and " + "prio='med'", null);
		cur.moveToFirst();
		do {
			med_dbtotalquestions++;
		} while (cur.moveToNext());
		cur.close();

	}
	public void display_que() {
		settimer();// set timer ......
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {
			if (showqno == 16) {
				timerflag = 1;
			}

			// The ori_ fields capture the current game and question id before the cursor advances,
			// so addresult records the question being shown rather than the next one.
			if (showqno >= 1 && showqno <= 12) {

				prio = "low";
				ori_gameno = low_gameno;
				ori_questionid = low_wrongqno;
				ori_prio = "low";
			} else if (showqno >= 13 && showqno <= 15) {

				prio = "med";
				ori_gameno = med_gameno;
				ori_questionid = med_wrongqno;
				ori_prio = "med";
			}

			// <------------------------ DISPLAY QUESTION ---------------------------
			String query = "select * from que_master where qid="
					+ ori_questionid + " and levelno=" + levelno
					+ " and prio=" + "'" + prio + "'";
			Cursor c = db.rawQuery(query, null);

			// Text is cleared and all four options are re-enabled with their plain backgrounds
			// before the new question is filled in.
			tv.setText("");
			bopt1.setText("");
			bopt2.setText("");
			bopt3.setText("");
			bopt4.setText("");
			bopt1.setEnabled(true);
			bopt2.setEnabled(true);
			bopt3.setEnabled(true);
			bopt4.setEnabled(true);
			bopt1.setBackgroundResource(R.drawable.a);
			bopt2.setBackgroundResource(R.drawable.b);
			bopt3.setBackgroundResource(R.drawable.c);
			bopt4.setBackgroundResource(R.drawable.d);

			c.moveToFirst();

			do {
				String question = c.getString(c.getColumnIndex("question"));
				String opt1 = c.getString(c.getColumnIndex("opt1"));
				String opt2 = c.getString(c.getColumnIndex("opt2"));
				String opt3 = c.getString(c.getColumnIndex("opt3"));
				String opt4 = c.getString(c.getColumnIndex("opt4"));
				ans = c.getString(c.getColumnIndex("ans"));

				tv.setText(question);
				bopt1.setText(opt1);
				bopt2.setText(opt2);
				bopt3.setText(opt3);
				bopt4.setText(opt4);

				if (showqno >= 1 && showqno <= 12) {

					// The cursor moves on as soon as a question is shown, so the next display
					// picks the following id.
					low_wrongqno = low_wrongqno + 1;

					if (low_wrongqno > low_dbtotalquestions) {
						low_wrongqno = 1;
					}

				} else if (showqno >= 13 && showqno <= 15) {

					med_wrongqno = med_wrongqno + 1;

					if (med_wrongqno > med_dbtotalquestions) {
						med_wrongqno = 1;
					}

				}

				// After the 15th question showqno is 16, which small_delay treats as the end of
				// the level.
				showqno++;
			} while (c.moveToNext());
			c.close();
		} else {
			// The timer started at the top of this method is cancelled before leaving the screen.
			countDownTimer.cancel();
			Toast.makeText(MainActivity.this,"Please Check your Internet connection!!!", Toast.LENGTH_SHORT).show();
			Intent launchactivity = new Intent(MainActivity.this,PlayWorldCupSpecial.class);
			startActivity(launchactivity);
			finish();
		}
	}

	/**
	 * Handles a tap on any option button; the answer is judged by comparing the tapped button's
	 * text with ans, so options are matched by text, not position.
	 */
	public void chkans(View v) {
		String o1 = bopt1.getText().toString();
		String o2 = bopt2.getText().toString();
		String o3 = bopt3.getText().toString();
		String o4 = bopt4.getText().toString();

		switch (v.getId()) {
		case R.id.bopt1:
			String sans = bopt1.getText().toString();
			// A correct tap turns the option green and adds 1 to score; a wrong tap turns it red,
			// marks the option whose text equals ans in green, records the result and sets
			// ansflag. In both cases all four buttons are disabled, so each question is answered
			// once.
			if (sans.equals(ans)) {
				bopt1.setBackgroundResource(R.drawable.a_green);
				score++;
				bopt1.setEnabled(false);
				bopt2.setEnabled(false);
				bopt3.setEnabled(false);
				bopt4.setEnabled(false);
			} else {
				bopt1.setBackgroundResource(R.drawable.a_red);
				bopt1.setEnabled(false);
				bopt2.setEnabled(false);
				bopt3.setEnabled(false);
				bopt4.setEnabled(false);
				if (ans.equals(o2)) {
					bopt2.setBackgroundResource(R.drawable.b_green);
				} else if (ans.equals(o3)) {
					bopt3.setBackgroundResource(R.drawable.c_green);
				} else if (ans.equals(o4)) {
					bopt4.setBackgroundResource(R.drawable.d_green);
				}

				addresult(ori_gameno, ori_questionid, ori_prio);
				ansflag = 1;
			}
			break;

		case R.id.bopt2:
			sans = bopt2.getText().toString();
			if (sans.equals(ans)) {
				bopt2.setBackgroundResource(R.drawable.b_green);
				score++;
				bopt1.setEnabled(false);
				bopt2.setEnabled(false);
				bopt3.setEnabled(false);
				bopt4.setEnabled(false);
			} else {
				bopt2.setBackgroundResource(R.drawable.b_red);
				bopt1.setEnabled(false);
				bopt2.setEnabled(false);
				bopt3.setEnabled(false);
				bopt4.setEnabled(false);
				if (ans.equals(o1)) {
					bopt1.setBackgroundResource(R.drawable.a_green);
				} else if (ans.equals(o3)) {
					bopt3.setBackgroundResource(R.drawable.c_green);
				} else if (ans.equals(o4)) {
					bopt4.setBackgroundResource(R.drawable.d_green);
				}

				addresult(ori_gameno, ori_questionid, ori_prio);
				ansflag = 1;
			}
			break;
		case R.id.bopt3:
			sans = bopt3.getText().toString();
			if (sans.equals(ans)) {
				bopt3.setBackgroundResource(R.drawable.c_green);
				score++;
				bopt1.setEnabled(false);
				bopt2.setEnabled(false);
				bopt3.setEnabled(false);
				bopt4.setEnabled(false);
			} else {
				bopt3.setBackgroundResource(R.drawable.c_red);
				bopt1.setEnabled(false);
				bopt2.setEnabled(false);
				bopt3.setEnabled(false);
				bopt4.setEnabled(false);
				if (ans.equals(o1)) {
					bopt1.setBackgroundResource(R.drawable.a_green);
				} else if (ans.equals(o2)) {
					bopt2.setBackgroundResource(R.drawable.b_green);
				} else if (ans.equals(o4)) {
					bopt4.setBackgroundResource(R.drawable.d_green);
				}

				addresult(ori_gameno, ori_questionid, ori_prio);
				ansflag = 1;
			}
			break;
		case R.id.bopt4:
			sans = bopt4.getText().toString();
			if (sans.equals(ans)) {
				bopt4.setBackgroundResource(R.drawable.d_green);
				score++;
				bopt1.setEnabled(false);
				bopt2.setEnabled(false);
				bopt3.setEnabled(false);
				bopt4.setEnabled(false);
			} else {
				bopt4.setBackgroundResource(R.drawable.d_red);
				bopt1.setEnabled(false);
				bopt2.setEnabled(false);
				bopt3.setEnabled(false);
				bopt4.setEnabled(false);
				if (ans.equals(o1)) {
					bopt1.setBackgroundResource(R.drawable.a_green);
				} else if (ans.equals(o2)) {
					bopt2.setBackgroundResource(R.drawable.b_green);
				} else if (ans.equals(o3)) {
					bopt3.setBackgroundResource(R.drawable.c_green);
				}

				addresult(ori_gameno, ori_questionid, ori_prio);
				ansflag = 1;
			}
			break;
		}

		// The side image tracks the score from 1 to 15; a score of 0 keeps the current image, and
		// any value above 15 shows the zero image.
		switch (score) {
		case 0:
			break;
		case 1:
			MainImage.setBackgroundResource(R.drawable.oneside);
			break;
		case 2:
			MainImage.setBackgroundResource(R.drawable.twoside);
			break;
		case 3:
			MainImage.setBackgroundResource(R.drawable.threeside);
			break;
		case 4:
			MainImage.setBackgroundResource(R.drawable.fourside);
			break;
		case 5:
			MainImage.setBackgroundResource(R.drawable.fiveside);
			break;
		case 6:
			MainImage.setBackgroundResource(R.drawable.sixside);
			break;
		case 7:
			MainImage.setBackgroundResource(R.drawable.sevenside);
			break;
		case 8:
			MainImage.setBackgroundResource(R.drawable.eightside);
			break;
		case 9:
			MainImage.setBackgroundResource(R.drawable.nineside);
			break;
		case 10:
			MainImage.setBackgroundResource(R.drawable.tenside);
			break;
		case 11:
			MainImage.setBackgroundResource(R.drawable.elevenside);
			break;
		case 12:
			MainImage.setBackgroundResource(R.drawable.twelside);
			break;
		case 13:
			MainImage.setBackgroundResource(R.drawable.thirteenside);
			break;
		case 14:
			MainImage.setBackgroundResource(R.drawable.fourteenside);
			break;
		case 15:
			MainImage.setBackgroundResource(R.drawable.fifteenside);
			break;

		default:
			MainImage.setBackgroundResource(R.drawable.zeroside);
			break;
		}

		// After a correct answer to question 12 showqno is 13, so the low pool's position is saved
		// before the med questions begin.
		if ((showqno == 13 && ansflag == 0)) {
			addresult(ori_gameno, ori_questionid, ori_prio);
		}
		// small_delay cancels the question timer, so a timeout cannot also fire after the tap.
		small_delay();
		
	}

	public void next() {
		
			display_que();
			tqno.setText(String.valueOf(showqno - 1));
			
		if (timerflag == 0) {
		}
	}

	/**
	 * A new 60-second timer shows whole seconds left; when it runs out the current question is
	 * recorded as missed and the game ends through replay.
	 */
	public void settimer() {
		countDownTimer = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {
				ttimer.setText("" + millisUntilFinished / 1000);
			}

			public void onFinish() {

				addresult(ori_gameno, ori_questionid, ori_prio);
				replay();
			}
		}.start();
	}

	public void small_delay() {
		countDownTimer.cancel();
		smallcdt = new CountDownTimer(3000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			// With no wrong answer, finishing question 15 records the result and the level and
			// opens Congratulations, and any earlier question leads to the next one; a wrong
			// answer goes to replay instead.
			public void onFinish() {
				if (ansflag == 0) {

					if (showqno == 16) {

						addresult(ori_gameno, ori_questionid, ori_prio);
						add_leveldetails();
						Intent launchactivity = new Intent(MainActivity.this,Congratulations.class);
						startActivity(launchactivity);
						finish();
					} else {

						next();// display next question
					}

				} else {

					replay();
					finish();
				}
			}

		}.start();
	}

	public void addresult(int g, int w, String p) {
		// The stored score is score times ten to the power score: a score of 3 is stored as 3 * 10
		// * 10 * 10 = 3000, and a score of 0 stays 0.
		n = score;
		final_score= score;
		i = 0;
		while (i < n) {
			final_score= final_score* 10;
			i++;
		}
		ContentValues newValues = new ContentValues();
		// Rows use one more than the newest game number found at start, so every row of this
		// session shares that number and the next session resumes from them.
		newValues.put("gameno", g + 1);
		newValues.put("levelno", levelno);
		newValues.put("wrongqno", w);
		newValues.put("score", final_score);
		newValues.put("prio", p);

		db.insert("result_master", null, newValues);
	}

	/**
	 * The empty body means the back button has no effect during the quiz.
	 */
	@Override
	public void onBackPressed() {
		

	}

	public void replay() {

		// Hands the stored score and the level to the replay screen; on both paths that reach this
		// method, addresult has just set final_score.
		Intent launchactivity = new Intent(MainActivity.this,Replay_worldcupspecial_AfterAd_Next.class);
		Bundle basket = new Bundle();
		basket.putLong("test_score",final_score);
		basket.putLong("levelno",levelno);
		launchactivity.putExtras(basket);

		startActivity(launchactivity);
		finish();
	}

	public void add_leveldetails() {
		ContentValues allValues = new ContentValues();
		// This row raises the level find_level returns next time; submit_status starts as NO.
		allValues.put("levelno", levelno);
		allValues.put("submit_status", "NO");
		db.insert("level_master", null, allValues);

	}


	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
		AppEventsLogger.activateApp(context,fb_app_id);
		// The ad view is resumed and paused along with the activity.
		if (mAdView != null) {
            mAdView.resume();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
		if (mAdView != null) {
            mAdView.pause();
        }
	}
	@Override
	public void onDestroy() {
	    if (mAdView != null) {
	        mAdView.destroy();
	    }
	    super.onDestroy();
	}
}
