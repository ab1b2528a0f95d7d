/*
 * Models a condition on three subexpressions: the value being tested and a left and right bound.
 * Each setter moves change listening from the old subexpression to the new one and then fires its
 * own event. toString picks the printed form from which bounds are present: a BETWEEN range when
 * both or neither are set, and an equality test against the single bound otherwise.
 * writeDefinition, consumeRelatedObjects and readDefinitionV1 use the same three element names
 * ("WhatToCompare", "LeftExpr", "RightExpr"). clone deep-copies non-resource subexpressions and
 * shares resource ones.
 */
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.impl.Utils;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This class is a concrete implementation of the class {@link RelationalConditionalExpression}.
 * This expression can have one of two forms:
 * <ul>
 * <li>When both bounds (or neither) are set, resolve whether the value of "whatToCompare" is in
 * the range between the left expression and the right expression.
 * In other words, Left <= WhatToCompare <= Right
 * <li>When only one bound is set, resolve whether the value of "whatToCompare" is equal to that
 * bound.
 * </ul>
 */

@SASScope("ALL")
@SubjectToChange
public class SimpleConditionalExpression_Between extends RelationalConditionalExpression {

   /**
    * Event identifiers.
    */
   public static final String EVENT_WHAT_TO_COMPARE_CHANGED  = "What to compare changed";
   /**
    * Fired by setLeftExpression and setRightExpression; EVENT_WHAT_TO_COMPARE_CHANGED is fired by
    * setWhatToCompare.
    */
   public static final String EVENT_LEFT_EXPRESSION_CHANGED  = "Left expression changed";
   public static final String EVENT_RIGHT_EXPRESSION_CHANGED = "Right expression changed";
   
   
   /**
    * All three subexpressions start null, so a new instance reports itself unusable until a value
    * to compare and at least one bound are set.
    */
   public SimpleConditionalExpression_Between(  ) {
      super();
      _whatToCompare = null;
      _leftExpr = null;
      _rightExpr = null;
   }

   /**
    * @param expr The value to compare (the value in the middle).
    */
   public void setWhatToCompare(ExpressionInterface expr) {
      
      // The current field is passed as the old side, so this call must come before the field is
      // overwritten. There is no equality check, so setting the same expression again still fires
      // the event.
      moveListeningTo(_whatToCompare, expr);
      _whatToCompare = expr;
      fireChangeEvent(EVENT_WHAT_TO_COMPARE_CHANGED);
   }
   /**
    * @return The value to compare (the value in the middle).
    */
   public ExpressionInterface getWhatToCompare() {
      return _whatToCompare;
   }
   

   /**
    * @param expr The expression to compare (the value on the left.)
    */
   public void setLeftExpression(ExpressionInterface expr) {
      // Same pattern as setWhatToCompare: switch listening while the field still holds the old
      // bound, then assign, then notify.
      moveListeningTo(_leftExpr, expr);
      _leftExpr = expr;
      fireChangeEvent(EVENT_LEFT_EXPRESSION_CHANGED);      
   }
   
   /**
    * @return The expression to compare (the value on the left.) 
    */
   public ExpressionInterface getLeftExpression() {
      return _leftExpr;
   }
   
   /**
    * @param expr The expression to compare (the value on the right.)
    */
   public void setRightExpression(ExpressionInterface expr) {
      // Same ordering as the other setters: listening moves before the assignment so the previous
      // right bound is still known.
      moveListeningTo(_rightExpr, expr);
      _rightExpr = expr;
      fireChangeEvent(EVENT_RIGHT_EXPRESSION_CHANGED);
   }
   
   /**
    * @return The expression to compare (the value on the right.) 
    */
   public ExpressionInterface getRightExpression() {
      return _rightExpr;
   }
   
   
   
    
   /**
    *  ****************************************************
    *  Section: Resource Replacers
    *  ---------------
    *  ****************************************************     
    */

   /**
    * 
    * {@inheritDoc} All immediate resource fields are candidates.
    */
   @SASScope
   public void replaceResource( BusinessModelResource oldResource,
                                BusinessModelResource newResource,
                                BusinessModel model )
                          throws MetadataException{
      // Delegates with recursive set to true.
      replaceResource(oldResource, newResource, model, true);
   }
   
