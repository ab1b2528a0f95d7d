package com.ralnoro.analytics.crm.persistence.logicalobject.definition;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.MigrationHandler;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CIPromotionLog;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;

import javax.swing.JPanel;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * The import listener of customer intelligence definitions: it writes the content of each imported
 * definition from the package, lets the type's migration handler bring it up to date, and saves it.
 */
public class CIDefinitionImportListener extends CIImportListener
{
    /** The options of the import, shown by the import wizard. */
    protected CIDefinitionPromotionOptionsPanel _optionsPanel;

    /** Brings imported definitions of an older version up to date; none for most types. */
    protected MigrationHandler _migrationHandler;

    public CIDefinitionImportListener(TransportableTypeInterface type)
    {
        super(type);
    }

    public void setMigrationHandler(MigrationHandler migrationHandler)
    {
        _migrationHandler = migrationHandler;
    }

    @Override
    public ImportItemInterface createImportItem(String name, String id, TransportableTypeInterface type)
    {
        return new CIDefinitionImportItem(name, id, type);
    }

    /** The kinds of connection that the definitions have; none by default. */
    public Class[] getConnectionTypes()
    {
        return new Class[0];
    }

    /**
     * Writes each imported definition: the package's content first, then the definition read from
     * it, renamed for a new object and brought up to date by the migration handler.
     * @return 0, 4 when an item had no content in the package, or what writing a definition returned.
     */
    @Override
    public int importContent(ImportOperationInterface operation, List objects) throws TransportException, IOException
    {
        CIPromotionLog importLogger = CIPromotionLog.getLogger(operation.getLogger());
        ContentHandlerInterface contentHandler = operation.getContentHandler();
        int rv = RC_OK;
        for (Object o : objects)
        {
            if (!(o instanceof CIDefinitionImportItem)) continue;
            CIDefinitionImportItem item = (CIDefinitionImportItem) o;
            int importState = item.getImportState();
            if (IMPORT_STATE_NONE == importState || !item.getIncludeContent()) continue;
            String objID = item.getID();
            try
            {
                CIDefinitionLogicalObject lo = item.getLogicalObject();
                logCIObjectVersionFromContent(objID, operation, lo);
                Map contentMap = contentHandler.getBinaryContent(objID);
                byte[] davContent = null == contentMap ? null : inputStreamToByteArray((InputStream) contentMap.get("DAVContent"));
                if ((null == davContent || 0 == davContent.length) && null != contentMap)
                {
                    davContent = inputStreamToByteArray((InputStream) contentMap.get(objID));
                }
                if (null == davContent)
                {
                    if (RC_OK == rv) rv = RC_WARNING;
                    importLogger.warn(CILogicalObjectResources.getResource("CIGEN.NoBinaryContentInPkg.txt"));
                    continue;
                }
                lo.saveContent(davContent);
                LockableDO definition = (LockableDO) lo.getDefinitionDO();
                if (IMPORT_STATE_NEW == importState)
                {
                    definition.setName(item.getName());
                }
                if (null != _migrationHandler)
                {
                    definition = _migrationHandler.updateContentBeforeSave(lo, definition, getCICoreLoginContext(operation));
                }
                int wrv = writeImportedContent(operation, item, definition);
                if (wrv > rv) rv = wrv;
            }
            catch (ApplicationException e)
            {
                logAndRethrow(operation, e);
            }
            catch (ServiceException e)
            {
                logAndRethrow(operation, e);
            }
        }
        return rv;
    }

    /** Saves the imported definition to its metadata object. */
    protected int writeImportedContent(ImportOperationInterface operation, CIDefinitionImportItem item, LockableDO definition)
        throws ApplicationException, ServiceException, RemoteException
    {
        item.getLogicalObject().saveDefinitionDO(definition);
        return RC_OK;
    }

    /** Marks the definitions fully imported, then lets the migration handler migrate each one. */
    @Override
    public int updateObjects(ImportOperationInterface operation, List objects) throws MetadataPromotionException
    {
        int rv = super.updateObjects(operation, objects);
        if (RC_OK != rv || null == _migrationHandler || null == objects) return rv;
        for (Object o : objects)
        {
            if (!(o instanceof CIDefinitionImportItem)) continue;
            CIDefinitionImportItem item = (CIDefinitionImportItem) o;
            if (IMPORT_STATE_NONE == item.getImportState()) continue;
            try
            {
                _migrationHandler.migrateObject(this, operation, item);
            }
            catch (ApplicationException e)
            {
                logAndRethrow(operation, e);
            }
        }
        return rv;
    }

    public JPanel getOptionsPanel(ImportItemInterface[] items, ImportOperationInterface operation)
    {
        _optionsPanel = new CIDefinitionPromotionOptionsPanel(operation.getPromotionType());
        _optionsPanel.populateImportOptions(items, operation.getPropertiesFile());
        return _optionsPanel;
    }

    /** Keeps the options that the user chose in the options panel. */
    public void saveSettings()
    {
        if (null != _optionsPanel) _optionsPanel.saveSettings();
    }
}
