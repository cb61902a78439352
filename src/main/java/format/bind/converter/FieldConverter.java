package format.bind.converter;

import format.bind.FormatException;
import format.bind.FormatFieldDescriptor;

/**
 * Turns one field's value into text and back; the text it sees carries no padding.
 */
public interface FieldConverter<T> {

	/**
	 * The processor never passes blank text; blank fields read as null before this.
	 */
	T read(String text, FormatFieldDescriptor descriptor) throws FormatException;

	/**
	 * The processor never passes null; null is written as placeholders.
	 */
	String write(T value, FormatFieldDescriptor descriptor) throws FormatException;
}
