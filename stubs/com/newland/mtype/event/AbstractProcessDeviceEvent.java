/* Stand-in for the NewLand ME3x/ME15 mPOS SDK (com.newland.*, not served): the called members only, over the simulated reader com.newland.me.ME15Reader. */
package com.newland.mtype.event;

/** The outcome of a reader process: success, failure (with its exception) or cancelled by the user. */
public abstract class AbstractProcessDeviceEvent implements DeviceEvent {
    public enum ProcessState { SUCCESS, FAILED, USER_CANCELED }

    private final ProcessState state;
    private final Throwable exception;

    protected AbstractProcessDeviceEvent(ProcessState state, Throwable exception) {
        this.state = state;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return state == ProcessState.SUCCESS;
    }

    public boolean isFailed() {
        return state == ProcessState.FAILED;
    }

    public boolean isUserCanceled() {
        return state == ProcessState.USER_CANCELED;
    }

    public Throwable getException() {
        return exception;
    }
}
