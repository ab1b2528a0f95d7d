package com.ralnoro.analytics.risk.erm;

import com.ralnoro.analytics.risk.erm.prefs.PrefsUtil;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.services.user.ProfileInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.servlet.tbeans.form.html.CheckBox;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;

import org.apache.log4j.Logger;

/**
 * This class handles all the user options settings.
 */
public class UserOptionsManager {

	/** Holder for the Session object */
	private CreditRiskSession _crSession;

	/** Config keys for the stored process search locations */
	public static final String SP_SYSTEMUTIL_SEARCH_LOCATION_KEY = "storedprocess.systemutil.search.location";
	public static final String SP_UTIL_SEARCH_LOCATION_KEY = "storedprocess.util.search.location";
	public static final String USERPREFS_KEY = "user_prefs";

	// members variables
	public static final String WHERE_VAR = "CONFIG_NAME";
	public static final String WHERE_VAL_DEFAULT_SYSTEM_ID = "DEFAULT_SYSTEM_ID";
	public static final String WHERE_VAL_DEFAULT_USER_MODE = "DEFAULT_USER_MODE";
	public static final String WHERE_VAL_NUM_ROWS = "ROWS_PER_PAGE";
	public static final String WHERE_VAL_NUM_COLS = "COLS_PER_PAGE";
	public static final String WHERE_VAL_ROW_NUMS = "DISPLAY_ROW_NUMS";
	public static final String WHERE_VAL_SAVE_AS_DEFAULT = "SAVE_AS_DEFAULT";
	/**
	 * ANALYSIS_VAR and WHERE_VAR name the value and key columns of RD_ROOT.project_info, read by
	 * select_projectInfo and getConfiguration.
	 */
	public static final String ANALYSIS_VAR = "CONFIG_VALUE";
	public static final String PROJECTINFO_DATASET = "project_info";
	public static final String WHERE_VAL_CURRENCY = "REPORT_CCY";
	public static final String WHERE_VAL_CONFIGURATION = "CONFIG_SET";
	public static final String WHERE_VAL_LASTRUNDATE = "RUNDATE";
	public static final String WHERE_VAL_LASTUPDATEDATE = "PROCESSED_DTTM";
	public static final String PLAYPEN_LOC = "playpen";
	public static final String ENTITY_LOC = "master";
	public static final String DATAMART_LOC = "datamart";

	public static final String DEFAULT_ENTITY = "MAIN";
	/**
	 * Both defaults appear in the lists built by the get...ListBoxModel methods: 50 is the last
	 * row choice and 11 the last column choice.
	 */
	public static final String DEFAULT_ROWS_PER_PAGE = "50";
	public static final String DEFAULT_COLS_PER_PAGE = "11";

    /**
     * Same text as ENTITY_LOC and PLAYPEN_LOC.
     */
    public static final String DIRMODE_VAL_MASTER  = "master";
    public static final String DIRMODE_VAL_PLAYPEN = "playpen";

	public static final String OK_BUTTON = "OK_BUTTON";
	public static final String SAVE_BUTTON = "SAVE_BUTTON";
	public static final String CANCEL_BUTTON = "CANCEL_BUTTON";

	// logger
	static Logger log = Logger.getLogger(UserOptionsManager.class);

	/**
	 * Constructor for the user options manager
	 */
	UserOptionsManager(CreditRiskSession session) {
		// All wizard state lives in the CreditRiskSession under "wizUserOpts" keys. "New" holds
		// the pending choice, "Old" a backup for restore, and "Box" a cached UI model. This
		// manager keeps nothing but the session reference.
		_crSession = session;
	}

	/**
	 * Method getEntityListBoxModel
	 *
	 * Get list of entities which the logged in user belongs to.
	 *
	 * @return
	 *
	 * @throws Exception
	 */
	public DefaultComboBoxModel getEntityListBoxModel() throws Exception {
		log.debug("< getEntityListBoxModel() ");

		// get handle to security manager
		SecurityManager securityManager = _crSession.getSecurityManager();

		DefaultComboBoxModel groupComboBox = null;

		// get the cached combo box model from the session
		groupComboBox = (DefaultComboBoxModel) _crSession.get("wizUserOptsBoxEntities");
		// The model is built once and cached in the session. Later calls to setEntitySelected do
		// not move its selected item until cleanup removes the cached model.
		if (groupComboBox == null) {

			// grab all the groups
			List entities = securityManager.getCreditRiskGroups();
			Iterator it = entities.iterator();

			// create a new List object
			groupComboBox = new DefaultComboBoxModel();

			// cycle through all the available groups
			String subGroup = null;
			while (it.hasNext()) {

				// get the name of the sub group to add to the ComboBox
				subGroup = (String) it.next();
				log.debug("subgroup = " + subGroup);
				// Elements keep the order returned by getCreditRiskGroups. The first addElement
				// also becomes the selection until setSelectedItem below replaces it.
				groupComboBox.addElement(subGroup);
			}

			// set the default entity to show up in the combo box - if it has been selected already
			// then grab it out of the session. Otherwise use the one returned from the security manager.
			String selectedGroupVal = null;
			selectedGroupVal = (String) _crSession.get("wizUserOptsNewEntity");
			if ( selectedGroupVal == null )
				selectedGroupVal = securityManager.getSystemGroupName();

			// set the currently selected group in the combo box
			groupComboBox.setSelectedItem(selectedGroupVal);

			_crSession.put("wizUserOptsBoxEntities", groupComboBox);
		}

		log.debug("> getEntityListBoxModel() ");
		// return the display of the list
		return groupComboBox;
	}

