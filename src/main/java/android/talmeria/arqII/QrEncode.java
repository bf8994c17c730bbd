package android.talmeria.arqII;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.io.UnsupportedEncodingException;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR symbol for the device screen, made with ZXing. makeQR gives the modules row by row, one bit
 * each (1 = dark), most significant bit first, the last byte zero-padded; getSymbleSize gives the
 * side in modules of the last symbol made.
 */
public class QrEncode {
	private int mSize = 0;

	/**
	 * @param gbk the text in GBK
	 * @return the packed modules, or null when the text does not fit a QR symbol
	 */
	public byte[] makeQR(byte[] gbk) throws UnsupportedEncodingException {
		String text = new String(gbk, "GBK");
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "GBK");
		ByteMatrix m;
		try {
			m = Encoder.encode(text, ErrorCorrectionLevel.L, hints).getMatrix();
		} catch (WriterException e) {
			mSize = 0;
			return null;
		}
		mSize = m.getWidth();
		byte[] out = new byte[(mSize * mSize + 7) / 8];
		int bit = 0;
		for (int y = 0; y < mSize; y++) {
			for (int x = 0; x < mSize; x++, bit++) {
				if (m.get(x, y) == 1) {
					out[bit >> 3] |= (byte) (0x80 >> (bit & 7));
				}
			}
		}
		return out;
	}

	public int getSymbleSize() {
		return mSize;
	}
}
