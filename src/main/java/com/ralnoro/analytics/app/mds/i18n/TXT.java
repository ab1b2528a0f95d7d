package com.ralnoro.analytics.app.mds.i18n;

import com.ralnoro.analytics.app.mds.RB;

/**
* Localized text constants for the MDS application.
*/
public class TXT 
{
	/** loading */
	public static final String LOADING = RB.getString("common_loading.txt");
	// Button Text
	/** cancel */
    public static final String CANCEL = RB.getString("common_cancel.txt");
    /** yes */
    public static final String YES = RB.getString("common_yes.txt");
    /** no */
    public static final String NO = RB.getString("common_no.txt");
    /** continue */
    public static final String CONTINUE = RB.getString("common_continue.txt");
    /** exit */
    public static final String EXIT = RB.getString("common_exit.txt");
    /** Help */
    public static final String HELP = RB.getString("common_help.txt");
    /** Find */
    public static final String FIND = RB.getString("common_find.txt");
	/** Results */
	public static final String RESULTS = RB.getString("common_results.txt");
	/** Sources */
	public static final String SOURCES = RB.getString("common_sources.txt");
	/** Project */
	public static final String PROJECT = RB.getString("common_project.txt");
	/** Training Tables */
	public static final String TRAINING_TABLES = RB.getString("common_training_tables.txt");
	/** Testing Tables */
	public static final String TESTING_TABLES = RB.getString("common_testing_tables.txt");
	/** Actual (Response) Tables */
	public static final String ACTUAL_TABLES = RB.getString("common_actual_response_tables.txt");
	/** Data Libraries */
	public static final String DATA_LIBRARIES = RB.getString("common_data_libraries.txt");
	
	
	/** explore */
	public static final String EXPLORE = RB.getString("common_explore.txt");
	/**general*/
	public static final String GENERAL = RB.getString("common_general.txt");
	/**The GENERAL_PROPERTY*/
	public static final String GENERAL_PROPERTY = RB.getString("common_general_property.txt");
	/**The SYSTEM_PROPERTY*/
	public static final String SYSTEM_PROPERTY = RB.getString("common_system_property.txt");
	/** save */
    public static final String SAVE = RB.getString("common_save.txt");
    /** view */
    public static final String VIEW = RB.getString("scoringTask_viewEditBtn.txt");
    /** commit */
    public static final String COMMIT = RB.getString("common_commit.txt");
    /** version */
    public static final String VERSION = RB.getString("common_version.txt");
    /** :Version*/
    public static final String VERSION_COLON = RB.getString("common_version_colon.txt");
    /** lock */
    public static final String LOCK = RB.getString("common_lock.txt");
    /** package */
    public static final String PACKAGE  = RB.getString("common_package.txt");
    /** run mode */
    public static final String RUN_MODE  = RB.getString("common_run_mode.txt");
    /** characteristic report title*/
    public static final String CHARACTERISTIC_REPORT  = RB.getString("common_characteristic_report.txt");
    /** characteristic report inner html body text*/
    public static final String CHARACTERISTIC_REPORT_INNER_TXT  = RB.getString("common_characteristic_inner_txt_report.txt");
   /**report properties*/
    public static final String REPORT_PROPERTIES  = RB.getString("common_report_properties.txt");
    /**report page title*/
    public static final String DELTA_REPORT  = RB.getString("common_delta_report.txt");
	/**report inner text*/
	public static final String  DELTA_REPORT_INNER= RB.getString("common_delta_report_inner.txt");
    /**SAS log*/
    public static final String SAS_LOG  = RB.getString("common_sas_log.txt");
    /**enter title*/
    public static final String VERSION_TITLE  = RB.getString("common_version_title.txt");
   /**enter description*/
    public static final String VERSION_DESC  = RB.getString("common_version_desc.txt");
    /**milestone*/
    public static final String MILESTONE  = RB.getString("common_milestone.txt");
    /**status*/
    public static final String STATUS   = RB.getString("common_status.txt");
    /**legal*/
    public static final String LEGAL   = RB.getString("common_legel.txt");
	/**sys info*/
	 public static final String SYSTEM_INFORMATION   = RB.getString("common_sys_info.txt");
	 /**key*/
	 public static final String KEY   = RB.getString("common_key.txt");
	 /**value*/
	 public static final String VALUE   = RB.getString("common_value.txt");
	 /**property*/
	 public static final String PROPERTY  = RB.getString("common_property.txt");
	 
	 /**property sheet*/
	 public static final String PROPERTIES  = RB.getString("view_general.txt ");
	 /**name */
	 public static final String  NAME_NSP=  RB.getString("common_name_nsp.txt");
	 /**select var */
	 public static final String  SELECT_VAR=  RB.getString("common_select_vars.txt");


	 /**channel*/
	 public static final String  CHANNEL=  RB.getString("common_channel.txt");
	 /**subject*/
	 public static final String SUBJECT=  RB.getString("common_subject.txt");
	 /**select object*/
	 public static final String PUB_SELECT=  RB.getString("common_pub_object.txt");
	 /**select subscribers*/
	 public static final String SUBSCRIBERS=  RB.getString("common_subscribers.txt");
	 /**performance input */
	 public static final String PERFORMANCE=  RB.getString("common_performance_input.txt");
	 /**input vars */
	 public static final String INPUT_VARS=  RB.getString("PerformanceForm.SelectInputVars.txt");
	 /**add user-defined attribute instruction*/
	 public static final String INSTRU_ADD_USER=  RB.getString("popup_addUserDefinedAttribInstruction.txt");
	 /**NOT_AUTHORIZED*/
	 public static final String NOT_AUTHORIZED=  RB.getString("common_user_not_authorized.txt");
	 /** subject */
	 public static final String  MESSAGE_SUBJ= RB.getString("common_message_subject.txt");
	 /** delta*/
	 public static final String DELTA_COMBO =  RB.getString("common_delta.txt");
	 /** Profile*/
	 public static final String PROFILE_COMBO =  RB.getString("common_profile.txt");
	 /** Delta Name*/
	 public static final String DELTA =  RB.getString("common_delta_name.txt");
	 /** Profile Name*/
	 public static final String PROFILE =  RB.getString("common_profile_name.txt");
	 /**Dynamic Lift*/
	 public static final String DYNAMIC_COMBO =  RB.getString("common_dynamicLift.txt");
	 /**characteristic Analysis*/
	 public static final String CHARACTERISTIC_COMBO =  RB.getString("common_characteristic.txt");
	 /**stability analysis */
	 public static final String STABILITY_COMBO =  RB.getString("common_stability.txt");
	 /** sequence charts */
	 public static final String SEQUENCE_COMB =  RB.getString("common_sequence_charts.txt");
	 /** Monitor charts */
	 public static final String MONITOR_COMB =  RB.getString("common_monitor_charts.txt");
	 /** path*/
	 public static final String PATH = RB.getString("common_path.txt");
	 /** report*/
	 public static final String REPORT = RB.getString("p_reports.txt");