	/**
	 * Method getEntitySelected
	 *
	 * Get the currently selected entity from the session.
	 *
	 * @return
	 *
	 */
	public String getEntitySelected()
	{
		log.debug("< getEntitySelected() ");
		String selectedEntity = (String) _crSession.get("wizUserOptsNewEntity");
		log.debug("selected entity = " + selectedEntity);
		log.debug("> getEntitySelected() ");
		return selectedEntity;
	}

	/**
	 * Method setEntitySelected
	 *
	 * Set the entity selected based on the entity name passed to this method.
	 *
	 * @param entityName
	 *
	 * @throws Exception
	 */
	public void setEntitySelected(String entityName) throws Exception
	{
		log.debug("< setEntitySelected() ");

		// get handle to security manager
		SecurityManager securityManager = _crSession.getSecurityManager();

		// grab the current group name
		securityManager.getSystemGroupName();

		log.debug("entity request param is " + entityName);

		// make sure the group param exists
		if ( entityName != null )
		{
			// grab all the groups
			List entities = securityManager.getCreditRiskGroups();
			Iterator it = entities.iterator();

			// cycle through all the available groups
			String subGroup = null;
			boolean matchFound = false;
			while (it.hasNext() && !matchFound) {

				// get the name of the sub group
				subGroup = (String) it.next();
				log.debug("subgroup = " + subGroup);

				// check to see if this is the entity requested
				if ( entityName.toLowerCase().equals(subGroup.toLowerCase()) )
				{
					// update the value in the Map to the new group name
					_crSession.put("wizUserOptsNewEntity", subGroup);
					matchFound = true;
				}
			}
			if (matchFound == true)
			{
				log.debug("selected entity set");
			}
		}

		log.debug("> setEntitySelected() ");
	}

	/**
	 * Method isEntitySelected
	 *
	 * Determine if the user selected an entity in the drop down list box.
	 *
	 * @return
	 *
	 * @throws Exception
	 */
	public boolean isEntitySelected() throws Exception
	{
		log.debug("< isEntitySelected() ");
		boolean retVal = false;

		String selectedEntity = (String) _crSession.get("wizUserOptsNewEntity");
		log.debug("selectedEntity = " + selectedEntity);
		if (selectedEntity != null)
		{
			retVal = true;
		}
		log.debug("> isEntitySelected() ");
		return retVal;
	}

	/**
	 * Method doesEntityEnvExist
	 *
	 * Determine if the entity has been created and the directory exists.
	 *
	 * @return
	 *
	 * @throws Exception
	 */
	public boolean doesEntityEnvExist() throws Exception
	{
		log.debug("< doesEntityEnvExist() ");
		boolean retVal = false;

		// get a handle to the IOMSession class
		SASSession sasSession = _crSession.createIOMSession();

		// get the workspace
		IWorkspace workspace = sasSession.getWorkspace(false);

		// get the fileservice api
		IFileService fileService = workspace.FileService();

		// check if directory exists
		retVal = SetupAnalyst.existingGroupDir(_crSession, fileService, this.getEntitySelected());

		log.debug("> doesEntityEnvExist() ");
		return retVal;
	}

	/**
	 * Method doesEntityEnvExist
	 *
	 * Check to find out if an entity exists.
	 *
	 * @param entityName
	 *
	 * @return
	 *
	 * @throws Exception
	 */
	public boolean doesEntityEnvExist(String entityName) throws Exception
	{
		log.debug("< doesEntityEnvExist() ");
		boolean retVal = false;

		log.debug("entity name = " + entityName);

		// get a handle to the IOMSession class
		SASSession sasSession = _crSession.createIOMSession();

		// get the workspace
		IWorkspace workspace = sasSession.getWorkspace(false);

		// get the fileservice api
		IFileService fileService = workspace.FileService();

		// check if directory exists
		retVal = SetupAnalyst.existingGroupDir(_crSession, fileService, entityName);

		log.debug("> doesEntityEnvExist() ");
		return retVal;
	}

	/**
	 * Method createEntityEnv
	 *
	 * Create the environment for the selected entity.
	 *
	 * @throws Exception
	 */
	public void createEntityEnv() throws Exception
	{
		log.debug("< createEntityEnv() ");

		// get the entity name which was selected
		String entityName = this.getEntitySelected();

		String userModeSelectedStr = null;

		// setup the entity -- create the environment
		SASSession sasSession = _crSession.createIOMSession();

		// get the workspace
		IWorkspace workspace = sasSession.getWorkspace(false);

		// get the login user name
		String userName = _crSession.getSecurityManager().getLoggedInUserName();

		// The mode argument is always null here, whereas createUserEnv passes PLAYPEN_LOC.
		SetupAnalyst.createEnvironment(workspace, entityName, userModeSelectedStr, userName);

		log.debug("> createEntityEnv() ");

	}

	/**
	 * Method loadDatamart
	 *
	 * Set up the stored process run list to update the entity datamart.
	 *
	 *
	 * @throws Exception
	 */
	public void loadDatamart(StoredProcessRunList spRunList) throws Exception
	{
		log.debug("< loadDatamart() ");

	    // setup the folder for the stored process to grab the SP
	    String spFolder = Config.get(SP_UTIL_SEARCH_LOCATION_KEY);
	    String spName = "Update Entity DataMart";
	    String[] spSearchFolders = new String[1];
	    spSearchFolders[0] = spFolder;

	    // place the search folder list into the session map
	    _crSession.put("storedprocess.search.location", spSearchFolders);

	    // setup the stored processes to run
	    String[] selectedProcs = {spName};
	    spRunList.setSelectedProcs(selectedProcs);

	    // setup parameters in a map
	    Map paramMap = new HashMap();

	    // get the entity name which was selected
	    String entityName = this.getEntitySelected();
	    // system_id carries the wizard's entity choice, or null if none was chosen.
	    paramMap.put("system_id", entityName);

	    // setup parameters in the stored process run list manager
	    spRunList.setParamsFor(1, paramMap);

	    log.debug("> loadDatamart() ");
	}

