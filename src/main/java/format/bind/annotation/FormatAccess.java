package format.bind.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Provides information on the access strategy to be used
 * by a root element or attribute.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface FormatAccess {

	/**
	 * Kept for subclasses through Inherited, so a subclass uses its parent's access strategy
	 * unless it declares its own.
	 */
	Type value();

	enum Type {
		FIELD, PROPERTY
	}
}
