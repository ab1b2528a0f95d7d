package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.Date;
import java.util.List;

/**
 *
 * This is a custom detail group or a custom field set.  It is a container each holding one or more tags.
 * Conceptually, these are:
 * - used to help users select user defined fields (UDFs) when they are building fieldset data objects
 * - mapped onto report parameters.
 */
public class FieldInfoGroupConciseInfoDO extends CISharableDefinitionConciseDO {

    private static final long serialVersionUID = 1L;
    /**
     * Scopes where the group can be used, checked with contains by isAvailable.
     */
    List _available;
    private FolderDO _folder = null;

    /**
     * The superclass already receives description, date and user. The setters then assign the same
     * values again.
     */
    public FieldInfoGroupConciseInfoDO(String id, String name, String type, String description, Date dateModified, String whoModified, List available) {
        super(id, name, type, description, dateModified, whoModified);
        setDescription(description);
        setDateModified(dateModified);
        setWhoModified(whoModified);
        setAvailable(available);
    }

    public FieldInfoGroupConciseInfoDO() {
        super();
    }


    public void setAvailable(List available) {
        this._available = available;
    }

    public List getAvailable() {
        return _available;
    }

    /**
     * A null list means the group is unavailable in every scope.
     */
    public boolean isAvailable(String scope) {
        if ( _available != null ) {
            return _available.contains(scope);
        }
        else {
            return false;
        }
    }
    public void setFolder(FolderDO folder) {
        _folder = folder;
    }

    public FolderDO getFolder() {
        return _folder;
    }

    /**
     * The folder is set only when both the root and a folder exist. The available list is shared
     * with the VO, not copied.
     */
    @Override
    public CustomDetailGroupConciseVO toVO(String folderRoot) {
            CustomDetailGroupConciseVO result = new CustomDetailGroupConciseVO();

            if (folderRoot != null && getFolder() != null) {
                result.folder = getFolder().toFolderVO(folderRoot);
            }

            result.id = getId();
            result.name = getName();
            result.description = getDescription();
            result.dateModified = getDateModified();
            result.whoModified = getWhoModified();
            result.available = getAvailable();

            result.shared = isShared();
            result.sharedId = getSharedId();

            return result;
        }

}
