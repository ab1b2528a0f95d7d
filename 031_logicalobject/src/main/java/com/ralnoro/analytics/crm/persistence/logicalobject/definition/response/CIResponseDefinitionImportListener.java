package com.ralnoro.analytics.crm.persistence.logicalobject.definition.response;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCodeCorrection;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelHelper;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.task.OrderedContentImportManager;
import com.ralnoro.analytics.crm.persistence.logicalobject.task.OrderedContentImporter;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CIPromotionLog;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.SequenceGenerator;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.util.ResponseHelper;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.DefaultPromotionItem;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportNameValidatorInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Handles the importing of CIResponseDefinition items.
 */
public class CIResponseDefinitionImportListener extends CIDefinitionImportListener implements OrderedContentImporter
{
  public CIResponseDefinitionImportListener (TransportableTypeInterface type)
  {
    super(type);

    // set the CI Root path
    setFolderLocation(IOPersistenceConstants.PRODUCTSCIROOTFOLDER_ARRAY);
    // Response definitions may be placed in subfolders below the CI root, not only directly in it.
    setSubfolderAllowed(true);
    // importContent does no work itself and depends on this registration under
    // "CIResponseDefinition" with priority 35.
    OrderedContentImportManager.getInstance().registerImporter("CIResponseDefinition", 35, this);
  }

  /**
   * Creates a CIResponseDefinition import item
   * @param name the object name
   * @param id the object identifier
   * @param type the object type
   * @return the created CIResponseDefinition import item.
   */
  public ImportItemInterface createImportItem (String name, String id, TransportableTypeInterface type)
  {
    return LOHelper.newExImItem(CIResponseDefinitionImportItem.class, name, id, type);
  }

  /**
   * Performs the import of objects through the ordered content import manager.
   *
   * @param info An object that provides a connection to the SAS Metadata Repositories
   * as well as other information relevant to the import.
   * @exception TransportException through invalid comunications with Metadata server
   * @return If the import is successful returns 0.
   * Otherwise returns a non-zero value.
   */
  public int importContent (ImportOperationInterface info, List objects) throws TransportException, IOException
  {
    // The objects argument is not used; the manager drives the import for the whole operation.
    return OrderedContentImportManager.getInstance().run(info);
  }

  // OrderedContentImporter methods

