/*
 * Static helpers for campaign data objects: checking that required user-defined fields on custom
 * detail pages have values, moving flat optimization scores into per-cell scores, and adding or
 * removing campaign messages. The validation and migration methods take a ProblemReport and return
 * the report after each addProblem call, so callers must keep the returned value. The message
 * methods change the campaign's message list in place, and adding a message can also fire a
 * campaign event when a session id is given.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignMessageDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValues;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CampaignDOCoreHelper {
	private static final Logger _log = Logger.getLogger(CampaignDOCoreHelper.class);
	
	/**
	 * Upper bound on stored campaign messages; once it is passed, the oldest message at index 0 is
	 * dropped.
	 */
	private static final int MAX_MESSAGE_SIZE = 100;
	
	/**
	 * This method iterates through all the custom details location defined for a campaign, and determine whether each required UDF on its detail location(s)
	 * is filled or not.
	 * @param campaignDO The CampaignDO.
	 * @param nodeID The node ID (not used when reporting problems).
	 * @param nodeName The node name (not used when reporting problems).
	 * @param problems The list of problems to be filled if there is any problem resulting from this method.
	 * @return The updated list of problems (eventually including new problems).
	 */
	public static ProblemReport validateRequiredUDFs(CampaignDO campaignDO, String nodeID, String nodeName, ProblemReport problems){
		// A campaign with no definition, or with the old format, returns problems unchanged.
		CampaignDefinitionDO definitionDO= campaignDO.getDefinition();
		//We only validate if the format is new one.
		if ((definitionDO!=null)&&(definitionDO.isNewFormat())){
			List customDetailPageDOs=definitionDO.getCustomDetailPages();
			problems= validateRequiredUDFsForCustomDetailPages(customDetailPageDOs,nodeID, nodeName,problems);
		}
		return problems;
	}
	
	private static ProblemReport validateRequiredUDFsForCustomDetailPages(List customDetailPageDOs, String nodeID, String nodeName, ProblemReport problems){
		// A null or empty page list leaves problems unchanged.
		if ((customDetailPageDOs!=null) && (customDetailPageDOs.size()>0)){
			for (int i=0;i<customDetailPageDOs.size(); i++){
				CustomDetailPageDO udfDO=(CustomDetailPageDO)customDetailPageDOs.get(i);
				PromptValues pvi= udfDO.getValues();
				if (pvi!=null){
					// Each returned entry is a field name. For example, two empty required fields
					// on one page give two problems, each with args of the field name and then
					// that page's label.
					List list=PromptLoaderHelper.getRequiredFieldsWithNullValue(pvi);
					if ((list!=null) && (list.size()>0)){ //If problems, then we update the problemreport.
						for (Iterator iter = list.iterator(); iter.hasNext();) {
							String[] args = new String[2];
							args[0] = (String)iter.next();
							args[1] = udfDO.getPageLabel();
							problems = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.NULL_REQUIRED_UDF_PAGE, null, null, args), problems);
						}						
					} 
				}
			}
		}
		return problems;
	}
	
	/**
	 * Moves the communication's flat score list into the cell score map under every input node id,
	 * flags the flow as modified and reports MIGRATED_OPT_SCORES with the communication name. It
	 * does nothing when there are no old scores.
	 */
	public static ProblemReport migrateOptimizationScores(CommunicationDO cdo, CIFlow ciFlow, ProblemReport problemReport)
			throws ApplicationException {
		OptimizeDO optDO = cdo.getOptimizeData();

		List oldScoreList = optDO.getScores();
		if (oldScoreList != null) {
			ciFlow.setFlowModified(true);
			Serializable[] args = { cdo.getName() };

			MAProblem maProblem = new MAProblem("userException", ErrorCode.MIGRATED_OPT_SCORES, null, null,
					args);
			problemReport = ProblemReport.addProblem(maProblem, problemReport);

			List cellList = cdo.getInputNodes();
			Map cellScoresMap = optDO.getCellScores();

			for (Iterator iterator = cellList.iterator(); iterator.hasNext();) {
				String cellId = (String) iterator.next();
				// Every cell is mapped to the same list instance, so a change to one cell's scores
				// shows up in all of them.
				cellScoresMap.put(cellId, oldScoreList);
			}

			// Clearing the old scores makes a second call find nothing to migrate.
			optDO.setScores(null);
		}

		return problemReport;
	}
	
	/**
	 * Returns null without adding anything when cdo is null, though debug logging still happens.
	 * The message list is cast to ArrayList, so it must be one.
	 */
	public static CampaignMessageDO newCampaignMessage(SID sid,CampaignDO cdo, String messageTitle,String user, ProblemReport pr){
		if (_log.isDebugEnabled()){
			_log.debug("Adding campaign message: "+messageTitle);
			if ((pr!=null) && (pr.hasProblems())){
				_log.debug(pr.getProblemsText());
			}
		}
		if (cdo==null) return null;
		CampaignMessageDO cmdo= new CampaignMessageDO(messageTitle, user);
		ArrayList<CampaignMessageDO> messages=(ArrayList<CampaignMessageDO>) cdo.getCampaignMessages();
		cmdo.setPr(pr);		
		messages.add(cmdo);
		// Keeps the list at the cap: with 100 messages, the add makes 101, so index 0 is removed
		// and 100 remain.
		if (messages.size()>MAX_MESSAGE_SIZE)
			messages.remove(0);
		if (sid!=null){
		      ProblemReportVO prVO=null;
		      if (pr!=null)
			     prVO=pr.toProblemReportVO(LocaleHolder.getLocale(), null);
		      // prVO stays null when no report was given; otherwise the report is converted with
		      // the current thread's locale before the event is fired with the campaign id.
		      WebAppContext.getTaskManagerBean().fireCampaignEvent(sid, 204, cdo.getId(), prVO);
		}
		return cmdo;
	}/* newCampaignMessage(SID, CampaignDO, String, String, ProblemReport) */
	
	/**
	 * Returns true only when at least one stored message has a key in messageKeys and was removed.
	 */
	public static boolean removeCampaignMessage(CampaignDO cdo, List<String> messageKeys){
		if (_log.isDebugEnabled()){
			_log.debug("Removing campaign messages: "+messageKeys);
		}
		if ((cdo==null)||(messageKeys==null)||(messageKeys.size()<0))
			return false;
		ArrayList<CampaignMessageDO> messages=(ArrayList<CampaignMessageDO>) cdo.getCampaignMessages();
		if ((messages==null)||(messages.size()<1)) return false;
		// Matches are collected first and removed afterwards, because removing from the list
		// inside the for-each loop would throw a ConcurrentModificationException.
		ArrayList<CampaignMessageDO> toBeDeleteds=new ArrayList<CampaignMessageDO>();
		for(CampaignMessageDO cmdo:messages){
			if (messageKeys.contains(cmdo.getKey())){
				toBeDeleteds.add(cmdo);
			}
		}
		if (toBeDeleteds.size()>0){
			messages.removeAll(toBeDeleteds);
			return true;
		}
	   return false;
	}/* removeCampaignMessage(CampaignDO, List<String>) */
}
