/*
 * Rebuilds two aggregated total calculations with no grand total available and checks that only
 * the one that uses the grand total reports a severe error.
 */
package com.ralnoro.bidata.result;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import org.junit.jupiter.api.Test;

/** Post aggregate calculations rebuilt against the grand total of a query. */
class GrandTotalHelperTest {

	@Test
	void missingGrandTotalIsReportedOnlyWhereTheCalculationUsesIt() {
		DataErrorHandler cellTotalErrors = new DataErrorHandler();
		// The null argument is where the grand total goes; the same handler is used to build and
		// to rebuild, so an error from either step would show.
		GrandTotalHelper.rebuildPostAggregateCalculation(
				CalculationOperation.getInstanceForAggregatedTotal("sales", TotalType.cellTotal, cellTotalErrors), null, cellTotalErrors);
		assertFalse(cellTotalErrors.severeErrorExists());

		DataErrorHandler grandTotalErrors = new DataErrorHandler();
		// The same rebuild with TotalType.grandTotal has to record a severe error in its own
		// handler.
		GrandTotalHelper.rebuildPostAggregateCalculation(
				CalculationOperation.getInstanceForAggregatedTotal("sales", TotalType.grandTotal, grandTotalErrors), null, grandTotalErrors);
		assertTrue(grandTotalErrors.severeErrorExists());
	}
}
