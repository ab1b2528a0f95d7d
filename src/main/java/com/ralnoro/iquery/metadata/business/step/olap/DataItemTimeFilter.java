package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.Prompt;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AbstractModelItem;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ExpressionUtil;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This class stores the definitions common to time series filters. This is an abstract class: you can never instantiate it
 * directly. It holds a search direction, FORWARD or BACKWARD, and the number of periods to search.
 * @see DataItemNavigationFilter
 */
public abstract class DataItemTimeFilter extends BaseFilter
{
  //These are outbound events.
  /**
   * Action type for an event when the direction of the filter changes.
   */
  public static final String EVENT_SEARCH_DIRECTION_CHANGED = "Search direction changed";

  /**
   * Action type for an event when the number of periods that the filter uses changes. 
   */
  public static final String EVENT_PERIODS_CHANGED = "Number of periods changed";
  
  /**
   * @deprecated  see {@link #EVENT_PERIODS_CHANGED}
   */
  @Deprecated
  public static final String EVENT_NPERIODS_CHANGED = EVENT_PERIODS_CHANGED;

  /**
   * Indicates that a filter expands forward. 
   */
  public static final String FORWARD = "FORWARD";

  /**
   * Indicates that a filter expands backward.
   */
  public static final String BACKWARD = "BACKWARD";

  /**
   * Null until set or read. Values loaded by the readers are not checked against FORWARD and
   * BACKWARD.
   */
  private String _searchDirection;
  private ExpressionInterface _periods;

  private static final Logger _logger = Logger.getLogger(DataItemTimeFilter.class);
  
  
  /**
   * Sets the periods as a constant expression with an expression type of data constant.

   * @param nPeriods can be any integer that is not negative.
   * @throws  IllegalArgumentException if you pass it an argument less than zero. 
   * @see #setPeriods(ExpressionInterface)
   */
  public void setnPeriods(int nPeriods)
  {
    // Zero is allowed; only negative counts are rejected.
    if (nPeriods < 0)
    {
      throw new IQueryServicesIllegalArgumentException(IQModelImplUtilities.getMessageFormatter("DataItemTimeFilter.BadPeriods.txt"));
    }
    ConstantExpression constant = new ConstantExpression();
    // Expression type 2 is the only type that setPeriods and accumulateReasonsItemItselfIsUnusable
    // accept for periods.
    constant.setExpressionType(2);
    constant.setValue(Integer.toString(nPeriods));
    _periods = constant;
    // Fires even when the count is unchanged, and always replaces _periods with a new constant.
    fireChangeEvent(EVENT_PERIODS_CHANGED);
  }
  
  /**
   * Sets the periods as an expression. A constant expression must have the data constant expression type
   * and a value that is not negative, otherwise an exception is thrown.
   * @param periods the expression value.
   */
  @SASScope
  public void setPeriods(ExpressionInterface periods)
  {
    if (periods instanceof ConstantExpression)
    {
      ConstantExpression constant = (ConstantExpression)periods;
      // Only constants are validated. Other expressions, such as prompts, are accepted as they are
      // and checked later by the reason methods. A non-numeric constant value makes parseInt throw
      // NumberFormatException rather than the IQuery exception.
      if (constant.getExpressionType() != 2)
      {
        throw new IQueryServicesIllegalArgumentException(IQModelImplUtilities.getMessageFormatter("DataItemTimeFilter.InvalidPeriodExpressionType.txt"));
      }
      // now validate the actual value
      int nPeriods = Integer.parseInt(constant.getValue());
      if (nPeriods < 0)
      {
        throw new IQueryServicesIllegalArgumentException(IQModelImplUtilities.getMessageFormatter("DataItemTimeFilter.BadPeriods.txt"));
      }  
    }
    
    // now we know it's not a bad value.
    _periods = periods;
    fireChangeEvent(EVENT_PERIODS_CHANGED);
  }


  /**
   * Sets the direction of the time filter.
   * @param searchDirection  FORWARD or BACKWARD, depending on the desired direction of the filter.
   * @throws IllegalArgumentException is not either FORWARD or BACKWARD
   */
  public void setSearchDirection(String searchDirection) throws IllegalArgumentException
  {

    // Comparison is exact and case-sensitive. Null is rejected too, because equals is called on
    // the constants.
    if (!(BACKWARD.equals(searchDirection)) && !(FORWARD.equals(searchDirection)))
    {
      MessageFormatter errmsg = IQModelImplUtilities.getMessageFormatter("DataItemTimeFilterBadSearchDirection.txt");
      _logger.error(errmsg);
      throw new IQueryServicesIllegalArgumentException(errmsg);
    }
    _searchDirection = searchDirection;

    fireChangeEvent(EVENT_SEARCH_DIRECTION_CHANGED);
  }

/**
 * 
 * Number of periods to search.
 * @return number of periods as an integer value and not  a<code>ConstantExpression</code>;
 * 0 if the periods are not a numeric constant expression
 * @see #getPeriods()

 */
  public int getnPeriods()
  {
    // 0 is also returned for null, non-constant (for example a prompt) or non-numeric periods, so
    // it cannot tell those apart from an explicit 0.
    int nPeriods = 0;
    if (_periods instanceof ConstantExpression)
    {
      ConstantExpression constant = (ConstantExpression)_periods;
      try
      {

        // A negative value loaded by a reader is returned unchanged, because only the setters
        // reject negatives.
        nPeriods = Integer.valueOf(constant.getValue());
      }
      catch (NumberFormatException nfe)
      {
        _logger.debug("The _periods value was not a valid numeric", nfe);
      }

    }
    return nPeriods;
  }
  
/**
 * 
 * Used to get the expression that represents the period setting.
   * @return _periods
   */
  public ExpressionInterface getPeriods()
  {
    return _periods;
  }

