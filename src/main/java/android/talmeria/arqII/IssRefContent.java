/*
 * Carries a PAN string and a timeout count, filled from a byte frame by setIssRefContent and
 * passed between Android components as a Parcelable.
 */
package android.talmeria.arqII;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;

public class IssRefContent implements Parcelable {

	private boolean D = true;
	
	private String mPan = null;
	private int mTimeOuts = 0;

	public IssRefContent() {

	}

	/**
	 * Reads in writeToParcel's order, string then int, and the two orders must change together.
	 */
	public IssRefContent(Parcel in) {
		mPan = in.readString();
		mTimeOuts = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPan);
		dest.writeInt(mTimeOuts);
	}

	public static final Parcelable.Creator<IssRefContent> CREATOR = new Parcelable.Creator<IssRefContent>() {

		@Override
		public IssRefContent createFromParcel(Parcel source) {
			return new IssRefContent(source);
		}

		@Override
		public IssRefContent[] newArray(int size) {
			return new IssRefContent[size];
		}
	};

	/**
	 * The frame is a timeout byte, a length byte, then that many PAN bytes read as GBK. For
	 * example, {30, 3, '1', '2', '3'} gives 30 and "123".
	 */
	protected void setIssRefContent(byte[] data, int dataoffset) {

		int offset = dataoffset;
		int temp;

		mTimeOuts = data[offset++] & 0xff;

		temp = data[offset++] & 0xff;

		try {
			mPan = new String(data, offset, temp, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	public String getPan() {
		return mPan;
	}

	public int getTimeouts() {
		return mTimeOuts;
	}
}
