package format.bind.annotation;

import java.lang.annotation.*;

@Documented
@Repeatable(FormatFieldOverrides.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD })
public @interface FormatFieldOverride {

	// Replaces the whole FormatField of the inherited or embedded member of that name.
	String name();

	// Its name attribute is not used; the member keeps the override's name.
	FormatField field();
}
