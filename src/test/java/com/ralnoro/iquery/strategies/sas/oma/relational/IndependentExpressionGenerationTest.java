/*
 * Checks that IndependentExpressionGeneration treats neither a row-dependent function call nor a
 * relative time expression shifted from it as replaceable. A dynamic proxy stands in for the
 * Function; it answers false to isIndependentlyEvaluatable and null to any other method, so only
 * that flag is stubbed.
 */
package com.ralnoro.iquery.strategies.sas.oma.relational;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FunctionCall;
import com.ralnoro.iquery.metadata.expr.relational.AbstractRelativeTimeValueExpression;
import com.ralnoro.iquery.metadata.serverprop.Function;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Which expressions a macro variable may stand for. */
class IndependentExpressionGenerationTest {

	@Test
	void aTimeShiftedFromARowDependentCallIsNotReplaceable() {
		// Any other method gets null back. If it declared a primitive return type, unboxing would
		// throw, so the test passes only while the generation calls no such method.
		Function rowDependent = (Function) Proxy.newProxyInstance(Function.class.getClassLoader(), new Class<?>[] { Function.class },
				(proxy, method, args) -> method.getName().equals("isIndependentlyEvaluatable") ? Boolean.FALSE : null);
		FunctionCall call = new FunctionCall(rowDependent, Collections.<ExpressionInterface>emptyList(), 3);
		// The anonymous expression names the call both as the expression it shifts from and as its
		// only directly referenced item. Its replace methods do nothing, since the test never
		// changes references.
		AbstractRelativeTimeValueExpression shifted = new AbstractRelativeTimeValueExpression() {
			public ExpressionInterface getShiftingFrom() { return call; }
			protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) { intoList.add(call); }
			protected void replaceDirectReferences(Object oldObject, Object newObject) { }
			protected String getDefinitionElementName() { return "RelativeTimeExpr"; }
			public int getExpressionType() { return 3; }
			public void replaceResource(BusinessModelResource o, BusinessModelResource n, BusinessModel m) { }
			public void replaceResource(BusinessModelResource o, BusinessModelResource n, BusinessModel m, boolean recursive) { }
		};
		assertFalse(new IndependentExpressionGeneration().isReplaceable(call));
		// The test expects the call's row dependence to carry over to the expression shifted from
		// it.
		assertFalse(new IndependentExpressionGeneration().isReplaceable(shifted));
	}
}
