package android.talmeria.arqII;

/**
 * The byte pipe under ArqService. _arq_send_frame returns 0 when the whole frame went out and a
 * negative value otherwise; _arq_receive_frame must not block and returns the bytes waiting, or
 * null when there are none.
 */
public interface DataTransmit {
	int _arq_send_frame(byte[] frame);

	byte[] _arq_receive_frame();
}
