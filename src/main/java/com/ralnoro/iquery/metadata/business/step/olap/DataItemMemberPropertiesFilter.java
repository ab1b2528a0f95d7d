/*
 * Models an OLAP filter step that compares a named member property against a list of right-hand
 * non-calculated value expressions using a comparison operator. The setters fire change events;
 * setOperator rejects null, while the property name is stored unchecked. writeDefinition writes
 * the operator, the property name and the "RightExprs" list, which consumeAttributes and
 * consumeRelatedObjects read back. readDefinitionV1 loads the older layout from its own attribute
 * and subelement names. The filter reports itself unusable while the right-hand list is empty.
 */
package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.NonCalculatedValue;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Implements a filter step that generates a filter against a value of a 
 * data item value
 * <p>
 * Classes using this one should be prepared for subtle changes in the review
 * and could not use it any more if it is the case.
 */

@SASScope("ALL")
@SubjectToChange
public class DataItemMemberPropertiesFilter extends BaseFilter implements BusinessModelResourceReferencer
{

   /**
    * Passed to fireChangeEvent by the matching setter.
    */
   public static final String EVENT_MEMBER_PROPERTY_NAME_CHANGED = "Member property name changed";  //$NON-NLS-1$
   public static final String EVENT_RIGHT_EXPRESSION_CHANGED = "Right expression changed"; //$NON-NLS-1$
   public static final String EVENT_COMPARISON_OPERATOR_CHANGED = "Comparison operator changed"; //$NON-NLS-1$
        
    /**
     * Stored without validation; null after the no-argument constructor until a setter or reader
     * assigns it.
     */
    private String _memberPropertyName;

    /**
     * Null after the no-argument constructor until setOperator or a reader sets it.
     */
    private ComparisonOperator _operator;
    
    /**
     * Kept non-null and refilled in place by setters and readers; only clone assigns a new list.
     */
    @Nonnull
    private List<NonCalculatedValue> _rightExpressionList = new ArrayList<NonCalculatedValue>();
    
    private final static Logger _logger = Logger.getLogger(DataItemMemberPropertiesFilter.class);
 
    /**
     * Constructor
     */
    public DataItemMemberPropertiesFilter() {}
    
    /**
     * The right-hand value is turned into text with toString and wrapped as a single string
     * expression of type 3; a null value leaves the list empty, so the filter reports itself
     * unusable.
     */
    public DataItemMemberPropertiesFilter(@Nonnull String memberPropertyName,  @Nonnull ComparisonOperator operator, @Nonnull Object rightExpressionValue) {
       setMemberPropertyName(memberPropertyName);
       // setOperator runs after the name is set and its event fired, so a null operator throws
       // with the name already assigned.
       setOperator(operator);
       if ( rightExpressionValue != null ){
          StringExpression valueExpression = new StringExpression();
          valueExpression.setText(rightExpressionValue.toString());
          valueExpression.setExpressionType(3);
          setRightExpression(Collections.singletonList(valueExpression));
       }
    }

    /**
     * @param nameOfProperty
     */
    public void setMemberPropertyName(String nameOfProperty) {
       this._memberPropertyName = nameOfProperty;
       fireChangeEvent(EVENT_MEMBER_PROPERTY_NAME_CHANGED);
    }
 
    /**
     * @param nameOfProperty
     */
    public void setMemberPropertyNameExpression(String nameOfProperty)
    {
       // An alias that stores the text as given, with no expression parsing.
       setMemberPropertyName(nameOfProperty);
    }
    
    public String getMemberPropertyName() {
       return _memberPropertyName;
    }

     public String getmemberPropertyNameExpression()
     {
        // An alias for getMemberPropertyName.
        return getMemberPropertyName();
     }
    
