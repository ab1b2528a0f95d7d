package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.business.impl.AbstractEnumerationObject;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;

import java.util.Enumeration;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@code CUBE_VALUES} -
 * <p>
 * Use query to aggregate to the total.
 * </p>
 * {@code VISUAL_VALUES} -
 * <p>
 * Calculate the total from the displayed row or columns.
 * </p>
 */
@SASScope("ALL")
@SubjectToChange
public class BusinessQueryTotalModeType extends AbstractEnumerationObject
{
   /**
    * A list of all instances of <code>BusinessQueryTotalModeType</code>.
    */
   private static final CopyOnWriteArrayList<BusinessQueryTotalModeType> allDefined = 
       new CopyOnWriteArrayList<BusinessQueryTotalModeType>();

   /**
    * allDefined is declared above these constants, so the list exists before any constant is
    * built. Static fields initialize top to bottom, and registering an instance during
    * construction needs a non-null list.
    */
   @SASScope("ALL")
   @SubjectToChange
   public static final BusinessQueryTotalModeType CUBE_VALUES = new BusinessQueryTotalModeType("CUBE_VALUES");

   @SASScope("ALL")
   @SubjectToChange
   public static final BusinessQueryTotalModeType VISUAL_VALUES = new BusinessQueryTotalModeType("VISUAL_VALUES");
   
   /**
    * A private constructor that ensures that we can control enumeration values
    * and have meaningful constant names.
    *
    * @param name the name
    */
 private BusinessQueryTotalModeType(String name)
 {
   // Derives the display-text key from the name. For example, "CUBE_VALUES" gives
   // "BusinessQueryTotalMode.CUBE_VALUES.txt". The prefix has no "Type" suffix, so resource keys
   // must follow this spelling.
   this("BusinessQueryTotalMode." + name + ".txt", name);
 }
   
   /**
    * A private constructor that ensures that we can control enumeration values
    * and have meaningful constant names.
    * 
    * @param visualKey the key of the display text
    * @param name the name of the object, also used as its persistent form
    */
   private BusinessQueryTotalModeType(String visualKey, String name)
   {
      // The same name is passed as both the V1 and the V2 persistent form, so both formats store
      // "CUBE_VALUES" or "VISUAL_VALUES". Renaming a constant's string changes what saved models
      // must contain.
      super(visualKey, name, name);
   }

   /**
    * Uses the specified <code>AttributesProvider</code> to retrieve the value
    * corresponding to the 
    * specified attribute.  
    * @param attrsHolder the external provider of attribute values
    * @param attrName the attribute's name
    * @param defaultValue the default value to return,
    * if attributes has no value for the attribute name.
    * @return the corresponding value, or null 
    * if the attribute was not specified and defaultValue was null
    */
   @SASScope
   public static BusinessQueryTotalModeType consumeValue(
       AttributesProvider attrsHolder,
       String attrName, BusinessQueryTotalModeType defaultValue)
   {
      // The lookup is limited to this type's own allDefined list, so values of other enumeration
      // types never match.
      return consumeValue(attrsHolder, attrName, allDefined, defaultValue);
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
    public static BusinessQueryTotalModeType fromPersistentFormV2(
        String attrName, String persistentForm) 
   {
      return fromPersistentFormV2(attrName, persistentForm, allDefined);
   }

   @Override
   @SASScope
   protected void registerInstance()
   {
      // Adds to this type's list only. The list rejects nothing, so a second call for the same
      // instance would list it twice.
      BusinessQueryTotalModeType.allDefined.add(this);
   }

   /**
    * @return An enumeration of all available enumeration objects defined with 
    * this enumeration type.
    */
   @SASScope
    public static Enumeration<BusinessQueryTotalModeType> enumeration()
   {
      return new AEOEnumerator<BusinessQueryTotalModeType>(BusinessQueryTotalModeType.allDefined);
   }
   
   @Override
   @SASScope
   public Enumeration <BusinessQueryTotalModeType> enumerateSiblings()
   {
     // The siblings are every constant of this type, including this instance itself.
     return enumeration();
   }
}
