/*
 * Receives user-facing text at three levels: info, warning and error.
 */
package net.zalvatec.drawmything;

public abstract interface MessageSink {

	public abstract void notifyInfo(String s);

	public abstract void notifyWarning(String s);

	public abstract void notifyError(String s);
}
