/*
 * Groups orphaned data items under a header with a title, a type and an isForOMR flag. addItem
 * appends to a list that getItems returns directly, so callers see and can change the live list.
 */
package com.ralnoro.analytics.mfg.warranty.queueapi.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrphanedDataHeader implements Serializable {
  private static final long serialVersionUID = 16448L;

  private String title;

  private String type;

  private boolean isForOMR;

  /**
   * Starts empty and keeps items in insertion order; duplicates are not checked.
   */
  private List items = new ArrayList();

  public OrphanedDataHeader(String title, String type, boolean isForOMR) {
    this.title = title;
    this.type = type;
    this.isForOMR = isForOMR;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public boolean isForOMR() {
    return isForOMR;
  }

  public void setForOMR(boolean isForOMR) {
    this.isForOMR = isForOMR;
  }

  public void addItem(OrphanedDataItem item) {
    items.add(item);
  }

  public List getItems() {
    return items;
  }

}
