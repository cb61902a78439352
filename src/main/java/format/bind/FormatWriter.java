package format.bind;

/**
 * Renders T as fixed-length text; F lets listener setters return the concrete writer type.
 */
public interface FormatWriter<T, F extends FormatWriter<T, F>> extends FormatProcessor<T, F> {

	/**
	 * Converts a Java object to fixed-length formatted string.
	 *
	 * @param object object of a pre-determined Java type which information shall
	 *               be rendered in fixed-length format
	 * @return fixed-length formatted string representing the information in
	 * object
	 * @throws FormatProcessingException Exception is thrown if there have been problems
	 * with the input and the conversion
	 */
	String write(T object) throws FormatProcessingException;

}