    /**
     * Method to set the comparison operator.
     * 
     * @param operator
     */
    public void setOperator(ComparisonOperator operator)
    {
       // Null is logged and rejected, so an operator set through this method is never null.
       if (operator == null ) {
          final MessageFormatter errorMsg = IQModelImplUtilities.getMessageFormatter("DataItemMemberPropertiesFilterBadOperator.txt"); //$NON-NLS-1$                   
          _logger.error(errorMsg);
          throw new IQueryServicesIllegalArgumentException(errorMsg);
       }
       _operator = operator;
       // Fires even when the same operator is set again.
       fireChangeEvent(EVENT_COMPARISON_OPERATOR_CHANGED);
    }

    /**
     * Method to get the comparison operator.
     * 
     * @return the comparison operator
     */
    public ComparisonOperator getOperator()
    {
       return _operator;
    }
    
    /** 
     * set this Expression's value 
     * 
     * @param expressionList - a list of expressions.
     */
    public void setRightExpression(List<? extends NonCalculatedValue> expressionList) {
         // Null is treated as an empty list, which makes the filter report itself unusable.
         if ( expressionList == null ) {
             expressionList = Collections.emptyList();
          }

          // validate the list
          for ( Object o: expressionList ) {
             // Every element is checked before the list is touched, so a bad element, null
             // included, leaves the old expressions in place.
             if ( !(o instanceof NonCalculatedValue ) ) {    // null is not allowed
                final Object [] msgArgs = new Object [] { 
                   o == null ? "null" : o.getClass().getName(),  //$NON-NLS-1$
                   NonCalculatedValue.class.getName() };
                throw new IQueryServicesIllegalArgumentException(IQModelImplUtilities.getMessageFormatter("IQModelImplUtilities.ImproperObjTypeSpecified.fmt.txt", msgArgs)); //$NON-NLS-1$
             }
          }
          
          // Refilled in place; the caller's list is copied, not kept.
          this._rightExpressionList.clear();
          this._rightExpressionList.addAll(expressionList);

          fireChangeEvent(EVENT_RIGHT_EXPRESSION_CHANGED); //broadcast an event
    }

    /**
     * Answer with a list of this Filter's expressions. Note that the
     * list is a copy.
     * 
     * @return a list of expressions
     */    
    public List<NonCalculatedValue> getRightExpression(){
         return new ArrayList<NonCalculatedValue>(this._rightExpressionList);
    }
   

    @Override
    @SASScope
    protected void accumulateReasonsItemItselfIsUnusable(@Nonnull List<Reason> reasons) {
      super.accumulateReasonsItemItselfIsUnusable(reasons);

      // Adds the reason whenever the right-hand list is empty, for example after the no-argument
      // constructor or a null right value.
      if ( _rightExpressionList==null || _rightExpressionList.size()==0) {
         reasons.add(   
            new Reason(this, 2, 
                  95, 
                  "DataItemMemberPropertiesFilterEmptyRight.txt")); //$NON-NLS-1$
      }

    }

