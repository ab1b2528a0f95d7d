/*
 * Checks during analysis that the selected campaign groups may be promoted. During export it adds
 * the system version to the package properties. Then, for each item that includes content, it
 * writes the object version, the content as the binary entry DAVContent, the access controls and
 * the calculated items, all under the item's id.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.campaigngroup;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIExportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.AbstractExportListener;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.TransportException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import javax.swing.JPanel;

/**
 * Export listener for campaign group objects. It writes each selected group's content, object
 * version, access controls and calculated items into the package, the parts that the import
 * listener reads back.
 */
class CICampaignGroupExportListener extends AbstractExportListener {

    CICampaignGroupExportListener(TransportableTypeInterface type) {
        super(type);
    }

    @Override
    public int analyzeObjectsToExport(ExportOperationInterface operation, List objects) throws MdException {
        int rv = super.analyzeObjectsToExport(operation, objects);
        // A nonzero code from the base analysis is returned at once and skips the promotion check.
        // Otherwise the result stays 0, so the check can stop the export only by throwing.
        if (0 != rv) return rv;
        LOHelper.validatePromotionAllowed(operation, objects);
        return rv;
    }

    @Override
    public ExportItemInterface createExportItem(String path, String id, TransportableTypeInterface type) {
        // A plain CIExportItem is created, so exportContent reaches the group through a cast of
        // its logical object.
        return new CIExportItem(path, id, type);
    }

    @Override
    public int exportContent(ExportOperationInterface operation, List objects) throws TransportException, IOException, MdException {
        // Added once per call, even when no item includes content.
        LOHelper.addCISystemVersionToProperties(operation);
        ContentHandlerInterface contentHandler = operation.getContentHandler();
        for (Object o : objects) {
            CIExportItem item = (CIExportItem) o;
            // Items not marked to include content get no entries in the package.
            if (!item.getIncludeContent()) continue;
            String objID = item.getID();
            try {
                CICampaignGroupLogicalObject lo = (CICampaignGroupLogicalObject) item.getLogicalObject();
                LOHelper.addCIObjectVersionToContent(objID, operation, lo);
                // The whole content is held in memory as a byte array and wrapped in a stream for
                // the handler.
                contentHandler.addBinaryContent(objID, "DAVContent", new ByteArrayInputStream(lo.getContent()));
                lo.storeAccessControls(contentHandler, objID);
                lo.storeCalculatedItems(objID, operation);
            } catch (ApplicationException e) {
                // An ApplicationException from any step ends the loop at that item and is rethrown
                // as MdException.
                throw new MdException(e);
            }
        }
        return 0;
    }

    /** No options panel is offered for this type. */
    public JPanel getOptionsPanel(ImportItemInterface[] items, ImportOperationInterface importHandler) {
        return null;
    }

    /**
     * There are no settings to keep, because this listener offers no options panel.
     */
    public void saveSettings() {
    }
}
