/*
 * Checked exception holding a message and, in the second form, the cause it wraps.
 */
package format.bind;

/**
 * Base of the library's checked exceptions.
 */
public class FormatException extends Exception {

	private static final long serialVersionUID = -2038140958722937106L;

	public FormatException(String message) {
		super(message);
	}

	public FormatException(String message, Throwable cause) {
		super(message, cause);
	}

}
