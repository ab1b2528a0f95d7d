/*
 * Defines the kernel choices as a type-safe enumeration whose internal names differ from the words
 * written into SAS code. Constructors add the constants to a temporary list, which the static
 * block freezes into an array. lookup matches internal names without regard to case, and toSASCode
 * gives the keyword for the generated code.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a model for the kernel types associated 
 * with an instance of an ETSFit Node.<br> 
 *
 */
public class ETSFitKernelType {
   
   private static ETSFitKernelType[] _types;
   /**
    * This must come before the constants so it exists when their constructors add to it; it is set
    * to null once the array is built.
    */
   private static List _list = new ArrayList();
   
   /*
    * Possible Types
    */
   public static final ETSFitKernelType PARZEN = new ETSFitKernelType("KernParzen");
   public static final ETSFitKernelType BARTLETT_KERNEL = new ETSFitKernelType("KernBart");
   public static final ETSFitKernelType QUADRATICSPECTRAL_KERNEL = new ETSFitKernelType("KernQS");
    
   private String _type;
    
   /*
    * Constructor
    */
   private ETSFitKernelType(String type) {
      _type = type;
      if( !_list.contains(this) ) {
         _list.add( this );
      }
   }
   
   /*
    * Convert list to an array
    */
   static {
      int size = _list.size();
      _types = (ETSFitKernelType[])_list.toArray( new ETSFitKernelType[size]);
      _list.clear();
      _list = null;
   }
   
   /**
    * getETSFitKernelTypes
    * 
    * @return {@link ETSFitKernelType}[] 
    */
   public static ETSFitKernelType[] getETSFitKernelTypes() {
      return _types;
   }
   
   // Utility Methods
   public String toString() {
      return _type;
   }
   
   public boolean equals( Object o ) {
      if( !(o instanceof ETSFitKernelType ) ) return false;
      return this.toString().equals(o.toString());
   }
   
   public static ETSFitKernelType lookup (String type) {
      ETSFitKernelType[] types = ETSFitKernelType.getETSFitKernelTypes();
      for( int i=0; i<types.length; i++ ) {
         // This matches the internal name, not the SAS keyword: lookup("kernbart") returns
         // BARTLETT_KERNEL, while lookup("bart") throws.
         if( types[i].toString().equalsIgnoreCase(type) ) {
            return( types[i] );
         }
      }
      throw new IllegalArgumentException(type);
   }
   
   public String toSASCode() {
	   // Equality is by internal name, so each constant maps to one keyword, and parzen is also
	   // the fallback.
	   if( this.equals(PARZEN) ) return "parzen";
	   else if( this.equals(BARTLETT_KERNEL) ) return "bart";
	   else if( this.equals(QUADRATICSPECTRAL_KERNEL) ) return "qs";
	   else return "parzen";
   }
   
}
