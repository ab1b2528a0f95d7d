/*
 * Pairs a target name, bound as an attribute, with an assessment matrix whose DoubleArrayList
 * entries are written as child elements in list order. The matrix list is created lazily and
 * edited in place through its getter, with no setter.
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
@XmlType(name="SubtreeAssessmentDTO", propOrder={
  "assessmentMatrix"
})
public class SubtreeAssessmentDTO implements Serializable {

  private static final long serialVersionUID = 1L;


  protected List<DoubleArrayList> assessmentMatrix;

  @XmlAttribute
  protected String target;


  public List<DoubleArrayList> getAssessmentMatrix() {
    if (assessmentMatrix == null) {
      assessmentMatrix = new ArrayList<DoubleArrayList>();
    }
    return this.assessmentMatrix;
  }

  // Returns the empty string when the target attribute was absent, though the field stays null and
  // the attribute is still omitted on marshalling.
  public String getTarget() {
    if (null == target) {
      return "";
    }
    return target;
  }

  public void setTarget(String value) {
    this.target = value;
  }

}
