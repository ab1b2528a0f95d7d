package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the abstract part defining property, fields, accessors and
 * methods that apply to the entities which provide the specific implementation.
 * @see HorizonData
 * @see MTMData
 */
public class EntityData implements Serializable {
  /**
   * Elide id.
   */
  private static final long serialVersionUID = -4365972688355896232L;
  
  /**
   * Starts as an empty list. setOutvars may replace it with null, which toString tolerates.
   */
  private List<OutvarData> outvars;   // Statistics for each output variable
    
  /**
   * Constructs an empty Entity Data object
   */
  public EntityData() {
    this.outvars = new ArrayList<OutvarData>(0);
  }
  
  /**
   * Sets the outvar statistics list. All predefined statistics and user defined
   * statistics.
   * @param outvars outvar statistics
   */
  public void setOutvars(List<OutvarData> outvars) {
    this.outvars = outvars;
  }

  /**
   * Returns the outvars statistics.        
   * @return List of all outvars
   */
  public List<OutvarData> getOutvars() {
    return this.outvars;
  }  
  
  /**
   * Returns a string representation of this object
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("outvars [");
    if (outvars != null) {
      int count = outvars.size();
      // Only the first five entries are printed. With 8 outvars, the text starts "outvars
      // [TRUNCATED(5 of 8) " followed by five entries.
      if (count > 5) {
        count = 5;                               // Avoid overly verbose truncated toString
        sb.append("TRUNCATED("+count+" of "+ outvars.size() + ") ");
      }
      for(int i=0; i<count; i++) {
        if (i>0) sb.append(",");
        OutvarData outvar = outvars.get(i);
        // A null entry prints nothing but still gets its separating comma, so the commas keep
        // marking every slot.
        if (outvar != null) {
          sb.append("["+outvar.toString()+"]");
        }
      }
    }
    sb.append("]");
    
    return sb.toString();
  }

}