	 /** Models*/ 
	 public static final String SELECT_MODELS = RB.getString("common_select_models.txt");
      

	 /** SELECT_FORMAT */
	 public static final String SELECT_FORMAT = RB.getString("common_select_format.txt");

	 /** SELECT_STYLE */
	 public static final String SELECT_STYLE = RB.getString("common_select_style.txt");

	 /** SELECT_BASE_MODEL */
	 public static final String SELECT_BASE_MODEL = RB.getString("common_select_base_model.txt");

	 /** COMPARE_CROSS_VERSION_MODEL */
	 public static final String COMPARE_CROSS_VERSION_MODEL = RB.getString("common_cross_version_model.txt");

	 /** PROFILE_REPORT_TITEL */
	 public static final String PROFILE_REPORT = RB.getString("common_profile_report.txt");

	 /** PROFILE_REPORT_INNER */
	 public static final String PROFILE_REPORT_INNER = RB.getString("common_profile_report_inner.txt");

	 /**Select Model*/	
	 public static final String	SELECT_MODEL = RB.getString("common_select_model.txt");
	 
	 /** Output Table*/	
	 public static final String SELECT_OUTPUT_TABLE = RB.getString("common_output_table.txt");
	
	 /** Input Table*/
	 public static final String SELECT_INPUT_TABLE = RB.getString("common_input_table.txt");

	 /** Select Server*/
	 public static final String SELECT_SCORE_SERVER = RB.getString("common_scoring_server.txt");

	/**Monitoring*/	
	 public static final String	MONITORING = RB.getString("common_monitoring.txt");
	 
	 /**Add Note*/	
	 public static final String	ADD_NOTE = RB.getString("common_add_note.txt");
 
	  /**Not Implemented*/	
	 public static final String	NOT_IMPLEMENTED = RB.getString("common_not_implemented.txt");
	 
	 /**OK*/ 
	 public static final String OK = RB.getString("common_ok.txt");
	 
	 /**MORE*/ 
	 public static final String MORE = RB.getString("common_more.txt");
	 
	 
	 /**EXECUTE*/ 
	 public static final String EXECUTE = RB.getString("common_execute.txt");
	 
	 /**EXECUTEJOB*/ 
	 public static final String EXECUTEJOB = RB.getString("common_executeJob.txt");
	 
	 /**SCHEDULEJOB*/ 
	 public static final String SCHEDULEJOB = RB.getString("common_scheduleJob.txt");
	 
	 /**DELETEJOB*/ 
	 public static final String DELETEJOB = RB.getString("common_deleteJob.txt");
	 
	 /**EDIT*/ 
	 public static final String EDIT = RB.getString("common_edit.txt");
	 
	 /**SET_OUTPUT_TABLE*/ 
	 public static final String SET_OUTPUT_TABLE = RB.getString("set_output_table.txt");
	 
	 /**ADD_TABLE*/ 
	 public static final String ADD_TABLE = RB.getString("common_add_table.txt");
	 
	 /**DEFAULT_INPUT_TABLE*/ 
	 public static final String DEFAULT_INPUT_TABLE = RB.getString("common_default_input_table.txt");
	 
	/**DEFAULT_OUTPUT_TABLE*/ 
	 public static final String DEFAULT_OUTPUT_TABLE = RB.getString("common_default_output_table.txt");

	 /**DEFAULT_TRAINING_TABLE*/ 
	 public static final String DEFAULT_TRAINING_TABLE = RB.getString("common_default_train_table.txt");
	 
	 /**DEFAULT_ACTUAL_TABLE*/ 
	 public static final String DEFAULT_ACTUAL_TABLE = RB.getString("common_default_actual_table.txt");

    /** DEFAULT_TEST_TABLE*/
     public static final String DEFAULT_TEST_TABLE = RB.getString("common_default_test_table.txt");

     /** Time Interval*/
     public static final String TIME_INTERVAL = RB.getString("common_time_period.txt");

	 /** 
	  * Short hand name.
	  */
	 public static final String NAME = RB.getString("common_name.txt");
	
	 /**
	  * Password label.
	  */
     public static final String PASSWORD = RB.getString("common_password.txt");
	      
	 /** 
	  * Longer version of name translated for a column heading.
	  */
	 public static final String NAME_C = RB.getString("common_name_c.txt");
      
	/**
	 * short hand description
	 */ 
	 public static final String DESCRIPTION = RB.getString("common_description.txt");
	 
	/**
	 * Field label for description
	 */ 
	 public static final String DESCRIPTION_LABEL = RB.getString("common_description.label.txt");
	 

	      
	 /**
	  *  Translated label to be used for the field the last user modifier's 
	  *  name is shown. e.g. Models Main Panel
	  */
	 public static final String USER = RB.getString("common_user.txt");

	 /**
	  *  Translated label to be used for both the modification date
	  *  creation date properties o the model.
	  */
	 public static final String DATE = RB.getString("common_date.txt");
	 

	 /**
	  *  Modification date label.
	  */
	 public static final String DATE_MODIFY = RB.getString("common_date_modify.txt");

	 /**
	  *  Creation date label.
	  */
	 public static final String DATE_CREATION = RB.getString("common_date_creation.txt");

	 /**
     *  Expiration date label.
     */
    public static final String DATE_EXPIRATION = RB.getString("common_date_expiration.txt");

     /**
	  * Application title.
	  */  
	 public static final String APPLICATION_TITLE = RB.getString("common_app_title.txt");
	 
	 /**
	  *  Copy from label.
	  */
	 public static final String COPY_FROM = RB.getString("common_copy_from.txt");

	 /**
     *  Checked out label.
     */
    public static final String CHECKED_OUT = RB.getString("common_checked_out.txt");

     /**
	  *  This is the default output variable.
	  */
	 public static final String DEFAULT_OUTPUT_VAR = RB.getString("common_default_output_variable.txt");

	 /**
	  *  This is the target event value.
	  */
	 public static final String TARGET_EVENT = RB.getString("common_target_event.txt");

	 /**
	  *  This label is used near the SMM URL field where the user is expected to type
	  *  the URL name that specifies the machine address for SMM.
	  */
	 public static final String URL = RB.getString("common_url.txt");

	 /**
     *  This label is used near the SMM path Drag and drop panel is expected to locate the path
     *  where the SMM executable is located.
     */
    public static final String SMM_PATH = RB.getString("common_smm_path.txt");
 

	 /**
	  *  This Shows the Universally Unique Identifier
	  */  
	 public static final String UUID = RB.getString("common_uuid.txt");

