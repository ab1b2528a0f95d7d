package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.business.impl.AbstractEnumerationObject;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p> Defines the set of actions that can be performed against a DataItem.</p>
 * <p>
 * The usage actions supported are:<br>
 * USAGE_DETAIL or "detail" <br>
 * USAGE_CATEGORY or "category" <br>
 * USAGE_AGGREGATE or "summary" <br>
 * The constants listed above are externalized.  The strings shown in the <code>String</code>-valued Editable fields 
 * listed above map to the actual value returned by the corresponding <code>get&lt;Type&gt;</code> methods.  For example,
 * if getStepNameHIerarchyLevel returns USAGE_DETAIL, then "detail" is displayed in the modeler.
 * All other actions are meant for internal use and are not externalized.
 * </p>
 * In a filter that references a hierarchy or level, a member may be other than one selected 
 * from the  tree. For example it may be a SAS term such as SAS_ALL_MEMBERS or a hard-coded
 * member name (perhaps from a value-based prompt). If the filter references a hierarchy, then the
 * steps of the did will be:
 * <ol>
 * <li> A DataItemActionType.TOTAL step, if the datatItem's  is "total" (as compared to "category" or "detail"). Label of this
 * step is the string used by wherever SAS_ALL_MEMBERS appears (i.e. typically which has been exposed via getTotalLabel())
 * <li> A DataItemActionType.STEP_MEMBER_FILTER step, if the value in the filter is other than SAS_ALL_MEMBERS. This
 * is typically the case when the filter references a value-based prompt
 * <li> DataItemActionType.STEP_NAVIGATE steps, based on the level referenced and the start member expression. 
 * </ol>
 * If the filter references a level, then the steps will be:
 * <ol>
 * <li> A DataItemActionType.STEP_MEMBER_FILTER step with label being the one referenced by the filter, if the value in the filter is other than SAS_ALL_MEMBERS.
 * <li> DataItemActionType.STEP_NAVIGATE steps, based on the level referenced and the start member expression. Note that this is used even if
 * the step contains a single "member", such as SAS_ALL_MEMBERS or a hard-coded member name.
 * </ol>
 * If a filter is database based (i.e it is neither am MDX filter, nor it references a category level or
 * the measures hierarchy) then database steps (DataItemActionType.STEP_DATABASED_FILTER 
 * of type <code>Integer</code> or <code>String</code>) should be used.
 * <p>
 * 
 */
@SASScope("ALL")
@SubjectToChange
public class DataItemActionType extends AbstractEnumerationObject
{
   /**
    * A list of all instances of <code>DataItemActionType</code>.
    */
   private static final CopyOnWriteArrayList<DataItemActionType> allDefined = new CopyOnWriteArrayList<DataItemActionType>();
   
   // Members
   /**
    * Step: member filter
    */
   public static final DataItemActionType STEP_MEMBER_FILTER = 
      new DataItemActionType("STEP_MEMBER_FILTER");
   
   /**
    * Step: HierarchyProperty filter
    */
   public static final DataItemActionType STEP_MEMBER_PROPERTY_FILTER = 
      new DataItemActionType("STEP_MEMBER_PROPERTY_FILTER");

   /**
    * Step: date filter
    */
   public static final DataItemActionType STEP_DATE_FILTER = 
      new DataItemActionType("STEP_DATE_FILTER");
   
   /**
    * Step: database filter
    */
   public static final DataItemActionType STEP_DATABASED_FILTER = 
      new DataItemActionType("STEP_DATABASED_FILTER");

   /**
    * Step: rank
    */
   public static final DataItemActionType STEP_RANK = 
      new DataItemActionType("STEP_RANK");

