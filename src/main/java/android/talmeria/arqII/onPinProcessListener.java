/*
 * PIN callback that also reports an input count; its errors carry no code.
 */
package android.talmeria.arqII;

public interface onPinProcessListener {
	void onPinInputReturn(int count);

	void onGetPinData(byte[] pinData);

	void onError(onPinListener.ERR_STATE state, String msg);
}
