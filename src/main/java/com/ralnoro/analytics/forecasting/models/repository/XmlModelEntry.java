package com.ralnoro.analytics.forecasting.models.repository;

/** This is a helper class used to describe the name and
 * location of a fully-qualified SAS catalog entry of
 * type 'XML'.
 * <p>
 * An object of this class describes an entry in a SAS
 * catalog. the class provides a method -toString- that
 * can be used to create a fully qualified name in the catalog
 * and a method -catalogName- that can be used to create
 * the catalog dataset name.
 */
public class XmlModelEntry extends CatalogEntry
  {
    /**
     * Fixes the entry type to XML, so model M1 in WORK.CAT gets the full name WORK.CAT.M1.XML.
     */
    public XmlModelEntry(String libname, String memberName, String modelName)
      {
        super(libname, memberName, modelName, "XML");
      }
  }
