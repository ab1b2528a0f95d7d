/*
 * Builds, when the class is loaded, a static lookup table that maps UI class names (sometimes with
 * a variant suffix) to help context id strings, and answers lookups against it. The static
 * initializer calls loadHelpContextIds. That method creates the HashMap, adds the general entry
 * for HelpViewCommand, and then fills in the view entries and then the dialog and preference-page
 * entries, all through putHelpContextId. A caller passes getHelpContextId the class name plus the
 * same suffix used at registration, and gets back the id, or null if no entry exists. Every
 * registration refuses a key that is already present, so a duplicate key during loading makes
 * class initialization fail.
 */
package com.ralnoro.analytics.mfg.warranty.app.util;

import com.ralnoro.analytics.mfg.warranty.app.admin.AdminDataSelectionDialog;
import com.ralnoro.analytics.mfg.warranty.app.admin.AdminView;
import com.ralnoro.analytics.mfg.warranty.app.admin.AnalysisOptionsDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.admin.DataSelectionsDefaultsDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.admin.EditAnalysisDefaultsDialog;
import com.ralnoro.analytics.mfg.warranty.app.admin.EditMessageLinksDialog;
import com.ralnoro.analytics.mfg.warranty.app.admin.EditMessageNewsDialog;
import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAnalysisPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.admin.MessageLinkPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.admin.MessageNewsPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.admin.MessagesDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.admin.ReportCategoriesDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.admin.ReportCategoryPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.analysis.EditAnalysisDialog;
import com.ralnoro.analytics.mfg.warranty.app.analysis.NewAnalysisDialog;
import com.ralnoro.analytics.mfg.warranty.app.analysis.SelectAnalysesDialog;
import com.ralnoro.analytics.mfg.warranty.app.command.HelpViewCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.MessagesView;
import com.ralnoro.analytics.mfg.warranty.app.commons.RangeEditorPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.SelectPermissionsDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.SelectTableDialog;
import com.ralnoro.analytics.mfg.warranty.app.diskusage.DiskUsageDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.diskusage.DiskUsageView;
import com.ralnoro.analytics.mfg.warranty.app.dview.DelimitedImportDialog;
import com.ralnoro.analytics.mfg.warranty.app.dview.InputFieldLookupTableDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.DefaultAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EIAutomatedDataSelectionDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.EditOthersEISubscriptionsDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueAlertNoteDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueAlertNotesDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueAlertStatusDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView;
import com.ralnoro.analytics.mfg.warranty.app.ei.MyEISubscriptionsDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.SelectEmergingIssueAlertProjectDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.SetOthersEISubscriptionsDialog;
import com.ralnoro.analytics.mfg.warranty.app.export.ExportToPDFDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.ChooseSelectionTypeDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.ComplexFilterDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterReferencesDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionImportDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionSharingDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListView;
import com.ralnoro.analytics.mfg.warranty.app.filter.ProductAndEventSelectionDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.SelectFilterDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.SelectInputFieldsDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.SimpleFilterDialog;
import com.ralnoro.analytics.mfg.warranty.app.graph.GraphGridPanel;
import com.ralnoro.analytics.mfg.warranty.app.graph.popup.LinkChartOptionsDialog;
import com.ralnoro.analytics.mfg.warranty.app.lookup.LookupTableView;
import com.ralnoro.analytics.mfg.warranty.app.preferences.CacheSizePreferencePage;
import com.ralnoro.analytics.mfg.warranty.app.preferences.CurrencyPreferencePage;
import com.ralnoro.analytics.mfg.warranty.app.preferences.DiskUsagePreferencePage;
import com.ralnoro.analytics.mfg.warranty.app.preferences.GeneralPreferencePage;
import com.ralnoro.analytics.mfg.warranty.app.preferences.LocalePreferencePage;
import com.ralnoro.analytics.mfg.warranty.app.preferences.ResetWindowsPreferencePage;
import com.ralnoro.analytics.mfg.warranty.app.project.DataNodeDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.project.ManageProjectsDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectNodeRenameDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.project.SaveDataNodeAsDataFilterDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.SelectProjectDialog;
import com.ralnoro.analytics.mfg.warranty.app.queue.JobQueueView;
import com.ralnoro.analytics.mfg.warranty.app.report.ConfirmUpdateReportsDialog;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportListView;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportNameSelectionDialog;
import com.ralnoro.analytics.mfg.warranty.app.report.SelectReportCategoryDialog;
import com.ralnoro.analytics.mfg.warranty.app.report.SelectReportProjectDialog;
import com.ralnoro.analytics.mfg.warranty.app.table.TableCustomizationDialog;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchCustomizationDialog;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSortDialog;
import com.ralnoro.analytics.mfg.warranty.app.templates.ManageTemplatesDialog;
import com.ralnoro.analytics.mfg.warranty.app.templates.SaveAsTemplateDialog;
import com.ralnoro.analytics.mfg.warranty.app.templates.TemplateRenameDialog;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;

import java.util.HashMap;
import java.util.Map;

/**
 * Application utility for help id.
 */
public class HelpUtil {


   /**
    * Map of help context ids associated with a class name.
    */
   private static Map helpContextIds = null;
   
   // The general help id, also used for the HelpViewCommand.
   private static final String GENERAL_HELP_ID="sas.analytics.mfg.warranty.app.WelcomeHelpId";
   
