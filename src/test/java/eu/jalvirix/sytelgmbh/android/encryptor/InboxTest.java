package eu.jalvirix.sytelgmbh.android.encryptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import phone.SmsInboxProvider;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Before
    public void phone() {
        Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
    }

    static void waitFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static EncryptorInbox startInbox() throws InterruptedException {
        EncryptorInbox inbox = Robolectric.buildActivity(EncryptorInbox.class).setup().get();
        waitFor(2200);
        return inbox;
    }

    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void withoutAccountTheTwitterTabShowsThePlaceholderThatOpensTheConfiguration() throws Exception {
        EncryptorInbox inbox = startInbox();
        assertEquals(2, inbox.getTabHost().getTabWidget().getTabCount());
        ListView twitter = inbox.findViewById(R.id.twitter_list);
        assertEquals(1, twitter.getAdapter().getCount());
        assertEquals(inbox.getString(R.string.fake_sender), row(twitter, 0, R.id.twitter_sender));
        assertEquals(inbox.getString(R.string.fake_message), row(twitter, 0, R.id.twitter_text));
        waitFor(1200);
        shadowOf((Activity) inbox).getNextStartedActivity(); // the welcome screen
        shadowOf(twitter).performItemClick(0);
        assertEquals(TwitterConfiguration.class.getName(), shadowOf((Activity) inbox).getNextStartedActivity().getComponent().getClassName());
    }
}
