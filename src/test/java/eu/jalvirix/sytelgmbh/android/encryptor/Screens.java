package eu.jalvirix.sytelgmbh.android.encryptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Runs the app's screens as a user does: waits, types, taps, and follows the intents they start. */
class Screens {
    static void waitFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** idles the main looper until the screen finishes, as a send off the UI thread lets it */
    static void waitForFinish(Activity screen) throws InterruptedException {
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) waitFor(100);
        assertTrue(screen.isFinishing());
    }

    /** starts the inbox and waits for its load; savedState null for a new start */
    static EncryptorInbox startInbox(Bundle savedState) throws InterruptedException {
        ActivityController<EncryptorInbox> controller = Robolectric.buildActivity(EncryptorInbox.class);
        EncryptorInbox inbox = (savedState == null ? controller.setup() : controller.setup(savedState)).get();
        waitFor(2500);
        return inbox;
    }

    /** starts the inbox anew and waits past its welcome screen */
    static EncryptorInbox openInbox() throws InterruptedException {
        EncryptorInbox inbox = startInbox(null);
        waitFor(1500);
        next(inbox); // the welcome screen, on the first start
        return inbox;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** the screen that the next intent started by activity opens */
    static <T extends Activity> T open(Activity activity, Class<T> screen) {
        Intent intent = next(activity);
        if (!intent.getComponent().getClassName().equals(screen.getName())) throw new AssertionError(intent.toString());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static String text(Activity screen, int field) {
        return ((TextView) screen.findViewById(field)).getText().toString();
    }

    static void tap(Activity screen, int button) {
        screen.findViewById(button).performClick();
    }

    static String row(ListView list, int position, int field) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(field)).getText().toString();
    }

    /** saves a Twitter account through TwitterConfiguration, as the menu edit_twitter opens it */
    static TwitterConfiguration saveAccount(String user, String password) {
        TwitterConfiguration configuration = Robolectric.buildActivity(TwitterConfiguration.class).setup().get();
        type(configuration, R.id.twitter_user, user);
        type(configuration, R.id.twitter_pwd, password);
        tap(configuration, R.id.ok_button);
        return configuration;
    }

    /**
     * answers a received message: the reply button opens CreateMessage with the other channel's
     * button off; the text is encrypted and sent by the given button, and both screens close
     */
    static void reply(ReceiveMessage receive, String text, String passphrase, int sendButton, int offButton) throws InterruptedException {
        tap(receive, R.id.reply_button);
        Intent replyIntent = next(receive);
        CreateMessage reply = open(CreateMessage.class, replyIntent);
        assertFalse(reply.findViewById(offButton).isEnabled());
        encrypt(reply, text, passphrase);
        tap(reply, sendButton);
        assertEquals("a Twitter reply is sent off the UI thread", sendButton == R.id.sms_button, reply.isFinishing());
        waitForFinish(reply);
        shadowOf(receive).receiveResult(replyIntent, shadowOf(reply).getResultCode(), null);
        assertTrue(receive.isFinishing());
    }

    /** writes and encrypts a text in CreateMessage */
    static void encrypt(CreateMessage create, String text, String passphrase) {
        type(create, R.id.plain_text, text);
        type(create, R.id.passphrase, passphrase);
        tap(create, R.id.cypher_button);
    }
}
