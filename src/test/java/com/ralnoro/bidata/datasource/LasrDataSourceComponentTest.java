/*
 * Builds a LASR column info from an anonymous description with a name, SAS type 1 and a byte
 * length of 12, then checks the format, data type and role of the component made from it.
 */
package com.ralnoro.bidata.datasource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.bidata.model.lasr.LasrColumnInfoImpl;
import com.ralnoro.lasr.messages.LASRColInfo;
import org.junit.jupiter.api.Test;

/** Data source components built from a LASR column. */
class LasrDataSourceComponentTest {

	@Test
	void numericColumnWithoutFormatIsAMeasureWithTheDefaultFormat() {
		// getFormat is not overridden, which leaves the column without a format of its own.
		LasrColumnInfoImpl amount = new LasrColumnInfoImpl(new LASRColInfo() {
			@Override public String getName() { return "Amount"; }
			@Override public int getSasType() { return 1; }
			@Override public int getFormByteLength() { return 12; }
		});
		// The same column info is passed as both arguments.
		LasrDataSourceComponent component = LasrDataSourceComponent.createComponentFromColumnInformation(amount, amount);
		// The expected width 12 matches the byte length given above.
		assertEquals("BEST12.", component.getFormat());
		assertEquals("numeric", component.getDataType());
		assertTrue(component.isMeasure());
	}
}