  /**
   * Performs the import of objects.
   * @param operation An object that provides a connection to the SAS Metadata Repositories
   * as well as other information relevant to the import.
   * @param objects The objects to be imported.
   * @param priority the priority value for this iteration.
   * @exception TransportException through invalid comunications with Metadata server
   * @return If the import is successful returns 0.
   * Otherwise returns a non-zero value.
   */
  public int importOrderedContent (ImportOperationInterface operation, List objects, int priority) throws TransportException, IOException
  {
    // the return value for the import process
    int retVal = 0;

    // The base import runs first; the item import states it leaves are read by the loop below.
    retVal = super.importContent (operation, objects);

    CIPromotionLog importLogger = CIPromotionLog.getLogger(operation.getLogger());
    CIDefinitionLogicalObject defLO = null;
    boolean saveChanges = false;

    Iterator it = objects.iterator();
    while (it.hasNext())
    {
      CIDefinitionImportItem ciDefImpItem = (CIDefinitionImportItem)it.next();
      // State 0 marks a failed item and is skipped; state 1 with content included also applies the
      // item's name.
      int importState = ciDefImpItem.getImportState();

      // If this item is not already failed
      if (importState != 0)
      {
        try
        {
          defLO = ciDefImpItem.getLogicalObject();
          ResponseListItemDO respDefDO = (ResponseListItemDO)defLO.loadDefinitionDO(defLO.getUUID());

          // If the DO contains a different GUID from the logical object, fix it
          if (!respDefDO.getId().equals(defLO.getUUID()))
          {
            // Must precede the getMappedCodeFor lookups, which key on the DO id; updateObjects
            // stores those codes under the logical object's UUID.
            respDefDO.setId(defLO.getUUID());
            saveChanges = true;
          }

          String[] targetPath = ciDefImpItem.getTargetPath();

          // Get the folder object
          FolderDO folder = LOHelper.folderDOFromPath(targetPath);
          // set the new folder in the DO
          respDefDO.setFolder(folder);

          // apply any SK mapping
          String sk = (String)getMappedCodeFor(operation, respDefDO.getId(), "SkResponse");
          if (sk != null)
          {
            try
            {
              // The mapping holds the key as a decimal string, e.g. "1042" becomes 1042L; on a
              // parse error the key stays unchanged but the DO is still saved.
              respDefDO.setSurrogateKeyNbr(Long.parseLong(sk));
            }
            catch (NumberFormatException nfe)
            {
              operation.getLogger().error(CILogicalObjectResources.getResource("CIIL.InvalidNumberFormat.fmt.txt", new String[]{sk}));
            }
            saveChanges = true;
          }

          // Set the mapped response code if there is one
          String newCode = (String)getMappedCodeFor(operation, respDefDO.getId(), "ResponseNbr");
          // A mapped ResponseNbr exists only when updateObjects took its code-assignment path, not
          // for import or promotion.
          if (null != newCode)
          {
            saveChanges = true;
            respDefDO.setCode(newCode);
          }

          // set the new name if one was entered
          if (importState == 1 && ciDefImpItem.getIncludeContent())
          {
            saveChanges = true;
            String newName = ciDefImpItem.getName();
            respDefDO.setName(newName);
          }

          // update the channel codes with their labels
          boolean channelsUpdated = defLO.updateChannelCodeWithLabel(respDefDO);

          // Verify response channel codes, as defined for import
          int rv = verifyResponseChannelCodes(operation, respDefDO, defLO);
          // Keeps the higher of the two severities, e.g. 0 and 4 give 4.
          retVal = retVal > rv ? retVal : rv;

          // check the response code, and replace if needed
          String responseCode = respDefDO.getCode();
          // The old code was read first so the warning can show both old and new codes.
          boolean responseCodeChanged = checkResponseCode(operation, respDefDO, defLO);

          if (responseCodeChanged)
          {
            saveChanges = true;
            String newResponseCode = respDefDO.getCode();
            String name = respDefDO.getName();
            // Construct and log a warning message
            String[] strVals={name, responseCode, newResponseCode};
            String warnMsg = CILogicalObjectResources.getResource("CIRDEFIL.ResponseCodeCodeChanged.fmt.txt",  strVals);
            importLogger.warn(warnMsg);
            retVal = 4;
            // Records the old-to-new code replacement on the operation.
            setReplacementResponseDefinitionCode(operation, responseCode, newResponseCode);
          }

          // Replace non-existent channels
          boolean replaceNonExistentChannels = defLO.replaceNonExistentChannels(respDefDO, importLogger, channelsUpdated);
          if (replaceNonExistentChannels)
            saveChanges = true;

          // If Any paste, clear out set of channel associations
          if (isAnyPaste(operation.getPromotionType()))
          {
            // The list is emptied only if one is present; the codes string is always cleared.
            if (respDefDO.getChannelCodeList() != null)
              respDefDO.setChannelCodeList(new ArrayList<String>());
            respDefDO.setChannelCodesString("");
          }

          // Only update the returned data object if it has chnaged
          if (saveChanges)
            defLO.saveDefinitionDO(respDefDO);

          // add the logical response objects surrogate keys to the logger
          defLO.forceUnlock();
          // Unlocks the logical object even when nothing was saved.
          rv = defLO.logSurrogateKeyCodes(importLogger);
          retVal = retVal > rv ? retVal : rv;

        }
        catch (ApplicationException e)
        {
          // Application errors end the whole import as a TransportException without marking the
          // item failed.
          importLogger.error(e.getMessage());
          throw new TransportException(e, e.getMessage());
        }
        catch (Exception e)
        {
          // Other errors mark the item failed before being logged and rethrown.
          ciDefImpItem.setImportState(0);
          logAndRethrow(operation, e);
        }
      }
    }

    // get the return value from the logger; this is the highest severity
    // that were logged.
    int rv = importLogger.getSeverity();
    // get the return value needed to indicate severity; return the highest return value.
    return rv > retVal ? rv : retVal;
  }

