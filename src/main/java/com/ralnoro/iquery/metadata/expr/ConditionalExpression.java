package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.impl.AbstractExpression;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A conditional expression (condition) is an expression that is used to filter data.
 *
 */
@SASScope("ALL")
@SubjectToChange
public abstract class ConditionalExpression extends AbstractExpression {
	
	
	/**
     * Event that's fired when the conditional 'negate' attribute changes (eg., NOT or != ...). The event id is
     * <code>EVENT_NEGATION_CHANGED</code>, and the event data is <code>null</code>.
     *
     */
	@SASScope("ALL")
    @SubjectToChange
    public static final String EVENT_NEGATION_CHANGED = "The negation attribute has changed";
	
	/**
	 * Starts unnegated. The V2 attribute reader and the V1 reader both also fall back to false
	 * when the attribute is absent.
	 */
	private boolean _negateThisExpression = false;
	
	
	/**
	 * Returns an indicator of operator negation
	 * 
	 * @return true if the operator is negated
	 */
	@SASScope("ALL")
	@SubjectToChange
	public boolean isNegated() {
		return _negateThisExpression;
	}

	/**
	 * Sets an indicator of expression negation for this expression.  For example, you could change the expression ('a' = 1) OR ('b' = 2") to ('a' != 1) OR ('b' = 2").
	 * @param isNegated true if the operator should be negated
	 */
	@SASScope("ALL")
	@SubjectToChange
	public void setIsNegated(boolean isNegated) {
		// The event fires only on an actual change, so setting the current value again notifies no
		// listeners.
		if (_negateThisExpression != isNegated) {
			_negateThisExpression = isNegated;
			fireChangeEvent(EVENT_NEGATION_CHANGED);
			}
	}
	/**
	 * Returns the expression's type
	 * 
	 * @return the type of this Expression
	 */
	@Override
	@SASScope("ALL")
	@SubjectToChange
	public int getExpressionType() {
		// Every condition has this fixed type. The value is also in VALID_EXPRESSION_TYPES, so one
		// condition is accepted as an operand of another.
		return 9;
	}
	//--------------------------------------------------------------------------------
	
	@SASScope
	protected ExpressionInterface singleReplaceResources(
			ExpressionInterface prevExpr, BusinessModelResource oldResource,
			BusinessModelResource newResource, BusinessModel model,
			boolean recursive) throws MetadataException {
		// The replacement may be a different object from prevExpr, so callers must store the
		// returned expression rather than keep prevExpr.
		ExpressionInterface newExpr = (ExpressionInterface) Utils
		.replaceResource(prevExpr, oldResource, newResource, model,
				recursive);
		// Runs once the replacement exists, so listening follows the new object instead of staying
		// on the one it replaced.
		moveListeningTo(prevExpr, newExpr);
		return newExpr;
	}
	
	@SASScope
	protected void singleReplaceResourcesInList(
			List<ExpressionInterface> resourceList, BusinessModelResource oldResource,
			BusinessModelResource newResource, BusinessModel model,
			boolean recursive) throws MetadataException {
		// Items are overwritten in place with set, which keeps the size unchanged, so the index
		// loop stays aligned. The list must therefore support set.
		for (int i=0;i< resourceList.size();++i) {
			Object item = resourceList.get(i);
			if (item instanceof ExpressionInterface) {
				ExpressionInterface expression = (ExpressionInterface)item;
				ExpressionInterface newExp = singleReplaceResources(expression, oldResource, newResource, model, recursive);
				resourceList.set(i, newExp);
			}
			else if (item instanceof DataItem) {
				DataItem da = (DataItem)item;
				ExpressionInterface daExpression = da.getExpression();
				ExpressionInterface newExp = singleReplaceResources(daExpression, oldResource, newResource, model, recursive);
				resourceList.set(i, newExp);
			}
		}
	}

	//------------------------------------------------------------------------------------
	// Hooks for usage-validation common code
	
