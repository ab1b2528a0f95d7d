package com.ralnoro.analytics.crm.persistence.logicalobject.definition;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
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

import javax.swing.JPanel;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The export listener of customer intelligence definitions: it checks that the definitions may be
 * promoted, and writes each definition's content, its object version and its access controls to
 * the package.
 */
public class CIDefinitionExportListener extends AbstractExportListener
{
    /** The options of the export, shown by the export wizard. */
    protected CIDefinitionPromotionOptionsPanel _optionsPanel;

    public CIDefinitionExportListener(TransportableTypeInterface type)
    {
        super(type);
    }

    @Override
    public ExportItemInterface createExportItem(String name, String id, TransportableTypeInterface type)
    {
        return new CIDefinitionExportItem(name, id, type);
    }

    @Override
    public int analyzeObjectsToExport(ExportOperationInterface operation, List objects) throws MdException
    {
        int rv = super.analyzeObjectsToExport(operation, objects);
        if (0 != rv) return rv;
        LOHelper.validatePromotionAllowed(operation, objects);
        return rv;
    }

    /** Records the connections of the definitions (the objects they refer to); none by default. */
    public int analyzeConnections(ExportOperationInterface exportOperation, List exportObjects) throws MdException, RemoteException
    {
        return 0;
    }

    /** The kinds of connection that the definitions have; none by default. */
    public Class[] getConnectionTypes()
    {
        return new Class[0];
    }

    @Override
    public int exportContent(ExportOperationInterface operation, List objects) throws TransportException, IOException, MdException
    {
        LOHelper.addCISystemVersionToProperties(operation);
        ContentHandlerInterface contentHandler = operation.getContentHandler();
        for (Object o : objects)
        {
            CIDefinitionExportItem item = (CIDefinitionExportItem) o;
            if (!item.getIncludeContent()) continue;
            String objID = item.getID();
            try
            {
                CIDefinitionLogicalObject lo = item.getLogicalObject();
                LOHelper.addCIObjectVersionToContent(objID, operation, lo);
                contentHandler.addBinaryContent(objID, "DAVContent", new ByteArrayInputStream(lo.getContent()));
                lo.storeAccessControls(contentHandler, objID);
            }
            catch (ApplicationException e)
            {
                throw new MdException(e);
            }
        }
        return 0;
    }

    public JPanel getOptionsPanel(ExportItemInterface[] items, ExportOperationInterface operation)
    {
        _optionsPanel = new CIDefinitionPromotionOptionsPanel(operation.getPromotionType());
        _optionsPanel.populateExportOptions(items);
        return _optionsPanel;
    }

    /** An export listener shows no options on import. */
    public JPanel getOptionsPanel(ImportItemInterface[] items, ImportOperationInterface operation)
    {
        return null;
    }

    /** Keeps the options that the user chose in the options panel. */
    public void saveSettings()
    {
        if (null != _optionsPanel) _optionsPanel.saveSettings();
    }
}
