/*
 * Describes the field layout of a card's transaction or load log and turns raw record bytes into
 * display strings. setLogFmt must run first: it parses a format buffer of tag/length entries into
 * an ordered list of field descriptors and sums their lengths. setLogData then walks one record's
 * bytes with that list and formats each field by its type into a second list, held at the same
 * index, which the getters read. Both lists, along with type, mode and record count, are carried
 * through Parcel.
 */
package android.talmeria.arqII;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * PBOC 交易日志/圈存日志的格式与内容
 */
public class PbocLog implements Parcelable{

	// 金额(BCD 码，单位为分)
	public static final int AMOUT_TYPE = 0;
	// 汉字(GB2312 编码)
	public static final int HZ_TYPE = 1;
	// 十六进制表示
	public static final int HEX_TYPE = 2;
	// 交易类型
	public static final int TRANS_TYPE = 3;
	// 日期(年月日)
	public static final int DATE_TYPE = 4;
	// 时间(时分秒)
	public static final int TIME_TYPE = 5;
	// 交易计数器
	public static final int COUNT_TYPE = 6;

	private String TAG = "Pboclog";
	private boolean logEnabled = true;
	private ArqEmvCommon.LogType mType = ArqEmvCommon.LogType.TRANS_LOG;
	private EmvParam.TransMode mMode = EmvParam.TransMode.TRAN_MODE_ICC;
	/**
	 * Record count given to setLogFmt; isLogIndexVaLid checks against it, and it is not derived
	 * from either list.
	 */
	private int mLogNum = 0;
	/**
	 * Bytes in one record: the sum of every field length, including the 14 fixed bytes a load log
	 * adds.
	 */
	private int logDataLen = 0;
	/**
	 * Field descriptors in record order; once setLogData succeeds, mLogData holds one formatted
	 * string per descriptor at the same index.
	 */
	private List<LogFmt> mLogList = new ArrayList<LogFmt>();
	private List<String> mLogData = new ArrayList<String>();

