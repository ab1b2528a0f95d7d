package com.ralnoro.iquery.strategies.sas.oma.relational;

import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FunctionCall;
import com.ralnoro.iquery.metadata.expr.relational.AbstractRelativeTimeValueExpression;
import com.ralnoro.iquery.metadata.serverprop.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps generated expression text to macro variables; expressions whose text is identical share one
 * variable.
 */
public class IndependentExpressionGeneration {

	private final ArrayList<ExpressionMacroMapping> mappings = new ArrayList<ExpressionMacroMapping>();

	private static final int COUNT_MAXIMUM = 99999; //The maximum macro counter value
	private static final int COUNT_NUMBER_OF_DIGITS = 5; //Keep the counter always padded to the same number of digits.
	/**
	 * Static, so every instance draws from one counter; names stay distinct across instances until
	 * the counter wraps.
	 */
	private static int _count = 0;

	public IndependentExpressionGeneration(){
		super();
	}

	/**
	 * Reuses the variable of any mapping with equal text, otherwise creates a new one, and returns
	 * its reference, e.g. &IQV00007 or "&IQV00007".
	 */
	public String addMapping( ExpressionInterface exp, String expValue ) {

        ExpressionMacroMapping expmap = null;

		//If this query code has already been mapped then reuse the
        //macro variable assigned to the mapping.
        if( (!isMapped(expValue)) ) {

        	//Create macro variables for the expressionValue.
            String variable = createVariable();

            //Now create a mapping object that tracks the variable and its expression.
            expmap = new ExpressionMacroMapping(exp,variable,expValue);

            //Save the mapping off in our collection.
            mappings.add(expmap);

        } else {

            //Update exsting mapping with this new expression.
            expmap = getMapping(expValue);
            // The mapping keeps its first variable; adding exp lets the object lookups below find
            // it too.
            expmap.addExpression(exp);

        }

        //Character expressions get the macro variable reference in quotes,
        //others get the plain macro variable reference.
        String returnValue = null;
        // Quoting follows the exp passed in this call, so one variable can be returned both quoted
        // and unquoted.
        if( isCharacterExpression(exp)) {
            returnValue = "\"&" + expmap.getVariable() + "\"";
        }else {
            returnValue = "&" + expmap.getVariable();
        }

        return returnValue;
	}
	
    
    /**
     * True only for expression type codes 3 and 11.
     */
    public boolean isCharacterExpression( ExpressionInterface exp ){
        boolean returnValue = false;
        //Expression types 3 and 11 are treated as character values.
        if( (exp.getExpressionType() == 3) ||
            (exp.getExpressionType() == 11) ){
            returnValue = true;
        }
        return returnValue;
    }	

    /**
     * Finds a mapping for the expression if one exists.
     * @param expValue
     * @return true if a mapping exists else false
     */
    private boolean isMapped( String expValue ) {
        boolean returnValue = false;
        //See if a mapping exists for this expression value
        for( ExpressionMacroMapping mapping : mappings ) {
            if( mapping.getExpressionValue().equals(expValue)){
                returnValue = true;
                break;
            }
        }
        return returnValue;
    }

    public boolean isMapped( ExpressionInterface expValue ) {
        boolean returnValue = false;
        //See if a mapping exists for this expression
        for( ExpressionMacroMapping mapping : mappings ) {
            if( mapping.containsExpression(expValue)){
                returnValue = true;
                break;
            }
        }
        return returnValue;
    }
    /**
     * Returns the first mapping, in insertion order, that holds this expression object, or null.
     */
    public ExpressionMacroMapping getMapping( ExpressionInterface expValue ) {
        ExpressionMacroMapping returnValue = null;
        //See if a mapping exists for this expression
        for( ExpressionMacroMapping mapping : mappings ) {
            if( mapping.containsExpression(expValue)){
                returnValue = mapping;
                break;
            }
        }
        return returnValue;
    }

