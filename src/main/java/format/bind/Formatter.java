/*
 * Pairs a Java type and a pattern with the processor factory from Providers. It turns each format
 * or parse call into a writer or reader built by that factory. The of method takes the pattern
 * from the type's Format annotation, and withPattern derives another instance.
 */
package format.bind;

import format.bind.annotation.Format;
import format.bind.spi.FormatProcessorFactory;

import java.util.Optional;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

/**
 * Ties a Java type and the pattern from its {@link Format} annotation to the
 * readers and writers created by the configured processor factory.
 */
@EqualsAndHashCode
@ToString
@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public final class Formatter<T> {

	private final Class<? extends T> type;
	@Getter(AccessLevel.PACKAGE)
	private final String pattern;
	/**
	 * Fetched when each instance is constructed and excluded from equals, hashCode and toString,
	 * so formatters compare on type and pattern alone.
	 */
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	private final FormatProcessorFactory processorFactory = getProcessorFactory();

	public final <F extends FormatReader<T, F>> FormatReader<T, F> createReader() {
		return processorFactory.createReader(type, pattern);
	}

	public final <F extends FormatWriter<T, F>> FormatWriter<T, F> createWriter() {
		return processorFactory.createWriter(type, pattern);
	}

	/**
	 * Builds a new writer on every call, so nothing is kept between calls; parse does the same
	 * with a reader.
	 */
	public final String format(T obj) throws FormatProcessingException {
		return createWriter().write(obj);
	}

	public final T parse(String text) throws FormatProcessingException {
		return createReader().read(text);
	}

	/**
	 * A type without Format yields a null pattern, which is handed to the factory unchanged.
	 */
	public static final <T> Formatter<T> of(Class<T> type) {
		String pattern = Optional
				.ofNullable(type.getAnnotation(Format.class))
				.map(Format::pattern)
				.orElse(null);

		return new Formatter<>(type, pattern);
	}

	private static FormatProcessorFactory getProcessorFactory() {
		return Providers.getInstance().getProcessorFactory();
	}

	public Formatter<T> withPattern(String pattern) {
		// Compares by reference, so an equal but distinct string still creates a new instance.
		return (this.pattern == pattern) ? this : new Formatter<>(type, pattern);
	}
}