   //
   // List of view help ids.
   //
   private static final String PROJECT_VIEW_HELP_ID = "sas.analytics.mfg.warranty.app.ProjectViewHelpId";
   /**
    * This id is registered twice below: once for ProjectDetailsView and once for the name returned
    * by DataNodeDetailsPanel.getDataNodeClassName(). Both keys therefore return this id. A
    * repeated value is allowed because putHelpContextId checks only keys for uniqueness.
    */
   private static final String PROJECT_DETAILS_VIEW_HELP_ID = "sas.analytics.mfg.warranty.app.ProjectDetailsViewHelpId";
   /**
    * Keyed by GraphGridPanel, so the graph panel returns its own topic rather than the project
    * details view topic.
    */
   private static final String PROJECT_DETAILS_GRAPH_PANEL_HELP_ID = "sas.analytics.mfg.warranty.app.ProjectDetailsGraphPanelHelpId";
   /**
    * Although this is a dialog id, it is registered in loadViewHelpContextIds. Both loaders fill
    * the same map, so which loader registers it does not change any lookup.
    */
   private static final String LINK_CHART_OPTIONS_DIALOG = "sas.analytics.mfg.warranty.app.LinkChartOptionsDialogHelpId";
   private static final String FILTER_LIST_VIEW_HELP_ID = "sas.analytics.mfg.warranty.app.FilterListViewHelpId";
   private static final String FILTER_DETAILS_VIEW_HELP_ID = "sas.analytics.mfg.warranty.app.FilterDetailsViewHelpId";   
   private static final String REPORT_LIST_VIEW_HELP_ID = "sas.analytics.mfg.warranty.app.ReportListViewHelpId";
   private static final String REPORT_DETAILS_VIEW_HELP_ID = "sas.analytics.mfg.warranty.app.ReportDetailsViewHelpId";
   /**
    * Keyed by EmergingIssueCategoryView. The graph id on the next line is keyed by a name returned
    * from DefaultAlertCategoryDetailsPanel.
    */
   private static final String EMERGING_ISSUE_VIEW_HELP_ID = "sas.analytics.mfg.warranty.app.EmergingIssueListViewHelpId";
   /**
    * Registered under the string returned by
    * DefaultAlertCategoryDetailsPanel.getAlertCategoryClassName(), not under a class literal. A
    * lookup must use that same returned name.
    */
   private static final String EMERGING_ISSUE_GRAPH_VIEW_HELP_ID = "sas.analytics.mfg.warranty.app.EmergingIssueGraphViewHelpId";
   private static final String ADMIN_VIEW_HELP_ID = "sas.analytics.mfg.warranty.app.AdminViewHelpId";
   /**
    * These five admin ids are keyed by the individual detail panel classes, not by AdminView. Each
    * panel therefore returns its own topic, separate from ADMIN_VIEW_HELP_ID.
    */
   private static final String ADMIN_DETAILS_VIEW_ANALYSIS_OPTIONS_HELP_ID = "sas.analytics.mfg.warranty.app.AdminDetailsViewAnalysisOptionsHelpId";
   private static final String ADMIN_DETAILS_VIEW_DATA_SELECTIONS_DEFAULT_HELP_ID = "sas.analytics.mfg.warranty.app.AdminDetailsViewDataSelectionDefaultsHelpId";   
   private static final String ADMIN_DETAILS_VIEW_EMERGING_ISSUES_HELP_ID = "sas.analytics.mfg.warranty.app.AdminDetailsViewEmergingIssuesHelpId";
   private static final String ADMIN_DETAILS_VIEW_MESSAGES_HELP_ID = "sas.analytics.mfg.warranty.app.AdminDetailsViewMessagesHelpId";
   private static final String ADMIN_DETAILS_VIEW_REPORT_CATEGORIES_HELP_ID = "sas.analytics.mfg.warranty.app.AdminDetailsViewReportCategoriesHelpId";  
   private static final String LOOKUP_TABLE_VIEW_HELP_ID = "sas.analytics.mfg.warranty.app.LookupTableViewHelpId";   
   private static final String JOBQUEUE_VIEW_HELP_ID = "sas.analytics.mfg.warranty.app.JobQueueViewHelpId";
   private static final String DISK_USAGE_VIEW_HELP_ID = "sas.analytics.mfg.warranty.app.DiskUsageViewHelpId";
   private static final String MESSAGES_VIEW_HELP_ID = "sas.analytics.mfg.warranty.app.MessagesViewHelpId";      