	/**
	 * Method backupOldEntityName
	 *
	 * Backup the SAS group name. Before the change takes place this will maintain backward
	 * reference to the original name.
	 *
	 *
	 * @throws Exception
	 */
	public void backupOldEntityName() throws Exception
	{
		// get handle to security manager
		SecurityManager securityManager = _crSession.getSecurityManager();

		String currEntity = securityManager.getSystemGroupName();
		// A null group name keeps any earlier backup instead of clearing it, so
		// restoreOldEntityName may put back an older name.
		if ( currEntity != null )
		{
			_crSession.put("wizUserOptsOldEntity", currEntity);
		}
	}

	/**
	 * Method restoreOldEntityName
	 *
	 * Restore old entity name into the security manager.
	 *
	 * @throws Exception
	 */
	public void restoreOldEntityName() throws Exception
	{
		// get handle to security manager
		SecurityManager securityManager = _crSession.getSecurityManager();
		String oldEntityName = (String) _crSession.get("wizUserOptsOldEntity");
		// Nothing changes when no backup was taken.
		if ( oldEntityName != null )
		{
			securityManager.setSystemGroupName(oldEntityName);
		}
	}

    /**
     * Method getUserModeListBoxModel
     *
     * Get the user mode list for display in a drop down list box.
     *
     * @return
     *
     * @throws Exception
     */
    public DefaultComboBoxModel getUserModeListBoxModel() throws Exception
    {
        log.debug("< getUserModeListBoxModel() ");

        DefaultComboBoxModel directoryComboBox = null;

        // get the cached combo box model from the session
        directoryComboBox = (DefaultComboBoxModel) _crSession.get("wizUserOptsBoxUserModes");

        if ( directoryComboBox == null )
        {
            // These literals must stay equal to ENTITY_LOC and PLAYPEN_LOC, because
            // setUserModeSelected maps submitted text back by comparing it with PLAYPEN_LOC.
            String masterDir = "master";
            String userDir = "playpen";

            // create a new List object
            directoryComboBox = new DefaultComboBoxModel();
            SecurityManager securityManager = _crSession.getSecurityManager();

            // plain users only get the master mode; everyone else also gets the playpen
            UserContextInterface user = securityManager.getLoggedInUser();
            boolean isUser = securityManager.isUserInRole(SecurityManager.ROLE_USER, user);
            // Holders of ROLE_USER get only "master". If the session mode is playpen, "playpen" is
            // still set as the selected item even though it is not in their list.
            if ( isUser )
            {
              directoryComboBox.addElement(masterDir);
            }
            else
            {
              directoryComboBox.addElement(masterDir);
              directoryComboBox.addElement(userDir);
            }

            // get current mode setting
            boolean masterMode = _crSession.getMasterMode();

            // set the default user mode to show up in the combo box - if it has been selected already
            // then grab it out of the session. Otherwise use the one returned from the CreditRiskSession class.
            Boolean selectedDirVal = null;
            selectedDirVal = (Boolean) _crSession.get("wizUserOptsNewUserMode");
            if ( selectedDirVal == null )
            {
                if ( masterMode )
                {
                    log.debug("Setting directory to MASTER");
                    selectedDirVal = Boolean.TRUE;
                }
                else
                {
                    log.debug("Setting directory to USER");
                    selectedDirVal = Boolean.FALSE;
                }
            }

            // finally set the currently selected user mode
            if ( selectedDirVal.booleanValue() )
            {
                directoryComboBox.setSelectedItem(masterDir);
            }
            else
            {
                directoryComboBox.setSelectedItem(userDir);
            }

            _crSession.put("wizUserOptsBoxUserModes", directoryComboBox);
        }

        log.debug("> getUserModeListBoxModel() ");
        // return the display of the list
        return directoryComboBox;
    }

    /**
     * Method getUserModeSelected
     *
     * Get the currently selected user mode from the session.
     *
     * @return
     *
     */
    public String getUserModeSelected()
    {
        log.debug("< getUserModeSelected() ");
        String retVal = null;

        _crSession.getRB();

        String masterDir = "master";
        String userDir = "playpen";

        // Precondition: a mode must already be in the session. With no value the Boolean is null
        // and booleanValue() throws NullPointerException, so check isUserModeSelected first.
        Boolean selectedUserMode = (Boolean) _crSession.get("wizUserOptsNewUserMode");
        if ( selectedUserMode.booleanValue() )
        {
            retVal = masterDir;
        }
        else
        {
            retVal = userDir;
        }

        log.debug("> getUserModeSelected() ");
        return retVal;
    }

	/**
	 * Method setUserModeSelected
	 *
	 * Set the default user mode selected based on the string param passed to the method.
	 *
	 * @param directoryMode
	 *
	 * @throws Exception
	 */
	public void setUserModeSelected(String directoryMode) throws Exception
	{
		log.debug("< setUserModeSelected() ");

		// check to make sure directoryMode is non-null
		if (directoryMode != null)
		{
			// get handle to the resource bundle
			_crSession.getRB();

			// check equals on the playpen value first since the 'else' block will take any other value
            if (directoryMode.equals(UserOptionsManager.PLAYPEN_LOC))
			{
				log.debug("directory mode = COMMON_USER");

				// update the value into the Map
				_crSession.put("wizUserOptsNewUserMode", new Boolean(false));
			}
			else
			{
				log.debug("directory mode = COMMON_MASTER");
				_crSession.put("wizUserOptsNewUserMode", new Boolean(true));
			}
		}

		log.debug("> setUserModeSelected() ");
	}

