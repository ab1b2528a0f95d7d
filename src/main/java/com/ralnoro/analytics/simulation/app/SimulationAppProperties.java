/*
 * Supplies the application's user-visible text: a long run of static final strings, each filled by
 * one GUIUtilities.getResourceString call with a fixed dotted key, plus translate, which turns
 * free text into a lookup of that text with its spaces removed and ".txt" appended. The constants
 * are all resolved once, top to bottom, when the class is first initialized. None of them reads
 * another field or calls translate. The only mutable state is the static _reusableTexts map that
 * translate fills. That map is declared first, and static initializers run in textual order, so it
 * exists before any other static code runs.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;

import java.util.HashMap;

/**
 * <p>Description: Message resources used by the application, plus a cached lookup for translatable text.</p>
 */
public class SimulationAppProperties {
  /**
   * Cache from space-free text to the resource value translate found for it. Only translate writes
   * to it, and only non-null, non-empty values; nothing in this class removes entries, so a stored
   * value lasts as long as the loaded class. Every caller in the application shares it, and it is
   * a plain HashMap whose get and put have no lock around them.
   */
  private static HashMap<String, String> _reusableTexts = new HashMap<String, String>();

	/**
	 * Returns the resource text for raw, or raw itself when the lookup throws. Worked case:
	 * translate("Design Point") misses the cache, keeps "Design Point" as the fallback, strips it
	 * to "DesignPoint", and asks GUIUtilities for "DesignPoint.txt". If that gives a non-empty
	 * value, the value is stored under "DesignPoint" and returned. If it gives null or "", that
	 * null or "" is returned as it is rather than raw, nothing is cached, and the next call
	 * repeats the lookup.
	 */
	public static String translate(String raw) {
		// The probe uses raw exactly as the caller passed it, before any spaces are removed. A
		// null raw does not fail here, because HashMap accepts a null key and returns null for it.
		String trans = _reusableTexts.get(raw);
		// Only a miss reaches GUIUtilities. A stored value is returned at once, without calling
		// GUIUtilities, and no null is ever stored, so a null from get always means a miss.
		if(trans == null) {
			// The fallback is set before raw is rewritten. If anything below throws, the caller
			// gets the original text with its spaces, not the stripped key.
			trans = raw;
			try {
				// Only the plain space character is removed; tabs and other whitespace stay in the
				// key. The contains test skips the regex replace when there is nothing to strip.
				// For a null raw this call throws NullPointerException, which the catch below
				// absorbs, so translate(null) prints a message and returns null.
				if(raw.contains(" ")) {
					// replaceAll takes a regular expression, but a single space has no special
					// meaning in one, so every space is removed literally: "Save As Project"
					// becomes "SaveAsProject".
					raw = raw.replaceAll(" ", "");
				}
				trans = GUIUtilities.getResourceString(raw + ".txt");
				// Null and empty results stay out of the cache, so text with no entry is looked up
				// again on each call instead of being remembered as missing.
				if(trans != null && trans.length() > 0) {
					// The entry is stored under the space-free text; "Design Point" is stored as
					// "DesignPoint".
					_reusableTexts.put(raw, trans);
				}
			} catch(Exception ex) {
				// Any exception from stripping or from the resource call is reported only on
				// standard output, and translate still returns normally with the fallback. The
				// message shows the stripped key when the resource call failed, and the original
				// text when stripping itself failed.
				System.out.println("Cannot translate text:  " + raw);
			}
		}
		// The result is a cached value, the fresh lookup result (which may be null or empty), or
		// the original raw when an exception was caught.
		return trans;
	}
  
  /**
   * Each constant's initializer is a method call, so none of them is a compile-time constant.
   * Other classes read them at run time, and the first read of any field, or the first call to
   * translate, runs every lookup in this class in declaration order. If one getResourceString call
   * throws, class initialization fails and the whole class, translate included, becomes unusable.
   */
  public static final String ERROR_WINDOW_TITLE = GUIUtilities.getResourceString("Error.window.title");
  /**
   * Being final, each title keeps the text it got at class initialization. A later change to the
   * underlying resource is not seen by these fields, unlike translate, which consults GUIUtilities
   * again for anything it has not cached.
   */
  public static final String INPUT_ERROR_WINDOW_TITLE = GUIUtilities.getResourceString("InputError.window.title");
  public static final String CONFIRMATION_WINDOW_TITLE = GUIUtilities.getResourceString("Confirmation.window.title");
  public static final String WARNING_WINDOW_TITLE = GUIUtilities.getResourceString("Warning.window.title");
  /**
   * Keys are passed to getResourceString exactly as written, while translate appends ".txt". So
   * translate("OK.action.label") asks for "OK.action.label.txt", a different entry from the one
   * OK_ACTION_LABEL reads.
   */
  public static final String OK_ACTION_LABEL = GUIUtilities.getResourceString("OK.action.label");
  public static final String APPLY_ACTION_LABEL = GUIUtilities.getResourceString("Apply.action.label");
  public static final String CLOSE_ACTION_LABEL = GUIUtilities.getResourceString("Close.action.label");
  public static final String CANCEL_ACTION_LABEL = GUIUtilities.getResourceString("Cancel.action.label");
  
  /**
   * A key ending in ".fmt", as for NAME_ALREADY_USED_ERROR_MESSAGE_FMT, is an entry of its own,
   * separate from any key without that ending. This class never fills in such a value, so any
   * substitution into it is left to the code that reads the field.
   */
  public static final String STUDIO_NOT_AVAILABLE_ERROR_MESSAGE = GUIUtilities.getResourceString("StudioNotAvailable.error.message");
  public static final String NAME_ALREADY_USED_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("NameAlreadyUsed.error.message.fmt");

  public static final String BLOCK_NOT_FOUND_ERROR_MESSAGE = GUIUtilities.getResourceString("BlockNotFound.error.message");
  /**
   * The key is spelled "CanNotValidateLicenses" while the field says CANNOT. The key alone selects
   * the entry, so renaming the field is harmless, but the key string must stay character for
   * character as the resource stores it.
   */
  public static final String CANNOT_VALIDATE_LICENSES_ERROR_MESSAGE = GUIUtilities.getResourceString("CanNotValidateLicenses.error.message");
  public static final String NO_VALID_LICENSES_ERROR_MESSAGE = GUIUtilities.getResourceString("NoValidLicenses.error.message");
  public static final String NO_CONFIGURATION_DATA_ERROR_MESSAGE = GUIUtilities.getResourceString("NoConfigurationData.error.message");
  public static final String NO_VALID_STUDIO_LICENSE_ERROR_MESSAGE = GUIUtilities.getResourceString("NoValidStudioLicense.error.message");
  public static final String EXPIRED_SAS_ERROR_MESSAGE = GUIUtilities.getResourceString("ExpiredSAS.error.message");
  public static final String EXPIRED_JMP_ERROR_MESSAGE = GUIUtilities.getResourceString("ExpiredJMP.error.message");
  public static final String INVALID_JMP_VERSION_ERROR_MESSAGE = GUIUtilities.getResourceString("InvalidJMPVersion.error.message");
  public static final String INVALID_JMP_PATH_ERROR_MESSAGE = GUIUtilities.getResourceString("InvalidJMPPath.error.message");
  public static final String SAS_SYSTEM_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("SASSystem.warning.message.fmt");
  
  /**
   * Each menu title reads its own whole entry. FILE_NEW_MENU_TITLE is not built by joining
   * File.menu.title with another string, so every title is translated as one unit.
   */
  public static final String FILE_MENU_TITLE = GUIUtilities.getResourceString("File.menu.title");
  public static final String FILE_NEW_MENU_TITLE = GUIUtilities.getResourceString("FileNew.menu.title");
  public static final String FILE_OPEN_MENU_TITLE = GUIUtilities.getResourceString("FileOpen.menu.title");

  /**
   * Every key here begins with "File" and ends with ".action.label". Because each reads a separate
   * entry, changing the FileSave text leaves FileSaveAs and the Template save labels below
   * unchanged.
   */
  public static final String FILE_PROJECT_ACTION_LABEL = GUIUtilities.getResourceString("FileProject.action.label");
  public static final String FILE_MODEL_ACTION_LABEL = GUIUtilities.getResourceString("FileModel.action.label");
  public static final String FILE_EXPERIMENT_ACTION_LABEL = GUIUtilities.getResourceString("FileExperiment.action.label");
  public static final String FILE_CLOSE_ACTION_LABEL = GUIUtilities.getResourceString("FileClose.action.label");
  public static final String FILE_SAVE_ACTION_LABEL = GUIUtilities.getResourceString("FileSave.action.label");
  public static final String FILE_SAVE_AS_ACTION_LABEL = GUIUtilities.getResourceString("FileSaveAs.action.label");
  public static final String FILE_EXIT_ACTION_LABEL = GUIUtilities.getResourceString("FileExit.action.label");