   //
   // List of help ids for dialog/wizards.
   // In some cases there are two entries, one for New and one for Edit.
   //
   private static final String NEW_PROJECT_HELP_ID="sas.analytics.mfg.warranty.app.NewProjectDialogHelpId";
   /**
    * Registered under ProjectDetailsDialog's name with "2" appended. The plain class name returns
    * NEW_PROJECT_HELP_ID instead, so the caller picks the variant by adding or leaving off the
    * suffix.
    */
   private static final String PROJECT_PROPERTIES_HELP_ID="sas.analytics.mfg.warranty.app.ProjectPropertiesDialogHelpId";   
   /**
    * Shared by three dialogs: SelectProjectDialog, SelectReportProjectDialog and
    * SelectEmergingIssueAlertProjectDialog. All three return this same id.
    */
   private static final String OPEN_PROJECT_DIALOG_HELP_ID="sas.analytics.mfg.warranty.app.OpenProjectDialogHelpId";
   private static final String MANAGE_PROJECT_DIALOG_HELP_ID="sas.analytics.mfg.warranty.app.ManageProjectDialogHelpId";
   /**
    * Registered under DataSelectionDialog's name plus "C1". The letter and digit of the suffix
    * select among this id and the next three ("C2", "P1", "P2"). The plain DataSelectionDialog
    * name has no entry.
    */
   private static final String NEW_CLAIM_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.ClaimSelectionDialogHelpId";
   private static final String EDIT_CLAIM_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.EditEventSelectionDialogHelpId";
   private static final String NEW_PRODUCT_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.ProductSelectionDialogHelpId";   
   private static final String EDIT_PRODUCT_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.EditProductSelectionDialogHelpId";   
   /**
    * Keyed by the plain SelectFilterDialog name. The two following ids use the same name with "2"
    * and "3" appended.
    */
   private static final String REPLACE_DATA_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.SelectDataSelectionDialogHelpId";
   private static final String REPLACE_PRODUCT_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.SelectProductSelectionDialogHelpId";
   private static final String REPLACE_CLAIM_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.SelectClaimSelectionDialogHelpId";   
   private static final String NEW_ANALYSIS_HELP_ID="sas.analytics.mfg.warranty.app.NewAnalysisDialogHelpId";
   private static final String EDIT_ANALYSIS_HELP_ID="sas.analytics.mfg.warranty.app.EditAnalysisDialogHelpId";
   private static final String SELECT_ATTRIBUTES_HELP_ID="sas.analytics.mfg.warranty.app.SelectAttributesDialogHelpId";
   /**
    * Shared by DataSelectionDetailsDialog, FilterDetailsDialog and
    * EIAutomatedDataSelectionDetailsDialog.
    */
   private static final String SELECTION_SUMMARY_HELP_ID="sas.analytics.mfg.warranty.app.SelectionSummaryDialogHelpId";
   private static final String SELECTION_TYPE_HELP_ID="sas.analytics.mfg.warranty.app.SelectionTypeDialogHelpId";   
   private static final String SELECT_ANALYSIS_HELP_ID="sas.analytics.mfg.warranty.app.SelectAnalysesDialogHelpId";
   private static final String TABLE_CUSTOMIZATION_HELP_ID="sas.analytics.mfg.warranty.app.TableCustomizationDialogHelpId";
   /**
    * The plain SimpleFilterDialog name returns this id, and the name with "2" returns the edit id
    * on the next line. ComplexFilterDialog follows the same pattern for the combined ids.
    */
   private static final String SIMPLE_DATA_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.SimpleDataSelectionDialogHelpId";
   private static final String EDIT_SIMPLE_DATA_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.EditSimpleDataSelectionDialogHelpId";   
   private static final String COMBINED_DATA_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.CombinedDataSelectionDialogHelpId";
   private static final String EDIT_COMBINED_DATA_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.EditCombinedDataSelectionDialogHelpId";  
   private static final String SHARE_DATA_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.ShareDataSelectionDialogHelpId";
   private static final String IMPORT_DATA_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.ImportSharedDataSelectionDialogHelpId";   
   /**
    * Keyed by the plain ReportDetailsDialog name. EDIT_REPORT_HELP_ID is keyed by that name plus
    * "2".
    */
   private static final String NEW_REPORT_HELP_ID="sas.analytics.mfg.warranty.app.NewReportDialogHelpId";  
   private static final String EDIT_REPORT_HELP_ID="sas.analytics.mfg.warranty.app.EditReportDialogHelpId";
   private static final String CONFIRM_UPDATE_REPORTS_HELP_ID="sas.analytics.mfg.warranty.app.ConfirmUpdateReportsDialogId";
   private static final String EDIT_ANALYSIS_DEFAULTS_HELP_ID="sas.analytics.mfg.warranty.app.EditAnalysisDefaultsDialogHelpId";
   
   private static final String EDIT_ANALYSIS_ORDER_HELP_ID="sas.analytics.mfg.warranty.app.EditAnalysisOrderDialogHelpId";
   
   /**
    * The plain AdminDataSelectionDialog name returns this event-selection id. The name with "2"
    * returns the product-selection id on the next line.
    */
   private static final String ADMIN_EVENT_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.AdminEventSelectionDefaultsDialogHelpId";  
   private static final String ADMIN_PRODUCT_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.AdminProductSelectionDefaultsDialogHelpId";  
   private static final String EDIT_MESSAGES_NEWS_HELP_ID="sas.analytics.mfg.warranty.app.EditMessagesNewsDialogHelpId";      
   /**
    * The plain MessageNewsPropertiesDialog name returns this id, and the name with "2" returns the
    * edit id. The link ids and report category ids that follow use the same plain/"2" pairing.
    */
   private static final String ADD_NEWS_HELP_ID="sas.analytics.mfg.warranty.app.AddNewsDialogHelpId";
   private static final String EDIT_NEWS_HELP_ID="sas.analytics.mfg.warranty.app.EditNewsDialogHelpId";
   private static final String EDIT_MESSAGE_LINKS_HELP_ID="sas.analytics.mfg.warranty.app.EditMessageLinksDialogHelpId";  
   private static final String ADD_LINKS_HELP_ID="sas.analytics.mfg.warranty.app.AddLinksDialogHelpId";
   private static final String EDIT_LINKS_HELP_ID="sas.analytics.mfg.warranty.app.EditLinksDialogHelpId";     
   private static final String NEW_REPORT_CATEGORY_HELP_ID="sas.analytics.mfg.warranty.app.NewReportCategoryDialogHelpId";  
   private static final String EDIT_REPORT_CATEGORY_HELP_ID="sas.analytics.mfg.warranty.app.EditReportCategoryDialogHelpId";  
   private static final String SEARCH_CUSTOMIZATION_HELP_ID="sas.analytics.mfg.warranty.app.SearchCustomizationDialogHelpId";  
   /**
    * The preference page ids are keyed by the page class names and are registered at the end of
    * loadDialogHelpContextIds.
    */
   private static final String CACHE_SIZE_PREFERENCE_PAGE_HELP_ID="sas.analytics.mfg.warranty.app.CacheSizePreferencePageId";
   private static final String CURRENCY_PREFERENCE_PAGE_HELP_ID="sas.analytics.mfg.warranty.app.CurrencyPreferencePageId";   
   private static final String DISK_USAGE_PREFERENCE_PAGE_HELP_ID="sas.analytics.mfg.warranty.app.DiskUsagePreferencePageId"; 
   private static final String GENERAL_PREFERENCE_PAGE_HELP_ID="sas.analytics.mfg.warranty.app.GeneralPreferencePageHelpId"; 
   private static final String LOCALE_PREFERENCE_PAGE_HELP_ID="sas.analytics.mfg.warranty.app.LocalePreferencePageId"; 
   private static final String RESET_WINDOWS_PREFERENCE_PAGE_HELP_ID="sas.analytics.mfg.warranty.app.ResetWindowsPreferencePageHelpId";
   
