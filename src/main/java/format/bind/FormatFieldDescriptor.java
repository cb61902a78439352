/*
 * Exposes, through plain accessor methods, the same settings that the FormatField annotation
 * declares.
 */
package format.bind;

import format.bind.annotation.FormatField;

public interface FormatFieldDescriptor {

	String name();

	FormatField.Type type();

	int length();

	int scale();

	String format();

	String locale();

	String placeholder();

	boolean readOnly();
}
