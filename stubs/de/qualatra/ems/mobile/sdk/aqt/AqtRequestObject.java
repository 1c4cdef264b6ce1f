/*
 * Plain stand-in for the ad SDK's request record, written from AqtRequestCollector's calls: it
 * holds the four values of one request.
 */
package de.qualatra.ems.mobile.sdk.aqt;

public class AqtRequestObject {

    private final String creativeId;
    private final String adUnitId;
    private final String location;
    private final String code;

    public AqtRequestObject(String creativeId, String adUnitId, String location, String code) {
        this.creativeId = creativeId;
        this.adUnitId = adUnitId;
        this.location = location;
        this.code = code;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getLocation() {
        return location;
    }

    public String getCode() {
        return code;
    }
}
