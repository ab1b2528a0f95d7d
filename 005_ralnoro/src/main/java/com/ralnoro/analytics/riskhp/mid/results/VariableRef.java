/*
 * Identifies a variable by name, an index and a numeric kind code, with the defaults "", -1 and
 * -1. Every path that sets the name goes through setName, so the name is never null, and validate
 * rejects only an empty name.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;

import java.io.Serializable;

public class VariableRef implements Serializable {
  private static final long serialVersionUID = 847076516384302380L;
  
  private String name = "";
  private int index = -1;
  private int type = -1;

  // Variable type values
  public static final int PERTURB_RF_SINGLE = 201;
  public static final int PERTURB_RF_ARRAY = 202;
  public static final int PERTURB_RF_GROUP = 203;
  public static final int PERTURB_RF_DRIVER = 204;
  public static final int PERTURB_INSTRUMENT = 301;
  
  public VariableRef() {
  }
  
  public VariableRef(String name, int rftype, int rfindex) {
    setName(name);
    index = rfindex;
    type = rftype;
  }

  public void setName(String name) {
    // For example "  X " is stored as "X", and an all-blank name becomes "", which validate
    // rejects.
    this.name = name == null ? "" : name.trim();
  }
  
  public String getName() {
    return name;
  }
  
  public void setIndex(int index) {
    this.index  = index;
  }
  
  public int getIndex() {
    return index;
  }
  
  public void setType(int type) {
    this.type = type;
  }
  
  public int getType() {
    return type;
  }
  
  
  public void validate() throws ScenarioException {
    if (name == null || name.length() == 0) {
      throw new ScenarioException(10, "A variable-reference object has no name specified: " + toString());
    }
  }
  
  @Override
  public String toString() {
    String out = "(rfname=" + name + ", ";
    out += "vartype=";
    switch(type) {
      case PERTURB_RF_SINGLE: out += "rf"; break;
      case PERTURB_RF_ARRAY: out += "array"; break;
      case PERTURB_RF_GROUP: out += "group"; break;
      case PERTURB_RF_DRIVER: out += "driver"; break;
      case PERTURB_INSTRUMENT: out += "instrument"; break;
      default: out += type;
    }
    out += ')';
    return out;
  }
  
}
