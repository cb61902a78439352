/*
 * Tests formatter round trips over small annotated classes, each covering one rule: pattern order,
 * padding and placeholders, listener texts, own converters, property access, overrides, nesting,
 * subtypes and error messages. Expected strings are built by hand from the field lengths.
 */
package format.bind;

import static format.bind.Formatter.of;
import static org.junit.jupiter.api.Assertions.*;

import format.bind.annotation.*;
import format.bind.converter.FieldConverter;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class FormatterTest {

	@Format(pattern = "{id}|{name}|{amount}")
	static class Entry {
		@FormatField(length = 4) int id = 42;
		@FormatField(length = 6) String name = "Ann";
		@FormatField(length = 7, scale = 2) BigDecimal amount = new BigDecimal("123.45");
	}

	@FormatFieldOverride(name = "name", field = @FormatField(length = 8))
	static class LongEntry extends Entry {}

	static class Rules {
		@FormatField(length = 4, placeholder = "*") String code = "ab";
		@FormatField(length = 3) Long count = 5L;
		@FormatField(length = 10, format = "dd MMM yy", locale = "de") LocalDate date = LocalDate.of(2026, 5, 1);
		@FormatField(length = 2, readOnly = true) String fixed = "RO";
	}

	public static class YesNo implements FieldConverter<Boolean> {
		public Boolean read(String text, FormatFieldDescriptor descriptor) { return text.equals("Y"); }
		public String write(Boolean value, FormatFieldDescriptor descriptor) { return value ? "Y" : "N"; }
	}

	@FormatFieldConverter(property = "paid", value = YesNo.class)
	static class Flags {
		@FormatField(length = 1) @FormatFieldConverter(YesNo.class) boolean active = true;
		@FormatField(length = 1) Boolean paid = false;
	}

	@FormatAccess(FormatAccess.Type.PROPERTY)
	static class Person {
		String name = "Bo";
		@FormatField(length = 4) public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		@FormatField(length = 1, readOnly = true) public String getKind() { return "P"; }
	}

	static class Employee extends Person {}

	static class Address { @FormatField(length = 6) String city; }

	@Format(pattern = "{amount}EUR")
	static class Money { @FormatField(length = 3) int amount; }

	static class Order {
		@FormatFieldContainer @FormatFieldOverride(name = "city", field = @FormatField(length = 4)) Address address;
		@FormatField(length = 7) Money price;
	}

	@FormatSubTypes({ Header.class, Line.class })
	abstract static class Row { @FormatField(length = 1) String kind; }

	@FormatTypeValue("H")
	static class Header extends Row { @FormatField(length = 3) String title; }

	@FormatTypeValue("L")
	static class Line extends Row {}

	/**
	 * 42 in four digits, Ann padded to six, and 123.45 at scale 2 as 12345 zero-filled to seven.
	 */
	static final String ENTRY = "0042|Ann   |0012345";

	@Test
	void writesAndReadsByPattern() throws Exception {
		Entry entry = of(Entry.class).parse("0007|Bo    |0000050");
		// 0000050 strips to 50, which at scale 2 is 0.50, equal to the expected value because the
		// scales match.
		assertEquals(List.of(7, "Bo", new BigDecimal("0.50")), List.of(entry.id, entry.name, entry.amount));
		assertEquals(ENTRY, of(Entry.class).format(new Entry()));
		// withPattern replaces the class pattern, so no separators are written and the name comes
		// first.
		assertEquals("Ann   0042", of(Entry.class).withPattern("{name}{id}").format(new Entry()));
	}

	@Test
	void appliesFieldRules() throws Exception {
		// The star fills code, count 5 becomes 005, the German date text is nine characters so one
		// space pads it, and read-only fixed is still written.
		assertEquals("ab**00501 Mai 26 RO", of(Rules.class).format(new Rules()));
		Rules rules = of(Rules.class).parse("****00012 Dez. 26XX");
		// All stars strip to blank, so code keeps its default; 000 keeps one zero and reads as 0;
		// XX in the read-only slot is skipped, leaving RO.
		assertEquals(List.of("ab", 0L, LocalDate.of(2026, 12, 12), "RO"), List.of(rules.code, rules.count, rules.date, rules.fixed));
	}

	@Test
	void handsFieldTextsToListener() throws Exception {
		List<Object> seen = new ArrayList<>();
		of(Entry.class).createWriter().withListener((entry, attributes) -> seen.add(attributes)).write(new Entry());
		of(Entry.class).createReader().withListener((entry, attributes) -> seen.add(attributes)).read(ENTRY);
		Map<String, String> texts = Map.of("id", "0042", "name", "Ann   ", "amount", "0012345");
		// Both directions record the same padded texts by field name; the pipe literals are not in
		// the map.
		assertEquals(List.of(texts, texts), seen);
	}

	@Test
	void convertsWithOwnConverters() throws Exception {
		// active uses its own converter, and paid gets YesNo from the class-level annotation
		// matched by the property name.
		assertEquals("YN", of(Flags.class).format(new Flags()));
		Flags flags = of(Flags.class).parse("NY");
		assertEquals(List.of(false, true), List.of(flags.active, flags.paid));
	}

	@Test
	void accessesInheritedPropertiesAndSkipsReadOnly() throws Exception {
		// Person's getters come out kind first; read-only kind is still written, and Bo is padded
		// to four.
		assertEquals("PBo  ", of(Employee.class).format(new Employee()));
		// The X in the kind slot is consumed but not set, and Al reaches the setter.
		assertEquals("Al", of(Employee.class).parse("XAl  ").getName());
	}

	@Test
	void overridesInheritedField() throws Exception {
		// The override widens name to eight, and the expected text has no separators, so
		// LongEntry's layout is all members in declaration order.
		assertEquals("0042Ann     0012345", of(LongEntry.class).format(new LongEntry()));
	}

	@Test
	void nestsContainersAndFormattedTypes() throws Exception {
		// Rome fills the container's city, whose width the override cuts to four; price has no
		// built-in converter, so 005EUR plus a space is trimmed and parsed by Money's own pattern,
		// giving 5.
		Order order = of(Order.class).parse("Rome005EUR ");
		assertEquals(List.of("Rome", 5), List.of(order.address.city, order.price.amount));
		assertEquals("Rome005EUR ", of(Order.class).format(order));
	}

	@Test
	void readsSubtypeByTypeValue() throws Exception {
		Row header = of(Row.class).parse("HTop");
		// H picks Header without being consumed, so kind reads H and title reads Top; writing the
		// Header gives the same line back.
		assertEquals(List.of("Top", "HTop"), List.of(((Header) header).title, of(Row.class).format(header)));
		assertEquals(Line.class, of(Row.class).parse("L").getClass());
	}

	@Test
	void reportsErrors() {
		Entry entry = new Entry();
		entry.name = "Annabel";
		// 0042 becomes 00x2, which fails as a number under the field name.
		assertFails("'id'", () -> of(Entry.class).parse(ENTRY.replace('4', 'x')));
		assertFails("'|'", () -> of(Entry.class).parse(ENTRY.replace('|', '#')));
		assertFails("'name'", () -> of(Entry.class).format(entry));
		assertFails("'nope'", () -> of(Entry.class).withPattern("{nope}").format(entry));
		// X matches no type value, so the message names Row's class.
		assertFails("Row", () -> of(Row.class).parse("X"));
	}

	static void assertFails(String part, Executable run) {
		assertTrue(assertThrows(FormatProcessingException.class, run).getMessage().contains(part));
	}
}
