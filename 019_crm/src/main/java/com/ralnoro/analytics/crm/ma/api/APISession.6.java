package com.ralnoro.analytics.crm.ma.api;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCodeCorrection;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelHelper;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * Holds the user, session id and service interfaces used to save and delete stored objects on the
 * user's behalf.
 */
public class APISession extends Loggable {
    private MAUser _maUser = null;
    private SID _sid = null;

    private CampaignGroupServiceInterface _campaignGroupService = null;

    private MAConfigInterface _config = null;
    private ResponseInterface _responseInterface = null;
    private FieldInfoGroupInterface _fieldInfoGroupInterface = null;
    private FieldInfoTagInterface _fieldInfoTagInterface = null;
    private TreatmentInterface _treatmentInterface = null;
    private TreatmentCampaignSet _treatmentCampaignSetInterface = null;
    private ExportManagerInterface _exportManagerInterface = null;
    private InboundAssetsInterface _inboundAssets = null;
    /**
     * True only after the most recent saveDO completed a save branch without an exception.
     */
    private boolean _persistedOK = false;


    /**
     * Saves the given BaseDO, optionally deleting an existing copy first.
     *
     * @param baseDO
     * @return a message indicating what was just saved
     */
    private String saveDO(boolean markAsImported,
                          BaseDO baseDO,
                          boolean saveOver) throws ApplicationException {
        // Every branch either sets this or throws, so the value returned is never null.
        String msg = null;

        // Get the final state of the object before it is saved.
        doFinalFixUps(markAsImported, baseDO);

        // Ensure that the folder where an object needs to be saved actually exists.
        createRequiredFolder(baseDO);


        // Reset before the try so that any exception below leaves _persistedOK false instead of
        // keeping the value from an earlier call. Each branch sets it true only as its last step.
        _persistedOK = false;

        try {
            // Only the campaign and flow branches use this interface. The other branches save
            // through the service fields of this class.
            Object doInterface = findInterfaceForDO(baseDO);

            // Branches are tested in order and the first instanceof match wins. A subclass of one
            // of these types must be tested before its parent, or it gets the parent's handling.
            if (baseDO instanceof CampaignDO) {


                if (!(doInterface instanceof CampaignInterface)) {
                    throw new ApplicationException("Interface of class <" + doInterface.getClass() + "> incorrectly recovered for saving object of class <" + baseDO.getClass() + ">");
                }


                CampaignInterface ci = (CampaignInterface) doInterface;
                CampaignDO campaignDO = (CampaignDO) baseDO;
                FolderDO folder = campaignDO.getFolder();

                String name = campaignDO.getName();
                String campaignType = campaignDO.getCampaignType();

                boolean deleted = false;

                // The existing copy is deleted before the new one is saved. The same
                // delete-then-save order is used in every branch that honours saveOver.
                if (saveOver) {
                    deleted = deleteCampaign(folder, name, campaignType);
                }

                // saveCampaign takes no arguments, so the campaign data must be pushed into the
                // interface first.
                ci.updateCampRefData(campaignDO);

                ci.saveCampaign();



                // deleted only changes the wording of the message between "Saved" and "Resaved".
                if (deleted) {
                    msg = "Resaved campaign <" + name + "> in folder <" + folder.getFullPathName() + ">";
                } else {
                    msg = "Saved campaign <" + name + "> in folder <" + folder.getFullPathName() + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is Flow
             */
            else if (baseDO instanceof FlowDO) {

                if (!(doInterface instanceof FlowInterface)) {
                    throw new ApplicationException("Interface of class <" + doInterface.getClass() + "> incorrectly recovered for saving object of class <" + baseDO.getClass() + ">");
                }  // throw ApplicationException

                FlowInterface fi = (FlowInterface) doInterface;
                FlowDO flowDO = (FlowDO) baseDO;
                FolderDO folder = flowDO.getFolderDO();

                String name = flowDO.getName();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteFlow(folder, name,flowDO.getId());
                }

                //--- Save the flow

                if (markAsImported) {
                    // Only the import details are copied from flowDO. The flow that is saved is
                    // the one held by the interface.
                    FlowDO flowDOActual = fi.getFlowDO();
                    flowDOActual.setImportDetails(flowDO.getImportDetails());
                    fi.setFlowDO(flowDOActual);

                }

                fi.saveFlow(null);

                if (deleted) {
                    msg = "Resaved diagram <" + name + "> in folder <" + folder.getFullPathName() + ">";
                } else {
                    msg = "Saved diagram <" + name + "> in folder <" + folder.getFullPathName() + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is CampaignDefinition
             */
            else if (baseDO instanceof CampaignDefinitionDO) {

                CampaignDefinitionDO campaignDefinitionDO = (CampaignDefinitionDO) baseDO;

                String name = campaignDefinitionDO.getName();
                String campaignType = campaignDefinitionDO.getCampaignType();
                FolderDO folder = campaignDefinitionDO.getFolder();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteCampaignDefinition(folder, name, campaignType);
                }

                // The modified date is set before the save so the stored copy carries it.
                campaignDefinitionDO.setDateModified(new Date());
                _config.saveCampaignDefinition(_sid, campaignDefinitionDO);

                if (deleted) {
                    msg = "Resaved campaign definition <" + name + ">";
                } else {
                    msg = "Saved campaign definition <" + name + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is CommunicationDefinition
             */
            else if (baseDO instanceof CommunicationDefinitionDO) {

                String name = ((CommunicationDefinitionDO) baseDO).getName();
                FolderDO folder = ((CommunicationDefinitionDO) baseDO).getFolder();

                boolean deleted = false;

                if (saveOver) {
                    deleted = deleteCommunicationDefinition(folder, name);
                }

                ((CommunicationDefinitionDO) baseDO).setDateModified(new Date());
                _config.saveCommunicationDefinition(_sid, (CommunicationDefinitionDO) baseDO);

                if (deleted) {
                    msg = "Resaved communication definition <" + name + ">" ;
                } else {
                    msg = "Saved communication definition <" + name + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is ExportDefinition
             */
            else if (baseDO instanceof ExportDefinitionDO) {
                FolderDO folder = ((ExportDefinitionDO) baseDO).getFolder();
                String name = ((ExportDefinitionDO) baseDO).getName();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteExportDefinition(folder, name);
                }


                _exportManagerInterface.SaveExportDefinition(_sid, (ExportDefinitionDO) baseDO);

                if (deleted) {
                    msg = "Resaved export definition <" + name + ">" ;
                } else {
                    msg = "Saved export definition <" + name + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if it is Reply Definition
             */
            else if (baseDO instanceof ReplyDefinitionDO) {

                String name = ((ReplyDefinitionDO) baseDO).getName();
                FolderDO folder = ((ReplyDefinitionDO) baseDO).getFolder();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteReplyDefinition(folder, name);
                }

                ((ReplyDefinitionDO) baseDO).setDateModified(new Date());
                _config.saveReplyDefinition(_sid, (ReplyDefinitionDO) baseDO);

                if (deleted) {
                    msg = "Resaved reply definition <" + name + ">" ;
                } else {
                    msg = "Saved reply definition <" + name + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if it is a Response
             */

            else if (baseDO instanceof ResponseListItemDO) {

                ResponseListItemDO response = (ResponseListItemDO) baseDO;
                String name = response.getName();
                FolderDO folder = response.getFolder();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteResponseListItem(folder, name);
                }

                // The selected flag is saved as false and restored afterwards.

                final boolean selected = response.isSelected();
                response.setSelected(false);

                // check for bad ChannelCodes
                verifyChannels(response);
                List<ResponseChannelCodeCorrection> corrections = ResponseChannelHelper.verifyResponseChannelCodes(_sid, _config, response, true);
                logResponseChannelCodeChanges(corrections);
                // then check for rows with no channel code.
                final int numRemoved = removeRowsWithBlankChannelCodes(response);
                if (numRemoved > 0) {
                    ResponseChannelHelper.regenerateChannelCodesString(response);
                }

                _responseInterface.saveResponse( response);

                response.setSelected(selected);

                if (deleted) {
                    msg = "Resaved response <" + name + ">" ;
                } else {
                    msg = "Saved response <" + name + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if it is a seed list
             */

            else if (baseDO instanceof SeedListDO) {

                String name = ((SeedListDO) baseDO).getName();
                FolderDO folder = ((SeedListDO) baseDO).getFolder();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteSeedList(folder, name);
                }

                SeedListDO seedList = (SeedListDO) baseDO;
                // The info map URL is updated before the save so the stored seed list includes it.
                updateInfoMapUrl(seedList);
                seedList.setDateModified(new Date());
                seedList.setWhoModified(_maUser.getUserName());
                _exportManagerInterface.saveSeedList(_sid, seedList);

                // Release the seed list; a failure here is only logged.
                try {
                    _exportManagerInterface.releaseSeedList(_sid, seedList.getId());
                } catch (Exception e) {
                    String pathAndName = getXmlHandler().getFullPathAndName(seedList, null);
                    String errMsg = "Unexpected " + e.getClass().getSimpleName() + " exception releasing seed list " + pathAndName;
                    getLog().log(5, errMsg);
                }

                if (deleted) {
                    msg = "Resaved seed list <" + name + ">" ;
                } else {
                    msg = "Saved seed list <" + name + ">";
                }
                _persistedOK = true;
            }


            /*
             * Else if is a CustomNodeDefintion
             */
            else if (baseDO instanceof CustomNodeDefinitionDO) {

                CustomNodeDefinitionDO customNodeDefinitionDO = (CustomNodeDefinitionDO) baseDO;
                // Custom node definitions are found and deleted by label alone, with no folder.
                String label = customNodeDefinitionDO.getLabel();
                customNodeDefinitionDO.setDateModified(new Date());

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteCustomNodeDefinition(label);
                }

                _config.saveNodeDefinitionAs(_sid, null, null, customNodeDefinitionDO);
                if (deleted) {
                    msg = "Resaved custom node definition <" + label + ">" ;
                } else {
                    msg = "Saved custom node definition <" + label + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is FieldInfoGroup
             */
            else if (baseDO instanceof FieldInfoGroupDO) {

                FieldInfoGroupDO fieldInfoGroupDO = (FieldInfoGroupDO) baseDO;
                String name = fieldInfoGroupDO.getName();
                FolderDO folder = fieldInfoGroupDO.getFolder();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteFieldInfoGroupDO(folder,name);
                }

                fieldInfoGroupDO.setDateModified(new Date());
                _fieldInfoGroupInterface.saveFieldInfoGroup(_sid, fieldInfoGroupDO);
                if (deleted) {
                    msg = "Resaved custom detail group <" + name + ">" ;
                } else {
                    msg = "Saved custom detail group <" + name + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is FieldInfoTag
             */
            else if (baseDO instanceof FieldInfoTagDO) {

                FieldInfoTagDO fieldInfoTagDO = (FieldInfoTagDO) baseDO;
                String name = fieldInfoTagDO.getName();

                boolean deleted = false;
                if (saveOver) {
                    // Tags are deleted by name alone. A tag with the same name anywhere is
                    // replaced.
                    deleted = deleteFieldInfoTagDO(name);
                }

                fieldInfoTagDO.setDateModified(new Date());
                _fieldInfoTagInterface.saveFieldInfoTag(_sid, fieldInfoTagDO);
                if (deleted) {
                    msg = "Resaved custom detail tag <" + name + ">" ;
                } else {
                    msg = "Saved custom detail tag <" + name + ">";
                }
                _persistedOK = true;
            }


            /*
             * Else if is Treatment
             */
            else if (baseDO instanceof TreatmentDO) {

                // This check runs before the treatment is touched. Unlike the other branches, this
                // one ignores saveOver and uses getDeletedTreatment to choose the message.
                this.assertNotExternalTreatments();

                TreatmentDO treatment = (TreatmentDO) baseDO;

                String name = treatment.getName();

                String code = treatment.getCode();


                treatment.setDateModified(new Date());

                // Lock the treatment if it is not already locked.
                if (!isTreamentLocked(treatment)) {
                    loadTreatment(treatment.getId());
                }

                _treatmentInterface.saveTreatment(_sid, treatment);

                // Mark the treatment as saved and unlocked.
                markTreatmentReleased(treatment.getId());

                // Set the message to indicate we are resaving over a previous version.
                if (getDeletedTreatment() != null) {
                    int userVersion = treatment.getUserVersion();
                    long realVersion = treatment.getRealVersion();

                    StringBuffer messBuff
                            = new StringBuffer("(Re)saved Treament <").append(name).append(" ");
                    messBuff.append(code).append("> with user version <");
                    messBuff.append(userVersion).append("> and real version <");
                    messBuff.append(realVersion).append(">");

                    msg = messBuff.toString();
                } else {
                    msg = "Saved Treatment <" + name + " " + code + ">";
                }


                // Set the deleted treatment reference to null to
                // indicate that it has been "accounted" for.
                setDeletedTreatment(null);
                _persistedOK = true;
            }

            /*
             * Else if is Event
             */
            else if (baseDO instanceof EventDataDO) {

                EventDataDO eventDataDO = (EventDataDO) baseDO;
                String name = eventDataDO.getName();

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteEventDataDO(name);
                }

                eventDataDO.setDateModified(new Date());
                _inboundAssets.saveEvent(_sid, eventDataDO, true);
                if (deleted) {
                    msg = "Resaved event <" + name + ">" ;
                } else {
                    msg = "Saved event <" + name + ">";
                }
                _persistedOK = true;
            }


            /*
             * Else if is TreatmentCampaignSet
             */
            else if (baseDO instanceof TreatmentCampaignSetDO) {

                TreatmentCampaignSetDO treatmentCampaignSetDO = (TreatmentCampaignSetDO) baseDO;
                String name = treatmentCampaignSetDO.getName();
                FolderDO folder = treatmentCampaignSetDO.getFolder();

                // The path is computed before the delete and save, and the message below reports
                // this value.
                String fullPathAndName = getXmlHandler().getFullPathAndName(treatmentCampaignSetDO, null);

                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteTreatmentCampaignSetDO(folder, name);
                }

                // The release in finally runs whether the save succeeded or threw. A failed
                // release is only logged, so it never hides the save's own ApplicationException,
                // which is rethrown unchanged.
                try {
                    _treatmentCampaignSetInterface.save(_sid, treatmentCampaignSetDO);
                } catch (ApplicationException e) {
                    throw e;
                } finally {
                    // After saving, unlock the object using the release method on the interface.
                    try {
                        _treatmentCampaignSetInterface.release(_sid, treatmentCampaignSetDO.getId());
                    } catch (Exception e) {
                        // Log any failure to unlock the object without passing it on.
                        StringBuffer buf = new StringBuffer("Post save unlock of treatment campaign set <");
                        buf.append(getXmlHandler().getFullPathAndName(treatmentCampaignSetDO,
                                null));
                        buf.append("> error type ").append(e.getClass().getSimpleName());
                        buf.append(". Message <").append(e.getMessage()).append(">");

                        getLog().log(5, buf.toString());
                    }
                }

                if (deleted) {
                    msg = "Resaved treatment campaign set <" + fullPathAndName + ">" ;
                } else {
                    msg = "Saved treatment campaign set <" + fullPathAndName + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is Process
             */
            else if (baseDO instanceof ProcessDO) {

                ProcessDO processDO = (ProcessDO) baseDO;
                String name = processDO.getName();
                FolderDO folder = processDO.getFolder();
                // The type is part of the delete key, so processes with the same name but a
                // different type are left alone.
                int type = processDO.getType();

                boolean deleted = false;

                if (saveOver) {
                    deleted = deleteProcessDO(folder,name,type);
                }

                _inboundAssets.saveProcess(_sid, processDO, null);
                // The type description is read after the save, so the message reflects the saved
                // object.
                String typeDescription = processDO.getProcessTypeDescription();
                if (deleted) {
                    msg = "Resaved process (" + typeDescription + ") <" + name + ">" ;
                } else {
                    msg = "Saved process (" + typeDescription + ") <" + name + ">";
                }
                _persistedOK = true;
            }

            /*
             * Else if is Campaign Group Definition
             */
            else if (baseDO instanceof CampaignGroupDefinitionDO) {

                CampaignGroupDefinitionDO definitionDO = (CampaignGroupDefinitionDO) baseDO;
                String name = definitionDO.getName();
                FolderDO folder = definitionDO.getFolder();
                boolean deleted = false;

                if (saveOver) {
                    deleted = deleteCampaignGroupDefinitionDO(folder, name);
                }

                definitionDO.setDateModified(new Date());

                _campaignGroupService.saveCampaignGroupDefinition(_sid, definitionDO);



                if (deleted) {
                    msg = "Resaved campaign group definition <" + name + ">" ;
                } else {
                    msg = "Saved campaign group definition <" + name + ">";
                }
                _persistedOK = true;
            } else if (baseDO instanceof IdentifierDO) {


                IdentifierDO identiferDO = (IdentifierDO) baseDO;
                String name = identiferDO.getName();
                boolean deleted = false;
                if (saveOver) {
                    deleted = deleteIdentifierDO(name);
                }
                identiferDO.setDateModified(new Date());

                _inboundAssets.saveIdentifier(_sid, identiferDO);
                if (deleted) {
                    msg = "Resaved identifier <" + name + ">" ;
                } else {
                    msg = "Saved identifier <" + name + ">";
                }
                _persistedOK = true;

            } else {
                // Converted below into an ApplicationException whose message has the form "class
                // name:message".
                throw new CodingException("object of unexpected class to save :" + baseDO.getClass().getSimpleName());
            }
        } catch (CodingException e) {
            // CodingException and RemoteException are both reduced to the same "class
            // name:message" text.
            ApplicationException ae = new ApplicationException(e.getClass().getName() + ":" + e.getMessage());
            throw ae;
        } catch (RemoteException e) {
            ApplicationException ae = new ApplicationException(e.getClass().getName() + ":" + e.getMessage());
            throw ae;
        } catch (UserException e) {
            // Non-lockable objects have no name here, so the message shows "<>" as the object
            // name.
            String objectName = "<>";
            if (baseDO instanceof LockableDO) {
                objectName = ((LockableDO) baseDO).getName();
            }
            String userName = this.getUsername();

            // If getUserErrorMessageFromSave returns this default message,
            // no specific user error message was found.
            String defaultMsg =
                    "User <" + userName + "> is unable to save the object <" + objectName + ">. There may be a permissions problem.";
            String userMsg = getUserErrorMessageFromSave(e, objectName, userName, "");

            if (defaultMsg.equals(userMsg)) {
                // This is an unexpected error. Just log the info and
                // rethrow the exception.
                this.getLog().log(6
                        , userMsg);

                throw e;
            }

            // If the error message is null or empty, then just throw the
            // error.
            if (userMsg == null || userMsg.length() == 0) {
                // With no usable text, the original UserException is wrapped so its details are
                // kept.
                throw new ApplicationException(e);
            }

            // Rethrow the error.
            throw new ApplicationException(userMsg);
        }


        // Reached only when one branch completed, in which case _persistedOK is true.
        return msg;
    }


    /**
     * Removes one node from the flow that holds containingDO. It does nothing when either
     * argument, the node id or the flow interface is null. RemoteException goes to
     * processDeleteException, and anything else propagates.
     */
    private void deleteFlowNode(BaseDO containingDO, NodeDataDO nodeToGo)
            throws ApplicationException {

        if (containingDO == null || nodeToGo == null || nodeToGo.getNodeId() == null) {
            return;
        }

        FlowInterface fi = findFlowInterface(containingDO);
        if (fi == null) {
            return;
        }

        try {
            fi.removeNode(nodeToGo.getNodeId());
        } catch (RemoteException e) {
            processDeleteException(nodeToGo,e);
        }


    }

}
