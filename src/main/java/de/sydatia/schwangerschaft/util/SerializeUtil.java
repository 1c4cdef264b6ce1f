/*
 * Writes an object with Java serialization to a private app file and reads it back. Both methods
 * catch every exception, so a failure shows only as a log entry or a null result.
 */
package de.sydatia.schwangerschaft.util;

import android.content.Context;
import android.util.Log;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization into the app's private files.
 */
public class SerializeUtil {

    public static void serialize(Context context, String name, Object object) {
        try {
            // MODE_PRIVATE replaces any earlier content of the file.
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
            // Every object reachable from the given one is written too and must be Serializable,
            // or the write fails and is only logged.
            out.writeObject(object);
            out.close();
        } catch (Exception e) {
            Log.e("SerializeUtil", "serialize " + name + " failed", e);
        }
    }

    /**
     * Returns null when the file is missing or cannot be read back.
     */
    public static Object deSerialize(Context context, String name) {
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            return null;
        }
    }
}