    /**
	  *  This is the title of the tab panel for Default Tables of tracks
	  */  
	 public static final String TRACK_DEFAULT_TABLES = RB.getString("common_track_default_tables.txt");

    /**
	  *  This is the title of the tab panel for Default Tables of tasks
	  */  
	 public static final String TASK_DEFAULT_TABLES = RB.getString("common_task_default_tables.txt");

	 /**
	  *  This is the title of the tab panel for Default Tables of models
	  */  
	 public static final String MODEL_DEFAULT_TABLES = RB.getString("common_model_default_tables.txt");

    /**
	  *  This is a label for a field where users can assign a default track
	  */  
	 public static final String DEFAULT_TRACK = RB.getString("common_default_track.txt");

	 /**
	  *  This is a label for a field where users can assign a default channel
	  */  
	 public static final String DEFAULT_CHANNEL = RB.getString("common_default_channel.txt");
	 
	 /**
	  * Active label.
	  */
	 
	 public static final String ACTIVE = RB.getString("common_active.txt");

   /**
    * translate for project mining properties editor form.
    */
    public static final String PROJECT_INPUT_TABLES = RB.getString("project_input_tables.txt");
   /**
    * translate for project mining properties editor form.
    */
    public static final String PROJECT_OUTPUT_TABLES = RB.getString("project_output_tables.txt");
   /**
    * translate for project mining properties editor form.
    */
    public static final String PROJECT_INPUT_TABLE = RB.getString("project_input_table.txt");
   /**
    * translate for project mining properties editor form.
    */
    public static final String PROJECT_OUTPUT_TABLE = RB.getString("project_output_table.txt");
    /**
    * translate for the model editor about building a model function combo box
    */
     public static final String PROJECT_MODEL_FUNCTION = RB.getString("project_model_function.txt");
     /**
    * translate for project mining properties editor form.
    */
    public static final String PROJECT_PROPERTIES = RB.getString("project_properties.txt");
   /**
   * Exit confirm dialog title 
   */		
    public static final String DIALOG_EXIT_CONFIRM_TITLE = RB.getString("common_app_title.txt");
    /**
   * are you sure you want to exit
   */		
    public static final String DIALOG_EXIT_ARE_YOU_SURE = RB.getString("dialog_exit_confirm.txt");

    /**
     * create a new folder 
     */ 
    public static final String DIALOG_NEW_FOLDER_TITLE = RB.getString("dialog_new_folder_title.txt");
    /**
     * model detail viewer 
     */ 
    public static final String DIALOG_MODEL_DETAIL_TITLE = RB.getString("dialog_model_detail_title.txt");
    /**
     * new mining task title 
     */ 
    public static final String DIALOG_NEW_MINING_TASK_TITLE = RB.getString("dialog_new_miningTask_title.txt");
	/**
     * new track title 
     */ 
    public static final String DIALOG_NEW_TRACK_TITLE = RB.getString("dialog_new_track_title.txt");
	/**
     * new scoring task title 
     */ 
    public static final String DIALOG_NEW_SCORING_TASK_TITLE = RB.getString("dialog_new_scoring_task_title.txt");
	
    /**
     * import analytic task title 
     */ 
    public static final String DIALOG_IMPORT_ANALYTIC_TITLE = RB.getString("dialog_import_analytic_title.txt");
    /**
     * find dialog title 
     */
    public static final String DIALOG_FIND_ITEM_TITLE = RB.getString("dialog_find_item_title.txt");
    /**
     * get mode files explanation
     */
    public static final String DIALOG_GET_MODEL_FILES = RB.getString("dialog_get_model_files.txt");
	/**
    * advance view
    */ 
    public static final String DIALOG_ADVANCE_VIEW = RB.getString("dialog_advance_view.txt");
    /**
    * publish object
    */ 
    public static final String DIALOG_PUBLISH_TITLE = RB.getString("dialog_title_publish.txt");

	/**
    * adding file
    */ 
    public static final String DIALOG_ADDING_FILE = RB.getString("dialog_adding_file.txt");

	/**
    * report for
    */ 
    public static final String DIALOG_REPORT_FOR = RB.getString("dialog_report_for.txt");

	

    /**
    * save complete
    */ 
    public static final String DIALOG_SAVE_COMPLETE = RB.getString("dialog_save_complete.txt");
	
	/**
    * New Task Action
    */ 
    public static final String DIALOG_NEW_TASK_ACTION_NO_MODEL_FUNCTION_SPECIFIED = RB.getString("dialog_newTaskAction_noModelFunctionChosen.txt");

	/**
    * Scoring task wizard dialog title 
    */ 
    public static final String DIALOG_NEW_SCORING_STEP1_TITLE = RB.getString("dialog_scoring_task_step1_title.txt");
	/**
    * Scoring task wizard dialog description 
    */ 
    public static final String DIALOG_NEW_SCORING_STEP1_DESC = RB.getString("dialog_scoring_task_step1_description.txt");
	/**
    * Scoring task wizard dialog title 
    */ 
    public static final String DIALOG_NEW_SCORING_STEP2_TITLE = RB.getString("dialog_scoring_task_step2_title.txt");
	/**
    * Scoring task wizard dialog description 
    */ 
    public static final String DIALOG_NEW_SCORING_STEP2_DESC = RB.getString("dialog_scoring_task_step2_description.txt");
	/**
    * Exception text
    */ 
    public static final String DIALOG_NEW_SCORING_TASK_ACTION_NO_MODEL_SPECIFIED = RB.getString("dialog_newScoringTaskAction_noModelChosen.txt");

