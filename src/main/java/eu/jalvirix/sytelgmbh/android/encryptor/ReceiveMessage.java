/*
 * Shows a received coded message and lets the user decrypt it with a typed passphrase or reply to
 * its sender. The launching intent must carry non-blank "sender" and "text" strings, or the
 * activity cancels at once. Decryption builds a DesEncryptor from the trimmed passphrase and
 * writes the result into the plain-text box, and a text watcher mirrors that box's length into the
 * counter. Reply starts CreateMessage with the sender and channel, and whatever that returns, this
 * activity then finishes with RESULT_OK.
 */
package eu.jalvirix.sytelgmbh.android.encryptor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import eu.jalvirix.sytelgmbh.cripto.DesEncryptor;

public class ReceiveMessage extends Activity {
	private Button reply_but;
	private Button decipher_but;
	private EditText passphrase;
	private EditText plain_cnt;
	private EditText plain_msg;
	private EditText coded_msg;
	/**
	 * Holds the last decryption result; the click handler checks it for null before taking its
	 * length.
	 */
	private String code;
	private String sender;
	private Bundle extras; 
	private int channel;
	
	public static final int CAESAR = 0;
	public static final int MIXED = 1;
	
	private static final int ACTIVITY_REPLY=0;
	
	public ReceiveMessage() {
		code = "";
		sender = null;
		extras = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.receive_message);
		
		//Get data
		extras = getIntent().getExtras();
		// Each string is tested after trim, so a whitespace-only sender or text counts as missing
		// and the caller gets RESULT_CANCELED.
		if (extras == null || 
		    extras.getString("sender") == null ||
		    extras.getString("sender").trim().equals("") ||
		    extras.getString("text") == null ||
		    extras.getString("text").trim().equals(""))
		{
			setResult(RESULT_CANCELED);
			finish();
		} else {
			// Bundle.getInt returns 0 when the key is absent, so a caller that sends no channel
			// gets channel 0, which is passed on unchanged to any reply.
			channel = extras.getInt("channel");
			
			plain_cnt = (EditText) findViewById(R.id.count_input);
			plain_cnt.setText("0");
			passphrase = (EditText) findViewById(R.id.passphrase);
			plain_msg = (EditText) findViewById(R.id.plain_text);
			coded_msg = (EditText) findViewById(R.id.coded_text);
			coded_msg.setText(extras.getString("text"));
			sender = extras.getString("sender");
			decipher_but = (Button) findViewById(R.id.decypher_button);
			
			//Text watcher
			plain_msg.addTextChangedListener(
				new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					// Fires for typing and for setText alike, so the counter follows every change;
					// for example, a 12-character decryption sets it to "12".
					public void afterTextChanged(Editable s) {
						//After every modification on box plain message, change
						//counter
						plain_cnt.setText(Integer.toString(s.length()));
					}
				}
			);
			
			//Event listeners
			decipher_but.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if (coded_msg.getText()==null || coded_msg.getText().toString().trim().equals("") )
						return;
					else {
						if (passphrase.getText() == null || passphrase.getText().toString().trim().equals(""))
							Toast.makeText(ReceiveMessage.this, R.string.invalid_string, Toast.LENGTH_LONG).show();
						else {
							// The passphrase is trimmed but the coded text is passed untrimmed; a
							// blank passphrase never gets here because the toast branch catches
							// it.
							DesEncryptor encryptor = new DesEncryptor(passphrase.getText().toString().trim());
							code = encryptor.decrypt(coded_msg.getText().toString());
							plain_msg.setText(code);
							if (code!=null)
								try {
									plain_cnt.setText(Integer.toString(code.length()));
								} catch(java.lang.NumberFormatException nfe) {
									plain_cnt.setText("0");
								}
							else
								plain_cnt.setText("0");
						}
					}
				}
			});
			
			reply_but = (Button) findViewById(R.id.reply_button);
			//Click on reply button opens a new message to the sender
			reply_but.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if (sender!=null && !sender.trim().equals("")){
						Intent i = new Intent();
						Bundle b = new Bundle();
						b.putString("sender", sender);
						b.putInt("channel", channel);
						i.putExtras(b);
						i.setClass(ReceiveMessage.this, CreateMessage.class);
						startActivityForResult(i, ACTIVITY_REPLY);
					}
				}
			});
		}
	}
	
	
	
	
	
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		//Whatever the reply returned, close this message as well
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode) {
			// Only the reply request code is handled; any other request code leaves this activity
			// open.
			case ACTIVITY_REPLY: {
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}
}
