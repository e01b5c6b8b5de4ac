/*
 * Collects a Twitter user name and password and stores them trimmed in the private
 * "tConfiguration" preferences under "tUser" and "tPwd", where SendTwitter reads them. It then
 * authenticates the network instance. Blank input or cancel finishes with RESULT_CANCELED and
 * leaves the stored values untouched.
 */
package eu.jalvirix.sytelgmbh.android.encryptor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import eu.jalvirix.sytelgmbh.social.SocialNetwork;
import eu.jalvirix.sytelgmbh.social.TwitterNetwork;

public class TwitterConfiguration extends Activity {
	private EditText user;
	private EditText password;
	private Button ok_but;
	private Button cancel_but;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.twitter_configuration);
		
		ok_but = (Button) findViewById(R.id.ok_button);
		cancel_but = (Button) findViewById(R.id.cancel_button);
		user = (EditText) findViewById(R.id.twitter_user);
		password = (EditText) findViewById(R.id.twitter_pwd);
		
		ok_but.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if (user.getText()== null ||
				    password.getText() == null ||
				    user.getText().toString().trim().equals("") ||
				    password.getText().toString().trim().equals(""))
				{
					setResult(RESULT_CANCELED);
					finish();
				} else {
					SharedPreferences settings = getSharedPreferences("tConfiguration", MODE_PRIVATE);
			    	SharedPreferences.Editor editor = settings.edit();
			    	editor.putString("tUser", user.getText().toString().trim());
			    	editor.putString("tPwd", password.getText().toString().trim());
			    	// commit writes synchronously, so the credentials are saved before the result
			    	// goes back to the caller.
			    	editor.commit();
			    	SocialNetwork n = TwitterNetwork.getInstance();
		        	// Authentication uses the same trimmed values just saved; its outcome is not
		        	// checked, so RESULT_OK follows either way.
		        	n.authNetwork(user.getText().toString().trim(), password.getText().toString().trim());
			    	
			    	setResult(RESULT_OK);
					finish();
				}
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