	/**
    * Exception text
    */ 
    public static final String DIALOG_NEW_SCORING_TASK_ACTION_NO_INPUT_SPECIFIED = RB.getString("dialog_newScoringTaskAction_noInputChosen.txt");
	/**
    * Exception text
    */ 
    public static final String DIALOG_NEW_SCORING_TASK_ACTION_NO_OUTPUT_SPECIFIED = RB.getString("dialog_newScoringTaskAction_noOutputChosen.txt");
	/**
    * Exception text
    */ 
    public static final String DIALOG_NEW_SCORING_TASK_ACTION_OUTPUT_MOT_MAPPED = RB.getString("dialog_newScoringTaskAction_OutputNotMapped.txt");
	/**
    * Pre execution text
    */ 
    public static final String DIALOG_PRE_EXECUTE_SCORING_TITLE = RB.getString("dialog_PreExecuteScoringTaskAction_title.txt");
	/**
    * Pre execution text
    */ 
    public static final String DIALOG_PRE_EXECUTE_SCORING_JOB_TITLE = RB.getString("dialog_PreExecuteScoringJobAction_title.txt");
	/**
    * Scoring task title
    */ 
    public static final String DIALOG_SCORING_TASK = RB.getString("dialog_tile_scoring_task.txt");
	/**
    * graph wiz text
    */ 
    public static final String DIALOG_SCORING_TASK_GRAPH_WIZ = RB.getString("dialog_scoring_task_graph_wiz.txt");
	/**
    * graph text
    */ 
    public static final String DIALOG_SCORING_TASK_GRAPH = RB.getString("dialog_scoring_task_graph.txt");
	/**
    * log text
    */ 
    public static final String DIALOG_SCORING_TASK_LOG = RB.getString("dialog_scoring_task_log.txt");
	/**
    * Output text
    */ 
    public static final String DIALOG_SCORING_TASK_OUTPUT = RB.getString("dialog_scoring_task_output.txt");
	/**
    * Report text
    */ 
    public static final String DIALOG_SCORING_TASK_REPORT = RB.getString("dialog_scoring_task_resultset.txt");
	/**
    * Report text
    */ 
    public static final String DIALOG_SCORING_TASK_RESULT = RB.getString("dialog_scoring_task_result.txt");
	/**
    * Scoring type text
    */ 
    public static final String DIALOG_SCORING_TASK_TYPE = RB.getString("dialog_scoring_task_type.txt");
	/** Scoring Task Type label */
	public static final String DIALOG_SCORING_TASK_TYPE_LABEL = RB.getString("common_scoring_task_type_label.txt");
	/**
    * Scoring server text
    */ 
    public static final String DIALOG_SCORING_TASK_SERVER = RB.getString("dialog_scoring_task_server.txt");
	/**
    * Scoring model text
    */ 
    public static final String DIALOG_SCORING_TASK_MODEL = RB.getString("dialog_scoring_task_model.txt");
	/**
    * Scoring submitted text
    */ 
    public static final String DIALOG_SCORING_TASK_SUBMITTED = RB.getString("dialog_scoring_task_submitted.txt");
	/**
    * Scoring notes text
    */ 
    public static final String DIALOG_SCORING_TASK_NOTES = RB.getString("dialog_scoring_task_notes.txt");
	/**
    * Scoring actions text
    */ 
    public static final String DIALOG_SCORING_TASK_ACTIONS = RB.getString("dialog_scoring_task_actions.txt");
	/**
    * Scoring test wizard text
    */ 
    public static final String DIALOG_SCORING_TASK_WIZ_TEST = RB.getString("dialog_scoring_task_wiz_test.txt");
	/**
    * Scoring permanent wizard text
    */ 
    public static final String DIALOG_SCORING_TASK_WIZ_PRO = RB.getString("dialog_scoring_task_wiz_perm.txt");
	/**
    * Scoring observations text
    */ 
    public static final String DIALOG_SCORING_TASK_OBS = RB.getString("dialog_scoring_task_obs.txt");
	/**
    * Scoring results text
    */ 
    public static final String DIALOG_SCORING_TASK_NO_RESULTS = RB.getString("dialog_scoring_task_no_results.txt");
	/**
    * Scoring Input text
    */ 
    public static final String DIALOG_SCORING_INPUT = RB.getString("dialog_scoring_task_input_table.txt");
	/**
    * Scoring Output text
    */ 
    public static final String DIALOG_SCORING_OUTPUT = RB.getString("dialog_scoring_task_output_table.txt ");
	
	/** User Defined Properties */
	public static final String USER_DEFINED_PROP = RB.getString("popup_addUserDefinedAttrib.txt");

    /** Title of SchedulingJobDlg */
	public static final String SCHEDULING_JOB_TITLE = RB.getString("scheduling.job.title.txt");

    /** Title of Name Field in SchedulingJobDlg */
	public static final String SCHEDULING_JOB_NAME = RB.getString("scheduling.job.name.txt");

    /** Title of Flow Name Field in SchedulingJobDlg */
	public static final String SCHEDULING_JOB_FLOW_NAME = RB.getString("scheduling.job.flow.name.txt");

    /** Title of Path Field in SchedulingJobDlg */
	public static final String SCHEDULING_JOB_FLOW_PATH = RB.getString("scheduling.job.flow.path.txt");

    /** Title of SchedulingJobServer in SchedulingJobDlg */
	public static final String SCHEDULING_JOB_SERVER = RB.getString("scheduling.job.scheduler.server.txt");

	/** Title of batch server in SchedulingJobDlg */
	public static final String SCHEDULING_JOB_BATCH_SERVER = RB.getString("scheduling.job.scheduler.batch.server.txt");
 
    /** Title of occurrences in SchedulingJobDlg */
	public static final String SCHEDULING_JOB_OCCURRENCES = RB.getString("scheduling.job.scheduler.occurrences.txt");

    /**
	 * common object type
	 */
     public static final String DIALOG_OBJECT_TYPE = RB.getString("dialog_object_type.txt");



	/** ------------------- FORMS--------------------- */
	/** Folder Title */
	public static final String FORM_NEW_FOLDER_TITLE = RB.getString("form_new_folder_title.txt");
	/** Select Action */
	public static final String SELECT_ACTION = RB.getString("select_action.txt");
	/** Select Location */
	public static final String SELECT_LOCATION= RB.getString("select_location.txt");

	/** ------------------- VIEWS--------------------- */
	/** Properties */
	public static final String VIEW_PROPERTIES= RB.getString("view_propertySheet.txt");
	/** Project Hierarchy */
	public static final String VIEW_PROJECT_HIERARCHY= RB.getString("view_projectHierarchy.txt");
	/** History */
	public static final String VIEW_HISTORY= RB.getString("view_history.txt");
	/** Notes */
	public static final String VIEW_NOTES= RB.getString("view_notes.txt");
	/** General */
	public static final String VIEW_GENERAL= RB.getString("view_general.txt");
	/** Summary */
	public static final String VIEW_SUMMARY= RB.getString("view_summary.txt");
	/** Requirements */
	public static final String VIEW_REQUIREMENTS= RB.getString("view_requirements.txt");
	/** LifeCycle */
	public static final String VIEW_LIFE_CYCLE= RB.getString("view_lifeCycle.txt");
	/** Model Monitor */
	public static final String VIEW_MODEL_MONITOR= RB.getString("view_modelMonitor.txt");
	/** Training Dist */
	public static final String VIEW_TRAINING_DIST= RB.getString("view_trainingDist.txt");
	/** Monitoring */
	public static final String VIEW_MONITORING= RB.getString("view_monitoring.txt");
	/** Gini */
	public static final String VIEW_GINI= RB.getString("view_gini.txt");
    	/** KS */
	public static final String VIEW_KS= RB.getString("view_ks.txt");
		/** Lift Chart */
	public static final String VIEW_LIFT_CHART= RB.getString("view_lift_chart.txt");
			/** Lift */
	public static final String VIEW_LIFT= RB.getString("view_lift.txt");
	/** MSE */
	public static final String VIEW_MSE= RB.getString("view_mse.txt");

