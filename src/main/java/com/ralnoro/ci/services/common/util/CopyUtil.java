/*
 * Copies property values onto a target object, either from a Map keyed by property name or from
 * another object. The public entry points can narrow the source to named properties, then hand off
 * to the private overloads. Two ValueContainer objects copy through their property API; other
 * sources are copied field by field using name-to-Field maps from ReflectionUtil. An optional
 * alias map renames source keys to target field names. On the reflective paths the ID field of a
 * class that Mapper reports as persistent is never written, and any exception ends the copy and is
 * only logged, leaving fields already copied in place.
 */
package com.ralnoro.ci.services.common.util;

import com.ralnoro.ci.services.common.persistence.ValueContainer;
import com.ralnoro.ci.services.common.persistence.mapping.Mapper;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class CopyUtil {

    private static Logger logger = Logger.getLogger( CopyUtil.class );

    public static void copy( Object source,
                             Object target,
                             Map<String,String> aliasMap,
                             boolean cache )
    {
        // The String[] cast matches only the private varargs copy(Object, ...) overload, with no
        // property filter.
        copy( source, target, aliasMap, cache, (String[]) null );
    }

    public static void copy( Map<String,Object> src,
                             Serializable tgt,
                             boolean cache )
    {
        // Overload resolution picks the private Map overload, because Map is more specific than
        // Object.
        copy( src, tgt, null, cache );
    }

    public static void copy( Map<String,Object> src,
                             Object tgt,
                             Map<String,String> aliasMap,
                             boolean cache,
                             String... propertyNamesToCopy )
    {
       // The source is filtered by key before copying: only listed keys are kept, and listed names
       // absent from the map are ignored.
       if ( propertyNamesToCopy != null && propertyNamesToCopy.length > 0 )
       {
          Map<String,Object> filteredMap = new HashMap<String,Object>(src.size());
          Set<String> filteredKeys = new HashSet<String>();
          filteredKeys.addAll( Arrays.asList( propertyNamesToCopy ) );
          for( Map.Entry<String,?> me : src.entrySet() )
          {
             if ( filteredKeys.contains( me.getKey() ) )
             {
                filteredMap.put( me.getKey(), me.getValue() );
             }
          }
          // Resolves to the four-argument private Map overload, not back to this varargs method,
          // so there is no recursion.
          copy( filteredMap, tgt, aliasMap, cache );
       }
       else
       {
          copy( src, tgt, aliasMap, cache );
       }
    }

    /**
     * A source property is written only if the target reports having the aliased name; the
     * ID-field guard of the reflective overloads does not apply here.
     */
    private static void copy( ValueContainer src, ValueContainer tgt, Map<String,String> aliasMap )
    {
        try
        {
            String[] propNames = src.getPropertyNames();
            for ( String propName : propNames )
            {
                String tgtFldName = alias( propName, aliasMap );
                if ( tgt.hasProperty(tgtFldName) )
                {
                   tgt.setProperty( tgtFldName, src.getProperty( propName ) );
                }
            }
        }
        catch ( Exception e )
        {
            logger.error( e.getMessage(), e );
        }
    }

    private static void copy( Object src,
                             Object tgt,
                             Map<String,String> aliasMap,
                             boolean cache,
                             String... pns )
    {
        try
        {
            if ( src instanceof ValueContainer && tgt instanceof ValueContainer )
            {
                copy( (ValueContainer) src, (ValueContainer) tgt, aliasMap );
                return;
            }


            // Field maps are keyed by field name; the cache flag is passed on to ReflectionUtil.
            Map<String,Field> sourceMap = ReflectionUtil.getFieldMap( src.getClass(), cache );
            Map<String,Field> targetMap = ReflectionUtil.getFieldMap( tgt.getClass(), cache );
            Field idField = null;
            if ( Mapper.isPersistent( tgt.getClass() ) )
            {
               idField = Mapper.getIdMetadata( tgt.getClass() ).field();
            }
            // Restricts the source fields to the named properties.
            if ( pns != null && pns.length > 0 )
            {
                Map<String,Field> filter = new HashMap<String,Field>(pns.length);
                for ( String pn : pns )
                {
                    filter.put( pn, sourceMap.get( pn ) );
                }
                sourceMap = filter;
            }
            for ( Map.Entry<String,Field> me : sourceMap.entrySet() )
            {
                // Example: with aliasMap {name=title}, the source field name is written to the
                // target field title; names without an entry keep their own name.
                Field tgtFld = targetMap.get( alias( me.getKey(), aliasMap ) );
                if ( tgtFld != null )
                {
                    Field srcFld = me.getValue();
                    Object val = srcFld.get( src );
                    // A non-null value is copied only when the target field type accepts its
                    // runtime class; otherwise it is skipped. Primitive fields accept wrapper
                    // values that Field.set can unwrap and widen.
                    if ( val != null  )
                    {
                        if ( accepts( tgtFld.getType(), val ) )
                        {
                            // don't over-write the ID
                            if ( ! tgtFld.equals( idField ) )
                            {
                                tgtFld.set( tgt, val );
                            }
                        }
                    }
                    else if ( ! tgtFld.equals( idField ) )
                    {
                        // Nulls are written too, but never over the ID.
                        tgtFld.set( tgt, val );
                    }
                }
            }
        }
        catch ( Exception e )
        {
            logger.error( e.getMessage(), e );
        }
    }

    private static void copy( Map<String,?> src,
                              Object tgt,
                              Map<String,String> aliasMap,
                              boolean cache )
    {
        try
        {
            Map<String,Field> targetMap = ReflectionUtil.getFieldMap( tgt.getClass(), cache );
            Field idField = null;
            if ( Mapper.isPersistent( tgt.getClass() ) )
            {
               idField = Mapper.getIdMetadata( tgt.getClass() ).field();
            }
            // A value the field cannot hold, such as null for a primitive, is skipped.
            for ( Map.Entry<String,?> me : src.entrySet() )
            {
                Object val = me.getValue();
                // Example: an entry count=null is skipped for an int field but clears an Integer
                // field. A non-null value of the wrong type is skipped the same way.
                Field tgtFld = targetMap.get( alias( me.getKey(), aliasMap ) );
                // don't over-write the ID
	            if ( tgtFld != null && ! tgtFld.equals( idField ) && accepts( tgtFld.getType(), val ) )
                {
                  // NOTE: we DO over-write, i.e. removing, null
                  // values that exist in the target.
		            tgtFld.set( tgt, val );
                }
            }
        }
        catch ( Exception e )
        {
            logger.error( e.getMessage(), e );
        }
    }

    /**
     * Returns propName unchanged when aliasMap is null or has no entry for it.
     */
    private static String alias(String propName, Map<String,String> aliasMap) {
        String alias = propName;
        if (aliasMap != null) {
            alias = aliasMap.get(propName);
            alias = (alias == null) ? propName : alias;
        }
        return alias;
    }

    /**
     * Predicts whether Field.set would accept val for a field of the given type, so that
     * mismatches are skipped instead of throwing.
     */
    private static boolean accepts( Class<?> type, Object val )
    {
        if ( val == null )
        {
            return ! type.isPrimitive();
        }
        if ( type.isPrimitive() )
        {
            // Field.set unwraps and widens as Array.set does, so an Integer fits a long field too.
            try
            {
                // A one-element array of the primitive type serves as a probe. For example, an
                // Integer stored into a long slot succeeds, while a Long or a String stored into
                // an int slot throws IllegalArgumentException and gives false.
                Array.set( Array.newInstance( type, 1 ), 0, val );
                return true;
            }
            catch ( IllegalArgumentException e )
            {
                return false;
            }
        }
        // For reference types, the runtime class must be the type or a subtype; there is no
        // numeric conversion, so an Integer does not fit a Long field.
        return type.isAssignableFrom( val.getClass() );
    }

}
