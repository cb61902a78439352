package format.bind.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Provides information about the structure of the fixed-length format.
 *
 */
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Format {

	// Empty by default; only pattern is read.
	String name() default "";

	// Required, with no default; Formatter.of passes it to the processor factory.
	String pattern();
}
