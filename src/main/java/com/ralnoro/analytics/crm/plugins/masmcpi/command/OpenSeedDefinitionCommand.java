/*
 * Loads the master seed template for an information map URL, or builds a default one when no URL
 * is known or the load fails. With no argument, the URL comes from the first information map
 * referenced by the business contexts the session can list, sorted by string form, and that sorted
 * list is kept. With a String argument, that URL is used and the definition is marked not new.
 * Callers read getTemplate and getInfoMapDOList after executeProgress has run.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class OpenSeedDefinitionCommand extends ProgressCommand 
{
    /**
     * Null until executeProgress runs; after a normal run it holds the loaded or default template.
     */
    private MasterSeedTemplateDO _template = null;
    /**
     * Filled only when executeProgress receives a null argument, and otherwise stays null.
     */
    List _infoMapDOList = null;
    /**
     * Cleared only when a URL is passed in.
     */
    boolean _isNew = true;
    
    public OpenSeedDefinitionCommand()
    {
    }
    
    @Override
    protected void executeProgress(Object args) throws Exception 
    {
        String informationMapUrl = null;
        // The first sorted information map supplies the URL. With no maps the URL is empty, which
        // skips the load and leads to a default template.
        if( args == null ) {
        	_infoMapDOList = getInfoMapDOs();
        	if( _infoMapDOList.size() > 0 ) {
        		MAInformationMapUrlDO imapDO = (MAInformationMapUrlDO) _infoMapDOList.get(0);
        		informationMapUrl = imapDO.getUrl();
        	}
        	else {
        		informationMapUrl = "";
        	}
        }
        else {
        	// A non-null argument must be a String URL, or this cast fails.
        	informationMapUrl = (String) args;
        	_isNew = false;
        }
        
         try {
        	// A null or empty URL skips the load entirely.
        	if( (informationMapUrl == null) || informationMapUrl.equals("") ) {
        		//do nothing
        	}
        	else {
        		_template = MASession.getExportManager().loadMasterSeedTemplate(MASession.getSID(), informationMapUrl);
        	}
        }
        catch(ApplicationException e) {
        	// A missing template is only logged; the finally block supplies a default.
        	ConsoleLog.logWarn("Seed definition not found for "+informationMapUrl );
        }
        finally {
        	// Because this runs in finally, a default is also built when another exception was
        	// thrown. That exception still propagates unless building the default throws too.
        	if (_template == null) {
        		_template = createDefaultTemplate(informationMapUrl);		
        	}
        }
    }
 
    protected boolean showProgressBar() 
    {
    	return true;
    }
    
    @Override
    public String getProgressMessage()
    {
  		return SMCResources.getString("Seeds.MasterTemplate.loading.txt");
  	}

    public MasterSeedTemplateDO getTemplate() {
        return _template;
    }
    
    public List getInfoMapDOList() {
		return _infoMapDOList;
	}

	//builds an empty seed template for the given information map
    private MasterSeedTemplateDO createDefaultTemplate(String url)  throws Exception{
        // Assigns _template as well as returning it. Creator and modifier are the session user,
        // both dates are the current time, and the field and business context lists start empty.
        ConsoleLog.logWarn("Creating default seed definition.");         
        _template = MASession.getExportManager().createMasterTemplateDefinition(MASession.getSID());
        _template.setCreatedBy(MASession.getUserName());
        _template.setInfoMapURL(url); 
        _template.setDateCreated(new Date());
        _template.setDateModified(new Date());
        _template.setModifiedUser(MASession.getUserName());
        _template.setFieldList(new ArrayList<>());
        _template.setBusinessContexts(new ArrayList<>());
        return _template;
    }
    
	private List getInfoMapDOs() throws Exception {
		// A set merges info map DOs that are equal under their equals method, so contexts sharing
		// a map can yield a single entry.
		Set imapsUrls = new HashSet();
		List contexts = MASession.getBusinessContext().getAllConcise(MASession.getSID());
		Iterator it = contexts.iterator();
		while (it.hasNext() ) {
			BusinessContextConciseInfoDO context = (BusinessContextConciseInfoDO) it.next();
			String url = context.getInformationMapUrl();
			// Contexts without an information map URL are skipped; each remaining one costs one
			// lookup call.
			if( BusinessContextDO.nullOrEmpty(url) == false ) {
				MAInformationMapUrlDO imapDO = MASession.getDataPattternManager().getInfoForInformationMapUrl(MASession.getSID(), url);
				imapsUrls.add(imapDO);
			}
		}
		if( imapsUrls.size() == 0) {
			ConsoleLog.logWarn("No information maps available for user. These are obtained from the business contexts the user can view.");
		}
		// Copied into a list so it can be sorted, which gives getInfoMapDOList and the default URL
		// choice a fixed order.
		List retVal = new ArrayList(imapsUrls);
		Collections.sort(retVal, new IMapComparator());
		return retVal;
	}
	
    @SuppressWarnings("unchecked")
    private class IMapComparator implements Comparator
    {
        @Override
        public int compare(Object o1, Object o2)
        {
        	MAInformationMapUrlDO b1 = (MAInformationMapUrlDO)o1;
        	MAInformationMapUrlDO b2 = (MAInformationMapUrlDO)o2;
            // Concatenating with an empty string turns a null toString result into the text "null"
            // instead of passing null to compareStrings.
            String s1 = "" + b1.toString();
            String s2 = "" + b2.toString();
            return BaseDO.compareStrings(s1,s2);
        }
    }	
}
