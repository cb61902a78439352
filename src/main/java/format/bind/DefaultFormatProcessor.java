/*
 * Reads a line of fixed-width text into a new object, or writes an object back to such a line, by
 * walking the type's layout. The layout is the literals and members its pattern names, or every
 * annotated member when there is no pattern. Container members are read or written inline by
 * recursion. A member of any other type goes through a converter, which may in turn format that
 * whole type on its own. The cursor, output buffer and per-field text map are instance state
 * shared by the recursive calls and reset at the start of each public read or write. The listener
 * gets the map once the whole object is done.
 */
package format.bind;

import static format.bind.annotation.FormatField.Type.*;

import format.bind.FormatFieldAccessor.Strategy;
import format.bind.annotation.*;
import format.bind.converter.FieldConverter;
import format.bind.spi.FormatProcessorFactory;

import java.beans.*;
import java.lang.reflect.*;
import java.math.BigDecimal;
import java.util.*;
import java.util.stream.Stream;

import lombok.RequiredArgsConstructor;
import lombok.experimental.Delegate;

/**
 * Built-in reader and writer, in one, of the members that a type's pattern lays out.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
@RequiredArgsConstructor
class DefaultFormatProcessor<T>
		implements FormatReader<T, DefaultFormatProcessor<T>>, FormatWriter<T, DefaultFormatProcessor<T>> {

	// Only these member types default to the NUMERIC kind, padded on the left with zeros; any
	// other type defaults to ALPHANUMERIC, padded on the right with spaces.
	private static final Set<Class<?>> NUMBERS = Set.of(int.class, long.class, Integer.class, Long.class, BigDecimal.class);

	private final Class<? extends T> type;
	private final String pattern;
	// A no-op until one is set, so read and write can always call it.
	private Listener<T> listener = (object, attributes) -> {
	};
	// Padded text of each field by name, in layout order; nested types share it, so a name reused
	// at another level replaces the earlier text.
	private Map<String, Object> attributes;
	private String text;
	// Cursor into text; take moves it by a full field length, even past the end of the line.
	private int index;
	private StringBuilder out;

	@Override
	public DefaultFormatProcessor<T> setListener(Listener<T> listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public T read(String s) throws FormatProcessingException {
		text = s;
		index = 0;
		attributes = new LinkedHashMap<>();
		T object;
		try {
			// The subtype is chosen by peeking at the start of the text, before any field is
			// consumed.
			Class<?> actual = subtype(type, type);
			object = type.cast(read(actual, actual));
		} catch (ReflectiveOperationException e) {
			// Reflection failures, such as a type without a no-argument constructor, become the
			// library's checked exception.
			throw new FormatProcessingException(e.toString(), e);
		}
		listener.postProcessing(object, attributes);
		return object;
	}

	@Override
	public String write(T object) throws FormatProcessingException {
		attributes = new LinkedHashMap<>();
		out = new StringBuilder();
		try {
			// The runtime class is laid out, so a subclass instance is written with its own
			// members, as the Row test does with a Header.
			write(object, object.getClass());
		} catch (ReflectiveOperationException e) {
			throw new FormatProcessingException(e.toString(), e);
		}
		listener.postProcessing(object, attributes);
		return out.toString();
	}

	private Object read(Class<?> objectType, AnnotatedElement container)
			throws FormatProcessingException, ReflectiveOperationException {
		// setAccessible lets private and package-private no-argument constructors be used, as the
		// test's nested classes need.
		Constructor<?> constructor = objectType.getDeclaredConstructor();
		constructor.setAccessible(true);
		Object object = constructor.newInstance();
		Map<String, FormatField> overrides = overrides(objectType, container);
		for (Object part : layout(objectType)) {
			if (!(part instanceof FormatFieldAccessor member)) {
				// A literal must match exactly; a line that ends early gives shorter text here,
				// which fails the same way.
				if (!take(part.toString().length()).equals(part)) {
					throw new FormatProcessingException("Expected '" + part + "'");
				}
			} else if (member.isAnnotationPresent(FormatFieldContainer.class)) {
				// A container is read inline from the same text and cursor, with its own subtype
				// choice and its annotations acting as overrides.
				member.set(object, read(subtype(member, member.getType()), member));
			} else {
				Object value = readField(objectType, member, overrides);
				// Null comes from blank or read-only text, so the member keeps its constructor
				// value and no setter is called; this is what lets a getter-only read-only
				// property be parsed.
				if (value != null) {
					member.set(object, value);
				}
			}
		}
		return object;
	}

	private void write(Object object, AnnotatedElement container)
			throws FormatProcessingException, ReflectiveOperationException {
		Map<String, FormatField> overrides = overrides(object.getClass(), container);
		for (Object part : layout(object.getClass())) {
			if (!(part instanceof FormatFieldAccessor member)) {
				out.append(part);
			} else if (member.isAnnotationPresent(FormatFieldContainer.class)) {
				// The container's own layout is appended to the same buffer.
				write(member.get(object), member);
			} else {
				out.append(writeField(object.getClass(), member, overrides, member.get(object)));
			}
		}
	}

	private Object readField(Class<?> objectType, FormatFieldAccessor member, Map<String, FormatField> overrides)
			throws FormatProcessingException {
		Descriptor field = describe(member, overrides);
		String value = take(field.length());
		// The listener sees the padded text exactly as taken, before stripping.
		attributes.put(field.name(), value);
		boolean numeric = field.type() == NUMERIC;
		// Numeric text loses leading placeholders but keeps at least one character, so 0000050
		// becomes 50 and 0000 becomes 0; other text loses trailing ones, so all-placeholder text
		// becomes empty.
		while (numeric ? value.length() > 1 && value.startsWith(field.placeholder()) : value.endsWith(field.placeholder())) {
			value = numeric ? value.substring(1) : value.substring(0, value.length() - 1);
		}
		try {
			// A read-only field is still consumed but never converted; blank text also gives null
			// without a converter call.
			return field.readOnly() || value.isBlank() ? null : converter(objectType, member, field.name()).read(value, field);
		} catch (Exception e) {
			// Any converter failure, checked or not, is reported under the field name, which the
			// error tests look for.
			throw new FormatProcessingException("Field '" + field.name() + "': " + e.getMessage(), e);
		}
	}

	private String writeField(Class<?> objectType, FormatFieldAccessor member, Map<String, FormatField> overrides,
			Object value) throws FormatProcessingException {
		Descriptor field = describe(member, overrides);
		String written;
		try {
			// A null value writes nothing, so the field becomes all placeholders.
			written = value == null ? "" : converter(objectType, member, field.name()).write(value, field);
		} catch (Exception e) {
			throw new FormatProcessingException("Field '" + field.name() + "': " + e.getMessage(), e);
		}
		// Too-long text is refused, not cut: a seven-letter name in a six-wide field fails.
		if (written.length() > field.length()) {
			throw new FormatProcessingException("Field '" + field.name() + "' is longer than " + field.length());
		}
		String fill = field.placeholder().repeat(field.length() - written.length());
		// 42 in a four-wide numeric field gives 0042; Ann in a six-wide text field gives Ann
		// followed by three spaces.
		written = field.type() == NUMERIC ? fill + written : written + fill;
		attributes.put(field.name(), written);
		return written;
	}

	private String take(int length) {
		// Both ends are clamped to the text length, so reading past the end gives a short or empty
		// piece instead of an exception.
		String taken = text.substring(Math.min(index, text.length()), Math.min(index + length, text.length()));
		index += length;
		return taken;
	}

	// The subtype, listed on the element or else on the declared type, whose type value comes next.
	private Class<?> subtype(AnnotatedElement element, Class<?> declared) throws FormatProcessingException {
		// The element's own annotation wins; for the top-level read both arguments are the same
		// type.
		FormatSubTypes subTypes = Optional.ofNullable(element.getAnnotation(FormatSubTypes.class))
				.orElse(declared.getAnnotation(FormatSubTypes.class));
		if (subTypes == null) {
			return declared;
		}
		for (Class<?> subType : subTypes.value()) {
			for (FormatTypeValue value : subType.getAnnotationsByType(FormatTypeValue.class)) {
				// Matching only peeks at the cursor, so the subtype's own type field reads the
				// same characters again; the first listed subtype with a matching value wins.
				if (text.startsWith(value.value(), index)) {
					return subType;
				}
			}
		}
		throw new FormatProcessingException("No subtype of " + declared.getName() + " matches");
	}

	// The members and literals of the type's pattern; all members without one.
	private List<Object> layout(Class<?> objectType) throws FormatProcessingException {
		// Only this processor's type uses the pattern it was given; any other type, nested or a
		// runtime subclass, takes its pattern from its own Formatter.
		String objectPattern = objectType == type ? pattern : Formatter.of(objectType).getPattern();
		Map<String, FormatFieldAccessor> members = new LinkedHashMap<>();
		for (FormatFieldAccessor member : members(objectType)) {
			// Keyed by format name, so a pattern refers to a member by its annotation name when
			// one is set.
			members.put(nameOf(member), member);
		}
		if (objectPattern == null) {
			return new ArrayList<>(members.values());
		}
		List<Object> parts = new ArrayList<>();
		// Splits before each opening brace and after each closing one: {id}|{name} gives {id}, |
		// and {name}, so the literals between placeholders become tokens of their own.
		for (String token : objectPattern.split("(?=\\{)|(?<=\\})")) {
			String name = token.matches("\\{.*\\}") ? token.substring(1, token.length() - 1) : null;
			// A name no member has fails here, before any text is read or written.
			if (name != null && !members.containsKey(name)) {
				throw new FormatProcessingException("Unknown field '" + name + "'");
			}
			parts.add(name == null ? token : members.get(name));
		}
		return parts;
	}

	private static List<FormatFieldAccessor> members(Class<?> objectType) throws FormatProcessingException {
		FormatAccess access = objectType.getAnnotation(FormatAccess.class);
		List<FormatFieldAccessor> members = new ArrayList<>();
		// The annotation's enum is mapped to the accessor Strategy by constant name.
		if (access != null && Strategy.valueOf(access.value().name()) == Strategy.PROPERTY) {
			try {
				// Bean introspection includes inherited getters; the test's Person shows kind
				// coming out before name.
				for (PropertyDescriptor property : Introspector.getBeanInfo(objectType).getPropertyDescriptors()) {
					if (property.getReadMethod() != null && isMember(property.getReadMethod())) {
						members.add(new PropertyAccessor(property, property.getReadMethod()));
					}
				}
			} catch (IntrospectionException e) {
				throw new FormatProcessingException(e.toString(), e);
			}
		} else {
			// Each class's fields are inserted at the front while climbing, so the topmost
			// superclass's fields come first and the subclass's own fields last.
			for (Class<?> c = objectType; c != null; c = c.getSuperclass()) {
				members.addAll(0, Stream.of(c.getDeclaredFields()).filter(DefaultFormatProcessor::isMember).map(FieldAccessor::new).toList());
			}
		}
		return members;
	}

	private static boolean isMember(AnnotatedElement element) {
		return element.isAnnotationPresent(FormatField.class) || element.isAnnotationPresent(FormatFieldContainer.class);
	}

	private static String nameOf(FormatFieldAccessor member) {
		FormatField field = member.getAnnotation(FormatField.class);
		String name = field != null ? field.name() : member.getAnnotation(FormatFieldContainer.class).name();
		// An empty annotation name falls back to the Java field or property name.
		return name.isEmpty() ? member.getName() : name;
	}

	// Those of the container win over the type's own.
	private static Map<String, FormatField> overrides(AnnotatedElement... elements) {
		// Later elements overwrite earlier ones by name, which is how a container's override beats
		// the type's own.
		Map<String, FormatField> overrides = new HashMap<>();
		for (AnnotatedElement element : elements) {
			for (FormatFieldOverride override : element.getAnnotationsByType(FormatFieldOverride.class)) {
				overrides.put(override.name(), override.field());
			}
		}
		return overrides;
	}

	private static Descriptor describe(FormatFieldAccessor member, Map<String, FormatField> overrides) {
		String name = nameOf(member);
		// An override replaces the whole annotation, length and type included, but the name still
		// comes from the member.
		FormatField field = overrides.getOrDefault(name, member.getAnnotation(FormatField.class));
		// An explicit type wins; DEFAULT falls back on the Java type, so a Long count is numeric
		// and a String code alphanumeric.
		FormatField.Type type = field.type() != DEFAULT ? field.type() : NUMBERS.contains(member.getType()) ? NUMERIC : ALPHANUMERIC;
		// Only the first character of a placeholder is used, so padding fills exactly the missing
		// length.
		String placeholder = !field.placeholder().isEmpty() ? field.placeholder().substring(0, 1) : type == NUMERIC ? "0" : " ";
		return new Descriptor(name, type, field.length(), field.scale(), field.format(), field.locale(), placeholder,
				field.readOnly());
	}

	// The member's own converter, else the laid-out type's for its name, else the provider's for its type.
	private static FieldConverter converter(Class<?> objectType, FormatFieldAccessor member, String name) {
		var provider = Providers.getInstance().getConverterProvider();
		Class memberType = member.getType();
		// Member annotations come first in the stream and findFirst takes one, so they beat a
		// type-level converter whose property matches the name.
		return Stream.concat(Stream.of(member.getAnnotationsByType(FormatFieldConverter.class)),
				Stream.of(objectType.getAnnotationsByType(FormatFieldConverter.class)).filter(c -> c.property().equals(name)))
				.findFirst()
				.map(c -> provider.getConverter(memberType, (Class) c.value()))
				.orElseGet(() -> provider.getConverter(memberType));
	}

	// Serves as both reader and writer, each call making a new processor with fresh state.
	static final class Factory implements FormatProcessorFactory {

		@Override
		public <T, F extends FormatReader<T, F>> FormatReader<T, F> createReader(Class<? extends T> type, String pattern) {
			return (FormatReader<T, F>) new DefaultFormatProcessor<T>(type, pattern);
		}

		@Override
		public <T, F extends FormatWriter<T, F>> FormatWriter<T, F> createWriter(Class<? extends T> type, String pattern) {
			return (FormatWriter<T, F>) new DefaultFormatProcessor<T>(type, pattern);
		}
	}

	private record Descriptor(String name, FormatField.Type type, int length, int scale, String format, String locale,
			String placeholder, boolean readOnly) implements FormatFieldDescriptor {
	}

	private static final class FieldAccessor implements FormatFieldAccessor {

		@Delegate(types = FormatFieldAccessor.class)
		private final Field field;

		FieldAccessor(Field field) {
			// Opened once here so get and set reach private fields.
			field.setAccessible(true);
			this.field = field;
		}
	}

	@RequiredArgsConstructor
	private static final class PropertyAccessor implements FormatFieldAccessor {

		private final PropertyDescriptor property;
		/**
		 * Annotations are read from the getter, so FormatField belongs on the getter, not the
		 * backing field.
		 */
		@Delegate(types = AnnotatedElement.class)
		private final Method getter;

		@Override
		public String getName() {
			return property.getName();
		}

		@Override
		public Class<?> getType() {
			return getter.getReturnType();
		}

		@Override
		public Type getGenericType() {
			return getter.getGenericReturnType();
		}

		@Override
		public Object get(Object object) throws ReflectiveOperationException {
			return getter.invoke(object);
		}

		@Override
		public void set(Object object, Object value) throws ReflectiveOperationException {
			// Only reached for non-null values, so read-only getter-only properties never get
			// here.
			property.getWriteMethod().invoke(object, value);
		}
	}
}
