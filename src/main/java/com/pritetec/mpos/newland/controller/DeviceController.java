/*
 * Declares the card reader operations the app uses, from setup to keys and IC card transactions.
 * init must come before connect, and device operations need a connected device;
 * DeviceControllerImpl throws otherwise.
 */
package com.pritetec.mpos.newland.controller;

import android.content.Context;

import com.newland.me.DeviceManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;

import java.util.concurrent.TimeUnit;

/**
 * 新大陆刷卡器控制: 连接、设备信息、工作密钥、PIN加密、MAC、IC卡交易
 */
public interface DeviceController {

	/** 按驱动类名与连接参数初始化, 连接断开时通知 listener */
	void init(Context context, String driverName, DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> listener);

	/** 连接设备(已连接时不做事) */
	void connect() throws Exception;

	/** 断开并释放设备 */
	void destroy();

	/**
	 * Version of the loaded driver; needs init first.
	 */
	String getCurrentDriverVersion();

	/**
	 * Connection state as the device manager reports it.
	 */
	DeviceManager.DeviceConnState getDeviceConnState();

	/**
	 * Information read from the connected device.
	 */
	DeviceInfo getDeviceInfo();

	/** 已连接的设备, 未连接时为 null */
	Device getDevice();

	/** 清屏 */
	void clearScreen();

	/**
	 * 执行IC卡交易(读IC卡二磁等效数据等), 在调用线程上回调 listener
	 *
	 * @param amount 金额, 元 ("10.00")
	 */
	void getIcSecondTrack(String amount, String prompt, long timeout, TimeUnit unit, TransferListener listener);

	/** 用工作密钥加密(8字节整数倍) */
	byte[] encrypt(WorkingKey workingKey, byte[] data);

	/** 用MAC密钥计算报文MAC(8字节) */
	byte[] caculateMac(byte[] data);

	/** 装载工作密钥(主密钥加密的密文与校验值) */
	void updateWorkingKey(WorkingKeyType type, byte[] key, byte[] checkValue);
}
