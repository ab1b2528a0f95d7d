package com.ralnoro.analytics.crm.persistence.logicalobject.diagram;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.campaign.CICampaignExportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.campaign.CICampaignLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.campaign.CICampaignPromotionOptionsPanel;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.treatment.CITreatmentConnectionType;
import com.ralnoro.analytics.crm.persistence.logicalobject.reportexport.CIReportExportConnectionType;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.AbstractExportListener;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.JPanel;

/**
 * The export listener of diagrams and campaigns (both kept as transformation activities): it checks
 * that the objects may be promoted, records the objects they refer to, and writes each object's
 * content, object version, access controls and calculated items to the package, the parts that the
 * import listeners read back.
 */
public class CIDiagramExportListener extends AbstractExportListener {

    private static final Class[] CONNECTION_TYPES = { CIReportExportConnectionType.class,
                                                      CITreatmentConnectionType.class,
                                                      CIDiagramConnectionType.class,
                                                      CISubDiagramConnectionType.class };

    /** The options of the export, shown by the export wizard. */
    private CICampaignPromotionOptionsPanel _optionsPanel;

    public CIDiagramExportListener(TransportableTypeInterface type) {
        super(type);
    }

    @Override
    public ExportItemInterface createExportItem(String path, String id, TransportableTypeInterface type) {
        return new CICampaignExportItem(path, id, type);
    }

    @Override
    public int analyzeObjectsToExport(ExportOperationInterface operation, List objects) throws MdException {
        int rv = super.analyzeObjectsToExport(operation, objects);
        if (0 != rv) return rv;
        LOHelper.validatePromotionAllowed(operation, objects);
        return rv;
    }

    /** Records the connections of each object (the objects it refers to) on its export item. */
    public int analyzeConnections(ExportOperationInterface operation, List objects) throws MdException, RemoteException {
        for (Object o : objects) {
            CICampaignExportItem item = (CICampaignExportItem) o;
            try {
                item.getLogicalObject().analyzeExportConnections(operation, item);
            } catch (ApplicationException e) {
                throw new MdException(e);
            } catch (ServiceException e) {
                throw new MdException(e);
            } catch (MetadataPromotionException e) {
                throw new MdException(e);
            }
        }
        return 0;
    }

    /** The kinds of connection that diagrams and campaigns have. */
    public Class[] getConnectionTypes() {
        return CONNECTION_TYPES;
    }

    @Override
    public int exportContent(ExportOperationInterface operation, List objects) throws TransportException, IOException, MdException {
        LOHelper.addCISystemVersionToProperties(operation);
        ContentHandlerInterface contentHandler = operation.getContentHandler();
        for (Object o : objects) {
            CICampaignExportItem item = (CICampaignExportItem) o;
            if (!item.getIncludeContent()) continue;
            String objID = item.getID();
            try {
                CICampaignLogicalObject lo = item.getLogicalObject();
                LOHelper.addCIObjectVersionToContent(objID, operation, lo);
                contentHandler.addBinaryContent(objID, "DAVContent", new ByteArrayInputStream(lo.getContent()));
                lo.storeAccessControls(contentHandler, objID);
                lo.storeCalculatedItems(objID, operation);
            } catch (ApplicationException e) {
                throw new MdException(e);
            }
        }
        return 0;
    }

    public JPanel getOptionsPanel(ExportItemInterface[] items, ExportOperationInterface operation) {
        _optionsPanel = new CIDiagramPromotionOptionsPanel(operation.getPromotionType());
        _optionsPanel.populateExportOptions(items);
        return _optionsPanel;
    }

    /** An export listener shows no options on import. */
    public JPanel getOptionsPanel(ImportItemInterface[] items, ImportOperationInterface operation) {
        return null;
    }

    /** Keeps the options that the user chose in the options panel. */
    public void saveSettings() {
        if (null != _optionsPanel) _optionsPanel.saveSettings();
    }
}
