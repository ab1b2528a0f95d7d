package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.AppHelper;

/**
 * <p>
 * Set of methods for handling measurement level objects.
 * </p>
 * 
 */
class LevelItem {

  private String _level;

  /**
   * The constructor.
   * 
   * @param level String
   */
  public LevelItem(String level) {
    _level = level;
  }

  /**
   * Accessor method.
   * 
   * @return String object for this level.
   */
  public String getLevel() {
    return _level;
  }

  /**
   * Returns the display label for this level.
   * 
   * @return String object for this level.
   */
  public String toString() {
    // The combo box displays this label, while getLevel returns the raw level value.
    return AppHelper.getVariableLevelLabel(_level);
  }

}
