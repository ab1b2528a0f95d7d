package com.ralnoro.analytics.cmpfunceditor.data;

import java.util.ArrayList;

/**
 * This class represents the type of an entity summary.
 */
public class ETSEntitySummaryType {
    //used for returning a List of allowable entity types
    private static ArrayList _types = new ArrayList();

    /**
     * Represents ETS c_spec
     */
    public final static ETSEntitySummaryType FITTED_MODEL = new ETSEntitySummaryType("MODEL");

    /**
     * Represents ETS mspecs
     */
    public final static ETSEntitySummaryType SPEC_MODEL = new ETSEntitySummaryType("SPEC");

    /**
     * Represents a group of functions.
     */
    public final static ETSEntitySummaryType FUNCTION_GROUP = new ETSEntitySummaryType("FUNCTION_GROUP");

    /**
     * Represents a group of models.
     */
    public final static ETSEntitySummaryType MODEL_GROUP = new ETSEntitySummaryType("MODEL_GROUP");

    /**
     * Represents a group of FCMP_FUNCTION with matching package names
     */
    public final static ETSEntitySummaryType FCMP_PACKAGE = new ETSEntitySummaryType("PACKAGE");

    /**
     * Represents an FCMP function.
     */
    public final static ETSEntitySummaryType FCMP_FUNCTION = new ETSEntitySummaryType("FUNCTION");

    /**
     * Represents a sas library
     */
    public final static ETSEntitySummaryType LIBRARY = new ETSEntitySummaryType("LIBRARY");

    /**
     * Represents a DataSet
     */
    public final static ETSEntitySummaryType DATASET = new ETSEntitySummaryType("DATASET");

    /**
     * Represents a CMP method definition
     */
    public final static ETSEntitySummaryType CMP_METHOD = new ETSEntitySummaryType("METHOD");

    /*
     * Default key not intended for providing a singular key that conveys the entity
     * type, but instead is used when a key is required but the type of object is irrelevant.
     */
    public final static ETSEntitySummaryType DEFAULT_KEY = new ETSEntitySummaryType("Default");
    
    /**
    * key that represents the type of the activity
    */
    private String _type;

    /**
     * Every instance registers itself in _types, which must be declared above the constants so the
     * list exists when they are built. Because contains uses equals on the key, a duplicate key is
     * not added twice.
     */
    private ETSEntitySummaryType(String type){
        _type = type;
        if( !_types.contains( this ) )
            _types.add( this );
    }

    /**
     * A snapshot in registration order: the declared constants first, then any keys added through
     * lookup.
     */
    public static ETSEntitySummaryType[] getETSEntitySummaryTypes(){
        ETSEntitySummaryType[] types = new ETSEntitySummaryType[_types.size()];
        for(int i = 0; i < types.length; i++){
            types[i] = (ETSEntitySummaryType) _types.get( i );
        }

        return types;
    }

    public String toString(){
        return _type;
    }

    /**
     * Equality is by key string and is case sensitive, while lookup ignores case.
     */
    public boolean equals(Object o){
        if( ! (o instanceof ETSEntitySummaryType ) )
            return false;

        return toString().equals( o.toString() );
    }

    /**
     * get an ETSEntitySummaryType for a given type
     *
     * @param type the type key, compared ignoring case
     *
     * @return the matching known type, or a new type for an unknown key
     */
    public static ETSEntitySummaryType lookup(String type)
    {
      ETSEntitySummaryType[] types = ETSEntitySummaryType.getETSEntitySummaryTypes();
      for(int i = 0; i < types.length; i++)
      {
        // First known key matching ignoring case wins, so "model" yields FITTED_MODEL.
        if( types[i].toString().equalsIgnoreCase(type) )
          return types[i];
      }

      // Aliases for the two model kinds. A null type reaches this line and throws
      // NullPointerException.
      if( type.equalsIgnoreCase( "MODSPEC" ) )
        return SPEC_MODEL;
      else if( type.equalsIgnoreCase( "MODPARMS" ) )
        return FITTED_MODEL;
      // Unknown keys become new registered types, so a second lookup of the same key returns this
      // instance, and the registry grows with each distinct key.
      return new ETSEntitySummaryType( type );
    }

}
