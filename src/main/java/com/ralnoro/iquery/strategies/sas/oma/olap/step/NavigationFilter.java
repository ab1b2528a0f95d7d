package com.ralnoro.iquery.strategies.sas.oma.olap.step;

import com.ralnoro.iquery.metadata.business.step.olap.DataItemNavigationFilter;

/**
 * This class handles the generation of Navigation steps.
 */
@Deprecated
public class NavigationFilter {

	/**
	 * Retrieve MDX expression for passed business step.
	 * 
	 * @param currentExpression
	 *            Current MDX Expression which this step is being applied to.
	 * @param step
	 *            Business step to be evaluated.
	 * @return Text representation of the MDX Expression.
	 */
    public static String getMDXExpression(String currentExpression, DataItemNavigationFilter step) {
        
        String packageName = "com.ralnoro.iquery.generation.step.olap";
        StringBuffer MDXExpression = new StringBuffer();
        int navigationFilterType = step.getNavigationFilterType();

        /*
         * Nearly every branch of the navigationOperator needs the name of the
         * navigation, so this information is retrieved immediately.
         */
        String navigationName = step.getNavigationName();
        
        // Handle the different navigationOperator options.
        switch (navigationFilterType) {
            
            // handle the parent navigation function.
            case 0 :
                MDXExpression.append(navigationName);
                MDXExpression.append(".PARENT");
                break;
            case 1 :
                MDXExpression.append("ANCESTORS(");
                MDXExpression.append(navigationName);
                
                // Add the level parameter to the function.
                // The syntax is: ANCESTORS(&expression,&level).
                MDXExpression.append(", ");
                MDXExpression.append(step.getLevelName());
                MDXExpression.append(")");
                break;
            case 2 :
                MDXExpression.append("DESCENDANTS(");
                MDXExpression.append(navigationName);
                
                // Add the level parameter to the function.
                // The syntax is: DESCENDANTS(&expression,&level).
                MDXExpression.append(", ");
                MDXExpression.append(step.getLevelName());
                MDXExpression.append(")");
                break;
            case 3 :
                MDXExpression.append(navigationName);
                MDXExpression.append(".SIBLINGS");
                break;
            case 4 :
                MDXExpression.append(navigationName);
                MDXExpression.append(".CHILDREN");
                break;
            case 5 :
            case 6 :
            case 7 :
                MDXExpression.append(navigationName);
                
                String level = step.getLevelName();
                if (level != null)
                {
                  //search for the first quote; every quote from there on is escaped.
                  int locationOfQuoteLL = level.indexOf("'");
                  if (locationOfQuoteLL > -1)
                  {
                    //replace this instance with escaped quotes
                    String first = level.substring(0, locationOfQuoteLL);
                    String second = level.substring(locationOfQuoteLL+1).replace("'", "''");               
                                    
                    StringBuffer newQuotedString = new StringBuffer();
                    newQuotedString.append(first);
                    newQuotedString.append("'");
                    newQuotedString.append("'");
                    newQuotedString.append(second);                     
                    level = newQuotedString.toString();
                  }
                }
                
                // If it was not specified which level or which members to use, do not add any more
                // information
                // and return the statement just containing the default member information.
                // The syntax for the case of members is: &expression.MEMBERS.
                // The syntax for the case of levels is: &expression.&levelName.MEMBERS.
                if (level == null) {
                    MDXExpression.append(".MEMBERS");
                }
                else {
                    MDXExpression.append(".");
                    MDXExpression.append(level);
                    MDXExpression.append(".MEMBERS");
                }
                break;
            case 8 :
                MDXExpression.append(navigationName);
                MDXExpression.append(".PARENT.LEVEL.MEMBERS");
                break;

            // Any other navigationOperator leaves the current expression unchanged.
            default:
                MDXExpression.append(currentExpression);
        }
        return MDXExpression.toString();
    }
}
