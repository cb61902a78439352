/*
 * Supplies field converters: fixed ones for text, whole and decimal numbers and dates; a fresh
 * instance of a named converter class; and, for any other type, one that formats and parses the
 * value through a Formatter for that type, so the type nests as a single field.
 */
package format.bind.converter;

import format.bind.FormatException;
import format.bind.FormatFieldDescriptor;
import format.bind.Formatter;
import format.bind.converter.spi.FieldConverterProvider;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import lombok.SneakyThrows;

/**
 * Built-in converters; any other type goes through a Formatter of its own.
 */
@SuppressWarnings("unchecked")
public class DefaultFieldConverterProvider implements FieldConverterProvider {

	/**
	 * String text passes through unchanged, the integer types and BigDecimal share the
	 * scaled-digit converter, and LocalDate uses the field's format.
	 */
	private static final Map<Class<?>, FieldConverter<?>> CONVERTERS = Map.of(
			String.class, new Converter<String>((text, descriptor) -> text, (value, descriptor) -> value),
			int.class, number(BigDecimal::intValueExact), Integer.class, number(BigDecimal::intValueExact),
			long.class, number(BigDecimal::longValueExact), Long.class, number(BigDecimal::longValueExact),
			BigDecimal.class, number(Function.identity()),
			LocalDate.class, new Converter<LocalDate>((text, descriptor) -> LocalDate.parse(text, dates(descriptor)),
					(value, descriptor) -> dates(descriptor).format(value)));

	@Override
	@SneakyThrows
	public <T> FieldConverter<T> getConverter(Class<T> type, Class<? extends FieldConverter<T>> converterType) {
		// Builds a new instance on every call, needing an accessible no-argument constructor like
		// the test's public YesNo; failures are rethrown unchecked.
		return converterType.getDeclaredConstructor().newInstance();
	}

	@Override
	public <T> FieldConverter<T> getConverter(Class<T> type) {
		FieldConverter<?> converter = CONVERTERS.get(type);
		// A type without a built-in converter is treated as a formatted type of its own.
		return converter != null ? (FieldConverter<T>) converter : getConverter(Formatter.of(type));
	}

	@Override
	public <T> FieldConverter<T> getConverter(Formatter<T> formatter) {
		// The field's stripped text is parsed as a complete line of that type, and a value is
		// written as one.
		return new Converter<>((text, descriptor) -> formatter.parse(text), (value, descriptor) -> formatter.format(value));
	}

	private static <T> FieldConverter<T> number(Function<BigDecimal, T> fromDecimal) {
		// Reading 12345 at scale 2 gives 123.45; intValueExact and longValueExact throw on a
		// fraction or overflow, and non-digit text fails in BigInteger. Writing sets the scale
		// without rounding, so 123.45 gives 12345, while a value needing more decimals than the
		// scale throws.
		return new Converter<>(
				(text, descriptor) -> fromDecimal.apply(new BigDecimal(new BigInteger(text), descriptor.scale())),
				(value, descriptor) -> new BigDecimal(value.toString()).setScale(descriptor.scale()).unscaledValue().toString());
	}

	private static DateTimeFormatter dates(FormatFieldDescriptor descriptor) {
		// No format means ISO year-month-day; otherwise the pattern is read in the field's locale,
		// so month names follow the language tag.
		return descriptor.format().isEmpty() ? DateTimeFormatter.ISO_LOCAL_DATE
				: DateTimeFormatter.ofPattern(descriptor.format(), Locale.forLanguageTag(descriptor.locale()));
	}

	/**
	 * Like a BiFunction, but allowed to throw the library's checked exception.
	 */
	private interface Conversion<A, R> {

		R apply(A value, FormatFieldDescriptor descriptor) throws FormatException;
	}

	/**
	 * Pairs a reading and a writing function into one FieldConverter.
	 */
	private record Converter<T>(Conversion<String, T> reader, Conversion<T, String> writer) implements FieldConverter<T> {

		@Override
		public T read(String text, FormatFieldDescriptor descriptor) throws FormatException {
			return reader.apply(text, descriptor);
		}

		@Override
		public String write(T value, FormatFieldDescriptor descriptor) throws FormatException {
			return writer.apply(value, descriptor);
		}
	}
}