   /**
    * Each of these four save ids is keyed by SaveDataNodeAsDataFilterDialog's name with a
    * DataFilterType ordinal value appended.
    */
   private static final String SAVE_DATA_NODE_AS_SIMPLE_DATA_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.SaveDataNodeAsSimpleDataSelectionDialogHelpId";
   private static final String SAVE_DATA_NODE_AS_PRODUCT_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.SaveDataNodeAsProductSelectionDialogHelpId";   
   private static final String SAVE_DATA_NODE_AS_CLAIM_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.SaveDataNodeAsClaimSelectionDialogHelpId";
   private static final String SAVE_DATA_NODE_AS_SUBSETTING_HELP_ID="sas.analytics.mfg.warranty.app.SaveDataNodeAsSubsettingDialogHelpId";  
   /**
    * Registered for DelimitedImportDialog, so a lookup by that dialog's name returns this id.
    */
   private static final String IMPORT_EXCEL_SPREADSHEET_HELP_ID="sas.analytics.mfg.warranty.app.ImportExcelSpreadSheetDialogHelpId";
   private static final String NEW_EI_ANALYTIC_HELP_ID="sas.analytics.mfg.warranty.app.NewEIAnalyticDialogHelpId";
   private static final String EDIT_EI_ANALYTIC_HELP_ID="sas.analytics.mfg.warranty.app.EditEIAnalyticDialogHelpId";
   private static final String NEW_EI_RUN_GROUP_HELP_ID="sas.analytics.mfg.warranty.app.NewEIRunGroupDialogHelpId";
   private static final String EDIT_EI_RUN_GROUP_HELP_ID="sas.analytics.mfg.warranty.app.EditEIRunGroupDialogHelpId";
      
   private static final String EXCEL_IMPORT_HELP_ID="sas.analytics.mfg.warranty.app.ExcelImportDialogHelpId";
   private static final String EXPORT_PDF_HELP_ID="sas.analytics.mfg.warranty.app.ExportPDFDialogHelpId";
   private static final String EXPORT_EXCEL_HELP_ID="sas.analytics.mfg.warranty.app.ExportExcelDialogHelpId";
   private static final String LOOKUP_TABLE_HELP_ID="sas.analytics.mfg.warranty.app.LookupTableDialogHelpId";
   
   private static final String SELECT_REPORT_CATEGORY_HELP_ID="sas.analytics.mfg.warranty.app.SelectReportCategoryDialogHelpId";
   /**
    * The three SelectTableDialog ids are keyed by the class name plus "SingleSelectionReq",
    * "SingleSelectionOpt" or "MultiSelection". A lookup must append exactly one of these suffixes,
    * because the plain name has no entry.
    */
   private static final String SELECT_TABLE_SINGLE_SELECTION_REQUIRED_HELP_ID="sas.analytics.mfg.warranty.app.SelectTableDialogSingleSelectionRequiredHelpId";   
   private static final String SELECT_TABLE_SINGLE_SELECTION_OPTIONAL_HELP_ID="sas.analytics.mfg.warranty.app.SelectTableDialogSingleSelectionOptionalHelpId";
   private static final String SELECT_TABLE_MULTI_SELECTION_HELP_ID="sas.analytics.mfg.warranty.app.SelectTableDialogMultiSelectionHelpId";
   private static final String RANGE_EDITOR_PROPERTIES_HELP_ID="sas.analytics.mfg.warranty.app.RangeEditorPropertiesDialogHelpId";
   private static final String MULTIPLE_COLUMN_SORTING_HELP_ID ="sas.analytics.mfg.warranty.app.MultipleColumnSortingDialogHelpId";
   private static final String DATA_FILTER_REFERENCES_HELP_ID="sas.analytics.mfg.warranty.app.DataFilterReferencesDialogHelpId";
   
   /**
    * Keyed by SelectPermissionsDialog.
    */
   private static final String SELECT_USERS_GROUPS_HELP_ID="sas.analytics.mfg.warranty.app.SelectUsersGroupsDialogHelpId";
   
   private static final String CHANGE_STATUS_FOR_EMERGING_ISSUE_ALERTS_HELP_ID="sas.analytics.mfg.warranty.app.EIChangeStatusDialogHelpId";
   /**
    * Keyed by EmergingIssueAlertNotesDialog. The new and edit note ids below belong to
    * EmergingIssueAlertNoteDetailsDialog, under its plain name and its name plus "2".
    */
   private static final String VIEW_NOTES_FOR_EMERGING_ISSUE_ALERTS_HELP_ID="sas.analytics.mfg.warranty.app.EINotesDialogHelpId";
   private static final String NEW_NOTES_DETAIL_FOR_EMERGING_ISSUE_ALERTS_HELP_ID="sas.analytics.mfg.warranty.app.EINewNoteDialogHelpId";
   private static final String EDIT_NOTES_DETAIL_FOR_EMERGING_ISSUE_ALERTS_HELP_ID="sas.analytics.mfg.warranty.app.EIEditNoteDialogHelpId";
   private static final String EMERGING_ISSUE_ALERT_SUBSCRIPTION_HELP_ID="sas.analytics.mfg.warranty.app.EIAlertSubscriptionDialogHelpId";
   /**
    * These shorter id strings are stored and returned exactly as written, like the longer ones.
    * getHelpContextId does not check their format.
    */
   private static final String EMERGING_ISSUE_SET_OTHER_ALERT_SUBSCRIPTION_HELP_ID="sas.analytics.mfg.warranty.app.eisubsetothers";
   private static final String EMERGING_ISSUE_EDIT_OTHER_ALERT_SUBSCRIPTION_HELP_ID="sas.analytics.mfg.warranty.app.eisubeditothers";
   
