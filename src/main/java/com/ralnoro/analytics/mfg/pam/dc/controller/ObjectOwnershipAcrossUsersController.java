/*
 * Collects metadata objects into a map keyed by type string, using
 * GetAllExistingMetadataObjectsByTypeAndUserCommand, and exposes that map to the view as
 * modattrObjects. The command must run through execute() before getObjectsByType() is read. Any
 * failure is rethrown as a PAMException.
 */
package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dc.command.GetAllExistingMetadataObjectsByTypeAndUserCommand;
import com.ralnoro.analytics.mfg.pam.model.dto.MetadataObjectDescriptor;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ObjectOwnershipAcrossUsersController extends BaseNavigationController
{

    @Override
    protected String getViewTitleKey() 
    {
        return "objectOwnershipAcrossUsersView.title.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws PAMException
    {
        try{

            GetAllExistingMetadataObjectsByTypeAndUserCommand cmd = new GetAllExistingMetadataObjectsByTypeAndUserCommand();
            cmd.execute();
            // The map is handed to the model as returned, with no filtering or sorting here.
            Map<String,List<MetadataObjectDescriptor>> objectsByType = cmd.getObjectsByType();

            model.put("modattrObjects",objectsByType);
        }
        catch(Exception e){
            throw new PAMException("Failed to initialize the model for " + this.getClass().getName(),e);
        }
    }
}
