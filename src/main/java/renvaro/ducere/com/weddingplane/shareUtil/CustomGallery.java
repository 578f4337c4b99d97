/*
 * Holds one gallery entry's file path and a selected flag, false by default.
 */
package renvaro.ducere.com.weddingplane.shareUtil;

public class CustomGallery {
	public String sdcardPath;
	public boolean isSeleted = false;
}
