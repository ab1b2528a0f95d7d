/*
 * Declares string constants that serve as shared lookup names, so code that stores an object or
 * setting and code that reads it back use the same text. The names fall into groups by prefix
 * (language, instrument type, dataset, wizard user options, scenario generation, ERW_ and LR_
 * wizards), and every value in the interface is distinct, so no two constants address the same
 * entry.
 */
package com.ralnoro.analytics.risk.erm;

/**
 * Fields declared in an interface are implicitly public, static and final, so a class implementing
 * it can use these names without the interface prefix.
 */
public interface SessionKeys {
	
	/**
	 * The stored text is lang_codes, lower case with an underscore unlike the camel case of most
	 * other values, so any lookup by literal text must match that spelling exactly.
	 */
	public static final String LANG_CD_DROPDOWN = "lang_codes";
	public static final String LANGUAGE_TABLE_MODEL = "languageTableModel";
	public static final String LANGUAGE_DATABEAN = "languageDataBean";

	public static final String INSTRUMENT_TYPE_ACTION_PROVIDER = "instrumentTypeActionProvider";
	public static final String INSTRUMENT_TYPE_DATABEAN = "instrumentTypeDataBean";
	public static final String INSTRUMENT_TYPE_TABLE_MODEL = "instrumentTypeTableModel";
	
	public static final String FX_HISTORY_TREE_MODEL = "fxHistoryTreeModel";

	public static final String USE_NEW_MENUS = "useNewMenus";
	
	/**
	 * The column and row page-size keys are kept as a pair with different values so both settings
	 * can be held at once.
	 */
	public static final String DATASET_COLS_PER_PAGE = "datasetColsPerPage";
	public static final String DATASET_ROWS_PER_PAGE = "datasetRowsPerPage";

	public static final String DATASET_SHOW_ROW_NUMS = "datasetShowRowNums";

	public static final String DATASET_EDIT_STRUCTURE = "datasetEditStructure";
	/**
	 * The Src and Tmp keys differ only in their suffix, which lets a source name and a working
	 * name for the same dataset be held side by side.
	 */
	public static final String DATASET_EDIT_DS_NAME_SRC = "datasetEditDsNameSrc";
	public static final String DATASET_EDIT_DS_NAME_TMP = "datasetEditDsNameTmp";

	public static final String MESSAGE_STRUCTURE = "messageStructure";
	
	public static final String AUTHORIZE_WARNING = "authorizeWarning";
	public static final String AUTHORIZE_FAILURE = "authorizeFailure";
	public static final String AUTHENTICATE_FAILURE = "authenticateFailure";
	public static final String SYSCONFIG_FAILURE = "sysConfigFailure";
	
	/**
	 * Each of the five user options (entities, user modes, rows per page, columns per page, show
	 * row numbers) has a BOX, NEW and OLD key, giving each option three separate entries.
	 */
	public static final String WIZ_USEROPTIONS_BOX_ENTITIES = "wizUserOptsBoxEntities";
	public static final String WIZ_USEROPTIONS_NEW_ENTITY = "wizUserOptsNewEntity";
	public static final String WIZ_USEROPTIONS_OLD_ENTITY = "wizUserOptsOldEntity";
	public static final String WIZ_USEROPTIONS_BOX_USERMODES = "wizUserOptsBoxUserModes";
	public static final String WIZ_USEROPTIONS_NEW_USERMODE = "wizUserOptsNewUserMode";
	public static final String WIZ_USEROPTIONS_OLD_USERMODE = "wizUserOptsOldUserMode";
	public static final String WIZ_USEROPTIONS_BOX_ROWSPERPAGE = "wizUserOptsBoxRowsPerPage";
	public static final String WIZ_USEROPTIONS_NEW_ROWSPERPAGE = "wizUserOptsNewRowsPerPage";
	public static final String WIZ_USEROPTIONS_OLD_ROWSPERPAGE = "wizUserOptsOldRowsPerPage";
	public static final String WIZ_USEROPTIONS_BOX_COLSPERPAGE = "wizUserOptsBoxColsPerPage";
	public static final String WIZ_USEROPTIONS_NEW_COLSPERPAGE = "wizUserOptsNewColsPerPage";
	public static final String WIZ_USEROPTIONS_OLD_COLSPERPAGE = "wizUserOptsOldColsPerPage";
	public static final String WIZ_USEROPTIONS_BOX_SHOWROWNUMS = "wizUserOptsBoxShowRowNums";
	public static final String WIZ_USEROPTIONS_NEW_SHOWROWNUMS = "wizUserOptsNewShowRowNums";
	public static final String WIZ_USEROPTIONS_OLD_SHOWROWNUMS = "wizUserOptsOldShowRowNums";
	
