/*
 * Writes one sample payment as a pipe-separated line of fixed-width fields and parses that same
 * line back, printing both so they can be compared.
 */
import format.bind.Formatter;
import format.bind.annotation.Format;
import format.bind.annotation.FormatField;

import java.math.BigDecimal;
import java.time.LocalDate;

public class Example {

	@Format(pattern = "{id}|{payee}|{amount}|{due}")
	static class Payment {
		@FormatField(length = 6) int id = 42;
		@FormatField(length = 10) String payee = "Ann Smith";
		/**
		 * Stored as unscaled digits: 123.45 with scale 2 becomes 12345, zero-filled to 000012345,
		 * and reading divides by a hundred again.
		 */
		@FormatField(length = 9, scale = 2) BigDecimal amount = new BigDecimal("123.45");
		@FormatField(length = 8, format = "yyyyMMdd") LocalDate due = LocalDate.of(2026, 12, 12);
	}

	public static void main(String[] args) throws Exception {
		String line = Formatter.of(Payment.class).format(new Payment());
		System.out.println(line);
		// Reading strips the zeros before the id and the space after the payee, so the printed
		// values match the originals.
		Payment read = Formatter.of(Payment.class).parse(line);
		System.out.println(read.id + ", " + read.payee + ", " + read.amount + ", " + read.due);
	}
}
