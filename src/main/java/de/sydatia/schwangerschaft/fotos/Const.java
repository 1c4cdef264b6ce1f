/*
 * Keys for extras and the request codes that the photo screens share.
 */
package de.sydatia.schwangerschaft.fotos;

public interface Const {
    public static final String WEEK_VAL = "week_value";
    public static final String AUTHORITY = "media";
    public static final int IMAGE_GALLERY_REQUEST_CODE = 100;
    public static final int CAPTURE_IMAGE_REQUEST_CODE = 200;

    public static final String PATH_LIST = "path_list";
}
