/*
 * Checks that the optimizer reduces an or of two and-nodes to the smaller one when every term of
 * the smaller also appears in the larger. Two helpers build equality filters with one value and
 * and-nodes over given children. The context is set to phase 4 before optimizeNode runs on the
 * or-node.
 */
package com.ralnoro.analytics.crm.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/** The reductions of a selection's logic tree. */
class SQLOptimizeContextTest {

	/**
	 * Every filter uses the same operator, so filters differ only by their single value.
	 */
	private static FilterNodeDO filter(String value) {
		FilterNodeDO node = new FilterNodeDO();
		node.setOperator("eq");
		node.setValues(Arrays.asList(value));
		return node;
	}

	/**
	 * Children are added in the order given.
	 */
	private static LogicNodeDO and(AbstractNodeDO... children) {
		LogicNodeDO node = new LogicNodeDO("and");
		for (AbstractNodeDO child : children) {
			node.addNode(child);
		}
		return node;
	}

	@Test
	void anOrOfTwoAndsWhereOneHoldsOnlySharedTermsReducesToTheSharedTerms() throws Exception {
		// (B and C and D) or (B and C) is the same as B and C
		LogicNodeDO or = new LogicNodeDO("or");
		or.addNode(and(filter("B"), filter("C"), filter("D")));
		or.addNode(and(filter("B"), filter("C")));

		// The context is built for a fixed SID with 0 as its second argument, and the phase is set
		// before optimizing.
		SQLOptimizeContext context = new SQLOptimizeContext(new SID("optimizer"), 0);
		context.setOptimizationPhase(4);
		AbstractNodeDO result = context.optimizeNode(or);

		assertEquals("and", ((LogicNodeDO) result).getType());
		// Both sides go into TreeSets, so the order of the children does not matter; fresh filters
		// match the result's children because TreeSet compares by compareTo, not by identity.
		assertEquals(new TreeSet<AbstractNodeDO>(Arrays.asList(filter("B"), filter("C"))),
				new TreeSet<AbstractNodeDO>(result.getChildren()));
	}
}
