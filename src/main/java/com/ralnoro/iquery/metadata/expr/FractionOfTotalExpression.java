package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.impl.AbstractExpression;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Describes a fraction of total expression. The numerator must be a numeric
 * data item. The denominator must be either a category data item, or a special
 * value indicating that the denominator represents the total in a crosstab
 * query.
 * 
 */

@SASScope("ALL")
@SubjectToChange
public class FractionOfTotalExpression extends AbstractExpression implements ExpressionInterface
{
  @SASScope("ALL")
  @SubjectToChange
  public static final String EVENT_NUMERATOR_CHANGED      = "Numerator changed";
  @SASScope("ALL")
  @SubjectToChange
  public static final String EVENT_DENOMINATOR_CHANGED    = "Denominator changed";

  @SASScope("ALL")
  @SubjectToChange
  public static final int    DENOMINATOR_IS_SUBTOTAL_OF_CATEGORY_DATA_ITEM = 0;
  @SASScope("ALL")
  @SubjectToChange
  public static final int    DENOMINATOR_IS_GRAND_TOTAL     = 1;
  @SASScope("ALL")
  @SubjectToChange
  public static final int    DENOMINATOR_IS_ROW_TOTAL       = 2;
  @SASScope("ALL")
  @SubjectToChange
  public static final int    DENOMINATOR_IS_COLUMN_TOTAL    = 3;
  @SASScope("ALL")
  @SubjectToChange
  public static final int    DENOMINATOR_IS_ROW_SUBTOTAL    = 4;
  @SASScope("ALL")
  @SubjectToChange
  public static final int    DENOMINATOR_IS_COLUMN_SUBTOTAL = 5;

  private DataItem           _numerator;
  private DataItem           _denominator;
  /**
   * This starts as the category-subtotal type, so a new instance needs a category denominator item
   * to be usable.
   */
  private int                _denominatorType = DENOMINATOR_IS_SUBTOTAL_OF_CATEGORY_DATA_ITEM;

  /**
   * Constructs an empty instance
   */
  @SASScope("ALL")
  @SubjectToChange
  public FractionOfTotalExpression()
  {
  }

  /**
   * Returns the data item that is the numerator of the fraction.
   * 
   * @return the data item that is the numerator of the fraction.
   */
  @SASScope("ALL")
  @SubjectToChange
  public DataItem getNumerator()
  {
    return _numerator;
  }

  /**
   * Sets the data item that is the numerator of the fraction. It must be a
   * numeric data item.
   * 
   * @param numerator
   *          The numerator data item
   * @throws IllegalArgumentException
   *           if the expression type of the item isn't numeric.
   */
  @SASScope("ALL")
  @SubjectToChange
  public void setNumerator(DataItem numerator) throws MetadataException
  {
    // Null passes the check and removes the numerator. Any other item must have the expression
    // type code this class reports as its own.
    if (numerator != null
        && numerator.getExpressionType() != 2)
      throw new IQueryServicesIllegalArgumentException(
          com.ralnoro.iquery.metadata.impl.IQModelImplUtilities
              .getMessageFormatter("FractionOfTotalExpression.NumeratorMustBeNumeric.txt"));
    _setNumerator(numerator);
  }

  /**
   * Sets the value of the numerator attribute without validation.
   * 
   * @param numerator
   *          The numerator data item or null to remove the numerator.
   */
  @SASScope
  public void _setNumerator(DataItem numerator)
  {
    // The identity check stops repeated change events and listener moves when the same item is set
    // again.
    if (_numerator != numerator)
    {
      // This runs before the field is overwritten, because it needs the previous item to stop
      // listening to it.
      moveListeningTo(_numerator, numerator);
      _numerator = numerator;
      fireChangeEvent(EVENT_NUMERATOR_CHANGED);
    }
  }

  /**
   * Returns the data item that is the denominator of the fraction.
   * 
   * @return the data item that is the denominator of the fraction.
   */
  @SASScope("ALL")
  @SubjectToChange
  public DataItem getDenominator()
  {
    return _denominator;
  }

  /**
   * Sets the data item that is the denominator of the fraction. This data item
   * must have {@link DataItemActionType#USAGE_CATEGORY}. A nonnull denominator
   * disables the use of special values set by
   * {@link #setDenominatorType(int specialValueCode)}.
   * 
   * @param denominator
   *          the category data item to make the denominator, or null to remove
   *          the denominator
   * @throws IllegalArgumentException
   *           if the usage of the item isn't {@link DataItemActionType#USAGE_CATEGORY}.
   */
  @SASScope("ALL")
  @SubjectToChange
  public void setDenominator(DataItem denominator) throws MetadataException
  {
    // Null passes the check and removes the denominator. It does not restore any special
    // denominator type.
    if (denominator != null
        && denominator.getUsage() != DataItemActionType.USAGE_CATEGORY)
      throw new IQueryServicesIllegalArgumentException(
          IQModelImplUtilities
              .getMessage("FractionOfTotalExpression.DenominatorMustBeCategory.txt"));
    _setDenominator(denominator);
  }
  
