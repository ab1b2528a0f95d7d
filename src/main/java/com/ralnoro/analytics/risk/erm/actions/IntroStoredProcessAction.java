/*
 * Runs the intro step of the stored process analysis wizard. doMe sends the user to the status
 * page while a stored process is running. Otherwise it resets the message structure, records the
 * selected tab and menu, and stores a freshly built task tree under STPTree. doNext turns the
 * chosen component into a component code and two metadata folder paths. These are the selected
 * task group and the folder of the same name under the common analysis wizard location. It puts
 * them in the session and on the request before WizardAction picks the next forward.
 */
package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.analytics.risk.erm.ConfigurationResolver;
import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.MessageStruct;
import com.ralnoro.analytics.risk.erm.SessionKeys;
import com.ralnoro.analytics.risk.erm.SpringContextHolder;
import com.ralnoro.analytics.risk.erm.StoredProcessRunList;
import com.ralnoro.analytics.risk.erm.WizardAction;
import com.ralnoro.analytics.risk.erm.models.MetadataItem;
import com.ralnoro.analytics.risk.erm.models.analysis.DefaultAnalysisWizardHelper;
import com.ralnoro.analytics.risk.erm.models.tree.Tree;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class IntroStoredProcessAction extends WizardAction implements SessionKeys{
	static Logger log = Logger.getLogger(IntroStoredProcessAction.class);
	
	/**
	 * Prefixing the key with the fully qualified class name keeps it apart from keys set by other
	 * classes.
	 */
	public static final String TOP_LEVEL_FOLDERS_MAP_KEY = 
	  IntroStoredProcessAction.class.getName() + ".TOP_LEVEL_FOLDERS_MAP_KEY";
	
	private static final String COMMON_ANALYSIS_WIZARD_LOC = "SBIP://METASERVER/System/Applications/"+
										Config.get("app.folder.name") +"/"+
										Config.get("server.swc.name")+ "/Analysis Wizard";
	
	
	
	protected ActionForward doMe(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception 
	{
		ActionForward forward = mapping.findForward("intro_stored_process");
		// While a stored process is running, this returns the status forward without touching any
		// session value.
		if (StoredProcessRunList.isExecuting(request)) {
			forward = mapping.findForward("storedProcStatus");
			return forward;
		}

		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		
		// A new MessageStruct on each intro visit discards messages left over from an earlier run.
		crSession.put("messageStructure", new MessageStruct());		

		String selectedTab = request.getParameter("selected_tab");
		// The tab and menu are only overwritten when the parameter is present, so earlier choices
		// carry over otherwise.
		if ( selectedTab != null ){
			log.debug("selectedTab = " + selectedTab);
			crSession.put("selectedTab", selectedTab);
		}
		String selectedMenu = request.getParameter("selected_menu");
		if ( selectedMenu != null ){
			log.debug("selectedMenu = " + selectedMenu);
			crSession.put("selectedMenu", selectedMenu);
		}	
		
		ConfigurationResolver resolver =
		  (ConfigurationResolver)(SpringContextHolder.getBean("configurationResolver"));
		DefaultAnalysisWizardHelper helper = new DefaultAnalysisWizardHelper();
		helper.setConfigurationResolver(resolver);
		// The task tree is rebuilt from the configuration resolver on each visit.
		Tree<MetadataItem> tree = helper.getAllTasks(crSession);
		crSession.put("STPTree", tree);
		
		return forward;
	}

	
	protected ActionForward doNext(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String folderNames[] = null;
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		// component_select holds the name of another parameter, and that parameter's value is the
		// task group path.
		String component = request.getParameter("component_select");
		String taskGroup = request.getParameter(component);
		// Keeps the text after the last slash, so "/Tasks/Risk" gives "Risk"; with no slash,
		// lastIndexOf gives -1 and the whole value is kept.
		String taskGroupName = taskGroup.substring(taskGroup.lastIndexOf("/") + 1);
		ConfigurationResolver resolver =
		  (ConfigurationResolver)(SpringContextHolder.getBean("configurationResolver"));
		String component_cd = resolver.getComponentCode(crSession, component);
		crSession.put("componentCode", component_cd);

		folderNames = new String[2];
		// With taskGroup "/Tasks/Risk", the entries become "/Tasks/Risk(Folder)" and
		// COMMON_ANALYSIS_WIZARD_LOC + "/Risk(Folder)".
		taskGroup += "(Folder)";
		folderNames[0] = taskGroup;
		//common guide folder always added for every task group
		folderNames[1] = COMMON_ANALYSIS_WIZARD_LOC + "/" + taskGroupName + "(Folder)";
		log.debug("metadata folders "+Arrays.toString(folderNames)+ " passed on request");
		crSession.put("storedprocess.search.location", folderNames);
		// The request gets its own two-element array with the same paths, separate from the array
		// stored in the session.
		request.setAttribute("storedprocess.search.location", new String[]{taskGroup, folderNames[1]});

		ActionForward forward = null;

		// The search locations are stored before this call so the next wizard step can read them.
		forward = super.doNext(mapping, form, request, response);

		return forward;
	}

	
	/**
	 * Nothing is freed here; the call is only logged.
	 */
	protected void release(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		if ( log.isDebugEnabled() ){
			log.debug("release called: " + this.getClass().getName());
		}
	}

}
