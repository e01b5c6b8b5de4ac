package eu.jalvirix.sytelgmbh.cripto;

public class Fuzzy {

    private static Fuzzy fuzzy;

    private Fuzzy() { }

    public static Fuzzy getInstance() {
        if(fuzzy == null){
            fuzzy = new Fuzzy();
        }
        return fuzzy;
    }

    public String encryptFuzzy(String msg,int[] key){
        String result = "";

        for(int i = 0; i< msg.length(); i++){
            char c = msg.charAt(i);
            for(int idx = 0; idx < key.length; idx++){
                if(key[idx]>=0) c = encryptBackForth(c, key[idx]);
                else c = encryptBackForth(c, 130+key[idx]); //Instead of going back in alphabet and digits, the equivalent value
            }                                              //which yields the same result (130 is a multiple of 26 and 10)
            result += c;
        }
        return result;
    }

    public String decryptFuzzy(String msg,int[] key){
        String result = "";

        for(int i = 0; i< msg.length(); i++){
            char c = msg.charAt(i);
            for(int idx = 0; idx < key.length; idx++){
                if(key[idx]<0) c = encryptBackForth(c, -key[idx]);
                else c = encryptBackForth(c, 130-key[idx]); //Inverting going back and forth to decrypt
            }

            result += c;
        }

        return result;
    }

    private char encryptBackForth(char c, int k){

        if(Character.isLetter(c))
            c = (char) ((Character.toUpperCase(c) - 'A' + k) % 26 + 'A');
        else if(Character.isDigit(c)) //Digits are shifted as well
            c = Character.forDigit((Character.getNumericValue(c) + k) % 10, 10);

        return  c;
    }
}
