package com.ralnoro.iquery.strategies.sas.oma.olap.step;

import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeRangeFilter;

/**
 * This class handles the generation of the date range step.
 */
@Deprecated
public class TimeRangeFilter {

	/**
	 * Retrieve MDX expression for a time range filter.
	 * 
	 * @param step
	 *            Data Item time date range filter step.
	 * @return Text representation of the MDX Expression.
	 */
    public static String getMDXExpression(DataItemTimeRangeFilter step) {
        
        StringBuffer MDXExpression = new StringBuffer();
        String startDate = step.getStartDateMember();
        String endDate = step.getEndDateMember();
        String level = step.getLevel();

        /*------------------------------------------------------------------+
        |          When the level is selected and both dates are null       |
        |               Select from the level all members                   |
        |                      &level.Members                               |
        +------------------------------------------------------------------*/
        if (level != null && endDate == null && startDate == null) {
            
            MDXExpression.append(level);
            MDXExpression.append(".Members");
            return MDXExpression.toString();
        }

        /*------------------------------------------------------------------+
        |         When the level and both dates are null there is           |
        |                      no expression                                |
        +------------------------------------------------------------------*/
        else if (level == null && endDate == null && startDate == null) {
            return null;
        }
        if (level == null) {
            level = (startDate != null ? startDate : endDate) + ".LEVEL";
        }

        /*-----------------------------------------------------------------+
        |              Case 1:                                             |
        |         Starting point is specified:                             |
        |   MDXExpression = ( startMember : ...)                           |
        +-----------------------------------------------------------------*/
        if (startDate != null) {
            MDXExpression.append("( ");
            MDXExpression.append(startDate);
        }

        /*-----------------------------------------------------------------+
        |               Case 2:                                            |
        |          Ending date Only                                        |
        |            MDXExpression = (openingperiod(&level)                |
        +-----------------------------------------------------------------*/
        else if (level != null && endDate != null && startDate == null) {
            MDXExpression.append("(");
            MDXExpression.append("OPENINGPERIOD(");
            MDXExpression.append(level);
            MDXExpression.append(",");
            MDXExpression.append(level);
            MDXExpression.append(".HIERARCHY.DEFAULTMEMBER)");
        }
        MDXExpression.append(" : ");
        if (endDate != null) {
            MDXExpression.append(endDate);
        }
        /*---------------------------------------------------------------------+
        |                  Case 3:  starting date only                         |
        |               MDXExpression = closingperiod(&level)                 |
        +---------------------------------------------------------------------*/
        else if (level != null && startDate != null && endDate == null) {
            MDXExpression.append("CLOSINGPERIOD(");
            MDXExpression.append(level);
            MDXExpression.append(",");
            MDXExpression.append(level);
            MDXExpression.append(".HIERARCHY.DEFAULTMEMBER)");
        }
        MDXExpression.append(")");
        return MDXExpression.toString();
    }
}
