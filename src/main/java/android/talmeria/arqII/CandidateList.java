package android.talmeria.arqII;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Application list for the cardholder to choose from. operTimes counts earlier choices the card
 * refused, so a value above 0 means "choose again".
 */
public class CandidateList implements Parcelable {
	private int mOperTimes = 0;
	private int mTimeOuts = 0;
	private String[] mList = new String[0];

	public CandidateList() {
	}

	public CandidateList(Parcel in) {
		mOperTimes = in.readInt();
		mTimeOuts = in.readInt();
		mList = in.createStringArray();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mOperTimes);
		dest.writeInt(mTimeOuts);
		dest.writeStringArray(mList);
	}

	public static final Parcelable.Creator<CandidateList> CREATOR = new Parcelable.Creator<CandidateList>() {
		@Override
		public CandidateList createFromParcel(Parcel source) {
			return new CandidateList(source);
		}

		@Override
		public CandidateList[] newArray(int size) {
			return new CandidateList[size];
		}
	};

	/**
	 * Layout: operTimes(1), timeout(1), count(1), then per application a length(1) and GBK name.
	 */
	void setCandidateList(byte[] data, int offset) {
		mOperTimes = data[offset++] & 0xff;
		mTimeOuts = data[offset++] & 0xff;
		int n = data[offset++] & 0xff;
		String[] list = new String[n];
		for (int i = 0; i < n; i++) {
			int len = data[offset++] & 0xff;
			list[i] = ArqMessage.gbk(data, offset, len);
			offset += len;
		}
		mList = list;
	}

	public int getOperTimes() {
		return mOperTimes;
	}

	public int getTimeOuts() {
		return mTimeOuts;
	}

	public String[] getCandidateList() {
		return mList;
	}
}