   private static final String CHOOSE_REPORT_NAME_HELP_ID="sas.analytics.mfg.warranty.app.repsname";
   private static final String SAVE_AS_TEMPLATE_HELP_ID="sas.analytics.mfg.warranty.app.vartempsave";
   private static final String SELECT_AND_MANAGE_TEMPLATES_HELP_ID="sas.analytics.mfg.warranty.app.vartempselect";
   private static final String RENAME_TEMPLATE_HELP_ID="sas.analytics.mfg.warranty.app.vartempselect";
   private static final String DISK_USAGE_DETAILS_HELP_ID="sas.analytics.mfg.warranty.app.diskusagedetails";
   private static final String EDIT_PRODUCT_AND_EVENT_SELECTIONS_HELP_ID="sas.analytics.mfg.warranty.app.projeditprodeventsels";
   private static final String RENAME_PROJECT_ANALYSIS_NODE_HELP_ID="sas.analytics.mfg.warranty.app.projrenameanalysis";
   
   

//----------------  
//  Class methods
//  ----------------
  
   /**
    * Returns the help context id associated with the specified key.
    * 
    * @param key A class name, possibly with a variant suffix. 
    * @return The help context id associated with the specified key.
    */
   public static String getHelpContextId(String key) {
      // Returns null for any key that was never registered, including a key whose suffix is wrong.
      // The cast always succeeds because every value is put through a String parameter or a String
      // constant. For example, ProjectDetailsDialog's name plus "2" returns
      // PROJECT_PROPERTIES_HELP_ID, while the bare name returns NEW_PROJECT_HELP_ID.
      return (String) helpContextIds.get(key);
   }

   static {
      // This block must come after the helpContextIds field declaration. Static initializers run
      // in the order they appear, so if the block came first, the field's "= null" initializer
      // would run afterward and wipe out the loaded map. The map is complete before any static
      // method of this class can be called.
      loadHelpContextIds();
   }


   /**
    * Registers a help context id for a class name; fails if one is already registered.
    */
   public static void putHelpContextId(String className, String helpContextId) {
      // The check uses get() rather than containsKey(). A key stored with a null helpContextId
      // therefore counts as absent and can be registered again.
      Object result = helpContextIds.get(className);
      if (result == null) {
         // A new key is stored only when no non-null entry exists for it, so an existing mapping
         // is never overwritten.
         helpContextIds.put(className, helpContextId);
      } else {
         // During the static load, this exception aborts class initialization with
         // ExceptionInInitializerError, and later uses of HelpUtil fail with NoClassDefFoundError.
         // When a caller triggers it after loading, the existing mapping remains unchanged.
         throw new IllegalArgumentException("Entry already exists for key ["+className+"] value [" + result + "]" );
      }
   }
   
