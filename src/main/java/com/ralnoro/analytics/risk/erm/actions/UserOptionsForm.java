package com.ralnoro.analytics.risk.erm.actions;

import com.ralnoro.analytics.risk.erm.CreditRiskSession;
import com.ralnoro.analytics.risk.erm.SASSession;
import com.ralnoro.analytics.risk.erm.SecurityManager;
import com.ralnoro.analytics.risk.erm.UserOptionsManager;
import com.ralnoro.iom.SAS.IWorkspace;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class UserOptionsForm extends DispatchAction
{
	private static final long serialVersionUID = 1L;

	static Logger log = Logger.getLogger(DisplayOptionsAction.class);

	/** A page of the application outside its WEB-INF and META-INF folders: a path from the application's root with no . or .. step, then any query. */
	private static final Pattern APPLICATION_PAGE = Pattern.compile("/(?!(?i:WEB-INF|META-INF)(?:[/;?]|$))(?:[\\w-][\\w.-]*(?:/[\\w-][\\w.-]*)*/?)?(?:;[\\w.=-]*)?(?:\\?.*)?", Pattern.DOTALL);

	/**
	 * Whether the referring page is one to return to: a page of the application other than this form's own action.
	 */
	private static boolean isReturnPage( String refererURL, HttpServletRequest request )
	{
		return refererURL != null && APPLICATION_PAGE.matcher(refererURL).matches()
			&& !refererURL.split("[;?]", 2)[0].equals(request.getServletPath());
	}

	/** 
	 * Handles the form data submitted in the user options dialog.
	 * Cancel restores the previous options and returns to the referring screen.  Save applies the selected options and returns to the referring screen.
	 * A referring screen that is not a page of the application, or is this form itself, is replaced by the index page.
	 */
	public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response )
		throws Exception
	{
		log.debug("< execute()");
		
		ActionForward forward = null;
		if (request.getParameter("CANCEL_BUTTON") != null )
			forward = doCancel(mapping, request, response);
		else
			forward = doSave(mapping, request, response);
		
		log.debug("> execute()");
		return forward;
	}
	
	/**
	 * Cancels any changes made in the form by restoring the previous entity and directory mode.
	 */
	private ActionForward doCancel( ActionMapping mapping, HttpServletRequest request, HttpServletResponse response )
		throws Exception
	{
		log.debug("< doCancel()");
		
		CreditRiskSession crSession = CreditRiskSession.getFrom(request);
		
		String refererURL = request.getParameter("origReferer");
		ActionForward forward = isReturnPage(refererURL, request) ? new ActionForward(refererURL) : mapping.findForward("viewIndex");

		UserOptionsManager userOptsManager = crSession.getUserOptionsManager();
		userOptsManager.restoreOldEntityName();
		userOptsManager.restoreOldUserMode();
		userOptsManager.cleanup();
		
		log.debug("> doCancel()");
		return forward;
	}

	/** 
	 * Saves the user changes in the form.  The global session is updated to reflect the user changes and,
	 * if required, preferences stored in the db are also updated.
	 */
	private ActionForward doSave( ActionMapping mapping, HttpServletRequest request, HttpServletResponse response )
		throws Exception
	{
		log.debug("< doSave()");

		CreditRiskSession crSession = CreditRiskSession.getFrom(request);

		String refererURL = request.getParameter("origReferer");
		ActionForward forward = isReturnPage(refererURL, request) ? new ActionForward(refererURL) : mapping.findForward("viewIndex");
		
		SASSession sasSession = crSession.createIOMSession();
		try
		{
		IWorkspace workspace = sasSession.getWorkspace(true);
		workspace.FileService();
		
		String entityName = request.getParameter("entity");
		log.debug("entity request param is "+entityName);
		
		String userMode = request.getParameter("userMode");
		log.debug("directory request param is "+userMode);
		
		String numRows = request.getParameter("rowsPerPage");
		log.debug("numRows request param is "+numRows);
		
		String numCols = request.getParameter("colsPerPage");
		log.debug("numCols request param is "+numCols);
		
		String showRowNums = request.getParameter("showRowNums").toLowerCase();
		log.debug("showRowNums request param is "+showRowNums);
		
		boolean saveAsDefault = "yes".equalsIgnoreCase(request.getParameter("saveAsDefault"));
		log.debug("saveAsDefault request param is "+saveAsDefault);

		// The user changes the entity
		UserOptionsManager userOptsManager = crSession.getUserOptionsManager();
		userOptsManager.setEntitySelected(entityName);
		
		// Directory mode is only updated if the user is an analyst or admin
		SecurityManager securityManager = crSession.getSecurityManager();
		if ((securityManager.isUserInRole(SecurityManager.ROLE_ADMIN,securityManager.getLoggedInUser()) || securityManager.isUserInRole(SecurityManager.ROLE_ANALYST,securityManager.getLoggedInUser())) && (userMode != null))
			userOptsManager.setUserModeSelected(userMode);
		
		userOptsManager.setRowsPerPageSelected(numRows);
		userOptsManager.setColsPerPageSelected(numCols);
		userOptsManager.setShowRowNumsSelected(showRowNums);
		userOptsManager.setSaveAsDefaultSelected(saveAsDefault);
		
		// Update the settings
		// If applicable, update the db table with the new option selections
		setEntity(crSession, securityManager, userOptsManager);
		setUserNode(crSession, securityManager, userOptsManager);
		setRowPerPage(securityManager, userOptsManager);
		setColPerPage(securityManager, userOptsManager);
		setShowRowNumber(securityManager, userOptsManager);
		
		// Update the user environment
		userOptsManager.setupUserDisplayPreferences(securityManager.getLoggedInUserName());
		
		userOptsManager.cleanup();

		}
		finally
		{
			// Free the object server.
			crSession.releaseSasSession();
		}

		log.debug("> doSave()");
		
		return forward;
	}

	/**
	 * Sets the user entity.
	 */
	private void setEntity( CreditRiskSession crSession, SecurityManager securityManager, UserOptionsManager userOptsManager )
		throws Exception
	{
		if (userOptsManager.isEntitySelected())
		{
			log.debug("entity is selected");
			
			String entityName = userOptsManager.getEntitySelected();
			
			// Change the system name; this is set even if the selected entity is unchanged
			securityManager.setSystemGroupName(entityName);
			
			userOptsManager.backupOldEntityName();

			if (!userOptsManager.doesEntityEnvExist())
			{
				log.debug("entity env doesn't exist - creating");
				userOptsManager.createEntityEnv();
			}
	
			if (userOptsManager.getSaveAsDefaultSelected())
				userOptsManager.update("DEFAULT_SYSTEM_ID", entityName, securityManager.getLoggedInUserName());
		}
	}
	
	/**
	 * Sets whether the row numbers are displayed in the results or not.
	 */
	private void setShowRowNumber( SecurityManager securityManager, UserOptionsManager userOptsManager )
		throws Exception
	{
		if (userOptsManager.isShowRowNumsSelected())
		{
			log.debug("show row nums change is selected");
			
			if (userOptsManager.getSaveAsDefaultSelected())
			{
				String showRowNums = userOptsManager.getShowRowNumsSelected();
				userOptsManager.update("DISPLAY_ROW_NUMS", showRowNums, securityManager.getLoggedInUserName());
			}
		}
	}
	
	/**
	 * Sets the maximum number of columns per page for the displayed results.
	 */
	private void setColPerPage( SecurityManager securityManager, UserOptionsManager userOptsManager )
		throws Exception
	{
		if (userOptsManager.isColsPerPageSelected())
		{
			log.debug("cols per page change is selected");
			
			if (userOptsManager.getSaveAsDefaultSelected())
			{
				String colsPerPage = userOptsManager.getColsPerPageSelected(); 
				userOptsManager.update("COLS_PER_PAGE", colsPerPage, securityManager.getLoggedInUserName());
			}
		}		
	}
	
	/**
	 * Sets the maximum number of rows per page for the displayed results.
	 */
	private void setRowPerPage( SecurityManager securityManager, UserOptionsManager userOptsManager )
		throws Exception
	{
		if (userOptsManager.isRowsPerPageSelected())
		{
			log.debug("rows per page change is selected");
			
			if (userOptsManager.getSaveAsDefaultSelected())
			{
				String rowsPerPage = userOptsManager.getRowsPerPageSelected();
				userOptsManager.update("ROWS_PER_PAGE", rowsPerPage, securityManager.getLoggedInUserName());
			}
		}
	}
	
	/**
	 * Sets the directory to use for various processing.
	 */
	private void setUserNode( CreditRiskSession crSession, SecurityManager securityManager, UserOptionsManager userOptsManager )
		throws Exception
	{
		if (userOptsManager.isUserModeSelected())
		{
			log.debug("directory mode change is selected");
			
			String userModeSelectedStr = userOptsManager.getUserModeSelected().trim().toLowerCase();

			if (userModeSelectedStr.equals("playpen"))
			{
				log.debug("user directory selected");
				
				log.debug("saving new directory mode");
				if (userOptsManager.getSaveAsDefaultSelected())
					userOptsManager.update("DEFAULT_USER_MODE", "playpen", securityManager.getLoggedInUserName());

				if (!userOptsManager.doesUserEnvExist())
				{
					log.debug("user env doesn't exist - creating");
					userOptsManager.createUserEnv();
				}
				crSession.setMasterMode(false);
			}
			else if (userModeSelectedStr.equals("master"))
			{
				log.debug("master directory selected");
				if (userOptsManager.getSaveAsDefaultSelected())
					userOptsManager.update("DEFAULT_USER_MODE", "master", securityManager.getLoggedInUserName());

				crSession.setMasterMode(true);
			}
			
			userOptsManager.backupOldUserMode();
		}
	}
}
