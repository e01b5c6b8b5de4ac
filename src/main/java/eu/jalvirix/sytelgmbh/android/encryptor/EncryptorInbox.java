/*
 * Shows a two-tab inbox, with Twitter posts fetched using the stored credentials and the device
 * SMS inbox read from the SMS content provider, and opens ReceiveMessage for a tapped item. Three
 * events trigger a reload: launch, the refresh menu item, and the configuration screen returning
 * RESULT_OK. Each time, a worker thread waits two seconds and runs fetchPosts into the field
 * fetched, then posts back to the main thread, which clears the tabs and rebuilds them with
 * generateTabStructure. isFirstStart decides whether that rebuild uses the new fetch, caching it
 * through PostFactory, or the list PostFactory already holds. The options menu also starts
 * CreateMessage and turns its result codes into toasts.
 */
package eu.jalvirix.sytelgmbh.android.encryptor;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import eu.jalvirix.sytelgmbh.social.SocialNetwork;
import eu.jalvirix.sytelgmbh.social.TwitterNetwork;
import eu.jalvirix.sytelgmbh.social.TwitterPost;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EncryptorInbox extends TabActivity {

	/**
	 * Menu item ids, used only in onCreateOptionsMenu and onOptionsItemSelected, so INFO sharing
	 * the value 4 with the result code UNAUTHORIZED never meets it.
	 */
	private static final int UPDATE_INBOX = 2;
	private static final int EDIT_TWITTER_CONF = 3;
	private static final int CREATE_MESSAGE = 1;
	/**
	 * Channel values put in the "channel" extra; CreateMessage reads the same numbers.
	 */
	private static final int SMS_CH = 2;
	private static final int TWITTER_CH = 1;
	/**
	 * Result codes that CreateMessage returns, matched in onActivityResult.
	 */
	private static final int BAD_REQUEST = 2;
	private static final int FORBIDDEN = 3;
	private static final int UNAUTHORIZED = 4;
	private static final int INFO = 4;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on ACTIVITY_CREATE and
	 * ACTIVITY_CONFIGURATION.
	 */
	private static final int ACTIVITY_CREATE=0;
    private static final int ACTIVITY_RECEIVE=1;
    private static final int ACTIVITY_CONFIGURATION=2;
	
    private TabHost mTabHost;
    private TabHost.TabSpec ts;
    private TabHost.TabSpec tt;
    private ListView twitterList;
    private ListView smsList;
    private Cursor cSms;
    /**
     * List behind the Twitter tab; item clicks index into it, so it must be the same list the
     * adapter shows.
     */
    private List<TwitterPost> posts = null;
    /**
     * Written by the worker thread in fetchPosts and read on the main thread after the Handler
     * post.
     */
    private List<TwitterPost> fetched = null;
    /**
     * True when the next rebuild should use a fresh fetch; false makes generateTabStructure fall
     * back to the list in PostFactory.
     */
    private boolean isFirstStart = false;
    private ProgressDialog mLoadingDialog;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * there, where views may be touched.
     */
    private Handler mHandler = new Handler();

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.encryptor_inbox);
        twitterList = (ListView) findViewById(R.id.twitter_list);
        smsList = (ListView) findViewById(R.id.sms_list);
        posts = null;
       
        mTabHost = getTabHost();

        tt = mTabHost.newTabSpec("TAB_TWITTER");
        tt.setIndicator(getResources().getString(R.string.twitter_tab),getResources().getDrawable(R.drawable.twitter_alerts));
        // Placeholder content, an empty list, shown until the first rebuild replaces the tabs.
        tt.setContent(new TabHost.TabContentFactory() {
            @Override
            public ListView createTabContent(String tag) {
        	
                TwitterPostAdapter adapter = new TwitterPostAdapter(EncryptorInbox.this, R.layout.twitter_list_item, new ArrayList<TwitterPost>());
                twitterList.setAdapter(adapter);
                return twitterList;
            }
        });
        mTabHost.addTab(tt);
        
        ts = mTabHost.newTabSpec("TAB_SMS");
        ts.setIndicator(getResources().getString(R.string.sms_tab), getResources().getDrawable(R.drawable.sms_alerts));
        ts.setContent(new TabHost.TabContentFactory() {
            @Override
            public ListView createTabContent(String tag) {
         
                // Queries the SMS inbox with all columns; startManagingCursor ties the cursor to
                // the activity lifecycle. The SMS click handler also reads cSms.
                Uri uriSms = Uri.parse("content://sms/inbox");
                cSms = getContentResolver().query(uriSms, null, null, null,null);
                startManagingCursor(cSms);
                
                // Each row maps address to sms_sender and body to sms_text, pairing entries by
                // their position in the two arrays.
                String[] columns = new String[] { "address", "body" };
                int[] names = new int[] { R.id.sms_sender, R.id.sms_text };

         
                 // create our list adapter
                SimpleCursorAdapter adapter = new SimpleCursorAdapter(EncryptorInbox.this,R.layout.sms_list_item, cSms, columns, names);
                smsList.setAdapter(adapter);
                return smsList;
            }
        });
        mTabHost.addTab(ts);
        
        mTabHost.setCurrentTab(0);	
     
		// A restored activity reuses the cached posts instead of taking a fresh fetch on this
		// start.
		if(savedInstanceState==null)
			isFirstStart = true;
		else
			isFirstStart = false;
		

		// Indeterminate loading dialog, dismissed by the runnable posted after the fetch.
		mLoadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
		Thread thread = new Thread(new Runnable() {
		    public void run() {
		        // Waits two seconds before the network call; an interrupt only cuts the wait
		        // short.
		        try {Thread.sleep(2000); } catch (Exception e) { }
		        fetchPosts();

		        mHandler.post(new Runnable() {
		            public void run() {
		            	// The tabs are cleared and rebuilt so the Twitter tab picks up the new
		            	// posts list.
		            	mTabHost = getTabHost();
		            	mTabHost.setCurrentTab(0);	
		            	mTabHost.clearAllTabs();
		            	generateTabStructure();
		            	mLoadingDialog.dismiss();
		            	// The welcome screen is triggered only after this first load, not after
		            	// the refresh paths.
		            	WelcomeGenerator.initialize(EncryptorInbox.this);
		            	WelcomeGenerator.showOnFirstStart();
		            }
		        });
		    }
		});
        thread.start();
        
        twitterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    // Position 0 with id "-1" is the placeholder post built when credentials are
			    // missing; tapping it opens the configuration screen instead of a message.
			    if(position==0&&posts.get(position).getId().equals("-1")){
			    	Intent i = new Intent();
					i.setClass(EncryptorInbox.this, TwitterConfiguration.class);
					startActivityForResult(i, ACTIVITY_CONFIGURATION);
			    }else{
			    	Intent i = new Intent();
					Bundle b = new Bundle();
					// ReceiveMessage gets sender, text and channel, the same extra keys
					// CreateMessage reads for reply mode.
					b.putString("sender", posts.get(position).getSender());
					b.putString("text", posts.get(position).getText());
					b.putInt("channel", TWITTER_CH);
					i.putExtras(b);
					i.setClass(EncryptorInbox.this, ReceiveMessage.class);	
					startActivityForResult(i, ACTIVITY_RECEIVE);
					
			    }
			}

        });
        
        smsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				// Rows follow cursor order, so moving to the clicked position selects that
				// message's row.
				cSms.moveToPosition(position);
				int t = cSms.getColumnIndex("body");
				int s = cSms.getColumnIndex("address");
				b.putString("sender", cSms.getString(s));
				b.putString("text", cSms.getString(t));
				b.putInt("channel", SMS_CH);
				i.putExtras(b);
				i.setClass(EncryptorInbox.this, ReceiveMessage.class);	
				startActivityForResult(i, ACTIVITY_RECEIVE);
				
			}
        });
       
    }

    /**
     * Blocking network calls in order: connect, authenticate, then retrieve. The only caller is
     * fetchPosts, which runs on a worker thread.
     */
    private List<TwitterPost> populateTwitterList(String user, String password){
    	SocialNetwork sn = TwitterNetwork.getInstance();
    	sn.connectNetwork();
    	sn.authNetwork(user, password);
        return sn.retrieveMessages();
    }
    
    /** fetches, off the UI thread, the messages that generateTabStructure shows on a first start */
    private void fetchPosts(){
    	// Fetches only on a first start with both credentials non-null; blank strings are still
    	// sent, trimmed. When the fetch is skipped, fetched keeps its previous value.
    	SharedPreferences sp = getSharedPreferences("tConfiguration", MODE_PRIVATE);
    	String tUser = sp.getString("tUser", null);
    	String tPwd = sp.getString("tPwd", null);
    	if(isFirstStart&&tUser!=null&&tPwd!=null)
    		fetched = populateTwitterList(tUser.trim(), tPwd.trim());
    }
    
    /**
     * Renders TwitterPost rows and keeps its own reference to the list so getView can read items
     * by position.
     */
    private class TwitterPostAdapter extends ArrayAdapter<TwitterPost> {

        private List<TwitterPost> objects;
    
        public TwitterPostAdapter(Context context, int textViewResourceId, List<TwitterPost> objects) {
        	super(context, textViewResourceId, objects);
                this.objects = objects;
        }
      
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // Inflates a new row only when there is no recycled view to reuse.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.twitter_list_item, null);
                }
            
                TwitterPost post = objects.get(position);
                // A null post leaves the row as it was inflated or recycled, still showing
                // whatever it held before.
                if (post != null) {

                        TextView sender = (TextView) v.findViewById(R.id.twitter_sender);
                        TextView text = (TextView) v.findViewById(R.id.twitter_text);
                        
                        // Missing text views are skipped rather than causing a failure.
                        if(sender!=null)
                        	sender.setText(post.getSender());
                        
                        if(text!=null)
                        	text.setText(post.getText());
                }
                
                return v;
        }
}
    
    /**
     * Picks the list for the Twitter tab and rebuilds both tabs, so it must run on the main
     * thread. For example, a first start with credentials takes fetched and caches a copy, while a
     * restored start takes the cached list, which is null if nothing was ever cached.
     */
    private void generateTabStructure(){
    	
    	SharedPreferences sp = getSharedPreferences("tConfiguration", MODE_PRIVATE);
    	String tUser = sp.getString("tUser", null);
    	String tPwd = sp.getString("tPwd", null);
         if(isFirstStart){
        	if(tUser!=null&&tPwd!=null){
      		  // posts may be null here if the fetch returned null, and putPosts is skipped in that
      		  // case.
      		  posts = fetched;
      		  if(posts!=null)
      			  PostFactory.putPosts(posts);
        	}
        }else{
        	 posts = PostFactory.getPosts();
         }
         // Missing or blank credentials, or no posts, give a new list. Only the credential case
         // adds the placeholder, so a failed fetch with valid credentials shows an empty tab.
         if(tUser==null||tPwd==null||tUser.trim().equals("")||tPwd.trim().equals("")||posts==null)
         {
        	 posts = new ArrayList();
        	 if(tUser==null||tPwd==null||tUser.trim().equals("")||tPwd.trim().equals("")){
        		 // Id "-1" is the value the Twitter click handler checks before opening
        		 // TwitterConfiguration.
        		 TwitterPost conf = new TwitterPost("-1", getResources().getString(R.string.fake_sender), getResources().getString(R.string.fake_receiver), getResources().getString(R.string.fake_message), new Date().toLocaleString());
        		 posts.add(conf);
	         }

        	 // Both branches install the same factory; they differ only in what posts holds when
        	 // it runs.
        	 tt.setContent(new TabHost.TabContentFactory() {
    	        
    	        	@Override
    	            public ListView createTabContent(String tag) {
    	        	
    	                    TwitterPostAdapter adapter = new TwitterPostAdapter(EncryptorInbox.this, R.layout.twitter_list_item, posts);
    	                    twitterList.setAdapter(adapter);
    	                    return twitterList;
    	            }
    	        });
	      
        	
         }else
        	 tt.setContent(new TabHost.TabContentFactory() {
 		        
 	            @Override
 	            public ListView createTabContent(String tag) {
 	        	
 	                    TwitterPostAdapter adapter = new TwitterPostAdapter(EncryptorInbox.this, R.layout.twitter_list_item, posts);
 	                    twitterList.setAdapter(adapter);
 	                    return twitterList;
 	            }
 	        });
        
        // addTab appends, so the old tabs are cleared first to avoid duplicates.
        mTabHost.clearAllTabs();	       
        mTabHost.addTab(tt);

        // The SMS tab is rebuilt as well, which requeries the inbox on every rebuild.
        ts = mTabHost.newTabSpec("TAB_SMS");
        ts.setIndicator(getResources().getString(R.string.sms_tab), getResources().getDrawable(R.drawable.sms_alerts));
        ts.setContent(new TabHost.TabContentFactory() {
            @Override
            public ListView createTabContent(String tag) {
         
                Uri uriSms = Uri.parse("content://sms/inbox");
                cSms = getContentResolver().query(uriSms, null, null, null,null);
                startManagingCursor(cSms);
                
                String[] columns = new String[] { "address", "body" };
                int[] names = new int[] { R.id.sms_sender, R.id.sms_text };
         
                 // create our list adapter
                SimpleCursorAdapter adapter = new SimpleCursorAdapter(EncryptorInbox.this,R.layout.sms_list_item, cSms, columns, names);
                smsList.setAdapter(adapter);
                return smsList;
            }
        });
        
        mTabHost.addTab(ts);
        mTabHost.setCurrentTab(0);	
        
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu order is create, update, edit Twitter settings, then info.
		menu.add(0, CREATE_MESSAGE, 1, R.string.create_message).setIcon(
				android.R.drawable.ic_menu_send);
		menu.add(0, UPDATE_INBOX, 2, R.string.update_inbox).setIcon(
				android.R.drawable.ic_menu_upload);
		menu.add(0, EDIT_TWITTER_CONF, 3, R.string.edit_twitter).setIcon(
		android.R.drawable.ic_menu_manage);
		menu.add(0, INFO, 4, R.string.info).setIcon(
				android.R.drawable.ic_menu_info_details);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {

		case CREATE_MESSAGE:
			// Launched with ACTIVITY_CREATE so that its outcome comes back as a toast in
			// onActivityResult.
			Intent i = new Intent(this, CreateMessage.class);
			startActivityForResult(i, ACTIVITY_CREATE);
			break;
		case UPDATE_INBOX:
			// Forcing isFirstStart makes fetchPosts fetch and makes generateTabStructure use and
			// cache the new posts rather than the older cached list.
			isFirstStart = true;
			mLoadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
			Thread thread = new Thread(new Runnable() {
			    public void run() {
			        try {Thread.sleep(2000); } catch (Exception e) { }
			        fetchPosts();

			        mHandler.post(new Runnable() {
			            public void run() {
			            	mTabHost = getTabHost();
			            	mTabHost.setCurrentTab(0);	
			            	mTabHost.clearAllTabs();
			            	generateTabStructure();
			            	mLoadingDialog.dismiss();
			            }
			        });
			    }
			});
	        thread.start();
			break;
			
		case EDIT_TWITTER_CONF:
			Intent j = new Intent();
			j.setClass(EncryptorInbox.this, TwitterConfiguration.class);
			startActivityForResult(j, ACTIVITY_CONFIGURATION);
			
			break;
		case INFO:
			WelcomeGenerator.showOnRequest();
			break;
		}
		return super.onOptionsItemSelected(item);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns to the Twitter tab and shows the outcome. For example, a 404 in CreateMessage
		// comes back as BAD_REQUEST (2) and shows message_400.
		if(requestCode==ACTIVITY_CREATE){
			mTabHost.setCurrentTab(0);
			switch (resultCode) {
			case RESULT_OK:
				Toast.makeText(this, R.string.message_200, Toast.LENGTH_LONG).show();
				break;
			case BAD_REQUEST:
				Toast.makeText(this, R.string.message_400, Toast.LENGTH_LONG).show();
				break;
			case FORBIDDEN:
				Toast.makeText(this, R.string.message_403, Toast.LENGTH_LONG).show();
				break;
			case UNAUTHORIZED:
				Toast.makeText(this, R.string.message_401, Toast.LENGTH_LONG).show();
				break;
			// Any other code, including 0 from TWITTER_DIALOG or a back press (RESULT_CANCELED),
			// shows message_401.
			default:
				Toast.makeText(this, R.string.message_401, Toast.LENGTH_LONG).show();
				break;
			}
		}
		// A saved configuration reloads the inbox exactly as the refresh menu item does; other
		// results from the configuration screen change nothing.
		if(requestCode==ACTIVITY_CONFIGURATION&&resultCode==RESULT_OK){
			
			mLoadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true);
			isFirstStart = true;
			Thread thread = new Thread(new Runnable() {
			    public void run() {
			        try {Thread.sleep(2000); } catch (Exception e) { }
			        fetchPosts();

			        mHandler.post(new Runnable() {
			            public void run() {
			            	mTabHost = getTabHost();
			            	mTabHost.setCurrentTab(0);	
			            	mTabHost.clearAllTabs();
			            	generateTabStructure();
			            	mLoadingDialog.dismiss();
			            }
			        });
			    }
			});
	        thread.start();
		}
	}
   
}
