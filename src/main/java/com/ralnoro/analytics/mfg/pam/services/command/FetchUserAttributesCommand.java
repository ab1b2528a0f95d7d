/*
 * Loads PAM user attribute records through a DAO looked up in the Spring application context:
 * either the one record keyed by the set user name, or every record when that name is empty.
 * Callers set the name, run the command, then read the list or the directory name taken from its
 * first entry.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.riskhp.mid.utils.AppSpringContext;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.PamUserAttributeDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.PamUserAttribute;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationContext;

public class FetchUserAttributesCommand extends CommandBase {
    private PamUserAttributeDAO pamUserAttributeDAO;
    private List<PamUserAttribute> pamUserAttributesList;
    private String userName;

    /**
     * The default empty user name means a run without setUserName fetches all records.
     */
    public FetchUserAttributesCommand() {
        ApplicationContext appContext = AppSpringContext.getApplicationContext();
        this.pamUserAttributeDAO = (PamUserAttributeDAO)appContext.getBean("pamUserAttributeDAO");
        pamUserAttributesList = new ArrayList<PamUserAttribute>();
        this.userName = "";
    }
    
    public void setPamUserAttributeDAO(PamUserAttributeDAO pamUserAttributeDAO) 
    {
    this.pamUserAttributeDAO = pamUserAttributeDAO;
    }

    public List<PamUserAttribute> getPamUserAttributesList() {
        return pamUserAttributesList;
    }    
    
    @Override
     public String getUserDirectoryName(){
       // Only the first entry is used, so after a fetch of all users the name comes from whichever
       // record findAll returned first; an empty list gives the empty string.
       if (pamUserAttributesList!=null && pamUserAttributesList.size() > 0)
        {
            return getPamUserAttributesList().get(0).getDirectoryName();
        }
        return "";
    } 
    
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    protected void runCommand() throws PAMException {
      try {
            // Clearing first keeps records from an earlier run out of a single-user lookup.
            pamUserAttributesList.clear();
            if (userName.length() > 0) {
                pamUserAttributesList.add(pamUserAttributeDAO.findById(userName));
            } else {
                // This replaces the list object rather than filling it, so a list reference
                // obtained earlier from getPamUserAttributesList does not see these results.
                pamUserAttributesList = this.pamUserAttributeDAO.findAll();
            }
        } 
        catch(Exception e) {
            throw new PAMException("Failed to retrieve User Attributes", e);
        }
    }
}
