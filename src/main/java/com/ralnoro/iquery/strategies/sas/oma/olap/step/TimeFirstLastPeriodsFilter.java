package com.ralnoro.iquery.strategies.sas.oma.olap.step;

import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeFirstLastPeriodsFilter;

/**
 * This class handles the generation of the first last periods time filter step.
 */
@Deprecated
public class TimeFirstLastPeriodsFilter {

	/**
	 * Retrieve MDX expression for the Time Item First Last Period Range step.
	 * 
	 * @param step
	 *            Data item time first-last number of periods filter step.
	 * @return Text representation of the MDX Expression.
	 */
    public static String getMDXExpression(DataItemTimeFirstLastPeriodsFilter step) {
        StringBuffer MDXExpression = new StringBuffer();
        String levelName = step.getLevelName();
        int nPeriods = step.getnPeriods();
        String searchDirection = step.getSearchDirection();
        
        /*---------------------------------------------------------------------+
        |            The syntax for the MDX expression is:                     |
        |  FORWARD:  LASTPERIODS(-&P, OPENINGPERIOD(&level,                    |
        |                        &level.HIERARCHY.DEFAULTMEMBER))              |
        |  BACKWARD: LASTPERIODS(&P, CLOSINGPERIOD(&level,                     |
        |                        &level.HIERARCHY.DEFAULTMEMBER))              |
        +---------------------------------------------------------------------*/

        //----------------------------------------------------
        //  Search direction is forward and added periods to
        //  the opening period.
        //----------------------------------------------------
        MDXExpression.append("LASTPERIODS(");
        if ("FORWARD".equalsIgnoreCase(searchDirection)) {
            if (nPeriods > 0) {
                MDXExpression.append("-");
            }
            MDXExpression.append(nPeriods);
            MDXExpression.append(", ");
            MDXExpression.append("OPENINGPERIOD(");

        }
        //----------------------------------------------------
        //  Search direction is backward (or not given) and
        //  periods are counted back from the closing period.
        //----------------------------------------------------
        else {
            MDXExpression.append(nPeriods);
            MDXExpression.append(", ");
            MDXExpression.append("CLOSINGPERIOD(");
        }

        //----------------------------------------------------
        //  Add the level to the MDX expression
        //----------------------------------------------------
        MDXExpression.append(levelName);
        MDXExpression.append(", ");
        MDXExpression.append(levelName);
        MDXExpression.append(".HIERARCHY.DEFAULTMEMBER");
        MDXExpression.append(")");
        MDXExpression.append(")");
        return MDXExpression.toString();
    }
}
