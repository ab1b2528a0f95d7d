package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.MonotonicIntegerToStringMapping;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.iquery.util.impl.ListUtils;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A rank filter keeps its by-rank term either as plain names or as qualifier expressions. Each
 * setter for one form sets the other to null. Loading from persistence assigns both fields
 * directly, so both can be non-null after a load.
 */
@SASScope("ALL")
@SubjectToChange

/*
 * This class represents a rank filter that can be applied to a data item. A rank filter limits member
 * data displayed for a data item.  It identifies the member of the data item used to perform the
 * ranking as well as the mechanism to rank the data.
 */
public class DataItemRankFilter extends BaseFilter
{
	 
    /*
     * Event fired when the names of the byRank members are changed.
     */ 
    public static final String EVENT_BY_RANK_NAMES_CHANGED = "By rank names changed";
	 
    /*
     * Event fired when the rank order is changed.
     */
    public static final String EVENT_BY_RANK_ORDER_CHANGED = "By rank order changed";
	 
    /*
    * Event fired when the rank type is changed.
    */
    public static final String EVENT_BY_RANK_TYPE_CHANGED = "By rank type changed";
    
    /*
     * The secondary data items
     */
    private String[] _byRankNames;
    /**
     * Starts as an empty list, not null. setbyRankName and setbyRankNames set it to null, so
     * readers must handle both null and empty.
     */
    private List<ExpressionInterface> _byRankQualifiers = new ArrayList<>();
     
    /*
     * The rank order ({@link #TOP} or {@link #BOTTOM}).
     */
    private int _rankOrder = 0;
     
    /*
     * The Rank Type.
     */
    private int _rankType = 0;

    /*
    * The rank value.
    */
    private int _value = 0;

    /*
    * Event fired when the rank value is changed.
    */
    public static final String EVENT_VALUE_CHANGED = "Value changed";

    /*
    * The rank type Include Ties flag.
    */
    private boolean _includeTies = false;

    /** Top */
    public static final int TOP = 0;

    /** Bottom */
    public static final int BOTTOM = 1;

    /**
     * The rank type constants are used as indexes into RANK_TYPE_PERSISTENCE_VALUES. setRankType
     * accepts only 0 up to that array's length minus one, so a new type needs entries in both rank
     * type arrays.
     */
    public static final int COUNT = 0;

    public static final int PERCENT = 1;

    public static final int SUM = 2;

    /*
    * A logging channel.
    */
    private static final Logger _logger =
      Logger.getLogger(DataItemRankFilter.class);
    /**
     * This constructor allows for the setting of the rank order and value.
     * <p>
     * Both order and value must be valid by the time the step is persisted. If these two values are not included in the
     * constructor then they should be set with {@link #setRankOrder} and {@link #setValue} before use.
     * <p>
     * The secondary data item and rank type are optional and default to null. Rank type defaults to
     * 0 {@link com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter#getRankType() }.
     * <p>
     *
     * @param order The sort for the hierarchy level.
     *              i.e. {@link #TOP} or {@link #BOTTOM}
     * @param value The rank value to be used for the hierarchy level.
     * @param byRank An array of names for objects used as secondary qualifiers in the ranking.
     * @param rankType The rank type.
     *                 i.e. {@link #COUNT}, {@link #PERCENT} or {@link #SUM}
     * @see #setbyRankNames
     */
    public DataItemRankFilter(int order, int value, String[] byRank, int rankType)
    {
        super();
        // A null byRank leaves the defaults in place: null names and an empty qualifier list.
        if (byRank != null) {
            setbyRankNames(byRank);
        }
        // An out-of-range rankType does not throw here. setRankType logs it and falls back to
        // COUNT.
        setRankType(rankType);
        setRankOrder(order);
        // setValue fires an event only when the value differs from the current one. Passing 0 to a
        // new instance therefore fires no value event.
        setValue(value);
    }

