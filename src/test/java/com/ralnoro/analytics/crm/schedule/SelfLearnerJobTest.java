/*
 * Checks that a self-learner job run by a user with no business context passes only the process
 * name, wrapped in double quotes, as its job-specific arguments.
 */
package com.ralnoro.analytics.crm.schedule;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SelfLearnerDefinitionDO;
import com.ralnoro.analytics.crm.security.client.MAUser;

import org.junit.jupiter.api.Test;

class SelfLearnerJobTest {

	@Test
	void aUserWithoutBusinessContextPassesTheProcessNameAlone() {
		ProcessDO process = new ProcessDO();
		process.setName("Offer learner");
		process.setSelfLearnerDefinition(new SelfLearnerDefinitionDO());
		SelfLearnerJob job = new SelfLearnerJob(process);
		job.setUser(new MAUser("analyst", "secret"));
		assertArrayEquals(new Object[] {"\"Offer learner\""}, job.getJobSpecificArgs());
	}
}
