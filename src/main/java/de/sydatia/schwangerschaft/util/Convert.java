/*
 * Parses integers with Integer.parseInt, returning -1 or the caller's fallback when parsing
 * throws, for example on null or "12a".
 */
package de.sydatia.schwangerschaft.util;

public class Convert {
    public static int toInt(String string) {
        return toInt(string, -1);
    }

    public static int toInt(String string, int fallBack) {
        int convertedValue = fallBack;
        try {
            convertedValue = Integer.parseInt(string);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return convertedValue;
    }
}
