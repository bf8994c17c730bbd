package com.pritetec.mpos.data.pos;

/**
 * 
 * @ClassName: POSField
 * @Description: 通讯报文、数据 字段
 */
public class POSField {
	/** 消息ID 消息ID标识位数(EBCIDC,6BIN) */
	public static final String MSG_ID_0 = "MSG_ID";
	/** 主帐号(AN19 ASCII码 LLVAR) */
	public static final String PAN_2 = "PAN";
	/** 交易处理码(B6 BCD码) 01-退货；30-余额查询；45-消费***；48-消费撤销；47-打印对账单 **，94-退货撤销；94-签到******************交易冲正 */
	public static final String PRO_COD_3 = "PRO_COD";
	/** 交易金额(AN12 ASCII码) */
	public static final String TTXN_AMT_4 = "TTXN_AMT";
	/** 系统流水号(AN6 ASCII码) */
	public static final String CSEQ_NO_11 = "CSEQ_NO";
	/** 交易时间(本地) [格式：HHMMss;6N]这个字段是指当地的交易时间，若采用GMT时间需要在自己内部进行转换 */
	public static final String CTXN_TM_12 = "CTXN_TM";
	/** 金融交易日期(本地)(AN8 ASCII码) */
	public static final String CTXN_DT_13 = "CTXN_DT";
	/** 卡有效期YYMM(AN4 ASCII码) */
	public static final String EXP_DT_14 = "EXP_DT";
	/** 当前的业务日 ( MMDD)(总结) */
	public static final String STL_DAT_15 = "STL_DAT";
	/** POS终端输入方式码(ANS3 IF_LL_VAR) */
	public static final String IN_MOD_22 = "IN_MOD";
	/** 卡序列号(AN3 ASCII码) */
	public static final String SEP_NUM_23 = "SEP_NUM";
	/** POS终端条件码 */
	public static final String CON_MOD_25 = "CON_MOD";
	/** POS 终端PIN捕获码(N2 AN2 ASCII码) */
	public static final String PIN_CAP_CODE_26 = "PIN_CAP_CODE";
	/** 二磁道等效数据(2MAGTEK)( 附录B2)(AN40 ASCII码) CCB_LLLVAR */
	public static final String TRACK_2_35 = "TRACK_2";
	/** 三磁道等效数据( BCH CMP) */
	public static final String TRACK_3_36 = "TRACK_3";
	/** 检索参考号(FIN ASN12) 63域关联交易 */
	public static final String RET_RE_NO_37 = "RET_RE_NO";
	/** 授权码 */
	public static final String AUT_CD_38 = "AUT_CD";
	/** 授权码（CPS码)(MASAN6) （非CPS 商户可不用） */
	public static final String CPSCOD_39 = "CPSCOD";
	/** 受卡方终端标识码(ANS8 ASCII码) */
	public static final String TRM_NO_41 = "TRM_NO";
	/** 受卡方标识码(ANS15 ASCII码) */
	public static final String MERC_CD_42 = "MERC_CD";
	/** 受卡方名称地址(LLVAR ANS40)(终端机由于显示限制，而商户名称与商户地址长度不同，ANS40表示商户名称、地址共长40位) */
	public static final String F43 = "F43";
	/** 附加数据(LLVAR ASCII码) */
	public static final String ADD_DATA_44 = "ADD_DATA";
	/** 磁道1数据(AN76) CSCII码 */
	public static final String F45 = "F45";
	/** 终端数据 */
	public static final String F46 = "F46";
	/** 附加应用数据 */
	public static final String F47 = "F47";
	/** 私有域（参照格式化***面2） */
	public static final String PRI_USE_48 = "PRI_USE";
	/** 交易货币代码 156 人民币 */
	public static final String CCY_49 = "CCY";
	/** 个人标识码数据(B16) */
	public static final String PIN_DATA_52 = "PIN_DATA";
	/** 安全控制信息 MAC 验证密钥(下一次传入) */
	public static final String SECUR_INF_53 = "SECUR_INF";
	/** 附加金额(AN120) */
	public static final String BAL_AMT_54 = "BAL_AMT";
	/** IC卡数据域(IC卡专用) */
	public static final String IC_DAT_55 = "IC_DAT";
	/** 原交易 */
	public static final String ORI_MES_61 = "ORI_MES";
	/** 自定义域 */
	public static final String RESE_PRI_60 = "RESE_PRI_60";
	/**
	 * Each constant's value, not its name, is the key string used for the field. Values must stay
	 * unique across the class, or two fields would share one key. The RESE_PRI keys keep their
	 * number in the value so that the three entries stay distinct.
	 */
	public static final String RESE_PRI_62 = "RESE_PRI_62";
	/**
	 * This value must stay different from RESE_PRI_60 and RESE_PRI_62. Only the trailing number
	 * tells these keys apart.
	 */
	public static final String RESE_PRI_63 = "RESE_PRI_63";
	/** 报文鉴别码(B8) */
	public static final String MAC_128 = "MAC";
	/** MASTER KEY のZEK KEY密钥密文 本域只在签到交易的应答数据中携带 */
	public static final String KeyZEKT_84 = "KeyZEKT";
	/** 终端操作密钥下载标志位（AN2） 终端启动时或参数设置里面选择了下载密钥功能 ‘00’代表不下载，“04”代表下载 */
	public static final String F85 = "F85";
	/**
	 * The key is "TRM_OPERAT", without the number. Lookups must use the value as written, not the
	 * constant's name.
	 */
	public static final String TRM_OPERAT_83="TRM_OPERAT";
	/** 应答信息码(AN2) */
	public static final String RSP_INF_82 = "RSP_INF";
	/**
	 * The key is "MEM_CASH". The suffix in the constant name is not part of the string.
	 */
	public static final String MEM_CASH_80 = "MEM_CASH";
	/** 会员积分位数(AN2) */
	public static final String MEM_POI_81 = "MEM_POI";
	/** 本次交易产生的积分(AN12) */
	public static final String MEM_POI_BAL_76 = "MEM_POI_BAL";
	/** 实际本次抵免金额(AN12) */
	public static final String MEM_DIS_73 = "MEM_DIS";
	/**
	 * The key is "USR_NO", which keeps none of the numeric suffix from the name.
	 */
	public static final String USR_NO_71 = "USR_NO";
	/**
	 * The key is "MEM_AVI_POI". Matching is on this exact string.
	 */
	public static final String MEM_AVI_POI_89 = "MEM_AVI_POI";
	/** 商户简称 */
	public static final String MERC_ABBR_88 = "MERC_ABBR";
	/** 会员级别(AN60) */
	public static final String MEM_LEV_72 = "MEM_LEV";
	/**
	 * The key is "COU_ID". Renaming the constant leaves the key unchanged, but editing the value
	 * changes the key.
	 */
	public static final String COU_ID_77 = "COU_ID";
	/** 系统参数 */
	public static final String TER_PARA_105 = "TER_PARA";
	/**
	 * The value is spelled "DEVISE_SN". Keys match this exact spelling.
	 */
	public static final String DEVISE_SN_104 = "DEVISE_SN";
	/** 通用名称，就是描述这2个优惠券的通用名称，是一个字符串，废弃 */
	public static final String MEMBER_COU_74 = "MEMBER_COU";
	/** 优惠类型（就是满减和8折），废弃 */
	public static final String MERCHANT_COU_75 = "MERCHANT_COU";
	/**
	 * The key is "TXN_RSV1", with no numeric suffix.
	 */
	public static final String TXN_RSV1_78 = "TXN_RSV1";
	/** 交易批次 (3AN)（查询标示 */
	public static final String F79 = "F79";
	/** 检索参考号（FIN ASN12）（自定义域 */
	public static final String F97 = "F97";
	/** 原交易日期（AN6）(消费撤销用) */
	public static final String F98 = "F98";
	/** 频率（AN1）(1中国银联、3工商银联) */
	public static final String F99 = "F99";
	/** 校验不成功/冲正原因 */
	public static final String F10 = "F10";
	/** 交易状态标志（离线/预授权离线），废弃 */
	public static final String F16 = "F16";
	/** 重发标志（脚本结果返回 */
	public static final String F17 = "F17";
	/** POS屏幕显示格式（用于离线上传），废弃 */
	public static final String F18 = "F18";
	/** 服务点数据码（AN2-4）(自定义域) */
	public static final String F19 = "F19";
	/** 原检索参考号（FIN ASN12） */
	public static final String F20 = "F20";
	/** 工卡费 */
	public static final String F21 = "F21";
	/** 功能码（NM3）(1或3)1:预授权、联机消费、预授权*****、脱机请**预******、预授权********；3:预授权请**、重新传送、结算上传预授权、结算上传联机消费、结算上传联机********、二磁道失败以后主管上传**** */
	public static final String F24 = "F24";
	/** 参与机构码（N4）(读取转移) */
	public static final String F27 = "F27";
	/** 授权码(总结方) */
	public static final String F28 = "F28";
	/** 冲正接收金额(AN14) (<+金额 < 为减少金额);<->金额->   为加金额 */
	public static final String F29 = "F29";
	/** 入帐时间(AN6) */
	public static final String F30 = "F30";
	/** 动态密钥密文 */
	public static final String F31 = "F31";
	/** 手续费的标识 (AN12) */
	public static final String F33 = "F33";
	/** 自定义域（AN1）表示发卡行标识“0”：不识别；“1”：不识别；“2”：不识别；“3”：不识别；“4”：识别，是新发卡行；“5”：识别，是旧发卡行。 */
	public static final String F34 = "F34";
	/** 结算类别(N2) */
	public static final String F40 = "F40";
	/** 应用数据(ANS8)(自定义域 */
	public static final String F50 = "F50";
	/** 随机数字段( 出现验证码时，动态密令中DES算法加密的加密值以及把随机*****部填入域*****中在前台***面上面***示 */
	public static final String F51 = "F51";
	/** 终端应用版本号 */
	public static final String F56 = "F56";
	/** 扣款结果， FALSE 为扣款失败， TRUE 为
扣款成功 */
	public static final String F57 = "F57";
	/** IC 卡辅助数据（ LLLVAR） */
	public static final String F59 = "F59";
	/** 终端交易流水号(AN8)（终端交易流水号 1-8，需唯一， POS 上送终端交***流水号，后******下发 97-104（8 位）各为 0到 9/A****Z
之间，侧流水号格式例子： 01、02、 03、 ***、1Z、 2Z、 3Z、 00、 ***、99、0A、0B、 001、 002、 003、 ***、999等等，每笔交易 POS 侧*动加 1，不能重复，于 16 进制意思相同，号段需兼容 16 进制，上述每个符***字段代***个 0*** 9，如出现 A-Z 表示为 10-35。注意，此域仅联机交『录*会用，其他均不用此域 */
	public static final String F64 = "F64";
	/** 分期支付信息(LEN 2AN)(2FPO) */
	public static final String F65 = "F65";
	/** 分期支付信息(106AN)(签购单连接信息 */
	public static final String F66 = "F66";
	/** 商户订单号(AN20)(每次交易的账单号 */
	public static final String F67 = "F67";
	/** 商品信息(600AN)(携带进货单详细数据，json 格式 */
	public static final String F68 = "F68";
	/** 大金额***识.(1,AN1) 0:表示不是大金额, 1:表示大金额交易 (大于等于￥1000) */
	public static final String F69 = "F69";
	/** 电话号码(AN 11) （商户注册*用的电话号码，该值唯一 */
	public static final String F70 = "F70";
	/** 更新操作员参数标识（N1） */
	public static final String F5 = "F5";
	/** 更新操作员参数标识（AN5） */
	public static final String F6 = "F6";
	/** 通信包序号（N5） */
	public static final String F7 = "F7";
	/** 通信包总数（N5） */
	public static final String F8 = "F8";
	/** 终端更新类型（AN2） */
	public static final String F9 = "F9";

