package com.ralnoro.analytics.crm.persistence.logicalobject.definition.response;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CIPromotionLog;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.TransportException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 * An ExportListener for CI Response Definition objects.
 */
class CIResponseDefinitionExportListener extends CIDefinitionExportListener
{
  /**
   * Never assigned in this listener; both getOptionsPanel overloads return null, so saveSettings
   * finds it null unless it is set from outside.
   */
  private CIResponseDefinitionPromotionOptionsPanel _optionsPanel;

  public CIResponseDefinitionExportListener (TransportableTypeInterface type)
  {
    super (type);
  }

  /**
   * Create a CIResponseDefinitionExportItem.
   * @param name the exported object name.
   * @param id the exported object identifier.
   * @param type the exported object type.
   * @return the new CIResponseDefinitionExportItem
   */
  public ExportItemInterface createExportItem (String name, String id, TransportableTypeInterface type)
  {
    // exportContent casts every item to CIDefinitionExportItem, so the item class created here
    // must stay assignable to that type.
    return LOHelper.newExImItem(CIResponseDefinitionExportItem.class, name, id, type);
  }

  /**
   * Retrieves the Swing GUI panel to be displayed as part of the Export Wizard
   * UI.  This implementation does not provide a GUI panel.
   *
   * @param objects The logical objects to be exported.
   * @param info An object that provides a connection to the SAS Metadata Repositories
   * as well as other information relevant to the export.
   * @return Returns <code>null</code>.
   */
  public JPanel getOptionsPanel (ExportItemInterface[] objects, ExportOperationInterface info)
  {
    return null;
  }

  /**
   * Retrieves the Swing GUI panel to be displayed
   * as part of the Import wizard UI.
   * @param objects The logical object(s) to be imported.
   * @param info An object that provides a connection to SAS Metadata Repositores
   * as well as other information relevant to the import.
   * @return Returns <code>null</code>.
   */
  public JPanel getOptionsPanel (ImportItemInterface[] objects, ImportOperationInterface info)
  {
    return null;
  }


  /**
   * Saves the user settings.
   */
  public void saveSettings ()
  {
    if (_optionsPanel != null)
      _optionsPanel.saveSettings();
  }

    /**
     * Exports the user content (leaves not containers).
     *
     * @param info An object that provides a connection to the SAS Metadata Repositories
     * as well as other information relevant to the export.
     * @param objects The export items.
     * @return If the export is successful returns 0.
     * Otherwise returns a non-zero value.
     * @exception IOException Exception thrown if an error occurs during the
     * communication with the SAS Metadata Repositories.
     * @exception TransportException through invalid comunications with Metadata server
     */
    public int exportContent (ExportOperationInterface info, List objects) throws TransportException, IOException, MdException
    {
      // Reassigned for each item; it holds the logical object of the item currently being
      // exported.
      CIDefinitionLogicalObject defLO = null;
      // add the CI system version to the properties
      LOHelper.addCISystemVersionToProperties(info);

      info.getPropertiesFile();
      CIPromotionLog exportLogger = CIPromotionLog.getLogger (info.getLogger());
      ContentHandlerInterface contentHandler = info.getContentHandler();
      int retVal = 0;

      // For each item being exported
      for (Iterator it = objects.iterator(); it.hasNext();)
      {
        // This cast is outside the try, so a non-CIDefinitionExportItem element ends the whole
        // export instead of failing one item.
        CIDefinitionExportItem ciDefExpItem = (CIDefinitionExportItem)it.next();
        // If content is to be exported
        if (ciDefExpItem.getIncludeContent())
        {
          // Failures are handled per item: the item is dropped from content, 8 is recorded, and
          // the loop goes on to the next item.
          try
          {
            String objID = ciDefExpItem.getID();
            defLO = ciDefExpItem.getLogicalObject();

            // export the Logical Object version to the content handler
            LOHelper.addCIObjectVersionToContent (objID, info, defLO);

            // an empty placeholder is stored as the binary content
            byte[] realContent = new byte[0];
            // The import listener reads the "DAVContent" key back in getUsableExistingSK, so this
            // key name must match there.
            ByteArrayInputStream davContent = new ByteArrayInputStream(realContent);
            // add the content to the content handler
            contentHandler.addBinaryContent(objID, "DAVContent", davContent);

            // get a list of the referencing response item guid's to export into the content handler
            String id = ciDefExpItem.getLogicalObject().getUUID();
            // Looked up by the logical object's UUID, not by objID; the definition must be a
            // ResponseListItemDO or the cast fails into the catch below.
            ResponseListItemDO respDefDO = (ResponseListItemDO)defLO.loadDefinitionDO(id);
            List<CIConciseInfoDO> referencingDOs = respDefDO.getReferencingDefinitions();
            List<String> reposIds = new ArrayList<String>();
            // A null list of referencing definitions still records an empty list under
            // "ReferencingResponseGUIDs".
            if (referencingDOs != null)
              for (CIConciseInfoDO referencingDO : referencingDOs)
                reposIds.add(referencingDO.getId());
            LOHelper.addItemListToExportItem(reposIds, ciDefExpItem, "ReferencingResponseGUIDs");

            // add the logical response ocjects surrogate keys to the logger
            int logRetVal = defLO.logSurrogateKeyCodes(exportLogger);
            if (retVal == 0)
              retVal = logRetVal;

            // Runs last, so a failure here leaves the version, placeholder and reference list
            // already added for this item.
            defLO.storeAttachments(objID, info);
          }
          catch (ApplicationException e)
          {
            // Clearing the flag marks this item as having no exported content.
            ciDefExpItem.setIncludeContent(false);
            String message = CILogicalObjectResources.getResource("CIGEN.ProblemExportingObject.fmt.txt", new String[]{ciDefExpItem.getName()});
            exportLogger.error(message);
            exportLogger.error(e.getLocalizedMessage(), e);
            retVal = 8;
          }
          catch (Exception e)
          {
            ciDefExpItem.setIncludeContent(false);
            String message = CILogicalObjectResources.getResource("CIGEN.ProblemExportingObject.fmt.txt", new String[]{ciDefExpItem.getName()});
            exportLogger.error(message);
            Exception e2 = null;
            // Unwraps a reflective call failure so the log shows the underlying cause; without a
            // cause the wrapper itself is logged.
            if (e instanceof InvocationTargetException)
              e2 = (Exception)((InvocationTargetException)e).getCause();
            if (null != e2)
              exportLogger.error(e2.getLocalizedMessage(), e2);
            else
              exportLogger.error(e.getLocalizedMessage(), e);
            retVal = 8;
          }
        }
      }
      return retVal;
    }
}
