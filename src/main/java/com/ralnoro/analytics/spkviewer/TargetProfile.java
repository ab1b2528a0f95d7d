/*
 * Holds the settings for one target: a list of decisions, a list of levels, two data-set name
 * strings, a profit or loss type and flags for use, validity and adjusted prior, plus an integer
 * id. Decisions are added without duplicates and handed out as fresh arrays. Cloning copies every
 * field except the target, which the copy shares with the original. Equality compares every field,
 * and the hash sums the hashes of most of them.
 */
package com.ralnoro.analytics.spkviewer;

import com.ralnoro.analytics.eminer.util.Objects;

import java.io.Serializable;
import java.sql.ResultSet;
import java.util.ArrayList;

public class TargetProfile implements Serializable {
  static final long serialVersionUID = 1412679698602789573L;
 
  private boolean m_adjustedPriorUsed = false;
  private boolean m_decisionUsed = true;
  private String m_decData = "";
  /**
   * Raw list of Decision objects; add keeps it free of equal duplicates.
   */
  private ArrayList m_decisions = new ArrayList();
  private String m_decMeta = "";
  private int m_id = -1;
  private ArrayList m_levels = new ArrayList();
  private Target m_target;
  /**
   * Starts as "", so isMaximumProfitUsed is false until setMaximumProfitUsed(true) stores
   * "PROFIT"; false stores "LOSS".
   */
  private String m_type = "";
  private boolean m_use = true;
  private boolean m_valid = false;
  
  //cached values
  private int _hashCode;

  public TargetProfile(Target target) {
    m_target = target;
  }
  
  public TargetProfile(Target target, String decdataDS, String decmetaDS, String[] costVariables) throws Throwable {
    m_target = target;
    m_decData = decdataDS;
    m_decMeta = decmetaDS;
    
    ResultSet decdata = null;
    ResultSet decmeta = null;
  }

  public void add(Decision d) {
    // Duplicates are judged by Decision.equals, so adding an equal decision twice leaves one
    // entry.
    if(!m_decisions.contains(d)) {
      m_decisions.add(d);
    }
  }

  public Object clone() {
    try {
      super.clone();
    } catch (CloneNotSupportedException ex) {}

    // The target is set to null while the copy is made, so the copy never duplicates it. It is
    // then restored, and the copy is pointed at the same target object.
    Target t = m_target;
    m_target = null;
    TargetProfile profile = (TargetProfile)Objects.deepCopy(this);
    m_target = t;
    profile.m_target = m_target;    
    return profile;
  }

  public String getDecDataDS() {
    return m_decData;
  }

  public void setDecDataDS(String ddName) {
    m_decData = ddName;
  }

  public Decision[] getDecisions() {
    // Returns a new array each call, so changing it does not change the stored list.
    return (Decision[])m_decisions.toArray(new Decision[0]);
  }

  public String getDecMetaDS() {
    return m_decMeta;
  }

  public void setDecMetaDS(String dmName) {
    m_decMeta = dmName;
  }

  protected int getID() {
    return m_id;
  }

  public TargetLevel[] getLevels() {
    return (TargetLevel[])m_levels.toArray(new TargetLevel[0]);
  }
  
  public Target getTarget() {
    return m_target;
  }

  public boolean isAdjustedPriorUsed() {
    return m_adjustedPriorUsed;
  }

  public boolean isMaximumProfitUsed() {
    // Also true when m_type is null; "" and "LOSS" give false.
    return m_type==null || m_type.equals("PROFIT");
  }

  public boolean isUsed() {
    return m_use;
  }

  public void remove(Decision d) {
    // Removes only the first element equal to d.
    if(m_decisions.contains(d)) {
      m_decisions.remove(d);
    }
  }

  public void setAdjustedPriorUsed(boolean b) {
    m_adjustedPriorUsed = b;
  }

  public void setID(int id) {
    m_id = id;
  }

  public void setMaximumProfitUsed(boolean b) {
    m_type = (b ? "PROFIT" : "LOSS");
  }

  public void setUsed(boolean b) {
    m_use = b;
  }

  public void setValid(boolean b) {
    m_valid = b;
  }

  public boolean isValid() {
    return m_valid;
  }

  public boolean equals(Object o) {
    if (!(o instanceof TargetProfile)) {
      return false;
    }
    TargetProfile obj = (TargetProfile)o;
    boolean isIdentical = (m_adjustedPriorUsed==obj.m_adjustedPriorUsed &&
        m_decisionUsed==obj.m_decisionUsed &&
        m_decisions.equals(obj.m_decisions) &&
        m_levels.equals(obj.m_levels) &&
        m_target.equals(obj.m_target) &&
        m_type.equals(obj.m_type) &&
        m_use==obj.m_use &&
        m_valid==obj.m_valid &&
        m_id==obj.m_id &&
        m_decMeta.equals(obj.m_decMeta) &&
        m_decData.equals(obj.m_decData));
    return(isIdentical);
  }

  /**
   * Computed from the current fields on every call, so it follows changes made after hashing.
   */
  public int hashCode() {
    {
      // The booleans and id are hashed through their string forms. m_adjustedPriorUsed is left
      // out, so profiles differing only in it hash alike, which still agrees with equals.
      _hashCode = Boolean.toString(m_decisionUsed).hashCode() +
          m_decisions.hashCode() +
          m_levels.hashCode() +
          m_target.hashCode() +
          m_type.hashCode() +
          Boolean.toString(m_use).hashCode() +
          Boolean.toString(m_valid).hashCode() +
          Integer.toString(m_id).hashCode() +
          m_decMeta.hashCode() +
          m_decData.hashCode();
    }
    return _hashCode;
  }
}