	/** MSE Chart */
	public static final String VIEW_MSE_CHART= RB.getString("view_mse_chart.txt");

	/** Data Library */
	public static final String VIEW_DATA_LIB= RB.getString("view_data_lib.txt");
	/** Data Library */
	public static final String VIEW_DATA_LIB2= RB.getString("view_data_lib2.txt");
	/** Data Library Columns */
	public static final String VIEW_DATA_COLS= RB.getString("view_data_lib_cols.txt");
	/** Data Library Table */
	public static final String VIEW_DATA_TABLE= RB.getString("view_data_lib_table.txt");
	/** Report Library */
	public static final String VIEW_REPORT_LIB= RB.getString("view_report_library_Hierarchy.txt");
	/** Data Library Reference */
	public static final String VIEW_DATA_REF= RB.getString("view_data_lib_ref.txt");
	/** Details */
	public static final String VIEW_DETAILS= RB.getString("view_details.txt");
	/** Projects */
	public static final String VIEW_PROJECTS_TREE= RB.getString("view_projectsTree.txt");
	/** Job Queue */
	public static final String VIEW_JOB_QUEUE= RB.getString("view_jobQueue.txt");
	/** Model Input */
	public static final String VIEW_MODEL_INPUT= RB.getString("view_modelInput.txt");
	/** Model Output */
	public static final String VIEW_MODEL_OUTPUT= RB.getString("view_modelOutput.txt");
	/** Model Score Code */
	public static final String VIEW_SAS_SCORE_CODE= RB.getString("view_sasCode.txt");
	/** Model SAS  Code */
	public static final String VIEW_SAS_CODE = RB.getString("view_sasCode.txt");
    /** Model to score task dialog */
    public static final String VIEW_MODEL_TO_SCORE_TASK = RB.getString("view_model2ScoreTask.txt");
	/** model files */
	public static final String VIEW_MODEL_FILES = RB.getString("view_modelFiles.txt");
    /** model Target dialog */
    public static final String VIEW_MODEL_TARGET = RB.getString("view_modelTarget.txt");
    /** model stability dialog */
    public static final String VIEW_MODEL_STABILITY = RB.getString("view_modelStability.txt");
    /** scoring tasks */
    public static final String VIEW_SCORING_TASKS_LIB = RB.getString("view_scoring_tasks.txt");
	/** Inputs */
	public static final String VIEW_INPUTS= RB.getString("view_inputs.txt");
	/** Data Source*/
	public static final String VIEW_DATA_SOURCE= RB.getString("view_dataSource.txt");
	/** Gen Output*/
	public static final String VIEW_GENERATED_OUTPUT= RB.getString("view_generatedOutput.txt");
	/** Output*/
	public static final String VIEW_OUTPUT_TABLE= RB.getString("view_outputTable.txt");
	/** PRE Code*/
	public static final String VIEW_PRE_CODE= RB.getString("view_preCode.txt");
	/** POST Code*/
	public static final String VIEW_POST_CODE= RB.getString("view_postCode.txt");
	/** Results */
	public static final String VIEW_RESULTS= RB.getString("view_results.txt");
	/** Graph  */
	public static final String VIEW_GRAPH= RB.getString("view_graph.txt");
    
    /** Model Mapping of Project Variables */
    public static final String VIEW_MODEL_MAPPING_PROJECT_VARS =RB.getString("view_modelMapping_project_vars.txt");
    /** Model Mapping of Model Variables */
    public static final String VIEW_MODEL_MAPPING_MODEL_VARS =RB.getString("view_modelMapping_model_vars.txt");
	
	/** Repository title */
	public static final String TITLE_REPOSITORY= RB.getString("title_repository.txt");
    
	/** ------------------ TYPE NAMES ------------------------ */
	/** Folder */
	public static final String FOLDER = RB.getString("mmapp_folder.txt");
	/** Type: TASK */
	public static final String TASK = RB.getString("mmapp_mining_task.txt");
	/** Type: Track */
	public static final String TRACK = RB.getString("mmapp_track.txt");
	/** Type: Model */
	public static final String MODEL = RB.getString("mmapp_model.txt");
	/** Type: Model Detail */
	public static final String MODEL_DETAIL = RB.getString("mmapp_model_detail.txt");
    /**Type: Model Files*/
    public static final String MODEL_FILES = RB.getString("mmapp_model_files.txt"); 
	/** Type: Object */
	public static final String OBJECT = RB.getString("mmapp_object.txt");
	/** Type: life cycle */
	public static final String LIFE_CYCLE = RB.getString("mmapp_life_cycle.txt");
	
	/** Dialog title of test (scoring) */
	public static final String TEST_DIALOG_TITLE = RB.getString("dialog_testTitle.txt");
	/** IMPORT FILE DIALOG */
	/** title of the import dialog */
	public static final String IMPORT_DIALOG_TITLE = RB.getString("importDialog.title.txt");
	/** title of the import panel */
	public static final String IMPORT_PANEL_TITLE = RB.getString("importPanel.title.txt");
	/** import button text and tool tip text */
	public static final String IMPORT_BTN = RB.getString("menu_file_import.txt");
	/** Export Task success message */
	public static final String EXPORT_TASK_SUCCESS = RB.getString("message_export_task_success.fmt.txt");
	/** Export Task error message */
	public static final String EXPORT_TASK_FAIL = RB.getString("message_export_task_error.txt");
	/** Export Model success message */
	public static final String EXPORT_MODEL_SUCCESS = RB.getString("message_export_model_success.fmt.txt");
	/** Export Model error message */
	public static final String EXPORT_MODEL_FAIL = RB.getString("message_export_model_error.txt");
	/** Export only to folder warning */
	public static final String EXPORT_ONLY_TO_FOLDER_WARNING = RB.getString("warning_export_to_folder_only.txt");
	/** Detail Viewer Title */
	public static final String DIALOG_TITLE_DETAIL_VIEWER =RB.getString("dialog_title_detail_viewer.txt");

    /** Model files title */
    public static final String DIALOG_TITLE_VIEW_MODEL_FILES =RB.getString("dialog_title_view_model_files.txt");	

    /** Title: MODEL FILES */
	public static final String TITLE_VIEW_MODEL_FILES = RB.getString("title_model_files.txt");

     /** Scoring publish history label */
	public static final String VIEW_PUBLISH_HISTORY = RB.getString("PublishHistoryView.scoring.txt");
  
