/*
 * Two letter ciphers behind a lazily created single instance. The Caesar shift upper-cases letters
 * and passes other characters through. The keyword mixed alphabet puts the key first and the
 * unused letters after it, returns lower-case letters, and lets isCoded pick the lookup direction.
 */
package eu.jalvirix.sytelgmbh.cripto;

public class MessageCipher {

    private static MessageCipher cipher;

    private MessageCipher() { }

    public static MessageCipher getInstance() {
        if(cipher == null){
            cipher = new MessageCipher();
        }
        return cipher;
    }
    public String encryptCaesar(String msg, int k){
        String result = "";
        for(int i = 0; i < msg.length(); i++){
            result += encryptCaesarChar(msg.charAt(i), k);
        }
        return result;
    }
    /**
     * Shifting by 26 - k undoes a shift of k for k from 0 to 26, e.g. text shifted by 3 is
     * restored with 23.
     */
    public String decryptCaesar(String msg, int k){
        String result = "";
        for(int i = 0; i < msg.length(); i++){
            //Instead of going back in alphabet, the equivalent value
            result += encryptCaesarChar(msg.charAt(i), 26-k); //which yields the same result (Inverting going back and forth to decrypt)
        }
        return result;
    }
    /**
     * Letters of either case come out upper case: 'y' with k = 3 gives ('Y' - 'A' + 3) % 26 = 1,
     * which is 'B'.
     */
    private char encryptCaesarChar(char c, int k) {

        if(Character.isLetter(c))
            c = (char) ((Character.toUpperCase(c) - 'A' + k) % 26 + 'A');
        return  c;
    }

    public String performMixedAlphabet(String msg, String key, boolean isCoded){

        String result = "";
        StringBuffer alphabet = new StringBuffer("");
        StringBuffer cipheredAlphabet = new StringBuffer("");
        char c2;
        for(char c = 'a'; c <= 'z'; c++){
            alphabet.append(c);
            if(!key.contains(Character.toString(c)))
                cipheredAlphabet.append(c);
        }
        // The key goes in front of the leftover letters, e.g. key "zebra" gives
        // "zebracdfghijklmnopqstuvwxy".
        cipheredAlphabet.insert(0, key);

        for(int i = 0; i < msg.length(); i++){
            c2 = msg.charAt(i);

            // With isCoded true the lookup runs from the mixed alphabet to the plain one, which
            // decrypts.
            if(isCoded){
                result += encryptMixedAlphabet(c2, cipheredAlphabet.toString(), alphabet.toString());
            }
           else{
                    result += encryptMixedAlphabet(c2, alphabet.toString(), cipheredAlphabet.toString());
            }
        }
        return result;
    }

    private char encryptMixedAlphabet(char c, String alphabet,String cipheredAlphabet ) {

        if(Character.isLetter(c)){
            // Only letters are looked up; a letter outside a to z, such as an accented one, gives
            // index -1, and charAt throws.
            int idx = alphabet.indexOf(Character.toLowerCase(c));
            c = cipheredAlphabet.charAt(idx);
        }
        return  c;
    }


}
