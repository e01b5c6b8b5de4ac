/*
 * Runs the Twitter paths of the app against a local TwitterService holding two accounts, alice and
 * bob; each test starts the service and stops it afterwards. Accounts are saved through
 * TwitterConfiguration before the inbox opens, so the inbox fetches that account's direct
 * messages. Results of the screens a test opens are handed back by hand with receiveResult, in the
 * order a device delivers them. Fetches and Twitter sends run off the main thread, so tests either
 * sleep and then idle the looper, or poll until the screen finishes.
 */
package eu.jalvirix.sytelgmbh.android.encryptor;

import static eu.jalvirix.sytelgmbh.android.encryptor.Screens.*;
import static eu.jalvirix.sytelgmbh.social.TwitterNetworkTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import eu.jalvirix.sytelgmbh.cripto.DesEncryptor;
import eu.jalvirix.sytelgmbh.social.TwitterPost;
import phone.SmsInboxProvider;
import twitter.TwitterService;

@RunWith(RobolectricTestRunner.class)
public class TwitterJobsTest {
    /**
     * Menu item ids from the inbox's options menu: new message, update inbox and Twitter
     * configuration.
     */
    private static final int CREATE_MESSAGE = 1;
    private static final int UPDATE_INBOX = 2;
    private static final int EDIT_TWITTER_CONF = 3;
    /**
     * A new service is built before each test and stopped after it, so no messages carry over
     * between tests.
     */
    private TwitterService service;

    @Before
    public void start() throws Exception {
        Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
        service = new TwitterService("alice:secret", "bob:hunter2");
    }

    @After
    public void stop() {
        service.stop();
    }

    private static void send(String user, String password, String to, String text) {
        // Sends through the same network code the app uses and requires HTTP 200, so a failed
        // setup stops the test at this point.
        assertEquals(200, login(user, password).sendMessage(to, text));
    }

    private static EncryptorInbox inboxOf(String user, String password) throws Exception {
        // The account saved last is the one the app uses, so calling this for a second user
        // switches the app to that user.
        saveAccount(user, password);
        return openInbox();
    }

    private static ListView twitterList(EncryptorInbox inbox) {
        return inbox.findViewById(R.id.twitter_list);
    }

    @Test
    public void savingAnAccountReloadsTheInboxWithItsDirectMessages() throws Exception {
        send("bob", "hunter2", "alice", "Hi Alice");
        EncryptorInbox inbox = startInbox(null);
        // The inbox starts with no account. The configuration's result is fed to the inbox by
        // hand, and the inbox then reloads from the new account; the 2500 ms wait gives that fetch
        // time to finish.
        shadowOf((Activity) inbox).clickMenuItem(EDIT_TWITTER_CONF);
        Intent configure = next(inbox);
        TwitterConfiguration configuration = open(TwitterConfiguration.class, configure);
        type(configuration, R.id.twitter_user, "alice");
        type(configuration, R.id.twitter_pwd, "secret");
        tap(configuration, R.id.ok_button);
        shadowOf((Activity) inbox).receiveResult(configure, shadowOf(configuration).getResultCode(), null);
        waitFor(2500);
        ListView list = twitterList(inbox);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("bob", row(list, 0, R.id.twitter_sender));
        assertEquals("Hi Alice", row(list, 0, R.id.twitter_text));
    }

    @Test
    public void anEncryptedTextSentByTwitterReachesTheRecipientAndDecryptsThere() throws Exception {
        EncryptorInbox inbox = inboxOf("alice", "secret");
        shadowOf((Activity) inbox).clickMenuItem(CREATE_MESSAGE);
        Intent createIntent = next(inbox);
        CreateMessage create = open(CreateMessage.class, createIntent);
        encrypt(create, "Attack at dawn", "tiger");
        // The Twitter button opens SendTwitter, where the recipient's name is typed.
        tap(create, R.id.twitter_button);
        Intent sendIntent = next(create);
        SendTwitter send = open(SendTwitter.class, sendIntent);
        type(send, R.id.twitter_user, "bob");
        tap(send, R.id.ok_button);
        // Pressing ok does not finish SendTwitter at once, because the send runs in the
        // background; waitForFinish polls until the screen finishes.
        assertFalse("sent off the UI thread", send.isFinishing());
        waitForFinish(send);
        // Results go back in order, from SendTwitter to CreateMessage and then from CreateMessage
        // to the inbox, after which the inbox shows the message_200 toast.
        shadowOf(create).receiveResult(sendIntent, shadowOf(send).getResultCode(), null);
        shadowOf((Activity) inbox).receiveResult(createIntent, shadowOf(create).getResultCode(), null);
        assertEquals(inbox.getString(R.string.message_200), ShadowToast.getTextOfLatestToast());

        // Saving bob's account and opening a new inbox lists the message alice sent, and bob
        // decrypts it with the shared passphrase.
        EncryptorInbox bobs = inboxOf("bob", "hunter2");
        ListView list = twitterList(bobs);
        assertEquals("alice", row(list, 0, R.id.twitter_sender));
        shadowOf(list).performItemClick(0);
        ReceiveMessage receive = open(bobs, ReceiveMessage.class);
        type(receive, R.id.passphrase, "tiger");
        tap(receive, R.id.decypher_button);
        assertEquals("Attack at dawn", text(receive, R.id.plain_text));
    }

