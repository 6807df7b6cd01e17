/*
 * Shows the score of a finished level next to the stored high score for that level, with a banner
 * ad, and lets the player replay or return to the start screen. onCreate reads test_score and
 * levelno from the launching intent, opens Pariksha.db, and then find_highscore queries
 * result_master for that level. The ad view's lifecycle follows the activity's through onResume,
 * onPause and onDestroy, and the database handle is closed in onDestroy. Both navigation buttons
 * require a connection and finish this activity on success.
 */
package solrivo.quiz.digitaluniok;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Replay_worldcupspecial_AfterAd_Next extends Activity {
	
	/* FACEBOOK APP ID */
	String fb_app_id="YOUR_FACEBOOK_APP_ID";

	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	Context context;
	Button breplaywcupspecial,bhome;
	TextView ttestscore,tre_highscore,trelevelno;
	long test_score,fromdb_highscore;
	int levelno;
	SQLiteDatabase db;
	
	private AdView mAdViewRepBottom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replay_worldcupspecial__after_ad__next);
		context=this;
		
		//Bottom Adview
		mAdViewRepBottom = (AdView) findViewById(R.id.adViewRepBottom);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		mAdViewRepBottom.loadAd(adRequest2);
		
		cd = new ConnectionDetector(getApplicationContext());
		
		breplaywcupspecial=(Button)findViewById(R.id.breplaywcupspecial);
		bhome=(Button)findViewById(R.id.bhome);
		ttestscore=(TextView)findViewById(R.id.ttestscore);
		tre_highscore=(TextView) findViewById(R.id.tre_highscore);
		trelevelno=(TextView) findViewById(R.id.trelevelno);
		
		//getting level no & final score from bundle
		Bundle bundle=getIntent().getExtras();
		// Expects the launching intent to carry test_score and levelno; a key absent from the
		// bundle reads as 0.
		test_score=bundle.getLong("test_score");
		ttestscore.setText("Your Score is:"+test_score);
		
		// levelno arrives as a long and is narrowed to int for display and for the high-score
		// query.
		levelno=(int)bundle.getLong("levelno");
		trelevelno.setText("Level No:"+levelno);
		
		// Opened before find_highscore, which reads through this handle.
		db=openOrCreateDatabase("Pariksha.db", Context.MODE_PRIVATE, null);
		
		find_highscore();
		
	}

	public void replaywcupspecial(View v)
    {
    	isInternetPresent = cd.isConnectingToInternet();
    	
		if(isInternetPresent)
		{
			// Starts a fresh game in MainActivity and finishes this screen so back does not return
			// to the old result.
			Intent launchactivity=new Intent(Replay_worldcupspecial_AfterAd_Next.this,MainActivity.class);
			startActivity(launchactivity);
			finish();
		}
		else
		{
			Toast.makeText(Replay_worldcupspecial_AfterAd_Next.this, "Please Check your Internet connection!!!", Toast.LENGTH_SHORT).show();
		}
    }
	
	public void gohome(View v)
	{
		isInternetPresent = cd.isConnectingToInternet();
    	
		if(isInternetPresent)
		{
			// PlayWorldCupSpecial recomputes the level and high score from the database when it
			// starts, so no extras are passed.
			Intent launchactivity=new Intent(Replay_worldcupspecial_AfterAd_Next.this,PlayWorldCupSpecial.class);
			startActivity(launchactivity);
			finish();
		}
		else
		{
			Toast.makeText(Replay_worldcupspecial_AfterAd_Next.this, "Please Check your Internet connection!!!", Toast.LENGTH_SHORT).show();
		}
	}
	
	//finding highscore
		public void find_highscore()
		{
			SQLiteStatement simple1;
			// Reads the best stored score for the level just played, which can differ from the
			// test_score shown above it.
			simple1=db.compileStatement("select max(score) from result_master where levelno="+levelno);
			fromdb_highscore=simple1.simpleQueryForLong();
			
			tre_highscore.setText("High Score:"+fromdb_highscore);
		}
		
		//activate facebook analytics
		protected void onResume() {
			super.onResume();
			AppEventsLogger.activateApp(this);
			
			/* Replace your facebook appid */
			AppEventsLogger.activateApp(context, fb_app_id);
			
			// The null check keeps resume from running if the ad view was not found in the layout.
			if (mAdViewRepBottom != null) {
				mAdViewRepBottom.resume();
			}
			
		}

		//deactiavted facebook analytics
		@Override
		protected void onPause() {
			super.onPause();
			AppEventsLogger.deactivateApp(this);
			if (mAdViewRepBottom != null) {
				mAdViewRepBottom.pause();
			}
		}
		
		@Override
		public void onDestroy() {
		
			// The ad is destroyed first, then the database handle is closed, and only then does
			// the superclass run its teardown.
			if (mAdViewRepBottom != null) {
				mAdViewRepBottom.destroy();
		     }
			db.close();
			
		super.onDestroy();
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.menu_play_world_cup_special, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle action bar item clicks here. The action bar will
			// automatically handle clicks on the Home/Up button, so long
			// as you specify a parent activity in AndroidManifest.xml.
			int id = item.getItemId();
			if (id == R.id.action_settings) {
				return true;
			}
			return super.onOptionsItemSelected(item);
		}


		/**
		 * Empty override makes back do nothing; leaving is only through the replay or home
		 * buttons.
		 */
		@Override
		public void onBackPressed() {
			
		}
}
