/*
 * Models a CONTAINS condition between two operand expressions: the value searched and the value
 * looked for, with an optional NOT taken from isNegated. The setters move change listening from
 * the old operand to the new one and then fire a named event, while loading, resource replacement
 * and reference replacement assign the fields directly. Operands are written as LeftExpr and
 * RightExpr under a ContainsExpr element and are read back either from the related-object holder
 * or from a V1 element. Validation reports each null operand and each prompt operand that is not a
 * single-selection character prompt.
 */
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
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
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ExpressionUtil;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Inherited helpers such as isNegated, fireChangeEvent, moveListeningTo, replace and the
 * persistence methods come from the superclass chain, so this class only supplies its two
 * operands.
 */
@SASScope(value = "ALL")
@SubjectToChange
public class SimpleConditionalExpression_Contains extends RelationalConditionalExpression implements BusinessModelResourceReferencer {
  
  
  /**
   * Event names passed to fireChangeEvent by the two operand setters, so listeners can tell which
   * operand changed.
   */
  public static final String EVENT_WHAT_TO_COMPARE_CHANGED = "What to compare changed"; //$NON-NLS-1$
  public static final String EVENT_WHAT_TO_CONTAIN_CHANGED = "What to contain changed"; //$NON-NLS-1$
  

  //============================================================================================================
  //======  Instance data
  //============================================================================================================

  private ExpressionInterface _whatToCompare;
  /**
   * Both operands stay null until set or loaded; a null operand is reported by
   * accumulateReasonsItemItselfIsUnusable rather than rejected here.
   */
  private ExpressionInterface _whatToContain;
  
  
  //============================================================================================================
  //======  Constructors
  //============================================================================================================
  
  public SimpleConditionalExpression_Contains() {
    
  }
  
  /**
   * Only checks that the model's server properties offer a CONTAINS function, and throws
   * UnsupportedOperationException with a localized message when the lookup returns null. Neither
   * the model nor the function is stored, and the no-argument constructor skips this check
   * entirely.
   */
  public SimpleConditionalExpression_Contains(BusinessModel businessModel) throws MetadataException {
    ServerProperties srvProps = businessModel.getServerProperties();
    Function function = srvProps.getFunctionByNameID(FunctionNameID.CONTAINS);
    if (function == null) {
      throw new UnsupportedOperationException(IQMetadataResourceBundle.getStringResource("SimpleConditionalExpression_Contains.ContainsNotImplemented.txt"));  //$NON-NLS-1$
    }
  }

  //============================================================================================================
  //======  Get/set methods
  //============================================================================================================
  
  public void setWhatToCompare(ExpressionInterface expr) {
    if (expr instanceof ConditionalExpression) {
      
    }
    // Must run before the assignment, while the field still holds the old operand, so that
    // listening is moved off it and onto the new one.
    moveListeningTo(_whatToCompare, expr);
    _whatToCompare = expr;
    // Fires on every call, even when the same expression is passed again.
    fireChangeEvent(EVENT_WHAT_TO_COMPARE_CHANGED);
  }
  
  public ExpressionInterface getWhatToCompare() {
    return _whatToCompare;
  }
  
  public void setWhatToContain(ExpressionInterface expr) {
    if (expr instanceof ConditionalExpression) {
    }
    moveListeningTo(_whatToContain, expr);
    _whatToContain = expr;
    fireChangeEvent(EVENT_WHAT_TO_CONTAIN_CHANGED);
  }
  
  public ExpressionInterface getWhatToContain() {
    return _whatToContain;
  }
  

  //============================================================================================================
  //======  Abstract/overridable method implementations
  //============================================================================================================
  
