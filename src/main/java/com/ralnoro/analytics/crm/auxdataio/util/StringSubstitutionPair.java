package com.ralnoro.analytics.crm.auxdataio.util;

/**
 * This is simple container class which is used in conjunction with
 * the String substituter implemented by the 
 * com.ralnoro.analytics.crm.auxdataio.util.StringUtilities.substitute(String, List) 
 * method. An instance of this class represents a pair of strings; one 
 * a search phrase and the other a replacement phrase.
 */
public class StringSubstitutionPair
   {
   /**
    * Starting at "" means the getters never return null, because null arguments leave these
    * untouched.
    */
   private String _oldString = "";
   private String _newString = "";

   /**
    * Constructor of a single pair of strings which will be substrings
    * to be replaced. Null values are set internally to blank, which 
    * is the same as not using that particular String in the 
    * substitution
    *
    * @param oldOne the search string
    * @param newOne the replacement string
    */
   public StringSubstitutionPair(String oldOne, String newOne)
   {
   // A null search string becomes "".
   if (oldOne != null)
      {
      _oldString = oldOne;
      }
   if (newOne != null)
      {
      _newString = newOne;
      }
   }
   
   public String getOld()
      {
      return _oldString;
      }
      
   public String getNew()
      {
      return _newString;
      }
   }