    /** TABLE COLUMN HEADER */
	/** Object */
	public static final String OBJECT_COLUMN = RB.getString("object_column.txt");
    /** Name */
 	public static final String NAME_COLUMN = RB.getString("name_column.txt");
	/** Description */
	public static final String DESCRIPTION_COLUMN = RB.getString("description_column.txt");
	/** CreationDate */
	public static final String CREATION_DATE_COLUMN = RB.getString("creation_date_column.txt");
	/** Function */
	public static final String FUNCTION_COLUMN = RB.getString("function_column.txt");
	/** Algorithm */
	public static final String ALGORITHM_COLUMN = RB.getString("algorithm_column.txt");
	/** Owner */
	public static final String OWNER_COLUMN = RB.getString("owner_column.txt");
	/** Group */
	public static final String GROUP_COLUMN = RB.getString("group_column.txt");
    /** Model Tool */
    public static final String MODEL_TOOL_COLUMN = RB.getString("model_tool_column.txt");
	
    /** Buttons on the Tracks View */
    public static final String TRACKS_VIEW_ADD_BTN = RB.getString("tracks_view_addBtn.txt");
    /**
     * This and the other tracks-view buttons below have no Javadoc of their own. Like every field
     * in TXT, each value is fetched by RB.getString once, when the class is initialized, and then
     * held in the final field; later reads never call RB.getString again.
     */
    public static final String TRACKS_VIEW_COMPARE_BTN = RB.getString("tracks_viewCompareBtn.txt");
    /**
     * The initializer is a method call, so this is not a compile-time constant and is not copied
     * into callers. Code that uses the field reads it at run time, so changing the key here takes
     * effect without recompiling those callers.
     */
    public static final String TRACKS_VIEW_DETAILS_BTN = RB.getString("tracks_viewDetailsBtn.txt");
    /**
     * Static initializers run in source order, but no field in TXT reads another one. Fields can
     * therefore be moved or regrouped without changing any value.
     */
    public static final String TRACKS_VIEW_EDIT_BTN = RB.getString("tracks_viewEditBtn.txt");
    /**
     * If RB.getString throws for any key in this class, TXT fails to initialize as a whole. The
     * first access raises ExceptionInInitializerError and later accesses raise
     * NoClassDefFoundError, so one failing lookup makes every constant unreachable.
     */
    public static final String TRACKS_VIEW_REMOVE_BTN = RB.getString("tracks_viewRemoveBtn.txt");
    /**
     * Test button text for the tracks view. LABEL_TEST_SCORING below reads its own key, so the two
     * can be worded independently.
     */
    public static final String TRACKS_VIEW_TEST_BTN = RB.getString("tracks_viewTestBtn.txt");

    /** Labels on the Models Panel */
    public static final String LABEL_SAS_CODE = RB.getString("label_sas_code.txt");
    /**
     * The Models panel labels continue here without individual Javadoc. The key string passed to
     * RB.getString is the only link to the text: renaming a field leaves the text alone, while
     * editing the key changes which text is fetched.
     */
    public static final String LABEL_INPUT_FILE = RB.getString("label_input_file.txt");
    /**
     * Output file label, fetched with its own key and paired with LABEL_INPUT_FILE above.
     */
    public static final String LABEL_OUTPUT_FILE = RB.getString("label_output_file.txt");
    /**
     * No arguments are filled in here. Whatever the text for this key holds, placeholders
     * included, reaches callers as is, and any formatting is left to them.
     */
    public static final String LABEL_SET_CHAMPION = RB.getString("label_set_champion.fmt.txt");
    /**
     * Test scoring label, separate from TRACKS_VIEW_TEST_BTN above.
     */
    public static final String LABEL_TEST_SCORING = RB.getString("label_test_scoring.txt");
    /**
     * Data source label, with a key distinct from VIEW_DATA_SOURCE and WARNING_DATA_SOURCE.
     */
    public static final String LABEL_DATA_SOURCE = RB.getString("label_data_source.txt");
    /**
     * Data library label, with a key distinct from the VIEW_DATA_LIB fields and DATA_LIBRARIES.
     */
    public static final String LABEL_DATA_LIBRARY = RB.getString("label_data_library.txt");
    public static final String LABEL_QUICK_CHECK = RB.getString("label_quick_check.txt");
    /**
     * Required inputs label, fetched independently of the input variable labels that follow.
     */
    public static final String LABEL_REQUIRED_INPUTS = RB.getString("label_required_inputs.txt");
    /**
     * Mixed-case form of the input variables label.
     */
    public static final String LABEL_INPUT_VARS = RB.getString("label_input_vars.txt");
    /**
     * The _CAPS variant reads its own key rather than upper-casing LABEL_INPUT_VARS. Its text
     * therefore need not match that field's in wording or length.
     */
    public static final String LABEL_INPUT_VARS_CAPS = RB.getString("label_input_vars_caps.txt");
    /**
     * Generated outputs label, kept apart from LABEL_RESULTS_OUTPUTS by its own key.
     */
    public static final String LABEL_GENERATED_OUTPUTS = RB.getString("label_generated_outputs.txt");
    public static final String LABEL_RESULTS_OUTPUTS = RB.getString("label_results_outputs.txt");
    /**
     * Mixed-case form of the output variables label.
     */
    public static final String LABEL_OUTPUT_VARS = RB.getString("label_output_vars.txt");
    /**
     * As with LABEL_INPUT_VARS_CAPS, this is a separate key, not a derived upper-case copy of
     * LABEL_OUTPUT_VARS.
     */
    public static final String LABEL_OUTPUT_VARS_CAPS = RB.getString("label_output_vars_caps.txt");
    public static final String LABEL_TARGET_VARS = RB.getString("label_target_vars.txt");
    /**
     * Model creator label, separate from USER and OWNER_COLUMN, which read other keys.
     */
    public static final String LABEL_MODEL_CREATOR = RB.getString("label_model_creator.txt");
    /**
     * Key half of a user-defined key and value pair. KEY near the top of the class reads
     * common_key.txt instead, so the two may differ.
     */
    public static final String LABEL_USER_DEFINED_KEY = RB.getString("label_user_defined_key.txt");
    /**
     * Value half of the user-defined pair. VALUE near the top reads common_value.txt instead.
     */
    public static final String LABEL_USER_DEFINED_VALUE = RB.getString("label_user_defined_value.txt");
    /**
     * Log label for the Models panel. SAS_LOG above reads common_sas_log.txt, so the two are
     * independent.
     */
    public static final String LABEL_SAS_LOG = RB.getString("label_sas_log.txt");
    /**
     * Results dataset label, paired with LABEL_RESULTS_GRAPHICS below.
     */
    public static final String LABEL_RESULTS_DATASET = RB.getString("label_results_dataset.txt");
    public static final String LABEL_RESULTS_GRAPHICS = RB.getString("label_results_graphics.txt");
    /**
     * Reports label for the Models panel, distinct from REPORT, which reads p_reports.txt.
     */
    public static final String LABEL_REPORTS = RB.getString("label_reports.txt");
    public static final String LABEL_USER_REPONSIBILITY = RB.getString("label_reports.txt");

