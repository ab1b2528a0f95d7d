/*
 * Computes the locations of the Archives, Projects, DataSpecifications and Work areas under an
 * environment base path, plus per-project archive, project and data specification directories
 * below them. It lists existing project and data specification subdirectories through a file
 * service. createSkeleton builds the base path and its Archives, DataSpecifications and Projects
 * directories.
 */
package com.ralnoro.analytics.forecasting;

import com.ralnoro.analytics.forecasting.util.ConversionUtility;
import com.ralnoro.analytics.forecasting.util.StreamUtility;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.rmi.RemoteException;

public abstract class EnvironmentLayout 
{
   /**
    * The base name for archives within the project store.
    */
   private static final String ARCHIVES_BASE = "Archives";

   /**
    * The base name for projects within the project store.
    */
   private static final String PROJECTS_BASE = "Projects";

   /**
    * The base name for data specifications within the project store.
    */
   private static final String DATA_SPECIFICATIONS_BASE = "DataSpecifications";
   
   /**
    * The base name for transient work within the project store.
    */
   private static final String WORK_BASE = "Work";

   /**
    * With a null base, the extension alone is made canonical. Otherwise it is appended to the
    * base, so getProjectsBaseLocation("/env") extends "/env" with "Projects".
    */
   private static String getExtensionLocation (String base, String extension)
   {
      return base == null ? 
         ConversionUtility.toCanonicalPath (extension, null, Boolean.TRUE, true) : 
            ConversionUtility.extendPath (base, extension, null, true);
   }
   
   public static String getArchivesBaseLocation (String base) 
   {
      return getExtensionLocation (base, ARCHIVES_BASE);
   }
   
   public static String getProjectsBaseLocation (String base)
   {
      return getExtensionLocation (base, PROJECTS_BASE);
   }
   
   public static String getWorkBaseLocation (String base)
   {
      return getExtensionLocation (base, WORK_BASE);
   }
   
   public static String getDataSpecificationsBaseLocation (String base)
   {
      return getExtensionLocation (base, DATA_SPECIFICATIONS_BASE);
   }
   
   public static String getDefaultProjectArchiveLocation (String base, String project) 
   {
      // Nests the project name under Archives before applying the base, giving base, then
      // Archives, then the project.
      return getExtensionLocation (base, ConversionUtility.extendPath (ARCHIVES_BASE, project, null, true));
   }
   
   public static String getDefaultProjectArchiveFilePath (
      String base, String project, String file)
   {
      return ConversionUtility.extendPath (getDefaultProjectArchiveLocation (base, project),
         file, null, false);
   }
   
   public static String getDefaultProjectLocation (String base, String name) 
   {
      return getExtensionLocation (base, ConversionUtility.extendPath (PROJECTS_BASE,
         name, null, true));
   }
   
   public static String getDefaultDataSpecificationLocation (String base, String name)
   {
      return getExtensionLocation (base, ConversionUtility.extendPath (DATA_SPECIFICATIONS_BASE,
         name, null, true));
   }
   
   /**
    * Appends the current time in hexadecimal milliseconds. For example, project "Sales" at
    * 1,000,000 ms gives "Sales_f4240", and two calls in the same millisecond give the same name.
    */
   public static String generateDataSpecificationName (String projectName) 
   {
      return projectName + "_" + Long.toHexString (System.currentTimeMillis ());
   }
   
   public static String[] getProjectDirectories (IFileService fs, String path)
   {
      return StreamUtility.getSubDirectories (fs, getProjectsBaseLocation (path));
   }
   
   public static String[] getDataSpecificationDirectories (IFileService fs, String path)
   {
      return StreamUtility.getSubDirectories (fs, getDataSpecificationsBaseLocation (path));
   }
   
   /**
    * The full path is created first so the three MakeDirectory calls have a parent. A GenericError
    * from any of them becomes RemoteException, and directories already made are left in place.
    */
   public static void createSkeleton (IFileService fs, String path) 
      throws RemoteException
   {
      StreamUtility.createPath (fs, path);
      try {
          fs.MakeDirectory (path, ARCHIVES_BASE);
          fs.MakeDirectory (path, DATA_SPECIFICATIONS_BASE);
          fs.MakeDirectory (path, PROJECTS_BASE);
      } 
      catch (GenericError e1) {
           throw new RemoteException ("Failed to create environment skeleton at " + path + ".", e1);
      }
   }
}
