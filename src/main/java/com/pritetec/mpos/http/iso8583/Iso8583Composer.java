/*
 * Builds an ISO 8583 message as bytes from a map of named values. A "|"-separated field list is
 * parsed and sorted. Each field with a value is encoded from its configured length type (fixed, or
 * a two- or three-digit length prefix) and data type (types ending in "ASCII" stay as text bytes,
 * others are packed to BCD), and its position is set in a 128-position bitmap. compose then joins
 * the optional header, the message type, the bitmap packed from hex and the field bytes. Field
 * layouts come from an Iso8583 loaded through Iso8583Configuration by suffix.
 */
package com.pritetec.mpos.http.iso8583;

import com.pritetec.mpos.plugin.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * ISO8583组包
 */
public class Iso8583Composer {
	
	/**
	 * Size of the primary bitmap in bits; working bitmaps are twice this so a secondary bitmap can
	 * be marked.
	 */
	private static final int BITMAP_LENGTH = 64;//位图长度
	
	
	/**
	 * Turns a string of '0'/'1' characters into a field list for the six-argument compose, reading
	 * character index i as field number i from index 2 on, so "00101" gives "2|4". The message
	 * type is taken from "MSG_ID" in the map and no header is composed.
	 */
	public byte[]  compose(String bitmap, Map<String,String> msg,String suffix){
		// 需要发送的域
        char[] map = bitmap.toCharArray();
        StringBuffer mustFields = new StringBuffer();
        for (int i = 2; i < map.length; i++) {
            if ('1' == map[i] ) {
            	if (mustFields.length()>0)
            		mustFields.append("|");
            	mustFields.append(i);
            }
        }

		return compose( mustFields.toString(),null,msg.get("MSG_ID"), msg, suffix,false);
	}
	
	/**
	 * Appends each field that has a value in ctx to out and sets bitmap position fieldId-1; fields
	 * with no value are skipped and keep '0'. Any failure, including a field id with no body
	 * entry, is rethrown as Iso8583Exception naming the field.
	 */
	private void convertToPlain(Map<String,String> ctx,ByteArrayOutputStream out,char[] bitMapByte ,int[] packetFiledId, Iso8583 iso8583 ) throws Iso8583Exception{
		int idx=0;
		for (int fieldId:packetFiledId){
			idx = fieldId-1;
			// Ids are sorted, so the first id above 128 ends the loop for all later ids too.
			if (idx>=BITMAP_LENGTH*2)
				break;
			try {
				Item8583 itemNode = iso8583.getBody().get(fieldId);
				String fldName = itemNode.getPropertyName();
				// 	遍历成员变量的值     
				String fldVal = ctx.get(fldName);
				if (fldVal!=null){
					byte[] valByte;
					// With the "hex" convertor the value string is packed into bytes before being
					// fitted.
					if (StringUtils.equals(itemNode.getConvertor(),"hex")){
						valByte = AsciiCodec.ascStr2Bcd(fldVal);
					}else{
						valByte = fldVal.getBytes();
					} 
					valByte = fitPlain(valByte,itemNode);
					out.write(valByte,0,valByte.length);
					bitMapByte[idx] = '1'; 
				}
			}catch(Exception e){
				e.printStackTrace(); 
				throw new Iso8583Exception("field_id["+fieldId+"] "+e);
			}
		}
        // idx holds the last id reached, with or without a value; an id of 65 or more sets bit 1,
        // which marks a secondary bitmap.
        if (idx>=BITMAP_LENGTH && bitMapByte[0]=='0')
        	bitMapByte[0] = '1';
	}
	
	/**
	 * Appends header items in configured order, fitted the same way as body fields; every header
	 * property is read from ctx and used as is.
	 */
	private void packHeader(Map<String,String> ctx,ByteArrayOutputStream out,Iso8583 iso8583){
		List<Item8583>  headerRoot = iso8583.getHead(); 
		for (Item8583 itemNode:headerRoot){
			String fldName = itemNode.getPropertyName();
			// 	遍历成员变量的值     
			String fldVal = ctx.get(fldName);
			byte[] valByte = fitPlain(fldVal.getBytes(), itemNode);
			out.write(valByte,0,valByte.length);
		}
	}