   /**
    * 
    * {@inheritDoc}  All immediate resource mutable fields are candidates.
    */
   @SASScope
   public void replaceResource( BusinessModelResource oldResource, 
                                BusinessModelResource newResource, 
                                BusinessModel model,
                                boolean recursive ) 
                         throws MetadataException {
      
      // Each field takes whatever singleReplaceResources returns, so a field not matching
      // oldResource is expected to come back as it was.
      _whatToCompare = singleReplaceResources(_whatToCompare,
                              oldResource, newResource, model, recursive);
      
      _leftExpr = singleReplaceResources(_leftExpr, oldResource, newResource, model, recursive);
      _rightExpr = singleReplaceResources(_rightExpr, oldResource, newResource, model, recursive);
         
      // A single definition-changed event is fired after all three fields are processed, whether
      // or not any of them changed.
      fireChangeEvent(EVENT_OBJECT_DEFINITION_CHANGED);
   }
 
   
   /**
    * 
    * {@inheritDoc}
    */
   @SASScope  
   public Object clone(  ) throws CloneNotSupportedException {
      // super.clone gives a shallow copy, so at this point the clone holds the same three
      // subexpression references as this object.
      SimpleConditionalExpression_Between clone= (SimpleConditionalExpression_Between) super.clone();
 
      // Resources stay shared and only other expressions are copied. The copy goes through the
      // setter so the clone listens to its own copy. A null bound is left as the shared null.
      if (!(_leftExpr instanceof BusinessModelResource) && _leftExpr != null) {
         clone.setLeftExpression((ExpressionInterface) _leftExpr.clone());
      }
      if (!(_rightExpr instanceof BusinessModelResource) && _rightExpr != null) {
         clone.setRightExpression((ExpressionInterface) _rightExpr.clone());
      }
      if (!(_whatToCompare instanceof BusinessModelResource) && _whatToCompare != null) {
         clone.setWhatToCompare((ExpressionInterface) _whatToCompare.clone());
      }
      return clone;
   }
   
    /**
    * 
    * {@inheritDoc}
    */
   @SASScope
   public String toString() {
      try {
         // This branch prints a range when both bounds are set or when neither is set; the unset
         // case still reaches getText with null bounds.
         if ((_leftExpr != null && _rightExpr != null)
               || (_leftExpr == null && _rightExpr == null)) {
            // In the range form, NOT is placed inside the parentheses, right after the compared
            // value, e.g. "(x NOT BETWEEN 1 AND 5)".
            return "("
                  + StringExpressionUtil.getInstance().getText(_whatToCompare)
                  + (isNegated() ? " NOT" : "")
                  + " BETWEEN "
                  + StringExpressionUtil.getInstance().getText(_leftExpr)
                  + " AND "
                  + StringExpressionUtil.getInstance().getText(_rightExpr)
                  + ")";
         } else {
            // Exactly one bound is set here. With a null left bound the right one is printed, e.g.
            // left null and right 10 gives "(x <eq> 10)", where <eq> is the text of COMPARE_EQ. In
            // this form NOT, if present, comes before the parentheses.
            if ( _leftExpr == null ) {
               return ((isNegated() ? " NOT " : "")
                     + "("
                     + StringExpressionUtil.getInstance().getText(_whatToCompare)
                     + " "
                     + Utils.toString(ComparisonOperator.COMPARE_EQ)
                     + " "
                     + StringExpressionUtil.getInstance().getText(_rightExpr)                     
                     + ")");
            } else {
               return((isNegated() ? " NOT " : "")
                     + "("
                     + StringExpressionUtil.getInstance().getText(_whatToCompare)
                     + " "
                     + Utils.toString(ComparisonOperator.COMPARE_EQ)
                     + " "               
                     + StringExpressionUtil.getInstance().getText(_leftExpr)
                     + ")");
            }
         }
      } catch (MetadataException e) {
      }  
      // Reached only when getText throws MetadataException, which is swallowed; the result is then
      // a single space.
      return " ";
   }
   
   /**
    * 
    * {@inheritDoc}<br>
    */
   @SASScope
   protected void accumulateReasonsItemItselfIsUnusable(List<Reason> outReasons) {
      super.accumulateReasonsItemItselfIsUnusable(outReasons);    
      
      // A missing value to compare is reported regardless of the bounds.
      nullSubexpressionNotAllowed(outReasons, _whatToCompare,
            "SimpleConditionalExpression_Between.HasEmptyWhatToCompareValue.txt");         
      
      // Only the case where both bounds are missing is reported. One missing bound is allowed
      // because toString then treats the condition as an equality test.
      if ( _leftExpr == null
               &&
           _rightExpr == null )
      {
         outReasons.add(new Reason(
                                 this, 
                                 2, 
                                 32,
                                 "SimpleConditionalExpression_Between.RangeNotSpecified.txt" ));        
      }
   }   

