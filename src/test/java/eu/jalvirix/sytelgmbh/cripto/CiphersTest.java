/*
 * Checks the classic ciphers with fixed inputs: Caesar shifting, a keyword mixed alphabet, Fuzzy
 * with a key of shifts, and an Enigma of three rotors and an inverter over a 40-symbol alphabet. A
 * round trip needs the same key; for Enigma, the same positions must also be set again before
 * decrypting.
 */
package eu.jalvirix.sytelgmbh.cripto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.MalformedParameterizedTypeException;

import org.junit.Test;

public class CiphersTest {
    /**
     * 26 letters, 10 digits and ". !?" make 40 symbols; a rotor or inverter whose alphabet lacks
     * one of them is refused.
     */
    private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789. !?";

    @Test
    public void caesarShiftsLettersAndShiftsThemBack() {
        MessageCipher cipher = MessageCipher.getInstance();
        // A shift of 3 turns H into K and upper-cases the letters, while the comma, space and
        // digits pass unchanged.
        assertEquals("KHOOR, ZRUOG 42", cipher.encryptCaesar("Hello, World 42", 3));
        assertEquals("HELLO, WORLD 42", cipher.decryptCaesar("KHOOR, ZRUOG 42", 3));
    }

    @Test
    public void mixedAlphabetEncodesAndDecodesWithAKeyWord() {
        MessageCipher cipher = MessageCipher.getInstance();
        String coded = cipher.performMixedAlphabet("abc attack at dawn", "zebra", false);
        // The keyed alphabet starts with the keyword's letters, so a, b and c map to z, e and b.
        assertEquals("zeb", coded.substring(0, 3));
        assertEquals("abc attack at dawn", cipher.performMixedAlphabet(coded, "zebra", true));
        // Letters are coded without regard to case: capitals give the same output as lowercase
        // letters.
        assertEquals(coded, cipher.performMixedAlphabet("ABC Attack at dawn", "zebra", false));
    }

    @Test
    public void fuzzyGivesLettersAndDigitsBack() {
        Fuzzy fuzzy = Fuzzy.getInstance();
        int[] key = {3, -5, 7};
        String coded = fuzzy.encryptFuzzy("Attack at 1945", key);
        // With key {3, -5, 7}, each letter here moves 5 places (A to F, T to Y). Each digit also
        // moves 5 within 0 to 9, so 9 wraps to 4. The output is upper case.
        assertEquals("FYYFHP FY 6490", coded);
        assertEquals("ATTACK AT 1945", fuzzy.decryptFuzzy(coded, key));
        assertEquals("0123456789", fuzzy.decryptFuzzy(fuzzy.encryptFuzzy("0123456789", new int[] {-26, 26, 9}), new int[] {-26, 26, 9}));
    }

    private static Enigma enigma() {
        return new Enigma(new Rotor[] {Rotor.ROTOR_I, Rotor.ROTOR_II, Rotor.ROTOR_III}, Inverter.STANDARD_INVERTER);
    }

    @Test
    public void enigmaDecryptsWhatItEncrypted() {
        Enigma enigma = enigma();
        // Encrypting advances the rotors, so the same positions are set again before each decrypt.
        enigma.set(new int[] {3, 17, 39, -1});
        String coded = enigma.encrypt("Attack at 1945!");
        assertNotEquals("ATTACK AT 1945!", coded);
        enigma.set(new int[] {3, 17, 39, -1});
        assertEquals("ATTACK AT 1945!", enigma.decrypt(coded));
        String longer = "ATTACK AT 1945! HOLD THE BRIDGE UNTIL THE NIGHT FALLS.";
        enigma.set(new int[] {3, 17, 39, -1});
        coded = enigma.encrypt(longer);
        // Characters 1 and 2 of the plain text are both T; different coded characters show that
        // the rotors moved between them.
        assertNotEquals("the rotors step", coded.charAt(1), coded.charAt(2));
        enigma.set(new int[] {3, 17, 39, -1});
        assertEquals(longer, enigma.decrypt(coded));
    }

    @Test
    public void enigmaRefusesPositionsThatBreakItsRules() {
        Enigma enigma = enigma();
        // Refused settings: 40, beyond the 40 symbols; -1 in the second slot; three values instead
        // of four; and 0 in the last slot.
        assertThrows(MalformedParameterizedTypeException.class, () -> enigma.set(new int[] {3, 40, 0, 1}));
        assertThrows(MalformedParameterizedTypeException.class, () -> enigma.set(new int[] {3, -1, 0, 1}));
        assertThrows(MalformedParameterizedTypeException.class, () -> enigma.set(new int[] {3, 17, 1}));
        assertThrows(MalformedParameterizedTypeException.class, () -> enigma.set(new int[] {3, 17, 39, 0}));
    }

    @Test
    public void rotorsAndInvertersRefuseABrokenAlphabet() {
        // Each listed symbol in turn is replaced by '#', leaving that one symbol missing from the
        // alphabet.
        for (char missing : "Q5. ?!".toCharArray()) {
            String broken = SYMBOLS.replace(missing, '#');
            assertThrows(MalformedParameterizedTypeException.class, () -> new Rotor(1, broken));
            assertThrows(MalformedParameterizedTypeException.class, () -> new Inverter(broken));
        }
        // A first argument of 0 is refused even with a full alphabet.
        assertThrows(MalformedParameterizedTypeException.class, () -> new Rotor(0, SYMBOLS));
    }
}
