/*
 * Feeds the converter browse metadata that answers only the IsNullable key and checks that the
 * nullable flag of the resulting column info follows that text value.
 */
package com.ralnoro.bidata.model.convert;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.bidata.model.MetadataColumnInfoImpl;
import com.ralnoro.services.information.browse.BrowseMetadata;
import org.junit.jupiter.api.Test;

/** Column metadata read from the metadata server becomes the model's column info. */
class DefaultMetadataToModelConverterTest {

	static BrowseMetadata column(final String isNullable) {
		return new BrowseMetadata("Sales", "Sales", "A1.S") {
			@Override
			public Object get(String key) {
				// Every key other than "IsNullable" answers null, so the converter has to cope
				// with every other value missing.
				return "IsNullable".equals(key) ? isNullable : null;
			}
		};
	}

	@Test
	void nullableFlagFollowsTheMetadataValue() {
		DefaultMetadataToModelConverter converter = new DefaultMetadataToModelConverter();
		// "1" gives a nullable column and "0" a non-nullable one; the second argument is false in
		// both calls.
		assertTrue(((MetadataColumnInfoImpl) converter.createColumnInfoFromMetadata(column("1"), false)).isNullable());
		assertFalse(((MetadataColumnInfoImpl) converter.createColumnInfoFromMetadata(column("0"), false)).isNullable());
	}
}