    /** Models Panel use project mapping checkbox */
    public static final String LABEL_USE_PROJECT_MAPPINGS = RB.getString("label_use_project_mappings.txt");
    /** Model Panel add model ID button */
    public static final String LABEL_ADD_MODEL_ID = RB.getString("label_add_model_id.txt");
    /** Model Panel add all columns button */
    public static final String LABEL_ADD_COLUMNS = RB.getString("label_add_columns.txt");
    /** Model Panel add all button */
    public static final String LABEL_ADD_ALL = RB.getString("label_add_all.txt");
	/** Model Panel remove all button */
    public static final String LABEL_REMOVE_ALL = RB.getString("label_remove_all.txt");
	/** Assign Data Source Library */
    public static final String LABEL_LIBRARY = RB.getString("dialog_assign_ds_library.txt");

    /** ToDo Status values */
    public static final String TODO_NOT_STARTED = RB.getString("todo_status_notStarted.txt");
    public static final String TODO_STARTED = RB.getString("todo_status_started.txt");
    public static final String TODO_COMPLETED = RB.getString("todo_status_completed.txt");
    public static final String TODO_APPROVED = RB.getString("todo_status_approved.txt");

	/** General Warnings */
    public static final String WARNING_DATA_SOURCE = RB.getString("warning_data_source.txt");
    /**
     * Warning shown when no scoring task is selected. Its key name differs from the field name, so
     * search by key when tracing the text.
     */
    public static final String WARNING_NO_SCORING_TASK = RB.getString("warning_no_scoring_task_selected.txt");
    /**
     * Warning for a missing champion, with its own key.
     */
    public static final String WARNING_NO_CHAMPION = RB.getString("warning_no_champion.txt");
	public static final String WARNING_OBJECT_NOT_FOUND = RB.getString("warning_object_not_found.txt ");
	public static final String WARNING_NAME_NOT_FOUND = RB.getString("warning_name_not_found.txt ");
	/** Code not created warning */
	public static final String ERROR_CODE_MISSING = RB.getString("error_no_code.txt ");
	/** Name not specified warning */
	public static final String ERROR_NAME_MISSING = RB.getString("error_no_name.txt ");
	/** Model not selected warning */
	public static final String ERROR_MODEL_MISSING = RB.getString("error_no_model.txt ");
	/** Channel not selected warning */
	public static final String ERROR_CHANNEL_MISSING = RB.getString("error_no_channel.txt");
	/** LifeCycle not selected warning */
	public static final String ERROR_LIFECYCLE_MISSING = RB.getString("error_no_lifecycle.txt");

	/** Advanced Viewer Messages */
	public static final String MESSAGE_ADVANNCEDVEIWER_FAILURE = RB.getString("message_advancedViewer_failure.txt");
	/** Advanced Viewer Messages */
	public static final String MESSAGE_ADVANNCEDVEIWER_ERROR = RB.getString("message_advancedViewer_error.txt");
	/** Advanced Viewer Messages */
	public static final String MESSAGE_ADVANNCEDVEIWER_TITLE = RB.getString("dialog_advance_view.txt");

	/** Train Dialog Messages */
    public static final String MESSAGE_DATA_SET_ADD_ERROR = RB.getString("message_add_dataset_error.txt");
    /**
     * Success text paired with MESSAGE_DATA_SET_ADD_ERROR above. The two keys are independent, so
     * either can be changed without touching the other.
     */
    public static final String MESSAGE_DATA_SET_ADD_SUCCESS = RB.getString("message_add_dataset_success.txt");
    
	/** Train Dialog Messages Added datasets to mining task*/
    public static final String MESSAGE_TRAIN_DATA_SET_ADD_SUCCESS = RB.getString("message_add_train_dataset_success.txt");
    /**
     * Failure counterpart of MESSAGE_TRAIN_DATA_SET_ADD_SUCCESS, fetched with its own key.
     */
    public static final String MESSAGE_TRAIN_DATA_SET_ADD_ERROR = RB.getString("message_add_train_dataset_error.txt");

    /** Char Dialog Messages */
    public static final String MESSAGE_CHAR_DATA_SET_ADD_ERROR = RB.getString("error_character_import_error.txt");
    /**
     * The key shares the error_ prefix with the failure text above. Only the _success ending
     * separates it, so check the ending when editing.
     */
    public static final String MESSAGE_CHAR_DATA_SET_ADD_SUCCESS = RB.getString("error_character_import_success.txt");

	/** Publish Model */
	public static final String MESSAGE_PUBLISH_SUCCESS = RB.getString("error_publish_success.txt");
	/**
	 * Publish failure text. Like the success text above, its key starts with error_, and the field
	 * name is what tells the two apart.
	 */
	public static final String MESSAGE_PUBLISH_ERROR = RB.getString("error_publish_errors.txt");

	/** Report Messages */
	public static final String MESSAGE_REPORT_SUCCESS = RB.getString("error_report_success.txt");
	/**
	 * Report failure text, separate from the ad hoc failure text that follows.
	 */
	public static final String MESSAGE_REPORT_ERROR = RB.getString("error_report_errors.txt");
	/**
	 * Failure text for ad hoc reports. It has its own key, so it can be worded differently from
	 * MESSAGE_REPORT_ERROR.
	 */
	public static final String MESSAGE_REPORT_ADHOC_ERROR = RB.getString("error_report_adhoc_errors.txt");
    

	/** Table read failure message */
	public static final String MESSAGE_TABLE_READ_FAILED = RB.getString("message_read_table_failed.txt");
	
	/**
	 * Success text for a scoring run. SCORING_EXECUTION_FAILED below is its counterpart, with a
	 * key of its own.
	 */
	;/** Scoring Execution Message */
	/**
	 * Fetched once at class initialization like the rest, so the message cannot change while the
	 * class stays loaded.
	 */
	public static final String SCORING_EXECUTION_SUCCESS = RB.getString("scoring_execution_successful.txt");
    
	;/** Scoring Execution Message */
	/**
	 * Failure text for a scoring run, paired with SCORING_EXECUTION_SUCCESS above.
	 */
	public static final String SCORING_EXECUTION_FAILED = RB.getString("scoring_execution_failed.txt");

	;/**Scoring Schedule Message*/
    /**
     * Success text for deleting a scoring schedule. Its key uses a dot before "success", unlike
     * most keys in this class, and must be kept exactly as written.
     */
    public static final String SCORING_SCHEDULE_DELETE_SUCCESS = RB.getString("scoring_schedule_delete.success.txt");
	;/**Scoring Schedule Message*/
    /**
     * Failure counterpart of SCORING_SCHEDULE_DELETE_SUCCESS, with a key of the same dotted shape.
     */
    public static final String SCORING_SCHEDULE_DELETE_FAILED = RB.getString("scoring_schedule_delete.failure.txt");
    ;/**Scoring Schedule Message*/
    /**
     * Success text for refreshing a job log on a scoring schedule.
     */
    public static final String SCORING_SCHEDULE_REFRESHJOBLOG_SUCCESS = RB.getString("scoring_schedule_refreshjoblog.success.txt");
    ;/**Scoring Schedule Message*/
    /**
     * Failure counterpart of SCORING_SCHEDULE_REFRESHJOBLOG_SUCCESS.
     */
    public static final String SCORING_SCHEDULE_REFRESHJOBLOG_FAILED = RB.getString("scoring_schedule_refreshjoblog.failure.txt");

