/*
 * Listener interface with two no-argument hooks, one for each dialog answer.
 */
package renvaro.ducere.com.weddingplane.interfaces;

public interface ExitDialogCallBack {

    public void okClicked();

    public void cancelClicked();
}
