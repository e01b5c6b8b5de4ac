/*
 * Chains rotors and an inverter into a self-inverse substitution. set positions the rotors and
 * orients the inverter. encrypt upper-cases the text and sends each character forward through
 * every rotor, reflects it, and sends it back through the rotors in reverse, then steps the
 * rotors. Decrypting repeats encrypt, so the same set call must come first.
 */
package eu.jalvirix.sytelgmbh.cripto;

import java.lang.reflect.MalformedParameterizedTypeException;

public class Enigma {
	private static int count;
	private Rotor[] rotors;
	private Inverter inverter;

	public Enigma(Rotor[] rotors, Inverter inverter) {
		this.rotors = rotors; this.inverter = inverter;
	}
	/**
	 * Expects one position from 0 to 39 per rotor plus a final orientation of 1 or -1, e.g. {5, 0,
	 * 12, -1} for three rotors; anything else throws.
	 */
	public void set(int[] positions) throws MalformedParameterizedTypeException {
		boolean ok = true; int i;
		for (i = 0; i < positions.length - 1; i ++) {
			if (positions[i] > 39 || positions[i] < 0){ ok = false; };
		}
		if (positions.length != rotors.length + 1) ok = false;
		if (!ok || ( positions[positions.length - 1] != 1 &&  positions[positions.length - 1] != -1)) throw new MalformedParameterizedTypeException();
		for (i = 0; i < rotors.length; i ++ ) {
			rotors[i].position(positions[i]);
		}
		if (inverter.getOrientation() != positions[positions.length - 1]){
			inverter.flip();
		}
	}
	public String encrypt(String plaintext) {
		String s = plaintext.toUpperCase();
		String ciphertext = "";
		// count is static, so every Enigma instance shares it, and it is reset at the start of
		// each message.
		count = 0;
		while (count < s.length()){
			ciphertext += encryptChar(s.charAt(count));
			count ++;
		}
		return ciphertext;
	}
	public String decrypt(String ciphertext) {
		return encrypt(ciphertext);
	}
	private char encryptChar(char c) {
		int i;
		for (i = 0; i < rotors.length; i ++) {
			c = rotors[i].substitute(c, 1);
		}
		c = inverter.reflect(c);
		for (i = rotors.length - 1; i > -1; i --) {
			c = rotors[i].substitute(c, -1);
		}
		for (i = 0; i < rotors.length; i ++) {
			// count is the index of the character just handled, so a rotor with frequency 8 steps
			// after characters 0, 8 and 16.
			if (count % rotors[i].getFrequency() == 0) {rotors[i].rotate();}
		}
		return c;
	}

}
