/*
 * Wraps a list of strings so it can be bound as one XML type: each entry is written as a repeated
 * stringArrayList child element, in list order.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

 
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="StringArrayList", propOrder={
    "stringArrayList"
})
public class StringArrayList implements Serializable {

  private static final long serialVersionUID = 1L;


  protected List<String> stringArrayList;


  // Creates the list on first access and returns the live field; callers add entries directly,
  // since there is no setter.
  public List<String> getStringArrayList() {
    if (stringArrayList == null) {
      stringArrayList = new ArrayList<String>();
    }
    return this.stringArrayList;
  }

}
