package android.talmeria.arqII;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of one EMV run. Wire layout, from the start of the frame data: reply code(2), result(2,
 * signed big-endian, e.g. 1 accept, 3 go online, -14 fallback), PIN flag(1), PIN block(8).
 */
public class EmvReturn implements Parcelable {
	private int mTransRet = 0;
	private boolean mPinExist = false;
	private byte[] mPin = new byte[8];

	public EmvReturn() {
	}

	public EmvReturn(Parcel in) {
		mTransRet = in.readInt();
		mPinExist = in.readInt() != 0;
		mPin = in.createByteArray();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mTransRet);
		dest.writeInt(mPinExist ? 1 : 0);
		dest.writeByteArray(mPin);
	}

	public static final Parcelable.Creator<EmvReturn> CREATOR = new Parcelable.Creator<EmvReturn>() {
		@Override
		public EmvReturn createFromParcel(Parcel source) {
			return new EmvReturn(source);
		}

		@Override
		public EmvReturn[] newArray(int size) {
			return new EmvReturn[size];
		}
	};

	/**
	 * A buffer too short for the PIN part leaves no PIN.
	 */
	void inEmvReturn(byte[] data, int offset) {
		int p = offset + 2;
		mTransRet = (short) (((data[p] & 0xff) << 8) | (data[p + 1] & 0xff));
		p += 2;
		mPinExist = false;
		if (data.length >= p + 9 && data[p] != 0) {
			mPinExist = true;
			System.arraycopy(data, p + 1, mPin, 0, 8);
		}
	}

	public int getTransRet() {
		return mTransRet;
	}

	public boolean isPinExist() {
		return mPinExist;
	}

	public byte[] getPin() {
		return mPin;
	}
}
