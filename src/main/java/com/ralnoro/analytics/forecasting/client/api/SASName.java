/*
 * Validated name wrapper: the constructor and setName accept only a letter or underscore followed
 * by up to 31 word characters, and libname instances also reject more than 8 characters. Equality
 * and hashing ignore case, so FOO and foo are equal and hash alike.
 */
package com.ralnoro.analytics.forecasting.client.api;

import java.io.Serializable;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * A name of a length less than or equal to 32 (or 8 if this is a libname)
 * comprised of ascii alphanumeric, _(underscore), and must start with
 * non-numeric.
 *
 */

public class SASName implements Serializable
{
   private static final long serialVersionUID = 1L;
   private String _string;
   private boolean libname;

   /**
    * matches() requires the whole string to fit, capping names at 32 characters.
    */
   final static Pattern _pattern = Pattern.compile("[a-zA-Z_]{1}[\\w]{0,31}"); //$NON-NLS-1$

   /**
    * A null value leaves the name null instead of throwing, so toString may return null.
    */
   public SASName(String value, boolean libname) throws SASNameException
   {
      this.libname = libname;
      if( value != null )
         setName(value);
   }

   public SASName(String name) throws SASNameException
   {
      this(name, false);
   }

   public String toString()
   {
      return _string;
   }

   public boolean equals(Object obj)
   {
      if( !(obj instanceof SASName) )
         return false;

      SASName cmp = (SASName) obj;
      // Two null names are equal; a null and a non-null name are not.
      if( cmp._string == null ? _string != null : !cmp._string.equalsIgnoreCase(_string) )
         return false;
      return true;
   }

   public int hashCode()
   {
      // Upper-casing with Locale.ROOT keeps the hash the same for names that equalsIgnoreCase
      // treats as equal, whatever the default locale.
      return _string == null ? 0 : _string.toUpperCase(Locale.ROOT).hashCode();
   }

   public static boolean isNameValid(String name)
   {
      if( name == null )
         return false;

      if( name.trim().length() == 0 )
         return false;

      if( !_pattern.matcher(name).matches() )
         return false;

      return true;
   }

   /**
    * ABCDEFGHI is a valid name but, at 9 characters, not a valid libname.
    */
   public static boolean isLibnameValid(String name) {
		return isNameValid(name) && name.length() <= 8;
	}

   public void setName(String name) throws SASNameException
   {
      if( !isNameValid(name) )
         throw new SASNameException("Not a valid SAS name", 97, new String[]
            {
               name
            });

      // Checked after the pattern, so a name failing both gets error code 97.
      if( libname && name.length() > 8 )
         throw new SASNameException(name + " exceeds maximum libname length of 8 characters", 198, new String[]
            {
               name
            });

      this._string = name;
   }
}
