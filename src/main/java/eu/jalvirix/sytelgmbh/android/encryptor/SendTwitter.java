/*
 * Sends the coded message from the intent extra "coded_msg" to a typed Twitter user, using the
 * credentials TwitterConfiguration stored under "tConfiguration". OK goes ahead only when both
 * stored values, the recipient and the message are non-blank; otherwise, or on cancel, the
 * activity finishes with RESULT_CANCELED. The network calls run on a new thread, and the HTTP
 * status is mapped to a result code back on the UI thread.
 */
package eu.jalvirix.sytelgmbh.android.encryptor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.apache.http.HttpStatus;

import eu.jalvirix.sytelgmbh.social.SocialNetwork;
import eu.jalvirix.sytelgmbh.social.TwitterNetwork;

public class SendTwitter extends Activity {
	private EditText twitter;
	private Button ok_but;
	private Button cancel_but;
	private Bundle extras = null;
	/**
	 * Custom result codes handed back to the caller for failed sends; RESULT_OK and
	 * RESULT_CANCELED cover success and every other outcome.
	 */
	private static final int BAD_REQUEST = 2;
	private static final int FORBIDDEN = 3;
	private static final int UNAUTHORIZED = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.send_twitter);
		
		ok_but = (Button) findViewById(R.id.ok_button);
		cancel_but = (Button) findViewById(R.id.cancel_button);
		twitter = (EditText) findViewById(R.id.twitter_user);
		
		extras = getIntent().getExtras();
		
		ok_but.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("tConfiguration", MODE_PRIVATE);
				String tUser = sp.getString("tUser", null);
				String tPwd = sp.getString("tPwd", null);
				if (tUser != null && 
					tPwd != null &&
					!tUser.trim().equals("") && 
					!tPwd.trim().equals("") &&
					twitter.getText() != null &&
					!twitter.getText().toString().trim().equals(""))
				{
					//retrieve information
					String cod_msg = "";
					if (extras != null)
						cod_msg = extras.getString("coded_msg");
					if (cod_msg != null && 
						!cod_msg.trim().equals("")){
						
						//Check the type of returned page:
						//200 go back with RESULT_OK and finish
						//400 and 404 go back with BAD_REQUEST
						//401 and 403 are errors
						final String to = twitter.getText().toString().trim(), text = cod_msg;
						//The network is used off the UI thread; the page is checked back on it
						new Thread(new Runnable() {
							public void run() {
								// Obtained through getInstance, as in TwitterConfiguration; it is
								// connected and authenticated with the stored credentials before
								// each send.
								SocialNetwork n = TwitterNetwork.getInstance();
								n.connectNetwork();
								n.authNetwork(tUser, tPwd);
								final int rc = n.sendMessage(to, text);
								runOnUiThread(new Runnable() {
									public void run() {
										switch(rc){
											case HttpStatus.SC_OK: {
												setResult(RESULT_OK);
												finish();
												break;
											}
											case HttpStatus.SC_BAD_REQUEST: {
												setResult(BAD_REQUEST);
												finish();
												break;
											}
											case HttpStatus.SC_UNAUTHORIZED: {
												setResult(UNAUTHORIZED);
												finish();
												setResult(FORBIDDEN);
												finish();
												break;
											}
											case HttpStatus.SC_FORBIDDEN: {
												setResult(FORBIDDEN);
												finish();
												break;
											}
											case HttpStatus.SC_NOT_FOUND: {
												setResult(BAD_REQUEST);
												finish();
												break;
											}
											// Any status not listed, for example 500, ends with
											// RESULT_CANCELED, the same code a cancel produces.
											default: {
												setResult(RESULT_CANCELED);
												finish();
												break;
											}
										}
									}
								});
							}
						}).start();
						// Returning here stops the fall-through cancel below from finishing the
						// activity before the send result arrives.
						return;
					}
				}
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		cancel_but.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}		
}
