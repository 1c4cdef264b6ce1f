/*
 * Two static helpers: one reads a whole text asset, decoding it as UTF-8, the other deletes one
 * file by path.
 */
package de.sydatia.schwangerschaft.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import kotlin.io.TextStreamsKt;

public class FileHandler {

    /**
     * The text of an asset; IOException when it is missing.
     */
    public static String getStringFromFile(String name, Context context) throws IOException {
        Reader reader = new InputStreamReader(context.getAssets().open(name), "UTF-8");
        try {
            return TextStreamsKt.readText(reader);
        } finally {
            // Closes the reader, and with it the asset stream, also when reading throws.
            reader.close();
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
