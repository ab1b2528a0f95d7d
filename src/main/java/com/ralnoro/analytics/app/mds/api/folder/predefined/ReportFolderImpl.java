package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.AdHocReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ReportingTaskPropertyVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;

public class ReportFolderImpl extends AbstractPredefinedFolder implements ReportFolder
{
   /**
    * Constructor
    * 
    * @param remoteObj
    *           remote object
    */
   public ReportFolderImpl(Object remoteObj)
   {
      super(remoteObj);
      // The type is stored through setType here rather than by overriding getType.
      setType("Report");
   }

   /**
    * @param models
    *           list of models
    * @param title
    *           report title
    * @param description
    *           report description
    * @param reportTemplateName
    *           report template
    * @param format
    *           report formats
    * @param style
    *           report style
    * @param properties
    *           task properties
    * @return the report created
    */
   @Override
   public ReportingTask addChildReport(List<MetadataDTO> models, String title, String description,
         String reportTemplateName, List<String> format, String style,
         Map<String, ReportingTaskPropertyVO> properties)
   {
      // Creation is delegated to the repository, with this folder as the parent of the new report.
      ReportingTask report = RepositoryImpl
            .createReport(models, title, description, this, reportTemplateName, format, style,
                  properties);
      return report;
   }

   /**
    * Add an Ad Hoc report
    * 
    * @param models
    *           list of models
    * @param title
    *           title
    * @param description
    *           description
    * @param code
    *           code
    * @return the report created
    */
   @Override
   public AdHocReportingTask addChildAdHocReport(List models, String title, String description,
         String code)
   {
      // This folder becomes the parent. models is a raw list and is passed through as is.
      AdHocReportingTask report = RepositoryImpl.createAdHocReport(models, title, description, code, this);
      return report;
   }

   /**
    * Retrieve publishable models under the same project
    * 
    * @return List of models
    */
   @Override
   public List<Map<String, Object>> getProjectPublishableModelList()
   {
      // Starts empty, so callers get an empty list, never null, when the lookup fails.
      List<Map<String, Object>> rtnVal = new ArrayList<Map<String, Object>>();
      MMFolderServiceInterface mmfolderService;
      try
      {
         mmfolderService = ServiceClientFactory.getMMFolderService();
         // The enclosing project is found from this folder's metadata id, so the remote object
         // must be a MetadataDTO.
         FolderImpl project = new FolderImpl(mmfolderService.findParentProject(((MetadataDTO) getRemoteObject())
               .getId()));
         rtnVal = RepositoryImpl.getInstance().retrievePublishableModels(project);
      }
      catch (AuthorizationException e)
      {
         // Authorization failures are shown as information rather than as errors. Either way the
         // empty list is returned.
         InfoListener listener = new InfoListener();
         listener.exceptionThrown(e);
      }
      catch (Throwable e)
      {

         String msg = BaseERR.GENERAL;
         ExceptionListener listener = new ExceptionListener();
         listener.exceptionThrown(msg, e);
      }
      return rtnVal;
   }

   /**
    * Retrieve publishable models under the same version
    * 
    * @return models
    */
   @Override
   public List<Map<String, Object>> getVersionPublishableModelList()
   {
      // Same as the project variant, but scoped to the enclosing version. Failures here also yield
      // an empty list.
      List<Map<String, Object>> rtnVal = new ArrayList<Map<String, Object>>();
      MMFolderServiceInterface mmfolderService;
      try
      {
         mmfolderService = ServiceClientFactory.getMMFolderService();
         FolderImpl version = new FolderImpl(mmfolderService.findParentVersion(((MetadataDTO) getRemoteObject())
               .getId()));
         rtnVal = RepositoryImpl.getInstance().retrievePublishableModels(version);
      }
      catch (AuthorizationException e)
      {
         InfoListener listener = new InfoListener();
         listener.exceptionThrown(e);
      }
      catch (Throwable e)
      {

         String msg = BaseERR.GENERAL;
         ExceptionListener listener = new ExceptionListener();
         listener.exceptionThrown(msg, e);
      }
      return rtnVal;
   }

   /**
    * Retrieves a list of models
    * 
    * @param track
    * @return models
    */
   @Override
   public List getProfileReportModelList(Version track)
   {
      // track must not be null. The list comes straight from the version, and this folder is not
      // consulted.
      return track.getModels();
   }

   @Override
   public JMenu getMenu()
   {
      return UIFactory.createMenu("report-folder-popup"); //$NON-NLS-1$
   }

   @Override
   public Icon getIcon()
   {
      return RB.getIcon("icon_reports_folder.icon"); //$NON-NLS-1$
   }

   /**
    * Retrieves the report macro variables for this folder
    * 
    * @return the macro variables, or an empty string if error
    */
   @Override
   public String getMacroVariables()
   {
      // An empty string, not null, is returned when the report service call fails, after the error
      // is reported.
      String macros = "";

      try
      {
         macros = ServiceClientFactory.getReportService().getReportMacroVariables(getMetadataDTO().getId());
      }
      catch (Throwable e)
      {
         ExceptionListener listener = new ExceptionListener();
         listener.exceptionThrown(e);
      }
      return macros;
   }

   @Override
   public String getName()
   {
      return RB.getString("Project_tree_reports.txt"); //$NON-NLS-1$
   }

   @Override
   public void updateActions()
   {
      super.updateActions();
      // New reports are allowed here, on top of the predefined restrictions applied by the super
      // call.
      newReport.setEnabled(true);
   }
}
