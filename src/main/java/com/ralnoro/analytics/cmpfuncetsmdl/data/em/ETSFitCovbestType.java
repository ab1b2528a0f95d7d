/*
 * Defines a closed set of covbest option codes as a type-safe enumeration. Each constant adds
 * itself to a temporary list while the class initializes. The static block then turns that list
 * into an array, and lookup matches a code string against that array without regard to case.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a model for the covBest options associated 
 * with an instance of an ETSFit Node.<br> 
 *
 */
public class ETSFitCovbestType {
   
   private static ETSFitCovbestType[] _types;
   /**
    * This must stay declared above the constants, because static initializers run in text order
    * and each constructor call needs this list to exist already.
    */
   private static List _list = new ArrayList();
   
   /*
    * Possible Types
    */
   public static final ETSFitCovbestType CROSS = new ETSFitCovbestType("c");
   public static final ETSFitCovbestType GLS = new ETSFitCovbestType("g");
   public static final ETSFitCovbestType FDA = new ETSFitCovbestType("h");
   
   private String _type;
    
   /*
    * Constructor
    */
   private ETSFitCovbestType(String type) {
      _type = type;
      if( !_list.contains(this) ) {
         _list.add( this );
      }
   }
   
   static {
      // Convert list to an array
      int size = _list.size();
      _types = (ETSFitCovbestType[])_list.toArray( new ETSFitCovbestType[size]);
      _list.clear();
      _list = null;
   }
   
   /**
    * getETSFitCovbestTypes
    * 
    * @return {@link ETSFitCovbestType}[] 
    */
   public static ETSFitCovbestType[] getETSFitCovbestTypes() {
      return _types;
   }
   
   // Utility Methods
   public String toString() {
      return _type;
   }
   
   public boolean equals( Object o ) {
      if( !(o instanceof ETSFitCovbestType ) ) return false;
      return this.toString().equals(o.toString());
   }
   
   public static ETSFitCovbestType lookup (String type) {
      ETSFitCovbestType[] types = ETSFitCovbestType.getETSFitCovbestTypes();
      for( int i=0; i<types.length; i++ ) {
         if( types[i].toString().equalsIgnoreCase(type) ) {
            return( types[i] );
         }
      }
      // Any code not in the set ends here, including null. For example, lookup("G") returns GLS,
      // but lookup("x") throws.
      throw new IllegalArgumentException(type);
   }
   
}