    /**
     * This constructor allows for the setting of the rank order and value.
     * <p>
     * Both order and value must be valid by the time the step is persisted. If these two values are not included in the
     * constructor then they should be set with {@link #setRankOrder} and {@link #setValue} before use.
     * <p>
     * The secondary data item and rank type are optional and default to null. Rank type defaults to
     * 0 {@link com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter#getRankType() }.
     * <p>
     *
     * @param order The sort for the hierarchy level.
     *              i.e. {@link #TOP} or {@link #BOTTOM}
     * @param value The rank value to be used for the hierarchy level.
     * @param byRank A List of objects used as secondary qualifiers in the ranking.
     * @param rankType The rank type.
     *                 i.e. {@link #COUNT}, {@link #PERCENT} or {@link #SUM}
     * @see #setRankQualifiers
     */
    public DataItemRankFilter(int order, int value, List byRank, int rankType)
    {
        super();
        if (byRank != null) {
            setRankQualifiers(byRank);
        }
        setRankType(rankType);
        setRankOrder(order);
        setValue(value);
    }
    /**
     * This constructor allows for the creation an instance of this object with nothing set on it.
     */
    public DataItemRankFilter()
    {
        super();
    }
    /**
    * This constructor allows for the setting of the rank order and value.
    * <p>
    * Both order and value must be valid by the time the step is persisted. If these two values are not included in the
    * constructor then they should be set with {@link #setRankOrder} and {@link #setValue} before use.
    * <p>
    * The secondary data item and rank type are optional and default to null. Rank type defaults to
    * 0 {@link com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter#getRankType() }.
    * <p>
    *
    * @param order The sort for the hierarchy level.
    *              i.e. {@link #TOP} or {@link #BOTTOM}
    * @param value The rank value to be used for the hierarchy level.
    * @param byRank An array of names for objects used as secondary qualifiers in the ranking.
    * @param rankType The rank type.
    *                 i.e. {@link #COUNT}, {@link #PERCENT} or {@link #SUM}
    * @param includeTies Flag that indicates whether the ties between the ranked members should be included.
    * @see #setbyRankNames
    */
    public DataItemRankFilter(int order, int value, String[] byRank, int rankType, boolean includeTies)
    {
        super();
        if (byRank != null) {
            setbyRankNames(byRank);
        }
        // The rank type must be set before setIncludeTies, because that method checks _rankType.
        // With rankType PERCENT or SUM and includeTies true, construction throws. With an invalid
        // rankType, the fallback to COUNT lets includeTies be stored.
        setRankType(rankType);
        setIncludeTies(includeTies);
        setRankOrder(order);
        setValue(value);
    }

    /**
    * This constructor allows for the setting of the rank order and value.
    * <p>
    * Both order and value must be valid by the time the step is persisted. If these two values are not included in the
    * constructor then they should be set with {@link #setRankOrder} and {@link #setValue} before use.
    * <p>
    * The secondary data item and rank type are optional and default to null. Rank type defaults to
    * 0 {@link com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter#getRankType() }.
    * <p>
    *
    * @param order The sort for the hierarchy level.
    *              i.e. {@link #TOP} or {@link #BOTTOM}
    * @param value The rank value to be used for the hierarchy level.
    * @param byRank A List of objects used as secondary qualifiers in the ranking.
    * @param rankType The rank type.
    *                 i.e. {@link #COUNT}, {@link #PERCENT} or {@link #SUM}
    * @param includeTies Flag that indicates whether the ties between the ranked members should be included.
    * @see #setRankQualifiers
    */
    public DataItemRankFilter(int order, int value, List byRank, int rankType, boolean includeTies)
    {
        super();
        if (byRank != null) {
            setRankQualifiers(byRank);
        }
        // Same order as above: setIncludeTies needs the rank type in place first.
        setRankType(rankType);
        setIncludeTies(includeTies);
        setRankOrder(order);
        setValue(value);
    }

    /**
    * This constructor allows for the setting of the rank order and value.
    * <p>
    * Both order and value must be valid by the time the step is persisted. If these two values are not included in the
    * constructor then they should be set with {@link #setRankOrder} and {@link #setValue} before use.
    * <p>
    * The rank type it set as {@link #COUNT}.
    * <p>
    * @param order The sort for the hierarchy level.
    *              i.e. {@link #TOP} or {@link #BOTTOM}
    * @param value The rank value to be used for the hierarchy level.
    */
    public DataItemRankFilter(int order, int value)
    {
        super();
        // 0 is COUNT, the only rank type that accepts includeTies set to true.
        setRankType(0);
        setRankOrder(order);
        setValue(value);
    }