	/**
	 * Method isUserModeSelected
	 *
	 * Check to find out if the directory mode was selected.
	 *
	 * @return
	 *
	 * @throws Exception
	 */
	public boolean isUserModeSelected() throws Exception
	{
		log.debug("< isUserModeSelected() ");
		boolean retVal = false;

		// grab the session value
		Boolean bUserMode = (Boolean) _crSession.get("wizUserOptsNewUserMode");
		if (bUserMode != null)
		{
			log.debug("selectedUserMode = " + bUserMode.toString());
			retVal = true;
		}

		log.debug("> isUserModeSelected() ");
		return retVal;
	}

	/**
	 * Method getRowsPerPageListBoxModel
	 *
	 * Get the rows per page default option.
	 *
	 * @return
	 *
	 * @throws Exception
	 */
	public DefaultComboBoxModel getRowsPerPageListBoxModel() throws Exception
	{
		log.debug("< getRowsPerPageListBoxModel() ");

		DefaultComboBoxModel rowsPerPageComboBox = null;

		// get the cached combo box model from the session
		rowsPerPageComboBox = (DefaultComboBoxModel) _crSession.get("wizUserOptsBoxRowsPerPage");

		if ( rowsPerPageComboBox == null )
		{
			// create a new List object
			rowsPerPageComboBox = new DefaultComboBoxModel();

			// set the various list values in the list for rows per page option
			rowsPerPageComboBox.addElement("10");
			rowsPerPageComboBox.addElement("15");
			rowsPerPageComboBox.addElement("20");
			rowsPerPageComboBox.addElement("25");
			rowsPerPageComboBox.addElement("30");
			rowsPerPageComboBox.addElement("40");
			rowsPerPageComboBox.addElement("50");

			// get the default rows per page to show up in the combo box - if it has been selected already
			// then grab it out of the session. Otherwise use the saved user preference.
			String selectedRowVal = null;
			selectedRowVal = (String) _crSession.get("wizUserOptsNewRowsPerPage");
			if ( selectedRowVal == null )
			{
				// get handle to security manager
				SecurityManager securityManager = _crSession.getSecurityManager();

				// grab the login user name
				securityManager.getLoggedInUserName();

				// The saved profile value is read only when no wizard value exists. A saved value
				// outside the list, such as "35", is still set as the selected item.
				selectedRowVal = select(UserOptionsManager.WHERE_VAL_NUM_ROWS, UserOptionsManager.DEFAULT_ROWS_PER_PAGE);
			}

			// finally set the currently selected rows per page value
			rowsPerPageComboBox.setSelectedItem(selectedRowVal);

			_crSession.put("wizUserOptsBoxRowsPerPage", rowsPerPageComboBox);
		}

		log.debug("> getRowsPerPageListBoxModel() ");
		// return the display of the list
		return rowsPerPageComboBox;
	}

	/**
	 * Method getRowsPerPageSelected
	 *
	 * Get the currently selected rows per page value from the session.
	 *
	 * @return
	 *
	 */
	public String getRowsPerPageSelected()
	{
		log.debug("< getRowsPerPageSelected() ");
		String selectedRowsPerPage = (String) _crSession.get("wizUserOptsNewRowsPerPage");
		log.debug("> getRowsPerPageSelected() ");
		return selectedRowsPerPage;
	}

	/**
	 * Method setRowsPerPageSelected
	 *
	 * Set the rows per page value based on the number passed into this method.
	 *
	 * @param numRows
	 *
	 * @throws Exception
	 */
	public void setRowsPerPageSelected(String numRows) throws Exception
	{
		log.debug("< setRowsPerPageSelected() ");

		if (numRows != null)
		{
			// update the value into the session Map
			_crSession.put("wizUserOptsNewRowsPerPage",numRows);
		}

		log.debug("> setRowsPerPageSelected() ");
	}

	/**
	 * Method isRowsPerPageSelected
	 *
	 * Verify that the rows per page option was selected.
	 *
	 * @return
	 *
	 * @throws Exception
	 */
	public boolean isRowsPerPageSelected() throws Exception
	{
		log.debug("< isRowsPerPageSelected() ");
		boolean retVal = false;

		// grab the session value
		String selectedRowsPerPage = (String) _crSession.get("wizUserOptsNewRowsPerPage");
		log.debug("selectedRowsPerPage = " + selectedRowsPerPage);
		if (selectedRowsPerPage != null)
		{
			retVal = true;
		}

		log.debug("> isRowsPerPageSelected() ");
		return retVal;
	}

	/**
	 * Method getColsPerPageListBoxModel
	 *
	 * Get the columns per page default option.
	 *
	 * @return
	 *
	 * @throws Exception
	 */
	public DefaultComboBoxModel getColsPerPageListBoxModel() throws Exception
	{
		log.debug("< getColsPerPageListBoxModel() ");

		DefaultComboBoxModel colsPerPageComboBox = null;

		// get the cached combo box model from the session
		colsPerPageComboBox = (DefaultComboBoxModel) _crSession.get("wizUserOptsBoxColsPerPage");

		if ( colsPerPageComboBox == null )
		{
			// create a new List object
			colsPerPageComboBox = new DefaultComboBoxModel();

			// set the various list values for columns per page option
			colsPerPageComboBox.addElement("3");
			colsPerPageComboBox.addElement("5");
			colsPerPageComboBox.addElement("7");
			colsPerPageComboBox.addElement("9");
			colsPerPageComboBox.addElement("11");

			// set the default cols per page to show up in the combo box - if it has been selected already
			// then grab it out of the session. Otherwise use the saved user preference.
			String selectedColVal = null;
			selectedColVal = (String) _crSession.get("wizUserOptsNewColsPerPage");
			if ( selectedColVal == null )
			{
				// get handle to security manager
				SecurityManager securityManager = _crSession.getSecurityManager();

				// grab the login user name
				securityManager.getLoggedInUserName();

				// Same rule as for rows: a saved value such as "4" becomes the selection even
				// though it is not among 3, 5, 7, 9 and 11.
				selectedColVal = select(UserOptionsManager.WHERE_VAL_NUM_COLS, UserOptionsManager.DEFAULT_COLS_PER_PAGE);
			}

			// finally set the currently selected cols per page value
			colsPerPageComboBox.setSelectedItem(selectedColVal);

			_crSession.put("wizUserOptsBoxColsPerPage", colsPerPageComboBox);
		}

		log.debug("> getColsPerPageListBoxModel() ");
		// return the display of the list
		return colsPerPageComboBox;
	}

