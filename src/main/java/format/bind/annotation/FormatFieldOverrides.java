package format.bind.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used to override Fixed-Length Format field/property from the type to which another type has been merged in,
 * e.g. by subclassing, inheritance or embedding.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD })
@Documented
public @interface FormatFieldOverrides {

	// Lets a type that takes in another type replace field settings inherited from that type.
	FormatFieldOverride[] value();
}