    /**
    * This constructor allows for the setting of the rank order and value.
    * <p>
    * Both order and value must be valid by the time the step is persisted. If these two values are not included in the
    * constructor then they should be set with {@link #setRankOrder} and {@link #setValue} before use.
    * <p>
    * The rank type it set as {@link #COUNT} and the includeTies flag as specified.
    * <p>
    * @param order The sort for the hierarchy level.
    *              i.e. {@link #TOP} or {@link #BOTTOM}
    * @param value The rank value to be used for the hierarchy level.
    * @param includeTies Flag that indicates whether the ties between the ranked members should be included.
    */
    public DataItemRankFilter(int order, int value, boolean includeTies)
    {
        super();
        // COUNT is set first so that setIncludeTies(true) does not throw.
        setRankType(0);
        setIncludeTies(includeTies);
        setRankOrder(order);
        setValue(value);
    }

    /**
     * Set the secondary data item used in the ranking.
     *
     * @param byRank The name of the secondary data item used in the ranking. Null is allowed.
     * Calling this method implicitly makes null any previous secondary data item specified
     * with {@link #setRankQualifiers} or {@link #setbyRankNames}.
     */
    public void setbyRankName(String byRank)
    {
        // A null name clears the names. The qualifier list becomes null in both cases.
        changeableCheck();
        if (byRank != null)
        {
          _byRankNames = new String[1];
          _byRankNames[0] = byRank;
        }
        else
          _byRankNames = null;
        _byRankQualifiers = null;
        fireChangeEvent(EVENT_BY_RANK_NAMES_CHANGED);
    }

    /**
    * Set the include ties member.
    * @param includeTies A boolean that indicates whether the ties between the ranked members should be included.
    * @exception com.ralnoro.iquery.IQueryServicesIllegalArgumentException
    *                  This exception will be thrown when trying to set include ties to true
    *                  if the current rank type is PERCENT or SUM.
    */
    public void setIncludeTies(boolean includeTies)
    {
        // true is accepted only while the rank type is COUNT, so call setRankType first. Any other
        // type with true throws. For example, rank type 1 gives the label "1(Percent)" in the
        // message.
        if(_rankType == COUNT) {
            _includeTies = includeTies;
        } else {
            if(includeTies == true) {
                String rankType;
                switch(_rankType) {
                    case 0:
                        rankType = _rankType + "(Count)";
                        break;
                    case 1:
                        rankType = _rankType + "(Percent)";
                        break;
                    case 2:
                        rankType = _rankType + "(Sum)";
                        break;
                    default:
                        rankType = Integer.toString(_rankType);
                }
                throw new IQueryServicesIllegalArgumentException(
                        IQModelImplUtilities.getMessageFormatter(
                                "RankFilterIncludeTiesErrorWithRankType.fmt.txt", rankType));
            }
        }
    }

    /**
     * Get the data item used in the rank filter. There is
     * ony one data item supported for rank at this time.
     *
     * @return The name of the secondary data item used in the rank.
     *         If there isn't a secondary data item, null is returned.
     */
    public String getbyRankName() {
      String out = null;
      // An empty array is reported the same way as no names, as null.
      if (_byRankNames == null || _byRankNames.length < 1) {
        out = null;
      }
      else {
        out = _byRankNames[0];
      }
      return out;
    }

    /**
    * Get the boolean value that indicates whether or not has been set that the ties
    *  between the ranked members should be included.
    * @return A boolean that indicates whether the ties between the ranked members should also be included.
    */
    public boolean isIncludeTies()
    {
        return _includeTies;
    }

