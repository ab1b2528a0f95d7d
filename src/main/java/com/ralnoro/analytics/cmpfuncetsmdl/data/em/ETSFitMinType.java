/*
 * Defines the minimization options GAUSS and MARQUARDT as a type-safe enumeration of one-letter
 * codes. Constructors add each constant to a temporary list, which the static block copies into an
 * array. lookup then matches a code against that array without regard to case.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a model for the minimization options associated 
 * with an instance of an ETSFit Node.<br> 
 *
 */
public class ETSFitMinType {
   
   private static ETSFitMinType[] _types;
   /**
    * This is placed above the constants because static fields initialize in text order, and the
    * constructors add to it before the static block discards it.
    */
   private static List _list = new ArrayList();
   
   /**
    * Possible Types 
    */
   public static final ETSFitMinType GAUSS = new ETSFitMinType("G");
   public static final ETSFitMinType MARQUARDT = new ETSFitMinType("M");
   
   private String _type;
    
   /*
    * Constructor
    */
   private ETSFitMinType(String type) {
      _type = type;
      if( !_list.contains(this) ) {
         _list.add( this );
      }
   }
   
   static {
      // Convert list to an array
      int size = _list.size();
      _types = (ETSFitMinType[])_list.toArray( new ETSFitMinType[size]);
      _list.clear();
      _list = null;
   }
   
   /**
    * getETSFitMinTypes
    * 
    * @return {@link ETSFitMinType}[] 
    */
   public static ETSFitMinType[] getETSFitMinTypes() {
      return _types;
   }
   
   // Utility Methods
   public String toString() {
      return _type;
   }
   
   public boolean equals( Object o ) {
      if( !(o instanceof ETSFitMinType ) ) return false;
      return this.toString().equals(o.toString());
   }
   
   public static ETSFitMinType lookup (String type) {
      if( type == null ) {
         // A null code falls back to the default option instead of failing, while an unknown
         // non-null code such as "x" throws.
         return( ETSFittedDefaultValues.DEFAULT_MINIMIZATION_OPTION );
      }
      ETSFitMinType[] types = ETSFitMinType.getETSFitMinTypes();
      for( int i=0; i<types.length; i++ ) {
         if( types[i].toString().equalsIgnoreCase(type) ) {
            return( types[i] );
         }
      }
      throw new IllegalArgumentException(type);
   }
   
}