  /**
   * Sets the value of the denominator attribute without validation.
   * 
   * @param denominator
   *          The denominator data item or null to remove the denominator.
   */
  @SASScope
  public void _setDenominator(DataItem denominator)
  {
    if (_denominator != denominator)
    {
      moveListeningTo(_denominator, denominator);
      _denominator = denominator;
      
      //  A nonnull denominator disables the use of special values
      if (denominator != null)
      {
        // Clearing the special type keeps a data item and a special total from being in force
        // together. Setting a null denominator leaves the type as it is.
        _denominatorType = DENOMINATOR_IS_SUBTOTAL_OF_CATEGORY_DATA_ITEM;
      }
      fireChangeEvent(EVENT_DENOMINATOR_CHANGED);
    }
  }

  /**
   * Sets the code that represents the type of the denominator. Any type other
   * than {@link #DENOMINATOR_IS_SUBTOTAL_OF_CATEGORY_DATA_ITEM} removes the
   * denominator data item.
   * 
   * @param specialValueCode
   *          one of the DENOMINATOR_IS_* values.
   * @throws IllegalArgumentException
   *           if the denominator type isn't a valid constant.
   */
  @SASScope("ALL")
  @SubjectToChange
  public void setDenominatorType(int specialValueCode)
  {
    // Only the six DENOMINATOR_IS_* codes (0..5) are accepted. Any other code throws before state
    // changes. _setDenominatorType skips this validation.
    switch (specialValueCode)
    {
    case DENOMINATOR_IS_SUBTOTAL_OF_CATEGORY_DATA_ITEM:
    case DENOMINATOR_IS_ROW_SUBTOTAL:
    case DENOMINATOR_IS_COLUMN_SUBTOTAL:
    case DENOMINATOR_IS_GRAND_TOTAL:
    case DENOMINATOR_IS_ROW_TOTAL:
    case DENOMINATOR_IS_COLUMN_TOTAL:
      _setDenominatorType(specialValueCode);
      break;
    default:
      throw new IQueryServicesIllegalArgumentException(
          IQModelImplUtilities
              .getMessage("FractionOfTotalExpression.InvalidArgDenominatorType.fmt.txt",
                  Integer.valueOf(specialValueCode)));
    }
  }
  
  /**
   * Sets the denominator type without validation.
   * 
   * @param denominatorType The denominator type
   */
  @SASScope
  public void _setDenominatorType(int denominatorType)
  {
    if (denominatorType != _denominatorType)
    {
      // Passing DENOMINATOR_IS_SUBTOTAL_OF_CATEGORY_DATA_ITEM keeps the current denominator item.
      // Only the special types drop it.
      _denominatorType = denominatorType;
      // A special denominator type replaces the denominator data item
      if (denominatorType != DENOMINATOR_IS_SUBTOTAL_OF_CATEGORY_DATA_ITEM)
      {
        moveListeningTo(_denominator, null);
        _denominator = null;
      }
      fireChangeEvent(EVENT_DENOMINATOR_CHANGED);
    }
  }

  /**
   * Returns the code representing the type of the denominator. See
   * {@link #setDenominatorType(int)} for the range of values this method can
   * return.
   * 
   * @return the code representing the type of denominator.
   */
  @SASScope("ALL")
  @SubjectToChange
  public int getDenominatorType()
  {
    return _denominatorType;
  }
  
  /**
   * Returns the expression type for this expression. This always returns
   * the numeric expression type.
   */
  @SASScope("ALL")
  @SubjectToChange
  public int getExpressionType()
  {
    // This code is the one compared against in setNumerator and in the numerator usability check.
    return 2;
  }
  
  @SASScope
  public void replaceResource(BusinessModelResource oldResource,
      BusinessModelResource newResource, BusinessModel modelContext)
      throws MetadataException
  {
    // Replacement recurses by default.
    replaceResource(oldResource, newResource, modelContext, true);
  }

