package com.ralnoro.analytics.riskhp.mid.data;

import java.io.DataInput;
import java.io.IOException;

/**
 * Data Input interface with simple String Reading functions defined
 */
public interface HpDataInput extends DataInput {
	
	/**
	 * Counterpart of HpDataOutput.writeString. Both sides must use the same string layout and
	 * encoding.
	 */
	String readString() throws IOException;
	
}