   /**
    * Load and store the <code>HashMap</code> of help context ids.
    */
   private static void loadHelpContextIds() {
      // The map must be created before any putHelpContextId call. That method calls get() on this
      // field, and the field would otherwise still be null and throw NullPointerException.
      helpContextIds = new HashMap();

      // Load the general help id.
      helpContextIds.put(HelpViewCommand.class.getName(), GENERAL_HELP_ID);

      // Load views, dialogs, and preference pages help ids.
      loadViewHelpContextIds();
      // Dialog entries are loaded after view entries in the same map. The order only decides which
      // call throws if a view key and a dialog key were the same string.
      loadDialogHelpContextIds();
      
   }
   
   
   /**
    * Load and store the <code>HashMap</code> of view help context ids.
    */
   private static void loadViewHelpContextIds() {
      // Keys here are fully qualified class names from Class.getName(), so a lookup must pass the
      // same qualified name, not the simple name.
      putHelpContextId(ProjectView.class.getName(), PROJECT_VIEW_HELP_ID);
      putHelpContextId(ProjectDetailsView.class.getName(), PROJECT_DETAILS_VIEW_HELP_ID);
      // The key is the string returned by getDataNodeClassName(). If it ever equals a key already
      // registered, this call throws and class loading fails.
      putHelpContextId(DataNodeDetailsPanel.getDataNodeClassName(), PROJECT_DETAILS_VIEW_HELP_ID);
      putHelpContextId(GraphGridPanel.class.getName(), PROJECT_DETAILS_GRAPH_PANEL_HELP_ID);
      putHelpContextId(LinkChartOptionsDialog.class.getName(), LINK_CHART_OPTIONS_DIALOG);
      putHelpContextId(FilterListView.class.getName(), FILTER_LIST_VIEW_HELP_ID);
      putHelpContextId(FilterDetailsView.class.getName(), FILTER_DETAILS_VIEW_HELP_ID);      
      putHelpContextId(ReportListView.class.getName(), REPORT_LIST_VIEW_HELP_ID);
      putHelpContextId(ReportDetailsView.class.getName(), REPORT_DETAILS_VIEW_HELP_ID);
      putHelpContextId(EmergingIssueCategoryView.class.getName(), EMERGING_ISSUE_VIEW_HELP_ID);
      // Like the data node entry, this key comes from a method result. Its uniqueness depends on
      // the name that method returns.
      putHelpContextId(DefaultAlertCategoryDetailsPanel.getAlertCategoryClassName(), EMERGING_ISSUE_GRAPH_VIEW_HELP_ID);
      putHelpContextId(AdminView.class.getName(), ADMIN_VIEW_HELP_ID);
      // Each admin detail panel is registered separately, so a lookup made from inside a panel
      // returns that panel's topic and not AdminView's.
      putHelpContextId(AnalysisOptionsDetailsPanel.class.getName(), ADMIN_DETAILS_VIEW_ANALYSIS_OPTIONS_HELP_ID);
      putHelpContextId(DataSelectionsDefaultsDetailsPanel.class.getName(), ADMIN_DETAILS_VIEW_DATA_SELECTIONS_DEFAULT_HELP_ID);
      putHelpContextId(EmergingIssuesDetailsPanel.class.getName(), ADMIN_DETAILS_VIEW_EMERGING_ISSUES_HELP_ID);
      putHelpContextId(MessagesDetailsPanel.class.getName(), ADMIN_DETAILS_VIEW_MESSAGES_HELP_ID);
      putHelpContextId(ReportCategoriesDetailsPanel.class.getName(), ADMIN_DETAILS_VIEW_REPORT_CATEGORIES_HELP_ID);
      putHelpContextId(LookupTableView.class.getName(), LOOKUP_TABLE_VIEW_HELP_ID);  
      putHelpContextId(JobQueueView.class.getName(), JOBQUEUE_VIEW_HELP_ID);
      putHelpContextId(DiskUsageView.class.getName(), DISK_USAGE_VIEW_HELP_ID);
      putHelpContextId(MessagesView.class.getName(), MESSAGES_VIEW_HELP_ID);
   }

   
   /**
    * Load and store the <code>HashMap</code> of dialog help context ids.
    */
   private static void loadDialogHelpContextIds() {
      // The plain class name selects the new-project topic. The "2" entry on the next line selects
      // project properties for the same dialog class.
      putHelpContextId(ProjectDetailsDialog.class.getName(), NEW_PROJECT_HELP_ID);
      putHelpContextId(ProjectDetailsDialog.class.getName()+"2", PROJECT_PROPERTIES_HELP_ID);
      putHelpContextId(SelectProjectDialog.class.getName(), OPEN_PROJECT_DIALOG_HELP_ID);
      // A repeated help id across different dialog keys is allowed. Only the key has to be unique.
      putHelpContextId(SelectReportProjectDialog.class.getName(), OPEN_PROJECT_DIALOG_HELP_ID);      
      putHelpContextId(SelectEmergingIssueAlertProjectDialog.class.getName(), OPEN_PROJECT_DIALOG_HELP_ID);    
      putHelpContextId(ManageProjectsDialog.class.getName(), MANAGE_PROJECT_DIALOG_HELP_ID);
      // The SelectFilterDialog variants are the plain name for a general data selection, "2" for a
      // product selection and "3" for a claim selection.
      putHelpContextId(SelectFilterDialog.class.getName(), REPLACE_DATA_SELECTION_HELP_ID);
      putHelpContextId(SelectFilterDialog.class.getName()+"2", REPLACE_PRODUCT_SELECTION_HELP_ID);
      putHelpContextId(SelectFilterDialog.class.getName()+"3", REPLACE_CLAIM_SELECTION_HELP_ID);  
      // The key is the qualified DataSelectionDialog name followed directly by "C1", with no
      // separator. A caller must build exactly that string to get NEW_CLAIM_SELECTION_HELP_ID.
      putHelpContextId(DataSelectionDialog.class.getName()+"C1", NEW_CLAIM_SELECTION_HELP_ID);
      putHelpContextId(DataSelectionDialog.class.getName()+"C2", EDIT_CLAIM_SELECTION_HELP_ID);
      putHelpContextId(DataSelectionDialog.class.getName()+"P1", NEW_PRODUCT_SELECTION_HELP_ID);  
      putHelpContextId(DataSelectionDialog.class.getName()+"P2", EDIT_PRODUCT_SELECTION_HELP_ID);
      // The plain name gives the event-selection defaults topic, and the name with "2" on the next
      // line gives the product-selection defaults topic.
      putHelpContextId(AdminDataSelectionDialog.class.getName(), ADMIN_EVENT_SELECTION_HELP_ID);
      putHelpContextId(AdminDataSelectionDialog.class.getName()+"2", ADMIN_PRODUCT_SELECTION_HELP_ID);   
      putHelpContextId(NewAnalysisDialog.class.getName(), NEW_ANALYSIS_HELP_ID);  
      putHelpContextId(EditAnalysisDialog.class.getName(), EDIT_ANALYSIS_HELP_ID);
      putHelpContextId(SelectInputFieldsDialog.class.getName(), SELECT_ATTRIBUTES_HELP_ID);
      // This line and the next two give three different dialog classes the same selection summary
      // id.
      putHelpContextId(DataSelectionDetailsDialog.class.getName(), SELECTION_SUMMARY_HELP_ID);
      putHelpContextId(FilterDetailsDialog.class.getName(), SELECTION_SUMMARY_HELP_ID);  
      putHelpContextId(EIAutomatedDataSelectionDetailsDialog.class.getName(), SELECTION_SUMMARY_HELP_ID); 
      putHelpContextId(ChooseSelectionTypeDialog.class.getName(), SELECTION_TYPE_HELP_ID);  
      putHelpContextId(SelectAnalysesDialog.class.getName(), SELECT_ANALYSIS_HELP_ID);
      putHelpContextId(TableCustomizationDialog.class.getName(), TABLE_CUSTOMIZATION_HELP_ID);  
      // The plain SimpleFilterDialog name is the new variant, and the name with "2" is the edit
      // variant. The ComplexFilterDialog lines below follow the same pattern.
      putHelpContextId(SimpleFilterDialog.class.getName(), SIMPLE_DATA_SELECTION_HELP_ID);
      putHelpContextId(SimpleFilterDialog.class.getName()+"2", EDIT_SIMPLE_DATA_SELECTION_HELP_ID);   
      putHelpContextId(ComplexFilterDialog.class.getName(), COMBINED_DATA_SELECTION_HELP_ID);  
      putHelpContextId(ComplexFilterDialog.class.getName()+"2", EDIT_COMBINED_DATA_SELECTION_HELP_ID);
      putHelpContextId(DataSelectionSharingDialog.class.getName(), SHARE_DATA_SELECTION_HELP_ID);
      putHelpContextId(DataSelectionImportDialog.class.getName(), IMPORT_DATA_SELECTION_HELP_ID);
      // The plain ReportDetailsDialog name gives the new-report topic, and the name with "2" gives
      // the edit-report topic.
      putHelpContextId(ReportDetailsDialog.class.getName(), NEW_REPORT_HELP_ID);
      putHelpContextId(ReportDetailsDialog.class.getName()+"2", EDIT_REPORT_HELP_ID);
      putHelpContextId(ConfirmUpdateReportsDialog.class.getName(), CONFIRM_UPDATE_REPORTS_HELP_ID);  
      putHelpContextId(EditAnalysisDefaultsDialog.class.getName(), EDIT_ANALYSIS_DEFAULTS_HELP_ID);
      
      putHelpContextId(EditMessageNewsDialog.class.getName(), EDIT_MESSAGES_NEWS_HELP_ID);
      putHelpContextId(MessageNewsPropertiesDialog.class.getName(), ADD_NEWS_HELP_ID);  
      // The "2" suffix on a properties dialog name selects the edit topic, and the plain name
      // selects the add topic. The links, report category and emerging issues analysis dialogs
      // below use the same scheme.
      putHelpContextId(MessageNewsPropertiesDialog.class.getName()+"2", EDIT_NEWS_HELP_ID);
      putHelpContextId(EditMessageLinksDialog.class.getName(), EDIT_MESSAGE_LINKS_HELP_ID);
      putHelpContextId(MessageLinkPropertiesDialog.class.getName(), ADD_LINKS_HELP_ID);  
      putHelpContextId(MessageLinkPropertiesDialog.class.getName()+"2", EDIT_LINKS_HELP_ID);   
      putHelpContextId(ReportCategoryPropertiesDialog.class.getName(), NEW_REPORT_CATEGORY_HELP_ID);  
      putHelpContextId(ReportCategoryPropertiesDialog.class.getName()+"2", EDIT_REPORT_CATEGORY_HELP_ID);
      // DelimitedImportDialog is mapped to the spreadsheet import id, so a lookup by this dialog's
      // name returns that id.
      putHelpContextId(DelimitedImportDialog.class.getName(), IMPORT_EXCEL_SPREADSHEET_HELP_ID); 
      putHelpContextId(EmergingIssuesAnalysisPropertiesDialog.class.getName(), NEW_EI_ANALYTIC_HELP_ID);  
      // The plain name gives the new-analytic topic, and the name with "2" gives the edit-analytic
      // topic.
      putHelpContextId(EmergingIssuesAnalysisPropertiesDialog.class.getName()+"2", EDIT_EI_ANALYTIC_HELP_ID);    
      putHelpContextId(ExportToPDFDialog.class.getName(), EXPORT_PDF_HELP_ID);
      putHelpContextId(InputFieldLookupTableDialog.class.getName(), LOOKUP_TABLE_HELP_ID);  
      putHelpContextId(SelectReportCategoryDialog.class.getName(), SELECT_REPORT_CATEGORY_HELP_ID);
      
      // Select table dialog
      putHelpContextId(SelectTableDialog.class.getName()+"SingleSelectionReq",
                       SELECT_TABLE_SINGLE_SELECTION_REQUIRED_HELP_ID); 
      // This line continues the SelectTableDialog suffix scheme. Each suffix is a separate key
      // with its own id.
      putHelpContextId(SelectTableDialog.class.getName()+"SingleSelectionOpt",
                       SELECT_TABLE_SINGLE_SELECTION_OPTIONAL_HELP_ID); 
      putHelpContextId(SelectTableDialog.class.getName()+"MultiSelection",
                       SELECT_TABLE_MULTI_SELECTION_HELP_ID);      
      putHelpContextId(RangeEditorPropertiesDialog.class.getName(),
                       RANGE_EDITOR_PROPERTIES_HELP_ID);
      // Keyed by PagedTableSearchCustomizationDialog, which returns the search customization id.
      putHelpContextId(PagedTableSearchCustomizationDialog.class.getName(),
                       SEARCH_CUSTOMIZATION_HELP_ID);
      // Preference page
      putHelpContextId(CacheSizePreferencePage.class.getName(),
                       CACHE_SIZE_PREFERENCE_PAGE_HELP_ID);
      // Preference pages use their plain class names, with no variant suffix.
      putHelpContextId(CurrencyPreferencePage.class.getName(),
                       CURRENCY_PREFERENCE_PAGE_HELP_ID);
      putHelpContextId(DiskUsagePreferencePage.class.getName(),
                       DISK_USAGE_PREFERENCE_PAGE_HELP_ID);
      putHelpContextId(GeneralPreferencePage.class.getName(),
                       GENERAL_PREFERENCE_PAGE_HELP_ID);
      putHelpContextId(LocalePreferencePage.class.getName(),
                       LOCALE_PREFERENCE_PAGE_HELP_ID);
      putHelpContextId(ResetWindowsPreferencePage.class.getName(),
                       RESET_WINDOWS_PREFERENCE_PAGE_HELP_ID);
      // Save DataFilter dialog 
      putHelpContextId(SaveDataNodeAsDataFilterDialog.class.getName()+DataFilterType.SIMPLE.getOrdinalValue(),    
                       SAVE_DATA_NODE_AS_SIMPLE_DATA_SELECTION_HELP_ID);  
      // The suffix is whatever DataFilterType.PRODUCT.getOrdinalValue() returns, turned into a
      // string by concatenation. The four filter types must produce distinct suffixes, or the
      // later registration throws and class loading fails.
      putHelpContextId(SaveDataNodeAsDataFilterDialog.class.getName()+DataFilterType.PRODUCT.getOrdinalValue(),                
                       SAVE_DATA_NODE_AS_PRODUCT_SELECTION_HELP_ID); 
      // Keyed by the CLAIM ordinal value appended to the dialog name. A caller must append the
      // same value to get this topic.
      putHelpContextId(SaveDataNodeAsDataFilterDialog.class.getName()+DataFilterType.CLAIM.getOrdinalValue(),                
                       SAVE_DATA_NODE_AS_CLAIM_SELECTION_HELP_ID); 
      // Keyed by the SUBSETTING ordinal value appended to the dialog name. This completes the four
      // save variants of one dialog class.
      putHelpContextId(SaveDataNodeAsDataFilterDialog.class.getName()+DataFilterType.SUBSETTING.getOrdinalValue(),                
                       SAVE_DATA_NODE_AS_SUBSETTING_HELP_ID);  
      // Keyed by PagedTableSortDialog, which returns the multiple-column sorting id.
      putHelpContextId(PagedTableSortDialog.class.getName(),
                       MULTIPLE_COLUMN_SORTING_HELP_ID); 
      // Keyed by DataFilterReferencesDialog.
      putHelpContextId(DataFilterReferencesDialog.class.getName(),
                       DATA_FILTER_REFERENCES_HELP_ID);                                         
      putHelpContextId(SelectPermissionsDialog.class.getName(),
                       SELECT_USERS_GROUPS_HELP_ID);              
      // Keyed by EmergingIssueAlertStatusDialog, which returns the change-status id.
      putHelpContextId(EmergingIssueAlertStatusDialog.class.getName(),
                       CHANGE_STATUS_FOR_EMERGING_ISSUE_ALERTS_HELP_ID);  
      putHelpContextId(EmergingIssueAlertNotesDialog.class.getName(),
                       VIEW_NOTES_FOR_EMERGING_ISSUE_ALERTS_HELP_ID); 
      // The plain EmergingIssueAlertNoteDetailsDialog name gives the new-note topic. The name with
      // "2" on the next line gives the edit-note topic.
      putHelpContextId(EmergingIssueAlertNoteDetailsDialog.class.getName(),
                       NEW_NOTES_DETAIL_FOR_EMERGING_ISSUE_ALERTS_HELP_ID);
      putHelpContextId(EmergingIssueAlertNoteDetailsDialog.class.getName()+"2",
                       EDIT_NOTES_DETAIL_FOR_EMERGING_ISSUE_ALERTS_HELP_ID);
      // The three subscription dialogs are each keyed by their own class name, so each returns its
      // own topic.
      putHelpContextId(MyEISubscriptionsDialog.class.getName(),
                       EMERGING_ISSUE_ALERT_SUBSCRIPTION_HELP_ID);   
      putHelpContextId(SetOthersEISubscriptionsDialog.class.getName(),
                       EMERGING_ISSUE_SET_OTHER_ALERT_SUBSCRIPTION_HELP_ID);
      putHelpContextId(EditOthersEISubscriptionsDialog.class.getName(),
                       EMERGING_ISSUE_EDIT_OTHER_ALERT_SUBSCRIPTION_HELP_ID);
      
      // Keyed by ReportNameSelectionDialog.
      putHelpContextId(ReportNameSelectionDialog.class.getName(),
                       CHOOSE_REPORT_NAME_HELP_ID);  
      putHelpContextId(SaveAsTemplateDialog.class.getName(),
                       SAVE_AS_TEMPLATE_HELP_ID);  
      // Keyed by ManageTemplatesDialog, which returns the select-and-manage templates id.
      putHelpContextId(ManageTemplatesDialog.class.getName(),
                       SELECT_AND_MANAGE_TEMPLATES_HELP_ID);
      putHelpContextId(TemplateRenameDialog.class.getName(),
                       RENAME_TEMPLATE_HELP_ID); 
      // Keyed by DiskUsageDetailsDialog. This entry is separate from the DiskUsageView entry
      // registered with the views.
      putHelpContextId(DiskUsageDetailsDialog.class.getName(),
                       DISK_USAGE_DETAILS_HELP_ID);
      putHelpContextId(ProductAndEventSelectionDialog.class.getName(),
                       EDIT_PRODUCT_AND_EVENT_SELECTIONS_HELP_ID);
      // This is the last registration. When this method returns, loading is finished and the map
      // holds every entry that getHelpContextId can return.
      putHelpContextId(ProjectNodeRenameDialog.class.getName(),
                       RENAME_PROJECT_ANALYSIS_NODE_HELP_ID);
   }

}
