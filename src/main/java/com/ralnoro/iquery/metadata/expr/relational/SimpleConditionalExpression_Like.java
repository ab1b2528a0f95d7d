/*
 * Models a LIKE condition that matches an expression against a pattern expression, with an
 * optional NOT taken from isNegated. Three optional characters set the escape, match-many and
 * match-one symbols. When one is null, validation uses backslash, percent and underscore in its
 * place, and reports clashes between the three. The operand setters move change listening and
 * always fire an event, while the character setters fire only when the value differs. Persistence
 * writes a LikeExpr element with LeftExpr and RightExpr subelements and three character
 * attributes. Loading restores these through the related-object holder, the attributes provider or
 * a V1 element.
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
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ExpressionUtil;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

@SASScope(value = "ALL")
@SubjectToChange
public class SimpleConditionalExpression_Like extends RelationalConditionalExpression implements BusinessModelResourceReferencer {

  /**
   * One event name for each setter, so listeners can tell which part of the expression changed.
   */
  public static final String EVENT_WHAT_TO_COMPARE_CHANGED = "What to compare expression changed"; //$NON-NLS-1$
  public static final String EVENT_LIKE_PATTERN_CHANGED = "Pattern expression changed"; //$NON-NLS-1$
  public static final String EVENT_ESCAPE_CHAR_CHANGED = "Escape character changed"; //$NON-NLS-1$
  public static final String EVENT_MATCH_MANY_CHAR_CHANGED = "Match many character changed"; //$NON-NLS-1$
  public static final String EVENT_MATCH_ONE_CHAR_CHANGED = "Match one character changed"; //$NON-NLS-1$

  
  //============================================================================================================
  //======  Instance data
  //============================================================================================================

  private ExpressionInterface _whatToCompare;
  /**
   * Right-hand operand holding the pattern; it is persisted as RightExpr.
   */
  private ExpressionInterface _patternExpression;

  /**
   * A null value means "not set". Validation then uses the default character, and null is also the
   * default used when reading the attribute back.
   */
  private Character _escape;
  private Character _matchMany;
  private Character _matchOne;

  
  //============================================================================================================
  //======  Get/set methods
  //============================================================================================================

  public void setWhatToCompare(ExpressionInterface expr) {
    if (expr instanceof ConditionalExpression) {
      
    }

    // Called before the assignment so that listening leaves the old operand, which the field still
    // holds at this point.
    moveListeningTo(_whatToCompare, expr);
    _whatToCompare = expr;
    fireChangeEvent(EVENT_WHAT_TO_COMPARE_CHANGED);
  }
  
  public ExpressionInterface getWhatToCompare() {
    return _whatToCompare;
  }
  
  public void setPatternExpression(ExpressionInterface expr) {
    if (expr instanceof ConditionalExpression) {
    }
    moveListeningTo(_patternExpression, expr);
    _patternExpression = expr;
    // Unlike the character setters, the operand setters fire even when the same expression is set
    // again.
    fireChangeEvent(EVENT_LIKE_PATTERN_CHANGED);
  }
  
  public ExpressionInterface getPatternExpression() {
    return _patternExpression;
  }

  public void setEscapeCharacter(Character escape) {
    // The event fires only when IQModelImplUtilities.same reports that the old and new characters
    // differ.
    if (!IQModelImplUtilities.same(_escape, escape)) {
      _escape = escape;
      fireChangeEvent(EVENT_ESCAPE_CHAR_CHANGED);
    }
  }
  
  public Character getEscapeCharacter() {
    return _escape;
  }
  
  public void setMatchManyCharacter(Character matchMany) {
    // Same change guard as the escape setter, so repeating the current value fires no event.
    if (!IQModelImplUtilities.same(_matchMany, matchMany)) {
      _matchMany = matchMany;
      fireChangeEvent(EVENT_MATCH_MANY_CHAR_CHANGED);
    }
  }
  
  public Character getMatchManyCharacter() {
    return _matchMany;
  }

  public void setMatchOneCharacter(Character matchOne) {
    // Same change guard as the other character setters.
    if (!IQModelImplUtilities.same(_matchOne, matchOne)) {
      _matchOne = matchOne;
      fireChangeEvent(EVENT_MATCH_ONE_CHAR_CHANGED);
    }
  }
  
  public Character getMatchOneCharacter() {
    return _matchOne;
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
    // Only the two operand expressions can hold resources; the three characters are left
    // untouched. Fields are assigned directly, and a single definition-changed event follows.
    _whatToCompare = singleReplaceResources(_whatToCompare, oldResource, newResource, model, recursive);
    _patternExpression = singleReplaceResources(_patternExpression, oldResource, newResource, model, recursive);
    fireChangeEvent(EVENT_OBJECT_DEFINITION_CHANGED);
  }
  
  /**
   * @see com.ralnoro.iquery.metadata.expr.ExpressionInterface#clone()
   */
  @SASScope()
  public Object clone() throws CloneNotSupportedException {
    // The three characters are not handled here and stay as super.clone left them. Only operands
    // that are not BusinessModelResources are deep-cloned and installed through the setters.
    SimpleConditionalExpression_Like clone = (SimpleConditionalExpression_Like) super.clone();

    if (!(_whatToCompare instanceof BusinessModelResource) && _whatToCompare != null) {
      ExpressionInterface expr = (ExpressionInterface) _whatToCompare.clone();
      clone.setWhatToCompare(expr);
    }
    if (!(_patternExpression instanceof BusinessModelResource) && _patternExpression != null) {
      ExpressionInterface expr = (ExpressionInterface) _patternExpression.clone();
      clone.setPatternExpression(expr);
    }
    return clone;
  }

  @SASScope()
  public String toString() {
    try {
      // For example, with operand texts Name and 'A%' and negation off, this yields "(Name LIKE
      // 'A%')". The pattern characters do not appear in this text.
      return "(" + StringExpressionUtil.getInstance().getText(_whatToCompare) + (isNegated() ? " NOT": "") + " LIKE " + StringExpressionUtil.getInstance().getText(_patternExpression) + ")";  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
    } catch (MetadataException x) {
      // A MetadataException from getText gives an empty string instead of passing the exception
      // on.
      return ""; //$NON-NLS-1$
    }
  }

  /**
   * @see com.ralnoro.iquery.metadata.expr.ConditionalExpression#accumulateReasonsItemItselfIsUnusable(java.util.List)
   */
  @SASScope()
  protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons) {
    // The parent's reasons come first, then one reason for each null operand, then at most one
    // reason for clashing pattern characters.
    super.accumulateReasonsItemItselfIsUnusable(reasons);

    nullSubexpressionNotAllowed(reasons, _whatToCompare, "SimpleConditionalExpression_Like.HasNullWhatToCompare.txt"); //$NON-NLS-1$
    nullSubexpressionNotAllowed(reasons, _patternExpression, "SimpleConditionalExpression_Like.HasNullPattern.txt"); //$NON-NLS-1$

    Reason reason;
    MessageFormatter message;
    final Character escapeChar = getEscapeCharacter();
    final Character matchManyChar = getMatchManyCharacter();
    final Character matchOneChar = getMatchOneCharacter();

    // Unset characters are replaced by their defaults before comparison. With only matchMany set
    // to '_', for example, the values compared are '_', '_' and '\\'.
    final char escapeCh = (escapeChar == null) ? '\\' : escapeChar.charValue();
    final char matchManyCh = (matchManyChar == null) ? '%' : matchManyChar.charValue();
    final char matchOneCh = (matchOneChar == null) ? '_' : matchOneChar.charValue();

    // The message formats receive the characters in the order match-many, match-one, escape,
    // whether each was set or defaulted.
    final Object parms[] = { new Character(matchManyCh), new Character(matchOneCh), new Character(escapeCh) };

    // The first matching branch wins, so at most one clash reason is added. When all three
    // characters are equal, only the all-three message is reported, not the pairwise ones. Each
    // branch passes its own third Reason argument, from 221 to 224.
    if ((matchManyCh == matchOneCh) && (matchManyCh == escapeCh)) {
      message = IQMetadataResourceBundle.getMessageFormatter("SimpleConditionalExpression_Like.duplicateManyOneEscapeChars.fmt.txt", parms); //$NON-NLS-1$
      reason = new Reason(this, 2, 224, message);
      reasons.add(reason);
    } else if (matchManyCh == matchOneCh) {
      message = IQMetadataResourceBundle.getMessageFormatter("SimpleConditionalExpression_Like.duplicateManyOneChars.fmt.txt", parms); //$NON-NLS-1$
      reason = new Reason(this, 2, 221, message);
      reasons.add(reason);
    } else if (escapeCh == matchManyCh) {
      message = IQMetadataResourceBundle.getMessageFormatter("SimpleConditionalExpression_Like.duplicateManyEscapeChars.fmt.txt", parms); //$NON-NLS-1$
      reason = new Reason(this, 2, 222, message);
      reasons.add(reason);
    } else if (escapeCh == matchOneCh) {
      message = IQMetadataResourceBundle.getMessageFormatter("SimpleConditionalExpression_Like.duplicateOneEscapeChars.fmt.txt", parms); //$NON-NLS-1$
      reason = new Reason(this, 2, 223, message);
      reasons.add(reason);
    }
  }

  
  //---------------------------------------------------------------------
  // PromptableItem
  //---------------------------------------------------------------------
  
  /**
   * @see com.ralnoro.iquery.metadata.expr.ConditionalExpression#accumulateReasonsPromptsAreUnusable(java.util.List)
   */
  @SASScope()
  protected void accumulateReasonsPromptsAreUnusable(List<Reason> reasons) {
    // The pattern operand is checked the same way as the compared operand.
    final ExpressionInterface expr1 = _whatToCompare;
    final ExpressionInterface expr2 = _patternExpression;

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
    
    // Non-prompt operands, including null, add no reasons here.
    if (expression instanceof Prompt) {
      if (!ExpressionUtil.isSingleSelectionPrompt((Prompt) expression)) {
        // The two prompt reasons share their numeric arguments and differ only in message key, so
        // a prompt failing both checks adds two reasons.
        notSingleSelectionPrompt = new Reason(this, 8, 225, "Expression.OnlySingleSelectionPromptsAreSupported.fmt.txt", this, expression); //$NON-NLS-1$
        reasons.add(notSingleSelectionPrompt);
      }

      // 3 is the character expression type
      if(expression.getExpressionType() != 3) {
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
    return "LikeExpr"; //$NON-NLS-1$
  }
  
  /**
   * @see com.ralnoro.iquery.metadata.expr.ConditionalExpression#writeDefinition(org.w3c.dom.Element, com.ralnoro.iquery.metadata.business.impl.WritingContext)
   */
  @SASScope()
  protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException {
    super.writeDefinition(thisElement, writingContext);

    // The compare operand goes under LeftExpr and the pattern under RightExpr;
    // consumeRelatedObjects and readDefinitionV1 read these same names back.
    writeRelatedObject(_whatToCompare, thisElement, writingContext, "LeftExpr"); //$NON-NLS-1$
    writeRelatedObject(_patternExpression, thisElement, writingContext, "RightExpr"); //$NON-NLS-1$

    // The stored fields are written as they are, null included, rather than the defaults used by
    // validation.
    IQModelImplUtilities.setCharAttr(thisElement, "escape", _escape); //$NON-NLS-1$
    IQModelImplUtilities.setCharAttr(thisElement, "matchMany", _matchMany); //$NON-NLS-1$
    IQModelImplUtilities.setCharAttr(thisElement, "matchOne", _matchOne); //$NON-NLS-1$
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
    
    // Direct assignment, so loading moves no listeners and fires no events.
    _whatToCompare = (ExpressionInterface) riHolder.consumeObject("LeftExpr");
    _patternExpression = (ExpressionInterface) riHolder.consumeObject("RightExpr");
  }

  /**
   * Consume attributes.
   * @param attrsProvider The attributes provider.
   * @exception SAXException if error.
   */
  @SASScope()
  public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException
  {
    super.consumeAttributes(attrsProvider);
    
    // These attribute names must match the ones written in writeDefinition; a missing attribute
    // gives null, which validation treats as the default character.
    _escape = attrsProvider.consumeCharAttr("escape", null);
    _matchMany = attrsProvider.consumeCharAttr("matchMany", null);
    _matchOne = attrsProvider.consumeCharAttr("matchOne", null);
  }


  /**
   * @see com.ralnoro.iquery.metadata.business.impl.AbstractModelItem#readDefinitionV1(org.w3c.dom.Element, com.ralnoro.iquery.metadata.business.impl.ReadingContext)
   */
  @SASScope()
  protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException {
    super.readDefinitionV1(thisElement, readingContext);
    
    // Only the two operands are read here; the V1 path reads no pattern characters, so they keep
    // their current values.
    _whatToCompare = (ExpressionInterface) v1_readItemUnderSubelement(thisElement, readingContext, "LeftExpr", VALID_TYPES_ANY_EXPRESSION); //$NON-NLS-1$
    _patternExpression = (ExpressionInterface) v1_readItemUnderSubelement(thisElement, readingContext, "RightExpr", VALID_TYPES_ANY_EXPRESSION); //$NON-NLS-1$
  }

  
  //============================================================================================================
  //======  DependencyCalculatingItem implementations
  //============================================================================================================

  /**
   * @see com.ralnoro.iquery.metadata.business.impl.AbstractModelItem#accumulateDirectlyReferencedItemsInDownwardDefinition(java.util.List)
   */
  @SASScope()
  protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList) {
    // Only the two operands are added; the pattern characters are not model items.
    intoList.add(_whatToCompare);
    intoList.add(_patternExpression);
  }

  //============================================================================================================
  //======  RedirectableReferencer implementations
  //============================================================================================================

  /**
   * @see com.ralnoro.iquery.metadata.business.impl.AbstractModelItem#replaceDirectReferences(java.lang.Object, java.lang.Object)
   */
  @SASScope()
  protected void replaceDirectReferences(Object oldObject, Object newObject) {
    // Each operand field takes the result of replace; the characters are not affected and no event
    // is fired.
    _whatToCompare = replace(_whatToCompare, oldObject, newObject);
    _patternExpression = replace(_patternExpression, oldObject, newObject);
  }
  
}
