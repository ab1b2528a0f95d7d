/*
 * Checks that UTF-8 bytes written through the XML logging stream arrive at the target unchanged,
 * preceded by a UTF-8 XML declaration and a newline.
 */
package com.ralnoro.analytics.crm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.log.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** UTF-8 XML written through the logging stream to its target. */
class XMLLoggingStreamTest {

	@Test
	void nonAsciiTextReachesTheTargetUnchanged() throws Exception {
		ByteArrayOutputStream target = new ByteArrayOutputStream();
		XMLLoggingStream stream = new XMLLoggingStream(new Log(XMLLoggingStreamTest.class.getName()), target);
		// The é takes two bytes in UTF-8 and the € three, so any re-encoding would change the
		// bytes.
		stream.write("<name>Caf\u00e9 \u20ac</name>".getBytes(StandardCharsets.UTF_8));
		// The target is read only after close, by which time everything written has been passed
		// on.
		stream.close();

		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<name>Caf\u00e9 \u20ac</name>",
				new String(target.toByteArray(), StandardCharsets.UTF_8));
	}
}
