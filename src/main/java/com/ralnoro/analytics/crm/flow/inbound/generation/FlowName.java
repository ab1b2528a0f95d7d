package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;

public class FlowName {
    private final String Id;
    private final String businessContextName;
    private final String name;
    private final String versionNumber;
    private final String description;
    private final FolderDO folder;


    public FlowName(String Id,
                    String name,
                    String versionNumber,
                    String description,
                    FolderDO folder,
                    String businessContextName) {
        this.Id = Id;
        this.versionNumber = versionNumber;
        this.folder = folder;
        this.businessContextName = businessContextName;
        this.name = name;
        this.description = description;
    }

    /**
     * Compute an appropriate RDM name of an inbound flow.
     */
    public String Id(boolean testVersion) {
        StringBuilder sb = new StringBuilder();
        if (testVersion)
            sb.append("_");
        if (versionNumber != null)
            sb.append(versionNumber).append("_");
        sb.append(Id);

        // room left for the cleaned flow name within the RDM name length
        int maxNameLength = 59 - sb.length();
        CINameValidator validator = new CINameValidatorImpl();
        // If cleaning fails, the name stays empty and only its trailing "_" is inserted. For
        // example, a non-test version gives "_3_ABC".
        String cleanName = "";
        try {
            cleanName = validator.cleanRDMName(name);
        } catch (ApplicationException e) {
            // the name stays empty if it cannot be cleaned
        }

        if (maxNameLength > 0) {
            // Test versions keep their leading "_" first, so the name is inserted after it.
            int insertionPoint = testVersion ? 1 : 0;
            if (cleanName.length() > maxNameLength)
                sb.insert(insertionPoint, cleanName.substring(0, maxNameLength) + "_");
            else
                sb.insert(insertionPoint, cleanName + "_");
        }
        return sb.toString();
    }

    /**
     * Returns the more verbose flow name to use for the description.
     * Does NOT include the Version and Id.
     */
    public String name(){
        // Result is name:folderPath:businessContextName. The middle ":" is dropped when the folder
        // path is empty, giving name:businessContextName.
        String folderPath = MAUtil.getFolderAsString(folder);
        
        StringBuilder sb = new StringBuilder(name);
        sb.append(":");
        sb.append(folderPath);
        if (folderPath.length() > 0)
            sb.append(":");
        sb.append(businessContextName);
        return sb.toString();
    }
    
    /**
     * Returns a description for a flow.  This includes the folder path and business context name.  For instance:
     * <BR>
     * <B>name()</B>:<B>description</B>
     */
    public String description(){
       // The description is appended only when it is non-null and non-empty.
       String rval = name();
       if (description != null && description.length() != 0)
          return rval + ":" + description;
       return rval;
    }
}
