/*
 * Checks that DesEncryptor turns UTF-8 text into Base64 and back for the same passphrase, and
 * gives null for text it cannot decrypt.
 */
package eu.jalvirix.sytelgmbh.cripto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DesEncryptorTest {

    @Test
    public void theSamePassphraseGivesTheTextBackFromACodedTextThatTravels() {
        // The empty passphrase and the long one both work, because the key comes from the SHA-256
        // digest of the passphrase.
        for (String passphrase : new String[] {"", "tiger", "a passphrase much longer than eight bytes ü"}) {
            String coded = new DesEncryptor(passphrase).encrypt("Grüße, 1945!");
            assertTrue(coded, coded.matches("[A-Za-z0-9+/=]+"));
            assertEquals("Grüße, 1945!", new DesEncryptor(passphrase).decrypt(coded));
        }
    }

    @Test
    public void aTextThatDoesNotDecryptGivesNull() {
        String coded = new DesEncryptor("tiger").encrypt("Attack at dawn");
        assertNull(new DesEncryptor("lion").decrypt(coded));
        // Spaces and "!" are not Base64, so decoding fails before any decryption.
        assertNull(new DesEncryptor("tiger").decrypt("not a coded text!"));
        // "abcd" is valid Base64 for 3 bytes, but that is not a whole 8-byte DES block, so
        // decryption fails.
        assertNull(new DesEncryptor("tiger").decrypt("abcd"));
    }
}
