package pelrerex.manager;

import android.content.Context;
import android.support.annotation.NonNull;

public class PelrerexManagerFactory {

    private static PelrerexManagerInterface sPelrerexManagerInterface = null;

    @NonNull
    public static PelrerexManagerInterface createPelrerexManager(Context context) {
        // Every call replaces the shared instance, so earlier references keep their old manager
        // and URL settings.
        sPelrerexManagerInterface = new PelrerexManager();
        sPelrerexManagerInterface.setup(context);
        return sPelrerexManagerInterface;
    }


    /**
     * Returns an instance of the PELREREX manager.
     * Note: This will return null if <code>createPelrerexManager(Context context)</code> has not been called before!!
     *
     * @see #createPelrerexManager(Context context)
     * @return The PELREREX manager instance (or null if not initiated before).
     */
    public static PelrerexManagerInterface getPelrerexManager() {
        return sPelrerexManagerInterface;
    }
}
