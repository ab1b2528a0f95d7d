package com.ralnoro.analytics.riskhp.mid.data;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Data Output interface with simple String Write functions defined
 */
public interface HpDataOutput extends DataOutput {
	
	/**
	 * Counterpart of HpDataInput.readString. Both sides must use the same string layout and
	 * encoding.
	 */
	void writeString(String value) throws IOException;
	
}