  /**
   * The Template labels mirror the File group key for key, with the "Template" prefix. The two
   * groups read different entries, so their texts can differ.
   */
  public static final String TEMPLATE_MENU_TITLE = GUIUtilities.getResourceString("Template.menu.title");
  public static final String TEMPLATE_NEW_ACTION_LABEL = GUIUtilities.getResourceString("TemplateNew.action.label");
  public static final String TEMPLATE_OPEN_ACTION_LABEL = GUIUtilities.getResourceString("TemplateOpen.action.label");
  public static final String TEMPLATE_CLOSE_ACTION_LABEL = GUIUtilities.getResourceString("TemplateClose.action.label");
  public static final String TEMPLATE_SAVE_ACTION_LABEL = GUIUtilities.getResourceString("TemplateSave.action.label");
  public static final String TEMPLATE_SAVE_AS_ACTION_LABEL = GUIUtilities.getResourceString("TemplateSaveAs.action.label");

  public static final String RUN_MENU_TITLE = GUIUtilities.getResourceString("Run.menu.title");
  public static final String ANALYZE_MENU_TITLE = GUIUtilities.getResourceString("Analyze.menu.title");
  

  /**
   * This label comes before TOOLS_MENU_TITLE. Declaration order only sets the order of lookups
   * during class initialization; no initializer reads another field, so moving a line changes no
   * value.
   */
  public static final String TOOLS_CONFIGURATION_ACTION_LABEL = GUIUtilities.getResourceString("ToolsConfiguration.action.label");
  

  public static final String HELP_MENU_TITLE = GUIUtilities.getResourceString("Help.menu.title");
  public static final String TOOLS_MENU_TITLE = GUIUtilities.getResourceString("Tools.menu.title");

  /**
   * The Help labels read keys that keep product words such as SAS inside the key itself. Any text
   * shown comes from the entry, not from the field or key name.
   */
  public static final String HELP_ONLINE_DOCUMENTATION_ACTION_LABEL = GUIUtilities.getResourceString("HelpOnlineDocumentation.action.label");
  public static final String HELP_SAS_TECHNICAL_SUPPORT_ACTION_LABEL = GUIUtilities.getResourceString("HelpSASTechnicalSupport.action.label");
  public static final String HELP_ABOUT_SAS_SIMULATION_STUDIO_ACTION_LABEL = GUIUtilities.getResourceString("HelpAboutSASSimulationStudio.action.label");
   
  public static final String PROJECTS_PANEL_LABEL = GUIUtilities.getResourceString("Projects.panel.label");
  
  /**
   * Among these, only SAVE_PROJECTS_BEFORE_EXIT_CONFIRMATION_MESSAGE reads a
   * ".confirmation.message" key; the others read ".error.message" keys. The key's kind segment is
   * what separates confirmation text from error text.
   */
  public static final String STUDIO_ALREADY_RUNNING_ERROR_MESSAGE = GUIUtilities.getResourceString("StudioAlreadyRunning.error.message");
  public static final String CANNOT_CREATE_INITIAL_PROJECT_ERROR_MESSAGE = GUIUtilities.getResourceString("CannotCreateInitialProject.error.message");
  public static final String SAVE_PROJECTS_BEFORE_EXIT_CONFIRMATION_MESSAGE = GUIUtilities.getResourceString("SaveProjectsBeforeExit.confirmation.message"); 
    
  public static final String NO_MODEL_FILE_ERROR_MESSAGE = GUIUtilities.getResourceString("NoModelFile.error.message");

  /**
   * The field name is spelled LOCATE_PROPJECT while its key reads "LocateProjectFile". Only the
   * key affects the value.
   */
  public static final String LOCATE_PROPJECT_FILE_ERROR_MESSAGE = GUIUtilities.getResourceString("LocateProjectFile.error.message");
  public static final String NO_PROJECT_ELEMENT_ERROR_MESSAGE = GUIUtilities.getResourceString("NoProjectElement.error.message");
  /**
   * The two Find...File keys, like the Create, Save and Open ones below, carry ".fmt". Each is a
   * separate entry from the plain ".error.message" keys nearby, such as
   * BUILD_PROJECT_FILE_ERROR_MESSAGE.
   */
  public static final String FIND_MODEL_FILE_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("FindModelFile.error.message.fmt");
  public static final String FIND_EXPERIMENT_FILE_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("FindExperimentFile.error.message.fmt");
  public static final String REPLACE_FILE_CONFIRMATION_MESSAGE_FMT = GUIUtilities.getResourceString("ReplaceFile.confirmation.message.fmt");
    
  public static final String CREATE_DIRECTORY_ERROR_MESSAGE = GUIUtilities.getResourceString("CreateDirectory.error.message");

  /**
   * The same kind of action appears both with and without ".fmt" in this block:
   * CREATE_PROJECT_FILE_ERROR_MESSAGE is plain, while CREATE_MODEL_FILE_ERROR_MESSAGE_FMT is not.
   * A caller must use the field whose key has the form it needs.
   */
  public static final String BUILD_PROJECT_FILE_ERROR_MESSAGE = GUIUtilities.getResourceString("BuildProjectFile.error.message");
  public static final String CREATE_MODEL_FILE_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("CreateModelFile.error.message.fmt");
  public static final String SAVE_MODEL_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("SaveModel.error.message.fmt");
  
  public static final String CREATE_PROJECT_FILE_ERROR_MESSAGE = GUIUtilities.getResourceString("CreateProjectFile.error.message");
  public static final String SAVE_PROJECT_FILE_ERROR_MESSAGE = GUIUtilities.getResourceString("SaveProjectFile.error.message");
  public static final String OPEN_MODEL_FILE_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("OpenModelFile.error.message.fmt");
  public static final String BUILD_MODELING_VIEW_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("BuildModelingView.error.message.fmt");
  public static final String OPEN_EXPERIMENT_FILE_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("OpenExperimentFile.error.message.fmt");
  public static final String EXPERIMENT_ALREADY_RUNNING_ERROR_MESSAGE = GUIUtilities.getResourceString("ExperimentAlreadyRunning.error.message");
  public static final String NO_TARGET_EXPERIMENT_ERROR_MESSAGE = GUIUtilities.getResourceString("NoTargetExperiment.error.message");
  /**
   * RESULT_DIR_OVERWRITE_CONFIRMATION_MESSAGE_FMT reads a ".confirmation.message.fmt" key, the
   * second confirmation entry so far after ReplaceFile. Both are read once, like the error entries
   * around them.
   */
  public static final String RESULT_DIR_OVERWRITE_CONFIRMATION_MESSAGE_FMT = GUIUtilities.getResourceString("ResultDirOverwrite.confirmation.message.fmt"); 
    
  
  /**
   * These project and run-state messages mix plain keys with one ".fmt" key, NoModelInProject,
   * which is separate from the plain NoExperimentInProject entry.
   */
  public static final String UUID_ALREADY_SET_ERROR_MESSAGE = GUIUtilities.getResourceString("UUIDAlreadySet.error.message");
  public static final String NO_MODEL_IN_PROJECT_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("NoModelInProject.error.message.fmt");
  public static final String MODEL_ALREADY_RUNNING_ERROR_MESSAGE = GUIUtilities.getResourceString("ModelAlreadyRunning.error.message");
  public static final String NO_EXPERIMENT_IN_PROJECT_ERROR_MESSAGE = GUIUtilities.getResourceString("NoExperimentInProject.error.message");
  public static final String SIMULATION_STOPPED_ERROR_MESSAGE = GUIUtilities.getResourceString("SimulationStopped.error.message");
   
  /**
   * The feature pairs from here on read one ".action.label" entry and one ".window.title" entry
   * each. Dialog titles and menu labels can therefore differ for the same feature.
   */
  public static final String FACTORS_ACTION_LABEL = GUIUtilities.getResourceString("Factors.action.label");
  /**
   * FACTORS_WINDOW_TITLE reads the singular key "Factor.window.title", while the matching action
   * label reads "Factors.action.label". The two are separate entries; RESPONSES_WINDOW_TITLE below
   * uses the plural "Responses" in both keys.
   */
  public static final String FACTORS_WINDOW_TITLE = GUIUtilities.getResourceString("Factor.window.title");

  public static final String RESPONSES_ACTION_LABEL = GUIUtilities.getResourceString("Responses.action.label");
  public static final String RESPONSES_WINDOW_TITLE = GUIUtilities.getResourceString("Responses.window.title");
  
  public static final String RESULTS_ACTION_LABEL = GUIUtilities.getResourceString("Results.action.label");
  public static final String RESULTS_WINDOW_TITLE = GUIUtilities.getResourceString("Results.window.title");
  
