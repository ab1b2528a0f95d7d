package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.ModelVersion;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AbstractModelItem;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.MonotonicIntegerToStringMapping;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.util.LocaleUtilities;

import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A computed-data item filter based on the relations between members in a cube.
 * This class provides the metadata configuration for filter by navigation.
 * The filter is associated with a navigation member and, optionally, a level.
 * The type of the navigation filter can be one of the following:
 * <ul>
 * <li>Parent
 * <li>Ancestors
 * <li>Descendants
 * <li>Siblings
 * <li>Children
 * <li>Roots
 * <li>Leaves
 * <li>Level
 * <li>Parent level
 * </ul>
 * @see BaseFilter
 */
@SASScope("ALL")
@SubjectToChange
public class DataItemNavigationFilter extends BaseFilter
{
  // outbound events
  /**
   * Action type for an event fired when the level name changes.
   */
  public static final String EVENT_LEVEL_NAME_CHANGED = "Level name changed";

  /**
   * Action type for an event fired when the the navigation filter type changes. 
   * Each type is associated with an integer constant.  
   */
  public static final String EVENT_NAVIGATION_FILTER_TYPE_CHANGED = "Navigation filter type changed";

  /**
   * Action type for an event fired when the name of the navigation member changes.
   */
  public static final String EVENT_NAVIGATION_MEMBER_NAME_CHANGED = "Navigation member name changed";

  /**
   * Represents a parent type of navigation filter.
   *
   * @see DataItemNavigationFilter#setNavigationFilterType(int)
   */
  public static final int PARENT_NAVIGATION_FILTER_TYPE = 0;
  /**
   * Represents an ancestor type of navigation filter.
   *
   * @see DataItemNavigationFilter#setNavigationFilterType(int)
   */
  public static final int ANCESTORS_NAVIGATION_FILTER_TYPE = 1;
  /**
   * Represents a descendants type of navigation filter.
   *
   * @see DataItemNavigationFilter#setNavigationFilterType(int)
   */
  public static final int DESCENDANTS_NAVIGATION_FILTER_TYPE = 2;
  /**
   * Represents a siblings type of navigation filter.
   *
   * @see DataItemNavigationFilter#setNavigationFilterType(int)
   */
  public static final int SIBLINGS_NAVIGATION_FILTER_TYPE = 3;
  /**
   * Represents a children type of navigation filter.
   *
   * @see DataItemNavigationFilter#setNavigationFilterType(int)
   */
  public static final int CHILDREN_NAVIGATION_FILTER_TYPE = 4;
  /**
   * Represents a roots type of navigation filter.
   *
   * @see DataItemNavigationFilter#setNavigationFilterType(int)
   */
  public static final int ROOTS_NAVIGATION_FILTER_TYPE = 5;
  /**
   * Represents a leaves type of navigation filter.
   *
   * @see DataItemNavigationFilter#setNavigationFilterType(int)
   */
  public static final int LEAVES_NAVIGATION_FILTER_TYPE = 6;
  /**
   * Represents a level type of navigation filter.
   *
   * @see DataItemNavigationFilter#setNavigationFilterType(int)
   */
  public static final int LEVEL_NAVIGATION_FILTER_TYPE = 7;
  /**
   * Represents a parent-level type of navigation filter.
   *
   * @see DataItemNavigationFilter#setNavigationFilterType(int)
   */
  public static final int PARENT_LEVEL_NAVIGATION_FILTER_TYPE = 8;

  /**
   * Defaults to PARENT_NAVIGATION_FILTER_TYPE (0). writeDefinition omits the attribute for this
   * value and both readers fall back to it, so a default-constructed filter saves and reloads as
   * PARENT.
   */
  private int _navigationFilterType;

  private String _navigationName;
  /**
   * Legacy level name, kept for backwards compatibility; new applications
   * should use {@code _level}.
   */
  private String _levelName = null;

  private ExpressionInterface _level = null;

  /**
   * Stays null until the navigation name first changes. After that it is never null, because a
   * null locale is replaced by the default viewer locale.
   */
  private Locale _memberLocale = null;

  private static final Logger _logger = Logger.getLogger(DataItemNavigationFilter.class);

  /**
   * Default constructor.
   */
  public DataItemNavigationFilter()
  {
  }

  /**
   * Creates a filter based on the navigational hierarchy.
   * @param navigationFilterType one of the navigation filter type constants.
   * @param navigationName the unique name of the navigation member.
   */
  public DataItemNavigationFilter(
    int navigationFilterType,
    String navigationName)
  {
    setNavigationMemberName(navigationName);
    setNavigationFilterType(navigationFilterType);
  }

