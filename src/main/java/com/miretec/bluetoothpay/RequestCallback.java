/*
 * Listener for request stages and transaction events, from start and stop through card, PIN,
 * signature and receipt steps to refund, query, balance, recharge, transfer, close and reset.
 * Every method except onStop2 and onAppData receives its data only as an untyped HashMap, so the
 * keys are an agreement between caller and implementer.
 */
package com.miretec.bluetoothpay;

import com.miretec.app.AppData;

import java.util.HashMap;

public interface RequestCallback {

	void onAppData(final AppData appData, final HashMap hashData);

	void onStop2();
	
	void onStart2(final HashMap hashData);
	
	void onSuccess(final HashMap hashData);
	
	void onFailure(final HashMap hashData);

	void onCancelled(final HashMap hashData);

	void onTimeout(final HashMap hashData);
	
	void onRetry(final HashMap hashData);

	void onNetworkError(final HashMap hashData);

	void onCardRead(final HashMap hashData);

	void onPinEntered(final HashMap hashData);

	void onSignRequired(final HashMap hashData);

	void onReceiptPrinted(final HashMap hashData);

	void onRefund(final HashMap hashData);

	void onQuery(final HashMap hashData);

	void onBalance(final HashMap hashData);

	void onRecharge(final HashMap hashData);

	void onTransfer(final HashMap hashData);

	void onClose(final HashMap hashData);

	void onReset(final HashMap hashData);
}
