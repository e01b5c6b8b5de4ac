/*
 * Stand-in for the phone's SMS inbox, authority "sms" (content://sms/inbox): the columns address and body.
 * Register it in a Robolectric run: Robolectric.setupContentProvider(SmsInboxProvider.class, "sms").
 */
package phone;

public class SmsInboxProvider extends StandInProvider {
    public SmsInboxProvider() {
        super("address", "body");
    }
}