  /**
   * Look for another response that uses the code of this response.
   * If such a response is found then replace the code of this response.
   * This method returns <code>true</code> if the code is changed.
   * @param operation the import operation.
   * @param respDefDO the response definition DO.
   * @param defLO the logical object of the response definition.
   * @return <code>true</code> if the code is changed.
   */
  private boolean checkResponseCode(ImportOperationInterface operation, ResponseListItemDO respDefDO, CIDefinitionLogicalObject defLO) throws TransportException, IOException
  {
    boolean bRet = false;
    String responseCode = respDefDO.getCode();

    // A null code is never checked against other responses, and false is returned.
    if (null != responseCode)
    {
      MAUser user = null;
      try
      {
        List<ResponseListItemDO> responseList = defLO.getResponseList();

        Iterator iterator = responseList.iterator();

        while (iterator.hasNext())
        {
          ResponseListItemDO response = (ResponseListItemDO)iterator.next();

          String thisResponseCode = response.getCode();
          // Check the GUID
          boolean sameId = respDefDO.getID() != null && respDefDO.getID().equals(response.getID());

          // Stops at the first clash; the replacement code is not checked against the list again.
          if (responseCode.equals(thisResponseCode) && !sameId)
          {
            // there is a clash, get a new response code and store it
            String nextResponseCode = defLO.getNextResponseCode();
            respDefDO.setCode(nextResponseCode);
            bRet = true;
            break;
          }
        }
      }
      catch (ApplicationException e)
      {
        logAndRethrow(operation, e);
      }
    }
    return bRet;
  }

