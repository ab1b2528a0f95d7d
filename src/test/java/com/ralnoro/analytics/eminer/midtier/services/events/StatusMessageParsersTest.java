/*
 * Feeds status XML strings to EMTopicParser and DiagramStatusEventParser and checks the fields
 * they fill in.
 */
package com.ralnoro.analytics.eminer.midtier.services.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The server's diagram status messages, read into run events and run status.
 */
class StatusMessageParsersTest {

	@Test
	void topicMessageGivesRunStatusEventAndNodeLists() throws Exception {
		// The STATUS attributes give the run key and the last status, and the NODE child directly
		// under STATUS becomes the status event. The node ids inside RUNNING and COMPLETED become
		// lists in document order.
		DiagramStatusInfo info = new EMTopicParser().parse("<STATUS RUNKEY='k1' STATUS='RUN' LASTSTATUS='OPEN'>"
				+ "<NODE Id='Tree' Event='RUN' Pid='42' Gridid='g7'/>"
				+ "<RUNNING><NODE Id='Tree'/><NODE Id='Reg'/></RUNNING>"
				+ "<COMPLETED><NODE Id='Ids'/></COMPLETED><FAILED></FAILED></STATUS>");
		assertEquals("k1", info.runKey);
		assertEquals("OPEN", info.lastStatus);
		assertEquals("Tree", info.statusEvent.getId());
		assertEquals("RUN", info.statusEvent.getStatus());
		assertEquals(Arrays.asList("Tree", "Reg"), info.runningNodes);
		assertEquals(Arrays.asList("Ids"), info.completedNodes);
		// An empty FAILED element gives null, not an empty list.
		assertNull(info.failedNodes);
	}

	@Test
	void statusMessageGivesTheLastEvent() throws Exception {
		// When there are several events, the parser returns the last one, here the DIAGRAM event
		// after the NODE event.
		DiagramStatusEvent e = new DiagramStatusEventParser()
				.parse("<EVENTS><NODE Id='Tree' Event='RUN'/><DIAGRAM Id='EMWS1' Event='COMPLETE'/></EVENTS>");
		assertEquals("EMWS1", e.getId());
		assertEquals("COMPLETE", e.getStatus());
		// An EVENTS element with no children gives null.
		assertNull(new DiagramStatusEventParser().parse("<EVENTS/>"));
	}
}
