/*
 * Encrypts typed text with a passphrase-keyed DesEncryptor, sends the ciphertext by SMS or as a
 * Twitter message, and reports the outcome to the caller through setResult codes. The cipher
 * button stores its output in the field code, and both send buttons do nothing until that field
 * holds non-blank text, so encryption has to come first. When the starting intent carries a
 * non-blank "sender", the activity is in reply mode: it sends straight to that sender over the
 * channel named by "channel" and disables the other button. Otherwise SMS goes to a picked contact
 * and Twitter goes through SendTwitter, and both answers arrive in onActivityResult.
 */
package eu.jalvirix.sytelgmbh.android.encryptor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.apache.http.HttpStatus;

import eu.jalvirix.sytelgmbh.cripto.DesEncryptor;
import eu.jalvirix.sytelgmbh.social.SocialNetwork;
import eu.jalvirix.sytelgmbh.social.TwitterNetwork;

public class CreateMessage extends Activity{

	protected static final int PICK_CONTACT = 1;
	private static final int TWITTER_DIALOG = 0;
	private static final int UNAUTHORIZED = 4;
	
	public static final int MIXED = 1;
	public static final int CAESAR = 0;
	
	/**
	 * Channel values read from the "channel" extra; EncryptorInbox sends the same numbers, 1 for a
	 * tweet and 2 for an SMS.
	 */
	private static final int SMS_CH = 2;
	private static final int TWITTER_CH = 1;

	/**
	 * Result codes handed back to the caller with setResult, alongside RESULT_OK, UNAUTHORIZED and
	 * TWITTER_DIALOG; EncryptorInbox turns each of them into a toast.
	 */
	private static final int BAD_REQUEST = 2;
	private static final int FORBIDDEN = 3;
	
