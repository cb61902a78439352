/*
 * Per-member fixed-length settings whose element names mirror FormatFieldDescriptor. Every element
 * has a default, so the annotation can be applied bare.
 */
package format.bind.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Provides information about the fixed-length format specific details of an attribute.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
@Documented
public @interface FormatField {

	String name() default "";

	Type type() default Type.DEFAULT;

	int length() default 0;

	int scale() default 0;

	String format() default "";

	String locale() default "";

	String placeholder() default "";

	boolean readOnly() default false;

	enum Type {
		/**
		 * DEFAULT is what an unset type element yields, as distinct from the two explicit kinds.
		 */
		DEFAULT, ALPHANUMERIC, NUMERIC
	}
}
