package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 *
 * Enumerated class that represents types of drilling (and contains an internal
 * representation as well) <br>
 * Types are <code>INDEX</code>, <code>BY</code>, <code>MULTI_INDEX</code>, and
 * <code>MULTI_BY</code>.
 * 
 */

public class DrillType extends EnumeratedType
{
   /**
    * The fixed serialVersionUID keeps the serialized form independent of the computed class hash.
    */
   private static final long serialVersionUID = 16448L;
   
   /** Index Drilling Object */
   public static final DrillType INDEX = new DrillType( 1, "DrillType.Index.txt", "I" );
   /** By Drilling Object */
   public static final DrillType BY = new DrillType( 2, "DrillType.By.txt", "B" );
   /** Multi Index Drilling Object */ 
   public static final DrillType MULTI_INDEX = new DrillType( 3, "DrillType.MultiIndex.txt", "N" );
   /** Multi By Drilling Object*/
   public static final DrillType MULTI_BY = new DrillType( 4, "DrillType.MultiBy.txt", "Y" );
   
   private String _internalRep;
   
   /**
   * Gets the drill type from the internal representation
   *
   * @param internalRep internal representation of drill type
   * @return DrillType object, or null if none matches
   */ 
   public static DrillType getDrillTypeFromInternalRepresentation( String internalRep )
   {
      if( INDEX.getInternalRepresentation().equals( internalRep ) )
      {
         return INDEX;
      }
      else if( BY.getInternalRepresentation().equals( internalRep ) )
      {
         return BY;
      }
      else if( MULTI_INDEX.getInternalRepresentation().equals( internalRep ) )
      {
         return MULTI_INDEX;
      }
      else if( MULTI_BY.getInternalRepresentation().equals( internalRep ) )
      {
         return MULTI_BY;
      }
      else
      {
         return null;
      }
   }

   
   /**
   * Constructs a drill type with the ordinal, enumeration string, and internal representation
   *
   * @param ord ordinal
   * @param strRep enumeration string 
   * @param internalRep internal representation
   */ 
   public DrillType( int ord, String strRep, String internalRep )
   {
      // The four constants use ordinals 1 to 4. strRep is the resource key passed to the
      // EnumeratedType base.
      super( ord, strRep );
      _internalRep = internalRep;
   }

   
   /**
    * Gets the String representation to use as a resource key in a ResourceBundle.
    */
   @Override
   protected String getStringResource( String rbKey, Locale locale )
   {
      return RB.getStringResource( rbKey, locale );
   }

   /**
   * Gets the internal representation
   *
   * @return String internal representation
   */ 
   public String getInternalRepresentation()
   {
      return _internalRep;
   }

}
