package com.ralnoro.analytics.forecasting.rmi.modelspec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.forecasting.modelspec.ModelSpecException;

import org.junit.jupiter.api.Test;

/**
 * Out-of-range transformation settings are refused with an exception and leave the old value.
 */
public class FunctionalTransformationRmiTest {

	@Test
	public void outOfRangeCodeIsRefused() throws Exception {
		FunctionalTransformationRmi transformation = new FunctionalTransformationRmi();
		// Sets a valid transformation code, then an out-of-range one, and checks that the second
		// call throws a model-spec exception while the code keeps its earlier value.
		transformation.setTransCode(2);
		assertThrows(ModelSpecException.class, () -> transformation.setTransCode(7));
		// The code is still 2 after the refused call with 7.
		assertEquals(2, transformation.getTransCode());
	}
}