	/**包序号 (N5 ASCII码) contain half terminal*/
	public static final String PAC_NUM_108="PAC_NUM";
	/** 包总数 (N5 ASCII码) half terminal*/
	public static final String PAC_FLAG_109="PAC_FLAG";
	/** 规则条数 (N5 ASCII码) */
	public static final String RULES_NUM_106="RULES_NUM";
	/** 规则信息  */
	public static final String RULES_INF_107="RULES_INF";
	/** 增量标记  */
	public static final String  MEM_DIS_FLAG_110="MEM_DIS_FLAG";
	/** 同步信息 */
	public static final String INF_SYNC_111="INF_SYNC";
	/** 商户级别信息*/
	public static final String MER_LEV_INF_112="MER_LEV_INF";
	/** APP个数 */
	public static final String APP_NUM_113="APP_NUM";
	/** APP版本信息*/
	public static final String APP_VER_114="APP_VER";
	/** 自更新*/
	public static final String SELF_PARA_115="SELF_PARA";
	/** 健康信息*/
	public static final String POS_HEALTH_116="POS_HEALTH";
	/** 爆板信息*/
	public static final String EXP_APP_117="EXP_APP";
	/** QR下载参数 */
	public static final String QRTYPE_AD_CONTENT_118="QRTYPE_AD_CONTENT";
	/**
	 * The key is "PBOC_DATA". The number in the constant name is not part of the value.
	 */
	public static final String PBOC_DATA_58="PBOC_DATA";
	/**
	 * The key is "ACQ_COD". Like most constants here, its value drops the name's trailing number.
	 */
	public static final String ACQ_COD_32="ACQ_COD";

}
