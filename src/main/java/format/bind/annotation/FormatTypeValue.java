/*
 * A repeatable string marker for types only, kept at runtime; several on one class are gathered
 * into FormatTypeValues.
 */
package format.bind.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Repeatable(FormatTypeValues.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FormatTypeValue {

	String value();
}
