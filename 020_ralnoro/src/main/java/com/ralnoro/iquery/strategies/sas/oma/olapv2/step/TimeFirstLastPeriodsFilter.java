/*
 * Builds an MDX LASTPERIODS set of a number of periods at a time level, from either a filter step
 * or a filter expression; both pass the level, the count and the search direction to one builder.
 * A FORWARD search anchors on OPENINGPERIOD with a negated count. Any other direction, or none,
 * anchors on CLOSINGPERIOD. Each anchor takes the level and that level's hierarchy default member.
 */
package com.ralnoro.iquery.strategies.sas.oma.olapv2.step;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeFirstLastPeriodsFilter;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.olap.TimeFilterFirstLastPeriodsExpression;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.MDXGenerationUtil;

import org.apache.log4j.Logger;

public class TimeFirstLastPeriodsFilter {
	private static final Logger _logger = Logger.getLogger(TimeFirstLastPeriodsFilter.class);

	public static String getMDXExpression(DataItemTimeFirstLastPeriodsFilter filterStep, DataSelection ds) throws GenerationException {
		return getExpression(filterStep.getLevel(), filterStep.getPeriods(), filterStep.getSearchDirection(), ds);
	}

	public static String getMDXExpression(TimeFilterFirstLastPeriodsExpression filterExpression, DataSelection ds) throws GenerationException {
		return getExpression(filterExpression.getLevel(), filterExpression.getPeriods(), filterExpression.getSearchDirection(), ds);
	}

	private static String getExpression(ExpressionInterface level, ExpressionInterface periodsI, String searchDirection,  DataSelection ds) throws GenerationException {
		StringBuilder MDXExpression = new StringBuilder();
		String levelName = MDXGenerationUtil.getExpressionValue(level, ds, null);
		String periodString = "0";
		
		if (periodsI != null) {
			periodString = MDXGenerationUtil.getExpressionValue(periodsI, ds, null);
		}
		
		// A missing period count counts as 0. Text that is not a number throws
		// NumberFormatException rather than GenerationException.
		int nPeriods = Integer.parseInt(periodString);

		//Use OPENINGPERIOD when searching forward, CLOSINGPERIOD when searching backward.
		MDXExpression.append("LASTPERIODS(");
		if(searchDirection == null) {
			_logger.debug("No search direction is defined. continue processing");
			MDXExpression.append(nPeriods).append(", ").append("CLOSINGPERIOD(");
		}
		else if(searchDirection != null) {
			if(searchDirection.equalsIgnoreCase("FORWARD")) {
				// Only a positive count gets a minus sign. FORWARD with 3 on level [L] gives
				// "LASTPERIODS(-3, OPENINGPERIOD([L], [L].HIERARCHY.DEFAULTMEMBER))", while 0
				// stays "0".
				if(nPeriods > 0) {
					MDXExpression.append("-");
				}
				MDXExpression.append(nPeriods).append(", ").append("OPENINGPERIOD(");
			}
			else {
				MDXExpression.append(nPeriods).append(", ").append("CLOSINGPERIOD(");
			}		
		}
		MDXExpression.append(levelName).append(", ");
		MDXExpression.append(levelName).append(".HIERARCHY.DEFAULTMEMBER").append(")").append(")");
		return MDXExpression.toString();
	}
}
