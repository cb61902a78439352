package format.bind;

/**
 * Parses fixed-length text into T; F lets listener setters return the concrete reader type.
 */
public interface FormatReader<T, F extends FormatReader<T, F>> extends FormatProcessor<T, F> {

	/**
	 * Reads and converts a information in fixed-length format to an instance of a
	 * pre-determined Java type.
	 *
	 * @param s      fixed-length formatted input string
	 * @return instance with information filled in by data from the input string
	 * @throws FormatProcessingException Exception is thrown if there have been problems
	 * with the input and the conversion
	 */
	T read(String s) throws FormatProcessingException;
}
