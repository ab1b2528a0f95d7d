package com.ralnoro.analytics.cmpfunceditor.data;

/**
 * An entity that belongs to a package.
 */
public interface ETSPackageContainee
 {
  /**
   * The package that holds the entity.
   */
  public String getPackageName();
}
