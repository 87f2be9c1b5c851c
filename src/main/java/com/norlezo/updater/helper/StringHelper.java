package com.norlezo.updater.helper;

import com.norlezo.updater.Constantes;

public class StringHelper {
	/**
	 * Verifies if a given string is empty
	 * 
	 * @param text String to evaluate
	 * @return True if is empty, false otherwise
	 */
	public static boolean isEmpty(String text) {
		return (text == null || text.length() == 0);
	}

	/**
	 * Converts to uppercase the first letter of a text
	 * @param text The text to transform
	 * @return Same text with the first letter in uppercase
	 */
	public static String toUpperFirst(String text) {
		// Null or empty input returns Constantes.EMPTY, e.g. "abc" becomes "Abc". The case change
		// uses the default locale.
		if(isEmpty(text)) {
			return Constantes.EMPTY;
		}
		return text.substring(0, 1).toUpperCase() + text.substring(1);
	}
}
