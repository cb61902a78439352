/*
 * Attaches a FieldConverter class to a type, field or method. It is repeatable, and several uses
 * on one element are gathered into FormatFieldConverters.
 */
package format.bind.annotation;

import format.bind.converter.FieldConverter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Repeatable(FormatFieldConverters.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD })
public @interface FormatFieldConverter {
	String property() default "";

	Class<? extends FieldConverter> value();
}
