package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.Calendar;
import java.util.List;

/**
 * Defines the possible datatypes used in creating ParseTree
 * classes and methods. There are two categories of datatype:
 * void, null and scalar types, like INT, STRING, etc;
 * and list types, identified by the presence of the '[]'.
 */
public enum ParseTreeType
{
   INT("int"),
   INT_A("int[]"),
   FLOAT("float"),
   FLOAT_A("float[]"),
   DATE("date"),
   DATE_A("date[]"),
   TIME("time"),
   TIME_A("time[]"),
   STRING("string"),
   STRING_A("string[]"),
   BOOL("bool"),
   BOOL_A("bool[]"),
   TABLE("table"),
   TABLE_A("table[]"),
   ANY("any"),
   ANY_A("any[]"),
   NULL("null"),
   VOID("void");


   private final String m_strType;
   private final boolean m_isArray;

   private ParseTreeType(String strType)
   {
      m_strType = strType;
      // Array-ness comes from the name: any name containing "[]" is an array, so "int[]" gives
      // true while NULL and VOID are scalars.
      m_isArray = m_strType.indexOf("[]")!= -1;
   }

   /**
    * Converts a DataType and 'array' flag into a ParseTreeType item.
    * @param dType The scalar DataType to convert.
    * @param isArray If true, form a list of 'dType', otherwise a scalar.
    * @return The corresponding ParseTreeType.
    */
   public static ParseTreeType valueOf(DataTypes dType, boolean isArray)
   {
      // A null DataTypes maps to NULL rather than throwing.
      if (null == dType)
         return NULL;
      if (dType == DataTypes.INT)
         return !isArray ? INT : INT_A;
      if (dType == DataTypes.FLOAT)
         return !isArray ? FLOAT : FLOAT_A;
      // DATETIME maps to DATE; no DataTypes maps to TIME, so TIME and TIME_A never come out of
      // this overload.
      if (dType == DataTypes.DATETIME)
         return !isArray ? DATE : DATE_A;
      if (dType == DataTypes.STRING)
         return !isArray ? STRING : STRING_A;
      if (dType == DataTypes.BOOLEAN)
         return !isArray ? BOOL : BOOL_A;
      if (dType == DataTypes.TABLE)
         return !isArray ? TABLE : TABLE_A;
      if (dType == DataTypes.ANY)
         return !isArray ? ANY : ANY_A;
      throw new RDMAssertionException("Invalid data type");
   }

   /**
    * Converts a ParseTreeType to a DataTypes value. The array-ness of
    * the 'type' parameter is ignored; an exception is thrown for void, null,
    * or time types.
    * 
    * @param type The type to convert.
    * @return The corresponding DataTypes value.
    */
   public static DataTypes valueOf(ParseTreeType type)
   {
      // Array-ness is dropped, so INT_A gives INT. TIME, NULL and VOID reach the exception, and a
      // null type throws NullPointerException at the first call.
      if (type.isInt()) 
         return DataTypes.INT;
      if (type.isFloat()) 
         return DataTypes.FLOAT;
      if (type.isDate()) 
         return DataTypes.DATETIME;
      if (type.isString()) 
         return DataTypes.STRING;
      if (type.isBoolean()) 
         return DataTypes.BOOLEAN;
      if (type.isTable()) 
         return DataTypes.TABLE;
      if (type.isAny()) 
         return DataTypes.ANY;
      throw new RDMAssertionException("Invalid data type");
   }

