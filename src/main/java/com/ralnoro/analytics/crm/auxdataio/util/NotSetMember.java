package com.ralnoro.analytics.crm.auxdataio.util;

/** 
 * This is a utility class which is used only by the MDORoclEntityHandler
 * and type converter classes to keep track of fields in objects which
 * have defined IDs that are NOT to be set. (ex. Periodic Task IDs,
 * Step IDs and TaskFrame IDs). The information here is used on the
 * back end of the import routine when the associations among tasks,
 * frames, and steps are re-established. In addition having a type 
 * specific definition makes whether or not to add the ID to this list
 * an easily changable definition.
 */
public class NotSetMember
{
   // Private members
   private String        _memberName  = null;
   private Class         _memberClass = null;
   private String        _key         = null;
   boolean               _validKey    = false;

   // Private constructor should not be used
   private NotSetMember()
   {
   }

   /**
    *  Constructor takes member name and class
    */
   public NotSetMember(Class cls, String memberName)
   {
      _memberName = toUpperNoLeadingUnderscore(memberName);
      _memberClass = cls;
      // The raw name is passed, but makeKey normalizes it the same way, so the key matches
      // _memberName.
      _key = makeKey(memberName, cls);
      // makeKey always inserts '#', so a missing name gives "#cls" and a missing class gives
      // "NAME#". Both are invalid. Example: "_taskId" with class a.Task gives the valid key
      // "TASKID#a.Task".
      if (_key.length() > 2)
      {
         _validKey = true;
         if (_key.startsWith("#"))
         {
            _validKey = false;
         }
         else if (_key.endsWith("#"))
         {
            _validKey = false;
         }
      }
   }

   /**
    * Makes a key suitable for hashtables out of the member name
    * and the class. A null name or class leaves its part of the
    * key empty. The name is always made upper case with any leading 
    * underscores stripped.
    * 
    * @param memberName Name of the member (field/variable) in the class
    * @param cls The class which contains the member
    * @return The key
    */
   public static String makeKey(String memberName, Class cls)
   {
      String key = null;
      StringBuffer buf = new StringBuffer();

      memberName = toUpperNoLeadingUnderscore(memberName);
      if (memberName != null)
      {
         buf.append(memberName);
      }
      // The separator is always present, so null name and class give "#".
      buf.append("#");
      if (cls != null)
      {
         buf.append(cls.getName());
      }
      key = buf.toString();
      return key;
   }
   
   /**
    * @return The key (member name, followd by '#', followed by class name)
    */
   public String getKey()
   {
      return _key;
   }

   /**
    * @return True if the keys of two instances are the same
    * otherwise false.
    * @see java.lang.Object#equals(java.lang.Object)
    * if (other instance of this class) AND (this instance is valid) AND
    * (other instance key is same as this one's key) THEN
    * return true ELSE return false
    */
   public boolean equals(Object other)
   {
      boolean equals = false;

      // An invalid instance equals nothing, not even itself. The other instance's validity is not
      // checked, only its key.
      if ((other instanceof NotSetMember) &&
          (_validKey) &&
          (_key.equals(((NotSetMember) other).getKey())))
      {
         equals = true;
      }
      return equals;
   }

   /**
    * @return Hash code of the key, consistent with equals
    * @see java.lang.Object#hashCode()
    */
   public int hashCode()
   {
      return _key.hashCode();
   }

   /**
    * @param in The string to process
    * @return The string in upper case with no leading underscores
    */
   private static String toUpperNoLeadingUnderscore(String in)
   {
      String out = null;

      if (in != null)
      {
         // Removes every leading underscore, so "__id" becomes "ID".
         while (in.startsWith("_"))
         {
            in = in.substring(1);
         }
         out = in.toUpperCase();
      }
      return out;
   }

}
