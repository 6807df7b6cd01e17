/*
 * Collects a player's name, mobile number and email, checks them on the UI thread, then posts them
 * to a remote endpoint from a background task. When the JSON reply carries a success value of 1,
 * the task empties the level_master and result_master tables in Pariksha.db, logs a
 * completed-registration app event and opens PlayWorldCupSpecial. The send_details field tells
 * onPostExecute whether to show the confirmation toast. The back button is swallowed, so this
 * screen is left only through a successful submit.
 */
package solrivo.quiz.digitaluniok;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Congratulations extends Activity {
	Button bsubmit_details;

	DbHelper dbhelp;
	SQLiteDatabase db;
	String name, mob, mail;
	
	int levelno;
	Context context;
	EditText tname,tmob,temail;
	 JSONParser jsonParser = new JSONParser();

	 
	/**
	 * Receives a POST with the fields uname, umob and uemail; the reply is read as JSON with an
	 * integer under the success key.
	 */
	private static String url_send_details = "https://quiz-backend.example/androidphp/send_details.php";
	 private static final String TAG_SUCCESS = "success";
	 private ProgressDialog pDialog;
	 /**
	  * Stays 0 until the background task sees success equal to 1; onPostExecute reads it after the
	  * task ends to decide whether to confirm the send.
	  */
	 int send_details=0;
	 String fb_app_id="YOUR_FACEBOOK_APP_ID";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_congratulations);	
		context=this;
		dbhelp = new DbHelper(this);
	
		// The helper is set up with the app's database directory and closed before this activity
		// opens its own handle on Pariksha.db, the same file MainActivity reads and writes.
		dbhelp.initializeDatabase("/data/data/solrivo.quiz.digitaluniok/databases/");
		dbhelp.close();
		db = openOrCreateDatabase("Pariksha.db", Context.MODE_PRIVATE, null);	
		
		tname=(EditText)findViewById(R.id.tname);
		tmob=(EditText)findViewById(R.id.tmob);
		temail=(EditText)findViewById(R.id.temail);

		bsubmit_details=(Button)findViewById(R.id.bsubmit_details);
		
		bsubmit_details.setOnClickListener(new View.OnClickListener() {
			
					public void onClick(View v) {
						// Only the name is trimmed, so an entry of "  Al  " becomes "Al" and fails
						// the three-character minimum; mobile and email are kept exactly as typed.
						name = tname.getText().toString().trim();
						mob=tmob.getText().toString();
						mail=temail.getText().toString();
					
						// Fields are checked in the order name, mobile, email, and only the first
						// one that fails gets an error marker; nothing is sent until all three
						// pass. Length is the only check on the mobile number, so any ten
						// characters pass.
						if(name!=null && name!="" && name.length()>=3)
						{
							if(mob!=null && mob!="" && mob.length()>=10)
							{
								if(isValidEmail(mail)==false)
								{
									temail.setError("Please Enter Correct Email id");
								}
								else{
									// The task reads the three fields again itself rather than
									// using the values just checked.
									new CreateNewSubmit_Score().execute();
								}
							}
							else{
								tmob.setError("Please Enter Correct mobile number");
							}
						}
						else{
							tname.setError("Please Enter Correct Name");
						}			
					}
				});

		}	
	 /**
	   * Validate given email with regular expression.
	   * @param email
	   *            email for validation
	   * @return true valid email, otherwise false
	   */
	  private boolean isValidEmail(String email) {
	 	 
	      // Compiles the given regular expression into a pattern.
	 	String EMAIL_PATTERN = 
	 		 "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
	 			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	      Pattern pattern = Pattern.compile(EMAIL_PATTERN);
	     
	      // Match the given input against this pattern
	      Matcher matcher = pattern.matcher(email);
	      return matcher.matches();
	     
	  }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_congratulations, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	class CreateNewSubmit_Score extends AsyncTask<String, String, String> {

	     /**
	      * Before starting background thread Show Progress Dialog
	      * */
	     @Override
	     protected void onPreExecute() {
	         super.onPreExecute();
	         pDialog = new ProgressDialog(Congratulations.this);
	         pDialog.setMessage("Sending Details...");
	         pDialog.setIndeterminate(false);
	         // Cancelling the dialog only hides it; the request keeps running and can still change
	         // screens.
	         pDialog.setCancelable(true);
	         pDialog.show();
	     }
	     
	     @Override
	     protected String doInBackground(String... args) {
	    	 try{
	    	String	 user_name= tname.getText().toString();
	    	String	 user_mob= tmob.getText().toString();
	    	String	 user_email= temail.getText().toString();
	        // Building Parameters
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("uname",user_name));
	        params.add(new BasicNameValuePair("umob",user_mob));
	        params.add(new BasicNameValuePair("uemail",user_email));
	 
	        // getting JSON Object
	        JSONObject json = jsonParser.makeHttpRequest(url_send_details,
	                "POST", params);
	 
	        // check log cat for response
	        Log.d("Create Response", json.toString());
	 
	        // check for success tag
	        try {
	            // Any value other than 1 leaves the tables and send_details unchanged and keeps
	            // this screen open. A JSON error or any other exception during the request is
	            // printed and swallowed, so onPostExecute still closes the dialog.
	            int success = json.getInt(TAG_SUCCESS);
	 
	            if (success == 1) {
	            	
	            	// Emptying both tables resets the records MainActivity derives its level and
	            	// game numbers from.
	            	db.delete("level_master", null, null);
	            	db.delete("result_master", null, null);
	            	send_details=1;
	            	
					AppEventsLogger logger=AppEventsLogger.newLogger(Congratulations.this);
					logger.logEvent("fb_mobile_complete_registration");
					
	            	
	            	Intent i = new Intent(getApplicationContext(), PlayWorldCupSpecial.class);
	            
	                startActivity(i);
	                
	                finish();
	           
	            
	             }	} 
	        catch (JSONException e) {
	            e.printStackTrace();
	        }
	    	 }catch(Exception ee){
	    		 ee.printStackTrace();
	    	 }
	    	 return null;
	     }

	     /**
	      * After completing background task Dismiss the progress dialog
	      * **/
	     protected void onPostExecute(String file_url) {
	         // dismiss the dialog once done
	         pDialog.dismiss();

	         if(send_details==1){
	        	 
	        	 Toast.makeText(Congratulations.this, "Your Details Send Successfully!!!",Toast.LENGTH_SHORT).show();
	         }
	        
	     }

	 }
	@Override
	protected void onResume() {
		super.onResume();
		// App events are activated once with the default application id and once with the explicit
		// id held in fb_app_id.
		AppEventsLogger.activateApp(this);
		AppEventsLogger.activateApp(context,fb_app_id);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}
	/**
	 * The empty body means the back button has no effect on this screen.
	 */
	@Override
    public void onBackPressed() {
		
	}
	}
