package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

/**
 * Gets the master seeding template for a given IMAP
 */
public class GetMasterTemplateCommand extends ProgressCommand {
    private MasterSeedTemplateDO _template = null;
    private boolean _usingDefault = false;

    public GetMasterTemplateCommand() {
    }

    /**
     * The argument must be the information map id as a String. After this method, the template is
     * never null unless building the default itself fails.
     */
    protected void executeProgress(Object obj) throws Exception {
        String infoMapId = (String)obj;

        try {
            // Reset first so that getUsingDefault describes only this run.
            _usingDefault = false;
            _template = null;
            _template = MASession.getExportManager().loadMasterSeedTemplate(MASession.getSID(), infoMapId);
            // The template is released right after loading. Only the loaded copy is kept, so the
            // release does not affect what getTemplate returns.
            MASession.getExportManager().releaseMasterSeedTemplate(MASession.getSID(), _template.getId());
        } catch (ApplicationException ae) {
            //call can throw if one does not exist
            ConsoleLog.logWarn("Seed definition not found.  Creating default definition.");
            // The finally block still runs after this return, and that is where the default is
            // built.
            return;
        } finally {
            //Cannot be null after using the default
            if (_template == null) {
                // Reached only when no template was loaded. If loading worked but the release
                // failed, the loaded template is kept and no default is made.
                _usingDefault = true;
                _template = createDefaultTemplate(infoMapId);
            }
        }
    }

    public MasterSeedTemplateDO getTemplate() {
        return _template;
    }

    public String getProgressMessage() {
        return SMCResources.getString("Seeds.MasterTemplate.loading.txt");
    }

    /**
     * @return Boolean value, set by executeProgress, to indicate if the definition returned was
     *         the default definition.
     */
    public boolean getUsingDefault() {
        return _usingDefault;
    }


    /**
     *
     * @param imapId Information Map id to default on the definition
     * @return Default Master Seeding Template Definition
     */
    private MasterSeedTemplateDO createDefaultTemplate(String imapId) throws Exception {

        // This assigns the field as well as returning it.
        _template = MASession.getExportManager().createMasterTemplateDefinition(MASession.getSID());
        _template.setCreatedBy(MASession.getUserName());
        // The information map id is stored as the information map URL.
        _template.setInfoMapURL(imapId);
        _template.setDateCreated(new java.util.Date());
        _template.setDateModified(new java.util.Date());
        _template.setModifiedUser(MASession.getUserName());

        //Start with empty lists rather than null
        _template.setFieldList(new java.util.ArrayList());
        _template.setBusinessContexts(new java.util.ArrayList());
        return _template;
    }

}
