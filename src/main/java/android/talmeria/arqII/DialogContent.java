/*
 * Holds a prompt or confirm dialog that ArqMessage.RecvPromptDialog or RecvConfirmDialog decodes
 * from a device notice, starting after the 2-byte reply code, and carries it between processes as
 * a Parcelable. The Parcel constructor reads what writeToParcel writes, in the same order.
 */
package android.talmeria.arqII;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Prompt or confirm dialog sent by the device: a timeout in seconds, a title and a message.
 */
public class DialogContent implements Parcelable {
	private int mTimeouts = 0;
	private String mTitle = null;
	private String mMsg = null;

	public DialogContent() {
	}

	/**
	 * Order must match writeToParcel (timeout, title, message), or the title and message swap.
	 */
	public DialogContent(Parcel in) {
		mTimeouts = in.readInt();
		mTitle = in.readString();
		mMsg = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mTimeouts);
		dest.writeString(mTitle);
		dest.writeString(mMsg);
	}

	public static final Parcelable.Creator<DialogContent> CREATOR = new Parcelable.Creator<DialogContent>() {
		@Override
		public DialogContent createFromParcel(Parcel source) {
			return new DialogContent(source);
		}

		@Override
		public DialogContent[] newArray(int size) {
			return new DialogContent[size];
		}
	};

	/**
	 * Layout: timeout(1), title length(1), GBK title, message length(1), GBK message.
	 */
	void setDialogContent(byte[] data, int offset) {
		// Masking keeps bytes above 0x7F positive, so a timeout byte of 0xB4 reads as 180 seconds
		// rather than -76.
		mTimeouts = data[offset++] & 0xff;
		int len = data[offset++] & 0xff;
		mTitle = ArqMessage.gbk(data, offset, len);
		offset += len;
		len = data[offset++] & 0xff;
		mMsg = ArqMessage.gbk(data, offset, len);
	}

	public int getTimeouts() {
		return mTimeouts;
	}

	public String getDialogTitle() {
		return mTitle;
	}

	public String getDialogMsg() {
		return mMsg;
	}
}
