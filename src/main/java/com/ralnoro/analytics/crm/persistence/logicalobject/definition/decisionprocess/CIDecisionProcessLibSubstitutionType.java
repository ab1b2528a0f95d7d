/*
 * Validates, during import, the substitution of decision process library names under the
 * substitution type "CIDecisionProcess". It never reports a substitution as required. validate
 * records a source-to-target change through LOHelper and then checks that the target library
 * exists on the import's server. When the library is missing, it sets the response message
 * together with return code 1 (warning) if the name was left unchanged, or 2 (error) if a new name
 * was given, and logs the same text. The localized type name and the panel class name are supplied
 * for the substitution UI.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.decisionprocess;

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
import com.ralnoro.services.information.ServerInterface;

import java.rmi.RemoteException;

public class CIDecisionProcessLibSubstitutionType implements SubstitutionTypeInterface, CILogicalObjectResources.ResourceConstInterface
{

    private static final String TYPE_NAME = "CIDecisionProcess";

    public CIDecisionProcessLibSubstitutionType() {}

    public String getSubstitutionTypeName()
    {
        return TYPE_NAME;
    }

    /**
     * Always false, so this substitution is never forced on the user.
     */
    public boolean isSubstitutionRequired(SubstitutionInterface substitution)
    {
        return false;
    }

    /**
     * A null substitution leaves the response untouched. The same holds when the target library
     * exists, since only a missing library sets a message and return code.
     */
    public void validate(ValidationResponse response, ImportOperationInterface importOperation, SubstitutionInterface substitution) throws MdException, RemoteException
    {
        if(substitution != null)
        {
            String sourceValue = substitution.getSourceValue();
            String targetValue = substitution.getTargetValue();
            // Null-safe inequality check. For example, source null and target "LIB" counts as a
            // change and is recorded, while two nulls or two equal strings record nothing.
            if(sourceValue == null ? targetValue != null : !sourceValue.equals(targetValue))
            {
              LOHelper.putDecisionProcessLibSubstitution(importOperation, substitution);
            }
            // Validate that the target library exists on the server.
            ServerInterface server = null;
            boolean libExists = false;
            try {
                server = importOperation.getServer();
                libExists  = LOHelper.libExists(server, targetValue);
            } catch (ApplicationException ae) {
                // Wraps the helper's ApplicationException in MdException, which is one of the
                // exception types this interface method declares.
                throw new MdException(ae);
            }

            if (!libExists) {

                String testSource  = sourceValue;
                String testTarget  = targetValue;
                // Nulls become "" so that equals cannot throw and the message receives an empty
                // string instead of null; for example, both values null compare equal and take the
                // warning branch.
                if(testSource  == null){
                    testSource  = "";
                }
                if(testTarget  == null){
                    testTarget  = "";
                }
                Log logger = importOperation.getLogger();
                boolean libnamesEqual = testSource.equals(testTarget);
                // Equal names mean the library already in use does not exist (warning, code 1);
                // different names mean the newly chosen library does not exist (error, code 2).
                if(libnamesEqual){
                   String warnMsg  = CILogicalObjectResources.getResource("CIDEFIL.CurrentLibnameNotValid.fmt.txt", new String[]{testTarget});
                   response.setMessage(warnMsg);
                   // warning
                   response.setReturnCode(1);
                   logger.warn(warnMsg);
                }else{
                   String errMsg  = CILogicalObjectResources.getResource("CIDEFIL.NewLibnameNotValid.fmt.txt", new String[]{testTarget});
                   response.setMessage(errMsg);
                   // error
                   response.setReturnCode(2);
                   logger.error(errMsg);
                }
            }
        }

    }

    public String getLocalizedTypeName()
    {
        return CILogicalObjectResources.getResource("CISUBPANEL.ProcessLibname.TypeName.txt");
    }

    public String getPanelName()
    {
        // Returns the panel's class name rather than an instance, so the caller creates the panel
        // itself.
        return CIDecisionProcessLibSubstitutionPanel.class.getName();
    }
}