  public static final String ANCHORS_ACTION_LABEL = GUIUtilities.getResourceString("Anchors.action.label");
  public static final String ANCHORS_WINDOW_TITLE = GUIUtilities.getResourceString("Anchors.window.title");
  
  /**
   * Tab titles use the ".tab.title" kind. FACTOR_ANCHORS_TAB_TITLE and ANCHORS_WINDOW_TITLE are
   * distinct entries even though both concern anchors.
   */
  public static final String FACTOR_ANCHORS_TAB_TITLE = GUIUtilities.getResourceString("FactorAnchors.tab.title");
  public static final String RESPONSE_ANCHORS_TAB_TITLE = GUIUtilities.getResourceString("ResponseAnchors.tab.title");
  
  
  public static final String REMOTE_SERVICE_HOST_ACTION_LABEL = GUIUtilities.getResourceString("RemoteServiceHost.action.label");
  public static final String REMOTE_SERVICE_HOST_WINDOW_TITLE = GUIUtilities.getResourceString("RemoteServiceHost.window.title");
  
  public static final String AUTO_SAVE_RESULTS_ACTION_LABEL = GUIUtilities.getResourceString("AutoSaveResults.action.label");
  public static final String AUTO_SAVE_RESULTS_WINDOW_TITLE = GUIUtilities.getResourceString("AutoSaveResults.window.title");

  public static final String ENTITY_TYPE_ACTION_LABEL = GUIUtilities.getResourceString("EntityType.action.label");
  public static final String ENTITY_TYPE_WINDOW_TITLE = GUIUtilities.getResourceString("EntityType.window.title");
  
  /**
   * Three keys share the "SetRankingValue" prefix and differ only after the first dot:
   * window.title, error.message and action.label. Each is its own entry, and the part after the
   * first dot is what tells them apart.
   */
  public static final String BLOCK_RANKING_ACTION_LABEL = GUIUtilities.getResourceString("BlockRanking.action.label");
  public static final String BLOCK_RANKING_WINDOW_TITLE = GUIUtilities.getResourceString("BlockRanking.window.title");
  public static final String SET_RANKING_VALUE_WINDOW_TITLE = GUIUtilities.getResourceString("SetRankingValue.window.title");
  public static final String SET_RANKING_VALUE_ERROR_MESSAGE = GUIUtilities.getResourceString("SetRankingValue.error.message");
  public static final String RANKING_VALUE_GROUPBOX_TITLE = GUIUtilities.getResourceString("RankingValue.groupbox.title");
  public static final String SET_RANKING_VALUE_ACTION_LABEL = GUIUtilities.getResourceString("SetRankingValue.action.label");

  /**
   * UNDO_ACTION_LABEL and REDO_ACTION_LABEL read the plain keys. The ".fmt" variants declared
   * further down read different entries, "Undo.action.label.fmt" and "Redo.action.label.fmt", so
   * the two fields can hold different text.
   */
  public static final String UNDO_ACTION_LABEL = GUIUtilities.getResourceString("Undo.action.label");
  public static final String REDO_ACTION_LABEL = GUIUtilities.getResourceString("Redo.action.label");
  public static final String LOCK_ACTION_LABEL = GUIUtilities.getResourceString("Lock.action.label");
  public static final String UNLOCK_ACTION_LABEL = GUIUtilities.getResourceString("Unlock.action.label");
  public static final String SHOW_LOCKED_ACTION_LABEL = GUIUtilities.getResourceString("ShowLocked.action.label");
  
  /**
   * LOCKED_COMPONENT_LABEL and UNLOCKED_COMPONENT_LABEL read ".component.label" entries, separate
   * from LOCK_ACTION_LABEL and UNLOCK_ACTION_LABEL just above.
   */
  public static final String LOCKED_COMPONENT_LABEL = GUIUtilities.getResourceString("Locked.component.label");
  public static final String UNLOCKED_COMPONENT_LABEL = GUIUtilities.getResourceString("Unlocked.component.label");
  
  public static final String EXPERIMENT_PROPERTIES_ACTION_LABEL = GUIUtilities.getResourceString("ExperimentProperties.action.label");
  public static final String EXPERIMENT_PROPERTIES_WINDOW_TITLE = GUIUtilities.getResourceString("ExperimentProperties.window.title");
  
  public static final String DESIGN_POINT_VIEW_ACTION_LABEL = GUIUtilities.getResourceString("DesignPointView.action.label");
  public static final String DESIGN_MATRIX_TAB_TITLE = GUIUtilities.getResourceString("DesignMatrix.tab.title");
  public static final String DESIGN_POINT_TAB_TITLE = GUIUtilities.getResourceString("DesignPoint.tab.title");
  
  public static final String EXPERIMENT_CLOSE_ACTION_LABEL = GUIUtilities.getResourceString("ExperiementClose.action.label");
  public static final String AUTO_SYNC_WITH_MODEL_CHECKBOX_LABEL = GUIUtilities.getResourceString("AutoSyncWithModel.checkbox.label");
    
  /**
   * The four log header titles are independent lookups, so a column's text can change without
   * affecting the others.
   */
  public static final String LOG_LEVEL_HEADER_TITLE = GUIUtilities.getResourceString("LogLevel.header.title");
  public static final String LOG_DESCRIPTION_HEADER_TITLE = GUIUtilities.getResourceString("LogDescription.header.title");
  public static final String LOG_SOURCE_HEADER_TITLE = GUIUtilities.getResourceString("LogSource.header.title");
  public static final String LOG_TIME_HEADER_TITLE = GUIUtilities.getResourceString("LogTime.header.title");
  public static final String COPY_TO_CLIPBOARD_ACTION_LABEL = GUIUtilities.getResourceString("CopyToClipboard.action.label");

  /**
   * The tracer keys cover four kinds: checkbox.label, action.label, window.title and the bare
   * ".tooltip" form used by TraceOutputLocation. A key's final segments follow its control kind,
   * not a single fixed pattern.
   */
  public static final String TRACER_ENABLED_CHECKBOX_LABEL = GUIUtilities.getResourceString("TracerEnabled.checkbox.label");
  public static final String TRACER_CONFIGURATION_ACTION_LABEL = GUIUtilities.getResourceString("TracerConfiguration.action.label");
  public static final String TRACE_RECORDS_ACTION_LABEL = GUIUtilities.getResourceString("TraceRecords.action.label");
  public static final String TRACE_RECORDS_WINDOW_TITLE = GUIUtilities.getResourceString("TraceRecords.window.title");
  public static final String MAX_TRACE_RECORDS_COUNT_CONTROL_LABEL = GUIUtilities.getResourceString("MaxTraceRecordsCount.control.label");
  public static final String SAVE_TRACE_RECORDS_CHECKBOX_LABEL = GUIUtilities.getResourceString("SaveTraceRecords.checkbox.label");
  public static final String TRACE_OUTPUT_LOCATION_TOOLTIP = GUIUtilities.getResourceString("TraceOutputLocation.tooltip");
  public static final String TRACE_OUTPUT_FILE_WINDOW_TITLE = GUIUtilities.getResourceString("TraceOutputFile.window.title");
  
  /**
   * Both trace headers use the ".trace.header" kind. ZERO_SIM_TIME_TRACE_HEADER reads its own
   * entry and is not derived from SIM_TIME_TRACE_HEADER.
   */
  public static final String SIM_TIME_TRACE_HEADER = GUIUtilities.getResourceString("SimTime.trace.header");
  public static final String ZERO_SIM_TIME_TRACE_HEADER = GUIUtilities.getResourceString("ZeroSimTime.trace.header");
  
  public static final String WATCH_RESET_ALL_ACTION_LABEL = GUIUtilities.getResourceString("WatchResetAll.action.label");
  
  /**
   * These three project-state errors use plain keys with no ".fmt", next to the design actions'
   * labels below.
   */
  public static final String PROJECT_NOT_SET_ERROR_MESSAGE = GUIUtilities.getResourceString("ProjectNotSet.error.message");
  public static final String PROJECT_CONTAINER_EXISTS_ERROR_MESSAGE = GUIUtilities.getResourceString("ProjectContainerExists.error.message");
  public static final String PROJECT_DESKTOP_EXISTS_ERROR_MESSAGE = GUIUtilities.getResourceString("ProjectDesktopExists.error.message");
  
  
  public static final String FACTOR_INCLUSION_ACTION_LABEL = GUIUtilities.getResourceString("FactorInclusion.action.label");
  public static final String RESPONSE_INCLUSION_ACTION_LABEL = GUIUtilities.getResourceString("ResponseInclusion.action.label");
  
