package com.ralnoro.analytics.crm.ma.ejb;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.flow.MigrateResponseHelper;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.ResponsePersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.DefaultNamesHelper;
import com.ralnoro.analytics.crm.util.ResponseHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Most operations here resolve the MA session from the SID, catch every exception and pass it to
 * SystemCheck.handleExceptionForEJB. If that handler returns instead of throwing, the method
 * returns its fallback: null, 0, or nothing for void methods.
 */
public class MAConfigBean extends LogAwareBean implements MAConfigInterface {

    /**
     * Creates a new reply definition.
     * 
     * @param sid security ID
     * @return the new reply definition
     * @throws ApplicationException
     */
    public ReplyDefinitionDO createReplyDefinition(SID sid)
            throws ApplicationException {
        // The new definition starts with an empty response list rather than null, so callers can
        // add responses straight away.
        ReplyDefinitionDO def = new ReplyDefinitionDO(getUUID());
        def.setResponseList(new ArrayList());

        // Set the default name
        def.setName(DefaultNamesHelper.getDefaultDefinitionName(sid, def));

        // Set the id of the current business context.
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        BusinessContextDO bc = maSession.getBusinessContext();
        if (null != maSession && null != bc) {
            def.setBusinessContextId(bc.getId());
        }
        // A freshly created definition has no old-style channel codes, so it is flagged as already
        // updated and never goes through channel-code migration.
        if (false == def.isChannelCodesUpdated()) {
            def.setChannelCodesUpdated(true);
        }
        return def;
    } // end createReplyDefinition