  /**
   * Creates a filter based on the navigational hierarchy.
   * @param navigationFilterType maps to the type of filter required
   * @param navigationName maps to the unique member name
   * @param levelName maps to the level that contains navigationMember
   */
  @Deprecated
  public DataItemNavigationFilter(
    int navigationFilterType,
    String navigationName,
    String levelName)
  {
    // The type is set before the level name because setLevelName's null check reads
    // _navigationFilterType.
    setNavigationMemberName(navigationName);
    setNavigationFilterType(navigationFilterType);
    setLevelName(levelName);
  }

  /**
   * Creates a filter based on the navigational hierarchy and a level.
   * @param navigationFilterType one of the navigation filter constants.
   * @param navigationName the un-resolved unique name of the member.
   * @param level the level; must be a {@link Level}.
   */
  public DataItemNavigationFilter(
    int navigationFilterType,
    String navigationName,
    ExpressionInterface level)
  {
    setNavigationMemberName(navigationName);
    setNavigationFilterType(navigationFilterType);
    setLevel(level);
  }

  /**
   * Set the navigation filter type constant.
   * @param type an integer indicating the filter type.
   * @throws IQueryServicesIllegalArgumentException if type is outside of the
   * legal range of constants as specified at the top of this class.
   */
  public void setNavigationFilterType(int type)
    throws IQueryServicesIllegalArgumentException
  {
    changeableCheck();

    // sanity check
    if (type < 0 || type >= NAVIGATION_TYPE_PERSISTENCE_VALUES.length)
    {
      // The valid range is 0 to 8, bounded by the length of NAVIGATION_TYPE_PERSISTENCE_VALUES. A
      // new type constant needs an entry in both persistence arrays, or this check rejects it.
      throw new IQueryServicesIllegalArgumentException(
        IQModelImplUtilities
          .getMessageFormatter(
            "DataItemNavigationFilter.HasInvalidFilterType.fmt.txt",
            Integer.valueOf(type)));
    }

    // Listeners are notified only on an actual change. Setting the current type again fires
    // nothing.
    if (_navigationFilterType != type)
    {
      _navigationFilterType = type;
      fireChangeEvent(EVENT_NAVIGATION_FILTER_TYPE_CHANGED);
    }
  }

  /**
   * Retrieve the navigation filter type constant.
   * @return the navigation filter type
   */
  public int getNavigationFilterType()
  {
    return _navigationFilterType;
  }

  /**
   * Retrieve the member locale.
   * @return the member locale.
   */
  public Locale getMemberLocale()
  {
    return _memberLocale;
  }

  /**
   * Sets a navigation member name.
   * @param navigationName only the un-resolved unique navigation member name
   */
  public void setNavigationMemberName(
    String navigationName)
  {
    setNavigationMemberName(navigationName, null);
  }

  /**
   * Sets a navigation member name and an explicit member locale.
   * @param navigationName only the un-resolved unique navigation member name
   * @param locale the member name locale; if null, the default viewer locale is used
   */
  public void setNavigationMemberName(
    String navigationName,
    Locale locale)
  {
    changeableCheck();

    // The locale is recorded only when the name changes. A call with the same name and a different
    // locale leaves _memberLocale as it was.
    if (!IQModelImplUtilities.same(_navigationName, navigationName))
    {
      if (locale == null)
      {
        locale = LocaleUtilities.getDefaultViewerLocale();
      }
      // Any name change leaves a non-null locale, so writeDefinition will emit DataLocale and
      // raise the model version.
      _memberLocale = locale;

      _navigationName = navigationName;
      fireChangeEvent(EVENT_NAVIGATION_MEMBER_NAME_CHANGED);
    }
  }

  /**
   * Retrieve the navigation member name.
   * @return the unique navigation member name.
   */
  public String getNavigationName()
  {
    return _navigationName;
  }

  /**
   * Sets the level name.
   * @param levelName a level that specifies navigation member uniqueness within the level of the navigation member.
   * @throws IQueryServicesIllegalArgumentException if levelName is null for an ancestors or descendants filter.
   * @see #setLevel(ExpressionInterface)
   */
  @Deprecated
  public void setLevelName(
    String levelName)
  {
    changeableCheck();

    if (!IQModelImplUtilities.same(_levelName, levelName))
    {
      // Null is rejected only while the type is ANCESTORS or DESCENDANTS. Changing the type later
      // does not repeat this check; accumulateReasonsItemItselfIsUnusable reports the missing
      // level instead.
      if ((levelName == null) && ((_navigationFilterType == ANCESTORS_NAVIGATION_FILTER_TYPE) || (_navigationFilterType == DESCENDANTS_NAVIGATION_FILTER_TYPE)))
      {
        throw new IQueryServicesIllegalArgumentException(IQModelImplUtilities.getMessageFormatter("DataItemNavigationFilter.HasNullLevelName.txt", "" + levelName));
      }
      else
      {
        _levelName = levelName;
        fireChangeEvent(EVENT_LEVEL_NAME_CHANGED);
      }
    }
  }

