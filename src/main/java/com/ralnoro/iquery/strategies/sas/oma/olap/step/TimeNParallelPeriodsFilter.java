package com.ralnoro.iquery.strategies.sas.oma.olap.step;

import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeNParallelPeriodsFilter;

/**
 * This class handles the generation of the Time N Parallel Periods filter step.
 */
@Deprecated
public class TimeNParallelPeriodsFilter {

	/**
	 * Retrieve MDX expression for the Time N Parallel Periods filter step.
	 * 
	 * @param step
	 *            Time N Parallel Periods step that is the subclass of Business
	 *            Step.
	 * @return Text representation of the MDX Expression.
	 */
    public static String getMDXExpression(DataItemTimeNParallelPeriodsFilter step) {
        //-------------------------------------------------------------------+
        //                          Get MDX specific parameters              |
        //-------------------------------------------------------------------+

        StringBuffer MDXExpression = new StringBuffer();
        String dateMember = step.getDateMember();
        String levelName = step.getLevelName();
        int nPeriods = step.getnPeriods();
        String searchDirection = step.getSearchDirection();

        //----------------------------------------------------
        //  FORWARD: start with the date member, followed by
        //           the parallel periods after it. Each of the
        //           members are separate members in the set
        //----------------------------------------------------
        MDXExpression.append("{");
        if (searchDirection.equalsIgnoreCase("FORWARD")) {
            int pctr = 1;
            MDXExpression.append(dateMember);
            if (nPeriods != 0) {
                MDXExpression.append(", ");
            }
            for (; pctr <= Math.abs(nPeriods); pctr++) {
                if (pctr > 1) {
                    MDXExpression.append(", ");
                }
                MDXExpression.append("PARALLELPERIOD(");
                MDXExpression.append(levelName);
                MDXExpression.append(", ");
                if (nPeriods > 0) {
                    MDXExpression.append("-");
                }
                MDXExpression.append(pctr);
                MDXExpression.append(", ");
                MDXExpression.append(dateMember);
                MDXExpression.append(")");
            }

        }
        //----------------------------------------------------
        //  BACKWARD: place the items before the 
        //            date member. Each of the members are 
        //            separate members in the set
        //----------------------------------------------------
        else if (searchDirection.equalsIgnoreCase("BACKWARD")) {
            int pctr = nPeriods;
            for (; pctr > 0; pctr--) {
                MDXExpression.append("PARALLELPERIOD(");
                MDXExpression.append(levelName);
                MDXExpression.append(", ");
                MDXExpression.append(pctr);
                MDXExpression.append(", ");
                MDXExpression.append(dateMember);
                MDXExpression.append("), ");
            }
            //----------------------------------------------------
            //   Always include the starting date member
            //----------------------------------------------------
            MDXExpression.append(dateMember);
        }
        MDXExpression.append("}");
        return MDXExpression.toString();
    }
}