    /**
     * The SID's session supplies the persistence session. A missing object becomes a
     * UserException, which the catch below also routes through handleExceptionForEJB.
     */
    @Override
    public ResponseListItemDO loadResponse(SID sid, String responseId,
            boolean readOnly) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                    .getPersistenceSessionDO();
            ResponsePersistenceManager persistor = new ResponsePersistenceManager(
                    psdo);
            ResponseListItemDO responseListItemDO = (ResponseListItemDO) persistor
                    .loadObjectByID(responseId, readOnly);
            if (responseListItemDO == null) {
                String defName = CmResources.getResource("ResponseDef.defaultName.txt");
                Serializable args[] = { defName };
                throw new UserException(ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
            } // end if
            // Objects stored before channel-code migration are converted on load. The flag is then
            // set on the loaded object so the conversion runs at most once per loaded instance.
            if (false == responseListItemDO.isChannelCodesUpdated()) {
                // Migrate channel codes
                ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(sid,
                        this);
                ccnh.migrateChannelCodes(responseListItemDO);
                responseListItemDO.setChannelCodesUpdated(true);
            }
            getLog(sid).debug("Loaded response in " + timer.toString());
            return responseListItemDO;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error loading response.", e);
            return null;
        }
    } // end loadResponse

    /**
     * Releases the object held for responseId in the session's persistence layer. Failures go to
     * handleExceptionForEJB rather than propagating directly.
     */
    public void releaseResponse(SID sid, String responseId)
            throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                    .getPersistenceSessionDO();
            ResponsePersistenceManager persistor = new ResponsePersistenceManager(
                    psdo);
            persistor.releaseObject(responseId);
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error loading response.", e);
        }
    } // end releaseResponse

    /**
     * A null response is a no-op: nothing is saved and nothing is thrown. Only the log name falls
     * back to the string "null".
     */
    public void saveResponse(SID sid, ResponseListItemDO response)
            throws java.rmi.RemoteException, ApplicationException {
        String name = response == null ? "null" : response.getName();
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            if (null != response) {
                // If there is no code set for the response then, generate
                // one.
                if (null == response.getCode()
                        || response.getCode().length() < 1) {
                    // An empty string counts as missing, the same as null.
                    response.setCode(getNextResponseCode(sid));
                }

                MASessionInterface maSession = MASessionHelper
                        .getMASession(sid);
                PersistenceSessionDO psdo = maSession
                        .getPersistenceSessionDO();
                // A surrogate key is assigned only on the first save. Later saves keep the
                // existing key, so the key stays stable across edits.
                if (null == response.getSurrogateKeyNbr()) {
                    // Set the value for surrogate key number in the response
                    // object.
					Long newSK = isMigrationInProgress(sid) ? MigrateResponseHelper.getSKForResponse(sid, response) 
																: this.getNextSK(FlowConst.SKRESPONSE, sid).longValue();
                    response.setSurrogateKeyNbr(newSK);
                }
                // Set the channel codes string.
                if (false == response.isChannelCodesUpdated()) {
                    updateResponseDefChannelCode(sid, response);
                }

                // Update the attachment flag of the response definition (object type 170002).
                updateAttachmentFlag(170002L, response.getId(), response);

                ResponsePersistenceManager persistor = new ResponsePersistenceManager(
                        psdo);
                // The code, surrogate key, channel codes and attachment flag are all set before
                // this call, so they are stored together with the response.
                persistor.saveObject(response);

                getLog(sid).debug(
                        "Saved response " + name + " in " + timer.toString());
            }
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error saving response "
                    + name + ".", e);
        }
    } // end saveResponse

    /**
     * Same as the five-argument form with firstTimeSave false, so the copy keeps the id that
     * duplicateResponse gave it.
     */
    public ResponseListItemDO saveResponseAs(SID sid,
            ResponseListItemDO response, String folder, boolean retainCode)
            throws java.rmi.RemoteException, ApplicationException {
        return saveResponseAs(sid, response, folder, retainCode, false);
    }

    /**
     * Returns the saved copy, or null for a null input or when the handler swallows a failure. The
     * original object is not modified here.
     */
    public ResponseListItemDO saveResponseAs(SID sid,
            ResponseListItemDO response, String folder, boolean retainCode,
            boolean firstTimeSave) throws java.rmi.RemoteException,
            ApplicationException {
        String name = response == null ? "null" : response.getName();
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            if (null == response) {
                return null;
            }

            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                    .getPersistenceSessionDO();
            FolderDO folderDO = FolderDO.toFolderDO(folder,
                    "Products\\SAS Customer Intelligence");

            // Duplicate the current response, then replace specific
            // properties like the id and the folder.
            ResponseListItemDO newResponse = duplicateResponse(sid, response,
                    retainCode);
            // On a first-time save the copy takes over the original's id. The release step below
            // is then skipped, because the ids match.
            if (firstTimeSave) {
                newResponse.setId(response.getId());
            }
            // Set the new surrogate key and assign to the newResponseListItem.
			Long newSK = isMigrationInProgress(sid) ? MigrateResponseHelper.getSKForResponse(sid, response) 
                                                          : this.getNextSK(FlowConst.SKRESPONSE, sid).longValue();
            newResponse.setSurrogateKeyNbr(newSK);
            // Set the folder that is passed in.
            newResponse.setFolder(folderDO);

            // Set the channel codes string.
            if (false == newResponse.isChannelCodesUpdated()) {
                updateResponseDefChannelCode(sid, newResponse);
            }

            // Update the attachment flag of the response definition (object type 170002).
            updateAttachmentFlag(170002L, response.getId(), newResponse);
            
            ResponsePersistenceManager persistor = new ResponsePersistenceManager(
                    psdo);
            // The original's id and shared id are passed along with the copy so the persistence
            // layer can relate the new object to its source.
            persistor.saveAsObject(response.getId(), response.getSharedId(),
                    newResponse, folderDO);
            
            // The original is released only if it was opened for editing and the save produced a
            // separate object. A read-only original, or a first-time save with matching ids, is
            // left untouched.
            if (!response.isReadOnly() 
                    && !response.getId().equals(newResponse.getId())) {
                releaseResponse(sid, response.getId());
            }
            // Now that the save has happened successfully, use the name of
            // the new response.
            name = newResponse.getName();

            getLog(sid).debug(
                    "Saved response " + name + " in " + timer.toString());
            return newResponse;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error saving response "
                    + name + ".", e);
            return null;
        }
    } // end saveResponseAs

    /**
     * Builds a new response from rlido's user-visible fields. The surrogate key, id and folder are
     * left for the caller to set. When retainCode is false, the code is whatever
     * createResponseListItemDO provides.
     */
    private ResponseListItemDO duplicateResponse(SID sid, ResponseListItemDO rlido,
            boolean retainCode) throws ApplicationException {
        ResponseListItemDO retDO = createResponseListItemDO(sid, retainCode);
        // If the code is retained, take the code from the original response.
        if (retainCode) {
            // A retained but empty or null code is replaced with a freshly generated one, so the
            // copy never ends up with a blank code.
            if (rlido.getCode() != null && rlido.getCode().length() > 0) {
                retDO.setCode(rlido.getCode());
            } else {
                // Generate the next response code for the response.
                retDO.setCode(getNextResponseCode(sid));
            }
        }
        retDO.setName(rlido.getName());
        retDO.setDescription(rlido.getDescription());
        retDO.setUserResponseType(rlido.getUserResponseType());
        retDO.setSelected(rlido.getSelected());
        retDO.setExpectedResponseRate(rlido.getExpectedResponseRate());
        retDO.setExpectedCount(rlido.getExpectedCount());
        // A null channel-code list becomes an empty list in the copy.
        List channelCodes = (null != rlido.getChannelCodeList()) ? rlido
                .getChannelCodeList() : new ArrayList();
        // Clone the list of channel codes
        ArrayList channelCodesClone = new ArrayList(channelCodes);
        retDO.setChannelCodeList(channelCodesClone);
        // Not setting the Surrogate Key
        retDO.setChannelCodesString(rlido.getChannelCodesString());
        retDO.setOldID(rlido.getOldID());
        return retDO;
    } // end duplicateResponse

    public void deleteResponse(SID sid, String responseId)
            throws java.rmi.RemoteException, ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid)
                    .getPersistenceSessionDO();
            ResponsePersistenceManager persistor = new ResponsePersistenceManager(
                    psdo);
            persistor.deleteObject(responseId);

            getLog(sid).debug(
                    "Deleted response with id " + responseId + " in "
                            + timer.toString());
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error deleting response with id " + responseId + ".", e);
        }
    } // end deleteResponse

    /**
     * @deprecated obsolete; always throws a CodingException.
     */
    @Deprecated
    public String getBusinessObjectName(SID sid, String key)
            throws ApplicationException {
        throw new CodingException("Obsolete method");
    }

    public List getVariableList(SID sid, String type)
            throws InfrastructureException, ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            DataPatternManagerBean dpml = WebAppContext
                    .getDataPatternManagerBean();
            List variableList = dpml.getVariableList(sid, type);

            getLog(sid).debug(
                    "Got variable list of type " + type + " in "
                            + timer.toString());
            return variableList;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting variable list of type " + type + ".", e);
            return null;
        }
    } // end getVariableList

    public String getLibnameStatement(SID sid, String libName)
            throws ApplicationException {
        String libNameStmt = null;
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // Returns null when the library is not found or no libref text is produced. Otherwise
            // the statement is returned without surrounding whitespace.
            SASLibraryInterface library = LibraryHelper.getLib(sid, libName);
            if (null != library) {
                libNameStmt = library.generateLibref(null, false, false, true);
                if (null != libNameStmt) {
                    libNameStmt = libNameStmt.trim();
                }
            }

            getLog(sid).debug(
                    "Got libname statement for library " + libName + " in "
                            + timer.toString());
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting libname statement for library " + libName
                            + ".", e);
        }
        return libNameStmt;
    } // end getLibnameStatement

    public String getLibConnectStatement(SID sid, String libName,
            String connectionName) throws ApplicationException {
        String connectStmt = null;
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // Try to read a connect statement and, if none is found,
            // generate the connect statement.
            SASLibraryInterface library = LibraryHelper.getLib(sid, libName);
            if (null != library) {
                // A failure reading a stored connect statement is only logged. Execution then
                // falls through to generating one, so a broken stored statement does not stop the
                // call.
                try {
                    connectStmt = LibraryHelper.getLibConnectStatement(sid,
                            library, connectionName);
                } catch (Exception le) {
                    getLog(sid).warn(
                            "Error getting connect statement for library: "
                                    + libName, le);
                }
                // Generation is used both when the read failed and when no statement is stored.
                if (null == connectStmt) {
                    connectStmt = LibraryHelper.generateLibConnectStatement(
                            sid, library, connectionName);
                }
            }
            if (getLog(sid).isDebugEnabled()) {
                getLog(sid).debug(
                        "Got connect statement for library " + libName + " in "
                                + timer.toString());
            }
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error generating connect statement for library: "
                            + libName + ".", e);
        }
        return connectStmt;
    } // end getLibConnectStatement

    /**
     * Each getNextXxxNumber method draws one value from the named sequence. Each call consumes a
     * number, even if the caller discards it.
     */
    public long getNextCampaignNumber(SID sid) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            long nextNumber = SequenceGenerator.getSequenceGenerator(
                    "SKCampaign").getNextNumber(sid);

            getLog(sid).debug(
                    "Got next campaign number in " + timer.toString());
            return nextNumber;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next campaign number.", e);
            return 0;
        }
    } // end getNextCampaignNumber

    public long getNextCampaignGroupNumber(SID sid) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            long nextNumber = SequenceGenerator.getSequenceGenerator(
                    "SKCampaignGroup").getNextNumber(sid);
            getLog(sid).debug(
                    "Got next campaign group number in " + timer.toString());
            return nextNumber;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next campaign group number.", e);
            return 0;
        }
    } // end getNextCampaignGroupNumber
    
    public long getNextCommunicationNumber(SID sid) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            long nextNumber = SequenceGenerator.getSequenceGenerator(
                    "SKCommunication").getNextNumber(sid);
            getLog(sid).debug(
                    "Got next communication number in " + timer.toString());
            return nextNumber;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next communication number.", e);
            return 0;
        }
    } // end getNextCommunicationNumber

    public long getNextFlowNumber(SID sid) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            long nextNumber = SequenceGenerator.getSequenceGenerator(
                    "FlowNum").getNextNumber(sid);
            getLog(sid).debug("Got next flow number in " + timer.toString());
            return nextNumber;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next flow number.", e);
            return 0;
        }
    } // end getNextFlowNumber

    public long getNextResponseNumber(SID sid) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            long responseNumber = SequenceGenerator.getSequenceGenerator(
                    "ResponseNbr",
                    1)
                    .getNextNumber(sid);
            getLog(sid).debug(
                    "Got next response number in " + timer.toString());

            return responseNumber;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next response number.", e);
            return 0;
        }
    } // end getNextResponseNumber
    
    public long getNextTreatmentNumber(SID sid) throws ApplicationException
    {
        try {
            StopWatch timer = new StopWatch();
            timer.start();
            long nextNumber = SequenceGenerator.getSequenceGenerator(
                    "TreatmentNbr", 1).
                        getNextNumber(sid);
            getLog(sid).debug("Got next treatment number in " + timer.toString());
            return nextNumber;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next treatment number.", e);
            return 0;
        }
    } // end getNextTreatmentNumber

    /**
     * Draws response numbers until the resulting code matches no code in the response list, or
     * until 100 attempts have been made. If the list is null, the first code is returned
     * unchecked.
     */
    public String getNextResponseCode(SID sid) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            long nextNumber = getNextResponseNumber(sid);
            // The long is cast to int, so only its low 32 bits reach getResponseCode.
            String rc = ResponseHelper.getResponseCode((int) nextNumber);
            // Make sure the code is not already used.
            List responseList = getResponseList(sid);
            if (null != responseList) {
                boolean codeFound = false;
                boolean done = false;
                int maxCodeChars = 100; // Make sure we never end up in an
                                        // infinite loop
                int codeCnt = 0;
                while (!done && (codeCnt < maxCodeChars)) {
                    codeFound = false;
                    Iterator it = responseList.iterator();
                    // On a collision a new number is drawn and the scan restarts from the top of
                    // the list. The new code is therefore checked against every response again.
                    while (it.hasNext()) {
                        ResponseListItemDO resp = (ResponseListItemDO) it
                                .next();
                        if (null != resp && null != resp.getCode()
                                && resp.getCode().equals(rc)) {
                            codeFound = true;
                            getLog(sid).warn(
                                    "Response code " + rc
                                            + " is already used: "
                                            + resp.getSurrogateKeyNbr() + " - "
                                            + resp.getName());
                            // Get a new response number
                            nextNumber = getNextResponseNumber(sid);
                            rc = ResponseHelper
                                    .getResponseCode((int) nextNumber);
                            // Stops scanning this pass; the outer loop rechecks with the new code.
                            break;
                        }
                    }
                    done = !codeFound;
                    ++codeCnt;
                }
                // After 100 colliding attempts, the last generated code is returned even though it
                // was found in use; this is only logged as a warning.
                if (!done && codeCnt >= maxCodeChars) {
                    getLog(sid).warn(
                            "Response code check stopped after " + codeCnt
                                    + " with code: " + rc);
                }
            }

            getLog(sid).debug(
                    "Got next response code in " + timer.toString());
            return rc;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next response code.", e);
            return null;
        }
    } // end getNextResponseCode

    public String getNextCampaignCode(SID sid, long sk)
            throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            // The code format comes from the session's current business context. Switching
            // business context therefore changes the format of codes generated afterwards.
            String maFormat = MASessionHelper.getMASession(sid)
                    .getBusinessContext().getDefaultCampaignCodeFormat();

            String code = BusinessContextDO.applyJavaFormatting(maFormat, sk);

            if (getLog(sid).isDebugEnabled()) {
                getLog(sid).debug(
                        "Got next campaign code in " + timer.toString());
            }
            return code;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next campaign code.", e);
            return null;
        }
    } // end getNextCampaignCode(long)

    public String getNextCampaignGroupCode(SID sid, long sk)
            throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            String maFormat = MASessionHelper.getMASession(sid)
                    .getBusinessContext().getDefaultCampaignGroupCodeFormat();

            String javaFormat = BusinessContextDO
                    .applyJavaFormatting(maFormat, sk);

            getLog(sid).debug(
                    "Got next campaign group code in " + timer.toString());
            return javaFormat;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next campaign group code.", e);
            return null;
        }
    } // end getNextCampaignGroupCode(long)

    public String getNextCellCode(SID sid) throws ApplicationException {
        return getNextCellCode(sid, -1);
    }
    
    /**
     * An sk of -1 means "draw the next value from the CellNbr sequence". Any other value,
     * including 0, is formatted as given. For example, sk 42 is formatted directly, and nothing is
     * drawn.
     */
    public String getNextCellCode(SID sid, long sk)
            throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            long n = (-1 == sk) ? SequenceGenerator.getSequenceGenerator(
                    "CellNbr").getNextNumber(sid) : sk;

            String maFormat = MASessionHelper.getMASession(sid)
                    .getBusinessContext().getDefaultCellCodeFormat();

            String code = BusinessContextDO.applyJavaFormatting(maFormat, n);

            getLog(sid).debug("Got next cell code in " + timer.toString());
            return code;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next communication code.", e);
            return null;
        }
    } // end getNextCellCode(long)

    /**
     * Unlike the other generators, there is no catch here. Exceptions from SequenceBean or
     * getPackageCode reach the caller directly.
     */
    public String getNextPackageCode(SID sid) throws ApplicationException {
        StopWatch timer = new StopWatch();
        timer.start();

        long n = SequenceBean.getInstance().getNextNumber(sid,
                "PackageNbr");

        // The number comes from SequenceBean's PackageNbr sequence. getPackageCode can also format
        // a key supplied by the caller.
        String rv = getPackageCode(sid, n);
        getLog(sid).debug("Got next package code in " + timer.toString());
        return rv;
    }

    public String getPackageCode(SID sid, long sk) throws ApplicationException {
        try {

            String maFormat = MASessionHelper.getMASession(sid)
                    .getBusinessContext().getDefaultPackageCodeFormat();

            String javaFormat = BusinessContextDO
                    .applyJavaFormatting(maFormat, sk);

            return javaFormat;

        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next package code.", e);
            return null;
        } // end try/catch
    } // end getPackageCode


    /**
     * Maps a FlowConst key type to its sequence name. Any type not listed raises an
     * ApplicationException, which the catch below routes through handleExceptionForEJB.
     */
    @Override
    public Long getNextSK(String skType, SID sid)
    throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            String maConfigCode = null;
            if(FlowConst.SKCAMPAIGN.equals(skType)) {
                maConfigCode = "SKCampaign";
            } else if (FlowConst.SKCOMMUNICATION.equals(skType)) {
                maConfigCode = "SKCommunication";
            }  else if (FlowConst.SKCELL.equals(skType)) {
                maConfigCode = "SKCell";
            }  else if (FlowConst.SKPACKAGE.equals(skType)) {
                // Package keys are drawn from the sequence named SkCellPackage.
                maConfigCode = "SkCellPackage";
            }  else if (FlowConst.SKTREATMENT.equals(skType)) {
                maConfigCode = "SKTreatment";
            }  else if (FlowConst.SKTREATMENT_CAMPAIGN_SET.equals(skType)) {
                maConfigCode = "SKTreatment";
            }  else if (FlowConst.SKCONTACT_RULE.equals(skType)) {
                maConfigCode = "SKContactRule";
            }  else if (FlowConst.SKNVCONTROLGROUP.equals(skType)) {
                maConfigCode = "SkNVControlGroup";
            }  else if (FlowConst.SKRESPONSE.equals(skType)) {
                maConfigCode = "SkResponse";
            }  else {
                StringBuffer stb = new StringBuffer(80);
                stb.append("Invalid sequence number type passed to MAConfigBean.getNextSK(): ");
                stb.append(skType);
                throw new ApplicationException(stb);
            }
            Long sk = new Long(SequenceGenerator.getSequenceGenerator(maConfigCode)
                    .getNextNumber(sid));

            this.getLog(sid).debug("Got next sk in " + timer.toString());
            return sk;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid,
                    "Error getting next sk.", e);
            // This is the fallback when handleExceptionForEJB returns. Callers such as
            // saveResponse would then store 0 as the surrogate key.
            return 0L;
        } // end try/catch
    } // end getNextSK

    public String getNextCommunicationCode(SID sid, long sk) throws ApplicationException {
        try {
            StopWatch timer = new StopWatch();
            timer.start();

            String maFormat = MASessionHelper.getMASession(sid)
                .getBusinessContext().getDefaultCommunicationCodeFormat();

            String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, sk);
            this.getLog(sid).debug("Got next package code in " + timer.toString());
            return javaFormat;
        } catch (Exception e) {
            SystemCheck.handleExceptionForEJB(sid, "Error getting next package code.", e);
            return null;
        } // end try/catch
    } // end getNextCommunicationCode
    
    /**
     * No catch here: a missing session, a missing business context or a formatting failure
     * propagates to the caller.
     */
    public String getNextReplyCode(SID sid, long sk) throws ApplicationException {
        String maFormat = MASessionHelper.getMASession(sid)
        .getBusinessContext().getDefaultReplyCodeFormat();

        String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, sk);        
        return javaFormat;
    } // end getNextReplyCode



/**
 * Return the next campaign name based on the business context format
 * @param sid security ID
 * @param sk surrogate key to format
 * @return the formatted campaign name
 * @throws ApplicationException
 */
public String getNextCampaignName(SID sid, long sk) throws ApplicationException {
    // Names follow the same formatting as codes but use the campaign name format. As with reply
    // codes, exceptions propagate unhandled.
    String maFormat = MASessionHelper.getMASession(sid)
            .getBusinessContext().getDefaultCampaignNameFormat();

    String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat, sk);
    return javaFormat;
}
}
