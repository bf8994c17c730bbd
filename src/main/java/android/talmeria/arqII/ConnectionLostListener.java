/*
 * Callback interface with one method, onConnectionLost, which takes no arguments and returns
 * nothing.
 */
package android.talmeria.arqII;

public interface ConnectionLostListener {
	void onConnectionLost();
}
