package com.ralnoro.iquery.strategies.sas.oma.olap.step;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.Iterator;
import java.util.List;

/**
 * This class handles the generation of the data item member filter step.
 */
@Deprecated
public class MemberFilter {

    /**
     * Get the MDX Expression for the passed business step. This method assumes
     * that the member names of the passed business step are string expressions.
     * 
     * @param currentExpression 
     * 			Current MDX Expression which this step is being applied to.
     * @param step
     * 			Business Step to be evaluated.
     * @return
     * 			Text representation of the MDX Expression.
     * 
     * @throws GenerationException
     * 			Error occured during step generation or expression generation.
     */
    public static String getMDXExpression(String currentExpression, DataItemMemberFilter step)
        throws GenerationException {
        try {
            StringBuffer MDXExpression = new StringBuffer();
            boolean isNegate = step.isNegated();
            
            /* If the NOT option is turned on, an EXCEPT statement will be appended
             * onto the MDX statement. The syntax is: EXCEPT(&cube, members).
             * The currentExpression is typically the name of the cube. 
             */
            if (isNegate) {
                MDXExpression.append("EXCEPT(");
                MDXExpression.append(currentExpression);
                MDXExpression.append(",");
            }

            List memberNames = step.getMemberNames();
            
            // handle case where user has not assigned any memberNames
            if (memberNames.size() == 0) {
            	MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter("MemberFilterNoMembers.txt");
            	throw new GenerationException(mft);
            }
            
            
            
            /*
             * Handle the memberOperator selection. Since all of the members have
             * to be added inside of curly braces, the opening curly brace is added
             * here.
             */
            int memberFilterType = step.getMemberFilterType();
            switch (memberFilterType) {
                case 0 :
                    MDXExpression.append("{");
                    
                    /*
                     * Loop over all of the memberNames and process two things: 1.
                     * Add a comma in between each member name. 2. Add a space in
                     * between each member name.
                     */
                    Iterator iterator = memberNames.iterator();
                    while (iterator.hasNext()) {
                        StringExpression memberName = (StringExpression) iterator.next();
                        MDXExpression.append(memberName.getText());
                        
                        // add a comma and space if this is not the last memberName.
                        if (iterator.hasNext()) {
                            MDXExpression.append(", ");
                        }
                    }
                    MDXExpression.append("}");
                    break;
                case 1 :

                    // If a range was selected, append the members in the following
                    // format: {&firstLevel:&lastLevel}.
                    MDXExpression.append("{");
                    if (memberNames.size() == 1) {
                        StringExpression memberName = (StringExpression) memberNames.get(0);
                        MDXExpression.append(memberName.getText());
                        MDXExpression.append(":");
                        MDXExpression.append(memberName.getText());
                        MDXExpression.append(".LASTSIBLING");
                    }
                    else if (memberNames.size() > 1) {
                        StringExpression memberName = (StringExpression) memberNames.get(0);
                        MDXExpression.append(memberName.getText());
                        MDXExpression.append(":");
                        memberName = (StringExpression) memberNames.get(1);
                        MDXExpression.append(memberName.getText());
                    }
                    MDXExpression.append("}");
                    break;
            }

            // If the NOT option was selected, close the EXCEPT with a parenthesis.
            if (isNegate) {
                MDXExpression.append(")");
            }
            return MDXExpression.toString();
        }
        catch (MetadataException ex) {
            throw new GenerationException(ex);
        }
    }
    
    private static String getMemberText(DataSelection dataSelection, ExpressionInterface theExpression)
        throws GenerationException, MetadataException {
        if (theExpression instanceof ConstantExpression) {
            return String.valueOf(((ConstantExpression) theExpression).getValue());
        }
        if (theExpression instanceof Prompt) {
            PromptValuesInterface promptValues = dataSelection.getPromptValues();
            PromptDefinitionInterface promptDef = ((Prompt) theExpression).getPromptDefinition();
            StringBuffer promptValueBuffer = new StringBuffer();
            try {
                List pvalues = promptValues.getPromptValueAsList(promptDef);
                if (pvalues != null && !pvalues.isEmpty()) {
                    Iterator pvit = pvalues.iterator();
                    while (pvit.hasNext()) {
                        promptValueBuffer.append((String) pvit.next());
                        if (pvit.hasNext())
                            promptValueBuffer.append(", ");
                    }
                }
            }
            catch (PromptValueNotFoundException e) {
                throw new GenerationException(e);
            }
            return promptValueBuffer.toString();
        }
        return String.valueOf(((StringExpression) theExpression).getText());
    }