  /**
   * Each design action label reads its own key. LOAD_DESIGN_ACTION_LABEL and
   * LOAD_DESIGN_ERROR_MESSAGE_FMT share the "LoadDesign" prefix but end differently, so they are
   * distinct entries.
   */
  public static final String ADD_DESIGN_POINT_ACTION_LABEL = GUIUtilities.getResourceString("AddDesignPoint.action.label");
  public static final String REMOVE_DESIGN_POINT_ACTION_LABEL = GUIUtilities.getResourceString("RemoveDesignPoint.action.label");
  public static final String MAKE_DESIGN_ACTION_LABEL = GUIUtilities.getResourceString("MakeDesign.action.label");
  public static final String ANALYZE_RESULTS_ACTION_LABEL = GUIUtilities.getResourceString("AnalyzeResults.action.label");
  public static final String LOAD_DESIGN_ACTION_LABEL = GUIUtilities.getResourceString("LoadDesign.action.label");
  public static final String SAVE_DESIGN_ACTION_LABEL = GUIUtilities.getResourceString("SaveDesign.action.label");
  public static final String AUTO_RESIZE_COLUMNS_ACTION_LABEL = GUIUtilities.getResourceString("AutoResizeColumns.action.label");
  
  public static final String FACTOR_INCLUSION_WINDOW_TITLE = GUIUtilities.getResourceString("FactorInclusion.window.title");
  public static final String RESPONSE_INCLUSION_WINDOW_TITLE = GUIUtilities.getResourceString("ResponseInclusion.window.title");
  
  /**
   * The field says INVALID_POINT_INDEX while the key says "InvalidDesignPointIndex"; the key
   * decides the text.
   */
  public static final String INVALID_POINT_INDEX_ERROR_MESSAGE = GUIUtilities.getResourceString("InvalidDesignPointIndex.error.message");
  public static final String MAKE_DESIGN_REQUEST_ERROR_MESSAGE = GUIUtilities.getResourceString("MakeDesignRequest.error.message");
  public static final String MAKE_DESIGN_INFO_ERROR_MESSAGE = GUIUtilities.getResourceString("MakeDesignInfo.error.message");
  /**
   * The field names spell REUSLTS, while both keys read "AnalyzeResults...". The request and info
   * messages are separate entries.
   */
  public static final String ANALYZE_REUSLTS_REQUEST_ERROR_MESSAGE = GUIUtilities.getResourceString("AnalyzeResultsRequest.error.message");
  public static final String ANALYZE_REUSLTS_INFO_ERROR_MESSAGE = GUIUtilities.getResourceString("AnalyzeResultsInfo.error.message");
  
  public static final String LOAD_DESIGN_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("LoadDesign.error.message.fmt");
  public static final String SAVE_DESIGN_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("SaveDesign.error.message.fmt");
    
  /**
   * The keys shorten or lengthen the field's words: FIND_FACTOR_DEF reads "FindFactorDefinition"
   * and VARIABLE_NOT_NUMERIC reads "VarNotNumeric". When searching the resources for a field's
   * entry, search by the key, not the field name.
   */
  public static final String FIND_FACTOR_DEF_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("FindFactorDefinition.error.message.fmt");
  public static final String VARIABLE_NOT_NUMERIC_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("VarNotNumeric.error.message.fmt");
  public static final String FIND_FACTOR_DATA_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("FindFactorData.error.message.fmt");
  public static final String FIND_RESPONSE_DATA_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("FindResponseData.error.message.fmt");
  public static final String CONTINUOUS_FACTOR_RANGE_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("ContinuousFactorRange.error.message.fmt");
  public static final String MAKE_DESIGN_RESULT_ERROR_MESSAGE = GUIUtilities.getResourceString("MakeDesignResult.error.message");
  public static final String NOT_INCLUDED_FACTOR_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("NotIncludedFactor.error.message.fmt");
  public static final String NOT_INCLUDED_RESPONSE_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("NotIncludedResponse.error.message.fmt");

  public static final String REPLICATES_EXPAND_ALL_ACTION_LABEL = GUIUtilities.getResourceString("ReplicatesExpandAll.action.label");
  public static final String REPLICATES_COLLAPSE_ALL_ACTION_LABEL = GUIUtilities.getResourceString("ReplicatesCollapseAll.action.label");
  /**
   * The field name has a double underscore, but the key is "SetValue.action.label". The name has
   * no effect on the lookup.
   */
  public static final String SET_VALUE__ACTION_LABEL = GUIUtilities.getResourceString("SetValue.action.label");
  public static final String RESPONSE_SUMMARY_MENU_TITLE = GUIUtilities.getResourceString("ResponseSummary.menu.title");
  public static final String RESPONSE_AVERAGE_ACTION_LABEL = GUIUtilities.getResourceString("ResponseAverage.action.label");
  public static final String RESPONSE_MINIMUM_ACTION_LABEL = GUIUtilities.getResourceString("ResponseMinimum.action.label");
  public static final String RESPONSE_MAXIMUM_ACTION_LABEL = GUIUtilities.getResourceString("ResponseMaximum.action.label");
  public static final String VALUE_EDIT_WINDOW_TITLE_FMT = GUIUtilities.getResourceString("ValueEdit.window.title.fmt");
  public static final String VALUE_EDIT_NEW_VALUE_CONTROL_LABEL = GUIUtilities.getResourceString("ValueEditNewValue.control.label");
  public static final String VALUE_EDIT_TARGET_GROUPBOX_TITLE = GUIUtilities.getResourceString("ValueEditTarget.groupbox.title");
  /**
   * Both radio keys add "Target" to the prefix, "ValueEditTargetAll" and
   * "ValueEditTargetSelected", matching the ValueEditTarget group box key above them rather than
   * the field names.
   */
  public static final String VALUE_EDIT_ALL_RADIO_LABEL = GUIUtilities.getResourceString("ValueEditTargetAll.radio.label");
  public static final String VALUE_EDIT_SELECTED_RADIO_LABEL = GUIUtilities.getResourceString("ValueEditTargetSelected.radio.label");
  public static final String VALUE_NOT_EDITABLE_ERROR_MESSAGE = GUIUtilities.getResourceString("ValueNotEditable.error.message");
  
  /**
   * The design table tooltips use the ".header.tooltip" kind, one entry per column class: run
   * parameter, factor and response.
   */
  public static final String DESIGN_TABLE_RUN_PARAMETER_HEADER_TOOLTIP = GUIUtilities.getResourceString("DesignTableRunParameter.header.tooltip");
  public static final String DESIGN_TABLE_FACTOR_HEADER_TOOLTIP = GUIUtilities.getResourceString("DesignTableFactor.header.tooltip");
  public static final String DESIGN_TABLE_RESPONSE_HEADER_TOOLTIP = GUIUtilities.getResourceString("DesignTableResponse.header.tooltip");
  
  
  public static final String FLIP_DISPLAY_ACTION_LABEL = GUIUtilities.getResourceString("FlipDisplay.action.label");
  
  
  /**
   * Control labels read ".control.label" entries, and the header titles in between read
   * ".header.title" entries. START_TIME_CONTROL_LABEL here and DEFAULT_START_TIME_CONTROL_LABEL
   * further down are separate entries.
   */
  public static final String INDEX_CONTROL_LABEL = GUIUtilities.getResourceString("Index.control.label");
  public static final String START_TIME_CONTROL_LABEL = GUIUtilities.getResourceString("StartTime.control.label");
  public static final String END_TIME_CONTROL_LABEL = GUIUtilities.getResourceString("EndTime.control.label");
  public static final String VALUE_HEADER_TITLE = GUIUtilities.getResourceString("Value.header.title");
  public static final String SUMMARY_HEADER_TITLE = GUIUtilities.getResourceString("Summary.header.title");
  public static final String REPLICATE_COUNT_CONTROL_LABEL = GUIUtilities.getResourceString("ReplicateCount.control.label");
  
  public static final String REPLICATE_VALUES_ACTION_LABEL = GUIUtilities.getResourceString("ReplicateValues.action.label");
  public static final String REPLICATES_WINDOW_TITLE = GUIUtilities.getResourceString("Replicates.window.title");
  
  
  
  /**
   * FIND_COMPOUND_BLOCK_FILE_ERROR_MESSAGE reads "CompoundBlockFileNotExist.error.message", a key
   * worded differently from its field; the two neighbours keep their field wording.
   */
  public static final String NO_BLOCK_TYPE_ERROR_MESSAGE = GUIUtilities.getResourceString("NoBlockType.error.message");
  public static final String NOT_A_SIMPLE_BLOCK_ERROR_MESSAGE = GUIUtilities.getResourceString("NotASimpleBlock.error.message");
  public static final String FIND_COMPOUND_BLOCK_FILE_ERROR_MESSAGE = GUIUtilities.getResourceString("CompoundBlockFileNotExist.error.message");
  public static final String ACCESS_COMPOUND_BLOCK_FILE_ERROR_MESSAGE = GUIUtilities.getResourceString("AccessCompoundBlockFile.error.message");
  public static final String OBTAIN_COMPOUND_BLOCK_BUILDER_ERROR_MESSAGE = GUIUtilities.getResourceString("ObtainCompoundBlockBuilder.error.message"); 
  public static final String INPUT_COMPOUND_BLOCK_ERROR_MESSAGE = GUIUtilities.getResourceString("InputCompoundBlock.error.message"); 

