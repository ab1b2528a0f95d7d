/*
 * Holds the library, type and timestamps that every library member shares, on top of the name and
 * metadata library that DefaultMetaBase keeps. Members are matched by their full name, which
 * ignores case, and their type, which does not.
 */
package com.ralnoro.analytics.eminer.metalib;

import java.util.Date;

/**
 * A member of a library as the library's member query reads it.
 */
abstract class MemberImpl extends DefaultMetaBase implements SASFile {

  private final Library _library;

  private final String _type;

  private final Date _created;

  private final Date _modified;

  MemberImpl(String name, MetaLibrary metalib, Library library, String type, Date created, Date modified) {
    super(name, metalib);
    _library = library;
    _type = type;
    _created = created;
    _modified = modified;
  }

  public Library getLibrary() {
    return _library;
  }

  public String getType() {
    return _type;
  }

  /**
   * The member's name joined to its library's name with a dot, e.g. library SASHELP and member
   * CLASS give "SASHELP.CLASS".
   */
  public String getFullName() {
    return _library.getName() + "." + getName();
  }

  public Date getCreateTime() {
    return _created;
  }

  public Date getModTime() {
    return _modified;
  }

  /**
   * Any SASFile can be equal, not only a MemberImpl. For example, work.Cars and WORK.CARS are
   * equal if both have the type DATA.
   */
  public boolean equals(Object o) {
    if (!(o instanceof SASFile)) {
      return false;
    }
    return ((SASFile) o).getFullName().equalsIgnoreCase(getFullName())
        && ((SASFile) o).getType().equals(getType());
  }

  /**
   * Only the upper-cased full name is hashed, so members that differ only by type share a hash
   * code.
   */
  public int hashCode() {
    return getFullName().toUpperCase().hashCode();
  }
}
