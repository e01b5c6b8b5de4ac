/*
 * Checks writing, encrypting, decrypting and sending messages. CreateMessage is opened from the
 * inbox menu, and ReceiveMessage with the extras the inbox passes. SMS go out through
 * Robolectric's SmsManager shadow, and contacts are picked from a fake contacts provider. Coded
 * texts are checked by decrypting them with a new DesEncryptor for the same passphrase.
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
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts;
import android.telephony.SmsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import eu.jalvirix.sytelgmbh.cripto.DesEncryptor;
import phone.ContactsProvider;
import phone.SmsInboxProvider;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * CREATE_MESSAGE is the menu item id for a new message; SMS_CH is the "channel" extra value
     * that marks a message as received by SMS.
     */
    private static final int CREATE_MESSAGE = 1;
    private static final int SMS_CH = 2;

    @Before
    public void phone() {
        Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
        // The fake contacts provider backs the contact pick; the contact test inserts People rows
        // into it through the resolver.
        Robolectric.setupContentProvider(ContactsProvider.class, "contacts");
    }

    private static CreateMessage createFromInbox() throws Exception {
        EncryptorInbox inbox = openInbox();
        shadowOf((Activity) inbox).clickMenuItem(CREATE_MESSAGE);
        return open(inbox, CreateMessage.class);
    }

    /**
     * Builds the intent that ReceiveMessage is started with, carrying the "sender", "text" and
     * "channel" extras it reads.
     */
    private static Intent received(String sender, String text, int channel) {
        return new Intent(RuntimeEnvironment.getApplication(), ReceiveMessage.class)
                .putExtra("sender", sender).putExtra("text", text).putExtra("channel", channel);
    }

    private static ShadowSmsManager.TextSmsParams lastSms() {
        // Gives null until a text has been sent through the default SmsManager, which lets a test
        // check that nothing went out.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void createMessageCountsTheTextAndEncryptsItWithThePassphrase() throws Exception {
        CreateMessage create = createFromInbox();
        // No account is saved here, so the Twitter button starts disabled.
        assertFalse(create.findViewById(R.id.twitter_button).isEnabled());
        type(create, R.id.passphrase, "tiger");
        // With no plain text, pressing cypher leaves the coded field empty.
        tap(create, R.id.cypher_button);
        assertEquals("", text(create, R.id.coded_text));
        // A passphrase of a single space counts as empty: nothing is coded and the invalid_string
        // toast shows.
        encrypt(create, "Attack at dawn", " ");
        assertEquals("", text(create, R.id.coded_text));
        assertEquals(create.getString(R.string.invalid_string), ShadowToast.getTextOfLatestToast());

        encrypt(create, "Attack at dawn", "tiger");
        // count_input shows the length of the plain text: "Attack at dawn" has 14 characters.
        assertEquals("14", text(create, R.id.count_input));
        String coded = text(create, R.id.coded_text);
        // Coded output is Base64, so it uses only these characters.
        assertTrue(coded, coded.matches("[A-Za-z0-9+/=]+"));
        assertEquals("Attack at dawn", new DesEncryptor("tiger").decrypt(coded));
    }

    @Test
    public void receiveMessageDecryptsWithTheRightPassphraseOnly() {
        ReceiveMessage receive = open(ReceiveMessage.class, received("bob", new DesEncryptor("tiger").encrypt("Grüße aus Köln"), SMS_CH));
        // Tapping decypher with no passphrase gives the invalid_string toast.
        tap(receive, R.id.decypher_button);
        assertEquals(receive.getString(R.string.invalid_string), ShadowToast.getTextOfLatestToast());
        type(receive, R.id.passphrase, "lion");
        tap(receive, R.id.decypher_button);
        // A wrong passphrase leaves the plain text empty and the count at 0.
        assertEquals("", text(receive, R.id.plain_text));
        assertEquals("0", text(receive, R.id.count_input));
        type(receive, R.id.passphrase, "tiger");
        tap(receive, R.id.decypher_button);
        assertEquals("Grüße aus Köln", text(receive, R.id.plain_text));
        // The count is in characters, not bytes: "Grüße aus Köln" has 14 characters but 17 bytes
        // in UTF-8.
        assertEquals("14", text(receive, R.id.count_input));
    }

    @Test
    public void smsGoesToTheNumberOfThePickedContact() throws Exception {
        ContentValues contact = new ContentValues();
        // The first contact row has no number. The same values with NUMBER added give the second
        // row, so the two rows differ only in their number.
        Uri noNumber = RuntimeEnvironment.getApplication().getContentResolver().insert(Contacts.People.CONTENT_URI, contact);
        contact.put(Contacts.People.NUMBER, "+491703333333");
        Uri picked = RuntimeEnvironment.getApplication().getContentResolver().insert(Contacts.People.CONTENT_URI, contact);
        CreateMessage create = createFromInbox();
        encrypt(create, "Meet at noon", "tiger");
        tap(create, R.id.sms_button);
        Intent pick = next(create);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(Contacts.People.CONTENT_URI, pick.getData());
        // Picking the contact without a number sends no SMS and leaves CreateMessage open.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(noNumber));
        assertNull(lastSms());
        assertFalse(create.isFinishing());
        // Picking the contact with a number sends the coded text to that number and finishes the
        // screen.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("+491703333333", lastSms().getDestinationAddress());
        assertEquals("Meet at noon", new DesEncryptor("tiger").decrypt(lastSms().getText()));
        assertTrue(create.isFinishing());
    }

    @Test
    public void smsReplyGoesToTheSenderWithTheTwitterButtonOff() throws Exception {
        // A saved account makes the Twitter channel available, yet a reply to a message received
        // by SMS keeps the Twitter button off and sends by SMS to the sender. The received text
        // "coded" is never decrypted here.
        saveAccount("alice", "secret");
        ReceiveMessage receive = open(ReceiveMessage.class, received("+491704444444", "coded", SMS_CH));
        reply(receive, "On my way", "tiger", R.id.sms_button, R.id.twitter_button);
        assertEquals("+491704444444", lastSms().getDestinationAddress());
        assertEquals("On my way", new DesEncryptor("tiger").decrypt(lastSms().getText()));
    }
}