  /**
   * Sets the level to which this filter relates.
   * @param level which specifies the new level for navigation; must be a {@link Level}.
   * @throws IllegalArgumentException if level is not a {@link Level}.
   */
  public void setLevel(
    ExpressionInterface level)
  {
    changeableCheck();
    // Null fails the instanceof test, so the level cannot be cleared through this method. No
    // change event is fired here.
    if (level instanceof Level)
    {
      _level = level;
    }
    else
    {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Starting point for navigation. Specifies the level to which this filter relates.
   * @return the level from which this filter is navigating. The method returns null if the level is not set.
   */
  public ExpressionInterface getLevel()
  {
    return _level;
  }

  /**
   * @return the unique name of the level if one is set, otherwise the level name
   * when both it and the navigation name are set, otherwise null.
   */
  public String getLevelName()
  {
    String returnValue = null;
    // A set _level always wins. If its unique name cannot be read, the error is logged and null is
    // returned; there is no fall back to _levelName.
    if (_level != null)
    {
      if (_level instanceof Level)
      {
        try
        {
          returnValue = ((Level) _level).getUniqueName();
        }
        catch (MetadataException e)
        {
          if (_logger.isEnabledFor(org.apache.log4j.Level.ERROR))
          {
            _logger.error(e.getLocalizedMessage());
          }
        }
      }
    }
    else
      if ((_navigationName != null) && (_levelName != null))
    {
      // The legacy name is returned only when a navigation name is also set.
      returnValue = _levelName;
    }
    return returnValue;
  }

  @Override
  @SASScope
  protected String getDefinitionElementName()
  {
    return "DataItemNavigationFilter";
  }

  // navigationType persistence.
  private static final String NAVIGATION_TYPE_PERSISTENCE_VALUES[] =
    {
      "PARENT",
      "ANCESTORS",
      "DESCENDANTS",
      "SIBLINGS",
      "CHILDREN",
      "ROOTS",
      "LEAVES",
      "LEVEL",
      "PARENT_LEVEL"
    };
  /**
   * Parallel to NAVIGATION_TYPE_PERSISTENCE_VALUES. Entry i in one array pairs with entry i in the
   * other, so both must keep the same order and length.
   */
  private static final int NAVIGATION_TYPE_MODEL_INT_VALUES[] =
    {
      PARENT_NAVIGATION_FILTER_TYPE,
      ANCESTORS_NAVIGATION_FILTER_TYPE,
      DESCENDANTS_NAVIGATION_FILTER_TYPE,
      SIBLINGS_NAVIGATION_FILTER_TYPE,
      CHILDREN_NAVIGATION_FILTER_TYPE,
      ROOTS_NAVIGATION_FILTER_TYPE,
      LEAVES_NAVIGATION_FILTER_TYPE,
      LEVEL_NAVIGATION_FILTER_TYPE,
      PARENT_LEVEL_NAVIGATION_FILTER_TYPE
    };
  /**
   * Shared by writeDefinition, both readers and toString, so all of them use the same persisted
   * strings.
   */
  private static final MonotonicIntegerToStringMapping navigationTypePersistor = new MonotonicIntegerToStringMapping(NAVIGATION_TYPE_PERSISTENCE_VALUES, NAVIGATION_TYPE_MODEL_INT_VALUES);

  @Override
  @SASScope
  protected void writeDefinition(
    Element thisElement,
    WritingContext writingContext)
    throws MetadataException
  {
    super.writeDefinition(thisElement, writingContext);

    // navFilterType is only written when it differs from the default
    if (_navigationFilterType != PARENT_NAVIGATION_FILTER_TYPE)
    {
      // The string written here must be one the readers map back to the same constant, for example
      // 2 is written as "DESCENDANTS".
      IQModelImplUtilities.setAttr(thisElement, "navFilterType", DataItemNavigationFilter.navigationTypePersistor.stringValue(_navigationFilterType));
    }

    // The navigation name is written on every save, unlike the filter type and the level name.
    IQModelImplUtilities.setAttr(thisElement, "navName", _navigationName);

    // Either the name is set or the ExpressionInterface is. We will choose the level first
    if (_level == null)
    {
      if (_levelName != null)
      {
        // The legacy level name is written only when no _level is set. A filter with both saves
        // only the level.
        IQModelImplUtilities.setAttr(thisElement, "levelName", _levelName);

      }
    }
    else
    // level is set, so the level name is not written
    {
      // re-validates the level
      setLevel(_level);
    }
    if (_memberLocale != null)
    {
      writeDataLocale(_memberLocale, thisElement, writingContext, "DataLocale");
      // Writing a member locale requires at least ModelVersion.VERSION_94 for the saved
      // definition.
      writingContext.adjustModelVersion(ModelVersion.VERSION_94);
    }

  }

  // -----------------------------------RELATED
  // ITEMS-----------------------------------------

  @Override
  @SASScope
  public void consumeRelatedObjects(
    RelatedObjectListsHolder riHolder)
    throws SAXException
  {
    // The level is assigned directly, without setLevel's Level check. writeDefinition re-validates
    // it through setLevel.
    super.consumeRelatedObjects(riHolder);
    // level is an expression
    _level = (ExpressionInterface) riHolder.consumeObject("Level");
    // locale
    _memberLocale = (Locale) riHolder.consumeForeignObject("DataLocale");
  }

  // -----------------------------------ATTRIBUTES-----------------------------------------

  @Override
  @SASScope
  public void consumeAttributes(
    AttributesProvider attrsProvider)
    throws SAXException
  {
    super.consumeAttributes(attrsProvider);
    // A missing navFilterType means PARENT, matching writeDefinition, which omits PARENT.
    _navigationFilterType = attrsProvider.consumeIntWrittenAsString("navFilterType", navigationTypePersistor, PARENT_NAVIGATION_FILTER_TYPE);
    _navigationName = attrsProvider.consumeAttr("navName");
    _levelName = attrsProvider.consumeAttr("levelName");
  }

  //-------------------------READING--------------------------------------

  @Override
  @SASScope
  protected void readDefinitionV1(
    Element thisElement,
    ReadingContext readingContext)
    throws MetadataException
  {
    super.readDefinitionV1(thisElement, readingContext);

    String navigationFilterTypeStr = IQModelImplUtilities.getAttr(thisElement, "navFilterType");
    // Same default as consumeAttributes. An absent attribute reads back as PARENT.
    _navigationFilterType = navigationTypePersistor.intValue(navigationFilterTypeStr, PARENT_NAVIGATION_FILTER_TYPE);

    _navigationName = IQModelImplUtilities.getAttr(thisElement, "navName");
    _levelName = IQModelImplUtilities.getAttr(thisElement, "levelName");
    // NOTE: the level is an expression, which is read in consumeRelatedObjects
  }

  //-------------------------REASONS--------------------------------------

  @Override
  @SASScope
  protected void accumulateReasonsItemItselfIsUnusable(
    List<Reason> reasons)
  {
    super.accumulateReasonsItemItselfIsUnusable(reasons);

    // -- Name
    if (((_navigationFilterType == ANCESTORS_NAVIGATION_FILTER_TYPE) || (_navigationFilterType == DESCENDANTS_NAVIGATION_FILTER_TYPE)) && (_levelName == null && _level == null))
    {
      // Either the legacy level name or a level expression is enough for ANCESTORS and
      // DESCENDANTS.
      reasons.add(new Reason(this, 2, 64, "DataItemNavigationFilter.HasNullLevelName.txt"));
    }
    // unique-name !null
    if (_navigationName == null)
    {
      reasons.add(new Reason(this, 2, 65, "DataItemNavigationFilter.HasNullNavigationName.txt"));
    }

    // -- Filter
    // sanity check
    if (_navigationFilterType < 0 || _navigationFilterType >= NAVIGATION_TYPE_PERSISTENCE_VALUES.length)
    {
      // Both readers assign the type without the setter's range check, so an out-of-range value
      // can reach this point.
      reasons.add(new Reason(this, 2, 66, "DataItemNavigationFilter.HasInvalidFilterType.fmt.txt", Integer.toString(_navigationFilterType)));
    }
  }

  @Override
  @SASScope
  protected void accumulateDirectlyReferencedItemsInDownwardDefinition(
    List<? super ModelItem> intoList)
  {
    super.accumulateDirectlyReferencedItemsInDownwardDefinition(intoList);

    if ((_level != null) && (_level instanceof AbstractModelItem))
    {
      // Only a level that is a model item is reported as a downward reference.
      intoList.add(_level);
    }
  }

  @Override
  @SASScope
  protected void replaceDirectReferences(
    Object oldObject,
    Object newObject)
  {
    super.replaceDirectReferences(oldObject, newObject);
    if (_level != null)
    {
      // The replacement is not checked as a Level here; writeDefinition's setLevel call is where
      // that check happens.
      _level = replace(_level, oldObject, newObject);
    }
  }

  @Override
  @SASScope
  public String toString(
    Locale locale)
  {
    StringBuffer buffer = new StringBuffer();
    // Prints the legacy _levelName, not the level expression, so a filter set through setLevel
    // shows null in that position.
    buffer.append("DataItemNavigationFilter").append('(').append(actionTypeMessageFormatter()).append(',').append(navigationTypePersistor.stringValue(_navigationFilterType)).append(',').append(_navigationName).append(',').append(_levelName).append(')');
    return buffer.toString();
  }

}
