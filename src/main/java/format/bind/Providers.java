/*
 * Single process-wide holder, built when the class loads, of one default processor factory and one
 * default converter provider shared by every caller.
 */
package format.bind;

import format.bind.converter.DefaultFieldConverterProvider;
import format.bind.converter.spi.FieldConverterProvider;
import format.bind.spi.FormatProcessorFactory;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Holds the built-in processor factory and converter provider, each made once.
 */
@Getter
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class Providers {

	/**
	 * Lombok makes a static getInstance from this field; the private constructor keeps it the only
	 * instance.
	 */
	@Getter
	private static final Providers instance = new Providers();

	private final FormatProcessorFactory processorFactory = new DefaultFormatProcessor.Factory();
	private final FieldConverterProvider converterProvider = new DefaultFieldConverterProvider();
}