	/**
	 * These four keys belong to the same wizard group but, unlike the triples above, have no BOX,
	 * NEW and OLD form, apart from the save-as-default option, which has a plain key and a BOX
	 * key.
	 */
	public static final String WIZ_USEROPTIONS_USERENV_CHECK = "wizUserOptsUserEnvCheck";
	public static final String WIZ_USEROPTIONS_PREVIEW_MSG = "wizUserOptsPreviewMsg";
	public static final String WIZ_USEROPTIONS_SAVE_AS_DEFAULT = "wizUserOptsSaveAsDefault";
	public static final String WIZ_USEROPTIONS_BOX_SAVE_AS_DEFAULT = "wizUserOptsBoxSaveAsDefault";
	
	public static final String SCENARIO_GEN_HOST = "scenarioGenHost";
	public static final String SCENARIO_GEN_PORT = "scenarioGenPort";
	public static final String SCENARIO_GEN_USERNAME = "scenarioGenUserName";
	public static final String SCENARIO_GEN_PASSWORD = "scenarioGenPassword";
	public static final String SCENARIO_GEN_AUTOEXEC = "scenarioGenAutoexec";
	public static final String SCENARIO_GEN_SCENARIOS = "scenarioGenScenarios";
	public static final String SCENARIO_GEN_SCENARIO_SELECTED = "scenarioGenScenarioSelected";
	public static final String SCENARIO_GEN_READY_TO_RUN ="scenarioGenReadyToRun";
	public static final String SCENARIO_GEN_ENVIRONMENT = "scenarioGenEnvironment";
	public static final String SCENARIO_GEN_MESSAGE = "scenarioGenMessage";
	
	public static final String DOMESTIC_CURRENCY = "domesticCurrency";

	public static final String SELECTED_TAB = "selectedTab";
	public static final String SELECTED_MENU = "selectedMenu";

	// EditResultsWizard var names
	public static final String ERW_FORM = "EditResultsWizardForm";
	/**
	 * ERW_ values start with ERW_ in their text, which keeps them apart from the LR_ entries below
	 * even where the rest of the name matches.
	 */
	public static final String ERW_FACT_TABLE_PROMPT_VALUES = "ERW_factTablePromptValues";
	public static final String ERW_PROJECT_PROMPT_VALUES = "ERW_projectPromptValues";
	public static final String ERW_ANALYSIS_TABLEVIEWER = "ERW_analysisTableViewer";
	/**
	 * The stored text is ERW_hierarchyViewer rather than a PromptValues form, so a lookup by
	 * literal text must use that spelling.
	 */
	public static final String ERW_HIERARCHY_PROMPT_VALUES = "ERW_hierarchyViewer";
	public static final String ERW_ANALYSIS_PROMPT_PANEL = "ERW_analysesPromptPanel";
	
	// LiveReportWizard var names
	public static final String LR_FORM = "LiveReportWizardForm";
	public static final String LR_DATETIME_PROMPT_VALUES = "LR_datetimePromptValues";
	/**
	 * The stored text is LR_hierarchyViewer, which differs from the ERW_ counterpart only in its
	 * prefix.
	 */
	public static final String LR_HIERARCHY_PROMPT_VALUES = "LR_hierarchyViewer";

}
