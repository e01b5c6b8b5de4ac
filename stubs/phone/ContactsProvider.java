/*
 * Stand-in for the phone's contacts, authority "contacts" (Contacts.People): the column number.
 * Register it in a Robolectric run: Robolectric.setupContentProvider(ContactsProvider.class, "contacts").
 */
package phone;

import android.provider.Contacts;

public class ContactsProvider extends StandInProvider {
    public ContactsProvider() {
        super(Contacts.People.NUMBER);
    }
}
