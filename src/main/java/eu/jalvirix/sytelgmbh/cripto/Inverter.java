/*
 * A reflector over a key of letters, digits, '.', ' ', '?' and '!'. The constructor upper-cases
 * the key and rejects it when any of these is missing. reflect assumes 40 characters and pairs the
 * character at index i with the one at 39 - i.
 */
package eu.jalvirix.sytelgmbh.cripto;

import java.lang.reflect.MalformedParameterizedTypeException;

public class Inverter {
	public final static Inverter STANDARD_INVERTER = new Inverter("QPWOE?IRUTYLA KSJDHFGZM.XNCBV1!029384756");
	private String key;
	private int orientation;
	public Inverter(String text) {
		key = text.toUpperCase();
		char letter;
		for (letter = 'A'; letter < 'Z' + 1;letter ++){
			if (key.indexOf(letter) < 0) throw new MalformedParameterizedTypeException();
		}
		for (letter = '0'; letter < '9' + 1;letter ++){
			if (key.indexOf(letter) < 0) throw new MalformedParameterizedTypeException();
		}
		if (key.indexOf('.') < 0) throw new MalformedParameterizedTypeException();
		if (key.indexOf(' ') < 0) throw new MalformedParameterizedTypeException();
		if (key.indexOf('?') < 0) throw new MalformedParameterizedTypeException();
		if (key.indexOf('!') < 0) throw new MalformedParameterizedTypeException();
		orientation = 1;
	}

	/**
	 * Negates orientation and reverses the first 20 key characters, which changes the pairs that
	 * reflect forms; flipping twice restores the key.
	 */
	public void flip() {
		orientation = -orientation;
		StringBuffer firstHalf = new StringBuffer(key.substring(0, 20));
		key = firstHalf.reverse().toString() + key.substring(20, 40);
		
	}
	public int getOrientation() {
		return orientation;
	}
	/**
	 * The first and last characters swap, as do the second and second-to-last; a character not in
	 * the key gives index -1, and charAt(40) throws.
	 */
	public char reflect(char c) {
		return key.charAt(39 - key.indexOf(c));
	}
}
