/*
 * Validates the import substitution of an export definition's output path or library. validate
 * records the substitution on the import operation through LOHelper only when the target differs
 * from the source. It then always asks LOHelper whether the target exists on the import server. A
 * missing target sets a message and return code on the response and logs it: a warning when the
 * value was kept, an error when it was changed.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.export;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.promotion.SubstitutionInterface;
import com.ralnoro.metadata.promotion.SubstitutionTypeInterface;
import com.ralnoro.metadata.promotion.ValidationResponse;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Substitution type for the path or library that an export definition writes to: a changed value
 * is kept on the import operation (LOHelper.putExportDefinitionPathLibSubstitution), and the
 * target is checked to exist on the server.
 */
public class CIExportDefinitionPathLibSubstitutionType implements SubstitutionTypeInterface, CILogicalObjectResources.ResourceConstInterface
{

    /**
     * Internal name returned by getSubstitutionTypeName; the displayed name comes from the
     * resources.
     */
    private static final String TYPE_NAME = "CIExportDefinition";

    public CIExportDefinitionPathLibSubstitutionType() {}

    public String getSubstitutionTypeName()
    {
        return TYPE_NAME;
    }

    /**
     * Returning false leaves this substitution optional during import.
     */
    public boolean isSubstitutionRequired(SubstitutionInterface substitution)
    {
        return false;
    }

    public void validate(ValidationResponse response, ImportOperationInterface importOperation, SubstitutionInterface substitution) throws MdException, RemoteException
    {
        // Without a substitution nothing is recorded, checked or reported.
        if(substitution != null)
        {
            String sourceValue = substitution.getSourceValue();
            String targetValue = substitution.getTargetValue();
            // Null-safe comparison: "A" to "B" or null to "A" is recorded, while null to null or
            // "A" to "A" is not.
            if(sourceValue == null ? targetValue != null : !sourceValue.equals(targetValue))
            {
                LOHelper.putExportDefinitionPathLibSubstitution(importOperation, substitution);
            }
            boolean pathExists = false;
            try {
                // The existence check runs for unchanged values too, so a kept target that no
                // longer exists is still reported.
                pathExists = LOHelper.exportPathExists(importOperation.getServer(), targetValue);
            } catch (ApplicationException ae) {
                throw new MdException(ae);
            }

            if (!pathExists) {
                // Nulls become empty strings for the comparison and the message. A null source
                // with an empty target therefore counts as kept here and draws only the warning,
                // though the comparison above treated it as changed.
                String testSource = null == sourceValue ? "" : sourceValue;
                String testTarget = null == targetValue ? "" : targetValue;
                Log logger = importOperation.getLogger();
                // Keeping the current value that no longer exists is a warning (1); a new value
                // that does not exist is an error (2).
                if(testSource.equals(testTarget)){
                   String warnMsg = CILogicalObjectResources.getResource("CIDEFIL.CurrentLibnameNotValid.fmt.txt", new String[]{testTarget});
                   response.setMessage(warnMsg);
                   response.setReturnCode(1);
                   logger.warn(warnMsg);
                }else{
                   String errMsg = CILogicalObjectResources.getResource("CIDEFIL.NewLibnameNotValid.fmt.txt", new String[]{testTarget});
                   response.setMessage(errMsg);
                   response.setReturnCode(2);
                   logger.error(errMsg);
                }
            }
        }
    }

    public String getLocalizedTypeName()
    {
        return CILogicalObjectResources.getResource(SUBPANEL_EXPORTPATHLIB_TYPENAME);
    }
}
