package com.ralnoro.analytics.crm.app.export;

/**
 * The constants that define the relative paths for each of the 16-pixel icons for the
 * Export Definition Selector UI.
 */
public interface ExportIcons
{
	  /** The relative path of the icon used for displaying folder icons in the Data Selector Tree Model. */
	  public final static String FOLDER_ICONPATH = "res/folder.gif";

	  /** The relative path of the icon used for displaying folder open icons in the Data Selector Tree Model. */
	  public final static String FOLDER_OPEN_ICONPATH = "res/FolderOpen.gif";

	  /** The relative path of the 16-pixel icon used for displaying the campaign icon in the Data Selector Tree Model. */
	  public final static String CAMPAIGN_ICONPATH = "res/Campaign16.gif";

	  /** The relative path of the 16-pixel icon used for displaying the communication icon in the Data Selector Tree Model. */
	  public final static String COMM_ICONPATH = "res/Communication.gif";

	  /** The relative path of the 16-pixel icon used for displaying the cell icon in the Data Selector Tree Model. */
	  public final static String CELL_ICONPATH = "res/ContactGroup.gif";

	  /** The relative path of the 16-pixel icon used for displaying the treatment icon in the Data Selector Tree Model. */
	  public final static String TREATMENT_ICONPATH = "GIF_16/CITreatment.gif";

	  /** The relative path of the 16-pixel icon used for displaying the optimization icon in the Data Selector Tree Model. */
	  public final static String OPTIMIZATION_ICONPATH = "res/MKTOPT16.gif";

	  /** The relative path of the icon used for displaying text icon in the table and tree model for UDF's. */
	  public final static String TEXT_ICONPATH = "res/TextField.gif";

	  /** The relative path of the icon used for displaying date icon in the table and tree model for UDF's. */
	  public final static String DATE_ICONPATH = "res/DateTime.gif";

	  /** The relative path of the icon used for displaying Category-Types icon in the table and tree model for UDF's. */
	  public final static String CATEGORY_ICONPATH = "res/CategoryType.gif";

	  /** The relative path of the icon used for displaying a Ruler icon in the table and tree model for UDF's. */
	  public final static String RULER_ICONPATH = "res/Ruler.gif";

	  /** The relative path of the icon used for displaying a TODAY icon in the table and tree model for UDF's. */
	  public final static String TODAY_ICONPATH = "res/Date.gif";

	  /** The relative path of the icon used for displaying a tag icon in the table and tree model. */
	  public final static String TAG_ICONPATH = "GIF_16/Column_flagged.gif";

	  /** The relative path of the icon used for displaying a UDF icon in the table and tree model. */
	  public final static String UDF_ICONPATH = "res/FileWrite.gif";

	  /** The relative path of the icon used for displaying a linkUDF icon in the tables and tree model. */
	  public final static String LINK_ICONPATH = "res/WebLink.gif";
}
