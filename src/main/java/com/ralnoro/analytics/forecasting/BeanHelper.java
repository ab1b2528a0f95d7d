package com.ralnoro.analytics.forecasting;

import com.ralnoro.analytics.forecasting.project.ProjectLayout;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteDataSpecificationRmiImpl;
import com.ralnoro.analytics.forecasting.rmi.project.RemoteForecastingProjectRmiImpl;
import com.ralnoro.analytics.forecasting.util.ConversionUtility;
import com.ralnoro.analytics.forecasting.util.StreamUtility;
import com.ralnoro.apps.session.RemoteSession;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.rmi.RemoteException;

public abstract class BeanHelper {

   private static final String PROJECT_FILE_NAME = "Project.xml";
   private static final String DATA_SPECIFICATION_FILE_NAME = "DataSpecification.xml";
   private static final String PROJECT_PREFERENCES_FILE_NAME = "ProjectPreferences.xml";

   private static final ExceptionListener NULL_LISTENER = new ExceptionListener() {
      public void exceptionThrown(Exception e) {
      }
   };

   /**
    * Loads the data specification or forecasting project from the file located
    * at the specified path.
    * 
    * @param fs -
    *           the session for accessing the contents of the bean
    * @param path -
    *           the full path of the file containing the bean definition
    * @return the loaded bean
    */
   public static Object loadBean(RemoteSession fs, String path) throws RemoteException {
      XMLDecoder decoder = null;
      try {
         decoder = new XMLDecoder(new BufferedInputStream(StreamUtility.getInputStream(fs, path)));
         decoder.setExceptionListener(NULL_LISTENER);
      } catch (Exception e) {
         throw new RemoteException("Failed to initialize bean decoder for path " + path, e);
      }
      try {
         return decoder.readObject();
      } catch (Exception e) {
         throw new RemoteException(
            "Failed to decode object information from bean at " + path, e);
      } finally {
         decoder.close();
      }
   }

   /**
    * Stores the data specification or forecasting project bean to the file
    * located at the specified path.
    * 
    * @param fs -
    *           the session for accessing the contents of the bean
    * @param path -
    *           the full path of the file to receive the bean definition
    * @param bean -
    *           the loaded bean
    */
   public static void storeBean(RemoteSession fs, String path, Object bean) throws RemoteException {
      final Exception[] failure = new Exception[1];
      XMLEncoder encoder = null;
      try {
         encoder = new XMLEncoder(new BufferedOutputStream(
      StreamUtility.getOutputStream(fs, path)));
         encoder.setExceptionListener(new ExceptionListener() {
            public void exceptionThrown(Exception e) {
               if (failure[0] == null) {
                  failure[0] = e;
               }
            }
         });
      } catch (Exception e) {
         throw new RemoteException("Failed to initialize bean encoder for path " + path, e);
      }
      try {
         encoder.writeObject(bean);
      } catch (Exception e) {
         throw new RemoteException("Failed to encode object information at path " + path, e);
      } finally {
         encoder.close();
      }
      if (failure[0] != null) {
         throw new RemoteException("Failed to encode object information at path " + path, failure[0]);
      }
   }
   
   
    /**
    * Performs minor updates to the specified bean to support backward compatibility.
    * 
    * @param in -
    *           the loaded project bean
    * @return the updated project bean
    */
   public static RemoteForecastingProjectRmiImpl mutateProjectBean(RemoteForecastingProjectRmiImpl in) throws RemoteException {
       
           //  If null or blank, set version to 1.2 to support backward compatibility
           //  with old beans that do not include a version field.
           if(in.getVersion()==null || in.getVersion().length()==0)   in.setVersion("1.2");

           // without an owner, the creator becomes the owner
           if(in.getOwningUserID()==null && in.getCreatedByUserID()!=null)  in.setOwningUserID(in.getCreatedByUserID());
              
           return in;           
   }

   /**
    * Loads the project from the file located at the specified path.
    * 
    * @param fs -
    *           the session for accessing the contents of the project
    * @param path -
    *           the directory containing the project definition
    * @return the loaded project
    */
   public static RemoteForecastingProjectRmiImpl loadProjectBean(RemoteSession fs, 
      String path) throws RemoteException {
      String p = ConversionUtility.extendPath(path, PROJECT_FILE_NAME, null, false);
      Object o = loadBean(fs, p);

      //added to support backward compatibility
      RemoteForecastingProjectRmiImpl prj = null;
      prj = (RemoteForecastingProjectRmiImpl) o;

      RemoteForecastingProjectRmiImpl out = mutateProjectBean(prj);

      return out;

   }

   /**
    * Stores the project bean to the file located at the specified path.
    * 
    * @param fs -
    *           the session for accessing the contents of the project
    * @param path -
    *           the directory to receive the project definition
    * @param project -
    *           the loaded project
    */
   public static void storeProjectBean(RemoteSession fs, String path, 
      RemoteForecastingProjectRmiImpl project) throws RemoteException {
      storeBean(fs, ConversionUtility.extendPath(path, PROJECT_FILE_NAME, null, false), project);
   }

   /**
    * Loads the project preferences from the file located at the specified path.
    * 
    * @param fs -
    *           the session for accessing the contents of the project
    * @param path -
    *           the project directory containing the project preferences
    *           definition
    * @return the loaded project preferences
    */
   public static ProjectPreferences loadProjectPreferencesBean(RemoteSession fs, 
      String path) throws RemoteException {
      return (ProjectPreferences) loadBean(fs, ConversionUtility.extendPath(ProjectLayout
         .getPreferencesLocation(path), PROJECT_PREFERENCES_FILE_NAME, null, false));
   }

   /**
    * Stores the project preferences bean to the file located at the specified
    * path.
    * 
    * @param fs -
    *           the session for accessing the contents of the project
    * @param path -
    *           the project directory to receive the preferences definition
    * @param prefs -
    *           the loaded preferences
    */
   public static void storeProjectPreferencesBean(RemoteSession fs, 
      String path, ProjectPreferences prefs) throws RemoteException {
      storeBean(fs, ConversionUtility.extendPath(ProjectLayout.getPreferencesLocation(path),
         PROJECT_PREFERENCES_FILE_NAME, null, false), prefs);
   }

   /**
    * Loads the data specification from the file located at the specified path.
    * 
    * @param fs -
    *           the session for accessing the contents of the data
    *           specification
    * @param path -
    *           the directory containing the data specification
    *           definition
    * @return the loaded data specification
    */
   public static RemoteDataSpecificationRmiImpl loadDataSpecificationBean(
      RemoteSession fs, String path) throws RemoteException {
      return (RemoteDataSpecificationRmiImpl) loadBean(fs, ConversionUtility.extendPath(path,
         DATA_SPECIFICATION_FILE_NAME, null, false));
   }

   /**
    * Stores the data specification bean to the file located at the specified
    * path.
    * 
    * @param fs -
    *           the session for accessing the contents of the data
    *           specification
    * @param path -
    *           the directory to receive the data specification
    * @param dataspec -
    *           the data specification definition
    */
   public static void storeDataSpecificationBean(RemoteSession fs, 
      String path, RemoteDataSpecificationRmiImpl dataspec) throws RemoteException {
      storeBean(fs, ConversionUtility.extendPath(path, DATA_SPECIFICATION_FILE_NAME, null, false),
         dataspec);
   }
}
