package com.ralnoro.iquery.strategies.sas.oma.olapv2.step;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemDataBasedFilter;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.MDXGenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.OLAPValues;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;

import java.util.Iterator;
import java.util.List;

/**
 * Builds the MDX for a data-based filter step: the left-side members are compared with the first
 * right-side value using the step's operator.
 */
public class DataBasedFilter {

	/**
	 * Write the MDX filter expression.
	 * 
	 * <PRE>
	 * 
	 *   currentExpression ( ( member1, member2 )  operator  value )
	 * 
	 *  The left side members are written as a tuple when there is more than one.
	 *  Only the first right side value is used; if it refers to a data item, that
	 *  data item must be a measure.
	 * </PRE>
	 * 
	 * @param ds
	 *            the data selection.
	 * @param currentExpression
	 *            the current MDX expression to be extended
	 * @param filterStep
	 *            filter step to be expressed in MDX.
	 * @param olapValues
	 *            values used to build the core expressions.
	 * @return the MDX expression
	 * @throws GenerationException
	 *             if the expression cannot be written in MDX.
	 */
	public static String getMDXExpression(
			DataSelection ds,
			String currentExpression,
			DataItemDataBasedFilter filterStep, OLAPValues olapValues)
			throws GenerationException {
		StringBuilder MDXExpression = new StringBuilder();
		
		List memberNames = filterStep.getLeftExpression();
		List memberValues = filterStep.getRightExpression();

		/*
		 * NB. need to treat the member names like a member tuple
		 */
		if (memberNames.size() == 0) {
			// An empty left side fails before anything is written. The message carries the
			// expression built so far.
			Object[] msgArgs = { currentExpression, IQDataServicesResourceBundle.getStringResource("DataBasedFilterNoLeft.txt")};
			ArrayMessageFormatter formatter = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_ONEPERLINE, msgArgs); 
			throw new GenerationException(formatter);
		}
		if (memberValues.size() == 0) {
			// An empty right side fails the same way, because the value after the operator would
			// be missing.
			Object[] msgArgs = { currentExpression, IQDataServicesResourceBundle.getStringResource("DataBasedFilterNoRight.txt")};
			ArrayMessageFormatter formatter = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_ONEPERLINE, msgArgs); 
			throw new GenerationException(formatter);
		}

		// then write the string
		MDXExpression.append(currentExpression).append("(");
		
		// Only a multi-member left side is wrapped as a tuple. For members a and b, operator ">"
		// and value v, the result is currentExpression + "(( a, b ) > v)". A single member gives
		// "(a > v)".
		if (memberNames.size() > 1) {
			MDXExpression.append("( ");
		}
		for (Iterator iterator = memberNames.iterator(); iterator.hasNext();) {
			ExpressionInterface member = (ExpressionInterface) iterator.next();
			
			// use the core expression to ensure no unexpected measures
			MDXExpression.append(MDXGenerationUtil.buildCoreExpression(member, olapValues));
			
			// The separator goes only between members, so no comma follows the last one.
			if (iterator.hasNext()) {
				MDXExpression.append(", ");
			}
		}
		if (memberNames.size() > 1) {
			MDXExpression.append(" )");
		}

		MDXExpression.append(" ").append(filterStep.getOperator().toString()).append(" ");

		// only the first value is used
		ExpressionInterface numericExpr = (ExpressionInterface) memberValues.get(0);

		List measures = numericExpr.getResources(DataItem.class, 0);
		
		if (measures.size() > 0) {
			DataItem di = ((DataItem) measures.get(0));
			StructureOfDataItem dose = di.getStructure();
			// If the value refers to a data item, only the first one found is checked, and it must
			// be a measure.
			if (dose != StructureOfDataItem.STRUCTURE_MEASURE) {
				Object[] msgArgs = { currentExpression, numericExpr, IQDataServicesResourceBundle.getStringResource("BusinessQueryDataBasedNonMeasure.txt")};
				ArrayMessageFormatter formatter = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_ONEPERLINE, msgArgs);
				throw new GenerationException(formatter);
			}

			// The measure's own expression replaces the reference, so the core expression is built
			// from the measure's definition.
			numericExpr = ((DataItem) measures.get(0)).getExpression();
			// use the core expression to ensure no unexpected measures
			MDXExpression.append(MDXGenerationUtil.buildCoreExpression(numericExpr, olapValues));
		} else {
			// use the core expression to ensure no unexpected measures
			MDXExpression.append(MDXGenerationUtil.buildCoreExpression(numericExpr, olapValues));
		}
		// Closes the parenthesis opened right after currentExpression.
		MDXExpression.append(")");
		return MDXExpression.toString();
	}
}
