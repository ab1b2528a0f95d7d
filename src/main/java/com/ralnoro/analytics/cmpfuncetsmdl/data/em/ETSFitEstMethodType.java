/*
 * Defines the estimation methods as a type-safe enumeration, each constant holding the lowercase
 * method keyword. Constructors add the constants to a temporary list, and the static block turns
 * that list into an array. The same block fills a table that maps the labels used in the SAS table
 * model to constants. lookup resolves keywords, lookupUsingSASTableType resolves table labels, and
 * toStringSASTableType maps a constant back to its label.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * This class is a model for the Esimation method options associated 
 * with an instance of a Model Node.<br> 
 *
 */
public class ETSFitEstMethodType {
   
   private static ETSFitEstMethodType[] _types;
   private static List _list = new ArrayList();
   
   /*
    * Possible Types
    */
   public static final ETSFitEstMethodType FIML = new ETSFitEstMethodType("fiml");
   public static final ETSFitEstMethodType GMM = new ETSFitEstMethodType("gmm");
   public static final ETSFitEstMethodType ITGMM = new ETSFitEstMethodType("itgmm");
   public static final ETSFitEstMethodType OLS = new ETSFitEstMethodType("ols");
   public static final ETSFitEstMethodType ITOLS = new ETSFitEstMethodType("itols");
   public static final ETSFitEstMethodType N2SLS = new ETSFitEstMethodType("2sls");
   public static final ETSFitEstMethodType IT2SLS = new ETSFitEstMethodType("it2sls");
   public static final ETSFitEstMethodType N3SLS = new ETSFitEstMethodType("3sls");
   public static final ETSFitEstMethodType IT3SLS = new ETSFitEstMethodType("it3sls");
   public static final ETSFitEstMethodType SUR = new ETSFitEstMethodType("sur");
   public static final ETSFitEstMethodType ITSUR = new ETSFitEstMethodType("itsur");
   
   /**
    * This is declared after the constants but before the static block, so it exists by the time
    * the block fills it.
    */
   private static Hashtable SAS_TABLE_XREF = new Hashtable();
   
   private String _type;
    
   /*
    * Constructor
    */
   private ETSFitEstMethodType(String type) {
      _type = type;
      // contains compares through equals, that is by keyword, so a second constant with a keyword
      // already present would not be listed.
      if( !_list.contains(this) ) {
         _list.add( this );
      }
   }
   
   static {
      // Convert list to an array
      int size = _list.size();
      _types = (ETSFitEstMethodType[])_list.toArray( new ETSFitEstMethodType[size]);
      _list.clear();
      _list = null;
      
      // The est method names used in the SAS Table Model
      SAS_TABLE_XREF.put("OLS Esti",OLS);
      SAS_TABLE_XREF.put("2SLS Est",N2SLS);
      SAS_TABLE_XREF.put("3SLS Est",N3SLS);
      SAS_TABLE_XREF.put("SUR Esti",SUR);
      SAS_TABLE_XREF.put("GMM Esti",GMM);
      SAS_TABLE_XREF.put("FIML Est",FIML);
      // iterated options
      SAS_TABLE_XREF.put("ITOLS Es",ITOLS);
      SAS_TABLE_XREF.put("IT2SLS E",IT2SLS);
      SAS_TABLE_XREF.put("ITSUR Es",ITSUR);
      SAS_TABLE_XREF.put("IT3SLS E",IT3SLS);
      SAS_TABLE_XREF.put("ITGMM Es",ITGMM);
   }
   
   /**
    * getETSEstMethodTypes
    * 
    * @return {@link ETSFitEstMethodType}[] 
    */
   public static ETSFitEstMethodType[] getETSEstMethodTypes() {
      return _types;
   }
   
   // Utility Methods
   public String toString() {
      return _type;
   }
   
   public boolean equals( Object o ) {
      if( !(o instanceof ETSFitEstMethodType ) ) return false;
      return this.toString().equals(o.toString());
   }
   
   public static ETSFitEstMethodType lookup (String type) {
	  // Unlike the other lookups, null yields null instead of an exception, and surrounding spaces
	  // are dropped, so " ITOLS " returns ITOLS.
	  if( type == null ) return null;
      type = type.trim();
      ETSFitEstMethodType[] types = ETSFitEstMethodType.getETSEstMethodTypes();
      for( int i=0; i<types.length; i++ ) {
         if( types[i].toString().equalsIgnoreCase(type) ) {
            return( types[i] );
         }
      }
      throw new IllegalArgumentException(type);
   }
   
   public static ETSFitEstMethodType lookupUsingSASTableType (String sastype) {
	  // The key must match exactly, including case. An unknown label returns null, and a null
	  // label makes Hashtable throw NullPointerException.
	  return (ETSFitEstMethodType)SAS_TABLE_XREF.get(sastype);
   }
   
   public String toStringSASTableType() {
	   // This is a reverse lookup by linear scan over the labels; for GMM it returns "GMM Esti".
	   Enumeration keys = SAS_TABLE_XREF.keys();
	   while( keys.hasMoreElements() ) {
		   String key = (String)keys.nextElement();
		   ETSFitEstMethodType type = (ETSFitEstMethodType)SAS_TABLE_XREF.get( key );
		   if( type.equals(this) ) return key;
	   }
	   return null;
   }
   
}
