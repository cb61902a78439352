package format.bind.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a member that is of a type which fields on their hand provide metadata.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
@Documented
public @interface FormatFieldContainer {

	// Marks a member whose own type holds annotated fields in turn; name defaults to empty.
	String name() default "";
}
