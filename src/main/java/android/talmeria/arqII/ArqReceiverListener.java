package android.talmeria.arqII;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receiver of device notices that ArqService keeps in a RemoteCallbackList, keyed by the notice's
 * command type. Callers implement Stub, which is its own local binder.
 */
public interface ArqReceiverListener extends IInterface {

	void actionPerformed(ArqMessage msg) throws RemoteException;

	abstract class Stub extends Binder implements ArqReceiverListener {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
