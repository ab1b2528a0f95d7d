package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.text.MessageFormat;
import java.util.List;

/**
 * Applies per-identity read, write and delete privilege changes to a public type object's smart
 * object, then saves them all with one update.
 */
public class PublicTypeObjectShareUpdateExecutor extends InfoServiceExecutorBase {
    /**
     * Once set, this stays true for the rest of the loop and for later runs of the same instance,
     * because nothing resets it.
     */
    private boolean forcePrivilegesToBeApplied; 
    
    private String objectType;
    private String databaseKey;
    private List<IdentityInfo> privsToUpdate;
    private boolean isCloneOperation;
    
    public PublicTypeObjectShareUpdateExecutor() {
        setIsPrivilegedOperation(true); // update of privileges requires admin level access.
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
     * @param privsToUpdate the identity info list to update
     */
    public void setPrivilegesToUpdate(List<IdentityInfo> privsToUpdate) {
        this.privsToUpdate = privsToUpdate;
    }
    
    /**
     * Some operations are clone operations from something else, therefore for newly created objects
     * we will want force metadata privileges to be applied from that original object, such as for  
     * copy or sandbox operations. usually for create, those newly created privileges will 
     * automatically propogate, but they may not for cloned ones since they get created empty from 
     * scratch.  If this flag is set to true then all privileges from the privs to update will be set 
     * anew including those that get by without us seeing a change. 
     * 
     * @param isCloneOperation whether this is a clone operation
     */
    public void setIsCloneOperation(boolean isCloneOperation) {
        this.isCloneOperation = isCloneOperation;
    }
    

    
    @Override
    public void doExecute() throws PAMException {
        try {
            if (this.objectType == null) {
                throw new IllegalArgumentException("Share privilege update requires object type");
            }

            if (this.databaseKey == null) {
                throw new IllegalArgumentException("Share privilege update requires database key");
            }

            if (this.privsToUpdate == null) {
                throw new IllegalArgumentException("Share privilege update requires privilege update list");
            }

            // first get the object's parent folder.
            FolderInterface objectParentFolder = PAMMetadataUtils.getContentFolder(null, this.objectType, this.user);
            
            MetadataInterface smartObj = PAMMetadataUtils.findContentSmartObjectByTypeAndNameOrIdentifier(user, reposIfc, objectType, databaseKey, objectParentFolder, true);
            if (!(smartObj instanceof BaseDocumentSmartObjectStubInterface)) {
                throw new PAMException("Failed to find a PAM public type object. The system may not be configured properly."); 
            }

            BaseDocumentSmartObjectStubInterface pamSmartObj = (BaseDocumentSmartObjectStubInterface)smartObj;
            
            // apply privilege changes
            boolean isChanged = false;
            for (int i = 0; i < this.privsToUpdate.size(); i++) {
                IdentityInfo identInfo = this.privsToUpdate.get(i);

                // The name tests below ignore case. autoSetChangedFlagsForExistingPrivs is
                // evaluated only for clone operations, and only for identities other than the
                // admin group, PUBLIC and the current user. It is evaluated before
                // hasPrivilegeChanges is checked.
                String identName = identInfo.getName();
                
                // we will force the privilege right to be applied if any of them change that is on existenting privilege rights
                if (this.isCloneOperation && !identName.equalsIgnoreCase(ci.getConfigProvider().getPAMAdminGroupName()) && !identName.equalsIgnoreCase("PUBLIC") && !identName.equalsIgnoreCase(this.user.getName()) && identInfo.autoSetChangedFlagsForExistingPrivs()) {
                    // Forcing only makes the final update run. Rights are still adjusted only for
                    // identities whose flags report a change.
                    this.forcePrivilegesToBeApplied = true; // all from here on we will force apply changes
                }
                
                // if nothing about this identity has been changed then no sense in processing
                if (!identInfo.hasPrivilegeChanges()) {
                    continue; // proceed to next
                }

                // otherwise we have a change, so apply
                
                // first get the identity interface
                IdentityInterface metaIdentityIfc = null;
                
                // A group or person that cannot be found by name is skipped and does not count as
                // a change.
                if (identInfo.getIsGroup()) {
                    metaIdentityIfc = PAMMetadataUtils.getGroup(identName, reposIfc);
                } else {
                    metaIdentityIfc = PAMMetadataUtils.getPerson(identName, reposIfc);
                }

                // if the group or identity can't be found, skip it.
                if (metaIdentityIfc == null) {
                    continue;
                }

                
                // apply if any changes are different, best to check each right in turn and apply
                if (identInfo.getReadChanged()) {
                    // The state codes are read by doPermissionAdjustment: 1-3 are read, 4-6 write
                    // and 7-9 delete. Each changed right is applied on its own, and any one of
                    // them marks the object as changed.
                    doPermissionAdjustment(pamSmartObj, metaIdentityIfc, identInfo.getReadState());
                    isChanged = true;
                }

                if (identInfo.getWriteChanged()) {
                    doPermissionAdjustment(pamSmartObj, metaIdentityIfc, identInfo.getWriteState());
                    isChanged = true;
                }

                if (identInfo.getDeleteChanged()) {
                    doPermissionAdjustment(pamSmartObj, metaIdentityIfc, identInfo.getDeleteState());
                    isChanged = true;
                }
            }

            // apply to metadata
            if (isChanged || this.forcePrivilegesToBeApplied) {
                // One update after the loop writes the adjustments for all identities together.
                pamSmartObj.update();
            }
        }
        catch (Exception e) {
            // Any failure, including the argument checks, is wrapped with the database key.
            throw new PAMException("Failed to update sharing privileges for object, key=" + this.databaseKey, e);
        }
    }

    /**
     * Does the work of making privileges adjustments
     * 
     * @param smartObj smartObj to apply changes to
     * @param metaIdentityIfc identity to apply changes to
     * @param rightSettings rights settings
     */
    private void doPermissionAdjustment(BaseDocumentSmartObjectStubInterface smartObj, IdentityInterface metaIdentityIfc, int rightSettings) throws PAMException {
        try {
            // There is no default case. A value outside 1-9 adjusts nothing, but the caller still
            // marks the object as changed.
            switch (rightSettings) {
                // read: allow
                case 1:
                    // Existing rights of this kind are removed first, so the grant or deny
                    // replaces any earlier explicit setting for this identity instead of adding to
                    // it.
                    PAMMetadataUtils.removeDataPrivs(smartObj, metaIdentityIfc, "ReadMetadata", "Read");
                    PAMMetadataUtils.grantReadDataPrivs(smartObj, metaIdentityIfc);
                    break;

                // read: deny
                case 2:
                    PAMMetadataUtils.removeDataPrivs(smartObj, metaIdentityIfc, "ReadMetadata", "Read");
                    PAMMetadataUtils.denyReadDataPrivs(smartObj, metaIdentityIfc);
                    break;

                // read: no right
                case 3:
                    PAMMetadataUtils.removeDataPrivs(smartObj, metaIdentityIfc, "ReadMetadata", "Read");
                    break;

                // write: allow
                case 4:
                    PAMMetadataUtils.removeDataPrivs(smartObj, metaIdentityIfc, "WriteMetadata", "Write");
                    PAMMetadataUtils.grantWriteDataPrivs(smartObj, metaIdentityIfc);
                    break;

                // write: deny
                case 5:
                    PAMMetadataUtils.removeDataPrivs(smartObj, metaIdentityIfc, "WriteMetadata", "Write");
                    PAMMetadataUtils.denyWriteDataPrivs(smartObj, metaIdentityIfc);
                    break;

                // write: no right
                case 6:
                    PAMMetadataUtils.removeDataPrivs(smartObj, metaIdentityIfc, "WriteMetadata", "Write");
                    break;

                // delete: allow
                case 7:
                    // Delete has only one permission name, so the second name is null.
                    PAMMetadataUtils.removeDataPrivs(smartObj, metaIdentityIfc, "Delete", null);
                    PAMMetadataUtils.grantDeleteDataPrivs(smartObj, metaIdentityIfc);
                    break;

                // delete: deny
                case 8:
                    PAMMetadataUtils.removeDataPrivs(smartObj, metaIdentityIfc, "Delete", null);
                    PAMMetadataUtils.denyDeleteDataPrivs(smartObj, metaIdentityIfc);
                    break;

                // delete: no right
                case 9:
                    PAMMetadataUtils.removeDataPrivs(smartObj, metaIdentityIfc, "Delete", null);
                    break;
            }
        }
        catch (Exception e) {
            // The PAMMetadataUtils code throws an exception wrapping the root problem that caused the
            // inability to do the privilege adjustment. Use the root cause's localized message as the
            // PAMException message; if that is empty, fall back to the root cause's class name.
            Throwable rootCause = e.getCause() != null ? e.getCause() : e;
            String rawMessage = rootCause.getLocalizedMessage();
            if (rawMessage == null || rawMessage.trim().length() == 0) {
                rawMessage = rootCause.getClass().getName();
            }
            String message = MessageFormat.format("Failed to do permissions adjustments: {0}", rawMessage);
            logger.error(message, e);
            // The original exception is logged here but not chained. Callers only see the message.
            throw new PAMException(message); 
        }
    }
}