	/**
	 * Method getColsPerPageSelected
	 *
	 * Get the column per page default value which was last selected.
	 *
	 * @return
	 *
	 */
	public String getColsPerPageSelected()
	{
		log.debug("< getColsPerPageSelected() ");
		String selectedColsPerPage = (String) _crSession.get("wizUserOptsNewColsPerPage");
		log.debug("> getColsPerPageSelected() ");
		return selectedColsPerPage;
	}

	/**
	 * Method setColsPerPageSelected
	 *
	 * Set the default cols per page value in the session.
	 *
	 * @param numCols
	 *
	 * @throws Exception
	 */
	public void setColsPerPageSelected(String numCols) throws Exception
	{
		log.debug("< setColsPerPageSelected() ");

		if ( numCols != null )
		{
			// update the value into the Map
			_crSession.put("wizUserOptsNewColsPerPage",numCols);
		}

		log.debug("> setColsPerPageSelected() ");
	}

	/**
	 * Method isColsPerPageSelected
	 *
	 * Verify if the Cols per page option was selected.
	 *
	 * @return
	 *
	 * @throws Exception
	 */
	public boolean isColsPerPageSelected() throws Exception
	{
		log.debug("< isColsPerPageSelected() ");
		boolean retVal = false;

		// grab the session value
		String selectedColsPerPage = (String) _crSession.get("wizUserOptsNewColsPerPage");
		log.debug("selectedColsPerPage = " + selectedColsPerPage);
		if (selectedColsPerPage != null)
		{
			retVal = true;
		}

		log.debug("> isColsPerPageSelected() ");
		return retVal;
	}

	/**
	 * Method getShowRowNumsCheckBoxModel
	 *
	 * Get the Show Row Nums default option.
	 *
	 * @return
	 *
	 * @throws Exception
	 */
	public Boolean getShowRowNumsCheckBoxModel() throws Exception
	{
		log.debug("< getShowRowNumsCheckBoxModel() ");

		Boolean showRowNumsBoolean = null;

		// get the cached value from the session
		showRowNumsBoolean = (Boolean) _crSession.get("wizUserOptsBoxShowRowNums");

		if ( showRowNumsBoolean == null )
		{
			String savedShowRowNumsVal = null;
			// get handle to security manager
			SecurityManager securityManager = _crSession.getSecurityManager();

			// grab the login user name
			securityManager.getLoggedInUserName();

			// A missing profile value defaults to "yes", so row numbers show unless turned off.
			savedShowRowNumsVal = select(UserOptionsManager.WHERE_VAL_ROW_NUMS, "yes");

			// This comparison is case-sensitive, so a saved "YES" shows unchecked here.
			// setupUserDisplayPreferences reads the same value with equalsIgnoreCase and turns row
			// numbers on.
			if ( savedShowRowNumsVal.equals("yes") )
			{
				showRowNumsBoolean = new Boolean(true);
			}
			else
			{
				showRowNumsBoolean = new Boolean(false);
			}
			_crSession.put("wizUserOptsBoxShowRowNums", showRowNumsBoolean);
		}

		log.debug("> getShowRowNumsCheckBoxModel() ");
		// return the display of the list
		return showRowNumsBoolean;
	}

	/**
	 * Method getSaveAsDefaultCheckBoxModel
	 *
	 * Get the Save As Default option
	 *
	 * @return
	 *
	 * @throws Exception
	 */
	public Boolean getSaveAsDefaultCheckBoxModel() throws Exception
	{
		log.debug("< getSaveAsDefaultCheckBoxModel() ");

		Boolean saveAsDefaultBoolean = null;

		// get the cached value from the session
		saveAsDefaultBoolean = (Boolean) _crSession.get("wizUserOptsSaveAsDefault");

		if ( saveAsDefaultBoolean == null )
		{
			String saveAsDefaultVal = null;
			// get handle to security manager
			SecurityManager securityManager = _crSession.getSecurityManager();

			// grab the login user name
			securityManager.getLoggedInUserName();

			saveAsDefaultVal = select(UserOptionsManager.WHERE_VAL_SAVE_AS_DEFAULT, "yes");

			// The comparison ignores case, so a saved "Yes" counts as checked. This Boolean is
			// cached under a different key from the CheckBox built in getSaveAsDefaultCheckBox.
			saveAsDefaultBoolean = Boolean.valueOf( saveAsDefaultVal.equalsIgnoreCase("yes") );
			_crSession.put("wizUserOptsSaveAsDefault", saveAsDefaultBoolean);
		}

		log.debug("> getSaveAsDefaultCheckBoxModel() ");
		// return the display of the list
		return saveAsDefaultBoolean;
	}

