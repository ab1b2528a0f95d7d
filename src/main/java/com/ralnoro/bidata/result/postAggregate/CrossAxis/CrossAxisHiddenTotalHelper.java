package com.ralnoro.bidata.result.postAggregate.CrossAxis;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.ArrayList;
import java.util.List;

/**
 * When we have hidden categorical data members, we need to add additional
 * requests for the totals that are affected by that action.
 */
public class CrossAxisHiddenTotalHelper {

	/**
	 * Do not construct.
	 */
	private CrossAxisHiddenTotalHelper() {
	}

	/**
	 * Based on parents on the given axis, update the query to make sure we
	 * compute these values.
	 *
	 * @param totalType
	 * @param partiallyAggregatedQueryDefinition
	 * @param listOfRequestedTotalsToRemove
	 */
	public static void prepareSpecificHiddenTotal(TotalType totalType,
			QueryProperties partiallyAggregatedQueryDefinition,
			List<TotalType> listOfRequestedTotalsToRemove) {
		// A total the caller already asked for is left alone. Only totals requested here are
		// candidates for later removal.
		if (!partiallyAggregatedQueryDefinition.totalAlreadyRequestedExplicitly(totalType)) {
			partiallyAggregatedQueryDefinition.requestTotal(totalType);
			// A total ignored for lack of a categorical on its axis is never shown, so there is
			// nothing to remove later for it.
			if (!partiallyAggregatedQueryDefinition
					.doesTotalTypeGetIgnoredBecauseOfMissingAxisCategorical(totalType)) {

				// we are going to show the total because we didn't have really
				// explicitly
				// requested it.
				// Since we will show it, we need to remove it at the end.
				listOfRequestedTotalsToRemove.add(totalType);
			}
		}
	}

	/**
	 * Construct the list of booleans which shows if the member at index is
	 * referred to by any other index or not. Because member label references
	 * might not be after their reference referenced will!
	 *
	 * @param parentMemberIndices
	 *            - the input parent indexes
	 * @return a boolean value indicating if the index is referred to or not.
	 */
	public static List<Boolean> constructedReferredToBooleanList(List<Integer> parentMemberIndices) {
		// Each index is checked against every other index, so the cost is quadratic. Parent
		// indices [0, 0, 1] give [true, true, false]. An empty list gives an empty result.
		List<Boolean> referredToBooleanList = new ArrayList<Boolean>();
		int memberCount = parentMemberIndices.size();
		for (int outerMemberCount = 0; outerMemberCount < memberCount; outerMemberCount++) {
			boolean referredToByOtherThanSelf = false;
			for (int innerMemberCount = 0; innerMemberCount < memberCount; innerMemberCount++) {
				if (outerMemberCount != innerMemberCount) {
					Integer referredIndex = parentMemberIndices.get(innerMemberCount);
					// The Integer is unboxed here, so a null entry throws NullPointerException. A
					// self reference is skipped above and never counts.
					if (referredIndex == outerMemberCount) {
						// we found the value by someone other than self!
						referredToByOtherThanSelf = true;
						break;
					}
				}
			}
			referredToBooleanList.add(referredToByOtherThanSelf);
		}
		return referredToBooleanList;
	}
}