  /**
   * This template and block group mixes plain and ".fmt" keys. For example,
   * NULL_TEMPLATE_NAME_ERROR_MESSAGE is plain, while TEMPLATE_NOT_FOUND_ERROR_MESSAGE_FMT reads a
   * ".fmt" entry.
   */
  public static final String NOT_A_TEMPLATE_ELEMENT_ERROR_MESSAGE = GUIUtilities.getResourceString("NotATemplateElement.error.message");
  public static final String TEMPLATE_ALREADY_EXISTS_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("TemplateAlreadyExists.error.message.fmt");
  public static final String TEMPLATE_NOT_FOUND_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("TemplateNotFound.error.message.fmt");
  public static final String NULL_URI_ERROR_MESSAGE = GUIUtilities.getResourceString("NullURI.error.message");
  public static final String BLOCK_ALREADY_EXISTS_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("BlockAlreadyExists.error.message.fmt");
  public static final String ADD_BLOCK_TO_TEMPLATE_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("AddBlockToTemplate.error.message.fmt");
  public static final String BLOCK_TYPE_NOT_EXIST_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("BlockTypeNotExist.error.message.fmt");
  public static final String NULL_TEMPLATE_NAME_ERROR_MESSAGE = GUIUtilities.getResourceString("NullTemplateName.error.message");
  public static final String NULL_BLOCK_NAME_ERROR_MESSAGE = GUIUtilities.getResourceString("NullBlockName.error.message");
  public static final String BLOCK_NOT_EXIST_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("BlockNotExist.error.message.fmt");
  public static final String BLOCK_FILE_TYPE_ERROR_MESSAGE = GUIUtilities.getResourceString("BlockFileType.error.message");
  public static final String LOAD_BLOCK_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("LoadBlock.error.message.fmt");
  public static final String REGISTER_BLOCK_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("RegisterBlock.error.message");
  /**
   * TEMPLATE_OVERWRITE_CONFIRMATION_MESSAGE_FMT reads a confirmation key, not an error key, even
   * though it sits among template errors.
   */
  public static final String TEMPLATE_OVERWRITE_CONFIRMATION_MESSAGE_FMT = GUIUtilities.getResourceString("TemplateOverwrite.confirmation.message.fmt");
  
  
  public static final String CONNECTOR_VALUE_TYPE_WINDOW_TITLE = GUIUtilities.getResourceString("ConnectorValueType.window.title");
  public static final String CHOOSE_VALUE_TYPE_CONTROL_LABEL = GUIUtilities.getResourceString("ChooseValueType.control.label");

  public static final String BLOCK_PROPERTIES_ACTION_LABEL = GUIUtilities.getResourceString("BlockProperties.action.label");
    
  /**
   * BLOCK_PROPERTIES_FOR_WINDOW_TITLE_FMT reads "BlockPropertiesFor.window.title.fmt", separate
   * from the BlockProperties action label above.
   */
  public static final String BLOCK_PROPERTIES_FOR_WINDOW_TITLE_FMT = GUIUtilities.getResourceString("BlockPropertiesFor.window.title.fmt");
  
  public static final String FIT_DISTRIBUTION_ACTION_LABEL = GUIUtilities.getResourceString("FitDistribution.action.label");
  /**
   * REQUEST_SENT_TO_JMP_MESSAGE reads a key with only a ".message" ending, no error or warning
   * segment, unlike the messages around it.
   */
  public static final String REQUEST_SENT_TO_JMP_MESSAGE = GUIUtilities.getResourceString("RequestSentToJMP.message");
  public static final String BLOCK_OPERATION_NOT_SUPPORTED_ERROR_MESSAGE = GUIUtilities.getResourceString("BlockOperationNotSupported.error.message");

  
  /**
   * The default-parameter labels, their error messages and the factor and response detail labels
   * are each one lookup. The three error keys use the plain ".error.message" form with no ".fmt".
   */
  public static final String DEFAULT_PARAMETER_VALUES_GROUPBOX_TITLE = GUIUtilities.getResourceString("DefaultParameterValues.groupbox.title");
  public static final String DEFAULT_START_TIME_CONTROL_LABEL = GUIUtilities.getResourceString("DefaultStartTime.control.label");
  public static final String DEFAULT_END_TIME_CONTROL_LABEL = GUIUtilities.getResourceString("DefaultEndTime.control.label");
  public static final String DEFAULT_REPLICATE_COUNT_CONTROL_LABEL = GUIUtilities.getResourceString("DefaultReplicateCount.control.label");
  public static final String START_TIME_ERROR_MESSAGE = GUIUtilities.getResourceString("StartTime.error.message");
  public static final String END_TIME_ERROR_MESSAGE = GUIUtilities.getResourceString("EndTime.error.message");
  public static final String REPLICATE_COUNT_ERROR_MESSAGE = GUIUtilities.getResourceString("ReplicateCount.error.message");
  public static final String FACTORS_GROUPBOX_TITLE = GUIUtilities.getResourceString("Factors.groupbox.title");
  public static final String RESPONSES_GROUPBOX_TITLE = GUIUtilities.getResourceString("Responses.groupbox.title");
  public static final String DETAILS_GROUPBOX_TITLE = GUIUtilities.getResourceString("Details.groupbox.title");
  public static final String NAME_CONTROL_LABEL = GUIUtilities.getResourceString("Name.control.label");
  public static final String LABEL_CONTROL_LABEL = GUIUtilities.getResourceString("Label.control.label");
  public static final String ROLE_TYPE_CONTROL_LABEL = GUIUtilities.getResourceString("RoleType.control.label");
  public static final String VALUE_TYPE_CONTROL_LABEL = GUIUtilities.getResourceString("ValueType.control.label");
  public static final String VALUES_CONTROL_LABEL = GUIUtilities.getResourceString("Values.control.label");
  public static final String DEFAULT_VALUE_CONTROL_LABEL = GUIUtilities.getResourceString("DefaultValue.control.label");
  public static final String TOOLTIP_CONTROL_LABEL = GUIUtilities.getResourceString("Tooltip.control.label");
  public static final String GOAL_TYPE_CONTROL_LABEL = GUIUtilities.getResourceString("GoalType.control.label");
  public static final String NEW_ACTION_LABEL = GUIUtilities.getResourceString("New.action.label");
  public static final String REMOVE_ACTION_LABEL = GUIUtilities.getResourceString("Remove.action.label");
  /**
   * The four level tooltips use the short ".tooltip" ending, like TraceOutputLocation above.
   */
  public static final String LEVEL_ADD_TOOLTIP = GUIUtilities.getResourceString("LevelAdd.tooltip");
  public static final String LEVEL_REMOVE_TOOLTIP = GUIUtilities.getResourceString("LevelRemove.tooltip");
  public static final String LEVEL_UP_TOOLTIP = GUIUtilities.getResourceString("LevelUp.tooltip");
  public static final String LEVEL_DOWN_TOOLTIP = GUIUtilities.getResourceString("LevelDown.tooltip");

  
  /**
   * Both overwrite confirmations read ".fmt" keys; each is separate from its factor or response
   * counterpart.
   */
  public static final String FACTOR_OVERWRITE_CONFIRMATION_MESSAGE_FMT = GUIUtilities.getResourceString("FactorOverwrite.confirmation.message.fmt");
  public static final String RESPONSE_OVERWRITE_CONFIRMATION_MESSAGE_FMT = GUIUtilities.getResourceString("ResponseOverwrite.confirmation.message.fmt");
 
