/*
 * Request codes for matching activity results from multi-image picking and video capture.
 */
package renvaro.ducere.com.weddingplane.shareUtil;

public class RequestCodes {

    public static final int MULTI_IMAGE_SELECTED=200;
    public static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE=250;
}
