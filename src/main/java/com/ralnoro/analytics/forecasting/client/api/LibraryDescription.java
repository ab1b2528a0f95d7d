/*
 * Holds the settings of one library and turns them into the text of a libname statement that
 * assigns it and one that clears it. populateCode stores both texts in assignCode and clearCode,
 * so it has to be called again after any field changes or the stored code no longer matches. Both
 * generators return null for preassigned libraries or when the access level is not readable.
 */
package com.ralnoro.analytics.forecasting.client.api;

import java.io.Serializable;

public class LibraryDescription implements Serializable
{
   private static final long serialVersionUID = 1L;

   public static enum AssignmentPolicy
   {
      PREASSIGNED, LAZY, EAGER
   }
   
   public static enum DefinitionSource
   {
      RESERVED,
      SESSION,
      METADATA,
      ENVIRONMENT_AUTOMATIC,
      ENVIRONMENT_CONFIGURED,
   }

   public String name;
   public String path;
   public String metadataID;
   public String metadataHost;
   public int metadataPort;

   public AssignmentPolicy assignment = null;
   public AccessLevel accessLevel = AccessLevel.NONE;
   public DefinitionSource source = null;

   public String assignCode = null;
   public String clearCode = null;

   public void populateCode()
   {
      assignCode = generateAssignmentStatement();
      clearCode = generateClearStatement();
   }
   
   public String generateAssignmentStatement()
   {
      if( assignment == LibraryDescription.AssignmentPolicy.PREASSIGNED || !accessLevel.isReadable() ) return null;
      StringBuffer sb = new StringBuffer();
      sb.append("libname ").append(name);

      // A metadata ID takes precedence: the path is then ignored and the host, port and bridge
      // protocol are written instead. With no ID, name "mylib" and path "/data" give libname
      // mylib, then "/data" in quotes on the next line.
      if( metadataID != null )
      {
         sb.append("\n  meta libid=").append(metadataID);
         sb.append(" metaout=datareg\n  host=\"").append(metadataHost).append("\" port=").append(metadataPort).append("\n  protocol=bridge");
      }
      else
         sb.append("\n  \"").append(path).append("\"");

      // Reached only for readable levels, so read-only is added when the level is readable but not
      // writable.
      if( !accessLevel.isWritable() )
      {
         sb.append("\n  access=readonly");
      }
      sb.append(";\n");

      return sb.toString();
   }

   public String generateClearStatement()
   {
      if( assignment == LibraryDescription.AssignmentPolicy.PREASSIGNED || !accessLevel.isReadable() ) return null;
      return "libname " + name + " clear;\n";
   }
}
