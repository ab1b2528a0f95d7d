package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.expr.DataItemContainerExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.metadata.serverprop.Function;

import java.util.List;

import javax.annotation.Nullable;

/**
 * An abstraction that associates a business-oriented name and description with
 * an expression or binding in a column in a data source, and defines
 * information about how the expression or value is to be used in query and
 * presentation contexts. This interface extends the <code>Expression</code>
 * interface, so that the expression enclosed in the DataItem can be retrieved
 * directly from the <code>DataItem</code>.
 * 
 * Note: use this interface to set properties of a CalcultedDataItem or a DataItemReference.
 * This interface will be used in algorithms that need to present values for these properties.
 * One example is in determining whether or not to select two members, A and B, in a 
 * filter for data item x.
 * 
 * 
 * x:=y selected member=A: Is A valid for x? If yes, then replace y with A.
 * <*%
 * business!representation name {Data item}
 * %*>
 * 
 */
@SASScope("ALL")
@SubjectToChange
public interface DataItem extends DataItemContainerExpression, BusinessItem, ModelItemWithIdentity,
    LocalizableModelObject, AssociationItem
{
   
   /**
    * An event ID that is sent out by data items whose supported data item actions
    * have been changed.
    */
   public static final String EVENT_DATA_ITEM_SUPPORTED_ACTIONS_CHANGED =
      "The data item's supported actions changed.";
   
   /**
    * An event ID that is sent out by data items whos aggregation type (SUM, AVG, etc.)
    * has been changed.
    */
   public static final String EVENT_DATA_ITEM_AGGREGATION_TYPE_CHANGED = 
      "The data item's aggregation type changed.";
   
   /**
    * An event ID that is sent out by data items whose supported/enabled aggregation types
    * have been changed.  The aggregation types here are things like SUM, AVG, etc.
    */
   public static final String EVENT_DATA_ITEM_AGGREGATION_TYPES_SUPPORTED_CHANGED = 
      "The data item's list of supported/enabled aggregation types changed.";
   
   /**
    * An event ID that is sent out by data items whos extended type (string, numeric, date, time, etc.)
    * has been changed.
    */
   public static final String EVENT_DATA_ITEM_EXTENDED_TYPE_CHANGED = 
      "The data item's extended type changed.";
   
   /**
    * An event ID that is sent out by data items whose item expression has been changed.
    */
   public static final String EVENT_DATA_ITEM_EXPRESSION_CHANGED = 
      "The data item's expression changed.";
   
   /**
    * An event ID that is sent out by data items whose format has been changed.
    */
   public static final String EVENT_DATA_ITEM_FORMAT_CHANGED = 
      "The data item's format changed.";
   
   /**
    * An event ID that is sent out by numeric data items whos sort criteria has changed.
    */
   public static final String EVENT_DATA_ITEM_SORT_CRITERIA_CHANGED = 
       "The data item's sort criteria changed.";
   
   /**
    * An event ID that is sent out by string data items whos sort direction has changed.
    */
   public static final String EVENT_DATA_ITEM_SORT_DIRECTION_CHANGED = 
       "The data item's sort direction changed.";
   /**
    * An event ID that is sent out by data items whose sort formatting value has changed
    */
   public static final String EVENT_DATA_ITEM_SORT_FORMATTING_CHANGED = 
       "The data item's sort formatting changed.";
   /**
    * An event ID that is sent out by data items whose group formatting value has changed.
    */
   public static final String EVENT_DATA_ITEM_GROUP_FORMATTING_CHANGED = 
       "The data item's gorup formatting changed.";
   /**
    * An event ID that is sent out by data items whose steps have changed.
    */
   public static final String EVENT_DATA_ITEM_STEPS_CHANGED = 
       "The data item's steps changed.";
   /**
    * An event ID that is sent out by data items whose usage has changed
    */
   public static final String EVENT_DATA_ITEM_USAGE_CHANGED = 
             "The data item's usage changed.";
   /**
    * An event ID that is sent out by data items whose lookup type has changed
    */
   public static final String EVENT_DATA_LOOKUP_TYPE_CHANGED = 
       "The data item's lookup type changed.";
   /**
    * An event ID that is sent out by data items whose resultset ID property has
    * changed.
    */
   public static final String EVENT_RESULT_SET_ID_CHANGED = 
       "The data item's resultset ID has changed.";
   
   /**
    * An event ID that is sent out by data items whos "formatting forced" property
    * has changed.
    */
   public static final String EVENT_FORMATTING_FORCED_CHANGED =
      "This data item's attribute \"formatting forced\" has changed.";
   
   /**
    * An event ID that is sent out by data items whose list of member properties has been changed.
    */
   public static final String EVENT_DATA_ITEM_MEMBER_PROPERTIES_CHANGED =
      "The data item's list of member properties has changed.";
   
   /**
    * An event ID that is sent out by data items whose starting level have been changed.
    */
   public static final String EVENT_DATA_ITEM_STARTING_LEVEL_CHANGED =
      "The data item's starting level has changed.";
   
   /**
    * An event ID that is sent out by data items whose starting level name have been changed.
    */
   public static final String EVENT_DATA_ITEM_STARTING_LEVEL_NAME_CHANGED =
      "The data item's starting level name has changed.";
  
   /**
    * The default member level name for HandCodedAggregates specified on a DataItem. BIQ needs to be 
    * able to recognize the Hand Coded Aggs defined by ID and Description DataItems in order to be able to keep
    * the connection between the DataItems and the HandCodedAggregate.  Within BIQ we decided to still apply the 
    * HandCodedAggregate to the related DataItem, and set the level of the HandCodedAggregate to this default name.
    * Then when we need to look up the HandCodedAggregates for a DataItem we look for a HC Agg existing for the
    * DataItem, and for this default Level name.
    */
   public static final String DEFAULT_MEMBER_LEVEL_NAME  = "SAS_BIQ_DefaultMemberLevelName";
   
   /**
    * Returns the list of the data item actions that are valid for this item.
    * This is coded in data items and not in the DataItemActionType
    * so that DataItemActionType can be shared
    * amongst functionalities that do not have to use
    * all of the actions currently implemented in data item actions
    * 
    * @return immutable list of the data item actions that are valid for this item.
    */
   public List<DataItemActionType> getValidActions();
   

   /**
    * Returns the list of data item actions that are in effect.
    * @return the list of data item actions that are enabled.
    */
   public List<DataItemActionType> getSupportedActionsList();

   /**
    * Determines whether or not a specified {@code DataItemActionType} is supported for this {@code DataItem}.
    *
    * @param action the {@code DataItemActionType} for which to query support.
    * @return true if this {@code DataItem} supports the specified action; false otherwise
    */
   public boolean isActionSupported(DataItemActionType action);

   /**
    * Specifies whether a data item action is supported for this {@code DataItem}
    * The "Other" actions can't be supported or unsupported
    * @param action a {@code DataItemActionType} defining the action.
    * @param support true if this {@code DataItem} supports the specified action; false otherwise
    * @throws MetadataException 
    * @throws IllegalArgumentException if the action is an "Other" action.
    */
   public void setActionSupported(DataItemActionType action, boolean support) throws MetadataException;

   /**
    * @return The sort direction for this data item.
    */
   public DataItemActionType getSortDirection();

   /**
    * Externalization - only to be used in 
    * SAS OLAP Cubes
    * 
    * @param sortDirection The sort direction for this data item.
    * @throws MetadataException if the sort direction value is invalid
    */
   @SASScope("ALL")
   @SubjectToChange
   public void setSortDirection(DataItemActionType sortDirection) throws MetadataException;

   /**
    * Set the sort criteria and sort direction for this data item each as
    * the second string in the corresponding array of strings(For 
    * criteria, the first string is the name, for direction, the first string
    * is either SORT_ASCENDING, SORT_descending or SORT_NONE). Can only be applied to
    * string data items.  
    * @param sortCriteria a list of (name:criteria, name:direction) pairs
    * @throws MetadataException if one of the data items employs an unsupported sort criteria
    */
   public void setSortCriteria(List<String[]> sortCriteria )
       throws MetadataException;
   
   /**
    * Gets the sort criteria for this data items.  This is a list of pairs where each
    * pair is a data item name and a corresponding sort direction (ascending or descending).
    * The pairs are in order of precedence. Can only be applied to numeric data items.
    * @see #setSortCriteria
    * 
    * @return a pair containing sort criteria, sort direction pairs, and a list of (criteria name, direction)
    */
   public List<String[]> getSortCriteria();

   /**
    * Get the usage of a DataItem.
    * @return the usage
    */
   public DataItemActionType getUsage();

   /**
    * Set the usage for this data item.
    * 
    * @param usage the usage to assign
    * @throws MetadataException if the usage value is invalid
    */
   public void setUsage(DataItemActionType usage) throws MetadataException;

   /**
    * Gets the data item aggregation type. Examples
    * would be Functions.SUM and Functions.AVG.
    *
    * @return the current aggregation type
    */
   @Nullable
   public Function getAggregationType();

   /**
    * Sets the data item aggregation type. Examples
    * would be Functions.SUM and Functions.AVG.
    *
    * @param aggregationType the new aggregation type
    * @throws MetadataException if the aggregation type is invalid
    */
   public void setAggregationType(@Nullable Function aggregationType) throws MetadataException;

   /**
    * Externalization - only to be used in 
    * SAS OLAP Cubes
    * 
    * Gets the valid (available) aggregation methods {@code Function}) for this DataItem (as well as the default)
    *
    * @return The array of valid DataItem aggregation types.
    */
   @SASScope("ALL")
   @SubjectToChange
   public List<Function> getValidAggregationTypes();
   
   /**
    * Sets the member properties for this DataItem
    *
    */
   public void setMemberProperties(List<String> memberProperties) throws MetadataException;

   /**
    * Returns the member properties for this DataItem
    *
    */
   public List<String> getMemberProperties() throws MetadataException;

   /**
    * Sets the starting level for this DataItem
    *
    */
   public void setStartingLevel(Level level) throws MetadataException;
   
   /**
    * Sets the starting level name for this DataItem.
    *
    */
   public void setStartingLevelName(String levelName) throws MetadataException;

   /**
    * Returns the starting level of the DataItem
    *
    */
   public Level getStartingLevel() throws MetadataException;
   
   /**
    * Returns the name of the starting level of the DataItem
    *
    */
   public String getStartingLevelName() throws MetadataException;
   
   /**
    * Gets a list of {@code Function}) for this DataItem that are supported/enabled.
    *
    * @return A list of DataItem functions that are supported/enabled.
    */
   public List<Function> getSupportedAggregationTypesList();

   /**
    * Set whether the specified {@code Function} for this data item
    * is supported (i.e, enabled) or not
    * 
    * @param aggType the aggregation type (SUM, AVG, etc.)
    * @param support whether the aggregation type is supported
    * @throws MetadataException if the aggregation type is invalid
    */
   public void setAggregationTypeSupported(Function aggType, boolean support) throws MetadataException;

   /**
    * Get whether this aggregation type for this data item is supported or not.
    * Note that this information applies only to numeric (not date) data items.
    * 
    * @param aggType the <code>Function</code> object that is the aggregation type.
    * @return whether the specified type is supported or not
    */
   public boolean isAggregationTypeSupported(Function aggType);

   /**
    * Adds a step to this DataItem
    *
    */
   public void addStep(StepInterface step) throws MetadataException;

   /**
    * Gets the DataItem step at specified index
    *
    * @param index the specified index
    *
    */
   public StepInterface getStep(int index);

   /**
    * Is there any step for this DataItem?
    *
    * @return whether there is any step or not
    */
   public boolean hasSteps();

   /**
    * Gets the Steps for this DataItem.  (Use this method in preference to
    * getSubitems, which DataItem supports only to fulfill Expression's
    * inheritance from ModelItemContainerInterface.)
    * The list contains instances of types which extend {@code StepInterface}.
    *
    * @return the Steps for this DataItem
    */
   public List<StepInterface> getSteps();
   
   /**
    * Gets the Steps for this DataItem.  (Use this method in preference to
    * getSubitems, which DataItem supports only to fulfill Expression's
    * inheritance from ModelItemContainerInterface.)
    * The list contains instances of types which extend {@code StepInterface}.
    *
    * @param includeDisabled whether to include disabled steps in the returned list.  If false, only
    *        enabled steps are returned.
    * @return the Steps for this DataItem
    */
   public List<StepInterface> getSteps(boolean includeDisabled);

   /**
    * Sets the Steps for this DataItem.  (Use this method in preference to
    * addSubItem, which DataItem supports only to fulfill Expression's
    * inheritance from ModelItemContainerInterface.)
    *
    * @param steps The new list of Steps for this DataItem.
    * @throws MetadataException if the
    *        supplied list is invalid.  The index and value of the
    *        SubItem that is invalid can be retrieved using MetadataException.getObject()
    *        and MetadataException.getSubItemIndex().
    */
   public void setSteps(List<? extends StepInterface> steps) throws MetadataException;

   /**
    * Removes the Step at specified index
    *
    * @param index the specified index
    */
   public void removeStep(int index);

   /**
    * Sets the data item expression. (Use this method in preference to
    * {@code setSubItems}, which {@code DataItem} supports only to fulfill 
    * {@code ExpressionInterface}'s inheritance from {@code ModelItemContainerInterface}.)
    * This expression may be any valid meta data expression.
    *
    * @param expression The new expression.
    * @throws MetadataException if the
    *        supplied expression is null or invalid.  The invalid expression can be retrieved
    *        using MetadataException.getObject() and MetadataException.getSubItemIndex() will return 0.
    */
   public void setExpression(ExpressionInterface expression) throws MetadataException;

   /**
    * Gets the data item expression. (Use this method in preference to
    * {@code getSubItems}, which {@code DataItem} supports only to fulfill 
    * {@code ExpressionInterface}'s inheritance from {@code ModelItemContainerInterface}.)
    *
    * @return The expression for this data item.
    */
   public ExpressionInterface getExpression();

   /**
    * Gets the structure of the table containing this data item.
    *
    * @return The structure of the table containing this data item.
    */
   public StructureOfDataItem getStructure();

   /**
    * Gets the format of this data item.
    * Useful for display purposes only.
    */
   public String getFormat();

   /**
    * Set the format of this data item
    * 
    * @param format the format of the data item
    * @throws MetadataException if the format is invalid
    */
   public void setFormat(String format) throws MetadataException;

   /**
    * @param format a string containing a format name.
    * @return whether the specified string is a valid format
    *         for this data item.
    */
   public boolean isValidFormat(String format);

   /**
    * Set the lookup type for this data item.
    * NOT FOR INCREMENTAL MODEL
    * 
    * @param lookupType the lookup type
    * @throws MetadataException if the lookup type is invalid
    */
   public void setLookupType(Lookup lookupType) throws MetadataException;

   /**
    * Gets the lookup type.
    * NOT FOR INCREMENTAL MODEL
    * @return {@code Lookup.LOOKUP} if the member names for this 
    * {@code DataItem} should be displayed to the left of the 
    * {@code DataItem}, {@code Lookup.RIGHT_LOOKUP} if they should be
    * displayed to the right, and {@code Lookup.NOT} if
    * no lookup should be done.
    */
   public Lookup getLookupType();

   /**
    * Indicates whether or not the data item is calculated.
    * IMPORTANT: this method still returns true for the case of handcoded aggs,
    * but not for the case of basic aggs!!
    * NOTE: we only need to check here for the data item actions that can result 
    * in calculations and that are valid only for this data item (e.g. should
    * not in general check for total
    * @return whether or not the data item is calculated
    */
   public boolean isCalculatedItem();

   
   /**
    * Get the ID of the result set that contains this data item.
    * 
    * @return the ID of the result set
    */
   public String getResultSetID();
   
   /**
    * Set the ID of the result set that contains this data item.
    * @param resultSetID the ID of the result set
    * @throws MetadataException if the result set ID is invalid
    */
   public void setResultSetID(String resultSetID) throws MetadataException;
   
   /**
    * Sets the label of this data item.  The label is the business-oriented
    * name for the data item.  This is also the "display value" of a data item
    * with which the user will be presented
    *
    * @param label The label of this data item.
    * @throws MetadataException if the label is invalid
    */
   @Override
   public void setLabel(String label) throws MetadataException;

   /**
    * Lets callers check a candidate label before calling setLabel. setLabel documents a
    * MetadataException for a label that is invalid.
    */
   public List<Reason> getReasonsLabelNotValid(String label) throws MetadataException;
   
   /**
    * Sets the "formatting forced" flag for this data item,
    * i.e. the flag that determines whether the expression
    * is of type NUMERIC or STRING disregarding the extended
    * type of the data item.
    * 
    * @param formattingForced whether or not to force the data item
    */
   @SASScope
   public void setFormattingForced(boolean formattingForced) throws MetadataException;   
   
   /**
    * Gets the "formatting forced" flag for this data item,
    * i.e. the flag that determines whether the expression
    * is of type NUMERIC or STRING disregarding the extended
    * type of the data item.
    * @return the current value of the Formatting Forced flag
    */
   @SASScope
   public boolean isFormattingForced();
   
   /**
    * Returns the extended type for the data item.
    * @return the extended type for the data item
    */
   @SASScope
   public DataItemExtendedType getExtendedType();
   
   /**
    * Sets the extended type for the data item.
    * @param newExtendedType the new extended type
    */
   @SASScope
   public void setExtendedType(DataItemExtendedType newExtendedType) throws MetadataException;
   
   /**
    * The extended type
    * may have 3 values while each of those values 
    * corresponds to either string or numeric expression type.
    * The expression type can be manipulated via this method.
    * Returns the expression type of the expression in the data item.
    * Will return either MetadataConstants.STRING_EXPR or MetadataConstants.NUMERIC_EXPR or MetadataConstants.UNSPECIFIED.
    * For numeric expression type, we need the formatting forced flag.
    * @return the expression type ignoring the formatting force flag value and the extended type
    */
   @SASScope
   public int getExpressionTypeIgnoringFormattingForced();
   
   /**
    * Sets the group formatting value.
    * @param newFormatting the new group formatting value
    * @throws MetadataException if the new group formatting value is null or
    * {@code DataItemActionType.GROUP_FORMATTING_BY_DEFAULT_BEHAVIOR} is passed
    */
   public void setGroupFormatting(DataItemActionType newFormatting) throws MetadataException;

   /**
    * Returns the group formatting value.
    * @return the group formatting value
    */
   public DataItemActionType getGroupFormatting() throws MetadataException;
   
   /**
    * Sets the sort formatting value.
    * @param newFormatting the new sort formatting value
    * @throws MetadataException if the new sort formatting value is null or
    * {@code DataItemActionType.SORT_FORMATTING_BY_DEFAULT_BEHAVIOR} is passed
    */
   public void setSortFormatting(DataItemActionType newFormatting) throws MetadataException;

   /**
    * Returns the sort formatting value.
    * @return the sort formatting value
    */
   public DataItemActionType getSortFormatting() throws MetadataException;
}