	public PbocLog() {}
	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other misreads the parcel.
	 */
	public PbocLog(Parcel parcel) {
		this.logDataLen = parcel.readInt();
		this.mType = (ArqEmvCommon.LogType)parcel.readSerializable();
		this.mMode = (EmvParam.TransMode)parcel.readSerializable();
		this.mLogNum = parcel.readInt();
		parcel.readList(mLogList, LogFmt.class.getClassLoader());
		parcel.readList(mLogData, String.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(logDataLen);
		dest.writeSerializable(mType);
		dest.writeSerializable(mMode);
		dest.writeInt(mLogNum);
		dest.writeList(mLogList);
		dest.writeList(mLogData);
	}
	
    public static final Parcelable.Creator<PbocLog> CREATOR
            = new Parcelable.Creator<PbocLog>() {
        @Override
        public PbocLog createFromParcel(Parcel in) {
            return new PbocLog(in);
        }

        @Override
        public PbocLog[] newArray(int size) {
            return new PbocLog[size];
        }
    };
    
	/**
	 * Title is joined to the value with no separator; the index must be below the size of both
	 * lists, so setLogData must have filled the data first.
	 */
	public String getLogOptionContent(int logOptionNum)
	{
		return mLogList.get(logOptionNum).title + mLogData.get(logOptionNum);
	}
	
	public String getLogOptionTitle(int logOptionNum)
	{
		return mLogList.get(logOptionNum).title;
	}
	
	public String getLogOptionData(int logOptionNum)
	{
		return mLogData.get(logOptionNum);
	}
	
	/**
	 * Counts format fields, not formatted values; after resetLog or before setLogData the data
	 * list can be shorter.
	 */
	public int getLogOptionNum()
	{
		return mLogList.size();
	}
	
	public int getLogDataLen()
	{
		return logDataLen;
	}
	
	/**
	 * Clears only the formatted values; the format list, lengths and record count stay, so
	 * setLogData can run again for the next record.
	 */
	public void resetLog()
	{
		mLogData.clear();
	}
	
	public int getLogNum()
	{
		return mLogNum;
	}
	
	public ArqEmvCommon.LogType getLogType()
	{
		return mType;
	}
	
	/**
	 * A null mode is refused with -1 and the current mode is kept.
	 */
	public int setTransMode(EmvParam.TransMode mode)
	{
		if(mode == null)
			return -1;
		else
			mMode = mode;
		
		return 0;
	}
	
	
	public EmvParam.TransMode getTransMode()
	{
		return mMode;
	}
	
	/**
	 * Indexes are 1-based: with mLogNum 10, indexes 1 through 10 pass and 0 or 11 fail.
	 */
	public boolean isLogIndexVaLid(int index)
	{
		if((mLogNum >= index) && (index >= 1))
			return true;
		else 
			return false;
	}
	/**
	 * set the log format
	 * @param type      LoadLog or TransLog
	 * @param mode      EC mode or ICC mode
	 * @param logNum    the number of records
	 * @param fmtBuf    log format buffer, parsed from offset 3 as tag/length pairs
	 * @param fmtLen    the length of log format buffer
	 * @return 0 on success, a negative error code otherwise
	 */
	protected int setLogFmt(ArqEmvCommon.LogType type, EmvParam.TransMode mode, int logNum, byte[] fmtBuf,  int fmtLen )
	{
		// Parsing starts at offset 3; the first three bytes of the buffer are not read here.
		int p = 3;

		// These are stored before parsing, so a failing call still leaves the new type, mode and
		// count, plus any fields parsed before the error.
		mType       = type;
		mLogNum     = logNum;
		mMode       = mode;
		
		mLogList.clear();
		logDataLen = 0;
		
		// Clamping keeps every read inside the array even if the caller overstates the length.
		if(fmtLen > fmtBuf.length)
			fmtLen = fmtBuf.length;
		
		// Load logs begin with three fixed fields totalling 14 bytes, ahead of the fields the
		// buffer describes.
		if(type ==  ArqEmvCommon.LogType.LOAD_LOG)
		{
			mLogList.add(addLogFmt("P1,P2值", 2, HEX_TYPE));
			mLogList.add(addLogFmt("圈存前EC余额", 6, AMOUT_TYPE));
			mLogList.add(addLogFmt("圈存后EC余额", 6, AMOUT_TYPE));
			logDataLen += (2 + 6 + 6);
		}
		
		while(p < fmtLen)
		{
			int tag = fmtBuf[p++] & 0xff;
			// 0x5F and 0x9F start two-byte tags, so both the second tag byte and the length byte
			// must fit; a one-byte tag needs only the length byte. Example: entries 9A 03 9F 21 03
			// from offset 3 give a 3-byte date and a 3-byte time, logDataLen 6 and p ending at 8.
			int need = (tag == 0x5F || tag == 0x9F) ? 2 : 1;
			if(p + need > fmtLen)
				return -12;
			switch(tag)
			{
			case 0x5F:
				// unknown 0x5Fxx tags are kept as raw hex fields so later offsets stay aligned
				if(fmtBuf[p++] == 0x2A)
				{
					// Each known tag requires a fixed length; a mismatch returns that tag's own
					// negative code before anything is added.
					if(fmtBuf[p] != 2)
					{
						return -10;
					}
					mLogList.add(addLogFmt("交易货币代码",fmtBuf[p], HEX_TYPE));
				}
				else
				{
					// Masking reads the length as 0 to 255, so a byte such as 0x80 gives 128
					// rather than a negative length.
					mLogList.add(addLogFmt("", fmtBuf[p] & 0xff, HEX_TYPE));
				}
				break;

			case 0x9A:
				if(fmtBuf[p] != 3)
				{
					return -1;
				}
				mLogList.add(addLogFmt("交易日期", fmtBuf[p], DATE_TYPE));
				break;

			case 0x9c:
				if(fmtBuf[p] != 1)
				{
					return -2;
				}
				mLogList.add(addLogFmt("交易类型",fmtBuf[p], TRANS_TYPE));
				break;
				
			case 0x9F:
				switch(fmtBuf[p++] & 0xff)
				{
				case 0x2:
					if(fmtBuf[p] != 6)
					{
						return -4;
					}
					mLogList.add(addLogFmt("授权金额", fmtBuf[p], AMOUT_TYPE));
					break;
				case 0x3:
					if(fmtBuf[p] != 6)
					{
						return -5;
					}
					mLogList.add(addLogFmt("其他金额", fmtBuf[p], AMOUT_TYPE));
					break;
					
				case 0x1a:
					if(fmtBuf[p] != 2)
					{
						return -6;
					}
					mLogList.add(addLogFmt("终端国家代码", fmtBuf[p], HEX_TYPE));
					break;
					
				case 0x21:
					if(fmtBuf[p] != 3)
					{
						return -3;
					}
					mLogList.add(addLogFmt("交易时间", fmtBuf[p], TIME_TYPE));
					break;

				case 0x36:
					if(fmtBuf[p] != 2)
					{
						return -8;
					}
					mLogList.add(addLogFmt("交易计数器", fmtBuf[p], COUNT_TYPE));
					break;

				case 0x4E:
					// Among the named fields, only the merchant name takes a variable length, from
					// 0 to 20 bytes.
					if(fmtBuf[p] < 0 || fmtBuf[p] > 20)
					{
						return -7;
					}
					mLogList.add(addLogFmt("商户名称", fmtBuf[p], HZ_TYPE));
					break;

				// Unlisted 0x9F second bytes stop parsing with -9, and unlisted first bytes with
				// -11 below; unlike 0x5F, neither is kept as a raw field.
				default:
					return -9;
				}
				break;
				
			default:
				return -11;
				 
			}
			// every tag is followed by its length byte
			logDataLen += fmtBuf[p++] & 0xff;
		}

		if(p > fmtLen)
			return -12;
		
		return 0;
	}
	/**
	 * set the log data after parsing the memory card information;
	 * @param logData   log data
	 * @param logLen    use length of data
	 * @return 0 if the data length matches the format, -1 otherwise
	 */
	protected int setLogData(byte []logData, int logLen)
	{
		int i=0, p=0;
		long value;

		// Old values are cleared first, so after a -1 return the data list holds only the fields
		// formatted before the failure.
		resetLog();
		
		for(i=0; i<mLogList.size(); i++)
		{
			int len = mLogList.get(i).len;
			// Each field must fit inside logData.length; logLen itself is compared only after
			// every field is consumed.
			if(len < 0 || p + len > logData.length)
				return -1;
			switch(mLogList.get(i).type)
			{
			case AMOUT_TYPE:
				value = ArqConverts.bcd2Dec(logData, p, mLogList.get(i).len);
				// Prints a cents value with two decimals: 12345 gives 123.45 and 5 gives 0.05,
				// because the tens and units digits are printed separately to keep the leading
				// zero.
				mLogData.add(value/100 + "." + (value%100)/10 + value%10);
				break;
				
			case TRANS_TYPE:
				mLogData.add(getTransType(logData[p]));
				break;
				
			case DATE_TYPE:
				// Reads p, p+1 and p+2 regardless of len, which setLogFmt fixes at 3 for this
				// type.
				mLogData.add(ArqConverts.bytesToHexString(logData, p, 1) + "年" + 
						     ArqConverts.bytesToHexString(logData, p + 1, 1) + "月" + 
						     ArqConverts.bytesToHexString(logData, p + 2, 1) + "日");
				break;
				
			case TIME_TYPE:
				mLogData.add(ArqConverts.bytesToHexString(logData, p, 1) + ":" + 
					     ArqConverts.bytesToHexString(logData, p + 1, 1) + ":" + 
					     ArqConverts.bytesToHexString(logData, p + 2, 1));
				break;

			case COUNT_TYPE:
				mLogData.add(ArqConverts.bytesToHexString(logData, p, mLogList.get(i).len));
				break;

			case HZ_TYPE:
				try {
					String hanzi_str = new String(logData,p,mLogList.get(i).len,"GB2312");
					mLogData.add(hanzi_str);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
				
			case HEX_TYPE:
				mLogData.add(ArqConverts.bytesToHexString(logData, p, mLogList.get(i).len));
				break;

			default:
				break;
				
			}
			// The offset advances by the declared length even for types that read fewer bytes,
			// which keeps later fields aligned.
			p += mLogList.get(i).len;
		}
		
		// Succeeds only when logLen equals the summed field lengths; otherwise -1 is returned even
		// though every value has been added.
		if(logLen != p)
			return -1;
		else
			return 0;
	}
	
	private String getTransType(byte type)
	{
		// OR-ing in high bits always yields eight hex digits, so substring(6) keeps the last two
		// with any leading zero: byte 0x05 gives ffffff05 and then 05.
		return Integer.toHexString(0xFFFFFF00|(type & 0xFF)).substring(6);
	}
				    
	/**
	 * Callers pass length bytes widened from signed bytes; setLogData rejects a negative len.
	 */
	private LogFmt addLogFmt(String title, int len, int type)
	{
		LogFmt logFmt = new LogFmt();
		
		logFmt.title = title;
		logFmt.len   = len;
		logFmt.type  = type;
		
		return logFmt;
	}
	
	/**
	 * One field: display title, byte length within a record and one of the type constants; it is
	 * parcelled inside PbocLog's list.
	 */
	private static class LogFmt implements Parcelable {
		public String title;
		public int len;
		public int type;
		public LogFmt() {}
		public LogFmt(Parcel parcel) {
			this.title = parcel.readString();
			this.len   = parcel.readInt();
			this.type  = parcel.readInt();
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(title);
			dest.writeInt(len);
			dest.writeInt(type);
		}
		
	    public static final Parcelable.Creator<LogFmt> CREATOR
	            = new Parcelable.Creator<LogFmt>() {
	        @Override
	        public LogFmt createFromParcel(Parcel in) {
	            return new LogFmt(in);
	        }

	        @Override
	        public LogFmt[] newArray(int size) {
	            return new LogFmt[size];
	        }
	    };
		
	}

}