  /**
   * Retrieves the search direction of the filter.
   * @return FORWARD or BACKWARD.
   */
  public String getSearchDirection()
  {
    return _searchDirection;
  }

  @Override
  @SASScope
  public void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
  {
    super.writeDefinition(thisElement, writingContext);

    // write searchDirection
    IQModelImplUtilities.setAttr(thisElement, "searchDirection", _searchDirection);

    // Periods are always saved as the Periods related object. The nPeriods attribute is only ever
    // read, for older definitions.
    writeRelatedObject(_periods, thisElement, writingContext, "Periods");

  }

  @Override
  @SASScope
  public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException
  {
    super.consumeAttributes(attrsProvider);

    _searchDirection = attrsProvider.consumeAttrAndInternResult("searchDirection");
    String periods = attrsProvider.consumeAttr("nPeriods");
    // Legacy nPeriods is turned into a type-2 constant without the non-negative check.
    if (periods != null)
    {
      ConstantExpression constant = new ConstantExpression();
      constant.setExpressionType(2);
      constant.setValue(periods);
      // store the constant.
      _periods = constant;
    }
  }

  @Override
  @SASScope
  public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
  {
    super.consumeRelatedObjects(riHolder);
    // Assigned without setPeriods, so the type and sign checks are skipped;
    // accumulateReasonsItemItselfIsUnusable reports a wrong type.
    _periods = (ExpressionInterface)riHolder.consumeObject("Periods");
  }

  @Override
  @SASScope
  protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException
  {
    super.readDefinitionV1(thisElement, readingContext);
    _searchDirection = IQModelImplUtilities.getAttr(thisElement, "searchDirection");
    // read the backward compatible nPeriods property
    String periods = IQModelImplUtilities.getAttr(thisElement, "nPeriods");
    if (periods != null)
    {
      ConstantExpression constant = new ConstantExpression();
      constant.setExpressionType(2);
      constant.setValue(periods);
      // store the constant.
      _periods = constant;
    }
  }

  @Override
  @SASScope
  protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
  {
    super.accumulateReasonsItemItselfIsUnusable(reasons);
    if (_periods != null)
    {
      // the periods expression must be a data constant
      int expType = _periods.getExpressionType();
        // Mirrors setPeriods' type rule but does not check the sign of the value.
        if (expType != 2)
        {
          Reason reason = new Reason(this, 2, 226, "DataItemTimeFilter.InvalidPeriodExpressionType.txt", (Object[])null);
          reasons.add(reason);
        }
    }
  }
  
  @Override
  @SASScope
  protected void accumulateReasonsPromptsAreUnusable(List<Reason> reasons)
  {
    super.accumulateReasonsPromptsAreUnusable(reasons);

    // A prompt used for periods must be single-selection, since periods take one value.
    if (_periods instanceof Prompt && !ExpressionUtil.isSingleSelectionPrompt((Prompt)_periods))
    {
      Reason notSingleSelectionPrompt = new Reason(this, 8, 225, "Expression.OnlySingleSelectionPromptsAreSupported.fmt.txt", this, _periods);
      reasons.add(notSingleSelectionPrompt);
    }

  }
  
  @Override
  @SASScope
  protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List intoList)
  {
    // A plain constant expression that is not a model item is not reported as a reference.
    if (_periods instanceof AbstractModelItem)
      intoList.add(_periods);
  }

  @Override
  @SASScope
  protected void replaceDirectReferences(Object oldObject, Object newObject)
  {
    _periods = replace(_periods, oldObject, newObject);
  }

  @Override
  @SASScope
  public Object clone() throws CloneNotSupportedException
  {
    DataItemTimeFilter clone = (DataItemTimeFilter)super.clone();
    // _periods is reassigned through cloneReferencedExpression rather than left as the reference
    // that super.clone returned.
    clone._periods = cloneReferencedExpression(_periods);

    return clone;
  }

}
