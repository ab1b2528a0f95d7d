package com.ralnoro.analytics.crm.schedule.client;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.scheduler.model.FileEventInfo;
import com.ralnoro.scheduler.model.TimeEventInfo;
import org.junit.jupiter.api.Test;

/** A scheduled job's trigger (here the information map metadata job): a time or a file event, nothing else. */
class JobDOTest {

	@Test
	void onlyATimeOrFileEventTriggersAJob() {
		JobDO job = new InfoMapMetatableJob("/Shared Data/Customers");
		TimeEventInfo time = new TimeEventInfo();
		job.setEvent(time);
		assertSame(time, job.getEvent());
		FileEventInfo file = new FileEventInfo();
		job.setEvent(file);
		assertSame(file, job.getEvent());
		assertThrows(IllegalArgumentException.class, () -> job.setEvent(null));
		assertSame(file, job.getEvent());
	}
}