  public static final String ANCHOR_NEW_ACTION_LABEL = GUIUtilities.getResourceString("AnchorNew.action.label");
  public static final String ANCHOR_EDIT_ACTION_LABEL = GUIUtilities.getResourceString("AnchorEdit.action.label");
  public static final String ANCHOR_NEW_WINDOW_TITLE = GUIUtilities.getResourceString("AnchorNew.window.title");
  public static final String ANCHOR_EDIT_WINDOW_TITLE = GUIUtilities.getResourceString("AnchorEdit.window.title");
  public static final String FACTOR_HEADER_TITLE = GUIUtilities.getResourceString("Factor.header.title");
  public static final String RESPONSE_HEADER_TITLE = GUIUtilities.getResourceString("Response.header.title");
  public static final String ANCHOR_OWNER_HEADER_TITLE = GUIUtilities.getResourceString("AnchorOwner.header.title");
  public static final String CANDIDATE_HEADER_TITLE = GUIUtilities.getResourceString("Candidate.header.title");
  /**
   * Each duplicated-anchor error is paired with a ".fmt" not-found message for the same side. The
   * four keys are all distinct.
   */
  public static final String DUPLICATED_FACTOR_ANCHOR_ERROR_MESSAGE = GUIUtilities.getResourceString("DuplicatedFactorAnchor.error.message");
  public static final String FACTOR_SETTER_NOT_FOUND_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("FactorSetterNotFound.error.message.fmt");
  public static final String DUPLICATED_RESPONSE_ANCHOR_ERROR_MESSAGE = GUIUtilities.getResourceString("DuplicatedResponseAnchor.error.message");
  public static final String RESPONSE_GETTER_NOT_FOUND_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("ResponseGetterNotFound.error.message.fmt");
  
  
  public static final String ADD_FACTOR_ACTION_LABEL = GUIUtilities.getResourceString("AddFactor.action.label");
  public static final String ADD_RESPONSE_ACTION_LABEL = GUIUtilities.getResourceString("AddResponse.action.label");
  
  public static final String ANCHOR_OWNERS_GROUPBOX_TITLE = GUIUtilities.getResourceString("AnchorOwners.groupbox.title");
  public static final String CANDIDATES_GROUPBOX_TITLE = GUIUtilities.getResourceString("Candidates.groupbox.title");
  /**
   * The field is spelled INCLUDED_HAEADER_TITLE; its key is "Included.header.title".
   * NAME_HEADER_TITLE reads "Name.header.title", a different entry from NAME_CONTROL_LABEL's
   * "Name.control.label".
   */
  public static final String INCLUDED_HAEADER_TITLE = GUIUtilities.getResourceString("Included.header.title");
  public static final String NAME_HEADER_TITLE = GUIUtilities.getResourceString("Name.header.title");
  public static final String INCLUDE_ALL_ACTION_LABEL = GUIUtilities.getResourceString("IncludeAll.action.label");
  public static final String EXCLUDE_ALL_ACTION_LABEL = GUIUtilities.getResourceString("ExcludeAll.action.label");

 
  /**
   * The results-directory labels read their own keys and take nothing from
   * AUTO_SAVE_RESULTS_WINDOW_TITLE.
   */
  public static final String RESULTS_DIRECTORY_CONTROL_LABEL = GUIUtilities.getResourceString("ResultsDirectory.control.label");
  public static final String RESULTS_DIRECTORY_BROWSE_ACTION_LABEL = GUIUtilities.getResourceString("ResultsDirectoryBrowse.action.label");
  public static final String RESULTS_OVERWRITE_CHECKBOX_LABEL = GUIUtilities.getResourceString("ResultsOverwrite.checkbox.label");
  
  public static final String ENTITY_TYPE_NEW_ACTION_LABEL = GUIUtilities.getResourceString("EntityTypeNew.action.label");
  public static final String ENTITY_TYPE_REMOVE_ACTION_LABEL = GUIUtilities.getResourceString("EntityTypeRemove.action.label");
  public static final String PRIMARY_USAGE_CONTROL_LABEL = GUIUtilities.getResourceString("PrimaryUsage.control.label");
  /**
   * The field says ATTRIBUTE_FIELD while the key says "AttributeFields".
   */
  public static final String ATTRIBUTE_FIELD_GROUPBOX_TITLE = GUIUtilities.getResourceString("AttributeFields.groupbox.title");
  public static final String ADD_FIELD_ACTION_LABEL = GUIUtilities.getResourceString("AddField.action.label");
  public static final String DELETE_FIELD_ACTION_LABEL = GUIUtilities.getResourceString("DeleteField.action.label");
  public static final String FIELD_NAME_HEADER_TITLE = GUIUtilities.getResourceString("FieldName.header.title");
  
  /**
   * FIELD_VALUE_TYPE_TITLE and FIELD_INITIAL_VALUE_TITLE leave HEADER out of the field name, but
   * both keys end in ".header.title", the same kind as FIELD_NAME_HEADER_TITLE.
   */
  public static final String FIELD_VALUE_TYPE_TITLE = GUIUtilities.getResourceString("FieldValueType.header.title");
  public static final String FIELD_INITIAL_VALUE_TITLE = GUIUtilities.getResourceString("FieldInitialValue.header.title");
  public static final String FIELD_DELETABLE_HEADER_TITLE = GUIUtilities.getResourceString("FieldDeletable.header.title");
  

  /**
   * Each palette view label reads its own ".action.label" entry.
   */
  public static final String LARGE_ICONS_ACTION_LABEL = GUIUtilities.getResourceString("LargeIcons.action.label");
  public static final String SMALL_ICONS_ACTION_LABEL = GUIUtilities.getResourceString("SmallIcons.action.label");
  public static final String LIST_ICONS_ACTION_LABEL = GUIUtilities.getResourceString("ListIcons.action.label");
  public static final String TEXT_ICONS_ACTION_LABEL = GUIUtilities.getResourceString("TextIcons.action.label");
  public static final String ICONS_ONLY_ACTION_LABEL = GUIUtilities.getResourceString("IconsOnly.action.label");
  
  public static final String BLOCK_INFO_ACTION_LABEL = GUIUtilities.getResourceString("BlockInfo.action.label");
  public static final String BLOCK_INFO_WINDOW_TITLE = GUIUtilities.getResourceString("BlockInfo.window.title");
  public static final String IMPORT_BLOCK_ACTION_LABEL = GUIUtilities.getResourceString("ImportBlock.action.label");
  public static final String IMPORT_BLOCK_WINDOW_TITLE = GUIUtilities.getResourceString("ImportBlock.window.title");
  public static final String REMOVE_BLOCK_ACTION_LABEL = GUIUtilities.getResourceString("RemoveBlock.action.label");
  /**
   * TEMPLATE_REMOVE_BLOCK_MESSAGE reads the ".confirmation.message" key
   * "TemplateRemoveBlock.confirmation.message", not an error key.
   */
  public static final String TEMPLATE_REMOVE_BLOCK_MESSAGE = GUIUtilities.getResourceString("TemplateRemoveBlock.confirmation.message");
  public static final String TEMPLATE_ADD_BLOCK_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("TemplateAddBlock.error.message.fmt");
  public static final String TYPE_INFO_TAB_TITLE = GUIUtilities.getResourceString("TypeInfo.tab.title");
  public static final String OVERVIEW_TAB_TITLE = GUIUtilities.getResourceString("Overview.tab.title");
  public static final String BLOCK_NAME_CONTROL_LABEL = GUIUtilities.getResourceString("BlockName.control.label");
  public static final String TEMPLATE_CONTROL_LABEL = GUIUtilities.getResourceString("Template.control.label");
  public static final String PATH_CONTROL_LABEL = GUIUtilities.getResourceString("Path.control.label");
  public static final String ICON_CONTROL_LABEL = GUIUtilities.getResourceString("Icon.control.label");

  /**
   * MODIFY_BLOCK_INFO_ERROR_MESSAGE_FMT and BLOCK_INFO_MODIFIER_ERROR_MESSAGE read separate
   * entries, one with ".fmt" and one without.
   */
  public static final String MODIFY_BLOCK_INFO_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("ModifyBlockInfo.error.message.fmt");
  public static final String BLOCK_INFO_MODIFIER_ERROR_MESSAGE = GUIUtilities.getResourceString("BlockInfoModifier.error.message");
  
  public static final String SHOW_COMPONENT_ACTION_LABEL = GUIUtilities.getResourceString("ShowComponent.action.label");
  public static final String HIDE_COMPONENT_ACTION_LABEL = GUIUtilities.getResourceString("HideComponent.action.label");
  public static final String TOGGLE_LABEL_ACTION_LABEL = GUIUtilities.getResourceString("ToggleLabel.action.label");
  public static final String EDIT_LABEL_ACTION_LABEL = GUIUtilities.getResourceString("EditLabel.action.label");
  public static final String BLOCK_LABEL_WINDOW_TITLE = GUIUtilities.getResourceString("BlockLabel.window.title");