  /**
   * Retrieves the Swing GUI panel to be displayed
   * as part of the Import wizard UI.
   * @param objects The logical object(s) to be imported.
   * @param operation An object that provides a connection to SAS Metadata Repositores
   * as well as other information relevant to the import.
   * @return Returns <code>null</code>.
   */
  public JPanel getOptionsPanel (ImportItemInterface[] objects, ImportOperationInterface operation)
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
   * Performs the update objects operation.
   *
   * The update objects operation is called after the import collision process.
   *
   *
   * @param operation An object that provides a connection to the SAS Metadata Repositories
   * as well as other information relevant to the import.
   * @param objects The objects to be updated.
   * @return If the udate objects operation was successful returns 0.
   * Otherwise returns a non-zero value.
   * @exception MetadataPromotionException Thrown if an error occurs during
   * the update of the objects.
   */
  public int updateObjects (ImportOperationInterface operation, List objects) throws MetadataPromotionException
  {
    // Surrogate keys and codes are assigned only when the base update succeeded.
    int rv = super.updateObjects(operation, objects);
    if (0 != rv)
      return rv;

    // In case of import or paste we assign a surrogate key for each item
    if (operation.getPromotionType() == 1 ||
        isAnyPaste(operation.getPromotionType()))
    {
      SequenceGenerator numberGen = null;
      for (CIDefinitionImportItem item : (List<CIDefinitionImportItem>)objects)
      {
        try
        {
          // Only do those that have not failed
          if (item.getImportState() != 0)
          {
            // Created on first use, so nothing is reserved if every item has failed; the size
            // counts failed items too.
            if (numberGen == null)
              numberGen = new SequenceGenerator(operation.getServer(), "SkResponse", objects.size());

            CIDefinitionLogicalObject defLO = item.getLogicalObject();
            String uuid = defLO.getUUID();
            long number = -1L;

            // Reuse existing surrogate key if possible
            if (item.getImportState() == 2)
            {
              // Have to load the existing DO to see if the original sk is still available
              number = getUsableExistingSK(operation, item, (ResponseListItemDO)defLO.getDefinitionDO());
            }
            // Values below 1, including the -1 from getUsableExistingSK, take a fresh sequence
            // number.
            if (number < 1)
              number = numberGen.getNextSequenceNumber();

            // Stored as a decimal string and parsed back by importOrderedContent with
            // Long.parseLong.
            setMappedCodeFor(operation, uuid, "SkResponse", String.valueOf(number));
          }
        }
        catch (Exception e)
        {
          // One item's failure marks only that item failed and sets 8; the remaining items are
          // still processed.
          Log importLogger = operation.getLogger();
          if (null != importLogger)
            importLogger.error(e.getMessage());
          item.setImportState(0);
          rv = 8;
        }
      }
    }
    // are we carrying out an import or promotion operation?
    if (isImportOrPromotion(operation.getPromotionType()))
    {
      // Log the display type of the objects being imported rather than the
      // file suffix
      TypeInterface ti = (null != objects && !objects.isEmpty()) ? ((DefaultPromotionItem)objects.get(0)).getTypeInterface() : null;
      // Display type comes from the first item, falling back to the literal when the list is empty
      // or has no type.
      String displayType = (null == ti) ? "CIResponseDefinition" : ti.getDisplayType();

      Object[] parms={displayType};
      String message = CILogicalObjectResources.getResource("CIIL.NotUpdatingCodes.fmt.txt", parms);
      operation.getLogger().info(message);

      // Import and promotion keep their response codes, so no ResponseNbr mappings are made.
      return rv;
    }

    // Remaining promotion types give every non-failed item a new response code from the
    // "ResponseNbr" sequence.
    SequenceGenerator numberGen = null;

    for (CIDefinitionImportItem item : (List<CIDefinitionImportItem>)objects)
    {
      try
      {
        int importState = item.getImportState();
        if (importState != 0)
        {
          if (null == numberGen)
            numberGen = new SequenceGenerator(operation.getServer(), "ResponseNbr", objects.size());

          String uuid = item.getLogicalObject().getUUID();

          long number = numberGen.getNextSequenceNumber();
          // The sequence number is cast to int, so values beyond the int range wrap before
          // formatting.
          setMappedCodeFor(operation, uuid, "ResponseNbr", ResponseHelper.getResponseCode((int)number));
        }
      }
      catch (Exception e)
      {
        Log importLogger = operation.getLogger();
        if (null != importLogger)
          importLogger.error(e.getMessage());
        item.setImportState(0);
        rv = 8;
      }
    }
    return rv;
  }

  /**
   * Get the existing surrogate key of this object if its name, code and folder match the imported content.
   * @param item - the importItem which contains the item's content
   * @param rliDO - the details of the existing object
   * @return -1 if none, or no surrogate assigned yet, otherwise the old surrogate key to be reused.
   */
  private long getUsableExistingSK(ImportOperationInterface operation, CIDefinitionImportItem item, ResponseListItemDO rliDO)
  {
    // Any missing name, code or key means no reuse, and the caller takes a new sequence number.
    if (rliDO == null || rliDO.getName() == null || rliDO.getCode() == null || rliDO.getSurrogateKeyNbr() == null)
      return -1;
    long existingSK = -1;
    try
    {
      // fetch the imported item's content from the content handler
      String itemID = item.getID();
      ContentHandlerInterface contentHandler = operation.getContentHandler();
      @SuppressWarnings(value="unchecked")
      Map<String, InputStream> contentMap = contentHandler.getBinaryContent(itemID);

      // "DAVContent" is tried first; the export listener stores an empty placeholder under that
      // key.
      byte[] davContent = inputStreamToByteArray(contentMap.get("DAVContent"));

      // fall back to the content stored under the item id
      if (davContent == null || davContent.length == 0)
        davContent = inputStreamToByteArray(contentMap.get(itemID));

      if (davContent != null)
      {
        // Extract name and SK from extracted item
        MAPO mapo = MAPO.newInstance("", davContent);
        ResponseListItemDO newRliDO = (ResponseListItemDO)mapo.toDO(LOConstants.MigrationMap, false);
        // Check name, code, sk and a name the same as being imported
        // return the existing SK if these are the same
        if (rliDO.getName().equals(newRliDO.getName()) &&
            rliDO.getCode().equals(newRliDO.getCode()) &&
            rliDO.getSurrogateKeyNbr() > 0)
        {
          // The folder must also match: both null, or the target folder equal to the existing one.
          FolderDO folder = LOHelper.folderDOFromPath(item.getTargetPath());
          // If we have a folder then it must match
          if (rliDO.getFolder() == null && folder == null ||
              (folder != null && folder.equals(rliDO.getFolder())))
            existingSK = rliDO.getSurrogateKeyNbr();
        }
      }
    }
    catch (Exception e)
    {
      // Any failure here only disables reuse and logs a warning; the item is not marked failed.
      existingSK = -1;
      if (null != operation.getLogger())
        operation.getLogger().warn(e.getLocalizedMessage());
    }

    return existingSK;
  }


