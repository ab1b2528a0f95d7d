/*
 * Releases the server-side hold on a definition object by passing the object's id to the release
 * call of the manager that owns its type, with the current session id from MASession in every
 * branch. The object to release is the argument of executeProgress. The progress text is whatever
 * setProgressMessage last stored.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.response.ResponseCommunicationReplyList;

public class UnlockDefinitionCommand extends ProgressCommand {

    /**
     * Progress text returned by getProgressMessage; only setProgressMessage changes it.
     */
    private String _msg = "";

    /**
     * Picks the release call by testing the runtime type in a fixed order, and the first matching
     * instanceof wins, so a class that extends two listed types is released only as the earlier
     * one. Any exception from a release call passes straight out to the caller.
     */
    protected void executeProgress(Object obj) throws Exception {

        // Logged before the null test, so a null argument still leaves an entry in the log.
        ConsoleLog.logInfo("Unlocking object "+obj);

        // A null argument is not an error: nothing is released and nothing is thrown.
        if (obj == null)
            return;

        if (obj instanceof CampaignDefinitionDO) {
            String id = ((CampaignDefinitionDO) obj).getId();
            MASession.getConfigManager().releaseCampaignDefinition(MASession.getSID(), id);
        }
        else if (obj instanceof CommunicationDefinitionDO) {
            String id = ((CommunicationDefinitionDO) obj).getId();
            MASession.getConfigManager().releaseCommunicationDefinition(MASession.getSID(), id);
        }
        else if (obj instanceof MetadataGenerateDO) {
            String id = ((MetadataGenerateDO) obj).getId();
            MASession.getMetadataManager().releaseMetadataGenerateDefinition(MASession.getSID(), id);
        }
        else if (obj instanceof ExportDefinitionDO) {
            String id = ((ExportDefinitionDO) obj).getId();
            MASession.getExportManager().releaseExportDefinition(MASession.getSID(), id);
        }
        else if (obj instanceof ResponseCommunicationReplyList) {
            // The id comes from the response held inside the list, not from the list itself, so a
            // list whose getResponse returns null fails here with a NullPointerException.
            String id = ((ResponseCommunicationReplyList) obj).getResponse().getId();
            MASession.getConfigManager().releaseResponse(MASession.getSID(), id);
        }
        else if (obj instanceof SeedListDO) {
            String id = ((SeedListDO) obj).getId();
            MASession.getExportManager().releaseSeedList(MASession.getSID(), id);
        }
        else if (obj instanceof MasterSeedTemplateDO) {
            String id = ((MasterSeedTemplateDO) obj).getId();
            MASession.getExportManager().releaseMasterSeedTemplate(MASession.getSID(), id);
        }
        else if (obj instanceof BusinessContextDO) {
            // The whole business context object is passed here rather than an id.
            MASession.getBusinessContext().release(MASession.getSID(), (BusinessContextDO) obj);
        }
        else if (obj instanceof EnvironmentDataDO) {
            // Only the session id is sent, so the system environment is released whatever the
            // given object contains.
            MASession.getConfigManager().releaseSystemEnvironment(MASession.getSID());
        }
        else if (obj instanceof ReplyDefinitionDO) {
            String id = ((ReplyDefinitionDO) obj).getId();
            MASession.getConfigManager().releaseReplyDefinition(MASession.getSID(), id);
        }
        else if (obj instanceof FieldInfoGroupDO) {
            String id = ((FieldInfoGroupDO) obj).getId();
            MASession.getFieldInfoGroupManager().releaseFieldInfoGroup(MASession.getSID(), id);
        }
        else if (obj instanceof FieldInfoTagDO) {
            String id = ((FieldInfoTagDO) obj).getId();
            MASession.getFieldInfoTagManager().releaseFieldInfoTag(MASession.getSID(), id);
        }
        else if (obj instanceof CampaignGroupDefinitionDO) {
            String id = ((CampaignGroupDefinitionDO) obj).getId();
            MASession.getCampaignGroupManager().releaseCampaignGroupDefinition(MASession.getSID(), id);
        }
        else if (obj instanceof ProcessDO) {
            String id = ((ProcessDO) obj).getId();
            MASession.getInboundAssetsManager().releaseProcess(MASession.getSID(), id);
        }
        else if (obj instanceof IBGlobalVariableDO) {
            String id = ((IBGlobalVariableDO) obj).getId();
            MASession.getInboundAssetsManager().releaseGlobalVariable(MASession.getSID(), id);
        }
        else if (obj instanceof EventDataDO) {
            String id = ((EventDataDO) obj).getId();
            MASession.getInboundAssetsManager().releaseEvent(MASession.getSID(), id);
        }
        else if (obj instanceof IdentifierDO) {
            String id = ((IdentifierDO) obj).getId();
            MASession.getInboundAssetsManager().releaseIdentifier(MASession.getSID(), id);
        }
        else {
            // Any other type, such as a plain String, is rejected as a programming error rather
            // than ignored.
            throw new CodingException("Unrecognised definition object! "+obj);
        }
    }

    public String getProgressMessage() {
        return _msg;
    }

    /**
     * Stores the text exactly as given, and getProgressMessage returns it unchanged, null
     * included.
     */
    public void setProgressMessage(String msg) {
        _msg = msg;
    }
}
