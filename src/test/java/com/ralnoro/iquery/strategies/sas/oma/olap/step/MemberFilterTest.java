/*
 * Checks that a range member filter with two constant member names becomes the MDX set
 * {first:last}.
 */
package com.ralnoro.iquery.strategies.sas.oma.olap.step;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** The MDX set of an OLAP data item's member filter. */
class MemberFilterTest {

	@Test
	void aRangeOfConstantMembers() throws Exception {
		// The expected set comes from the member names alone. It holds with an empty String array
		// here and a null first argument to getMDXExpression.
		DataItemMemberFilter step = new DataItemMemberFilter(new String[0], DataItemMemberFilter.RANGE_MEMBER_FILTER_TYPE);
		step.setMemberNames(Arrays.asList(new ConstantExpression("[Time].[2024].[Jan]", 3),
				new ConstantExpression("[Time].[2024].[Mar]", 3)));
		assertEquals("{[Time].[2024].[Jan]:[Time].[2024].[Mar]}", MemberFilter.getMDXExpression(null, "[Time]", step));
	}
}