	/**
	 * Sets field bits and builds field bytes first, because the bitmap size and the MAC bit depend
	 * on which fields were written. Then it packs the message type with body item 0 and joins
	 * header, type, bitmap and fields.
	 */
	public byte[] compose(String mustFields,String optionalFields,String typeCode,Map<String,String> msg,String suffix,boolean isComposeHead){
		for (Map.Entry<String, String> entry : msg.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			LogUtil.i("MAP", key+"="+value);
		} 
		Iso8583 iso8583 = null;
		try{
			Iso8583Configuration configuration = new Iso8583Configuration();
			iso8583 = configuration.getIso8583(suffix);
		}catch(Exception e){
			e.printStackTrace(); 
		}
		
		char[] bitMapByte = StringUtils.repeat("0", BITMAP_LENGTH*2).toCharArray();
		ByteArrayOutputStream out = new ByteArrayOutputStream(BITMAP_LENGTH*2);
		// Optional fields are appended after the mandatory ones and treated the same way.
		String fields = optionalFields == null ? mustFields : mustFields+"|"+optionalFields;
		String[] filedArray = StringUtils.split(fields,"\\|");
		int[] filedArray2 = new int[filedArray.length];
		// Records whether 64 or 128 appears in the list; if both appear, the one later in list
		// order wins.
		int mac = 0;
		for(int i=0;i<filedArray.length;i++){
			filedArray2[i] = Integer.valueOf(filedArray[i]);
			if(filedArray2[i] == 128){
				mac = 128;
			}
			else if(filedArray2[i] == 64){
				mac = 64;
			}
		}
		// Sorting is needed: convertToPlain stops at the first id above 128, and its
		// secondary-bitmap check reads the last id reached.
		Arrays.sort(filedArray2);
		
		convertToPlain(msg,out,bitMapByte,filedArray2,iso8583);
        
		Item8583 msgItem = iso8583.getBody().get(0);
		byte[] msgTypByte = fitPlain(typeCode.getBytes(),msgItem);
		
		int bodyLen = msgTypByte.length;
		
		String bitMap;
        // Primary bitmap only: 64 bits become 16 hex characters, then 8 bytes, and bit 64 is set
        // for a MAC at 64. Otherwise all 128 bits become 32 hex characters, then 16 bytes, and bit
        // 128 is set for a MAC at 128.
        if (bitMapByte[0]=='0'){ 
        	//无需扩展位图
        	if(mac==64)
        		bitMapByte[63] = '1';
            bitMap = AsciiCodec.binary2hex(new String(bitMapByte,0,BITMAP_LENGTH));
        }else{
        	//需要扩展位图
        	if(mac==128)
        		bitMapByte[127] = '1';
            bitMap = AsciiCodec.binary2hex(new String(bitMapByte));
        }
		byte[] headByte = null;
		
		if (isComposeHead){
			ByteArrayOutputStream hOut = new ByteArrayOutputStream(BITMAP_LENGTH);
			packHeader(msg,hOut,iso8583);
			headByte = hOut.toByteArray();
		}

		byte[] outMapByte = AsciiCodec.ascStr2Bcd(bitMap);
		bodyLen += outMapByte.length;
		byte[] outByte = out.toByteArray();
		bodyLen += outByte.length;
        
		// When no header was built, headByte is null and ArrayUtils.addAll returns just the other
		// array, so the message starts at the type.
		byte[] tmp = ArrayUtils.addAll(headByte, msgTypByte);
		tmp = ArrayUtils.addAll(tmp, outMapByte);
		tmp = ArrayUtils.addAll(tmp, outByte);

		return tmp;
	}

	/**
	 * 将ASCII编码的值转为BCD码
	 * @param bytes
	 * @return
	 * @throws Iso8583Exception
	 */
	private byte[] ascStr2Bcd(byte[] bytes) throws Iso8583Exception{
		// Packs ASCII hex digits into bytes, two digits per byte, and reports codec errors as
		// Iso8583Exception.
		try {
			return AsciiCodec.decodeHex(bytes);
		} catch (CodecException e) {
			throw new Iso8583Exception(""+e);
		}	
	}
	
	/** 根据字段配置，将字段值转为位图字段的字节流
	 * @param valByte
	 * @param itemNode
	 * @return
	 * @throws Iso8583Exception
	 */
	private byte[] fitPlain(byte[] valByte,Item8583 itemNode) throws Iso8583Exception {
		// Chooses the encoder from the item's length type; any value other than CONST, VAR2 or
		// VAR3 raises Iso8583Exception.
		String field_id = itemNode.getFieldId();
		String length_type = itemNode.getLengthType();
		String data_type = itemNode.getDataType();
		byte[] bs;
		if(length_type.equals("CONST")){//定长字段
			int length = Integer.parseInt(itemNode.getLength());
			bs = fitConstPlain(itemNode, field_id, valByte, data_type,
					length);
		}else if(length_type.equals("VAR2")){//变长字段，长度域为两位
			//域长大小 为 2
			bs = fitVarPlain(itemNode,field_id,valByte,data_type,2);
		}
		else if(length_type.equals("VAR3")){//变长字段，长度域为三位
			bs = fitVarPlain(itemNode,field_id,valByte,data_type,3); 
		}
		else{
			throw new Iso8583Exception("\ufffd\ufffd\ufffd\u03f7\ufffd\ufffd\ufffdLENGTH_TYPE\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,field_id["+field_id+"], \ufffd\u00f3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd length_type["+length_type+"] \ufffd\ufffd\ufffd\ufffd."); 
		}
		return bs;
	}
	