    /**
    * 
    * {@inheritDoc} 
   */
   @SASScope
   protected void accumulateReasonsPromptsAreUnusable(List<Reason> outReasons) {      
     // validateForPrompt has an empty body, so these calls currently add no reasons.
     validateForPrompt(_whatToCompare, outReasons);
     validateForPrompt(_leftExpr, outReasons);
     validateForPrompt(_rightExpr, outReasons);
    }
   
 
   // Currently adds no reasons for any subexpression.
   private void validateForPrompt( ExpressionInterface expression, List<Reason> outReasons ) {
   }
   
    
   /**
    * 
    * {@inheritDoc} 
    */
   @SASScope
   protected String getDefinitionElementName() {
      // Element name under which this expression's definition is written.
      return "Between";
   }


   @SASScope
   protected void writeDefinition( Element thisElement,
                                   WritingContext writingContext )
                             throws MetadataException {
      // The base class writes its part first. The three names used here must match the ones
      // consumeRelatedObjects reads back.
      super.writeDefinition(thisElement, writingContext);
      
      writeRelatedObject(_whatToCompare, thisElement, writingContext, "WhatToCompare");
      writeRelatedObject(_leftExpr, thisElement, writingContext, "LeftExpr");
      writeRelatedObject(_rightExpr, thisElement, writingContext, "RightExpr");
   }

   
   @SASScope
   public void consumeRelatedObjects( RelatedObjectListsHolder riHolder ) throws SAXException {
      super.consumeRelatedObjects( riHolder );
      // Keys must match those used in writeDefinition. The fields are assigned directly, so no
      // listeners are added and no events are fired.
      _whatToCompare = (ExpressionInterface) riHolder.consumeObject("WhatToCompare");
      _leftExpr = (ExpressionInterface) riHolder.consumeObject("LeftExpr");
      _rightExpr = (ExpressionInterface) riHolder.consumeObject("RightExpr");
    
   }

   /**
    * Restricts what readDefinitionV1 accepts under each sub-element to ExpressionInterface
    * instances.
    */
   private static final Class<?>[] VALID_EXPRESSIONS = { ExpressionInterface.class };

   @SASScope
   protected void readDefinitionV1( Element thisElement, ReadingContext readingContext )
                             throws MetadataException {
      
      // The V1 reader uses the same sub-element names as the current format for all three
      // subexpressions.
      super.readDefinitionV1(thisElement, readingContext);
      
      _whatToCompare = (ExpressionInterface) v1_readItemUnderSubelement(
                                thisElement, readingContext, "WhatToCompare", VALID_EXPRESSIONS);
      
      _leftExpr = (ExpressionInterface) v1_readItemUnderSubelement(
                                thisElement, readingContext, "LeftExpr", VALID_EXPRESSIONS);
      
      _rightExpr = (ExpressionInterface) v1_readItemUnderSubelement(
                                thisElement, readingContext, "RightExpr", VALID_EXPRESSIONS);  
      
   }
      
    
   @SASScope
   protected void accumulateDirectlyReferencedItemsInDownwardDefinition(
                          List<? super ModelItem> intoCollection) {
      // Each field is added even when it is null, so the collection can receive null entries.
      intoCollection.add(_leftExpr);
      intoCollection.add(_rightExpr);
      intoCollection.add(_whatToCompare);
   }

   @SASScope
   protected void replaceDirectReferences(Object oldObject, Object newObject) {
      // Each of the three references is swapped independently, so an object used in several
      // positions is replaced in all of them.
      _leftExpr  = replace(_leftExpr, oldObject, newObject);
      _rightExpr = replace(_rightExpr, oldObject, newObject);
      _whatToCompare = replace(_whatToCompare, oldObject, newObject);
    }

   
   
   /**
    *  ****************************************************
    *  Section: Fields
    *  ---------------
    *  ****************************************************     
    */
   
   /**
    * The thing to compare (the value inside the range.)
    */
   private ExpressionInterface _whatToCompare;

   /**
    * The expression to compare (the lower bound of the range.)
    */
   private ExpressionInterface _leftExpr;

   /**
    * The expression to compare (the upper bound of the range.)
    */
   private ExpressionInterface _rightExpr;
   
}
