/*
 * Bundles an id, an index, a count and a byte payload; the setters are protected and the getters
 * public.
 */
package android.talmeria.arqII;

import java.io.ByteArrayOutputStream;

public class RequestKeyBitmapData {
	int id;
	int index, count;
	ByteArrayOutputStream outStream;

	public RequestKeyBitmapData() {
		outStream = new ByteArrayOutputStream();
	}
	
	protected void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	protected void setCount(int i) {
		this.count = i;
	}

	public int getCount() {
		return this.count;
	}

	protected void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return this.index;
	}

	protected void setOutStream(byte[] buf, int offset_addr, int len) {
		// Resetting first makes each call replace the payload instead of appending to it.
		this.outStream.reset();
		this.outStream.write(buf, offset_addr, len);
	}
	
	public byte[] getOutStream() {
		// Each call returns a new array.
		return this.outStream.toByteArray();
	}
}