  public static final String DELETE_ACTION_LABEL = GUIUtilities.getResourceString("Delete.action.label");
  /**
   * The key for SAVE_ETC_ACTION_LABEL is "SaveEtc.action.label". ASSEMBLE_ACTION_LABEL and
   * DISASSEMBLE_ACTION_LABEL read "AssembleCompound" and "DisassembleCompound", keys longer than
   * the field names.
   */
  public static final String SAVE_ETC_ACTION_LABEL = GUIUtilities.getResourceString("SaveEtc.action.label");
  public static final String COPY_ACTION_LABEL = GUIUtilities.getResourceString("Copy.action.label");
  public static final String PASTE_ACTION_LABEL = GUIUtilities.getResourceString("Paste.action.label");
  /**
   * These ".fmt" undo and redo labels read entries separate from UNDO_ACTION_LABEL and
   * REDO_ACTION_LABEL above.
   */
  public static final String UNDO_ACTION_LABEL_FMT = GUIUtilities.getResourceString("Undo.action.label.fmt");
  public static final String REDO_ACTION_LABEL_FMT = GUIUtilities.getResourceString("Redo.action.label.fmt");
  public static final String ASSEMBLE_ACTION_LABEL = GUIUtilities.getResourceString("AssembleCompound.action.label");
  public static final String DISASSEMBLE_ACTION_LABEL = GUIUtilities.getResourceString("DisassembleCompound.action.label");
  public static final String TUNNELS_ACTION_LABEL = GUIUtilities.getResourceString("Tunnels.action.label");
  
  public static final String CONVERT_TO_SUBMODEL_ACTION_LABEL = GUIUtilities.getResourceString("ConvertToSubmodel.action.label");
  public static final String CONVERT_TO_COMPOUND_ACTION_LABEL = GUIUtilities.getResourceString("ConvertToCompound.action.label");
  /**
   * DUPLICATE_BLOCK_NAME_WARNING_MESSAGE reads a ".warning.message" key, while the neighbouring
   * entries are action labels and error texts.
   */
  public static final String DUPLICATE_BLOCK_NAME_WARNING_MESSAGE = GUIUtilities.getResourceString("DuplicateBlockName.warning.message");
  
  
  /**
   * Separate window titles for submodel conversion, save and paste errors are read here. They are
   * independent of the generic ERROR_WINDOW_TITLE at the top.
   */
  public static final String SUBMODEL_CONVERSION_ERROR_WINDOW_TITLE = GUIUtilities.getResourceString("SubmodelConversionError.window.title");
  public static final String SAVE_BLOCK_ERROR_WINDOW_TITLE = GUIUtilities.getResourceString("SaveBlockError.window.title");
  public static final String PASTE_BLOCK_ERROR_WINDOW_TITLE = GUIUtilities.getResourceString("PasteBlockError.window.title");
  public static final String SAVE_BLOCK_ERROR_MESSAGE = GUIUtilities.getResourceString("SaveBlock.error.message");
  public static final String COPY_BLOCK_ERROR_MESSAGE = GUIUtilities.getResourceString("CopyBlock.error.message");

  public static final String TUNNELS_WINDOW_TITLE = GUIUtilities.getResourceString("Tunnels.window.title");
  public static final String VALUE_TYPE_HEADER_TITLE = GUIUtilities.getResourceString("ValueType.header.title");
  public static final String ROLE_HEADER_TITLE = GUIUtilities.getResourceString("Role.header.title");
  public static final String TUNNEL_HEADER_TITLE = GUIUtilities.getResourceString("Tunnel.header.title");
  /**
   * ADD_IN_ACTION_LABEL and ADD_OUT_ACTION_LABEL read "AddInTunnel" and "AddOutTunnel"; the word
   * Tunnel appears only in the keys.
   */
  public static final String ADD_IN_ACTION_LABEL = GUIUtilities.getResourceString("AddInTunnel.action.label");
  public static final String ADD_OUT_ACTION_LABEL = GUIUtilities.getResourceString("AddOutTunnel.action.label");
  
  public static final String NAVIGATION_MENU_TITLE = GUIUtilities.getResourceString("Navigation.menu.title");
  public static final String SHOW_SNAPSHOT_CHECKBOX_LABEL = GUIUtilities.getResourceString("ShowSnapshot.checkbox.label");
  public static final String TRACK_ANIMATION_CHECKBOX_LABEL = GUIUtilities.getResourceString("TrackAnimation.checkbox.label");
  public static final String SHOW_HIDDEN_LINKS_CHECKBOX_LABEL = GUIUtilities.getResourceString("ShowHiddenLinks.checkbox.label");

  /**
   * SNAPSHOT_WINDOW_TITLE_FMT reads a ".window.title.fmt" key, one of several titles in this class
   * with the ".fmt" ending.
   */
  public static final String SNAPSHOT_WINDOW_TITLE_FMT = GUIUtilities.getResourceString("Snapshot.window.title.fmt");
  public static final String CONVERSION_FAILED_ERROR_MESSAGE = GUIUtilities.getResourceString("ConversionFailed.error.message");
  
  public static final String PORT_CONNECTIONS_WINDOW_TITLE = GUIUtilities.getResourceString("PortConnections.window.title");
  public static final String ORDER_HEADER_TITLE = GUIUtilities.getResourceString("Order.header.title");
  public static final String CONNECTED_BLOCK_HEADER_TITLE = GUIUtilities.getResourceString("ConnectedBlock.header.title");
  public static final String CONNECTED_PORT_HEADER_TITLE = GUIUtilities.getResourceString("ConnectedPort.header.title");
  public static final String DIRECTION_HEADER_TITLE = GUIUtilities.getResourceString("Direction.header.title");
  public static final String CONNECTION_REMOVE_TOOLTIP = GUIUtilities.getResourceString("ConnectionRemove.tooltip");
  /**
   * CONNECTION_UP_TOOLTIP and CONNECTION_DOWN_TOOLTIP read "ConnectionMoveUp" and
   * "ConnectionMoveDown"; the word Move appears only in the keys.
   */
  public static final String CONNECTION_UP_TOOLTIP = GUIUtilities.getResourceString("ConnectionMoveUp.tooltip");
  public static final String CONNECTION_DOWN_TOOLTIP = GUIUtilities.getResourceString("ConnectionMoveDown.tooltip");
  
  
  /**
   * BLOCK_LABEL_GROUPBOX_TITLE and BLOCK_LABEL_WINDOW_TITLE share the "BlockLabel" prefix but read
   * different entries. The same holds for POSITION_GROUPBOX_TITLE and POSITION_CONTROL_LABEL.
   */
  public static final String BLOCK_LABEL_GROUPBOX_TITLE = GUIUtilities.getResourceString("BlockLabel.groupbox.title");
  public static final String POSITION_GROUPBOX_TITLE = GUIUtilities.getResourceString("Position.groupbox.title");
  public static final String TEXT_CONTROL_LABEL = GUIUtilities.getResourceString("Text.control.label");
  public static final String POSITION_CONTROL_LABEL = GUIUtilities.getResourceString("Position.control.label");
  public static final String VISIBLE_CONTROL_LABEL = GUIUtilities.getResourceString("Visible.control.label");
  public static final String BLOCK_IMAGE_GROUPBOX_TITLE = GUIUtilities.getResourceString("BlockImage.groupbox.title");
  public static final String DEFAULT_RADIO_LABEL = GUIUtilities.getResourceString("Default.radio.label");
  public static final String CUSTOM_RADIO_LABEL = GUIUtilities.getResourceString("Custom.radio.label");
  public static final String IMAGE_FILE_LOCATION_TOOLTIP = GUIUtilities.getResourceString("ImageFileLocation.tooltip");
  public static final String SHOW_DISPLAY_COMPONENT_ACTION_LABEL = GUIUtilities.getResourceString("ShowDisplayComponent.action.label");
  /**
   * LOAD_BLOCK_IMAGE_WARNING_MESSAGE_FMT reads a ".warning.message.fmt" key, separate from
   * LOAD_BLOCK_ERROR_MESSAGE_FMT above.
   */
  public static final String LOAD_BLOCK_IMAGE_WARNING_MESSAGE_FMT = GUIUtilities.getResourceString("LoadBlockImage.warning.message.fmt");
  public static final String SEARCH_WINDOW_TITLE = GUIUtilities.getResourceString("Search.window.title");
  public static final String TYPE_COMPONENT_LABEL = GUIUtilities.getResourceString("Type.component.label");
  public static final String SEARCH_ACTION_LABEL = GUIUtilities.getResourceString("Search.action.label");
  public static final String CASE_SENSITIVE_CHECKBOX_LABEL = GUIUtilities.getResourceString("CaseSensitive.checkbox.label");
  public static final String SHOW_PROPERTIES_CHECKBOX_LABEL = GUIUtilities.getResourceString("ShowProperties.checkbox.label");
  public static final String AUTO_SYNC_FORWARD_CHECKBOX_LABEL = GUIUtilities.getResourceString("AutoSyncForward.checkbox.label");
  public static final String SYNC_FORWARD_ACTION_LABEL = GUIUtilities.getResourceString("SyncForward.action.label");
  public static final String SYNC_BACKWARD_ACTION_LABEL = GUIUtilities.getResourceString("SyncBackward.action.label");
  public static final String SEARCH_STRING_GROUPBOX_TITLE = GUIUtilities.getResourceString("SearchString.groupbox.title");
  public static final String SEARCH_FOR_GROUPBOX_TITLE = GUIUtilities.getResourceString("SearchFor.groupbox.title");
  public static final String SEARCH_RESULTS_GROUPBOX_TITLE = GUIUtilities.getResourceString("SearchResults.groupbox.title");
  /**
   * SUBMODEL_VIEWER_WINDOW_TITLE_FMT reads a ".window.title.fmt" key, like the snapshot and
   * value-edit titles.
   */
  public static final String SUBMODEL_VIEWER_WINDOW_TITLE_FMT = GUIUtilities.getResourceString("SubmodelViewer.window.title.fmt");
  public static final String DEFINITION_ACTION_LABEL = GUIUtilities.getResourceString("Definition.action.label");
  public static final String INSTANCE_ACTION_LABEL = GUIUtilities.getResourceString("Instance.action.label");