    /**
     * Finds a mapping for an expression value if one exists.
     * @param expValue
     * @return the mapping if found else null
     */
    private ExpressionMacroMapping getMapping( String expValue ) {
        ExpressionMacroMapping returnValue = null;
        //See if a mapping exists for this expression value
        for( ExpressionMacroMapping mapping : mappings ) {
            if( mapping.getExpressionValue().equals(expValue)){
                returnValue = mapping;
                break;
            }
        }
        return returnValue;
    }

    /**
     * Builds "IQV" plus the counter padded to five digits, e.g. a count of 42 gives "IQV00042" and
     * 99999 gives "IQV99999".
     */
    private static String createVariable(){
		StringBuffer macroName = new StringBuffer(String.valueOf(_count));
		//Pad the length of the macro name.
		int iLength = macroName.length();
		// Inserts one leading zero per missing digit; a five-digit count gets none.
		for( int i=COUNT_NUMBER_OF_DIGITS ; i > iLength; i--){
			macroName.insert(0,"0");
		}
		//Prefixx the macro name.
		macroName.insert(0, "IQV");
		//Now set the next macro name to return.
		_count++;
		// Wraps to 0 after 99999, so names repeat after 100000 calls.
		if( _count > COUNT_MAXIMUM ) {
			_count = 0;
		}
		return macroName.toString();
	}

    /**
     * Returns the live list, so changes made by the caller affect this object.
     */
    public List<ExpressionMacroMapping> getMappings() {
        return mappings;
    }

    /**
     * QualifiedColumn is never replaceable, and neither is any expression whose resources include
     * a QualifiedColumn.
     */
    public boolean isReplaceable( ExpressionInterface exp ) {
        boolean returnValue = true;
        if( exp instanceof QualifiedColumn ) {
            returnValue = false;
        }
        else {
            //Should this test be in a parent class ReplaceableExpressionInterface
            if( exp instanceof AbstractRelativeTimeValueExpression ) {
                AbstractRelativeTimeValueExpression exp1 = (AbstractRelativeTimeValueExpression)exp;
                if( !isReplaceable( exp1.getShiftingFrom()) ) {
                    returnValue = false;
                }
            }
            else
            {
                // A function call qualifies only when its function is independently evaluatable
                // and every argument is itself replaceable.
                if( exp instanceof FunctionCall )
                    returnValue = isValidInputFunctionCall((FunctionCall)exp);
            }

            if(returnValue)
            {
                //If we get at least one item then it cannot be replaced.
                List<QualifiedColumn> resources = exp.getResources(QualifiedColumn.class, 65531);
                if( resources.size() > 0 ) {
                    returnValue = false;
                }
            }
        }
        return returnValue;
    }

    private boolean isValidInputFunctionCall(FunctionCall input)
    {
        boolean returnValue = true;
        Function call = input.getFunction();
        // A call with no Function object passes this check.
        if(call != null)
        {
            if (returnValue && !call.isIndependentlyEvaluatable())
                returnValue = false;
            if (returnValue)
                returnValue = isValidFunctionArguements(input);
        }
        return returnValue;
    }

    /**
     * Recurses through isReplaceable; an empty argument list returns true.
     */
    private boolean isValidFunctionArguements(FunctionCall input)
    {
        boolean returnValue = true;
        for (ExpressionInterface expr : input.getArguments())
        {
            assert(expr != null);
            if (!isReplaceable(expr))
            {
                returnValue = false;
                break;
            }
        }
        return returnValue;
    }

    /**
     * True only if '&' is the first character and the rest equals a mapped variable name, so a
     * quoted reference such as "&IQV00001" returns false.
     */
    public boolean isMappedTo(String returnSQL) {

        boolean returnValue = false;

        int amperIndx = returnSQL.indexOf('&');
        if( amperIndx == 0 ){

            //See if any of the mappings match this variable, then it is a valid macro variable
            for( ExpressionMacroMapping mapping : mappings ) {
                if( mapping.getVariable().equals(returnSQL.substring(1))){
                    returnValue = true;
                    break;
                }
            }

        }
        return returnValue;
    }

}
