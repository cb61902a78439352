/*
 * Holds repeated FormatTypeValue annotations and, like them, targets only types, so the repetition
 * on a class compiles.
 */
package format.bind.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
public @interface FormatTypeValues {

	FormatTypeValue[] value();
}