  public static final String OPEN_SUBMODEL_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("OpenSubmodel.error.message.fmt");
  public static final String SPECIFY_SUBMODEL_FILE_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("SpecifySubmodelFile.error.message.fmt");
  /**
   * SAVE_SUBMODEL_CONFIRMATION_MESSAGE and SAVE_SUBMODEL_ERROR_MESSAGE_FMT share the
   * "SaveSubmodel" prefix but read a plain confirmation entry and a ".fmt" error entry.
   */
  public static final String SAVE_SUBMODEL_CONFIRMATION_MESSAGE = GUIUtilities.getResourceString("SaveSubmodel.confirmation.message");
  public static final String SAVE_SUBMODEL_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("SaveSubmodel.error.message.fmt");
  public static final String INVALID_STRUCTURE_ERROR_MESSAGE = GUIUtilities.getResourceString("InvalidStructure.error.message");

  
  public static final String TOGGLE_COMPOUND_ACTION_LABEL = GUIUtilities.getResourceString("ToggleCompound.action.label");
  public static final String BLOCK_PALETTES_TOOLTIP = GUIUtilities.getResourceString("BlockPalettes.tooltip");
  
  /**
   * The field spells WEB_BROSWER while its key reads "WebBrowser.error.message.fmt"; the key
   * decides the text.
   */
  public static final String WEB_BROSWER_ERROR_MESSAGE_FMT = GUIUtilities.getResourceString("WebBrowser.error.message.fmt");
  public static final String WEB_BROWSER_ERROR_WINDOW_TITLE = GUIUtilities.getResourceString("WebBrowserError.window.title");
  
  public static final String ABOUT_SIM_STUDIO_WINDOW_TITLE = GUIUtilities.getResourceString("AboutSimStudio.window.title");
  public static final String LEGAL_NOTICES_ACTION_LABEL = GUIUtilities.getResourceString("LegalNotices.action.label");
  public static final String VERSION_INFO_ACTION_LABEL = GUIUtilities.getResourceString("VersionInfo.action.label");
  public static final String SYSTEM_INFO_ACTION_LABEL = GUIUtilities.getResourceString("SystemInfo.action.label");
  /**
   * The key is "GotoSASWebsite" with a lowercase "to", which differs from the field's GO_TO.
   */
  public static final String GO_TO_SAS_WEBSITE_ACTION_LABEL = GUIUtilities.getResourceString("GotoSASWebsite.action.label");
  public static final String COPYRIGHT_TXT = GUIUtilities.getResourceString("Copyright.txt");
  public static final String LEGAL_NOTICES_TXT = GUIUtilities.getResourceString("LegalNotices.txt");
  /**
   * The header keys end in ".txt.header", and translate always ends its keys with ".txt". So
   * translate("SASJar") asks for "SASJar.txt", not "SASJar.txt.header", and never reaches the
   * entries these headers use.
   */
  public static final String SAS_JAR_TXT_HEADER = GUIUtilities.getResourceString("SASJar.txt.header");
  public static final String OTHER_CLASSPATH_TXT_HEADER = GUIUtilities.getResourceString("OtherClassPath.txt.header");
  public static final String JAVA_INFO_TXT_HEADER = GUIUtilities.getResourceString("JavaInfo.txt.header");
  public static final String PATH_INFO_TXT_HEADER = GUIUtilities.getResourceString("PathInfo.txt.header");
  public static final String USER_INFO_TXT_HEADER = GUIUtilities.getResourceString("UserInfo.txt.header");
  public static final String OS_INFO_TXT_HEADER = GUIUtilities.getResourceString("OSInfo.txt.header");
  public static final String COMPUTER_INFO_TXT_HEADER = GUIUtilities.getResourceString("ComputerInfo.txt.header");

  
  /**
   * SPECIFY_VERSION_ERROR_MESSAGE and LOCATE_JAR_ERROR_MESSAGE are plain error entries, each read
   * once at class initialization like the rest.
   */
  public static final String SPECIFY_VERSION_ERROR_MESSAGE = GUIUtilities.getResourceString("SpecifyVersion.error.message");
  public static final String LOCATE_JAR_ERROR_MESSAGE = GUIUtilities.getResourceString("LocateJar.error.message");
  
  
  
  /**
   * The block-tracing and entity-tracing keys mirror each other (groupbox, show-all checkbox,
   * action label, window title, select group box). Each reads its own entry, so the two dialogs'
   * texts can change independently.
   */
  public static final String BLOCKS_GROUPBOX_TITLE = GUIUtilities.getResourceString("Blocks.groupbox.title");
  public static final String SHOW_ALL_BLOCK_TRACING_CHECKBOX_LABEL = GUIUtilities.getResourceString("ShowAllBlockTracing.checkbox.label");
  public static final String BLOCK_TRACING_ACTION_LABEL = GUIUtilities.getResourceString("BlockTracing.action.label");
  public static final String BLOCK_TRACING_WINDOW_TITLE = GUIUtilities.getResourceString("BlockTracing.window.title");
  public static final String SELECT_BLOCKS_TO_TRACE_GROUPBOX_TITLE = GUIUtilities.getResourceString("SelectBlocksToTrace.groupbox.title");
  public static final String ENTITIES_GROUPBOX_TITLE = GUIUtilities.getResourceString("Entities.groupbox.title");
  public static final String SHOW_ALL_ENTITY_TRACING_CHECKBOX_LABEL = GUIUtilities.getResourceString("ShowAllEntityTracing.checkbox.label");
  public static final String ENTITY_TRACING_ACTION_LABEL = GUIUtilities.getResourceString("EntityTracing.action.label");
  public static final String ENTITY_TRACING_WINDOW_TITLE = GUIUtilities.getResourceString("EntityTracing.window.title");
  public static final String SELECT_ENTITIES_TO_TRACE_GROUPBOX_TITLE = GUIUtilities.getResourceString("SelectEntitiesToTrace.groupbox.title");
  /**
   * ENTITY_TRACING_ERROR_WINDOW_TITLE is separate from ERROR_WINDOW_TITLE at the top, so the
   * entity-id error can carry its own title.
   */
  public static final String ENTITY_ID_TRACING_ERROR_MESSAGE = GUIUtilities.getResourceString("EntityIdTracing.error.message");
  public static final String ENTITY_TRACING_ERROR_WINDOW_TITLE = GUIUtilities.getResourceString("EntityTracingError.window.title");
  /**
   * ENTITY_TYPE_HEADER_TITLE reads "EntityType.header.title", a different entry from the
   * "EntityType.action.label" and "EntityType.window.title" keys further up.
   */
  public static final String ENTITY_TYPE_HEADER_TITLE = GUIUtilities.getResourceString("EntityType.header.title");
  public static final String FIRST_ID_HEADER_TITLE = GUIUtilities.getResourceString("FirstId.header.title");
  public static final String LAST_ID_HEADER_TITLE = GUIUtilities.getResourceString("LastId.header.title");
  public static final String SIMULATION_TIME_GROUPBOX_TITLE = GUIUtilities.getResourceString("SimulationTime.groupbox.title");
  public static final String START_COMPONENT_LABEL = GUIUtilities.getResourceString("Start.component.label");
  public static final String END_COMPONENT_LABEL = GUIUtilities.getResourceString("End.component.label");
  /**
   * ZERO_CHECKBOX_LABEL and INFINITY_CHECKBOX_LABEL are read like every other constant.
   * SIMULATION_TIME_ERROR_MESSAGE is the last lookup run during class initialization.
   */
  public static final String ZERO_CHECKBOX_LABEL = GUIUtilities.getResourceString("Zero.checkbox.label");
  public static final String INFINITY_CHECKBOX_LABEL = GUIUtilities.getResourceString("Infinity.checkbox.label");
  public static final String SIMULATION_TIME_ERROR_MESSAGE = GUIUtilities.getResourceString("SimulationTime.error.message");
 
}