  /**
   * @see com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer#replaceResource(com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModelResource,
   *      com.ralnoro.iquery.metadata.business.BusinessModel)
   */
  @SASScope()
  public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model) throws MetadataException {
    // Delegates with recursive set to true.
    replaceResource(oldResource, newResource, model, true);
  }

  /**
   * @see com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer#replaceResource(com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModelResource,
   *      com.ralnoro.iquery.metadata.business.BusinessModel, boolean)
   */
  @SASScope()
  public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model, boolean recursive) throws MetadataException {
    // Each field takes whatever singleReplaceResources returns. Assigning directly skips
    // moveListeningTo and the per-operand events, so one definition-changed event is fired after
    // both operands have been handled.
    _whatToCompare = singleReplaceResources(_whatToCompare, oldResource, newResource, model, recursive);
    _whatToContain = singleReplaceResources(_whatToContain, oldResource, newResource, model, recursive);
    fireChangeEvent(EVENT_OBJECT_DEFINITION_CHANGED);
  }
  
  @SASScope()
  public Object clone() throws CloneNotSupportedException {
    // Operands that are BusinessModelResources are not cloned and stay as super.clone left them.
    // Other non-null operands are deep-cloned and installed through the setters, so the clone
    // listens to its own copies.
    SimpleConditionalExpression_Contains clone = (SimpleConditionalExpression_Contains) super.clone();
    if (!(_whatToCompare instanceof BusinessModelResource) && _whatToCompare != null) {
      ExpressionInterface expr = (ExpressionInterface) _whatToCompare.clone();
      clone.setWhatToCompare(expr);
    }
    if (!(_whatToContain instanceof BusinessModelResource) && _whatToContain != null) {
      ExpressionInterface expr = (ExpressionInterface) _whatToContain.clone();
      clone.setWhatToContain(expr);
    }
    return clone;
  }

  @SASScope()
  public String toString() {
    try {
      // For example, with operand texts City and 'ville' and negation on, this yields "(City NOT
      // CONTAINS 'ville')".
      return "(" + StringExpressionUtil.getInstance().getText(_whatToCompare) + (isNegated() ? " NOT": "") + " CONTAINS " + StringExpressionUtil.getInstance().getText(_whatToContain) + ")";  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
    } catch (MetadataException x) {
      // A MetadataException from either getText call gives an empty string, so toString never
      // passes that exception on.
      return ""; //$NON-NLS-1$
    }
  }
  
  /**
   * @see com.ralnoro.iquery.metadata.expr.ConditionalExpression#accumulateReasonsItemItselfIsUnusable(java.util.List)
   */
  @SASScope()
  protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons) {
    // The parent's reasons come first, then one reason for each null operand, keyed by its
    // resource string.
    super.accumulateReasonsItemItselfIsUnusable(reasons);

    nullSubexpressionNotAllowed(reasons, _whatToCompare, "SimpleConditionalExpression_Contains.HasNullWhatToCompare.txt"); //$NON-NLS-1$
    nullSubexpressionNotAllowed(reasons, _whatToContain, "SimpleConditionalExpression_Contains.HasNullWhatToContain.txt"); //$NON-NLS-1$
  }
  

  //---------------------------------------------------------------------
  // PromptableItem
  //---------------------------------------------------------------------


  
  /**
   * @see com.ralnoro.iquery.metadata.expr.ConditionalExpression#accumulateReasonsPromptsAreUnusable(java.util.List)
   */
  @SASScope()
  protected void accumulateReasonsPromptsAreUnusable(List<Reason> reasons) {
    final ExpressionInterface expr1 = _whatToCompare;
    final ExpressionInterface expr2 = _whatToContain;

    // Each operand is checked on its own, so between them the two can add up to four reasons.
    validateForPrompt(expr1, reasons);
    validateForPrompt(expr2, reasons);
  }

  
  /**
   * Validates a given expression for prompt usage and adds reason to reasons list if the expression is not a
   * character single selection prompt.
   * @param expression
   * @param reasons
   */
  private void validateForPrompt (ExpressionInterface expression, List<Reason> reasons) {
    Reason notSingleSelectionPrompt;
    
    // Only Prompt operands are checked; any other expression, including null, adds nothing.
    if (expression instanceof Prompt) {
      if (!ExpressionUtil.isSingleSelectionPrompt((Prompt) expression)) {
        // Both prompt reasons use the same numeric arguments and differ only in their message key.
        notSingleSelectionPrompt = new Reason(this, 8, 225, "Expression.OnlySingleSelectionPromptsAreSupported.fmt.txt", this, expression); //$NON-NLS-1$
        reasons.add(notSingleSelectionPrompt);
      }

      // 3 is the character expression type
      if(expression.getExpressionType() != 3) {
        // A prompt that is neither single-selection nor character type adds both reasons.
        Reason notCharacter = new Reason(this, 8, 225, "Expression.OnlyCharacterPromptsAreSupported.fmt.txt", this, expression); //$NON-NLS-1$
        reasons.add(notCharacter);
      }
    }
  }
  
  
  
  //---------------------------------------------------------------------
  // persistence
  //---------------------------------------------------------------------
  
  /**
   * @see com.ralnoro.iquery.metadata.business.impl.AbstractModelItem#getDefinitionElementName()
   */
  @SASScope()
  protected String getDefinitionElementName() {
    // Element name under which writeDefinition stores this expression.
    return "ContainsExpr"; //$NON-NLS-1$
  }
  
  /**
   * @see com.ralnoro.iquery.metadata.expr.ConditionalExpression#writeDefinition(org.w3c.dom.Element, com.ralnoro.iquery.metadata.business.impl.WritingContext)
   */
  @SASScope()
  protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException {
    // The compare operand goes under LeftExpr and the contained operand under RightExpr;
    // consumeRelatedObjects and readDefinitionV1 depend on these same names.
    super.writeDefinition(thisElement, writingContext);
    
    writeRelatedObject(_whatToCompare, thisElement, writingContext, "LeftExpr"); //$NON-NLS-1$
    writeRelatedObject(_whatToContain, thisElement, writingContext, "RightExpr"); //$NON-NLS-1$
  }
  
  /**
   * Consume related object item and set expressions.
   * @param riHolder The related object holder.
   * @exception SAXException if error.
   */
  @SASScope()
  public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
  {
    super.consumeRelatedObjects(riHolder);
    
    // Fields are assigned directly, so loading moves no listeners and fires no change events.
    _whatToCompare = (ExpressionInterface) riHolder.consumeObject("LeftExpr");
    _whatToContain = (ExpressionInterface) riHolder.consumeObject("RightExpr");
  }

  /**
   * @see com.ralnoro.iquery.metadata.business.impl.AbstractModelItem#readDefinitionV1(org.w3c.dom.Element, com.ralnoro.iquery.metadata.business.impl.ReadingContext)
   */
  @SASScope()
  protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException {
    super.readDefinitionV1(thisElement, readingContext);
    
    // VALID_TYPES_ANY_EXPRESSION lets either subelement hold any kind of expression.
    _whatToCompare = (ExpressionInterface) v1_readItemUnderSubelement(thisElement, readingContext, "LeftExpr", VALID_TYPES_ANY_EXPRESSION); //$NON-NLS-1$
    _whatToContain = (ExpressionInterface) v1_readItemUnderSubelement(thisElement, readingContext, "RightExpr", VALID_TYPES_ANY_EXPRESSION); //$NON-NLS-1$
  }
  

  //============================================================================================================
  //======  DependencyCalculatingItem implementations
  //============================================================================================================

  /**
   * @see com.ralnoro.iquery.metadata.business.impl.AbstractModelItem#accumulateDirectlyReferencedItemsInDownwardDefinition(java.util.List)
   */
  @SASScope()
  protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) {
    // Adds both operands in compare-then-contain order, as they stand.
    intoList.add(_whatToCompare);
    intoList.add(_whatToContain);
  }

  //============================================================================================================
  //======  RedirectableReferencer implementations
  //============================================================================================================

  /**
   * @see com.ralnoro.iquery.metadata.business.impl.AbstractModelItem#replaceDirectReferences(java.lang.Object, java.lang.Object)
   */
  @SASScope()
  protected void replaceDirectReferences(Object oldObject, Object newObject) {
    // Each field is set to the result of replace; no change event is fired here.
    _whatToCompare = replace(_whatToCompare, oldObject, newObject);
    _whatToContain = replace(_whatToContain, oldObject, newObject);
  }
  
}
