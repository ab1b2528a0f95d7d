/*
 * Models an IN condition: one value to compare and an ordered list of comparison expressions.
 * setComparisonList stores a validated copy into the list instance the object already holds,
 * moving listeners from the old entries to the new ones. getComparisonList returns copies, so the
 * internal list changes only through this class. Resource replacement and reference replacement
 * update list entries in place by index, so positions are kept. writeDefinition and
 * consumeRelatedObjects use the "WhatToCompare" and "ComparisonList" element names. clone gives
 * the clone its own list before filling it with copies of the non-resource entries.
 */
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ExpressionUtil;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This class is a concrete implementation of the class {@link RelationalConditionalExpression}.
 * This expression resolves whether the value of "whatToCompare" is contained in a list of
 * comparison expressions.
 */

@SASScope("ALL")
@SubjectToChange
public class SimpleConditionalExpression_In extends RelationalConditionalExpression
                                            implements BusinessModelResourceReferencer {

   /**
    * Event identifiers.
    */
   public static final String EVENT_WHAT_TO_COMPARE_CHANGED = "What to compare changed";
   /**
    * Fired by setComparisonList; EVENT_WHAT_TO_COMPARE_CHANGED is fired by setWhatToCompare.
    */
   public static final String EVENT_COMPARISON_LIST_CHANGED = "Comparison list changed";
   
   
   /**
    * The comparison list comes from its field initializer as an empty list, and the value to
    * compare starts null.
    */
   public SimpleConditionalExpression_In(  ) {
      super();
   }

   /**
    * @param expr The value to compare.
    */
   public void setWhatToCompare(ExpressionInterface expr) {
      
      moveListeningTo(_whatToCompare, expr);
      _whatToCompare = expr;
      fireChangeEvent(EVENT_WHAT_TO_COMPARE_CHANGED);
   }
   
   /**
    * @return The value to compare.
    */
   public ExpressionInterface getWhatToCompare() {
      return _whatToCompare;
   }
   
   
   /**
    * @param values A list of comparison values.
    */
   public void setComparisonList( @Nonnull List<? extends ExpressionInterface> values ) {
      // Despite @Nonnull, a null argument is accepted and treated as an empty list.
      if ( values == null ) {
         values = Collections.emptyList();
      }
      // The copy is taken first and then validated, so the list that is checked is exactly the one
      // that gets stored.
      List<ExpressionInterface> copy = new ArrayList<ExpressionInterface>(values);
      Preconditions.ensureNonNullTypedElements(copy, ExpressionInterface.class);
      
      // Stop listening to the current entries before they are cleared, then listen to the new
      // ones.
      removeListeningTo(_comparisonList);
      listenTo(copy);

      // Clear and addAll refill the existing list instance instead of replacing the field.
      _comparisonList.clear();
      _comparisonList.addAll(copy);
      fireChangeEvent(EVENT_COMPARISON_LIST_CHANGED);
   }
   
   /**
    * @return A list of comparison values.
    */
   public List<ExpressionInterface> getComparisonList() {
      // A fresh copy is returned, so changes made by callers do not reach the stored list.
      return new ArrayList<ExpressionInterface>( _comparisonList );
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
      
      _whatToCompare = singleReplaceResources(_whatToCompare,
                              oldResource, newResource, model, recursive);
      
      /*
       * Replace in what comparisons.
       */
      for (int i=0; i< _comparisonList.size(); i++) {
         // Index-based get and set keep each replaced entry at its original position.
         ExpressionInterface expression = _comparisonList.get(i);
         ExpressionInterface newRes = singleReplaceResources(expression, 
               oldResource, newResource, model, recursive);
         _comparisonList.set(i, newRes);
      }
   
      // One definition-changed event is fired after both the value and all list entries are
      // processed.
      fireChangeEvent(EVENT_OBJECT_DEFINITION_CHANGED);
   }
      
   /**
    * 
    * {@inheritDoc}
    */
   @SASScope  
   public Object clone(  ) throws CloneNotSupportedException {
      // super.clone is shallow, so the clone starts out sharing this object's _comparisonList
      // instance.
      SimpleConditionalExpression_In clone= (SimpleConditionalExpression_In) super.clone();

      if (!(_whatToCompare instanceof BusinessModelResource) && _whatToCompare != null) {
         // A non-null, non-resource value is copied and installed through the setter so the clone
         // listens to its own copy.
         ExpressionInterface expr = (ExpressionInterface) _whatToCompare.clone();
         clone.setWhatToCompare(expr);
      }

      List<ExpressionInterface> deepCopy = new ArrayList<ExpressionInterface>(
            _comparisonList.size());
      // Resource entries are shared, and every other entry is replaced by its own clone, in the
      // same order.
      for (Iterator<ExpressionInterface> it = _comparisonList.iterator(); it.hasNext();) {
         ExpressionInterface expr = it.next();
         if (!(expr instanceof BusinessModelResource)) {
            deepCopy.add((ExpressionInterface) expr.clone());
         } else {
            deepCopy.add(expr);
         }
      }
      // Gives the clone its own list first. Otherwise setComparisonList would clear and refill the
      // very list this original still holds.
      clone._comparisonList = new ArrayList<ExpressionInterface>(_comparisonList);
      // The setter stores the copies and fires the change event on the clone.
      clone.setComparisonList(deepCopy);
      
      return clone;

   }

   /**
    * 
    * {@inheritDoc}
    */
   @SASScope
   public String toString() {
      try {
         String what =  StringExpressionUtil.getInstance().getText(_whatToCompare);
         String negate = (isNegated() ? " NOT" : "" );       
          // The list is read through getComparisonList, so printing works on a copy.
          String list = valuesToString(getComparisonList()); 
         return "(" + what + negate + " IN " + list + ")";
         
      } catch (MetadataException e) {
      }  
      // Reached only when getText throws MetadataException; the result is then an empty string.
      return "";      
   }
   
   /**
    * Joins entry texts with ", " inside "( " and " )". For example, entries a and b give "( a, b
    * )", and an empty list gives "(  )".
    */
   private String valuesToString(List<? extends ExpressionInterface> list) throws MetadataException {
     StringBuffer buffer = new StringBuffer();
     buffer.append("( ");
     
     for (int index=0; index< list.size(); index++) {
        if (index > 0) {
           buffer.append(", ");
        }
        
        ExpressionInterface expr = list.get(index);
        String text = StringExpressionUtil.getInstance().getText(expr);
        buffer.append(text);
     }
     buffer.append(" )");      
     return buffer.toString();
   }

   
   /**
    * 
    * {@inheritDoc}<br>
    */
   @SASScope
   protected void accumulateReasonsItemItselfIsUnusable(List<Reason> outReasons) {
      super.accumulateReasonsItemItselfIsUnusable(outReasons);    
      
      nullSubexpressionNotAllowed( outReasons, _whatToCompare,
            "SimpleConditionalExpression_In.HasEmptyWhatToCompareValue.txt" );         
      
      // An empty list that is non-null and has no null entries gets the empty-list reason. A null
      // list, or one containing a null, falls to the else branch, which reuses the missing-value
      // message key.
      if ( _comparisonList != null && !_comparisonList.contains(null) ) {
         if ( _comparisonList.size() == 0 ) {
            outReasons.add(new Reason( this, 2, 55,
                  "SimpleConditionalExpression_In.EmptyComparisonList.txt" ));
         }
      } else {
         outReasons.add(new Reason(
                                this, 
                                2, 
                                32,
                                "SimpleConditionalExpression_In.HasEmptyWhatToCompareValue.txt" ));         
      }
   }

   /**
    * 
    * {@inheritDoc}
   */
   @SASScope
   protected void accumulateReasonsPromptsAreUnusable(List<Reason> outReasons) {      
      // Only the value to compare is checked here; prompts in the comparison list are not
      // inspected. A prompt that is not single-selection adds a reason.
      if(_whatToCompare instanceof Prompt){
         if(!ExpressionUtil.isSingleSelectionPrompt((Prompt)_whatToCompare)){
            Reason notSingleSelectionPrompt = 
               new Reason( this, 8, 225,
                           "Expression.OnlySingleSelectionPromptsAreSupported.fmt.txt", this, _whatToCompare );
            outReasons.add( notSingleSelectionPrompt );
         }  
      }
   }

   /**
    * 
    * {@inheritDoc} 
    */
   @SASScope
   protected String getDefinitionElementName() {
      // Element name under which this expression's definition is written.
      return "In";
   }


   @SASScope
   protected void writeDefinition( Element thisElement,
                                   WritingContext writingContext )
                             throws MetadataException {
      // The base class writes first. Both names here must match the keys read in
      // consumeRelatedObjects.
      super.writeDefinition(thisElement, writingContext);
      
      writeRelatedObject(_whatToCompare, thisElement, writingContext, "WhatToCompare");
      writeRelatedObjects(_comparisonList, thisElement, writingContext, "ComparisonList");
   }

   

   @SASScope
   public void consumeRelatedObjects( RelatedObjectListsHolder riHolder ) throws SAXException {
      super.consumeRelatedObjects( riHolder );
      _whatToCompare = (ExpressionInterface) riHolder.consumeObject("WhatToCompare");
      // The field is replaced by the list returned from the holder instead of being filled through
      // setComparisonList, so no listeners are attached here.
      _comparisonList = riHolder.consumeObjects("ComparisonList", ExpressionInterface.class);
   }

   @SASScope
   protected void readDefinitionV1( Element thisElement, ReadingContext readingContext )
                             throws MetadataException {
      
      super.readDefinitionV1(thisElement, readingContext);
      
      _whatToCompare = (ExpressionInterface) v1_readItemUnderSubelement(
                                thisElement, readingContext, "WhatToCompare",
                                VALID_TYPES_ANY_EXPRESSION);
      
      // The V1 reader also assigns a new list to the field, bypassing setComparisonList's copy and
      // validation.
      _comparisonList = v1_readItemListUnderSubelement(
                                thisElement, readingContext, "ComparisonList",
                                VALID_TYPES_ANY_EXPRESSION);
      
   }
      
    
   @SASScope
   protected void accumulateDirectlyReferencedItemsInDownwardDefinition(
                          List<? super ModelItem> intoCollection) {
      intoCollection.add(_whatToCompare);
      // Guards against a null list, since the reading paths assign the field directly.
      if ( _comparisonList != null ) {
         intoCollection.addAll(_comparisonList);
      }
   }

   @SASScope
   protected void replaceDirectReferences(Object oldObject, Object newObject) {
      _whatToCompare = replace(_whatToCompare, oldObject, newObject);
      // Entries are replaced inside the existing list, while the value to compare is reassigned.
      replaceInList( _comparisonList, oldObject, newObject );
   }

   
   /*
    *  ****************************************************
    *  Section: Fields
    *  ---------------
    *  ****************************************************     
    */
   
   /**
    * The value to compare.
    */
   private ExpressionInterface _whatToCompare;
   
   /**
    * List of values to compare the value to.
    */
   @Nonnull private List<ExpressionInterface> _comparisonList = new ArrayList<ExpressionInterface>(4);
}