  @SASScope
  public void replaceResource(BusinessModelResource oldResource,
      BusinessModelResource newResource, BusinessModel modelContext,
      boolean recurse) throws MetadataException
  {
    // Each field is compared with its old value so listening moves only when Utils.replaceResource
    // actually swapped the item. Unlike the setters, this path fires no change event.
    DataItem old = _numerator;
    _numerator = (DataItem)Utils.replaceResource(_numerator, oldResource,
        newResource, modelContext, recurse);
    if(old != _numerator)
      moveListeningTo(old, _numerator);
    old = _denominator;
    _denominator = (DataItem)Utils.replaceResource(_denominator, oldResource,
        newResource, modelContext, recurse);
    if(old != _denominator)
      moveListeningTo(old, _denominator);
  }

  @SASScope
  protected void accumulateReasonsItemItselfIsUnusable(List<Reason> accumulator)
  {
    super.accumulateReasonsItemItselfIsUnusable(accumulator);
    // A null numerator is reported on its own, and its expression type is then not checked.
    if (_numerator == null)
      accumulator.add(new Reason(this, 2,
          89,
          "FractionOfTotalExpression.NumeratorIsNull.txt"));
    else
    {
      // The numerator must carry the same expression type code that getExpressionType returns for
      // this expression.
      if (_numerator.getExpressionType() != 2)
        accumulator.add(new Reason(
            this,
            2,
            90,
            "FractionOfTotalExpression.NumeratorMustBeNumeric.txt"));
    }

    // The denominator item is checked only for the category-subtotal type. Under the special total
    // types it is ignored.
    if (_denominatorType == DENOMINATOR_IS_SUBTOTAL_OF_CATEGORY_DATA_ITEM)
    {
      if (_denominator != null)
      {
        if (_denominator.getUsage() != DataItemActionType.USAGE_CATEGORY)
          accumulator
              .add(new Reason(
                  this,
                  2,
                  91,
                  "FractionOfTotalExpression.DenominatorMustBeCategory.txt"));
      }
      else
        accumulator.add(new Reason(this, 2,
            92,
            "FractionOfTotalExpression.DenominatorIsNull.txt"));
    }
  }

  //	METHODS OVERRIDDEN FROM AbstractExpression

  protected String getDefinitionElementName()
  {
    // This is the element name used for this expression's definition when it is written.
    return "FractionOfTotal";
  }
  
  /**
   * The order of these literals must match the DENOMINATOR_IS_* values, because a constant is used
   * as an index here and an index is read back as the type. For example, "rowSubTotal" sits at
   * index 4, which is DENOMINATOR_IS_ROW_SUBTOTAL.
   */
  private static final String[] DENOMINATOR_TYPE_LITERALS = { "categoryDataItem",
      "grandTotal", "rowTotal", "columnTotal", "rowSubTotal", "columnSubTotal" };

  protected void writeDefinition(Element thisElement,
      WritingContext writingContext) throws MetadataException
  {
    writeRelatedObject(_numerator, thisElement, writingContext, "Numerator");
    writeRelatedObject(_denominator, thisElement, writingContext, "Denominator");
    // The default type is never written. A missing attribute reads back as
    // DENOMINATOR_IS_SUBTOTAL_OF_CATEGORY_DATA_ITEM, so the round trip still holds.
    if(_denominatorType!=DENOMINATOR_IS_SUBTOTAL_OF_CATEGORY_DATA_ITEM)
    {
      // A type outside 0..5 has no literal, so it is written as a plain integer. The integer
      // fallback in consumeAttributes and readDefinitionV1 reads it back unchanged.
      if(_denominatorType>=0 && _denominatorType<DENOMINATOR_TYPE_LITERALS.length)
        IQModelImplUtilities.setAttr(thisElement, "denominatorType",
          DENOMINATOR_TYPE_LITERALS[_denominatorType]);
      else
        IQModelImplUtilities.setIntAttr(thisElement, "denominatorType", _denominatorType);
    }
  }

  public void consumeAttributes(AttributesProvider attrsProvider)
      throws SAXException
  {
    super.consumeAttributes(attrsProvider);
    String denomValue = attrsProvider.consumeAttr("denominatorType");
    if(denomValue!=null)
    {
      boolean found = false;
      for(int i=0; i<DENOMINATOR_TYPE_LITERALS.length && !found; i++)
      {
        if(denomValue.equals(DENOMINATOR_TYPE_LITERALS[i]))
        {
          _denominatorType = i;
          found = true;
        }
      }
      if(!found)
        _denominatorType = Integer.parseInt(denomValue);
    }
    else
      _denominatorType = DENOMINATOR_IS_SUBTOTAL_OF_CATEGORY_DATA_ITEM;
  }

