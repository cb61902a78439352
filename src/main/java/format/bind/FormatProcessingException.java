/*
 * Signals that reading or writing fixed-length data failed; the two-argument constructor keeps the
 * underlying cause.
 */
package format.bind;

public class FormatProcessingException extends FormatException {

	private static final long serialVersionUID = 7275383063852148739L;

	public FormatProcessingException(String message) {
		super(message);
	}

	public FormatProcessingException(String message, Throwable cause) {
		super(message, cause);
	}

}