   /**
    * Step: navigation to a level.
    */
   public static final DataItemActionType STEP_NAVIGATE = 
      new DataItemActionType("STEP_NAVIGATE");

// Sorting action type (only for string items)
   /**
    * Sort preference 
    */
   public static final DataItemActionType SORT_ASCENDING=
      new DataItemActionType("SORT_ASCENDING");
   /**
    * This constant and the other sort constants up to SORT_NONE are listed in
    * ALL_SORT_TYPE_ACTIONS. SORT_CRITERIA is not in that list, so code that iterates it never sees
    * SORT_CRITERIA.
    */
   public static final DataItemActionType SORT_DESCENDING=
      new DataItemActionType("SORT_DESCENDING");
   public static final DataItemActionType SORT_HIERARCHICAL_ASCENDING=
     new DataItemActionType("SORT_HIERARCHICAL_ASCENDING");
   public static final DataItemActionType SORT_HIERARCHICAL_DESCENDING=
        new DataItemActionType("SORT_HIERARCHICAL_DESCENDING");
   /**
    * SORT_NONE is the last entry of ALL_SORT_TYPE_ACTIONS.
    */
   public static final DataItemActionType SORT_NONE=
        new DataItemActionType("SORT_NONE");
   
   /**
    * This type is returned when the SortDirection is sorted by criteria,
    * which means not by the value, label, hierarchical value of the item in
    * ascending or descending order.
    */
   public static final DataItemActionType SORT_CRITERIA=
        new DataItemActionType("SORT_CRITERIA");
   
   // Usage action type
   public static final DataItemActionType USAGE_DETAIL =
      new DataItemActionType("DataItemActionType.USAGE_DETAIL.txt", "USAGE_DETAIL", "DETAIL");
   /**
    * Usage constants have different V1 and V2 persistent forms, for example "USAGE_CATEGORY" and
    * "CATEGORY". Changing either string breaks reading saved models in that format.
    */
   public static final DataItemActionType USAGE_CATEGORY =
      new DataItemActionType("DataItemActionType.USAGE_CATEGORY.txt", "USAGE_CATEGORY", "CATEGORY");
   /**
    * The V2 form is "MEASURE", not "AGGREGATE". All three usage constants must stay above
    * ALL_USAGE_ACTIONS, or that list would capture nulls during static initialization.
    */
   public static final DataItemActionType USAGE_AGGREGATE =
      new DataItemActionType("DataItemActionType.USAGE_AGGREGATE.txt", "USAGE_AGGREGATE", "MEASURE");
   
    // Total action type
   public static final DataItemActionType TOTAL=
      new DataItemActionType("TOTAL");
   
   // Other action types
   public static final DataItemActionType OTHER_CALCULATED_MEMBER =
      new DataItemActionType("OTHER_CALCULATED_MEMBER");
   /**
    * Indicates whether or not the "all-rows" parameter will be included for the data
    * item during query processing.
    */
   public static final DataItemActionType OTHER_ALL_ROWS_INCLUDED =
      new DataItemActionType("OTHER_ALL_ROWS_INCLUDED");
   /**
    * DataItem.setActionSupported documents that OTHER_ actions cannot be marked supported or
    * unsupported and are rejected with IllegalArgumentException.
    */
   public static final DataItemActionType OTHER_EXPRESSION =
      new DataItemActionType("OTHER_EXPRESSION");
   public static final DataItemActionType OTHER_FORMAT =
      new DataItemActionType("OTHER_FORMAT");
   public static final DataItemActionType OTHER_LOOKUP =
      new DataItemActionType("OTHER_LOOKUP");
   
   
   //Group by and formatting
   public static final DataItemActionType GROUP_FORMATTING_BY_DEFAULT_BEHAVIOR=
      new DataItemActionType("DataItemActionType.GROUP_FORMATTING_BY_DEFAULT_BEHAVIOR.txt", "GF_D", "GF_D");
   /**
    * The short codes "GF_F", "GF_U" and "GF_D" are used for both V1 and V2, while the display key
    * keeps the long name.
    */
   public static final DataItemActionType GROUP_FORMATTING_BY_FORMATTED_VALUES=
      new DataItemActionType("DataItemActionType.GROUP_FORMATTING_BY_FORMATTED_VALUES.txt", "GF_F", "GF_F");
   /**
    * These three constants must stay above ALL_GROUP_FORMATTING_ACTIONS. A list built before them
    * would hold nulls.
    */
   public static final DataItemActionType GROUP_FORMATTING_BY_UNFORMATTED_VALUES=
       new DataItemActionType("DataItemActionType.GROUP_FORMATTING_BY_UNFORMATTED_VALUES.txt", "GF_U", "GF_U");
    
