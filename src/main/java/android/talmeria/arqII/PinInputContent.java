package android.talmeria.arqII;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * EMV PIN request from the device: PIN type (online or offline) and the entry timeout in seconds.
 */
public class PinInputContent implements Parcelable {
	private int mPinType = 0;
	private int mTimeOut = 0;

	public PinInputContent() {
	}

	public PinInputContent(Parcel in) {
		mPinType = in.readInt();
		mTimeOut = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mPinType);
		dest.writeInt(mTimeOut);
	}

	public static final Parcelable.Creator<PinInputContent> CREATOR = new Parcelable.Creator<PinInputContent>() {
		@Override
		public PinInputContent createFromParcel(Parcel source) {
			return new PinInputContent(source);
		}

		@Override
		public PinInputContent[] newArray(int size) {
			return new PinInputContent[size];
		}
	};

	/**
	 * Layout: PIN type(1), timeout(1).
	 */
	void setPinInputContent(byte[] data, int offset) {
		mPinType = data[offset++] & 0xff;
		mTimeOut = data[offset] & 0xff;
	}
}
