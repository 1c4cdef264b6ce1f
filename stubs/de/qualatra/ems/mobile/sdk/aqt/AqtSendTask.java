/*
 * Plain stand-in for the ad SDK's sending task, written from AqtRequestCollector's calls: it logs
 * the batch that it would send and sends nothing.
 */
package de.qualatra.ems.mobile.sdk.aqt;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AqtSendTask extends AsyncTask<String, Void, Void> {

    public static final String TAG = "AqtSendTask";

    private final String adUnitId;
    private final String location;
    private final Map<String, String> idCodeMap;

    public AqtSendTask(String adUnitId, String location, Map<String, String> idCodeMap) {
        this.adUnitId = adUnitId;
        this.location = location;
        this.idCodeMap = new TreeMap<String, String>(idCodeMap);
    }

    @Override
    protected Void doInBackground(String... params) {
        Log.i(TAG, "batch adUnit=" + adUnitId + " location=" + location + " codes=" + idCodeMap);
        return null;
    }
}