  /**
   * Constructs an instance of an ImportNameValidatorInterface.
   * @return An object that implements {@link ImportNameValidatorInterface} for this object type.
   */
  public ImportNameValidatorInterface getImportNameValidatorInterface()
  {
    return new CIResponseDefinitionImportNameValidator();
  }

  /**
   * Check the validity of Channel Codes for the response passed in.
   * Channel codes are considered for a group of responses (specified by the list)
   * if the code of the response matches the passed response.
   *
   * For all clashing responses, we check that all channel codes are unique and populated.
   * If these conditions are not met, we fix them and log the modifications.
   *
   * @param response a response in which to verify the channel codes
   * @return 4 if any corrections were logged, otherwise 0.
   */
  private int verifyResponseChannelCodes(ImportOperationInterface operation, ResponseListItemDO response,
                                               CIDefinitionLogicalObject defLO)
          throws ApplicationException, ServiceException
  {
    // a list of all full responses
    List<ResponseListItemDO> allResponses = new ArrayList<ResponseListItemDO>();

    try
    {
      List conciseResponses = defLO.getAllResponseDefinitions();
      if (conciseResponses != null)
      {
        for (Object obj : conciseResponses)
        {
          if (obj instanceof ResponseListItemDO)
          {
            ResponseListItemDO concise = (ResponseListItemDO)obj;

            ResponseListItemDO responseToTest = null;
            // Entries without a channel codes string are reloaded in full and the string
            // regenerated; non-response entries are skipped.
            if (!ResponseChannelHelper.isChannelCodesStringDefined(concise))
            {
              BaseDO thisDO = defLO.loadDefinitionDO(concise.getID());
              if (thisDO instanceof ResponseListItemDO)
              {
                responseToTest = (ResponseListItemDO)thisDO;
                ResponseChannelHelper.regenerateChannelCodesString(responseToTest);
              }
            }
            else
              responseToTest = concise;

            if (responseToTest != null)
              allResponses.add(responseToTest);
          }
        }
      }
    }
    catch (RemoteException re)
    {
      // Wrapped so callers only handle ApplicationException.
      throw new ApplicationException(re);
    }

    List<ResponseChannelCodeCorrection> corrections = ResponseChannelHelper.verifyResponseChannelCodes(allResponses, response, true);
    int retVal = logResponseChannelCodeChanges(operation, corrections);
    return retVal;
  }



