/*
 * A rotor is a 40-symbol wiring string read by position against the fixed symbols string.
 * substitute maps forward by finding the character in the wiring and returning the symbol at that
 * index, and backward the other way. Rotating moves the first wiring character to the end.
 * rotations counts steps modulo 40, so position can undo them before turning to a target.
 * frequency sets how often Enigma steps the rotor.
 */
package eu.jalvirix.sytelgmbh.cripto;

import java.lang.reflect.MalformedParameterizedTypeException;

public class Rotor {
	
	/**
	 * Reference order that every wiring is read against; its 40 characters match the 0 to 39 wrap
	 * in rotate.
	 */
	private final static String symbols = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ .?!";
	public final static Rotor ROTOR_I = new Rotor(1, "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789. !?");
	public final static Rotor ROTOR_II = new Rotor(8, "0P9OL8IK7UJM6YHN5TGB4?RFV3!EDC2WSX1QAZ. ");
	public final static Rotor ROTOR_III = new Rotor(13, "QWERTPOIUY1029384756ASDFLKJHG. !?ZXCMNBV");
	public final static Rotor ROTOR_IV = new Rotor(6, "ISX1QJM6YHN5TGAZ. K7U?RFV3!EDC2WB0P9OL84");
	public final static Rotor ROTOR_V = new Rotor(2, "WA2Q1GV6PL. N8UHX40OK?M9B7YESZ3TFC5RDIJ!");
	private String alphabet;
	private int rotations;
	private int frequency;
	
	/**
	 * Rejects a wiring that lacks any letter, digit, '.', ' ', '?' or '!', and any frequency below
	 * 1.
	 */
	public Rotor(int frequency, String letters) throws MalformedParameterizedTypeException {
		alphabet = letters.toUpperCase();
		rotations = 0;
		this.frequency = frequency;
		char letter;
		for (letter = 'A'; letter < 'Z' + 1;letter ++){
			if (alphabet.indexOf(letter) < 0) throw new MalformedParameterizedTypeException();
		}
		for (letter = '0'; letter < '9' + 1;letter ++){
			if (alphabet.indexOf(letter) < 0) throw new MalformedParameterizedTypeException();
		}
		if (alphabet.indexOf('.') < 0) throw new MalformedParameterizedTypeException();
		if (alphabet.indexOf(' ') < 0) throw new MalformedParameterizedTypeException();
		if (alphabet.indexOf('?') < 0) throw new MalformedParameterizedTypeException();
		if (alphabet.indexOf('!') < 0) throw new MalformedParameterizedTypeException();
		if (this.frequency < 1) throw new MalformedParameterizedTypeException();
	}


	public void position(int target) {
		int i;
		// First turns back the recorded number of steps to reach the starting wiring, then turns
		// forward target steps, so the result does not depend on the earlier position.
		for (i = rotations; i > 0; i -- ) {
			rotate(-1);
		}
		for (i = 0; i < target; i ++ ) {
			rotate(1);
		}
	}

	public char substitute(char c, int direction) {
		// Any direction other than 1 takes the reverse path, which undoes the forward one: in
		// ROTOR_I at rest, forward 'A' gives symbols[0] = '0', and reverse '0' gives 'A'.
		if (direction == 1) return symbols.charAt(alphabet.indexOf(c));
		else return alphabet.charAt(symbols.indexOf(c));
	}
	public void rotate() {
		rotate(1);
	}
	private void rotate(int direction) {
		if (direction == 1) {
			alphabet = alphabet.substring(1) + alphabet.charAt(0);
			rotations ++;
		}
		else if (direction == -1) {
			alphabet = alphabet.charAt(alphabet.length() - 1) + alphabet.substring(0, alphabet.length() - 1);
			rotations --;
		}
		// Keeps the count in 0 to 39, e.g. the 40th forward step gives 0, matching one full cycle
		// of a 40-character wiring.
		if(rotations > 39) rotations = 0;
		if(rotations < 0) rotations = 39;
	}
	
	public int getPosition() {
		return rotations;
	}
	
	public int getFrequency() {
		return frequency;
	}
}