  public void consumeRelatedObjects(RelatedObjectListsHolder riHolder)
      throws SAXException
  {
    super.consumeRelatedObjects(riHolder);
    // Fields are assigned directly while reading, so no change event fires and no listener is
    // moved here.
    _numerator = (DataItem)riHolder.consumeObject("Numerator");
    _denominator = (DataItem)riHolder.consumeObject("Denominator");
  }

  protected void readDefinitionV1(Element thisElement,
      ReadingContext readingContext)
      throws MetadataException
  {
    _numerator = (DataItem)v1_readItemUnderSubelement(thisElement, readingContext,
        "Numerator", new Class[] { DataItem.class });
    _denominator = (DataItem)v1_readItemUnderSubelement(thisElement, readingContext,
        "Denominator", new Class[] { DataItem.class });
    Element denominatorElement = IQModelImplUtilities.getSpecificKidElement(
        thisElement, "Denominator");
    // The type is only touched when a Denominator subelement exists. Without one, _denominatorType
    // keeps whatever value it already had.
    if(denominatorElement!=null)
    {
      String denomValue = IQModelImplUtilities.getAttr(denominatorElement, "denominatorType");
      if(denomValue!=null)
      {
        boolean found = false;
        for(int i=0; i<DENOMINATOR_TYPE_LITERALS.length && !found; i++)
        {
          if(denomValue.equals(DENOMINATOR_TYPE_LITERALS[i]))
          {
            _denominatorType = i;
            found = true;
          }
        }
        if(!found)
          _denominatorType = Integer.parseInt(denomValue);
      }
      else
        _denominatorType = DENOMINATOR_IS_SUBTOTAL_OF_CATEGORY_DATA_ITEM;
    }
  }

  //OVERRIDDEN FROM Object and Cloneable
  public Object clone() throws CloneNotSupportedException
  {
    FractionOfTotalExpression clone = (FractionOfTotalExpression)super.clone();
    return clone;
  }

  /**
   * Accumulates this Expression's associated data items. (The numerator and
   * denominator)
   */
  protected void accumulateDirectlyReferencedItemsInDownwardDefinition(
      List<? super ModelItem> intoList)
  {
    // The numerator is listed before the denominator.
    intoList.add(_numerator);
    intoList.add(_denominator);
  }

  protected void replaceDirectReferences(Object oldObject, Object newObject)
  {
    // Both references go through replace, so one call can swap the numerator and the denominator
    // if both refer to oldObject.
    _numerator = replace(_numerator, oldObject, newObject);
    _denominator = replace(_denominator, oldObject, newObject);
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("FractionOfTotal( ");
    String numText = null;
    try
    {
      // If text rendering fails with MetadataException, the plain string form of the item is used,
      // so toString does not throw for that case.
      numText = StringExpressionUtil.getInstance().getText(_numerator,
          ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE, null);
    }
    catch (MetadataException e)
    {
      numText = Utils.toString(_numerator);
    }
    buffer.append(numText).append(", ");
    switch (_denominatorType)
    {
      case FractionOfTotalExpression.DENOMINATOR_IS_COLUMN_SUBTOTAL:
        buffer.append("'Column Subtotal'");
        break;
      case FractionOfTotalExpression.DENOMINATOR_IS_ROW_SUBTOTAL:
        buffer.append("'Row Subtotal'");
        break;
      case FractionOfTotalExpression.DENOMINATOR_IS_COLUMN_TOTAL:
        buffer.append("'Column Total'");
        break;
      case FractionOfTotalExpression.DENOMINATOR_IS_GRAND_TOTAL:
        buffer.append("'Grand Total'");
        break;
      case FractionOfTotalExpression.DENOMINATOR_IS_ROW_TOTAL:
        buffer.append("'Row Total'");
        break;
      case FractionOfTotalExpression.DENOMINATOR_IS_SUBTOTAL_OF_CATEGORY_DATA_ITEM:
        buffer.append("'Subtotal of Category'");
        break;
      // This covers codes outside 0..5, which can be read in from stored integers or set through
      // _setDenominatorType.
      default:
        buffer.append("'Unknown Denominator Type=[" + _denominatorType + "]'");
    }
    // The denominator text is appended only when an item is present. Special total types show only
    // their label.
    if (_denominator != null)
    {
      buffer.append(", ");
      String demText = null;
      try
      {
        demText = StringExpressionUtil.getInstance().getText(_denominator,
            ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE, null);
      }
      catch (MetadataException e)
      {
        demText = Utils.toString(_denominator);
      }
      buffer.append(demText);
    }
    buffer.append(" )");
    return buffer.toString();
  }
}