   //All group formatting actions, including the default behavior
   public static final List<DataItemActionType> ALL_GROUP_FORMATTING_ACTIONS = Collections
       .unmodifiableList(Arrays.asList(
           GROUP_FORMATTING_BY_DEFAULT_BEHAVIOR,
           GROUP_FORMATTING_BY_FORMATTED_VALUES,
           GROUP_FORMATTING_BY_UNFORMATTED_VALUES));
   
   /**
    * DataItem.setSortFormatting documents that it rejects this default-behavior value and null.
    * The value is still part of ALL_SORT_FORMATTING_ACTIONS.
    */
   public static final DataItemActionType SORT_FORMATTING_BY_DEFAULT_BEHAVIOR=
      new DataItemActionType("DataItemActionType.SORT_FORMATTING_BY_DEFAULT_BEHAVIOR.txt", "SF_D", "SF_D");
   public static final DataItemActionType SORT_FORMATTING_BY_FORMATTED_VALUES=
      new DataItemActionType("DataItemActionType.SORT_FORMATTING_BY_FORMATTED_VALUES.txt", "SF_F","SF_F");
   /**
    * The sort formatting constants must stay above ALL_SORT_FORMATTING_ACTIONS, for the same
    * initialization-order reason.
    */
   public static final DataItemActionType SORT_FORMATTING_BY_UNFORMATTED_VALUES=
      new DataItemActionType("DataItemActionType.SORT_FORMATTING_BY_UNFORMATTED_VALUES.txt", "SF_U","SF_U");
   
    //All sort formatting actions, including the default behavior
    public static final List<DataItemActionType> ALL_SORT_FORMATTING_ACTIONS = Collections
        .unmodifiableList(Arrays.asList(
            SORT_FORMATTING_BY_DEFAULT_BEHAVIOR,
            SORT_FORMATTING_BY_FORMATTED_VALUES,
            SORT_FORMATTING_BY_UNFORMATTED_VALUES));   
    
    /**
     * An immutable list of all valid usage {@code DataItemActionType}s.
     */
    public static final List<DataItemActionType> ALL_USAGE_ACTIONS =
        Collections.unmodifiableList(Arrays.asList(
            USAGE_DETAIL,
            USAGE_CATEGORY,
            USAGE_AGGREGATE));
    
    /**
     * An immutable list of all valid Step {@code DataItemActionType}s.
     */
    public static final List<DataItemActionType> ALL_STEP_ACTIONS =
        Collections.unmodifiableList(Arrays.asList(
            DataItemActionType.STEP_MEMBER_FILTER,
            DataItemActionType.STEP_MEMBER_PROPERTY_FILTER,
            DataItemActionType.STEP_DATE_FILTER,
            DataItemActionType.STEP_DATABASED_FILTER,
            DataItemActionType.STEP_RANK,
            DataItemActionType.STEP_NAVIGATE));
 
    /**
     * An immutable list of all valid sort {@code DataItemActionType}s.
     */
    public static final List<DataItemActionType> ALL_SORT_TYPE_ACTIONS =
        Collections.unmodifiableList(Arrays.asList(
            DataItemActionType.SORT_ASCENDING,
            DataItemActionType.SORT_DESCENDING,
            DataItemActionType.SORT_HIERARCHICAL_ASCENDING,
            DataItemActionType.SORT_HIERARCHICAL_DESCENDING,
            DataItemActionType.SORT_NONE));
   /**
    * A private constructor that ensures that we can control enumeration values
    * and have meaningful constant names.
    *
    * @param type the name of the object
    */
   private DataItemActionType(String type)
   {
      // The display key is derived from the name, and the name is reused for both persistent
      // forms. For example, "STEP_RANK" gives "DataItemActionType.STEP_RANK.txt", with V1 and V2
      // both "STEP_RANK".
      this("DataItemActionType." + type + ".txt", type, type);
   }
   