    @Test
    public void cancelOrAnEmptyRecipientSendsNothing() {
        saveAccount("alice", "secret");
        // The intent carries only a coded text, in the "coded_msg" extra.
        Intent sendIntent = new Intent(RuntimeEnvironment.getApplication(), SendTwitter.class).putExtra("coded_msg", "coded");
        SendTwitter empty = open(SendTwitter.class, sendIntent);
        tap(empty, R.id.ok_button);
        // With no recipient typed, ok cancels the screen.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        SendTwitter cancelled = open(SendTwitter.class, sendIntent);
        type(cancelled, R.id.twitter_user, "bob");
        tap(cancelled, R.id.cancel_button);
        assertTrue(cancelled.isFinishing());
        // Neither screen sent anything, so bob has no direct messages.
        assertEquals(0, login("bob", "hunter2").retrieveMessages().size());
    }

    @Test
    public void aTwitterReplyGoesStraightToTheSender() throws Exception {
        send("alice", "secret", "bob", new DesEncryptor("tiger").encrypt("Ready?"));
        EncryptorInbox inbox = inboxOf("bob", "hunter2");
        shadowOf(twitterList(inbox)).performItemClick(0);
        ReceiveMessage receive = open(inbox, ReceiveMessage.class);
        // A reply on the Twitter channel is sent without a SendTwitter screen and keeps the SMS
        // button off; the reply goes to alice, the sender.
        reply(receive, "Ready", "tiger", R.id.twitter_button, R.id.sms_button);

        TwitterPost got = login("alice", "secret").retrieveMessages().get(0);
        assertEquals("bob", got.getSender());
        assertEquals("Ready", new DesEncryptor("tiger").decrypt(got.getText()));
    }

    @Test
    public void updateInboxShowsAMessageSentMeanwhile() throws Exception {
        send("bob", "hunter2", "alice", "one");
        EncryptorInbox inbox = inboxOf("alice", "secret");
        assertEquals(1, twitterList(inbox).getAdapter().getCount());
        send("bob", "hunter2", "alice", "two");
        // Counts fetches before the update, so that the poll below can see the background fetch
        // arrive.
        int requests = service.messageRequests();
        shadowOf((Activity) inbox).clickMenuItem(UPDATE_INBOX);
        // the main looper stands still: the fetch runs in the background
        for (int i = 0; i < 100 && service.messageRequests() == requests; i++) Thread.sleep(100);
        // Exactly one new request: the update fetched once.
        assertEquals(requests + 1, service.messageRequests());
        // Idles the main looper without sleeping, which delivers the fetched list to the Twitter
        // tab.
        waitFor(0);
        ListView list = twitterList(inbox);
        assertEquals(2, list.getAdapter().getCount());
        // Messages are listed newest first, so "two" is row 0.
        assertEquals("two", row(list, 0, R.id.twitter_text));
    }

    @Test
    public void aRecreatedInboxShowsTheFetchedMessagesWithoutFetching() throws Exception {
        send("bob", "hunter2", "alice", "kept");
        inboxOf("alice", "secret");
        int fetched = service.messageRequests();
        // A saved state that is not null, here an empty Bundle, makes the new inbox show the
        // messages fetched earlier without asking the service again.
        EncryptorInbox recreated = startInbox(new Bundle());
        assertEquals(fetched, service.messageRequests());
        assertEquals("kept", row(twitterList(recreated), 0, R.id.twitter_text));
        send("bob", "hunter2", "alice", "new");
        // The update menu item still fetches, so "new" becomes row 0.
        shadowOf((Activity) recreated).clickMenuItem(UPDATE_INBOX);
        waitFor(2500);
        assertEquals("new", row(twitterList(recreated), 0, R.id.twitter_text));
    }
}
