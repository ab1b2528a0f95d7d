/*
 * Checks that on an empty list StepManager.getStep returns null for index zero and for negative
 * indexes, and that removeStep accepts the same indexes.
 */
package com.ralnoro.iquery.metadata.business.step.olap;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.iquery.metadata.business.step.StepInterface;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The step manager gets and removes steps of a list by position. */
class StepManagerTest {

	@Test
	void anEmptyListHasNoStepToGetOrRemove() {
		List<StepInterface> steps = new ArrayList<StepInterface>();

		assertNull(StepManager.getStep(0, steps));
		assertNull(StepManager.getStep(-1, steps));
		assertNull(StepManager.getStep(-999, steps));
		// These calls carry no assertion; the test only requires that they do not throw.
		StepManager.removeStep(0, steps);
		StepManager.removeStep(-999, steps);
	}
}
