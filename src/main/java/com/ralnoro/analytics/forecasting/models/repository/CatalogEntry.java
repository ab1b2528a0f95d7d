package com.ralnoro.analytics.forecasting.models.repository;

import java.io.Serializable;

/** This is a helper class used to hold a partially qualified
 * name for an entry in a SAS catalog.
 * <p>
 * An object of this class describes an entry in a SAS
 * catalog. The class provides a method -toString- that
 * can be used to create a fully qualified name in the catalog,
 * a method -specname- that is used as the entry portion
 * of the specified name, and a method -catalogName- that
 * can be used to create the catalog dataset name.
 */
public class CatalogEntry implements Serializable
  {
    private static final long serialVersionUID = 1L;
    private String            _entryName;
    private String            _catalogName;
    private String            _fullyQualifiedname;

    /**
     * Builds both names once, so the getters only return stored strings. The asserts run only when
     * assertions are enabled; otherwise a null part becomes the text "null". Example: WORK,
     * MODELS, M1 and XML give WORK.MODELS.M1.XML, with catalog name WORK.MODELS.
     */
    public CatalogEntry(String libname, String memberName, String entryName, String type)
      {
        assert (null != libname);
        assert (null != memberName);
        assert (null != entryName);
        assert (null != type);
        _entryName = entryName;
        _catalogName = libname + "." + memberName;
        StringBuffer buffer = new StringBuffer();
        buffer.append(libname);
        buffer.append(".");
        buffer.append(memberName);
        buffer.append(".");
        buffer.append(_entryName);
        buffer.append(".");
        buffer.append(type);
        _fullyQualifiedname = buffer.toString();
      }

    /** Convert this object to a string in the SAS
     * catalog naming convention:
     * <p>
     *      -libName-.-memberName-.-entryName-.-entryType-
     * <p>
     * @return A fully qualified SAS catalog entry name.
     */
    public String toString()
      {
        return _fullyQualifiedname;
      }

    /** Obtain the entry name for the entry.
     * @return The entry name.
     */
    public String specname()
      {
        return _entryName;
      }

    /**
     * Returns only the library and member parts, e.g. WORK.MODELS; the entry name and type are
     * left out.
     */
    public String catalogName()
      {
        return _catalogName;
      }
  }
