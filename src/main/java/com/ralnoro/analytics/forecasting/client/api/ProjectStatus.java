/*
 * Snapshot of progress on one project: a type code for the kind of activity, a status code for the
 * step within it, optional text and two counters. It exposes getters only, though its fields stay
 * package-visible.
 */
package com.ralnoro.analytics.forecasting.client.api;

import java.io.Serializable;

public class ProjectStatus implements Serializable
{
   private static final long serialVersionUID = 1L;

   public static final int
      TYPE_FINISHED = 0,
      TYPE_OPENING = 1,
      TYPE_FORECASTING = 2,
      TYPE_ARCHIVING = 3,
      TYPE_ANALYZER = 4,
      TYPE_SAS = 5;

   /**
    * The status groups reuse the values 1 to 5, so a status number means something only together
    * with the type it accompanies.
    */
   public static final int
      EXECUTING_STARTUP_CODE = 1,
      LOADING_PROJECT_INFO = 2,
      LOADING_DATA_INFO = 3,
      UPDATING_NOTES_AND_OVERRIDES = 4,
      LOADING_PREFERENCES = 5;

   public static final int
      WRITING_FILE = 1,
      EXTRACTING_FILE = 2;
   
   public static final int
      GENERATING_XML = 1,
      PARSING_XML = 2,
      UPDATING_VIEW = 3;
   
   public static final int
      SUBMITTING_CODE = 1,
      INITIALIZING = 2,
      ERROR_IN_LOG = 3;

   /**
    * Package-private, so code in this package can change these directly, bypassing the
    * constructors.
    */
   String projectName;
   int type;
   int status;
   String additionalInfo;
   int count1;
   int count2;

   /**
    * The shorter constructors chain down to the full one, defaulting status to 0, additionalInfo
    * to null and both counts to 0; status 0 is in none of the groups.
    */
   public ProjectStatus(String projectName, int type)
   {
      this(projectName, type, 0, null);
   }

   public ProjectStatus(String projectName, int type, int status)
   {
      this(projectName, type, status, null);
   }

   public ProjectStatus(String projectName, int type, int status, String additionalInfo)
   {
      this(projectName, type, status, additionalInfo, 0, 0);
   }

   public ProjectStatus(String projectName, int type, int status, String additionalInfo, int count1, int count2)
   {
      this.projectName = projectName;
      this.type = type;
      this.status = status;
      this.additionalInfo = additionalInfo;
      this.count1 = count1;
      this.count2 = count2;
   }

   public String getProjectName()
   {
      return projectName;
   }

   public int getType()
   {
      return type;
   }

   public int getStatus()
   {
      return status;
   }

   public String getAdditionalInfo()
   {
      return additionalInfo;
   }

   public int getCount1()
   {
      return count1;
   }

   public int getCount2()
   {
      return count2;
   }

   /**
    * A null additionalInfo prints as "null": new ProjectStatus("p", 1, 2) gives "ProjectStatus p
    * type=1 status=2 null 0 0".
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("ProjectStatus ").append(projectName);
      sb.append(" type=").append(type);
      sb.append(" status=").append(status);
      sb.append(" ").append(additionalInfo);
      sb.append(" ").append(count1).append(" ").append(count2);
      return sb.toString();
   }
}