	/**
	 * Method getShowRowNumsSelected
	 *
	 * Get the currently selected option from the row num option previously selected.
	 *
	 * @return
	 *
	 */
	public String getShowRowNumsSelected()
	{
		log.debug("< getShowRowNumsSelected() ");
		String selectedShowRowNums = (String) _crSession.get("wizUserOptsNewShowRowNums");
		log.debug("> getShowRowNumsSelected() ");
		return selectedShowRowNums;
	}

	/**
	 * Method setShowRowNumsSelected
	 *
	 * Set the default value of the row nums option.
	 *
	 * @param rowNums
	 *
	 * @throws Exception
	 */
	public void setShowRowNumsSelected(String rowNums) throws Exception
	{
		log.debug("< setShowRowNumsSelected() ");

		if (rowNums != null)
		{
			log.debug("row nums = " + rowNums);
			// update the session value with the new value
			_crSession.put("wizUserOptsNewShowRowNums",rowNums);
		}

		log.debug("> setShowRowNumsSelected() ");
	}

	/**
	 * Method isShowRowNumsSelected
	 *
	 * Check whether the row nums option was set in the session.
	 *
	 * @return
	 *
	 * @throws Exception
	 */
	public boolean isShowRowNumsSelected() throws Exception
	{
		log.debug("< isShowRowNumsSelected() ");
		boolean retVal = false;

		_crSession.getSecurityManager();
		_crSession.getUserOptionsManager();

		// grab the session value
		String selectedShowRowNums = (String) _crSession.get("wizUserOptsNewShowRowNums");
		log.debug("selectedShowRowNums = " + selectedShowRowNums);
		if (selectedShowRowNums != null)
		{
			retVal = true;
		}

		log.debug("> isShowRowNumsSelected() ");
		return retVal;
	}

	/**
	 * Method doesUserEnvExist
	 *
	 * Check to see if the private user library and directories have already been created.
	 *
	 * @return
	 *
	 * @throws Exception
	 */
	public boolean doesUserEnvExist() throws Exception
	{
		log.debug("< doesUserEnvExist() ");

		boolean retVal = false;

		// get a handle to the IOMSession class
		SASSession sasSession = _crSession.createIOMSession();

		// get the workspace
		IWorkspace workspace = sasSession.getWorkspace(false);

		// get the fileservice api
		IFileService fileService = workspace.FileService();

		// Only the directory check is guarded: a failure inside is logged and gives false.
		// Failures while opening the IOM session or workspace above still propagate.
		try
		{
			// grab the login user name
			String userName = _crSession.getSecurityManager().getLoggedInUserName();

			// grab the group name
			String groupName = _crSession.getSecurityManager().getSystemGroupName();

			// check if user directory exists
			retVal = SetupAnalyst.existingUserDir(_crSession, fileService, userName, groupName);
		}
		catch (Exception e)
		{
			log.error(null,e);
		}

		return retVal;
	}

	/**
	 * Method createUserEnv
	 *
	 * Create the private user directories and library for playpen environment.
	 *
	 * @throws Exception
	 */
	public void createUserEnv() throws Exception
	{
		log.debug("< createUserEnv() ");

		// get a handle to the IOMSession class
		SASSession sasSession = _crSession.createIOMSession();

		// get the workspace
		IWorkspace workspace = sasSession.getWorkspace(false);

		// grab the login user name
		String userName = _crSession.getSecurityManager().getLoggedInUserName();

		// grab the group name
		String groupName = _crSession.getSecurityManager().getSystemGroupName();

		// Uses the security manager's current system group, not the entity chosen in the wizard.
		SetupAnalyst.createEnvironment(workspace, groupName, UserOptionsManager.PLAYPEN_LOC, userName);

		log.debug("> createUserEnv() ");
	}

	/**
	 * Method backupOldUserMode
	 *
	 * Backup the current master mode setting. Before the change takes place this will maintain backward
	 * reference to the original mode.
	 *
	 *
	 * @throws Exception
	 */
	public void backupOldUserMode() throws Exception
	{
		boolean currMasterMode = _crSession.getMasterMode();
		// Always overwrites the backup, unlike backupOldEntityName, which skips null.
		_crSession.put("wizUserOptsOldUserMode", new Boolean(currMasterMode));
	}

	/**
	 * Method restoreOldUserMode
	 *
	 * Restore the old master mode setting into the session.
	 *
	 * @throws Exception
	 */
	public void restoreOldUserMode() throws Exception
	{
		Boolean oldUserMode = (Boolean) _crSession.get("wizUserOptsOldUserMode");
		// Without a prior backupOldUserMode call the master mode is left as it is.
		if ( oldUserMode != null )
		{
			_crSession.setMasterMode(oldUserMode.booleanValue());
		}
	}

	/**
	 * Method update
	 *
	 * Store a value in the user's profile.
	 *
	 * @throws Exception
	 */
	public void update(String whereVal, String analysisVal, String userName) throws Exception
	{
		log.debug("< update()");

		// get a handle to the profiler interface
	    ProfileInterface profile = PrefsUtil.getProfile(_crSession);
	    // Writes the attribute and persists the profile at once, so each call is one profile save.
	    profile.setAttribute(null, whereVal, analysisVal);
		profile.persist(null, true);

		log.debug("> update()");
	}

	/**
	 * Method select
	 *
	 * Select the value which was saved in the user's profile.
	 *
	 * @throws Exception
	 */
	public String select(String whereVal,String def) throws Exception
	{
		log.debug("< select()");
		String retValStr = null;

		// get a handle to the profiler interface
		ProfileInterface profile = PrefsUtil.getProfile(_crSession);
		retValStr = profile.getAttribute(whereVal,def);
		// The result is never null as long as def is non-null. A null def makes trim throw
		// NullPointerException. Surrounding whitespace is stripped, so "  25 " comes back as "25".
		if ( retValStr == null )
		{
			retValStr = def;
		}
		retValStr = retValStr.trim();
		log.debug("CONFIG_VALUE for " + whereVal + " = " + retValStr);

		log.debug("> select()");
		return retValStr;
	}

