/*
 * Serializes a new FilterSetRulesImpl, reads it back and checks that the copy accepts a listener
 * and tells it of each change.
 */
package com.ralnoro.iquery.metadata.business.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.jupiter.api.Test;

/** The rules of a filter set tell each change to their listeners. */
class FilterSetRulesImplTest {

	@Test
	void rulesReadBackFromTheirSerialFormCanBeChanged() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new FilterSetRulesImpl());
		}
		FilterSetRulesImpl rules;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			rules = (FilterSetRulesImpl) in.readObject();
		}
		int[] events = new int[1];
		// A one-slot array gives the lambda a counter it can change.
		rules.addListener(event -> events[0]++);

		rules.put(null, null);
		rules.clear();

		// put and clear each fire one event, even with a null key and value, so there are two
		// events in all.
		assertEquals(2, events[0]);
	}
}
