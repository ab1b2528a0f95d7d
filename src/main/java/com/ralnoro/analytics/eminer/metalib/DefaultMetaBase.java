package com.ralnoro.analytics.eminer.metalib;

/**
 * What the objects of a library have in common: their name and the libraries they belong to.
 */
public abstract class DefaultMetaBase implements MetadataInterface {

  private final String _name;

  private final MetaLibrary _metalib;

  protected DefaultMetaBase(String name, MetaLibrary metalib) {
    _name = name;
    _metalib = metalib;
  }

  public String getName() {
    return _name;
  }

  public MetaLibrary getMetaLibrary() {
    return _metalib;
  }

  public String getDescription() {
    return "";
  }

  public String toString() {
    return getName();
  }
}