   /**
    * Converts a parse tree type and array-ness flag to a new type,
    * replacing the array-ness with the given flag.
    * @param type The scalar or array type to convert.
    * @param isArray If true, return 'type' as an array, otherwise return
    * it as a scalar.
    * @return The new type.
    */
   public static ParseTreeType valueOf(ParseTreeType type, boolean isArray)
   {
      // Each scalar and its array form map to the same pair. NULL stays NULL whatever isArray
      // says, and VOID is the one constant that reaches the exception.
      if (type == INT)
         return isArray ? INT_A : INT;
      if (type == INT_A)
         return isArray ? INT_A : INT;
      if (type == FLOAT)
         return isArray ? FLOAT_A : FLOAT;
      if (type == FLOAT_A)
         return isArray ? FLOAT_A : FLOAT;
      if (type == DATE)
         return isArray ? DATE_A : DATE;
      if (type == DATE_A)
         return isArray ? DATE_A : DATE;
      if (type == TIME)
         return isArray ? TIME_A : TIME;
      if (type == TIME_A)
         return isArray ? TIME_A : TIME;
      if (type == STRING)
         return isArray ? STRING_A : STRING;
      if (type == STRING_A)
         return isArray ? STRING_A : STRING;
      if (type == BOOL)
         return isArray ? BOOL_A : BOOL;
      if (type == BOOL_A)
         return isArray ? BOOL_A : BOOL;
      if (type == TABLE)
         return isArray ? TABLE_A : TABLE;
      if (type == TABLE_A)
         return isArray ? TABLE_A : TABLE;
      if (type == ANY)
         return isArray ? ANY_A : ANY;
      if (type == ANY_A)
         return isArray ? ANY_A : ANY;
      if (type == NULL)
         return NULL;
      throw new RDMAssertionException("Invalid data type");
   }

   /**
    * Returns the data type implied by the given object.
    * @param val The object whose type is to be returned.
    * @return The ParseTreeType corresponding to the object's data type.
    */
   public static ParseTreeType valueOfData(Object val)
   {
      // List is tested first, so any list is ANY_A whatever its elements hold. Only Long and
      // Double count as numbers, so an Integer or Float reaches the exception.
      if (null == val)
         return NULL;
      if (val instanceof List<?>)
         return ANY_A;
      if (val instanceof Long)
         return INT;
      if (val instanceof Double)
         return FLOAT;
      if (val instanceof Boolean)
         return BOOL;
      if (val instanceof String)
         return STRING;
      if (val instanceof Calendar)
         return DATE;
      if (val instanceof TimeValue)
         return TIME;
      if (val instanceof RTDMTable)
         return TABLE;
      throw new RDMAssertionException("Unsupported type in ParseTreeType.valueOfData");
   }

   /**
    * The type's name as written, e.g. "int[]".
    */
   public String getLongName()
   {
      return m_strType;
   }

   /**
    * Returns true if this is an array type.
    * @return True for array types, false for any other (scalars and void).
    */
   public boolean isArray()
   {
      return m_isArray;
   }
   /**
    * Returns true if this type's data are integers.
    * @return True for INT/INT_A.
    */
   public boolean isInt()
   {
      return (this == INT) || (this == INT_A);
   }

   /**
    * Returns true if this type's data are floating point numbers; integer
    * data aren't returned for 'true'.
    * @return True for FLOAT/FLOAT_A.
    */
   public boolean isFloat()
   {
      return (this == FLOAT) || (this == FLOAT_A);
   }

   /**
    * Returns true if this type's data represent times of day; integer and
    * float data aren't returned for 'true'.
    * @return True for TIME/TIME_A.
    */
   public boolean isTime()
   {
      return (this == TIME) || (this == TIME_A);
   }

   /**
    * Returns true if this type's data represent dates; time, integer and
    * float data aren't returned for 'true'.
    * @return True for DATE/DATE_A.
    */
   public boolean isDate()
   {
      return (this == DATE) || (this == DATE_A);
   }

   /**
    * Returns true if this type's data are strings.
    * @return True for STRING/STRING_A.
    */
   public boolean isString()
   {
      return (this == STRING) || (this == STRING_A);
   }

   /**
    * Returns true if this type's data are booleans.
    * @return True for BOOL/BOOL_A.
    */
   public boolean isBoolean()
   {
      return (this == BOOL) || (this == BOOL_A);
   }

   /**
    * Returns true if this type's data are tables.
    * @return True for TABLE/TABLE_A.
    */
   public boolean isTable()
   {
      return (this == TABLE) || (this == TABLE_A);
   }

   /**
    * Returns true if this type is the null value.
    * @return True for NULL, false for all others.
    */
   public boolean isNull()
   {
      return this == NULL;
   }

   /**
    * Returns true if this type is void.
    * @return True for VOID, false for others.
    */
   public boolean isNoType()
   {
      return this == VOID;
   }

   /**
    * True for ANY and ANY_A; valueOf(ParseTreeType) relies on this to map both to DataTypes.ANY.
    */
   public boolean isAny()
   {
      return this == ANY || this == ANY_A;
   }
}