    /**
     * The PerformanceForm texts start here. These fields use a Performance_ prefix in mixed case,
     * and the names are kept as they stand because callers refer to them by exactly these
     * identifiers.
     */
    public static final String Performance_EMAIL = RB.getString("PerformanceForm.email.txt");
	/**
	 * Text for the alert warning option on the performance form.
	 */
	public static final String Performance_ALERT = RB.getString("PerformanceForm.sendAlertWarning.txt");
	/**
	 * Text for the job status option, separate from STATUS and fetched with its own key.
	 */
	public static final String Performance_JOB_STATUS = RB.getString("PerformanceForm.sendJobStatus.txt");
	/**
	 * Add-contact text. Performance_ADD_CONTACT_TITLE below reads a different key, so the button
	 * and the dialog title can be worded differently.
	 */
	public static final String Performance_ADD_CONTACT =RB.getString("PerformanceForm.addContact.txt");
	/**
	 * Delete-contact text, paired with Performance_ADD_CONTACT.
	 */
	public static final String Performance_DEL_CONTACT =RB.getString("PerformanceForm.delContact.txt");
	/**
	 * Title text for adding a contact, distinct from the Performance_ADD_CONTACT text above.
	 */
	public static final String Performance_ADD_CONTACT_TITLE =RB.getString("PerformanceForm.addContactTitle.txt");
	
	/** select input var */
	 public static final String SELECT_INPUT_VAR = RB.getString("common_select_input_vars.txt");
     
	/** select output var */
	 public static final String SELECT_OUTPUT_VAR = RB.getString("common_select_output_vars.txt");
	 
     /**
      * OK text for the performance form. It reads a different key from OK, which uses
      * common_ok.txt, so the two can differ.
      */
     public static final String BUTTON_OK=RB.getString("PerformanceForm.ok.txt");
     /**
      * Label for the e-mail recipient field, separate from Performance_EMAIL.
      */
     public static final String Performance_EMAIL_TO = RB.getString("PerformanceForm.emailTo.txt");
     
	/** operation failed */
	public static final String Performance_OPERATION_FAIL = RB.getString("PerformanceForm_operation_fail.txt");
	
	/**
	 * Select-all text, with a key distinct from LABEL_ADD_ALL.
	 */
	public static final String SELECT_ALL = RB.getString("common_select_all.txt");
	
	/**
	 * RB.getString receives this key exactly as written. It follows a different naming pattern
	 * from the common_ keys, so it cannot be found by searching for that prefix.
	 */
	public static final String CLEAN_ALL = RB.getString("Common.button.clean.all.txt");
	
	/**
	 * Text used for an invalid e-mail address, fetched with its own dotted key.
	 */
	public static final String DIALOG_EMAIL_INVALIDE = RB.getString("dialog.email.invalid.txt");

/* For Performance View */
   public static final String Performance_SELECT_INPUT_VAR = RB.getString("PerformanceForm.SelectInputVars.txt");
   /**
    * Output-variable picker text for the performance view. SELECT_OUTPUT_VAR reads
    * common_select_output_vars.txt instead. The input counterpart just above is fetched with the
    * same key as INPUT_VARS.
    */
   public static final String Performance_SELECT_OUTPUT_VAR = RB.getString("PerformanceForm.SelectOutputVars.txt");
   /**
    * Date picker text for the performance view.
    */
   public static final String Performance_SELECT_DATE = RB.getString("PerformanceForm.select.date.txt");
   public static final String Performance_SELECT_DATE_LABEL = RB.getString("PerformanceForm.select.date.label");
   
/** Performance messages */
	public static final String Performance_EXECUTE_SUCCESS = RB.getString("PerformanceForm.msg.execute.sucess.txt");
	/**
	 * Failure counterpart of Performance_EXECUTE_SUCCESS, with its own key.
	 */
	public static final String Performance_EXECUTE_FAIL = RB.getString("PerformanceForm.msg.execute.fail.txt");
	/**
	 * Success text for saving code on the performance form.
	 */
	public static final String Performance_SASCODE_SAVE_SUCCESS = RB.getString("PerformanceForm.msg.sascode.save.sucess.txt");
	/**
	 * Failure counterpart of Performance_SASCODE_SAVE_SUCCESS.
	 */
	public static final String Performance_SASCODE_SAVE_FAIL = RB.getString("PerformanceForm.msg.sascode.save.fail.txt");
	/**
	 * Data source text for the performance report. The field name is used as written, and callers
	 * must match it exactly.
	 */
	public static final String Perfermance_RESPONSE_DATASOURCE = RB.getString("PerformanceForm.report.datasource.txt");

   /**
    * These view names use their own ViewXxx.name keys and mixed-case field names. Each is fetched
    * independently once, at class initialization.
    */
   public static final String View_BaseLine_Name = RB.getString("ViewBaseline.name.txt");
   /**
    * Name text for the random line view, with its own key.
    */
   public static final String View_RandomLine_Name = RB.getString("ViewRandomline.name.txt");
   /**
    * Name text for the current view.
    */
   public static final String View_Current_Name = RB.getString("ViewCurrent.name.txt");
   /**
    * Name text for the attributes view.
    */
   public static final String View_Attributes_Name = RB.getString("ViewAttributes.name.txt");

/* for life cycle template editor */
	public static final String Lifecycle_Template_Name =RB.getString("LifeCycleTemplate.name.txt");
	/* default template name */
    public static final String DEFAULT_TEMPLATE_NAME = RB.getString("TemplateEditor.view.default.template.name.txt");
	/* warning title */
    public static final String WARNING_TITLE = RB.getString("TemplateEditor.view.warning.title.txt");
	/* no milestones warning */
    public static final String MESSAGE_NO_MILESTONE = RB.getString("TemplateEditor.message.no.milestone.txt");

   
   /* no task warning */
   public static final String MESSAGE_NO_TASK = RB.getString("TemplateEditor.message.no.task.txt");

   /* Partial import message */
   public static final String MESSAGE_PARTIAL_IMPORT = RB.getString("dialog_partial_import_model.txt");

   /* Archive not valid message */
   public static final String MESSAGE_ARCHIVE_NOTVALID = RB.getString("archive.notvalid.txt");
   
   /* Model ID */
   public static final String MODEL_ID = RB.getString("modelid.desc.txt");

   
}
