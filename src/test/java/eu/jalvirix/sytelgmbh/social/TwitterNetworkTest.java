/*
 * Checks TwitterNetwork against a local TwitterService with the accounts alice and bob. It covers
 * sending and listing direct messages, posting a status, the HTTP codes of refused calls, and the
 * stream reader. login is public and static so the app tests reuse it.
 */
package eu.jalvirix.sytelgmbh.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import twitter.TwitterService;

@RunWith(RobolectricTestRunner.class)
public class TwitterNetworkTest {
    private TwitterService service;

    @Before
    public void startService() throws Exception {
        service = new TwitterService("alice:secret", "bob:hunter2");
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** connects anew before each call, as the app does */
    public static SocialNetwork login(String user, String password) {
        // getInstance hands out a shared instance, so each login connects and authenticates again
        // before the call that follows it.
        SocialNetwork network = TwitterNetwork.getInstance();
        network.connectNetwork();
        network.authNetwork(user, password);
        return network;
    }

    @Test
    public void directMessagesAreSentAndRetrievedNewestFirst() {
        assertEquals(200, login("alice", "secret").sendMessage("bob", "first"));
        assertEquals(200, login("alice", "secret").sendMessage("bob", "second \"quoted\""));
        List<TwitterPost> posts = login("bob", "hunter2").retrieveMessages();
        assertEquals(2, posts.size());
        assertEquals("alice", posts.get(0).getSender());
        // Messages come newest first, and quotes in a text survive the round trip.
        assertEquals("second \"quoted\"", posts.get(0).getText());
        assertEquals("first", posts.get(1).getText());
        // alice has only sent messages, so her own list is empty.
        assertEquals(0, login("alice", "secret").retrieveMessages().size());
    }

    @Test
    public void statusIsKeptOnTheTimeline() {
        assertEquals(200, login("alice", "secret").updateStatus("hello world"));
        assertEquals(Arrays.asList("hello world"), service.timeline("alice"));
    }

    @Test
    public void refusalsGiveTheirHttpCodes() {
        // Bad credentials make retrieveMessages give null and make send and update give 401; an
        // unknown recipient gives 404.
        assertNull(login("alice", "wrong").retrieveMessages());
        assertEquals(401, login("alice", "wrong").sendMessage("bob", "text"));
        assertEquals(401, login("nobody", "secret").updateStatus("text"));
        assertEquals(404, login("alice", "secret").sendMessage("nobody", "text"));
    }

    @Test
    public void streamToStringEndsEachLineWithANewline() throws Exception {
        // StreamToString is an inner class, so it has to be built from a TwitterNetwork instance.
        TwitterNetwork.StreamToString reader = TwitterNetwork.getInstance().new StreamToString();
        // "\r\n" ends a line just as "\n" does, and the last line gets a newline too; a null
        // stream gives "".
        assertEquals("one\ntwo\n", reader.convertStreamToString(new ByteArrayInputStream("one\r\ntwo".getBytes(StandardCharsets.UTF_8))));
        assertEquals("", reader.convertStreamToString(null));
    }
}
