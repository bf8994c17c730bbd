package android.talmeria.arqII;

import java.io.UnsupportedEncodingException;

/**
 * One frame the device sent on its own (a notice), as ArqService hands it to a listener: type,
 * id, BCD length(2), then the data, which like every device frame starts with a 2-byte code. The
 * Recv* methods read the payload after that code.
 */
public class ArqMessage {

	private static final int TYPE_EMV = 0xE0;
	private static final int TYPE_INPUT = 0xE3;
	private static final int PAYLOAD = 6;

	private final int mType;
	private final int mId;
	private final byte[] mFrame;

	public ArqMessage(int type, int id, byte[] frame) {
		mType = type & 0xff;
		mId = id & 0xff;
		mFrame = frame;
	}

	static String gbk(byte[] data, int offset, int len) {
		try {
			return new String(data, offset, len, "GBK");
		} catch (UnsupportedEncodingException e) {
			return new String(data, offset, len);
		}
	}

	public String getAction() {
		if (mType == TYPE_EMV) {
			switch (mId) {
			case 0x01: return "emv.provider.emv_return";
			case 0x04: return "emv.provider.nfc_power_down";
			case 0x05: return "emv.provider.prompt_dialog";
			case 0x06: return "emv.provider.confirm_dialog";
			case 0x07: return "emv.provider.acctype_Sel_dialog";
			case 0x08: return "emv.provider.issRef_dialog";
			case 0x09: return "emv.provider.candidate_Sel_dialog";
			case 0x0A: return "emv.provider.cert_confirm_dialog";
			case 0x0B: return "emv.provider.pin_input_notification";
			case 0x0C: return "emv.provider.pin_input_count";
			case 0x0D: return "emv.provider.pin_finish_notification";
			case 0x0F: return "emv.provider.amt_input_notification";
			case 0x11: return "emv.provider.amt_finish_notification";
			case 0x12: return "emv.provider.amt_value_notification";
			default: break;
			}
		} else if (mType == TYPE_INPUT) {
			switch (mId) {
			case 0x11: return "emv.provider.pin_input_count";
			case 0x12: return "emv.provider.pin_finish_notification";
			case 0x21: return "emv.provider.amt_value_notification";
			case 0x23: return "emv.provider.amt_finish_notification";
			default: break;
			}
		}
		return String.format("arq.notice.%02X%02X", mType, mId);
	}

	/**
	 * Number of PIN digits keyed so far.
	 */
	public int RecvPinInputCnt() {
		return mFrame[PAYLOAD] & 0xff;
	}

	/**
	 * Payload: result (PinInputRes ordinal), then for PIN_ENTER the 8-byte PIN block, copied into
	 * pin.
	 */
	public ArqInput.PinInputRes RecvPinFinishNotification(byte[] pin) {
		int r = mFrame[PAYLOAD] & 0xff;
		ArqInput.PinInputRes[] all = ArqInput.PinInputRes.values();
		ArqInput.PinInputRes res = r < all.length ? all[r] : ArqInput.PinInputRes.PIN_GET_FAIL;
		if (res == ArqInput.PinInputRes.PIN_ENTER && pin != null && mFrame.length >= PAYLOAD + 9) {
			System.arraycopy(mFrame, PAYLOAD + 1, pin, 0, Math.min(8, pin.length));
		}
		return res;
	}

	public void RecvPromptDialog(DialogContent content) {
		content.setDialogContent(mFrame, PAYLOAD);
	}

	public void RecvConfirmDialog(DialogContent content) {
		content.setDialogContent(mFrame, PAYLOAD);
	}

	/**
	 * Returns the selection timeout in seconds.
	 */
	public int RecvAcctypeSel() {
		return mFrame[PAYLOAD] & 0xff;
	}

	public void RecvIssrefDialog(IssRefContent content) {
		content.setIssRefContent(mFrame, PAYLOAD);
	}

	public void RecvCandidateSelDialog(CandidateList list) {
		list.setCandidateList(mFrame, PAYLOAD);
	}

	public void RecvCertConfirmDialog(CertConfirmContent content) {
		content.setCertConfirmContent(mFrame, PAYLOAD);
	}

	public void RecvPinInputNotification(PinInputContent content) {
		content.setPinInputContent(mFrame, PAYLOAD);
	}

	/**
	 * The result ends the run, so the run's listener is dropped; the next startEmv registers it
	 * again.
	 */
	public void RecvEmvReturn(EmvReturn emvReturn, ArqEmvLib emvLib) {
		emvReturn.inEmvReturn(mFrame, 4);
		if (emvLib != null) {
			emvLib.unRegisterAll();
		}
	}
}
