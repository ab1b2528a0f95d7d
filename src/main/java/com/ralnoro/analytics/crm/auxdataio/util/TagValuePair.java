package com.ralnoro.analytics.crm.auxdataio.util;

/**
 * Class containing a single tag-value pair item. Additional, thsi class
 * has the ability to ensure both elements are a String (never null).
 * <p>
 * This is simple container class which is used to hold tag-value 
 * information commonly contained about an XML element or attribute.
 * This class is used 1) The MAObjectReferenceID class when the reference
 * name is determined by context like the XML element or attribute from
 * which it is retrieved; 2) by the XMLFormatter class when special
 * wrappers need to be placed around element contents.
 */
public class TagValuePair
   {
   private String _tag;
   private String _value;

   public TagValuePair(String tag, String value)
      {
   	// Stored as given, including null. The getters turn null into "" on read.
   	_tag = tag;
   	_value = value;
      }
      
   public String getTag()
      {
      // Never returns null.
      if (_tag != null)
         {
         return _tag;
         }
      return "";
      }

   public String getValue()
      {
      // Never returns null.
      if (_value != null)
         {
         return _value;
         }
      return "";
      }
   }
