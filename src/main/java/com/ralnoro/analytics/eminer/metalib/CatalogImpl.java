/*
 * Represents a library member of type CATALOG, which has no creation or modification dates.
 */
package com.ralnoro.analytics.eminer.metalib;

/**
 * A catalog of a library.
 */
public class CatalogImpl extends MemberImpl implements Catalog {

  public CatalogImpl(String name, MetaLibrary metalib, Library library) {
    super(name, metalib, library, "CATALOG", null, null);
  }
}