	private EditText plain_cnt;
	private EditText plain_msg;
	private EditText coded_msg;
	private EditText passphrase;
	private Button cipher_but;
	private Button sms_but;
	private Button twitter_but;
	/**
	 * Last ciphertext made by the cipher button; it stays empty until an encryption succeeds, and
	 * it is the text the SMS paths send.
	 */
	private String code = "";
	private String sender = null;
	/**
	 * True once the intent supplied a non-blank sender; both send buttons then deliver directly to
	 * sender instead of opening a picker or SendTwitter.
	 */
	private boolean reply = false;
	private Bundle b;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_message);
		plain_cnt = (EditText) findViewById(R.id.count_input);
		passphrase = (EditText) findViewById(R.id.passphrase);
		// Starts at "0" to match the empty plain text; afterTextChanged then keeps it equal to the
		// plain text length after every edit.
		plain_cnt.setText("0");
		plain_msg = (EditText) findViewById(R.id.plain_text);
		coded_msg = (EditText) findViewById(R.id.coded_text);
		cipher_but = (Button) findViewById(R.id.cypher_button);
		plain_msg.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				plain_cnt.setText(Integer.toString(s.length()));

			}
		});
		cipher_but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Blank plain text is silently ignored, while a blank passphrase shows the
				// invalid_string toast. The passphrase is trimmed before it keys the encryptor,
				// but the plain text is encrypted with its spaces intact.
				if (plain_msg.getText() != null
						&& !plain_msg.getText().toString().trim().equals("")) {
					if(passphrase.getText()!=null&&!passphrase.getText().toString().trim().equals("")){
						DesEncryptor de = new DesEncryptor(passphrase.getText().toString().trim()); 
						code = de.encrypt(plain_msg.getText().toString());
						coded_msg.setText(code);
					}else
						Toast.makeText(CreateMessage.this, R.string.invalid_string, Toast.LENGTH_LONG).show();
				}

			}
		});
		twitter_but = (Button) findViewById(R.id.twitter_button);
		// The Twitter button starts disabled when either stored credential is missing or blank,
		// and reply mode below never re-enables it.
		SharedPreferences sp = getSharedPreferences("tConfiguration", MODE_PRIVATE);
		String tUser = sp.getString("tUser", null);
		String tPwd = sp.getString("tPwd", null);
		if(tUser==null||tPwd==null||tUser.trim().equals("")||tPwd.trim().equals(""))
			twitter_but.setEnabled(false);
		sms_but = (Button) findViewById(R.id.sms_button);
		b = getIntent().getExtras();
		// A missing bundle, or a null or blank sender, leaves reply mode off and both buttons as
		// they are.
		if(b==null||b.getString("sender")==null||b.getString("sender").trim().equals("")){
		}else{
			int channel = b.getInt("channel");
			sender = b.getString("sender");
			reply = true;
			// A tweet reply disables SMS and an SMS reply disables Twitter; any other channel
			// value, including 0 when the extra is absent, leaves both enabled.
			switch (channel) {
			case TWITTER_CH:
				sms_but.setEnabled(false);

				break;
			case SMS_CH:
				twitter_but.setEnabled(false);
				break;
			}
		}
		twitter_but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (reply) {
					SharedPreferences sp = getSharedPreferences("tConfiguration", MODE_PRIVATE);
					String tUser = sp.getString("tUser", null);
					String tPwd = sp.getString("tPwd", null);
					// Credentials are read again at click time; if they or code are blank, the
					// click does nothing.
					if (tUser != null && tPwd != null
							&& !tUser.trim().equals("")
							&& !tPwd.trim().equals("") && code != null
							&& !code.trim().equals("")) {
						// The text sent is the trimmed content of the coded field, which may
						// differ from code if the user edited it; code only gates the send.
						final String text = coded_msg.getText().toString().trim();
						// the network is used off the UI thread; the result is handled back on it
						new Thread(new Runnable() {
							public void run() {
								// Connect, authenticate and send run in this order on the worker
								// thread, and sendMessage returns an HTTP status code.
								SocialNetwork sn = TwitterNetwork.getInstance();
								sn.connectNetwork();
								sn.authNetwork(tUser, tPwd);
								final int status = sn.sendMessage(sender, text);
								runOnUiThread(new Runnable() {
									public void run() {
										// Each status becomes a result code and ends the activity.
										// For example, 403 gives FORBIDDEN (3), which the inbox
										// shows as message_403.
										switch(status){
										case HttpStatus.SC_OK:
											setResult(RESULT_OK);
											finish();
											break;
										case HttpStatus.SC_BAD_REQUEST:
											setResult(BAD_REQUEST);
											finish();
											break;
										case HttpStatus.SC_UNAUTHORIZED:
											setResult(UNAUTHORIZED);
											finish();
											break;						
										case HttpStatus.SC_FORBIDDEN:
											setResult(FORBIDDEN);
											finish();
											break;
										// A not-found status is reported to the caller the same
										// way as a bad request.
										case HttpStatus.SC_NOT_FOUND:
											setResult(BAD_REQUEST);
											finish();
											break;
										// Any other status returns TWITTER_DIALOG, which is 0, the
										// same value as RESULT_CANCELED.
										default:
											setResult(TWITTER_DIALOG);
											finish();
											break;
										}
									}
								});
							}
						}).start();
					}

				} else {

					// Outside reply mode, tweets are handed to SendTwitter with the ciphertext
					// under "coded_msg"; its result comes back in onActivityResult under
					// TWITTER_DIALOG.
					if (code != null && !code.trim().equals("")) {
						Intent i = new Intent();
						Bundle b = new Bundle();
						b.putString("coded_msg", code);
						i.putExtras(b);
						i.setClass(CreateMessage.this, SendTwitter.class);
						startActivityForResult(i, TWITTER_DIALOG);
					}

				}
			}
		});
		
		sms_but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (reply) {
					if (code != null && !code.trim().equals("")) {
						SmsManager sm = SmsManager.getDefault();
						// Sent with no sent or delivery intents, so RESULT_OK is set as soon as
						// the SMS is handed to the platform.
						sm.sendTextMessage(sender, null, code, null, null);
						setResult(RESULT_OK);
						finish();
					}

				} else {
					if (code != null && !code.trim().equals("")) {
						// Opens the contact picker; reading the chosen contact's number and
						// sending happen in onActivityResult under PICK_CONTACT.
						Intent intent = new Intent(Intent.ACTION_PICK, Contacts.People.CONTENT_URI);
						startActivityForResult(intent, PICK_CONTACT);
					}
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Cursor c;
		switch (requestCode) {
		case TWITTER_DIALOG:
			// Relays the SendTwitter result to this activity's caller and finishes. Codes other
			// than OK, BAD_REQUEST and FORBIDDEN, for example 4, reach the caller as
			// TWITTER_DIALOG.
			switch (resultCode) {
			case RESULT_OK:
				setResult(RESULT_OK);
				finish();
				break;
			case BAD_REQUEST:
				setResult(BAD_REQUEST);
				finish();
				break;
			case FORBIDDEN:
				setResult(FORBIDDEN);
				finish();
				break;
			default:
				setResult(TWITTER_DIALOG);
				finish();
				break;
			}
			break;
			
		case PICK_CONTACT:

			// A cancelled pick sends nothing and keeps the activity open.
			if (resultCode == Activity.RESULT_OK) {
				// Get the URI and query the content provider for the phone
				// number

				Uri contactData = data.getData();
				// The activity manages this cursor, and only its first row is read.
				c = managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) {
					// If the contact exists there will be a number
					String number = c.getString(c.getColumnIndex(Contacts.People.NUMBER));
					SmsManager sm = SmsManager.getDefault();
					// A contact without a number gets nothing sent, and the activity stays open.
					if (number != null) {
						// send SMS
						sm.sendTextMessage(number, null, code, null, null);
						setResult(RESULT_OK);
						finish();
					}

				}
			}
			break;

		}

	}
}