    /**
     * Generate the MDX Expression for a DataItemMemberFilter.  In this case
     * its possible to have an expression as the value of the member filter.
     * 
     * @param dataSelection
     *            DataSelection that the DataItemMemberFilter step is a part of.
     * @param currentExpression
     *            Current MDX Expression which this step is being applied to.
     * @param step
     *            Business step to be evaluated.
     * @return Text representation of the MDX Expression.
     */
    public static String getMDXExpression(DataSelection dataSelection, String currentExpression, DataItemMemberFilter step)
        throws GenerationException {
        try {
            StringBuffer MDXExpression = new StringBuffer();
            
            // get the memberNames
            List memberNames = step.getMemberNames();
            boolean isNegate = step.isNegated();

            // If the NOT option is turned on, an EXCEPT statement will be
            // appended onto the MDX statement. The syntax is:
            // EXCEPT(&cube, members). The currentExpression is typically the name of
            // the cube
            if (isNegate) {
                MDXExpression.append("EXCEPT(");
                MDXExpression.append(currentExpression);
                MDXExpression.append(",");
            }

            /*
             * Handle the memberOperator selection. Since all of the members have
             * to be added inside of curly braces, the opening curly brace is added
             * here.
             */
            int memberFilterType = step.getMemberFilterType();
            switch (memberFilterType) {
                case 0 :
                    MDXExpression.append("{");
                    
                    // If a list of members was selected.
                    /*
                     * Loop over all of the memberNames and process two things: 1.
                     * Add a comma in between each member name. 2. Add a space in
                     * between each member name.
                     */
                    Iterator iterator = memberNames.iterator();
                    while (iterator.hasNext()) {
                        ExpressionInterface theExpression = (ExpressionInterface) iterator.next();
                        if (theExpression instanceof StringExpression)
                        {
                          StringExpression memberName = (StringExpression) theExpression;
                          MDXExpression.append(memberName.getText());                
                        } else if (theExpression instanceof ConstantExpression)
                        {
                          ConstantExpression memberName = (ConstantExpression) theExpression;
                          MDXExpression.append(memberName.getValue());                                        
                        } else if (theExpression instanceof Prompt)
                        {
                          PromptValuesInterface promptValues = dataSelection.getPromptValues();
                          PromptDefinitionInterface promptDef = ((Prompt)theExpression).getPromptDefinition();
                          StringBuffer promptValueBuffer = new StringBuffer();

                          try
                          {
                              List pvalues = promptValues.getPromptValueAsList(promptDef);
                              if (pvalues != null && !pvalues.isEmpty()) 
                              {
                                  Iterator pvit = pvalues.iterator();
                                  while (pvit.hasNext()) 
                                  {
                                      promptValueBuffer.append((String)pvit.next());
                                      // add a comma and space if this is not the last prompt value.
                                      if (pvit.hasNext())
                                          promptValueBuffer.append(", ");
                                  }
                              }
                          }
                          catch (PromptValueNotFoundException e)
                          {
                            throw new GenerationException(e);
                          }
                          MDXExpression.append(promptValueBuffer);
                        }
                        // add a comma and space if this is not the last memberName.
                        if (iterator.hasNext()) {
                            MDXExpression.append(", ");
                        }
                    }
                    MDXExpression.append("}");
                    break;
                case 1 :
                    // handle the between members case
                    // If a range was selected, append the members in the following
                    // format: {&firstLevel:&lastLevel}.
                    MDXExpression.append("{");
                    if (memberNames.size() == 1) {
                        String memberName = getMemberText(dataSelection, (ExpressionInterface) memberNames.get(0));
                        MDXExpression.append(memberName);
                        MDXExpression.append(":");
                        MDXExpression.append(memberName);
                        MDXExpression.append(".LASTSIBLING");
                    }
                    else if (memberNames.size() > 1) {
                        String memberName = getMemberText(dataSelection, (ExpressionInterface) memberNames.get(0));
                        MDXExpression.append(memberName);
                        MDXExpression.append(":");
                        memberName = getMemberText(dataSelection, (ExpressionInterface) memberNames.get(1));
                        MDXExpression.append(memberName);
                    }
                    MDXExpression.append("}");
                    break;
            }

            // If the NOT option was selected, close the EXCEPT with a parenthesis.
            if (isNegate) {
                MDXExpression.append(")");
            }
            return MDXExpression.toString();
        }
        catch (MetadataException ex) {
            throw new GenerationException(ex);
        }
    }    

}
