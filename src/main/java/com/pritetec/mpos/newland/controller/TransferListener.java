/*
 * Extends the EMV controller listener with two extra callbacks: one delivering a swiped
 * magnetic-card result, one reporting that opening the card reader was cancelled.
 */
package com.pritetec.mpos.newland.controller;

import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.swiper.SwipResult;

/**
 * 交易过程中的其它事件通知
 */
public interface TransferListener extends EmvControllerListener {
	/**
	 * 刷卡成功事件
	 * 
	 * @param card
	 */
	public void onSwipMagneticCard(SwipResult card);
	public void onOpenCardreaderCanceled();
}
