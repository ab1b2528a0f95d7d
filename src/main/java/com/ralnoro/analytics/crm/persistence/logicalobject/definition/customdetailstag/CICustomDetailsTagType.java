/*
 * Registers the custom details tag definition type as one shared instance bound to a single
 * factory, and supplies lazily created export and import listeners. getInstance creates the
 * instance on the first call and refreshes it from the given descriptor afterwards. A second
 * factory object is rejected. The import folder and getAbsolutePath are both built from the same
 * "Custom Details Tags" configuration path, so tags are imported into the folder that
 * getAbsolutePath reports.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.customdetailstag;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionType;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

public class CICustomDetailsTagType extends CIDefinitionType {

    /**
     * Shared instance, assigned only inside the synchronized getInstance.
     */
    private static CICustomDetailsTagType _theInstance = null;

    private static String ICON_NAME = "com.ralnoro.visuals.SASIcons.GIF_16/Column_flagged";

    public static synchronized TypeInterface getInstance(Factory factory,
        TypeDescriptorInterface typeDescriptorInterface) throws RemoteException, LogicalTypeException {
        if (factory == null)
            throw new IllegalArgumentException("Logic error: factory should not be null.");
        if (_theInstance == null) {
            _theInstance = new CICustomDetailsTagType(factory, typeDescriptorInterface);
        } else {
            // This is a reference check. Once created, the instance accepts only the factory it
            // was built with.
            if (factory != _theInstance._factory)
                throw new IllegalArgumentException("Only one factory instance is supported.");
            _theInstance.refresh(typeDescriptorInterface);
        }
        return (_theInstance);
    }

    public static String getAbsolutePath() {
        // FolderDO.makePath turns the relative configuration path into a folder path. The
        // backslash replacement then makes the separators uniform, so a path such as "a\b" becomes
        // "a/b".
        String absLocation = FolderDO.makePath(IOPersistenceConstants
            .buildArrayConfigPath("Custom Details Tags"));
        // Change the path into forward slash
        absLocation = absLocation.replace('\\', '/');
        return absLocation;
    }

    /**
    * Constructor
    * 
    * @param factory the factory for the type.
     * @throws RemoteException
     * @throws LogicalTypeException
    */
    private CICustomDetailsTagType(Factory factory, TypeDescriptorInterface typeDescriptorInterface)
        throws RemoteException, LogicalTypeException {
        super(factory, typeDescriptorInterface);
        setDefaultIconName(ICON_NAME);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.metadata.logical.TypeInterface#getExportListener()
     */
    public Object getExportListener() {
        // Created lazily and cached in the inherited field. This method is not synchronized.
        if (_exportListener == null) {
            _exportListener = new CIDefinitionExportListener(this);
        }
        return _exportListener;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.metadata.logical.TypeInterface#getImportListener()
     */
    public Object getImportListener() {
        if (_importListener == null) {
            CIDefinitionImportListener listener = new CIDefinitionImportListener(this);
            // Tag definitions are imported into the configuration folder path derived from "Custom
            // Details Tags", the same path getAbsolutePath resolves.
            listener.setFolderLocation(IOPersistenceConstants
                .buildArrayConfigPath("Custom Details Tags"));
            _importListener = listener;
        }
        return _importListener;
    }
}