	/**
	 * Method isDefaultEntityValid
	 *
	 * Check that the default entity which was saved in the user's profile is still valid.
	 *
	 * @throws Exception
	 */
	public boolean isDefaultEntityValid(String userName) throws Exception
	{
		log.debug("< isDefaultEntityValid()");
		boolean retVal = false;
		String currDefaultEntityStr = null;

		// grab the default entity
		currDefaultEntityStr = select(UserOptionsManager.WHERE_VAL_DEFAULT_SYSTEM_ID, UserOptionsManager.DEFAULT_ENTITY);
		if ( currDefaultEntityStr != null )
		{
			// Both sides are lowercased and trimmed, so a saved " main " matches a group named
			// "Main". With no saved value, DEFAULT_ENTITY "MAIN" is checked instead.
			currDefaultEntityStr = currDefaultEntityStr.toLowerCase().trim();
			log.debug("curr def entity = " + currDefaultEntityStr);

			// compare to each group name
			SecurityManager securityManager = _crSession.getSecurityManager();

			List entities = securityManager.getCreditRiskGroups();
			Iterator it = entities.iterator();

			// cycle through all the available groups
			String groupName = null;
			while (it.hasNext() && !retVal)
			{
				groupName = (String) it.next();
				groupName = groupName.toLowerCase().trim();
				log.debug("a group name = " + groupName);
				if ( groupName.equals(currDefaultEntityStr) )
				{
					retVal = true;
				}
			}
		}

		log.debug("> isDefaultEntityValid()");
		return retVal;
	}


	/**
	 * Method setupUserDisplayPreferences
	 *
	 * Set up default display preferences for the user.
	 *
	 * @param userName
	 *
	 *
	 * @throws Exception
	 */
	public void setupUserDisplayPreferences(String userName) throws Exception
	{
		log.debug("< setupDefaultUserPreferences()");

		// set up default values in case no values can be resolved
		_crSession.put("datasetShowRowNums", Boolean.FALSE);
		_crSession.put("datasetRowsPerPage", new Integer(15));
		_crSession.put("datasetColsPerPage", new Integer(5));

		String rowsPerPage = null;
		String colsPerPage = null;
		String showRowNums = null;
		SecurityManager securityManager = _crSession.getSecurityManager();

		// login user name
		securityManager.getLoggedInUserName();

		// Each setting is resolved in this order: a choice pending in the wizard session keys,
		// then the saved profile value, then the class default.
		if ( isRowsPerPageSelected() )
		{
			log.debug("rows per page change is selected");
			rowsPerPage = getRowsPerPageSelected();
		}
		else
		{
			rowsPerPage = select(UserOptionsManager.WHERE_VAL_NUM_ROWS, UserOptionsManager.DEFAULT_ROWS_PER_PAGE);
		}

		if ( isColsPerPageSelected() )
		{
			log.debug("cols per page change is selected");
			colsPerPage = getColsPerPageSelected();
		}
		else
		{
			colsPerPage = select(UserOptionsManager.WHERE_VAL_NUM_COLS, UserOptionsManager.DEFAULT_COLS_PER_PAGE);
		}

		if ( isShowRowNumsSelected() )
		{
			log.debug("show row nums change is selected");
			showRowNums = getShowRowNumsSelected();
		}
		else
		{
			showRowNums = select(UserOptionsManager.WHERE_VAL_ROW_NUMS, "yes");
		}

		// set the session variables to the resolved values
		_crSession.put("datasetRowsPerPage", Integer.valueOf(rowsPerPage));
		_crSession.put("datasetColsPerPage", Integer.valueOf(colsPerPage));

		// Turn the table row number display on/off
		Boolean showRowNumsBoolean = null;
		// "yes", "YES" and "Yes" all switch row numbers on. Anything else, including "no" or an
		// empty string, switches them off.
		showRowNumsBoolean = Boolean.valueOf( showRowNums.equalsIgnoreCase("yes") );
		_crSession.put("datasetShowRowNums", showRowNumsBoolean);

		log.debug("> setupDefaultUserPreferences()");
	}

	/**
	 * Method cleanup
	 *
	 * Cleanup any old members out of the session.
	 *
	 * @throws Exception
	 */
	public void cleanup() throws Exception
	{
		log.debug("< cleanup()");

		// entity member cleanup
		_crSession.remove("wizUserOptsNewEntity");
		_crSession.remove("wizUserOptsOldEntity");
		_crSession.remove("wizUserOptsBoxEntities");

		// user mode member cleanup
		_crSession.remove("wizUserOptsNewUserMode");
		_crSession.remove("wizUserOptsOldUserMode");
		_crSession.remove("wizUserOptsBoxUserModes");

		// rows per page member cleanup
		_crSession.remove("wizUserOptsNewRowsPerPage");
		_crSession.remove("wizUserOptsOldRowsPerPage");
		_crSession.remove("wizUserOptsBoxRowsPerPage");

		// cols per page member cleanup
		_crSession.remove("wizUserOptsNewColsPerPage");
		_crSession.remove("wizUserOptsOldColsPerPage");
		_crSession.remove("wizUserOptsBoxColsPerPage");

		// show row nums member cleanup
		_crSession.remove("wizUserOptsNewShowRowNums");
		_crSession.remove("wizUserOptsOldShowRowNums");
		_crSession.remove("wizUserOptsBoxShowRowNums");

		// save as default member cleanup
		_crSession.remove("wizUserOptsBoxSaveAsDefault");
		_crSession.remove("wizUserOptsSaveAsDefault");

		log.debug("> cleanup()");
	}

