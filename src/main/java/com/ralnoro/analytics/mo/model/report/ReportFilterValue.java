package com.ralnoro.analytics.mo.model.report;

import com.ralnoro.analytics.mo.model.ICopyable;
import com.ralnoro.analytics.mo.model.PersistantModel;

/**
 * A named value that a report filter can offer or have selected.
 */
public class ReportFilterValue extends PersistantModel implements ICopyable
{
   private static final long serialVersionUID = 1L;
   private String name = "";
   
   
   /**
    * Creates a copy of this report filter value.
    * 
    * @return ReportFilterValue reference to a copy of this report filter value. 
    */
   public Object copy()
   {
      // field by field copy
      ReportFilterValue copy = new ReportFilterValue();
      copy.setId(this.getId());
      
      // Strings are immutable, so sharing the name between copies is enough.
      copy.name = this.name;
      
      return copy;
   }
   
   /**
    * @return Returns the name.
    */
   @Override
   public String getName()
   {
      return name;
   }
   /**
    * @param string The name to set.
    */
   @Override
   public void setName(String string)
   {
      name = string;
   }
   
   /**
    * @return String displayed string.
    */
   @Override
   public String toString()
   {
      return name;
   }
}