  /**
   * Logs one warning per correction and returns 4 if there was any, otherwise 0.
   */
  private int logResponseChannelCodeChanges(ImportOperationInterface operation, List<ResponseChannelCodeCorrection> corrections)
          throws ApplicationException
  {
    int retVal = 0;

    // Are there any logs to update?
    if (corrections != null && corrections.size() > 0)
    {
      // Log file to use
      Log importLogger = operation.getLogger();

      String warnMsg = null;
      // Iterate through corrections file
      for (ResponseChannelCodeCorrection correction : corrections)
      {
        // Retrieve all relevant information for the error message
        String errorType = correction.getErrorType();
        String thisResponseName = correction.getThisResponseName();
        String otherResponseName = correction.getOtherResponseName();
        String channelResponseCode = correction.getResponseChannelCode();
        String channelCode = correction.getChannelCode();
        correction.isBlanked();

        // Depending upon error type write out an error message
        if ("blank channel code".equals(errorType))
        {
          warnMsg = CILogicalObjectResources.getResource("CIRDEFIL.RespChanIsBlank.fmt.txt",  new String[]{thisResponseName});
        }
        else if ("duplicate code this response".equals(errorType))
        {
          warnMsg = CILogicalObjectResources.getResource("CIRDEFIL.RespChanBlank.Duplicate.fmt.txt", new String[]{thisResponseName, channelResponseCode});
        }
        else if ("duplicate code channel code pair".equals(errorType))
        {
          // An unknown error type throws, and importOrderedContent turns that into a
          // TransportException for the whole import.
          warnMsg = CILogicalObjectResources.getResource("CIRDEFIL.RespChanBlank.DuplicateOther.fmt.txt",
                  new String[]{thisResponseName, channelResponseCode, otherResponseName, channelCode});
        }
        else
          throw new ApplicationException ("Unexpected error type " + errorType);

        // Log the message
        importLogger.warn(warnMsg);
        retVal = 4;
      }
    }
    return retVal;
  }

  /**
   * Log a warning for each channel code that was blanked because it duplicated
   * a code within the response or in another response.
   *
   * @param responseName - name of the response we are correcting. String used for logs
   * @param clashingResponseNames - a list of all response names containing clashing response codes
   * @param codesBefore - list of codes before the correction
   * @param codesAfter - list of codes after the correction
   */
  private void xxxlogResponseChannelCodeChanges(ImportOperationInterface operation, String responseName,
                                                List<String> clashingResponseNames,
                                                List<String> codesBefore, List<String> codesAfter) {
    int retVal = 0;

    // Are there any codes to update?
    if (responseName != null && codesBefore != null && codesAfter != null &&
            codesBefore.size() == codesAfter.size() && codesBefore.size() > 1)
    {
      // Log file to use
      Log importLogger = operation.getLogger();

      // Go through the lists one at a time
      for (int i = 0; i < codesBefore.size(); i++)
      {
        String codeBefore = codesBefore.get(i);
        String codeAfter = codesAfter.get(i);

        // Add placeholder string to clash list if none specified
        if (clashingResponseNames == null)
          clashingResponseNames = new ArrayList<String>();
        if (clashingResponseNames.isEmpty())
          clashingResponseNames.add("?");

        // Has the code changed and been blanked?
        if (!stringsAreEqual(codeBefore, codeAfter) &&
                (codeAfter == null || codeAfter.equals("")))
        {
            // Was it a duplicate within the response itself?
            boolean usedInThisResponse = false;
            for (int j = i-1; j >= 0; j--)
            {
              String lowerCode = codesBefore.get(j);
              // Yes
              if (stringsAreEqual(lowerCode, codeBefore))
              {
                usedInThisResponse = true;
                break;
              }
            } // End of check duplicate already appears in lower channel

            String warnMsg = null;
            // Duplicate within the response itself.
            if (usedInThisResponse)
            {
              String[] strVals={responseName, codeBefore};
              warnMsg = CILogicalObjectResources.getResource("CIRDEFIL.RespChanBlank.Duplicate.fmt.txt", strVals);
            }
            // Duplicate of another response
            else
            {
              String[] strVals={responseName, codeBefore, clashingResponseNames.get(0)};
              warnMsg = CILogicalObjectResources.getResource("CIRDEFIL.RespChanBlank.DuplicateOther.fmt.txt", strVals);
            }
            importLogger.warn(warnMsg);
            retVal = 4;
        } // End of if there is a difference
      } // End of for loop
    }
  } // End of method

  /**
   * Treats null and empty as equal, so a change from null to "" is not a difference.
   */
  private boolean stringsAreEqual(String s1, String s2)
  {
    if (s1 == null)
      s1 = "";
    if (s2 == null)
      s2 = "";
    return s1.equals(s2);
  }



}
