/*
 * Describes one bindable member as an annotated element with a name, raw and generic types, and a
 * reflective get and set that may fail.
 */
package format.bind;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Type;

public interface FormatFieldAccessor extends AnnotatedElement {

	String getName();

	Class<?> getType();

	Type getGenericType();

	Object get(Object object) throws ReflectiveOperationException;

	void set(Object object, Object value) throws ReflectiveOperationException;

	enum Strategy {
		FIELD, PROPERTY;
	}
}
