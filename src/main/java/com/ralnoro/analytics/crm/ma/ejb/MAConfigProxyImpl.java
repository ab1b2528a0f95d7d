/*
 * Serves configuration data to a client session: most methods take the caller's SID, delegate to
 * the MAConfigBean obtained from WebAppContext, convert the returned DO objects to VO objects, and
 * pass any Throwable to handleException from the base class, falling back to an empty list or null
 * if that call returns. Locale-dependent output (time zone names, folder models, problem-report
 * messages, function trees) uses the locale held by LocaleHolder for the current request. The
 * function hierarchy is built in four ordered steps over one XML Document made from a resource
 * bundle: read the argument-type map, build the function list from the format entries, group the
 * functions under categories, then sort categories and their children by label.
 */
package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.analytics.crm.client.SubstMarkerDO;
import com.ralnoro.analytics.crm.client.SubstMarkerVO;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.client.SubstVariableVO;
import com.ralnoro.analytics.crm.client.SubstitutableStringDO;
import com.ralnoro.analytics.crm.client.SubstitutableStringVO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageVO;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailVO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.ColumnConciseDO;
import com.ralnoro.analytics.crm.ma.client.ColumnConciseVO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseVO;
import com.ralnoro.analytics.crm.ma.client.MAConfigProxy;
import com.ralnoro.analytics.crm.ma.client.SharingDetailsVO;
import com.ralnoro.analytics.crm.ma.client.TimeZoneVO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyEventPayloadVO;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.analytics.crm.util.client.IANATimeZone;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.deployment.DeploymentEnvironmentVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.expression.FunctionCategoryVO;
import com.ralnoro.ci.services.common.expression.FunctionVO;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MAConfigProxyImpl extends BaseProxyImpl implements MAConfigProxy
{

    /**
     * Intended for use by the SubscribeAsyncDelegate for filtering async Content Infrastructure events for a particular session.
     * 
     * @return String filter based on the sessionID
     */
    public String getCIAsyncMessageFilter() throws CIException
    {
        StringBuilder buf = new StringBuilder();

        /****************************************************************************
         * The publisher has placed a MessageProperty element in the event of the key
         * "MASessionId" with a value of the sessionid of the logged-in user. This
         * filter checks to see if the session ID matches so that asynchronous 
         * messages can be sent to the proper user.
         ***************************************************************************/
        
        buf.append("MASessionId");
        buf.append(" = ");
        // The session id is wrapped in single quotes to form a property comparison; for a session
        // id of 123 the filter is MASessionId = '123'.
        buf.append("'").append(this.getMAUser().getSessionId().asString()).append("'");        
        return buf.toString();
    }
    
    
    public List getStoredProcessHierarchy() throws CIException
    {
        // Starts as an empty list so that, if handleException returns instead of throwing, the
        // caller receives an empty list rather than null.
        List result = new ArrayList();
        
        try
        {
            // The trie groups stored processes by folder path; getFolderModel then turns the
            // accumulated paths into a locale-specific folder model.
            PathTrie root = new PathTrie(null);
            
            SID sid = getSID();
            List processes = WebAppContext.getMAConfigBean().getStoredProcessList(sid);
            
            for (Iterator i=processes.iterator(); i.hasNext();)
            {
                StoredProcDetailDO process = (StoredProcDetailDO)i.next();
                                
                StoredProcDetailVO processConcise = process.toStoredProcDetailVO("");
                // A process with no folder is added under a null path rather than being skipped.
                String path = processConcise.folder==null?null:processConcise.folder.pathName;
                root.add(path, processConcise);
            }
            
            result = root.getFolderModel(LocaleHolder.getLocale());
        }
        catch(Throwable t)
        {
            handleException(t);
        }

        return result;
    }


    /*
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigProxy#getAvailableTimeZones()
     */
    public List<TimeZoneVO> getAvailableTimeZones()
        throws CIException
    {
        Locale locale = LocaleHolder.getLocale();
        long currentTime = System.currentTimeMillis();

        // Cloned so that the sort below reorders a private copy and leaves the shared static id
        // array in its declared order.
        String[] timeZoneIds = IANATimeZone.IANA_TIME_ZONE_IDS.clone();
        // Sorts a copy of IANA_TIME_ZONE_IDS by natural String order, so the returned list is
        // ordered by id.
        Arrays.sort(timeZoneIds);
        
        List<TimeZoneVO> timeZones = new ArrayList<TimeZoneVO>(timeZoneIds.length);
        for (String timeZoneId : timeZoneIds)
        {
            // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, and the id
            // stored below is taken from the resolved zone, so such an entry would report GMT.
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
            TimeZoneVO vo = new TimeZoneVO();
            vo.id = timeZone.getID();
            vo.displayName = timeZone.getDisplayName(locale);
            // Offset in milliseconds at the moment captured above, including any daylight saving
            // then in effect; a zone five hours behind UTC with no daylight saving gives
            // -18000000.
            vo.offset = timeZone.getOffset(currentTime);
            timeZones.add(vo);
        }

        return timeZones;
    }

    /**
     * Get the libraries associated with the current environment as seen by the current user
     * @return the list of available libraries
     */
    public List<LibraryConciseVO> getLibraries() throws CIException
    {
        // Empty fallback returned if handleException returns without throwing.
        List<LibraryConciseVO> rv = new ArrayList<LibraryConciseVO>();
        
        try
        {
            MAConfigBean cm = WebAppContext.getMAConfigBean();            
            List<LibraryConciseDO> libs = cm.getLibraries(this.getSID());
            
            for (LibraryConciseDO lib : libs)
            {
                rv.add(lib.toLibraryConciseVO()); 
            }            
        }
        catch(Throwable t)
        {
            handleException(t);
        }        
        
        return rv;
    }
    
    /**
     * Fetches the full library list again on each call and returns the first library whose name
     * equals libraryName exactly, case-sensitive, or null when none match, including when
     * libraryName is null.
     */
    public LibraryConciseVO getLibrary(String libraryName) throws CIException
    {        
        List<LibraryConciseVO> libs = getLibraries();
        
        for (LibraryConciseVO lib : libs)
        {
            if (lib.name.equals(libraryName))
                return lib;
        }
        
        return null;
    }
    
    public List<ColumnConciseVO> getTableColumns(String libName, String tableName) throws CIException
    {
    	// Empty fallback returned if handleException returns without throwing.
    	List<ColumnConciseVO> rv = new ArrayList<ColumnConciseVO>();
        
        try
        {
            MAConfigBean cm = WebAppContext.getMAConfigBean();            
            List<ColumnConciseDO> cols = cm.getTableColumns(this.getSID(), libName, tableName);
            
            for (ColumnConciseDO col : cols)
            {
                rv.add(col.toColumnConciseVO()); 
            }            
        }
        catch(Throwable t)
        {
            handleException(t);
        }        
        
        return rv;
    }

               
    /**
     * Fills in substitutedString and markers on the VO passed in and returns that same object; a
     * null argument is returned unchanged as null.
     */
    public SubstitutableStringVO setSubstitutedString( SubstitutableStringVO substitutableStringVO ) throws CIException 
    {
       if( substitutableStringVO != null ) 
       {
          SubstitutableStringDO substitutableStringDO = new SubstitutableStringDO( substitutableStringVO.rawValue );          
          // Keyed by variable name, so when two variables share a name only one survives, and
          // which one depends on the iteration order of the incoming set.
          Map<String,SubstVariableDO> substitutionVarsDO = new HashMap<String,SubstVariableDO>();
          Set<SubstVariableVO> substitutionVarsVOs = substitutableStringVO.substitutionVars;
          if( substitutionVarsVOs != null ) 
          {
             for( SubstVariableVO substVariableVO : substitutionVarsVOs ) 
             {
                if( substVariableVO != null ) 
                {
                   SubstVariableDO substVariableDO = new SubstVariableDO( substVariableVO.name, substVariableVO.value );
                   substVariableDO.setDescription( substVariableVO.description );
                   substitutionVarsDO.put( substVariableVO.name, substVariableDO );
                }
             }
             // Variables are set only when the VO supplied a set; with a null set the DO
             // substitutes using whatever variables it starts with.
             substitutableStringDO.setSubstitutionVars( substitutionVarsDO );
          }
          // Must run before getSubstitutedString and getMarkers, which read the results of this
          // substitution.
          substitutableStringDO.createSubstitutedString();
          substitutableStringVO.substitutedString = substitutableStringDO.getSubstitutedString();
          Set<SubstMarkerDO> markers = substitutableStringDO.getMarkers();          
          if( markers != null ) 
          {
             // A new marker set replaces any markers the VO already held; when the DO reports null
             // markers, the VO's existing markers are left as they were.
             substitutableStringVO.markers = new HashSet<SubstMarkerVO>();
             for( SubstMarkerDO substMarkerDO : markers ) 
             {
                SubstMarkerVO substMarkerVO = new SubstMarkerVO();               
                // Start is inclusive and end exclusive, so a marker covering characters 4 to 6 of
                // the substituted string is stored as 4 and 7.
                substMarkerVO.startInclusive = substMarkerDO.getStart();
                substMarkerVO.endExclusive = substMarkerDO.getEnd();
                substitutableStringVO.markers.add( substMarkerVO );
             }
          } 
       }
       return substitutableStringVO;
    }
    
    
    public ProblemReportVO validatePrompts(String currentPromptLoaderId, List<CustomDetailPageVO> otherPages) 
    throws CIException
    {
        // Stays null when no problems are found, which is how callers can tell that validation
        // passed.
        ProblemReportVO result = null;
        
        try 
        {
            // get all of the prompts that are referenced in the current page           
            com.ralnoro.prompts.PromptValuesInterface prompts = null == currentPromptLoaderId ? null
                    : new com.ralnoro.ci.services.common.prompts.PromptLoaderDelegate(WebAppContext.getConfigurationService())
                            .getPromptLoader().getPromptValues(currentPromptLoaderId);
            // Runs even when currentPromptLoaderId is null, in which case a null prompt set is
            // passed to the validator.
            ProblemReport pr = PromptLoaderHelper.validatePromptValues(prompts);
            
            // now check other sources referencing the same set of prompts
            if (pr == null && otherPages != null && otherPages.size() > 0) 
            {
                // Cross-page tag checks run only when the current page's own prompts passed and
                // there is at least one other page to compare against.
                pr = PromptLoaderHelper.validateTagsAmongPromptValues(prompts, otherPages);
            }
            
            if (pr == null) return result;
            
            // Return the ProblemReportVO                                  
            Locale locale = LocaleHolder.getLocale();
            ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
            // The report is rendered with the current locale and a localized warning heading from
            // the CM resource bundle.
            result = pr.toProblemReportVO(locale, helper.getResource("PromptBuilder.warningMsg.txt"));            
        } 
        catch (Throwable throwable)
        {
            handleException(throwable);
        }
        
        return result;
    }
    
    /**
     * Only the exact string maFlow selects the analytical expression function tree; any other
     * value, including null, selects the decision function tree.
     */
    public List<?> getFunctionHierarchy(String flowType) throws CIException {
    	List<Object> returnList = new ArrayList<Object>();
        try {
			if ("maFlow".equals(flowType)) {
		        //Get the Analytical expression editor functions
				java.util.ResourceBundle resources = ResourceBundle.getBundle("com.ralnoro.analytics.crm.cm.client.DefaultFunctionTree", LocaleHolder.getLocale());
		        Document doc = XMLUtil.resourcePropertiesToXML(resources);
		        Map<String, String> argumentTypes = getArgumentTypes(doc);
		        List<FunctionVO> fvoList = getListOfFunctions(doc, argumentTypes);
		        categoriseFunctions(doc, fvoList, returnList);
			} else {
		        //Get the decision function tree
				java.util.ResourceBundle resources = ResourceBundle.getBundle("com.ralnoro.analytics.crm.cm.client.DecisionFunctionTree", LocaleHolder.getLocale());
				Document doc = XMLUtil.resourcePropertiesToXML(resources);
	        	Map<String, String> argumentTypes = getArgumentTypes(doc);
	        	List<FunctionVO> fvoList = getListOfFunctions(doc, argumentTypes);
	        	categoriseFunctions(doc, fvoList, returnList);
			}
        } catch (Throwable throwable) {
        	this.handleException(throwable);        
        }
        // Sorting runs outside the try block, so whatever categories were added before a failure
        // are still sorted and returned.
        sortFunctions(returnList);
        return returnList;
    }
    
    /**
     * Maps each child element name of the first ArgumentType element to the text of that child's
     * first node; the resulting map is used to fill format arguments by key.
     */
    private Map<String, String> getArgumentTypes(Document doc){
    	Map<String, String> retVal = new HashMap<String, String>();
    	    	
    	NodeList argumentTypeNodeList = doc.getElementsByTagName("ArgumentType").item(0).getChildNodes();
    	for (int ati = 0; ati < argumentTypeNodeList.getLength(); ati++) {
    		Node argumentType = argumentTypeNodeList.item(ati);
    		retVal.put(argumentType.getNodeName(), argumentType.getFirstChild().getTextContent());
    	}

    	return retVal;
    }
    
    private List<FunctionVO> getListOfFunctions(Document doc, Map<String, String> argumentTypes){    	
    	// Each child of the first Format element describes one function, read from its
    	// Description, DisplayName, Category, fmt and arg children.
    	NodeList functionNodeList = doc.getElementsByTagName("Format").item(0).getChildNodes();
    	List<FunctionVO> fvoList = new ArrayList<FunctionVO>();

    	for (int fi = 0; fi < functionNodeList.getLength(); fi++) {
        	FunctionVO fnvo = new FunctionVO();
        	Node functionNode = functionNodeList.item(fi);
        	NodeList elementList = functionNode.getChildNodes();
        	String formatString = "";
        	// Stays null unless the function has an arg child, which decides below whether the
        	// format string is run through MessageFormat.
        	Object[] params = null;
        	for (int ei = 0; ei < elementList.getLength(); ei++) {
        		Node element = elementList.item(ei);
        		if (element.getNodeName().equals("Description")) {
        			fnvo.description = element.getTextContent();
        		}
        		else if (element.getNodeName().equals("DisplayName")) {
        			fnvo.label = element.getTextContent();
        		}
        		else if (element.getNodeName().equals("Category")) {
        			fnvo.categoryLabel = element.getTextContent();
        		}
        		else if (element.getNodeName().equals("fmt")) {
        			formatString = element.getTextContent();
        		}
        		else if (element.getNodeName().equals("arg")) {
        			// then process Arguments for inclusion within formatString
        			NodeList argList = element.getChildNodes();
        			// Sized by the number of arg children, and each value is stored at the index
        			// encoded in the child's name, so that index must be less than the child
        			// count; children whose names lack the prefix or are not all digits leave
        			// their slot null.
        			params = new Object[argList.getLength()];
        			for (int ai = 0; ai < argList.getLength(); ai++) {
        				Node argumentElement = argList.item(ai);
        				String numericText = argumentElement.getNodeName();
        				// if this string is from an XML document containing an invalid element, the name can start with a digit, so replace these with something we can verify
        				if (numericText.startsWith(XMLUtil.NUMERIC_PREFIX)) {
        					String ns = numericText.substring(XMLUtil.NUMERIC_PREFIX.length());
        					if (ns.matches("[0-9]*")) {
        						int i = Integer.parseInt(ns);
        						// The child's text is a key into the argument-type map; for a
        						// child named with NUMERIC_PREFIX followed by 1 whose text matches
        						// a map key, params[1] becomes that key's mapped value.
        						params[i] = argumentTypes.get(argList.item(ai).getTextContent());
        					}
        				}
        			}
        		}
        	}
        	// When the function had no fmt child, formatString is still the initial literal and
        	// insertText and selectionText are left unset.
        	if (formatString != "") {
        		if (params != null) {
        			// Fills the numbered placeholders from params; for a fmt of SUM({0}) and
        			// params[0] of Number the insert text is SUM(Number), and Number is also the
        			// text to select after insertion.
        			fnvo.insertText = MessageFormat.format(formatString, params);
        			// by convention, the first argument is the label to be replaced
        			fnvo.selectionText = (String) params[0];
        		}
        		else {
        			fnvo.insertText = formatString;
        			fnvo.selectionText = "";
        		}
        	}
        	// Every function node yields a FunctionVO, including ones that had no category or
        	// format.
        	fvoList.add(fnvo);
        }
		return fvoList;
    }
    
    /*
     * This method can be used with back-ends that return a list of functions with categories assigned to them.
     * 
     */
    private void categoriseFunctions(Document doc, List<FunctionVO> fvoList, List<Object> returnList){
        // Add FunctionCategoryVO objects retrieved from the XML into returnList
        // Once this is complete, assign the FunctionVO's to the appropriate FunctionCategoryVO's, 
        // and then add the FunctionVO's to the corresponding FunctionCategoryVO
    	NodeList categoryNodeList = doc.getElementsByTagName("FnCategory").item(0).getChildNodes();
    	// Each child of the first FnCategory element becomes one category, labelled with its text;
    	// functions are attached by exact label match, so a function whose categoryLabel matches
    	// no category is left out of the result.
    	for (int i = 0; i < categoryNodeList.getLength(); i++) {
    		Node categoryNode = categoryNodeList.item(i);
    		FunctionCategoryVO fcvo = new FunctionCategoryVO();
    		fcvo.label = categoryNode.getTextContent();
			List<FunctionVO> functions = new ArrayList<FunctionVO>();
    		for (FunctionVO function : fvoList) {
    			if (function.categoryLabel  != null && function.categoryLabel.equals(fcvo.label)) {
    				functions.add(function);
    			}
    		}
    		fcvo.children = functions;
    		returnList.add(fcvo);
    	}
    }

    /**
     * This method sorts a list of functions based on their label. If the list contains a FunctionCategoryVO, a sort is also done on its children
     */
    private void sortFunctions(List<?> functions){

    	// Collections.sort is stable, so labels that differ only in letter case keep their
    	// relative order; the recursion then sorts each category's children the same way.
    	Collections.sort(functions, new FunctionLabelComparator());
    	
    	for(Object obj: functions){
    		if (obj instanceof FunctionCategoryVO) {
    			sortFunctions(((FunctionCategoryVO) obj).children);
    		}
    	}
    }
    
    /**
     * Compares FunctionVO and FunctionCategoryVO entries by label, ignoring case; any object that
     * is not a FunctionVO is cast to FunctionCategoryVO.
     */
    private static class FunctionLabelComparator implements Comparator<Object> {

		public int compare(Object o1, Object o2) {
			String l1 = getLabel(o1);
			String l2 = getLabel(o2);
			return l1.compareToIgnoreCase(l2);
		}
		
    	private String getLabel(Object o){
    		return o instanceof FunctionVO? ((FunctionVO) o).label: ((FunctionCategoryVO)o).label;
    	}
    	
    }

    /*
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigProxy#getSharingDetailsForDefinition(java.lang.String, java.lang.String)
     */
    public SharingDetailsVO getSharingDetailsForDefinition(String defId, String objectType) throws CIException
    {
    	try 
    	{            
            MAConfigBean config = WebAppContext.getMAConfigBean();            
            // The bean's result is returned as is; null comes back only if handleException returns
            // after a failure.
            return config.getSharingDetailsForDefinition(getSID(), defId, objectType);
        } 
        catch (Throwable throwable)
        {
            handleException(throwable);
        }
    	return null;
    }
    
    /*
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigProxy#getSharableDefinitions(java.lang.String[], com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO)
     */
    public List<BaseVO> getSharableDefinitions(String[] defTypes, BusinessContextConciseVO bc) throws CIException
    {
    	try 
    	{            
            MAConfigBean config = WebAppContext.getMAConfigBean();            
            // Forward slashes in the business context's root data folder path are turned into
            // backslashes before the lookup, so /a/b is passed as \a\b.
            return config.getSharableDefinitions(getSID(), defTypes, bc.getRootDataFolderPath().replace("/","\\"), bc.getName());
        } 
        catch (Throwable throwable)
        {
            handleException(throwable);
        }
    	return null;
    }
    
    /*
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigProxy#shareDefinitions(java.util.List, com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO, java.lang.String)
     */    
    public ProblemReportVO shareDefinitions(List<SharableDefinitionVO> defList, BusinessContextConciseVO bc, String destFolderUrl) throws CIException
    {
    	try 
    	{            
            MAConfigBean config = WebAppContext.getMAConfigBean();
            // The destination URL is wrapped in a FolderDO so the bean receives a folder object
            // rather than a string.
            FolderDO folderDO = new FolderDO(destFolderUrl);
            ProblemReport pr = config.shareDefinitions(getSID(), defList, bc.getName(), folderDO);
            
            // Return the ProblemReportVO                                  
            Locale locale = LocaleHolder.getLocale();
            ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
            // The report is converted to a VO without checking hasProblems first, in contrast to
            // setObjectsHidden.
            return pr.toProblemReportVO(LocaleHolder.getLocale(), helper.getResource("definition.shareWarnings.txt"));            
        } 
        catch (Throwable throwable)
        {
            handleException(throwable);
        }
    	return null;    	
    }

    /**
     * Set the caller-specified objects hidden to be true or false.  
     * @param objects the objects to process
     * @param hidden Whether to hide or show the objects
     * @return null on complete success, otherwise, a ProblemReportVO containing the exception and a message to tell
     * the user that some objects were possibly shown/hidden.
     */
    public ProblemReportVO setObjectsHidden(List<LockableVO> objects, boolean hidden) throws CIException
    {
        try 
        {            
            MAConfigBean config = WebAppContext.getMAConfigBean();
            ProblemReport pr = config.setObjectsHidden(getSID(), objects, hidden);
            
            // Return the ProblemReportVO 
            ProblemReportVO problemReportVO = null;
            
            // A localized report is built only when problems were recorded, so a fully successful
            // call returns null.
            if (ProblemReport.hasProblems(pr))
            {
                Locale locale = LocaleHolder.getLocale();
                ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                problemReportVO = pr.toProblemReportVO(LocaleHolder.getLocale(), helper.getResource("hiddenError.txt"));                
            }
            
            return problemReportVO;
        } 
        catch (Throwable throwable)
        {
            handleException(throwable);
        }
        return null;     
    }


    /*
     * @see com.ralnoro.analytics.crm.ma.client.MAConfigProxy#getLocalDeploymentEnvironments()
     */
    public List<DeploymentEnvironmentVO> getLocalDeploymentEnvironments() throws CIException
    {
    	try
    	{
    		SID sid = this.getSID();
            MAConfigBean config = WebAppContext.getMAConfigBean();
            // Returned directly from the bean; null is returned only if handleException returns
            // after a failure.
            return config.getLocalDeploymentEnvironments(sid);        
        }
        catch (Throwable throwable)
        {
            handleException(throwable);
        }
        return null;    	
    }

	public AsyncProxyEventPayloadVO getAsyncPayload(String tokenId) throws CIException 
	{
		Log l = getLog(getSID());
		// Looks up the payload for the token in the task manager bean; any exception passes
		// straight to the caller because this method has no try block.
		AsyncProxyEventPayloadVO payload = WebAppContext.getTaskManagerBean().getAsyncEventPayload(tokenId);
		// Debug output at level 9 is written only when that level is enabled, so the message
		// string is not built otherwise.
		if (l.isDebugEnabled(9))
			l.debug(9, "<R getAsyncPayload for " + tokenId, new Object[0]); 
		return payload;
	}
			
    /**
     * The default system behavior in the smart select dropdown in the campaign select node editor dialog is to show a list
     * of existing campaigns and automatically "look ahead/type ahead" by highlighting the first matching campaign as you type.
     * Setting the system property sas.ci.disableSelectNodeLookAhead will disable this "look ahead" behavior.
     * @return true if the system property sas.ci.disableSelectNodeLookAhead is set.
     * @throws CIException
     */
    public boolean isSelectNodeLookAheadDisabled() throws CIException {
        // Only the presence of the property key is checked, so setting it to any value, even
        // false, disables the look-ahead.
        boolean disableLookAhead = System.getProperties().containsKey("sas.ci.disableSelectNodeLookAhead");
        Log l = this.getLog(this.getSID());
        l.debug("isSelectNodeLookAheadDisabled = " + disableLookAhead + " -- for -Dsas.ci.disableSelectNodeLookAhead");
        return disableLookAhead;
    }
}