	private static final int[] VALID_EXPRESSION_TYPES = new int[] {
		1,
		9,
		3,
		4,
		8,
		7,
		2,
		5,
		6
	};
	
	
	/**
	 * Returns a list containing the Expression types that are valid for usage in a condition
	 * @return an array of all valid expression types
	 */
	@SASScope
    protected int[] getValidExpressionTypes() {
		// Returns the shared static array itself, so callers must not modify it. Subclasses can
		// override this to narrow the accepted types, and hasValidExpressionType uses whatever is
		// returned.
		return VALID_EXPRESSION_TYPES;
	}
    /**
	 * Indicates whether the passed expression type is valid for usage in a
	 * Boolean expression context, i.e. as an operand to a conditional operator,
	 * such as AND, OR, >, <, etc.
	 * 
	 * @param exprType The expression type to be tested for validity
	 * @return true if and only if the passed type is valid in a Boolean expression
	 */
    @SASScope
	protected boolean hasValidExpressionType(int exprType) {
		boolean valid = false;
		final int[] validTypes = getValidExpressionTypes();
		
		// Linear scan that stops at the first match. An empty array accepts nothing.
		for (int i = 0; (i < validTypes.length) && !valid; ++i) {
			if (exprType == validTypes[i]) {
				valid = true;
			}
		}
		return valid;
	}
	
	/**
	 * Returns a {@link Reason} indicating that an expression referencing this expression or a portion of it is not valid
	 * because this expression is not defined with a valid expression type
	 * @param exprType the expression type
	 * @return the list of Reasons that the expression is not usable
	 */
	@SASScope
	protected List<Reason> getReasonsUseOfExpressionWithTypeUnusable(int exprType) {
        // At most one reason is produced. Both returned lists are immutable, so callers that
        // accumulate reasons must copy them into their own list.
        if (!hasValidExpressionType(exprType)) {
    		Reason reason = new Reason(this, 2,
    				                   31,
    				                   "Expression.ReferencesInvalidExpressionType.txt");
    		return Collections.singletonList(reason);
        } else {
        	return Collections.emptyList();  // check passed
        }
	}
	
	/**
	 * Return a {@link Reason} list describing why a specified expression is not usable
	 * 
	 * @param expr The expression to be tested
	 * @param msgidIfNull The msgid to be used if the expression is null
	 * @return a list with a single reason explaining the problem if the passed
	 * expression is unusable, else an empty list
	 */
	@SASScope
	protected List<Reason> getReasonsExprIsUnusableAsExpressionArg(ExpressionInterface expr,
			String msgidIfNull) {
		// Only null is rejected here. A non-null expression passes regardless of its type.
		if (expr == null) {
			Reason reason = new Reason(this, 2, 32,
					                   msgidIfNull);
			return Collections.singletonList(reason);
		} else{
			return Collections.emptyList();
		}
	}
	
	//-----------------------------------------------------------------------
	
	private static final boolean NOXML_NEGATE = false;
	
	/**
	 * Written under "negate", the name consumeAttributes reads back. The V1 reader uses "neg"
	 * instead, so the two formats use different attribute names.
	 */
	@Override
	@SASScope
	protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException {
		IQModelImplUtilities.setBooleanAttr(thisElement, "negate", _negateThisExpression, false);
	}
	
	
	
	@Override
	@SASScope
	public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException {
		// Superclass attributes are consumed first. A missing "negate" attribute yields
		// NOXML_NEGATE, that is false.
		super.consumeAttributes(attrsProvider);
		_negateThisExpression = attrsProvider.consumeBooleanAttr("negate", NOXML_NEGATE); 
	}
	
	
	//-----------------------------------------------------------------------

	
	@Override
	@SASScope
	protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException {
		_negateThisExpression = IQModelImplUtilities.getBooleanAttr(thisElement,
										 			                "neg",
										 			                false);
	}
}