	// access methods for PROJECT_INFO table

	/**
	 * Method select_projectInfo
	 *
	 * Select the value which was saved in the project info table.
	 *
	 */
	public String select_projectInfo(String whereVal)
	{
		log.debug("< select_projectInfo()");
		String retValStr = "";

		String strSelectClause = "SELECT "
			+ UserOptionsManager.ANALYSIS_VAR
			+ " from RD_ROOT." + UserOptionsManager.PROJECTINFO_DATASET
			+ " WHERE " + UserOptionsManager.WHERE_VAR + " = ?";

		PreparedStatement ps = null;
		ResultSet rs = null;

		try
		{
			Connection conn = _crSession.getConnection();
			ps = conn.prepareStatement(strSelectClause);
			ps.setString(1, whereVal);
			rs = ps.executeQuery();

			// Extract data from result set
			while (rs.next())
			{
				//Retrieve by column name
				retValStr = rs.getString(UserOptionsManager.ANALYSIS_VAR);
			}

		}
		catch (java.lang.Exception ee)
		{
			log.error(null,ee);
		}
		finally
		{
            // The result set is closed before its statement. Each close has its own try, so a
            // failure closing one does not skip the other. The connection obtained from the
            // session is not closed here.
            if (rs != null)
            {
                try
                {
                	rs.close();
                }
                catch (SQLException e)
                {
                	log.error(null, e);
                }
            }
            if (ps != null)
            {
                try
                {
                	ps.close();
                }
                catch (java.sql.SQLException e)
                {
                	log.error(null,e);
                }
            }
            ps = null;
            rs = null;
		}

		retValStr = retValStr.trim();
		log.debug("CONFIG_VALUE for " + whereVal + " = " + retValStr);
		log.debug("> select_projectInfo()");
		return retValStr;
	}

	/**
	 * Method getConfiguration
	 *
	 * Get the reporting currency, cached in the session after the first lookup.
	 *
	 * @return
	 *
	 * @throws Exception
	 */
	public String getConfiguration() throws Exception
	{
		log.debug("< getConfiguraton()");

		// Returns the REPORT_CCY value from project_info. It is queried once and then cached in
		// the session under "domesticCurrency".
		String domCurr = (String) _crSession.get("domesticCurrency");

		if (domCurr == null)
		{
			String strSelectClause = "SELECT "
				+ UserOptionsManager.ANALYSIS_VAR
				+ " from RD_ROOT." + UserOptionsManager.PROJECTINFO_DATASET
				+ " WHERE " + UserOptionsManager.WHERE_VAR + " = '" + UserOptionsManager.WHERE_VAL_CURRENCY + "'";

			Connection conn = _crSession.getConnection();
			PreparedStatement ps = null;
			ResultSet rs = null;
			try
			{
				ps = conn.prepareStatement(strSelectClause);
				rs = ps.executeQuery();

				// Extract data from result set
				while (rs.next())
				{
					domCurr = rs.getString(UserOptionsManager.ANALYSIS_VAR);
				}
			}
			finally
			{
				try
				{
					if (rs != null)
					{
						rs.close();
					}
				}
				finally
				{
					if (ps != null)
					{
						ps.close();
					}
				}
				ps = null;
				rs = null;
			}

			_crSession.put("domesticCurrency", domCurr);
		}

		log.debug("> getConfiguration()");
		return domCurr;
	}

	public boolean getSaveAsDefaultSelected() throws Exception
	{
	    log.debug("< getSaveAsDefaultSelected() ");

	    boolean retVal = false;
	    // Reads the live checkbox state, not the profile-backed value from
	    // getSaveAsDefaultCheckBoxModel.
	    CheckBox box = getSaveAsDefaultCheckBox();
	    retVal = box.getSelected();

	    log.debug("returning " + retVal);
	    log.debug("> getSaveAsDefaultEntitySelected() ");
	    return retVal;
	}


	public CheckBox getSaveAsDefaultCheckBox() throws Exception
	{
	    log.debug("< getSaveAsDefaultCheckBox() ");

	    CheckBox checkBox = null;

	    // get the cached checkbox object from the session
	    checkBox = (CheckBox) _crSession.get("wizUserOptsBoxSaveAsDefault");
	    if ( checkBox == null )
	    {
	        // create a new checkbox
	        checkBox = new CheckBox();
	        checkBox.setName("saveAsDefault");
	        checkBox.setText("");
	        checkBox.setValue("yes");
	        checkBox.setUncheckedValue("no");
	        // With unchecked submission enabled the form always sends saveAsDefault, as "no" when
	        // cleared.
	        checkBox.setSubmitUncheckedValue(true);
	        // A new box always starts unticked, whatever the profile holds for SAVE_AS_DEFAULT.
	        checkBox.setSelected(false);

	        _crSession.put("wizUserOptsBoxSaveAsDefault", checkBox);
	    }

	    log.debug("> getSaveAsDefaultColsPerPageCheckBox() ");
	    // return the display of the checkbox
	    return checkBox;
	}

    /**
     * Method setSaveAsDefaultSelected
     *
     * Set the selected state of the save as default checkbox.
     */
    public void setSaveAsDefaultSelected(boolean saveAsDefault) throws Exception
    {
        log.debug("< setSaveAsDefaultSelected() ");

        CheckBox box = getSaveAsDefaultCheckBox();
        box.setSelected(saveAsDefault);

        log.debug("> setSaveAsDefaultSelected() ");
    }
}