    /** @see com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer#replaceResource(com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModel) */
    @Override
    @SASScope
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource,
       BusinessModel model) throws MetadataException {
        replaceResource(oldResource, newResource, model, true);
    }

    /** @see com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer#replaceResource(com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModel, boolean ) */
    @Override
    @SASScope
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource,
          BusinessModel model, boolean recursive) throws MetadataException
    {
       // Each right expression is replaced in place by the result of singleReplaceResources, which
       // must be a NonCalculatedValue for the cast to succeed; no change event fires.
       ListIterator<NonCalculatedValue> rightIterator = _rightExpressionList.listIterator();
       while (rightIterator.hasNext()) {
          final ExpressionInterface newExp = singleReplaceResources((ExpressionInterface)rightIterator.next(), oldResource, newResource, model, recursive);
          rightIterator.set((NonCalculatedValue)newExp);
       }         

    }
    
    @Override
    @SASScope
    protected String getDefinitionElementName() {
        return "DataItemMemberPropertiesFilter"; //$NON-NLS-1$
    }

    @Override
    @SASScope
    protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException {
        super.writeDefinition(thisElement, writingContext); // do the usual tasks first
        // These attribute names and the RightExprs key must match the ones read in
        // consumeAttributes and consumeRelatedObjects.
        IQModelImplUtilities.setEnumAttr(thisElement, "operator", _operator); //$NON-NLS-1$
        IQModelImplUtilities.setAttr(thisElement, "memberPropertyName", _memberPropertyName ); //$NON-NLS-1$
        writeRelatedObjects(_rightExpressionList, thisElement, writingContext, "RightExprs"); //$NON-NLS-1$
    }
    
    @Override
    @SASScope
    public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException {
        super.consumeAttributes(attrsProvider);
        // Fields are set directly, so loading fires no change events; the default passed for a
        // missing operator attribute is null.
        _operator = ComparisonOperator.consumeValue(attrsProvider, "operator", null); //$NON-NLS-1$
        _memberPropertyName = attrsProvider.consumeAttr("memberPropertyName");//$NON-NLS-1$        
    }
    
    @Override
    @SASScope
    public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException {
        super.consumeRelatedObjects(riHolder);
        _rightExpressionList.clear();
        _rightExpressionList.addAll(riHolder.consumeObjects("RightExprs", NonCalculatedValue.class)); //$NON-NLS-1$
    }


    @Override
    @SASScope
    protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException {
       super.readDefinitionV1(thisElement, readingContext);
       _operator = ComparisonOperator.fromPersistentForm(IQModelImplUtilities.getAttr(thisElement, "operator")); //$NON-NLS-1$
       _memberPropertyName = IQModelImplUtilities.getAttr(thisElement, "memberPropertyName"); //$NON-NLS-1$
       // The V1 layout keeps the right expressions under RightFilterExprList instead of
       // RightExprs.
       _rightExpressionList.clear();
       _rightExpressionList
             .addAll(v1_readItemListUnderSubelement(thisElement, readingContext, "RightFilterExprList", //$NON-NLS-1$
                   VALID_TYPES_NONCALCULATED_VALUE));
    }

    @Override
    @SASScope
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List intoList) {
       // Adds the right expressions themselves, not copies, as direct references.
       intoList.addAll(_rightExpressionList);
    }
    
    @Override
    @SASScope
    protected void replaceDirectReferences(Object oldObject, Object newObject) {
       for( ListIterator<NonCalculatedValue> rightExpressionIterator = _rightExpressionList.listIterator(); rightExpressionIterator.hasNext(); )  {
          NonCalculatedValue ncv = rightExpressionIterator.next(); 
          // Matches by identity rather than equals, and replaces every occurrence.
          if ( ncv == oldObject ) {
             rightExpressionIterator.set((NonCalculatedValue)newObject);
          }
       }
    }
    
    /** @see java.lang.Object#clone() */
    @Override
    @SASScope
    public Object clone() throws CloneNotSupportedException {
       final DataItemMemberPropertiesFilter clone = (DataItemMemberPropertiesFilter) super.clone();
       // super.clone leaves the clone sharing this list, so a fresh list must be in place before
       // setRightExpression clears it, or the original's expressions would be wiped.
       clone._rightExpressionList = new ArrayList<NonCalculatedValue>(this._rightExpressionList.size());
       // The right expressions are cloned, while the property name and operator are not reassigned
       // here.
       clone.setRightExpression(cloneReferencedExpressionList(this._rightExpressionList));
       return clone;
    }

    @Override
    @SASScope
    public String toString(Locale locale) {
       // The right list is formatted in short list style after the action type, the property name
       // and the operator.
       final MessageFormatter message = IQModelImplUtilities.getMessageFormatter("DataItemMemberPropertiesFilter.toString.fmt.txt",   //$NON-NLS-1$
             actionTypeMessageFormatter(), 
             _memberPropertyName, 
             _operator, 
             new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_SHORT, _rightExpressionList == null ? null : _rightExpressionList.toArray()));
       return message.getMessage(locale);
    }
    
    
}
