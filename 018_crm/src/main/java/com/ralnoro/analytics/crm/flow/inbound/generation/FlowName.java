package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.util.MAUtil;

/**
 * This class holds how a flow name should be best generated and displayed (in error messages for example).
 */
public class FlowName
{
   public FlowName(String Id, String name, String description, FolderDO folder, String businessContextName)
   {
      this.Id = Id;
      this.folder = folder;
      this.businessContextName = businessContextName;
      this.name = name;
      this.description = description;
   }

   /**
    * Creates the flow Id to register in RDM. If the testVersion is 'true', then the Id is optionally prepended with
    * the given name and always starts with an underscore.
    *
    * @param testVersion Asks for the name of a flow for testing. If this parameter is <code>true</code> then the name will be prepended
    *        with the given name as a way of descriptive identification.
    * @param prependName The name to prepend; ignored if null or empty.
    * @return The name for registering the flow in RDM.
    */
   public String Id(boolean testVersion, String prependName)
   {
      // Non-test Ids are returned as stored, so prependName only affects the test version.
      if (!(testVersion)) {
         return this.Id;
      }

      String ret = this.Id;

      if ((null != prependName) && (!prependName.equals(""))) {
         ret = prependName + "_" + this.Id;
      }

      // Examples with Id abc: prefix T1 gives _T1_abc; a null or empty prefix gives _abc; an Id of
      // _abc stays _abc.
      if (!ret.startsWith("_")){
         ret = "_"+ret;
      }

      return ret;
   }

   /**
    * Generates the name of the run time flow. Format:<br/>
    * {flow name}:[{folder}:]{business context}
    *
    * @return Generated version of the flow name.
    */
   public String name()
   {
      // The folder path's length is read, so it must be non-null. With name Offers and context
      // Retail: empty path gives Offers:Retail, otherwise Offers:path:Retail.
      String folderPath = MAUtil.getFolderAsString(folder);
      StringBuffer sb = new StringBuffer(name);

      sb.append(":");
      sb.append(folderPath);
      if (folderPath.length() > 0) {
         sb.append(":");
      }
      sb.append(businessContextName);

      return sb.toString();
   }

   /**
    * Returns the generated name, optionally followed by the description. This format
    * is:<br/>
    * {name}[:{description}]
    *
    * @return The description of this object.
    */
   public String description()
   {
      String rval = name();
      // Null and empty descriptions are treated alike and add no separator.
      if (description == null || description.length() == 0) {
         return rval;
      }
      return rval + ":" + description;
   }

   private final String Id;
   private final String businessContextName;
   private final String name;
   private final String description;
   private final FolderDO folder;
}
