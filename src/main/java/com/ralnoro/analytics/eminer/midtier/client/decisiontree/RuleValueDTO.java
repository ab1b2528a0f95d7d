/*
 * Holds one value inside a rule as five optional XML attributes with no child content. JAXB binds
 * the fields directly, while Java callers go through the accessors: getValue returns the empty
 * string for an absent value, and the numeric getters may return null.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

 
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="RuleValueDTO")
public class RuleValueDTO implements Serializable {

  private static final long serialVersionUID = 1L;


  @XmlAttribute
  protected Integer branch;

  @XmlAttribute
  protected Integer order;

  /**
   * The setter's parameter is also called value and shadows this field, so setValue must assign
   * through this.value.
   */
  @XmlAttribute
  protected String value;

  @XmlAttribute
  protected Double interval;

  @XmlAttribute
  protected Integer type;


  public Integer getBranch() {
    return branch;
  }

  public void setBranch(Integer value) {
    this.branch = value;
  }

  public Integer getOrder() {
    return order;
  }

  public void setOrder(Integer value) {
    this.order = value;
  }

  public String getValue() {
    if (null == value) {
      return "";
    }
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public Double getInterval() {
    return interval;
  }

  public void setInterval(Double value) {
    this.interval = value;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer value) {
    this.type = value;
  }

}