    /**
     * Sets the qualifiers for the rank by term.
     * These represent the members used with the operators. It is possible
     * that these may be multiple qualifiers for certain operators such
     * as Percentile.
     *
     * @param byRankQualifiers The List of objects used by a rank filter.
     * @exception com.ralnoro.iquery.IQueryServicesIllegalArgumentException This is thrown
     *   if the items in the <code>byRankQualifiers</code> list are not of
     *   valid types.  The valid types are a constant in subclasses - see
     *   {@link BaseFilter#VALID_TYPES_ANY_EXPRESSION}.
     */
    public void setRankQualifiers(List byRankQualifiers)
    {
        changeableCheck();
        // The type check runs before any field is assigned, so a rejected list leaves both names
        // and qualifiers as they were.
        byRankQualifiers = ListUtils.newList(byRankQualifiers);
        IQModelImplUtilities.ensureProperArgumentTypes(byRankQualifiers,
                                                       VALID_TYPES_ANY_EXPRESSION);
        _byRankNames = null;
        _byRankQualifiers = byRankQualifiers;
        fireChangeEvent(EVENT_BY_RANK_NAMES_CHANGED);
    }

    /**
     * Sets the qualifier names for the rank by term.
     * These represent the names of the members used with the operators.
     *
     * @param byRankNames The array of String objects used by a rank filter.
     * @exception com.ralnoro.iquery.IQueryServicesIllegalArgumentException This is thrown
     *   if any of the values is null.
     */
     public void setbyRankNames(String[] byRankNames)
    {
        changeableCheck();
        // Do we really want to do a defensive copy here?
        if (byRankNames != null)
        {
          // The clone keeps later changes to the caller's array out of this filter. The null check
          // runs before assignment, so a rejected array leaves the previous names in place.
          byRankNames = byRankNames.clone();
          for (int i = 0; i < byRankNames.length; i++) {
            if (byRankNames[i] == null) {
                throw new IQueryServicesIllegalArgumentException(
                                IQModelImplUtilities.getMessageFormatter(
                "DataItemRankFilter.NullArgAtIndexForByRankName.fmt.txt"));
            }
          }
          _byRankNames = byRankNames;
        }
        else
          _byRankNames = null;
        _byRankQualifiers = null;
        fireChangeEvent(EVENT_BY_RANK_NAMES_CHANGED);
    }
    /**
     * Retrieves the names of the objects used with the operators
     * in the filter.
     *
     * @return Get the array of names used for the by rank part of the filter.
     */
    public String[] getbyRankNames()
    {
        // A copy is returned so callers cannot change the stored names.
        return _byRankNames == null ? null : _byRankNames.clone();
    }
    /**
     *
     * @return The list of expressions that make up this rank qualifier.
     */
     public List<ExpressionInterface> getRankQualifiers() {
       // This returns the stored list itself, which can be null. replaceResource also changes this
       // list in place.
       return _byRankQualifiers;
     }

    /**
     * Set the rank order.
     *
     * @param order the sort order.
     * @exception com.ralnoro.iquery.IQueryServicesIllegalArgumentException This is thrown
     * if <code>order</code> is not one of TOP or BOTTOM.
     */
    public void setRankOrder(int order)
    {
        changeableCheck();
        // The allowed range comes from the persistence array, so only orders that writeDefinition
        // can map to a string are accepted. On failure the error is logged and thrown, and neither
        // the field nor the event changes.
        if (order < 0 || order >= RANK_ORDER_PERSISTENCE_VALUES.length)
        {
            MessageFormatter msg = IQModelImplUtilities.getMessageFormatter(
                "DataItemRankBadRankOrder.txt");
            _logger.error(msg);
            throw new IQueryServicesIllegalArgumentException(msg);
        }
        _rankOrder = order;
        fireChangeEvent(EVENT_BY_RANK_ORDER_CHANGED);
    }

    /**
     * Get the rank order.
     *
     * @return the sort order.  This value is one of TOP or BOTTOM.
     */
    public int getRankOrder()
    {
        return _rankOrder;
    }

    /**
    * Set the rank type. Must be one of DataItemRankFilter.COUNT,
    * DataItemRankFilter.PERCENT or DataItemRankFilter.SUM.
    * An invalid type is logged and the rank type falls back to COUNT.
    *
    * @param type The rank type.
    */
    public void setRankType(int type)
    {
        changeableCheck();
        // An invalid type does not throw. For example, 3 is logged and the type becomes COUNT,
        // with no change event. _includeTies is not reset here when the type changes.
        if(type < 0 || type >= RANK_TYPE_PERSISTENCE_VALUES.length){
            if (_logger.isEnabledFor(Level.ERROR)) {
                _logger.error(IQModelImplUtilities.getMessageFormatter(
                    "DataItemRankFilterBadRankType.txt"));
            }
            _rankType = COUNT;
        } else {
            _rankType = type;
            fireChangeEvent(EVENT_BY_RANK_TYPE_CHANGED);
        }
    }

