/*
 * Two intent action strings, for single and multiple pick requests.
 */
package renvaro.ducere.com.weddingplane.shareUtil;

public class Action {
    public static final String ACTION_PICK="luminous.ACTION_PICK";
    public static final String ACTION_MULTIPLE_PICK="luminous.ACTION_MULTIPLE_PICK";
}
