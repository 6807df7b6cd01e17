/*
 * Shows the start screen for the next quiz level and routes the player onward. onCreate prepares
 * the database through DbHelper and opens Pariksha.db. It then calls find_level and find_highscore
 * to fill levelno, submit_status and high_score, which the screen displays; find_highscore depends
 * on levelno being set first. The handlers playwcupspecial, sharing and giverating each check
 * connectivity through ConnectionDetector before launching another activity or a chooser, and show
 * a toast otherwise. The db handle opened in onCreate stays open for the activity's life and is
 * closed in onDestroy.
 */
package solrivo.quiz.digitaluniok;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class PlayWorldCupSpecial extends Activity {
	
	/* FACEBOOK APP ID */
		String fb_app_id="YOUR_FACEBOOK_APP_ID";
	
	Button bplaywcupspecial,brateus,bshare;
	DbHelper dbhelp;
	TextView thighscore,tlevelno;
	SQLiteDatabase db;
	int wrongqno,gameno,levelno;
	long high_score;
	/**
	 * Status of the last recorded level; it stays "HI" when find_level skips the lookup, and the
	 * value "NO" makes playwcupspecial open Congratulations instead of a new game.
	 */
	String submit_status="HI";
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	Context context;
	
	
/*-----------------------GOOGLE ANALYTICS---------------------------------*/	

		/* TRACKING ID */
			String PROPERTY_ID="YOUR_ANALYTICS_PROPERTY_ID";

        /**
         * Filled lazily by getTracker, holding at most one Tracker per TrackerName.
         */
        HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	
        // Enum used to identify the tracker that needs to be used for tracking.
		public enum TrackerName {
	  		 APP_TRACKER // Tracker used only in this app.	 
		}
/*-----------------------------------------------------------------------*/	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_world_cup_special);
		context=this;
		
		cd = new ConnectionDetector(getApplicationContext());
		
		// DbHelper is used only to prepare the database under the given directory and is closed at
		// once; the activity then opens Pariksha.db by name and keeps its own handle.
		dbhelp=new DbHelper(this);
		
		/* Database PATH */
		dbhelp.initializeDatabase("/data/data/solrivo.quiz.digitaluniok/databases/");
				
		dbhelp.close();
		
		bplaywcupspecial=(Button)findViewById(R.id.bplaywcupspecial);
		brateus=(Button) findViewById(R.id.brateus);
		bshare=(Button) findViewById(R.id.bshare);
		
		thighscore=(TextView)findViewById(R.id.thighscore);
		tlevelno=(TextView)findViewById(R.id.tlevelno);
		
		// Must be opened before find_level and find_highscore, which both query through this
		// handle.
		db=openOrCreateDatabase("Pariksha.db", Context.MODE_PRIVATE, null);
		
		// find_level runs first because find_highscore filters result_master by the levelno it
		// sets.
		find_level();
		tlevelno.setText("Level No:"+levelno);
		
		find_highscore();
		
	}

	//find level number
	public void find_level()
	{
		SQLiteStatement simple1;	
		simple1=db.compileStatement("select max(levelno) from level_master");
		levelno=(int)simple1.simpleQueryForLong();
		
		// A max of 0 means no level has been recorded, so the status lookup is skipped and
		// submit_status keeps its default.
		if(levelno != 0)
		{	
		  Cursor curs = db.rawQuery("select submit_status from level_master where levelno="+levelno, null);
		  
		  // Guards against an empty result; if no row matches, submit_status is left unchanged.
		  if (curs != null && curs.moveToFirst()) {
	           submit_status=curs.getString(curs.getColumnIndex("submit_status"));
	       }
		  curs.close();
		}
		
		// Turns the highest recorded level into the one to play next: with levels up to 3 in
		// level_master, levelno becomes 4 and the screen shows Level No:4.
		levelno=levelno+1;
	}
	
	//finding highest score
		public void find_highscore()
		{
			SQLiteStatement simple1;
			// Uses the already incremented levelno, so in the example above it reads the best
			// score stored for level 4.
			simple1=db.compileStatement("select max(score) from result_master where levelno="+levelno);
			high_score=simple1.simpleQueryForLong();
			
			thighscore.setText("High Score:"+high_score);
		}
		
		
		public void playwcupspecial(View v)
		{
			isInternetPresent = cd.isConnectingToInternet();
			
			if(isInternetPresent)
			{
				// Both branches finish this activity, so the player does not come back to this
				// screen with back.
				if(submit_status.equals("NO"))		
				{
					/* Whole Game Is Completed */
					Intent launchactivity=new Intent(PlayWorldCupSpecial.this,Congratulations.class);
					startActivity(launchactivity);
					finish();
				}
				else
				{
					/* Start Game */
					Intent launchactivity=new Intent(PlayWorldCupSpecial.this,MainActivity.class);
					startActivity(launchactivity);
					finish();
				}
			}
			else
			{
				Toast.makeText(PlayWorldCupSpecial.this, "Please Check your Internet connection!!!", Toast.LENGTH_SHORT).show();
			}
		}

		public void sharing(View v)
		{
			isInternetPresent = cd.isConnectingToInternet();
			
			if(isInternetPresent)
			{	
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "Share and increase your chance of winning.";
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "For Cricket Lovers!");
				sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
				// This second EXTRA_TEXT replaces the one above, so the shared text is shareBody
				// followed by the store link.
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody+" https://play.google.com/store/apps/details?id=solrivo.quiz.digitaluniok");
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
			else
			{
				Toast.makeText(PlayWorldCupSpecial.this, "Please Check your Internet connection!!!", Toast.LENGTH_SHORT).show();
			}
		}

		public void giverating(View v)
		{
			isInternetPresent = cd.isConnectingToInternet();
			
			if(isInternetPresent)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Tries the market scheme first; if no app handles it, falls back to the web store
				// page, and only if both fail shows a toast.
				intent.setData(Uri.parse("market://details?id="+"solrivo.quiz.digitaluniok"));
				if(!MyStartActivity(intent)){
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+"solrivo.quiz.digitaluniok"));
					if(!MyStartActivity(intent)){
					Toast.makeText(PlayWorldCupSpecial.this, "Could not open Android market, please install the market app.",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			else
			{
				Toast.makeText(PlayWorldCupSpecial.this, "Please Check your Internet connection!!!", Toast.LENGTH_SHORT).show();
			}
		}
		
		/**
		 * Starts the intent and reports whether an activity was found, turning
		 * ActivityNotFoundException into false so giverating can try the next URI.
		 */
		private boolean MyStartActivity(Intent aIntent) {
		  try
		  {
		    startActivity(aIntent);
		    return true;
		  }
		  catch (ActivityNotFoundException e)
		  {
		    return false;
		 }
		}
		
		//activate facebook analytics
		protected void onResume() {
			super.onResume();
			AppEventsLogger.activateApp(this);
			
			/* Replace your facebook appid */
			AppEventsLogger.activateApp(context, fb_app_id);
		}

		//deactiavted facebook analytics
		@Override
		protected void onPause() { 
			super.onPause();
			AppEventsLogger.deactivateApp(this);
		}
		
		@Override
		public void onDestroy() {
			// Closes the handle opened in onCreate before the superclass teardown.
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
		 * Empty body, so the back key does nothing on this screen; leaving goes through the
		 * buttons.
		 */
		@Override
		public void onBackPressed() {
			
		}

	/*-----------------------GOOGLE ANALYTICS---------------------------------*/	
	  
	    synchronized Tracker getTracker(TrackerName trackerId) {
	          
	        // Creates the tracker on first request only and reuses it afterward; synchronized so
	        // concurrent callers do not create two. A key other than APP_TRACKER would find no
	        // entry and return null, but APP_TRACKER is the sole enum value.
	        if (!mTrackers.containsKey(trackerId)) {

	            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	            
	            if(trackerId == TrackerName.APP_TRACKER)
	            {
	            	Tracker t = analytics.newTracker(PROPERTY_ID);
	            	mTrackers.put(trackerId, t);
	            }	
	        }
	        return mTrackers.get(trackerId);
	    }
	/*------------------------------------------------------------------*/	
}
