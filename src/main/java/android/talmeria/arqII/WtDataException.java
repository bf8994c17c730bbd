/*
 * Checked exception that carries only a message string to its caller.
 */
package android.talmeria.arqII;

public class WtDataException extends Exception {
	private static final long serialVersionUID = 1L;

	public WtDataException(String message) {
		super(message);
	}
}
