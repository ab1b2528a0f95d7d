package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.pam.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.List;

/**
 * Renames the smart object found by type and database key. The new metadata name is built from the
 * new name plus the object's own database key, and the plain new name becomes the description.
 */
public class PublicTypeObjectRenameExecutor extends InfoServiceExecutorBase {

    private String objectType;
    private String databaseKey;
    private String objectName;
    private String objectNewName;

    private List<BaseDocumentSmartObjectStubInterface> createdObjects; // return object

    public PublicTypeObjectRenameExecutor() {
        super();
    }

    /**
     * @param objectType the object type
     */
    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * @param databaseKey the database key
     */
    public void setDatabaseKey(String databaseKey) {
        this.databaseKey = databaseKey;
    }

    /**
     * @param objectName the object name
     */
    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * @param objectNewName the objects new name
     */
    public void setObjectNewName(String objectNewName) {
        this.objectNewName = objectNewName;
    }

    /**
     * @return the created objects
     */
    public List<BaseDocumentSmartObjectStubInterface> getCreatedObjects() {
        return createdObjects;
    }
  

    @Override
    public void doExecute() throws PAMException {
        try {
            if (DCUtil.isEmpty(databaseKey)) {
                throw new IllegalArgumentException("Failed to find database key in create of public type object");
            }
            
            if (DCUtil.isEmpty(objectName)) {
                throw new IllegalArgumentException("Failed to find database key in create of public type object");
            }
            
            // now find the base document in question
            FolderInterface objectParentFolder = PAMMetadataUtils.getContentFolder(null, objectType, user);
            
            // The lookup uses databaseKey only. objectName must be non-empty but plays no part in
            // finding the object.
            MetadataInterface smartObj = PAMMetadataUtils.findContentSmartObjectByTypeAndNameOrIdentifier(user, reposIfc, objectType, databaseKey, objectParentFolder, true);
            if (!(smartObj instanceof BaseDocumentSmartObjectStubInterface)) { // if the return is not the expected document it will likely be some generic stub, this sort of invalid object cannot be explored.
                throw new PAMException("The SAS Information Service has not be configured correctly. It does not know about the solution public type metadata.");
            }
            BaseDocumentSmartObjectStubInterface swaSmartObject = (BaseDocumentSmartObjectStubInterface)smartObj;
            String currentKosherOMRName = swaSmartObject.getName();
            String newKosherOMRName = SmartObjectUtil.getUniqueExtIdBasedOMRName(objectNewName, swaSmartObject.getDatabaseKey());
            
            // The comparison is case sensitive, so a rename that only changes letter case still
            // sends an update and sets the description.
            if (!currentKosherOMRName.equals(newKosherOMRName)) {
                swaSmartObject.setName(newKosherOMRName);
                swaSmartObject.setDescription(objectNewName);
                swaSmartObject.update();
            }
        }
        catch (Exception e) {
            // Every failure, including the argument checks above, reaches the caller as a
            // PAMException with the original as cause.
            throw new PAMException("Failed to rename public type object", e);
        }
    }
}
