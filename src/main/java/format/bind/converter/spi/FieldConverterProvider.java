/*
 * Supplies a FieldConverter for a type, chosen by an explicit converter class, by the type alone,
 * or from a Formatter.
 */
package format.bind.converter.spi;

import format.bind.Formatter;
import format.bind.converter.FieldConverter;

public interface FieldConverterProvider {

	<T> FieldConverter<T> getConverter(Class<T> type, Class<? extends FieldConverter<T>> converterType);

	<T> FieldConverter<T> getConverter(Class<T> type);

	<T> FieldConverter<T> getConverter(Formatter<T> formatter);

}
