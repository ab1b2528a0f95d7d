/*
 * Converts strings to booleans, numbers and dates, and renders arbitrary values as text. Dates go
 * through named DateFormat instances in a shared static map that starts with a "default" pattern,
 * and each format is locked while it is in use because DateFormat keeps mutable parse state.
 * toString(Object) dispatches on the exact runtime class to the typed overloads, and it recurses
 * into collection elements and map values.
 */
package com.ralnoro.ci.services.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class Convert {

   private static Logger logger = Logger.getLogger( Convert.class );

   /**
    * Lowercase spellings that toBoolean treats as true; anything else, including "1", is false.
    */
   private static Set<String> trueValues = new HashSet<String>();
   private static Map<String,DateFormat> dateFormats;
   static {
      trueValues.add( "true" );
      trueValues.add( "t" );
      trueValues.add( "yes" );
      trueValues.add( "y" );
      dateFormats = new HashMap<String,DateFormat>() ;
      // The pattern has a day, a month abbreviation in the default locale, a four-digit year,
      // colon-separated time and a numeric zone offset.
      dateFormats.put( "default", new SimpleDateFormat( "ddMMMyyyy:HH:mm:ssZ" ) );
   }

   public static void addDateFormat( String name, DateFormat dateFormat )
   {
      // The assert runs only with -ea. Without it, a "default" name replaces the built-in format
      // for every toDate(String) and toString(Date) caller.
      assert ( ! "default".equals(name) );
      dateFormats.put(name, dateFormat);
   }

   public static boolean toBoolean( String val )
   {
      // Case-insensitive, so "Yes" and "T" count as true. A null argument throws
      // NullPointerException.
      return trueValues.contains( val.toLowerCase() );
   }

   public static char[] toChars(String val) {
       return ( ( val == null ) ? null : val.toCharArray() );
   }

   public static Date toDate( String date )
   {
      return toDate( "default", date );
   }

   /**
    * With assertions off, an unknown format name fails when the null format is locked. That
    * failure, like a parse error, is logged and gives null instead of propagating.
    */
   public static Date toDate( String dateFormatName, String date )
   {
      try {
         DateFormat dateFormat = dateFormats.get( dateFormatName );
         assert ( dateFormat != null );
         synchronized ( dateFormat ) {
            return dateFormat.parse( date );
         }
      }
      catch ( Exception e )
      {
        logger.error( e.getMessage(), e );
      }
      return null;
   }

   public static double toDouble( String val )
   {
      return Double.parseDouble( val );
   }

   public static float toFloat( String val )
   {
      return Float.valueOf( val );
   }

	public static int toInt( String value ) {
		return Integer.valueOf(value);
	}

   public static long toLong( String val )
   {
      return Long.parseLong( val );
   }

    public static short toShort( String val ) {
        return Short.parseShort( val );
    }

    public static String toString( Boolean val )
   {
       // Unboxes its argument, so a null Boolean throws NullPointerException.
       return val ? "true" : "false";
   }

    public static String toString( Object val ) {
        if ( val != null )
        {
           // Classes are compared exactly, so subclasses such as java.sql.Timestamp skip the Date
           // branch and fall through to their own toString.
           Class t = val.getClass();

           if      ( t == String.class  ) val = (String) val;
           else if ( t == Short.class   ) val = toString( (Short) val );
           else if ( t == Integer.class ) val = toString( (Integer) val );
           else if ( t == Long.class    ) val = toString( (Long) val );
           else if ( t == Double.class  ) val = toString( (Double) val );
           else if ( t == Float.class   ) val = toString( (Float) val );
           else if ( t == Date.class    ) val = toString( (Date) val );
           else if ( t == char[].class  ) val = toString( (char[]) val );
           else if ( t == Character[].class )
           {
              StringBuilder sb = new StringBuilder();
              // A null element appends the text "null".
              for ( Character c : (Character[]) val )
                 sb.append( c );
              val = sb.toString();
           }
           else if ( t == Boolean.class ) val = toString( (Boolean) val );
           else if ( val instanceof Collection ) 
           {
              // Example: a list of 1 and "a" renders as " {1 a }", with a leading space and a
              // space after each element.
              StringBuilder sb = new StringBuilder().append( " {" );
              for ( Object o : (Collection<?>) val )
                 sb.append( toString( o ) ).append( ' ' );
              val = sb.append( '}' ).toString();
           }
           else if ( val instanceof Map ) 
           {
              StringBuilder sb = new StringBuilder().append( " {" );
              for ( Map.Entry<?,?> me : ((Map<?,?>) val).entrySet() )
              {
                 // Keys use their own toString; only values go through this conversion
                 // recursively.
                 sb.append( me.getKey() ).append( '=' );
                 sb.append( toString( me.getValue() ) );
                 sb.append( ' ' );
              }
              val = sb.append( '}' ).toString();
           }
        }
        // Any other type, including primitive arrays other than char[], falls back to its own
        // toString.
        return val == null ? "null" : val.toString();
    }

   public static String toString( Date date )
   {
      return toString( "default", date );
   }

   public static String toString( String dateFormatName, Date date )
   {
      // An unknown name fails here as it does in toDate, but the exception reaches the caller.
      DateFormat dateFormat = dateFormats.get( dateFormatName );
      assert ( dateFormat != null );
      synchronized ( dateFormat ) {
         return dateFormat.format( date );
      }
   }

   public static String toString( char[] chars ) {
      return new String(chars);
   }

    public static String toString( Short val ) {
      return Short.toString( val.shortValue() );
    }

    public static String toString( Long val ) {
      return Long.toString( val.longValue() );
    }

    public static String toString( Integer val ) {
      return Integer.toString( val.intValue() );
    }

    public static String toString( Float val ) {
      return Float.toString( val.floatValue() );
    }

    public static String toString( Double val ) {
      return Double.toString( val.doubleValue() );
    }

}
