/*
 * Holds the ID check that ArqMessage.RecvCertConfirmDialog decodes from a device notice, starting
 * after the 2-byte reply code, and carries it between processes as a Parcelable. The Parcel
 * constructor reads the fields in the order writeToParcel writes them.
 */
package android.talmeria.arqII;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cardholder ID check: timeout in seconds, ID type and ID number.
 */
public class CertConfirmContent implements Parcelable {
	private int mTimeOut = 0;
	private String mCertType = null;
	private String mCertNo = null;

	public CertConfirmContent() {
	}

	/**
	 * Order must match writeToParcel (int, then type, then number), or the two strings swap.
	 */
	public CertConfirmContent(Parcel in) {
		mTimeOut = in.readInt();
		mCertType = in.readString();
		mCertNo = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mTimeOut);
		dest.writeString(mCertType);
		dest.writeString(mCertNo);
	}

	public static final Parcelable.Creator<CertConfirmContent> CREATOR = new Parcelable.Creator<CertConfirmContent>() {
		@Override
		public CertConfirmContent createFromParcel(Parcel source) {
			return new CertConfirmContent(source);
		}

		@Override
		public CertConfirmContent[] newArray(int size) {
			return new CertConfirmContent[size];
		}
	};

	/**
	 * Layout: timeout(1), type length(1), GBK type, number length(1), GBK number.
	 */
	void setCertConfirmContent(byte[] data, int offset) {
		mTimeOut = data[offset++] & 0xff;
		// With bytes 3C 02 x x 04 at offset, the timeout is 60 s, the type is 2 bytes and the
		// number's length byte is at offset + 4.
		int len = data[offset++] & 0xff;
		mCertType = ArqMessage.gbk(data, offset, len);
		offset += len;
		len = data[offset++] & 0xff;
		mCertNo = ArqMessage.gbk(data, offset, len);
	}

	public int getTimeOut() {
		return mTimeOut;
	}

	public String getCertType() {
		return mCertType;
	}

	public String getCertNo() {
		return mCertNo;
	}
}