	/**
	 * 根据数据域定义的长度(字节)，返回数据域的值，其值应为原始二进制数据，或转换后的BCD
	 * @param itemNode
	 * @param field_id
	 * @param valBytes
	 * @param data_type
	 * @param length
	 * @return
	 * @throws Iso8583Exception 
	 */
	private byte[] fitConstPlain(Item8583 itemNode,String field_id,byte[] valBytes,String data_type,int length) throws Iso8583Exception{
		// fill_asc stays null here, so the fill helpers use their default fill bytes.
		String align_mode = null;
		String fill_asc = null;
		
		int valLen = valBytes.length;
		//如果需要，截断值bytes长度
		if (valLen > length){
			valBytes = ArrayUtils.subarray(valBytes, 0, length);
		}
    	// A packed field needs an even digit count, so an odd length is rounded up; for example,
    	// numeric length 3 with "12" pads to "0012" and packs to 0x00 0x12.
    	if ( !data_type.endsWith("ASCII") && (length % 2 !=0) ){
    		length = length +1;//对齐
    	}
    	// valLen is the length before truncation, so a truncated value is never padded. CharASCII
    	// is padded on the right with spaces by default; other types are padded with '0' on the
    	// left.
    	if(valLen < length){// 小于字段定长，进行添充
			align_mode = itemNode.getAlignMode();
			if (data_type.equals("CharASCII")){
				valBytes = fillCharRight(valBytes,fill_asc,align_mode,length-valLen);
	    	}else{
	    		valBytes = fillCharLeft(valBytes,fill_asc,align_mode,length-valLen);
	    	}
    	}
    	if ( !data_type.endsWith("ASCII")){
    		valBytes = ascStr2Bcd(valBytes);
    	}
    	return valBytes;
    }

	/**
     * 变长字段，返回数据域的具体值，等于长度+数据域值
     * @param itemNode
     * @param field_id
     * @param valBytes
     * @param data_type
     * @param varLen
     * @return
	 * @throws Iso8583Exception 
     */
    private byte[] fitVarPlain(Item8583 itemNode,String field_id,byte[] valBytes,String data_type,int varLen) throws Iso8583Exception{
    	// The length prefix counts digits before packing; for example, "123" in a numeric VAR2
    	// field is padded to "0123" and packed to 2 bytes, but the prefix still says 3.
    	String fill_asc = null;
    	
    	int valueLen = valBytes.length;
    	int valueAllocLen = valueLen;
    	int varAllocLen = varLen;
    	if ( !data_type.endsWith("ASCII")){
    		if ( valueLen % 2 !=0 ){
    			// 如果需要，在左边补充 0
    			valBytes = fillCharLeft(valBytes,fill_asc,itemNode.getAlignMode(),1);
    			valueAllocLen += 1;
    		}
    		valBytes = ascStr2Bcd(valBytes);
    		valueAllocLen /= 2;
    	}else if (StringUtils.equals(data_type, "CharBinASCII")){//bitmap类型
    		valBytes = AsciiCodec.ascStr2Bcd(new String(valBytes));
    		valueLen = valBytes.length;
    		valueAllocLen = valueLen;
    	}
    	
		String valLenStr = String.valueOf(valueLen);
		// The length must fit in the prefix digits; for example, 100 in a VAR2 field raises
		// Iso8583Exception.
		if (valLenStr.length() > varLen){
			throw new Iso8583Exception("\ufffd\ufffd\ufffd\ufffd\ufffdvar_len"+String.valueOf(varLen)+field_id);
		}
		byte[] valLenBytes;
    	if (StringUtils.equals(itemNode.getVarType(), "bin")){
    		// For a "bin" prefix the digits are padded to an even count and packed, so VAR3 uses 2
    		// bytes and VAR2 uses 1. Otherwise the prefix is 2 or 3 ASCII digits.
    		if (( varLen % 2 ) != 0 ){// 奇数位，补齐为偶数
    			varAllocLen += 1;
    		}
    		if (valLenStr.length() < varAllocLen){
    			//左补0至偶数位宽度，以便转换为BCD码
    			valLenStr=StringUtils.leftPad(valLenStr, varAllocLen, '0');
    		}
    		valLenBytes = AsciiCodec.ascStr2Bcd(valLenStr);
    		varAllocLen = varAllocLen/2;
    	}else {
    		if (valLenStr.length() < varLen){
    			valLenStr=StringUtils.leftPad(valLenStr, varLen, '0');
    		}
    		valLenBytes=valLenStr.getBytes();
    	}
    	// The buffer is sized to the prefix bytes plus the packed or raw value length and returned
    	// whole.
    	ByteBuffer bb = ByteBuffer.allocate(varAllocLen+valueAllocLen);
    	bb.put(valLenBytes);
    	bb.put(valBytes);
    	return bb.array();
    }
    
