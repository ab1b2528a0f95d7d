package com.ralnoro.iquery.strategies.sas.oma.olap.step;

import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeNPeriodsFilter;

/**
 * This class handles the generation of the Time periods filter step.
 */
@Deprecated
public class TimeNPeriodsFilter {

	/**
	 * Retrieve MDX expression for the Time Item Period Filter step.
	 * 
	 * @param step
	 *            Data item time number of periods filter step.
	 * @return Text representation of the MDX Expression.
	 */
    public static String getMDXExpression(DataItemTimeNPeriodsFilter step) {
        
        StringBuffer MDXExpression = new StringBuffer();
        String dateMember = step.getDateMember();
        int nPeriods = step.getnPeriods();
        String searchDirection = step.getSearchDirection();
        
        //----------------------------------------------------
        //  The syntax is: LASTPERIODS(&P, &dateMember).
        //  A forward search negates a positive period count.
        //----------------------------------------------------
        MDXExpression.append("LASTPERIODS(");
        if ((searchDirection.equalsIgnoreCase("FORWARD")) && (nPeriods > 0)) {
            MDXExpression.append("-");
        }
        MDXExpression.append(nPeriods);
        MDXExpression.append(", ");
        MDXExpression.append(dateMember);
        MDXExpression.append(")");
        return MDXExpression.toString();
    }
}
