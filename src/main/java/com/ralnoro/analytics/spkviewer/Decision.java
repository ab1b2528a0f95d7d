package com.ralnoro.analytics.spkviewer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class stores the property information of a decision.
 */
public class Decision implements Serializable
{
   /**
    * Changing this value stops previously serialized decisions from being read back.
    */
   static final long serialVersionUID = 476614562110295153L;

   private int _hashCode;
   private double m_cost;
   private String m_costVariable;
   private String m_label;
   /**
    * Costing stays on until setCostEnabled is given anything other than "Y".
    */
   private boolean m_useCost = true;
   private String m_variable;
   /**
    * Keys are TargetLevel objects and values are always Double, since setWeight is the only
    * writer.
    */
   private Map m_weights = new HashMap();

   /**
    * Class Constructor
    * 
    * @param name
    *           of a decision
    */
   public Decision(String name)
   {
      m_variable = name;
   }

   /**
    * Returns the cost value.<br>
    * 
    * @return the m_cost
    */
   public double getCost()
   {
      return m_cost;
   }

   /**
    * Returns the costVariable associated with this decision.<br>
    * 
    * @return the m_costVariable
    */
   public String getCostVariable()
   {
      return m_costVariable;
   }

   /**
    * Returns the label associated with this decision.
    * 
    * @see com.ralnoro.analytics.spkviewer.Decision#setLabel(java.lang.String) setLabel(String)
    * @return the m_label
    */
   public String getLabel()
   {
      return m_label;
   }

   /**
    * Returns the decision name.
    * 
    * @return the decision name
    */
   public String getName()
   {
      // getName and getVariable read the same field, so setName also changes the variable.
      return m_variable;
   }

   /**
    * Sets the decision name.
    * 
    * @param name
    */
   public void setName(String name)
   {
      m_variable = name;
      _hashCode = 0;
   }

   /**
    * Returns the name variable for this decision.<br>
    * 
    * @return variable associated with this decision.
    * 
    */

   public String getVariable()
   {
      return m_variable;
   }

   /**
    * Returns the weight by target level value.
    * 
    * @param key
    *           the name key
    * @return Double.NaN if can't not find the weight by target level.
    * 
    *         Otherwise the weight of this level.
    */
   public double getWeight(TargetLevel key)
   {
      // Lookup relies on TargetLevel equality; a level with no stored weight yields NaN, which
      // callers must test with Double.isNaN.
      if (m_weights.containsKey(key))
      {
         Double d = ((Double) m_weights.get(key)).doubleValue();
         return d;
      }
      return Double.NaN;
   }

   /**
    * Returns true if costing is enabled for this decision.
    * 
    * @return the m_useCost
    */
   public boolean isCostEnabled()
   {
      return m_useCost;
   }

   /**
    * Sets the cost value.
    * 
    * @param cost
    *           the m_cost to set
    */
   public void setCost(double cost)
   {
      m_cost = cost;
      _hashCode = 0;
   }

   /**
    * Sets cost value of the COST property.
    * 
    * @param costValueFlag
    *           the COST property value {"Y" | "N"} the mapping is {Y:=true, N:=false}
    */
   public void setCostEnabled(String costValueFlag)
   {
      // Case and surrounding blanks are ignored: " y " enables costing; "N", "" or anything else
      // disables it. The English locale keeps case mapping independent of the default locale.
      m_useCost = costValueFlag.toUpperCase(Locale.ENGLISH).trim().equals("Y");
      _hashCode = 0;
   }

   /**
    * Sets the costVariable associated with this decision.
    * 
    * @param costVariable
    *           the costVariable to set
    */
   public void setCostVariable(String costVariable)
   {
      m_costVariable = costVariable;
      _hashCode = 0;
   }

   /**
    * Set the label associated with this decision.
    * 
    * @see com.ralnoro.analytics.spkviewer.Decision#getLabel() getLabel()
    * @param label
    *           the m_label to set
    */
   public void setLabel(String label)
   {
      m_label = label;
      _hashCode = 0;
   }

   /**
    * Adds a (target level, weight value) to the weight map.
    * 
    * @param level
    *           the key
    * @param weight
    *           the value
    */
   public void setWeight(TargetLevel level, double weight)
   {
      m_weights.put(level, new Double(weight));
   }

   /**
    * Indicates whether some other decision object is "equal to" this one.<br>
    * 
    * @see java.lang.Object#equals(Object)
    * @param o
    *           the reference object with which to compare.
    * @return true if this object is the same as the obj argument<br>
    *         otherwise false
    */
   public boolean equals(Object o)
   {
      if (!(o instanceof Decision))
         return false;

      Decision obj = (Decision) o;
      // Costs compare with ==, so two decisions whose cost is NaN are never equal.
      return (// enabled flag
      m_useCost == obj.m_useCost &&
      // cost amount
      m_cost == obj.m_cost &&
      // cost variable
      (m_costVariable == null ? obj.m_costVariable == null : m_costVariable.equals(obj.m_costVariable)) &&
      // label
      (m_label == null ? obj.m_label == null : m_label.equals(obj.m_label)) &&
      // decision variable
      m_variable.equals(obj.m_variable) &&
      // map of weight
      m_weights.equals(obj.m_weights));
   }

   /**
    * Returns an hashCode for this class.<br>
    * 
    * @see java.lang.Object#hashCode()
    * @return int a hash code value.
    */
   public int hashCode()
   {
      // Computed on the first call and cached until a setter of a hashed field clears it; a sum of 0
      // is recomputed each time. Leaving weights out is allowed because equals compares them too.
      if (_hashCode == 0)
         _hashCode = Boolean.toString(m_useCost).hashCode() + Double.toString(m_cost).hashCode()
               + (m_costVariable == null ? 0 : m_costVariable.hashCode()) + (m_label == null ? 0 : m_label.hashCode())
               + m_variable.hashCode();
      return _hashCode;
   }
}