   /**
    * A private constructor that ensures that we can control enumeration values
    * and have meaningful constant names.
    * 
    * @param visualKey the key of the display text
    * @param v1PersistentForm the V1 form
    * @param v2PersistentForm the V2 form
    */
   private DataItemActionType(String visualKey, 
     String v1PersistentForm, String v2PersistentForm)
   {
      super(visualKey, v1PersistentForm, v2PersistentForm);
   }
   
   /**
    * Given a persistent form (a String), 
    * the exact corresponding externally defined enumeration constant is returned.
    * This method looks at both V1 and V2 string forms.
    * 
    * @param persistentForm the persistent form (the String)
    * @return the corresponding enumeration object (if found)
    * @throws IllegalArgumentException if the specified persistent
    *                                        form is invalid
    */
   @SASScope
   public static DataItemActionType fromPersistentForm(String persistentForm) 
   {
      // The search is limited to allDefined, so only constants of this class can be returned.
      return AbstractEnumerationObject.fromPersistentForm(persistentForm, allDefined);
   }
   
   /**
    * 
    * Given a persistent form (a String), 
    * the exact corresponding externally defined enumeration constant is returned.
    * This method looks at both V1 and V2 string forms.
    *
    * @param persistentForm the persistent form
    * @param defaultValue the default value
    * @return the corresponding enumeration object or the default value when the persistent form
    *      is not recognized
    */
   @SASScope
   public static DataItemActionType fromPersistentForm(String persistentForm, DataItemActionType defaultValue)
   {
       // Passing allDefined selects the inherited (String, list) overload, not this (String,
       // DataItemActionType) method, so this call does not recurse.
       DataItemActionType out = fromPersistentForm(persistentForm, allDefined);
       // A null result from the inherited lookup means the form was not recognized. That case
       // falls back to defaultValue, which may itself be null.
       if (out == null)
       {
           out = defaultValue;
       }
       return out;
   }
   
   /**
    * Uses the specified <code>AttributesProvider</code> to retrieve the value
    * corresponding to the 
    * specified attribute.
    * 
    * @param attrsProvider the external provider of attribute values
    * @param attrName the attribute's name
    * @param defaultValue the default value to return,
    * if attributes has no value for the attribute name.
    * @return the corresponding value, or null 
    * if the attribute was not specified and no default was specified
    * @throws IllegalArgumentException if the value is invalid
    */
   @SASScope
   public static DataItemActionType consumeValue(
       AttributesProvider attrsProvider,
       String attrName, DataItemActionType defaultValue)
   {
      // The attribute lookup is limited to this type's constants and falls back to defaultValue
      // when the attribute is absent.
      return consumeValue(attrsProvider, attrName, allDefined, defaultValue);
   }

   /**
    * Given a persistent form (a String), 
    * the exact corresponding externally defined enumeration constant is returned.
    * 
    * @param attrName the name of the attribute.  This is needed for error reporting
    * @param persistentForm The <code>String</code> that is the
    *                       persistent form of the enumeration constant
    * @return an existing object that is equal to the argument.
    * @throws IllegalArgumentException if the specified persistent
    *                                        form is invalid
    * @throws ParsingException if the specified persistent form is invalid
    */
   @SASScope
    public static DataItemActionType fromPersistentFormV2(
        String attrName, String persistentForm) 
   {
      // attrName is only used for error reporting. The search covers this type's constants.
      return fromPersistentFormV2(attrName, persistentForm, allDefined);
   }


   
   @Override
   @SASScope
   protected void registerInstance()
   {
      // allDefined is declared first in the class, so it is already initialized when the constants
      // below it are constructed.
      DataItemActionType.allDefined.add(this);
   }

   /**
    * @return An enumeration of all available enumeration objects defined with 
    * this enumeration type.
    */
   @SASScope
    public static Enumeration<DataItemActionType> enumeration()
   {
      // Enumerates every registered constant of this type, including those that are not
      // externalized.
      return new AEOEnumerator<DataItemActionType>(DataItemActionType.allDefined);
   }
   
   @Override
   @SASScope
   public Enumeration <DataItemActionType> enumerateSiblings()
   {
     // The siblings are every constant of this type, including this instance itself.
     return enumeration();
   }

}
