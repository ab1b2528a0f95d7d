package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.risk.common.dimensions.types.RiskDimVarComputationType;

import java.util.ArrayList;
import java.util.List;

/**
 * A VarComputationType object describes the general class of profit-loss
 * calculation that is being undertaken.
 * 
 * @see VarProfitLossType
 * @see VarExposureType
 * @see VarValueType
 */
@SuppressWarnings({"unchecked"})
public abstract class VarComputationType extends Number {

   // Must be initialized before the static block below, because each subclass constant registers
   // itself here through the constructor.
   private static final List _comptypes = new ArrayList();
   // Load the subclasses so that their constants are registered
   static {
      // Loads the subclasses so their constants are present in _comptypes before any lookup.
      VarProfitLossType.init();
      VarExposureType.init();
      VarValueType.init();
   }

   private int              _value;
   private String           _string;
   private String           _dbKey;

   /**
    * Create a new <code>VarComputationType</code> object.
    * 
    * @param v
    *           the value associated with this class
    * @param s
    *           a descriptive name for this class of objects
    */
   protected VarComputationType(final int v, final String s) {
      _value = v;
      _string = s;
      // For example, v = 3 gives "CT3".
      _dbKey = "CT" + v;

      // contains() uses equals(), which compares int values. A second instance with the same value
      // is not registered, so the first one wins.
      if (!_comptypes.contains(this)) {
         _comptypes.add(this);
      }
   }

   /**
    * Get the runtime variable keyword used in READ VARS IN statements.
    * 
    * @return String
    */
   public abstract String getReadVarsTranslation();

   // standard number operations

   @Override
   public double doubleValue() {
      return intValue();
   }

   @Override
   public float floatValue() {
      return intValue();
   }

   @Override
   public long longValue() {
      return intValue();
   }

   @Override
   public int intValue() {
      return _value;
   }

   /**
    * Get the string descriptor for this computation type.
    * 
    * @return String
    */
   public String stringValue() {
      return _string;
   }

   @Override
   public final String toString() {
      return stringValue();
   }

   @Override
   public boolean equals(Object o) {
      VarComputationType ov = null;
      // Strings and Integers are resolved through lookup(). An undefined value makes ov null, so
      // the result is false.
      if (o instanceof String) {
         try {
            ov = lookup((String) o);
         } catch (Exception e) {
         }
      }
      if (o instanceof Integer) {
         try {
            ov = lookup(((Integer) o).intValue());
         } catch (Exception e) {
         }
      }
      if (o instanceof VarComputationType) {
         ov = (VarComputationType) o;
      }
      if (ov == null)
         return false;
      return intValue() == ov.intValue();
   }

   /**
    * Retrieve the defined computation types
    * 
    * @return array list of integer values
    */
   public static int[] intValues() {
      // Values come in registration order.
      VarComputationType[] comptypes = computationTypes();
      int[] values = new int[comptypes.length];
      for (int i = 0; i < values.length; ++i) {
         values[i] = comptypes[i].intValue();
      }
      return values;
   }

   /**
    * Retrieve the defined computation types
    * 
    * @return VarComputationType[]
    */
   public static VarComputationType[] computationTypes() {
      return (VarComputationType[]) _comptypes.toArray(new VarComputationType[_comptypes.size()]);
   }

   /**
    * Retrieve a computation type by value key.
    * 
    * @param value
    * 
    * @return VarComputationType
    * 
    * @exception IllegalArgumentException
    *               If the value does not represent a defined type.
    */
   public static VarComputationType lookup(final int value) {
      for (int i = 0; i < _comptypes.size(); ++i) {
         VarComputationType comptype = (VarComputationType) _comptypes.get(i);

         if (comptype.intValue() == value) {
            return comptype;
         }
      }
      // Undefined values throw rather than return null.
      throw new IllegalArgumentException(String.valueOf(value));
   }

   public static VarComputationType lookup(final RiskDimVarComputationType t) {
      for (int i = 0; i < _comptypes.size(); ++i) {
         VarComputationType comptype = (VarComputationType) _comptypes.get(i);

         if (comptype.getRiskDimType().equals(t)) {
            return comptype;
         }
      }
      throw new IllegalArgumentException(String.valueOf(t));
   }

   public String getDBKey() {
      return _dbKey;
   }

   /**
    * Retrieve a computation type by string key.
    * 
    * @param value
    * 
    * @return VarComputationType
    * 
    * @exception IllegalArgumentException
    *               If the value does not represent a defined type.
    */
   public static VarComputationType lookup(final String value) {
      for (int i = 0; i < _comptypes.size(); ++i) {
         VarComputationType comptype = (VarComputationType) _comptypes.get(i);

         // matches either the descriptive name or the DB key
         if (comptype._string.equalsIgnoreCase(value)
               || comptype.getDBKey().equalsIgnoreCase(value)) {
            return comptype;
         }
      }
      throw new IllegalArgumentException(String.valueOf(value));
   }

   /**
    * Returns the SAS code translation; empty by default.
    */
   public String getSASCodeTranslation() {
      return "";
   }

   /**
    * Return the RiskDimVarComputationType for the VarComputationType.
    */
   public abstract RiskDimVarComputationType getRiskDimType();
}
