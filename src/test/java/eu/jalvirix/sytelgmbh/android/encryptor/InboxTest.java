/*
 * Drives the inbox screen under Robolectric with a fake SMS provider and checks what a user sees:
 * the two tabs, the Twitter placeholder when no account is saved, the welcome screen on the first
 * start only, the Twitter configuration and the SMS list. Each test starts the inbox through the
 * Screens helpers. Those helpers sleep and then idle the main looper, so the inbox's load and the
 * intents it queues are in place before a test reads them.
 */
package eu.jalvirix.sytelgmbh.android.encryptor;

import static eu.jalvirix.sytelgmbh.android.encryptor.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.jalvirix.sytelgmbh.cripto.DesEncryptor;
import phone.SmsInboxProvider;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    /**
     * Menu item ids passed to clickMenuItem; they must match the ids the inbox gives these items
     * in its options menu.
     */
    private static final int EDIT_TWITTER_CONF = 3;
    private static final int INFO = 4;

    @Before
    public void phone() {
        Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
    }

    @Test
    public void withoutAccountTheTwitterTabShowsThePlaceholderThatOpensTheConfiguration() throws Exception {
        EncryptorInbox inbox = startInbox(null);
        assertEquals(2, inbox.getTabHost().getTabWidget().getTabCount());
        ListView twitter = inbox.findViewById(R.id.twitter_list);
        // With no saved account, the Twitter list holds a single placeholder row built from the
        // fake_sender and fake_message strings.
        assertEquals(1, twitter.getAdapter().getCount());
        assertEquals(inbox.getString(R.string.fake_sender), row(twitter, 0, R.id.twitter_sender));
        assertEquals(inbox.getString(R.string.fake_message), row(twitter, 0, R.id.twitter_text));
        // The pause lets the welcome screen start. Its intent is queued first and must be taken
        // off before the row tap, so that open reads the configuration intent.
        waitFor(1500);
        next(inbox); // the welcome screen
        shadowOf(twitter).performItemClick(0);
        open(inbox, TwitterConfiguration.class);
    }

    @Test
    public void welcomeScreenShowsOnTheFirstStartOnly() throws Exception {
        EncryptorInbox inbox = startInbox(null);
        waitFor(1500);
        WelcomeScreen welcome = open(inbox, WelcomeScreen.class);
        tap(welcome, R.id.vf_close);
        assertTrue(welcome.isFinishing());
        // A second start, after the welcome screen was closed, must queue no new intent, so next
        // returns null.
        startInbox(null);
        waitFor(1500);
        assertNull(next(inbox));
    }

    @Test
    public void infoMenuShowsTheWelcomeScreenAgain() throws Exception {
        EncryptorInbox inbox = openInbox();
        shadowOf((Activity) inbox).clickMenuItem(INFO);
        waitFor(1500);
        open(inbox, WelcomeScreen.class);
    }

    @Test
    public void anEmptyFieldInTheConfigurationSavesNothing() throws Exception {
        EncryptorInbox inbox = openInbox();
        shadowOf((Activity) inbox).clickMenuItem(EDIT_TWITTER_CONF);
        TwitterConfiguration configuration = open(inbox, TwitterConfiguration.class);
        type(configuration, R.id.twitter_user, "alice");
        tap(configuration, R.id.ok_button);
        // Only a user is typed, so the empty password field makes the screen cancel and write no
        // tUser key into the "tConfiguration" preferences.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configuration).getResultCode());
        SharedPreferences saved = inbox.getSharedPreferences("tConfiguration", 0);
        assertFalse(saved.contains("tUser"));

        // Spaces around the password are trimmed before saving, so " secret " is stored as
        // "secret".
        saveAccount("alice", " secret ");
        assertEquals("alice", saved.getString("tUser", null));
        assertEquals("secret", saved.getString("tPwd", null));
    }

    @Test
    public void smsTabListsTheInboxAndATappedSmsDecrypts() throws Exception {
        String coded = new DesEncryptor("tiger").encrypt("Meet at noon");
        Uri sms = Uri.parse("content://sms/inbox");
        ContentValues first = new ContentValues();
        first.put("address", "+491701111111");
        first.put("body", "plain hello");
        ContentValues second = new ContentValues();
        second.put("address", "+491702222222");
        second.put("body", coded);
        RuntimeEnvironment.getApplication().getContentResolver().insert(sms, first);
        RuntimeEnvironment.getApplication().getContentResolver().insert(sms, second);
        EncryptorInbox inbox = openInbox();
        // Tab index 1 is the SMS tab; the click switches tabs through the platform's TabHost.
        inbox.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        ListView list = inbox.findViewById(R.id.sms_list);
        // Both inserted rows are listed in insert order, so row 0 is the plain message.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("+491701111111", row(list, 0, R.id.sms_sender));
        assertEquals("plain hello", row(list, 0, R.id.sms_text));
        // The list shows the coded body exactly as stored; it is decrypted only in ReceiveMessage,
        // once a passphrase is given.
        assertEquals(coded, row(list, 1, R.id.sms_text));
        shadowOf(list).performItemClick(1);
        ReceiveMessage receive = open(inbox, ReceiveMessage.class);
        type(receive, R.id.passphrase, "tiger");
        tap(receive, R.id.decypher_button);
        assertEquals("Meet at noon", text(receive, R.id.plain_text));
    }
}
