/*
 * Carries one decision-tree rule for XML binding: the values list is written as repeated child
 * elements, and every other field becomes an optional attribute of the rule element. With FIELD
 * access, JAXB reads and writes the fields directly, so the getters' substitutions affect only
 * Java callers, not the XML. The values list has no setter and is filled through the live list
 * that getValues returns; each attribute has a plain getter and setter pair.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

 
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="RuleDTO", propOrder={
  "values"
})
public class RuleDTO implements Serializable {

  // Explicit serialization id, so Java serialization of this class does not depend on a
  // compiler-computed hash.
  private static final long serialVersionUID = 1L;


  // Stays null until getValues is first called or JAXB fills it during unmarshalling. The
  // propOrder entry names this field, so renaming it without updating @XmlType makes JAXBContext
  // creation fail.
  protected List<RuleValueDTO> values;

  // Numeric attributes use wrapper types, so an attribute absent from the XML reads back as null;
  // unboxing one into int or double without a check throws NullPointerException.
  @XmlAttribute
  protected Integer nodeID;

  @XmlAttribute
  protected Integer rank;

  @XmlAttribute
  protected Integer role;

  @XmlAttribute
  protected Integer ruleType;

  @XmlAttribute
  protected Double agreement;

  @XmlAttribute
  protected Double branchD;

  // A null String attribute is omitted when marshalling, but getBranchS reports it as the empty
  // string; label, missingS, orderS, worthS and variableName behave the same way.
  @XmlAttribute
  protected String branchS;

  @XmlAttribute
  protected Integer branches;

  @XmlAttribute
  protected Double decimals;

  @XmlAttribute
  protected Double infinite;

  @XmlAttribute
  protected String label;

  // missingD is an Integer, unlike the Double-typed fields ending in D such as branchD, orderD and
  // worthD.
  @XmlAttribute
  protected Integer missingD;

  @XmlAttribute
  protected String missingS;

  @XmlAttribute
  protected Integer newNodeID;

  @XmlAttribute
  protected Double orderD;

  @XmlAttribute
  protected String orderS;

  @XmlAttribute
  protected Double worthD;

  @XmlAttribute
  protected String worthS;

  @XmlAttribute
  protected String variableName;


  // Creates the list on first use and returns the field itself rather than a copy, so anything the
  // caller adds becomes part of the rule. For example, two add calls on the returned list produce
  // two values child elements when marshalled, and repeated calls return the same list.
  public List<RuleValueDTO> getValues() {
    if (values == null) {
      values = new ArrayList<RuleValueDTO>();
    }
    return this.values;
  }

  public Integer getNodeID() {
    return nodeID;
  }

  public void setNodeID(Integer value) {
    this.nodeID = value;
  }

  public Integer getRank() {
    return rank;
  }

  public void setRank(Integer value) {
    this.rank = value;
  }

  public Integer getRole() {
    return role;
  }

  public void setRole(Integer value) {
    this.role = value;
  }

  public Integer getRuleType() {
    return ruleType;
  }

  public void setRuleType(Integer value) {
    this.ruleType = value;
  }

  public Double getAgreement() {
    return agreement;
  }

  public void setAgreement(Double value) {
    this.agreement = value;
  }

  public Double getBranchD() {
    return branchD;
  }

  public void setBranchD(Double value) {
    this.branchD = value;
  }

  public String getBranchS() {
    // Returns the empty string instead of null so callers can compare or concatenate without a
    // check; as a result, this getter cannot tell an absent attribute from an empty one.
    if (null == branchS) {
      return "";
    }
    return branchS;
  }

  public void setBranchS(String value) {
    this.branchS = value;
  }

  public Integer getBranches() {
    return branches;
  }

  public void setBranches(Integer value) {
    this.branches = value;
  }

  public Double getDecimals() {
    return decimals;
  }

  public void setDecimals(Double value) {
    this.decimals = value;
  }

  public Double getInfinite() {
    return infinite;
  }

  public void setInfinite(Double value) {
    this.infinite = value;
  }

  public String getLabel() {
    if (null == label) {
      return "";
    }
    return label;
  }

  public void setLabel(String value) {
    this.label = value;
  }

  public Integer getMissingD() {
    return missingD;
  }

  public void setMissingD(Integer value) {
    this.missingD = value;
  }

  public String getMissingS() {
    if (null == missingS) {
      return "";
    }
    return missingS;
  }

  public void setMissingS(String value) {
    this.missingS = value;
  }

  public Integer getNewNodeID() {
    return newNodeID;
  }

  public void setNewNodeID(Integer value) {
    this.newNodeID = value;
  }

  public Double getOrderD() {
    return orderD;
  }

  public void setOrderD(Double value) {
    this.orderD = value;
  }

  public String getOrderS() {
    if (null == orderS) {
      return "";
    }
    return orderS;
  }

  public void setOrderS(String value) {
    this.orderS = value;
  }

  public Double getWorthD() {
    return worthD;
  }

  public void setWorthD(Double value) {
    this.worthD = value;
  }

  public String getWorthS() {
    if (null == worthS) {
      return "";
    }
    return worthS;
  }

  public void setWorthS(String value) {
    this.worthS = value;
  }

  // Same empty-string substitution for the rule's variable name; the field itself stays null, so
  // marshalling still leaves the attribute out.
  public String getVariableName() {
    if (null == variableName) {
      return "";
    }
    return variableName;
  }

  public void setVariableName(String value) {
    this.variableName = value;
  }

}
