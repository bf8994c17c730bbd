/*
 * Callback that receives the PIN bytes, or an error state with a message and a code.
 */
package android.talmeria.arqII;

public interface onPinListener {
	enum ERR_STATE {
		STATE_PIN_BYPASS, STATE_PIN_QUIT, STATE_PIN_TIMEOUT, STATE_PIN_FAIL
	}

	void onGetPinData(byte[] pinData);

	void onError(ERR_STATE state, String msg, int ret);
}
