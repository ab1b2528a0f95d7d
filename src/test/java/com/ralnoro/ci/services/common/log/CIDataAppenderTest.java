package com.ralnoro.ci.services.common.log;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

/** The appender that adds the session's data to the diagnostic context of the events that it relays. */
class CIDataAppenderTest {

	@Test
	void anAppenderThatLogsWhileRelayingLeavesTheEventsDataInPlace() {
		final CIDataAppender data = new CIDataAppender();
		final Object[] seen = new Object[1];
		AppenderSkeleton logging = new AppenderSkeleton() {
			private boolean inside;

			@Override
			protected void append(LoggingEvent le) {
				if (!inside) {
					inside = true;
					// this appender logs a line of its own, which comes through the same appender
					data.doAppend(new LoggingEvent(Logger.class.getName(), Logger.getLogger("relay"), Level.INFO, "relayed", null));
					seen[0] = MDC.get(ServiceLogger.MDC_DEBUG_LOGGER);
				}
			}

			@Override
			public void close() {
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}
		};
		logging.setName("logging");
		data.addAppender(logging);

		data.doAppend(new LoggingEvent(Logger.class.getName(), Logger.getLogger("work"), Level.INFO, "work done", null));

		assertNotNull(seen[0]);
	}
}
