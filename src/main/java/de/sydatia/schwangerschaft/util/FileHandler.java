package de.sydatia.schwangerschaft.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileHandler {

    /**
     * The text of an asset; IOException when it is missing.
     */
    public static String getStringFromFile(String name, Context context) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
