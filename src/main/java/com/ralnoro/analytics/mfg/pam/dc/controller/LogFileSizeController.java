/*
 * Lists command log disk usage for each top-level user directory and labels each entry with a user
 * name. Sizes come from CommandLogUtil and names from the directory-to-user map of the
 * userAttributesManager bean. The labelled list is placed in the model, and any failure becomes a
 * PAMException.
 */
package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.command.CommandLogUtil;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.util.user.UserAttributesManager;
import com.ralnoro.analytics.mfg.pam.dc.dto.UserCommandLogInfo;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class LogFileSizeController extends BaseNavigationController
{

    @Override
    protected String getViewTitleKey() 
    {
        return "logFileSizeUsageView.title.txt";
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request)  throws PAMException
    {
        try{
            // list the command log file sizes
            List<UserCommandLogInfo> logInfo = CommandLogUtil.getLogFileSizeForTopLevelDirectories();

           
            // The manager is fetched by bean name from the inherited application context on each
            // request.
            UserAttributesManager uam = (UserAttributesManager) applicationContext.getBean("userAttributesManager");
            Map<String,String> dirToUserMap = uam.getDirectoryNameToUserMappings();
            
            // fill in the user names
            for(Iterator<UserCommandLogInfo> it = logInfo.iterator(); it.hasNext();){
                UserCommandLogInfo ucli = it.next();
                String dir = ucli.getUserDirectory();
                String user = dirToUserMap.get(dir);
                // Directories missing from the mapping get the name from
                // DCUtil.getUnknownUserName() instead.
                if(user == null){
                    user = DCUtil.getUnknownUserName();
                }
                // Entries are updated in place, so the same list object is then handed to the
                // model.
                ucli.setUserName(user);
            }

            model.put("modattrUserLogInfo", logInfo);
        }
        catch(Exception e){
            throw new PAMException("Failed to initialize the model for " + this.getClass().getName(),e);
        }
    }
}