    /**
     * Get the rank type. Should be one of DataItemRankFilter.COUNT,
     * DataItemRankFilter.PERCENT or DataItemRankFilter.SUM.
     *
     * @return The rank type.
     */
    public int getRankType()
    {
   
        return _rankType;
    }

    /**
     * Set rank value to be used for queries on the data item.
     * The value will be used with the rank type.
     *
     * @param value The rank value.
     */
    public void setValue(int value)
    {
        changeableCheck();
        // The event fires only on a real change.
        if(_value != value){
            _value = value;
            fireChangeEvent(EVENT_VALUE_CHANGED);
        }
    }

    /**
     * Get the rank value for a data item.
     *
     * @return The rank value.
     */
    public int getValue()
    {
        return _value;
    }

    @Override
    @SASScope
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model) throws MetadataException 
    {
        // The three-argument form always replaces recursively.
        replaceResource(oldResource, newResource, model, true);
    }
    
    @Override
    @SASScope
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model,boolean recursive) throws MetadataException
    {
        // Null means the filter uses names, which hold no resources. Only expression elements are
        // replaced, in place at the same index.
        if ((this._byRankQualifiers != null) && (this._byRankQualifiers.size() > 0))
        {
            for (int i=0; i<this._byRankQualifiers.size(); i++)
            {
                Object obj = this._byRankQualifiers.get(i);
                
                if (obj instanceof ExpressionInterface)
                {
                    ExpressionInterface expression = (ExpressionInterface) obj;
                    
                    ExpressionInterface newExp = singleReplaceResources(expression,oldResource,newResource,model, recursive);
                    
                    _byRankQualifiers.set(i, newExp);
                 }
            }
        }
    }
    
  /**
   * @return Returns the tag name of the element which holds the content of
   * this object on the model element graph.
   */
  @Override
  @SASScope
  protected String getDefinitionElementName()
  {
    // This element name ties persisted content to this class. Renaming it breaks reading of saved
    // models.
    return "DataItemOLAPRankFilter";
  }

  /** Mapping for rank order ordinals and strings */
  private static final String[] RANK_ORDER_PERSISTENCE_VALUES =
  { "TOP", "BOTTOM" };
  /**
   * Paired by index with RANK_ORDER_PERSISTENCE_VALUES. The two arrays must stay the same length
   * and in the same order.
   */
  private static final int[] RANK_ORDER_MODEL_INT_VALUES =
  { TOP, BOTTOM };

  private static final String[] RANK_TYPE_PERSISTENCE_VALUES =
    { "COUNT", "PERCENT", "SUM"};
  /**
   * Paired by index with RANK_TYPE_PERSISTENCE_VALUES, with the same rule as the rank order
   * arrays.
   */
  private static final int[] RANK_TYPE_MODEL_INT_VALUES =
    { COUNT, PERCENT, SUM };

 /** MonotonicIntegerToStringMapping for rank order, for (de)serialization */
 private static final MonotonicIntegerToStringMapping rankOrderPersistor =
       new MonotonicIntegerToStringMapping(RANK_ORDER_PERSISTENCE_VALUES,
                                           RANK_ORDER_MODEL_INT_VALUES);


 /** MonotonicIntegerToStringMapping for rank type, for (de)serialization */
 private static final MonotonicIntegerToStringMapping rankTypePersistor =
       new MonotonicIntegerToStringMapping(RANK_TYPE_PERSISTENCE_VALUES,
                                           RANK_TYPE_MODEL_INT_VALUES);

  /**
   * Write the definition of this object to the element.
   * Write object links and attribute by calling
   * {@link #writeRelatedObjects}. Do not write related
   * object references.
   *
   * @param thisElement the element into which the definition should be written.
   * @param writingContext the WritingContext which can be used to manage
   * references to related objects.
   * @exception com.ralnoro.iquery.metadata.MetadataException thrown if there be a
   * problem interpreting the metadata.
   */
  @SASScope
  protected void writeDefinition(Element thisElement,
                                 WritingContext writingContext)
                                                throws MetadataException
   {
    // Order and type are stored as strings such as "TOP" or "COUNT", not as ints, through the
    // persistors.
    IQModelImplUtilities.
      setAttr(thisElement, "rankOrder", rankOrderPersistor.stringValue(_rankOrder));
    IQModelImplUtilities. setIntAttr(thisElement, "rankValue", _value);
    IQModelImplUtilities.
        setAttr(thisElement, "rankType", rankTypePersistor.stringValue(_rankType));
    IQModelImplUtilities.
        setBooleanAttr(thisElement, "includeTies", _includeTies, false);
    // The names go into an attribute. The qualifiers are written as related objects under
    // "RankByQualifiers", the key that consumeRelatedObjects reads.
    writeByRankNames(thisElement);
     writeRelatedObjects(_byRankQualifiers, thisElement, writingContext,
           "RankByQualifiers");
  }

  private void writeByRankNames(Element thisElement) throws MetadataException
  {
    // Null or empty names write no attribute at all.
    if(_byRankNames != null && _byRankNames.length > 0) {
      IQModelImplUtilities.setCommaSeparatedStringAttr(thisElement, "rankBy",
                                                           _byRankNames);
    }
  }

  /**
    * {@inheritDoc}
    */
 @SASScope 
 public void consumeAttributes(AttributesProvider attrsProvider)
         throws SAXException
 {
     super.consumeAttributes(attrsProvider);
     // Fields are assigned directly here. That skips changeableCheck, the range checks and the
     // change events, and a fallback of 0 means TOP and COUNT.
     _rankOrder = 
         attrsProvider.consumeIntWrittenAsString("rankOrder", rankOrderPersistor, 
                                                 0);
     _rankType = attrsProvider.consumeIntWrittenAsString("rankType", rankTypePersistor,
                                                 0);
     _value = attrsProvider.consumeIntAttr("rankValue", 0);
     _includeTies = attrsProvider.consumeBooleanAttr("includeTies", false);
     _byRankNames = attrsProvider.consumeCommaSeparatedString("rankBy");
 }

  /**
   * {@inheritDoc}
   */
 @SASScope
 public void consumeRelatedObjects(RelatedObjectListsHolder riHolder)
         throws SAXException
 {
     super.consumeRelatedObjects(riHolder);
     // This replaces the default empty list, so after a load both names and qualifiers can be set.
     _byRankQualifiers =
           riHolder.consumeObjects("RankByQualifiers",
                                   ExpressionInterface.class);
 }

  /**
   * Load the definition of this object from the element quietly.
   * @param thisElement the element from which the definition should be read.
   * @param readingContext the ReadingContext which can be used to manage
   * references to related objects.
   * @exception com.ralnoro.iquery.metadata.MetadataException thrown if there be a
   * problem interpreting the metadata.
   */
  @SASScope
  protected void readDefinitionV1(Element thisElement,
                                  ReadingContext readingContext) 
                                                throws MetadataException
  {
    super.readDefinitionV1(thisElement, readingContext);

    String rankOrderStr = IQModelImplUtilities.getAttr(thisElement, "rankOrder");
    // A missing or unmapped string falls back to 0, which is TOP for order and COUNT for type.
    _rankOrder = rankOrderPersistor.intValue(rankOrderStr, 0);

    String rankTypeStr = IQModelImplUtilities.getAttr(thisElement, "rankType");
    _rankType = rankTypePersistor.intValue(rankTypeStr, 0);
    _value = IQModelImplUtilities.getIntAttr(thisElement, "rankValue", 0);
    _includeTies = IQModelImplUtilities.getBooleanAttr(thisElement, "rankIncludeTies", false);
    String rankByList = IQModelImplUtilities.getAttr(thisElement, "rankBy");
    // StringTokenizer skips empty tokens, so "a,,b" gives two names, "a" and "b". Tokens are not
    // trimmed. A name that contains a comma cannot be read back as one name.
    if(rankByList != null && rankByList.length() > 0) {
      List temp = new ArrayList();
      StringTokenizer st = new StringTokenizer(rankByList, ",");
      while (st.hasMoreTokens()) {
        temp.add(st.nextToken());
      }
      // A value of only commas, such as ",", gives no tokens and leaves _byRankNames unchanged.
      if(temp.size() > 0) {
        _byRankNames = 
            (String[])temp.toArray(new String[temp.size()]);
      }
    }
    _byRankQualifiers = 
        v1_readItemListUnderSubelement(thisElement, readingContext, 
                                       "rankQualBy", VALID_TYPES_ANY_EXPRESSION);
  }

  /**
   * Add human readable texts to <code>reasons</code> for why the
   * object itself cannot be used in the current model.  Do not accumulate
   * reasons from child objects.
   *
   * @param reasons The list to which reasons should be added
   */
   @SASScope 
  protected void accumulateReasonsItemItselfIsUnusable(List reasons)
  {
    // A rank filter adds no reasons of its own beyond the base class.
    super.accumulateReasonsItemItselfIsUnusable(reasons);
  }

  /**
   * Add the model objects directly referenced in the definition
   * (downward reference) of this object, i.e. the rank qualifiers,
   * to <code>intoList</code>.
   *
   * @param intoList The list into which the found objects
   * should be accumulated. Not <code>null</code>.
   *
   */
  @SASScope
  protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List intoList)
  {
    // Names are plain strings, not model objects, so only the qualifiers are reported.
    if (_byRankQualifiers != null)
      intoList.addAll(_byRankQualifiers);
  }
 
  /**
   * Replace references to oldObject in the rank qualifiers by
   * references to newObject.
   *
   * @param oldObject The object to remove
   * @param newObject The object to put in its place
   */
   @SASScope
  protected void replaceDirectReferences(Object oldObject, Object newObject)
  {
    replaceInList(_byRankQualifiers, oldObject, newObject);
  }

   /**
   * Create a clone of this object.
   * All links are preserved.
   */
  @SASScope
  public Object clone()
                  throws CloneNotSupportedException
  {
    // The qualifier list is replaced below so the clone does not keep the original's list object.
    DataItemRankFilter clone = (DataItemRankFilter)super.clone();
    if (_byRankQualifiers != null) {
      clone.setRankQualifiers(cloneReferencedExpressionList(_byRankQualifiers));
      clone._byRankNames = _byRankNames == null ? null : _byRankNames.clone();
    }
    return clone;
  }

  /**
   * @return a localized, user-friendly description of the step for display
   * to the user in the context of manipulating a data item.
   * @param locale the locale to use for the description.
   */
  @SASScope
  public String toString(Locale locale)
  {
      Object rankQualifier;
      int rankQualifierSize;
      // Names take precedence over qualifiers when both are set.
      if(_byRankNames != null){
          rankQualifierSize = _byRankNames.length;
          rankQualifier = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_SHORT, (Object[])_byRankNames);
      }
      else if(_byRankQualifiers == null) {
          rankQualifier = null;
          rankQualifierSize =0;
      }
      else {
        rankQualifierSize = _byRankQualifiers.size();

        // The size lets the message pick its wording. A single qualifier is passed as the object
        // itself, and two or more as a short list.
        if(rankQualifierSize == 0) {
            rankQualifier = null;
        }
        //We were at 1 expression
        else if(_byRankQualifiers.size() == 1) {
            rankQualifier = _byRankQualifiers.get(0);
        }
        //We have more than one..
        else {
            rankQualifier = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_SHORT,
                          _byRankQualifiers.toArray());
        }
      }
      // The argument order must match the placeholders in the format file. includeTies is passed
      // as 1 or 0, not as a boolean.
      MessageFormatter message = IQModelImplUtilities.getMessageFormatter(
      "DataItemRankFilterOlap.toString.fmt.txt", actionTypeMessageFormatter(),
      _rankOrder, _value, _rankType, rankQualifierSize, 
      rankQualifier, _includeTies ? 1 : 0);
     return message.getMessage(locale);
  }

}
