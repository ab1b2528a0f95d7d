package com.ralnoro.bidata.result.rank;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The "other" group of a ranked result: its text from the data services' bundle; any two are equal. */
class OtherObjectTest {

	@Test
	void textFromTheBundle() {
		OtherObject other = OtherObject.getInstance(Locale.ENGLISH);
		assertEquals("Other", other.toString());
		assertEquals(other, OtherObject.getInstance(null));
	}
}
