/*
 * Holds the application's images as public static final ImageIcon constants. Each constant except
 * EMPTY16 takes the result of RB.getIcon for a string key. All of them are set once, when ICON is
 * first initialized, so every later read returns the same instance. Because the values are
 * assigned during class initialization, an exception thrown inside RB.getIcon would appear at the
 * first use of ICON.
 */
package com.ralnoro.analytics.app.mds.i18n.icons;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.avp.i18n.icons.EmptyIcon;

import javax.swing.ImageIcon;

public final class ICON {

	/**
	 * A constant's name and its key need not match, so look constants up by key when tracing an
	 * image.
	 */
	public static final ImageIcon SPLASH = RB.getIcon("icon_splash.icon");
	public static final ImageIcon SAS_LOGO_SMALL = RB.getIcon("icon_SASLogoSmall.icon");
	public static final ImageIcon ERROR_MESSAGE = RB.getIcon("icon_ErrorDialogMessage.icon");
	
	public static final ImageIcon REPOSITORY = RB.getIcon("icon_perspective_hierarchy.icon");
	public static final ImageIcon FOLDER =  RB.getIcon("icon_folder.icon");
	public static final ImageIcon FILE = RB.getIcon("icon_file.icon");
	public static final ImageIcon FILE_32 = RB.getIcon("icon_file_32.icon");

	public static final ImageIcon EXPAND =  RB.getIcon("icon_expand.icon");
	/**
	 * COLAPSE pairs with EXPAND. Its key is icon_collapse.icon, so a search by key finds it while
	 * a search by the constant's spelling may not.
	 */
	public static final ImageIcon COLAPSE = RB.getIcon("icon_collapse.icon");
	
	/**
	 * Constants ending in 16 or 32 mostly come in pairs whose keys differ only by that number,
	 * such as HIST_GRAPH_16 and HIST_GRAPH_32.
	 */
	public static final ImageIcon FOLDER_32 =  RB.getIcon("icon_folder32.icon");
	public static final ImageIcon STAR_16 = RB.getIcon("icon_star16.icon");
	
	public static final ImageIcon SORT_ASCENDING = RB.getIcon("icon_sortUp.icon");
	public static final ImageIcon SORT_DESCENDING = RB.getIcon("icon_sortDown.icon");
	
	public static final ImageIcon TEST_32 = RB.getIcon("icon_test32.icon");
	
	/**
	 * Unlike the other constants, EMPTY16 uses no key: it reuses EmptyIcon.SIZE_16 and does not
	 * call RB.
	 */
	public static final ImageIcon EMPTY16 = EmptyIcon.SIZE_16;
	
	public static final ImageIcon IMPORT_MODEL_32 =  RB.getIcon("icon_importModel.icon");
	
	public static final ImageIcon RED_X_16 = RB.getIcon("icon_redx.icon");
	public static final ImageIcon GREEN_CHECK_16 = RB.getIcon("icon_greenCheck.icon");
	
	public static final ImageIcon FILE_SELECT_16 = RB.getIcon("icon_file_select_16.icon");
	public static final ImageIcon HISTORY_16 = RB.getIcon("icon_history_16.icon");
	public static final ImageIcon TABLE_16 = RB.getIcon("icon_sas_data_set_16.icon");
	
	public static final ImageIcon SAS_CODE_16 = RB.getIcon("icon_sas_code_16.icon");
	public static final ImageIcon SAS_CODE_32 = RB.getIcon("icon_sas_code_32.icon");
	public static final ImageIcon HIST_GRAPH_16 = RB.getIcon("icon_hist_graph_16.icon");
	public static final ImageIcon HIST_GRAPH_32 = RB.getIcon("icon_hist_graph_32.icon");
	
	public static final ImageIcon SCORING_MODEL_16 = RB.getIcon("icon_scoring_model_16.icon");
	public static final ImageIcon SCORING_MODEL_32 = RB.getIcon("icon_scoring_model_32.icon");
	
	public static final ImageIcon REPORTS_16 = RB.getIcon("icon_reports_16.icon");
	public static final ImageIcon TRENDS_16 = RB.getIcon("icon_trends16.icon");
	public static final ImageIcon TRENDS_32 = RB.getIcon("icon_trends32.icon");
	
	public static final ImageIcon SCORING_TASK = RB.getIcon("icon_quick_test.icon");
	public static final ImageIcon REQUIREMENTS = RB.getIcon("icon_requirements.icon");
	public static final ImageIcon SET_AS_DEFAULT = RB.getIcon("icon_set_as_default.icon");
	public static final ImageIcon GANTT = RB.getIcon("icon_gantt.icon");
	
	/**
	 * PUBLISH_TITLE and PUBLISH_16 share the channel_title key stem, in 32 and 16 variants, even
	 * though their constant names differ.
	 */
	public static final ImageIcon PUBLISH_TITLE = RB.getIcon("icon_channel_title_32.icon");
	public static final ImageIcon PUBLISH_16 = RB.getIcon("icon_channel_title_16.icon");
	
	public static final ImageIcon REPORT_NODE_16 = RB.getIcon("icon_report_node_16.icon");
	public static final ImageIcon REPORT_NODE_32 = RB.getIcon("icon_report_node_32.icon");
	
	public static final ImageIcon REPORT_DELTA_16 = RB.getIcon("icon_report_delta_16.icon");
	
	/**
	 * The keys are passed to RB.getIcon exactly as written, including any trailing characters
	 * inside the quotes.
	 */
	public static final ImageIcon FIND_16 = RB.getIcon("icon_find_16.icon ");
	public static final ImageIcon USER_16 = RB.getIcon("icon_perspective_users.icon ");
}