    /**
	 * 向域值的左端添充字符
	 * @param value
	 * @param fill_asc
	 * @param align_mode
	 * @param repeat
	 * @return
	 */
	private byte[] fillCharLeft(byte[] value,String fill_asc,String align_mode,int repeat){
		// Parses fill_asc as a decimal character code, defaulting to 48 ('0'). With align "left"
		// the fill goes after the value, otherwise before it. If repeat is not positive, the input
		// is returned unchanged.
		if (repeat>0){
			byte b =Integer.valueOf((StringUtils.isEmpty(fill_asc)?"48":fill_asc)).byteValue(); 
			byte[] fillValue = new byte[value.length+repeat];
            if (StringUtils.equals(align_mode,"left")){
            	//将valValue值左对齐，在右端添充字符
            	System.arraycopy(value, 0, fillValue, 0, value.length);
            	for(int i=0;i<repeat;i++){
            		fillValue[value.length+i]=b;
            	}
            }else{
            	//将valValue值右对齐，在左端添充字符
            	for(int i=0;i<repeat;i++){
            		fillValue[i]=b;
            	}
            	System.arraycopy(value, 0, fillValue, repeat , value.length);
            }
            value = fillValue;
		}
        return value;
	}
	
	/**
	 * 向域值的右端添充字符
	 * @param value
	 * @param fill_asc
	 * @param align_mode
	 * @param repeat
	 * @return
	 */
	private byte[] fillCharRight(byte[] value,String fill_asc,String align_mode,int repeat){
		if (repeat>0){
			// Defaults to 32 (space). With align "right" the fill goes before the value; otherwise
			// it goes after.
			byte b = Integer.valueOf((StringUtils.isEmpty(fill_asc)?"32":fill_asc)).byteValue(); 
			byte[] fillValue = new byte[value.length+repeat];
	        if (StringUtils.equals(align_mode,"right")){
	        	//将valValue值右对齐，在左端添充字符
	        	for(int i=0;i<repeat;i++){
	        		fillValue[i]=b;
	        	}  
	        	System.arraycopy(value, 0, fillValue, repeat , value.length);
	        }else{
	        	//将valValue值左对齐，在右端添充字符
	        	System.arraycopy(value, 0, fillValue, 0, value.length);
	        	for(int i=0;i<repeat;i++){
	        		fillValue[value.length+i]=b;
	        	} 
	        }
	        value = fillValue;
		}
        return value;
	}

	/**
	 * 输入ISO8583的域号，返回域对应的位图字节流
	 * @param fields 以|分隔的域号
	 * @return
	 */
	public byte[] buildByteMap(String fields){
		// Builds the same packed bitmap as compose from field ids alone, with no MAC bit. Ids must
		// be 1 to 128, or bitMapByte indexing throws. For example, "2|3|11" gives an 8-byte
		// primary bitmap.
		String[] filedArray = StringUtils.split(fields,"\\|");
		int[] filedArray2 = new int[filedArray.length];
		for(int i=0;i<filedArray.length;i++){
			filedArray2[i] = Integer.valueOf(filedArray[i]);
		}
		Arrays.sort(filedArray2);
		
		char[] bitMapByte = StringUtils.repeat("0", BITMAP_LENGTH*2).toCharArray();
		int idx = 0;
		for (int fieldId:filedArray2){
			idx = fieldId-1;
			bitMapByte[idx] = '1';
		}
        if (idx>=BITMAP_LENGTH && bitMapByte[0]=='0')
        	bitMapByte[0] = '1';
        
		String bitMap;
        if (bitMapByte[0]=='0'){ 
            bitMap = AsciiCodec.binary2hex(new String(bitMapByte,0,BITMAP_LENGTH));
        }else{
            bitMap = AsciiCodec.binary2hex(new String(bitMapByte));
        }

		byte[] outMapByte = AsciiCodec.ascStr2Bcd(bitMap);
		return outMapByte;
	}
	
	/**
	 * Packs a hex string into bytes.
	 */
	public byte[] str2Byte(String str){
		return AsciiCodec.ascStr2Bcd(str);
	}

	
}
