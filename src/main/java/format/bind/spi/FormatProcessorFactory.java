/*
 * Creates readers and writers for a type and pattern; the pattern is null when Formatter.of finds
 * no Format annotation.
 */
package format.bind.spi;

import format.bind.FormatReader;
import format.bind.FormatWriter;

public interface FormatProcessorFactory {

	<T, F extends FormatReader<T, F>> FormatReader<T, F> createReader(Class<? extends T> type, String pattern);

	<T, F extends FormatWriter<T, F>> FormatWriter<T, F> createWriter(Class<? extends T> type, String pattern);
}
