/*
 * Holds the application's icons as public static final ImageIcon constants that other classes read
 * directly, with no instances and no methods. The static initializer assigns each constant once,
 * when the class is first initialized. If any lookup there throws, class initialization fails. The
 * JVM then reports later uses of the class as NoClassDefFoundError instead of the first error.
 * Each constant but EMPTY16 is fetched by a resource key, and several keys do not match their
 * field names.
 */
package com.ralnoro.analytics.app.mds.i18n.icons;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.i18n.icons.EmptyIcon;

import javax.swing.ImageIcon;

/**
 * All application icons as constants, loaded once when the class is first used. Most are loaded
 * through com.ralnoro.analytics.app.mds.RB.
 */
public final class ICON
{
	/**
	 * SPLASH screen image
	 */
	public static final ImageIcon SPLASH;
	public static final ImageIcon SAS_LOGO_SMALL;

	public static final ImageIcon ERROR_MESSAGE;

	public static final ImageIcon REPOSITORY;
	public static final ImageIcon FOLDER;
	public static final ImageIcon FILE;

	public static final ImageIcon FILE_32;
	public static final ImageIcon FOLDER_32;
	public static final ImageIcon STAR_16;
	public static final ImageIcon COLUMNS;
	public static final ImageIcon SORT_ASCENDING;
	public static final ImageIcon SORT_DESCENDING;

	public static final ImageIcon TEST_32;

	public static final ImageIcon EXPAND;
	/**
	 * Loaded from the icon_collapse key; callers must use the field name exactly as spelled here.
	 */
	public static final ImageIcon COLAPSE;

	public static final ImageIcon EMPTY16;

	public static final ImageIcon IMPORT_MODEL_32;

	public static final ImageIcon RED_X_16;
	public static final ImageIcon GREEN_CHECK_16;
	public static final ImageIcon FILE_SELECT_16;
	public static final ImageIcon HISTORY_16;
	public static final ImageIcon TABLE_16;
	public static final ImageIcon SAS_CODE_16;
	public static final ImageIcon SAS_CODE_32;

	public static final ImageIcon HIST_GRAPH_16;
	public static final ImageIcon HIST_GRAPH_32;
	public static final ImageIcon SCORING_MODEL_16;
	public static final ImageIcon SCORING_MODEL_32;
	public static final ImageIcon REPORTS_16;

	public static final ImageIcon TRENDS_16;
	public static final ImageIcon TRENDS_32;

	public static final ImageIcon SCORING_TASK;
	public static final ImageIcon REQUIREMENTS;
	public static final ImageIcon SET_AS_DEFAULT;

	/**
	 * Gantt Chart
	 */
	public static final ImageIcon GANTT;
	
	public static final ImageIcon PUBLISH_TITLE;	
	public static final ImageIcon PUBLISH_16;
	public static final ImageIcon REPORT_NODE_16;
	public static final ImageIcon REPORT_NODE_32;
	public static final ImageIcon REPORT_DELTA_16;
	public static final ImageIcon FIND_16;
	public static final ImageIcon USER_16;
		
	/**
	 * Java requires each final constant to be assigned exactly once in this block, so a new icon
	 * needs both a declaration above and an assignment here or the class will not compile. The
	 * assignment order differs from the declaration order, which does not matter because no
	 * constant reads another.
	 */
	static
	{
		SPLASH=  RB.getIcon("icon_splash.icon"); 
		SAS_LOGO_SMALL=  RB.getIcon("icon_SASLogoSmall.icon"); 
		
		ERROR_MESSAGE=  RB.getIcon("icon_ErrorDialogMessage.icon"); 
		
		// REPOSITORY comes from the perspective_hierarchy key, so a search by field name will not
		// find its resource entry.
		REPOSITORY =  RB.getIcon("icon_perspective_hierarchy.icon"); 
		FOLDER =  RB.getIcon("icon_folder.icon"); 
		FILE =  RB.getIcon("icon_file.icon"); 
		
		FILE_32 =  RB.getIcon("icon_file_32.icon"); 
		EXPAND =  RB.getIcon("icon_expand.icon"); 
		COLAPSE =  RB.getIcon("icon_collapse.icon"); 
		FOLDER_32 =  RB.getIcon("icon_folder32.icon"); 		
		STAR_16 =  RB.getIcon("icon_star16.icon"); 
		COLUMNS =  RB.getIcon("icon_columns.icon"); 
		SORT_ASCENDING =  RB.getIcon("icon_sortUp.icon"); 		
		SORT_DESCENDING =  RB.getIcon("icon_sortDown.icon"); 		
		
		TEST_32 =  RB.getIcon("icon_test32.icon");  

		// The one constant not looked up through RB: it reuses the field from EmptyIcon, so it has
		// no resource key to maintain.
		EMPTY16 =  EmptyIcon.SIZE_16;  

		IMPORT_MODEL_32 =  RB.getIcon("icon_importModel.icon");  
		
		RED_X_16 =  RB.getIcon("icon_redx.icon");
		GREEN_CHECK_16 =  RB.getIcon("icon_greenCheck.icon");
		FILE_SELECT_16 =  RB.getIcon("icon_file_select_16.icon");
		HISTORY_16 =  RB.getIcon("icon_history_16.icon");
		TABLE_16 =  RB.getIcon("icon_table_16.icon");
		SAS_CODE_16 =  RB.getIcon("icon_sas_code_16.icon");
		SAS_CODE_32 =  RB.getIcon("icon_sas_code_32.icon");
	
		HIST_GRAPH_16 =  RB.getIcon("icon_hist_graph_16.icon");
		HIST_GRAPH_32 =  RB.getIcon("icon_hist_graph_32.icon");		

		SCORING_MODEL_16 =  RB.getIcon("icon_scoring_model_16.icon");
		SCORING_MODEL_32 =  RB.getIcon("icon_scoring_model_32.icon");		

		REPORTS_16 =  RB.getIcon("icon_reports_16.icon");
		
		TRENDS_16 =  RB.getIcon("icon_trends16.icon");
		TRENDS_32 =  RB.getIcon("icon_trends32.icon");

		// SCORING_TASK is read from the quick_test key, not a key named after scoring.
		SCORING_TASK =  RB.getIcon("icon_quick_test.icon");

		REQUIREMENTS =  RB.getIcon("icon_requirements.icon");

		SET_AS_DEFAULT =  RB.getIcon("icon_set_as_default.icon");

		GANTT =  RB.getIcon("icon_gantt.icon");

		// Both publish icons come from channel_title keys: the 32 key feeds PUBLISH_TITLE and the
		// 16 key feeds PUBLISH_16.
		PUBLISH_TITLE =  RB.getIcon("icon_channel_title_32.icon");
		PUBLISH_16 =  RB.getIcon("icon_channel_title_16.icon");
	
		REPORT_NODE_16 =  RB.getIcon("icon_report_node_16.icon");
		REPORT_NODE_32 =  RB.getIcon("icon_report_node_32.icon");
		REPORT_DELTA_16 =  RB.getIcon("icon_report_delta_16.icon");
		
		FIND_16 = RB.getIcon("icon_find_16.icon "); 
		USER_16 = RB.getIcon("icon_perspective_users.icon "); 
	
	}

}
