/*
 * Gives the user interface one place to get fonts, colors, images and image descriptors, with each
 * getter forwarding to one of four per-kind holders: FontResources, ColorResources, ImageResources
 * or ImageDescriptorResources. Colors and images are looked up by a fixed string key chosen inside
 * the getter, fonts by a name the caller supplies, and image descriptors through a dedicated
 * method on ImageDescriptorResources rather than a key. The class keeps no state beyond its lazily
 * created shared instance, so callers first call getInstance and may then call the getters in any
 * order. Each getter fetches the holder's instance again on every call instead of keeping a
 * reference.
 */
package com.ralnoro.analytics.mo;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Access to some of the various resources used throughout the system.
 */
public class ApplicationResources {

    /*
     * Private constructor to enforce singleton pattern.
     */
    private ApplicationResources() {
    }

    /**
     * Created on the first getInstance call and then kept; it is private and is read and written
     * only inside the synchronized getInstance, so every thread sees it through the same lock.
     */
    private static ApplicationResources instance;

    /**
     * Locks on the class object for the whole check-and-create, so two threads calling at the same
     * moment cannot both see null and build two instances; the price is taking that lock on every
     * call, even long after the instance exists.
     */
    public static synchronized ApplicationResources getInstance() {

        // if we haven't already created the instance, 
        // create one.
        if ( instance == null ) {
            // Reached at most once per loading of this class, because after this assignment the
            // null test fails for every later caller.
            instance = new ApplicationResources();
        }

        // Never null here, since the branch above fills the field before this point, and every
        // caller gets the same object.
        return instance;
    }

    // fonts
    public Font getFont(String symbolicName) {
        // The symbolic name goes through unchanged and unchecked, so whatever happens on an
        // unknown or null name is decided by FontResources alone.
        return FontResources.getInstance().getFont(symbolicName);
    }

    // colors
    public Color getNavigationHighlightBackground() {
        // Each color getter has this shape: one fixed key literal passed to ColorResources. The
        // literal is the only link between getter and color, so it must match the key
        // ColorResources holds character for character, and a mismatch is not caught when
        // compiling.
        return ColorResources.getInstance().getColor(
                "NAVIGATION_HIGHLIGHT_BACKGROUND_COLOR");
    }

    public Color getNavigationHighlightForeground() {
        return ColorResources.getInstance().getColor(
                "NAVIGATION_HIGHLIGHT_FOREGROUND_COLOR");
    }

    public Color getNavigationHighlightGradientBackground() {
        return ColorResources.getInstance().getColor(
                "NAVIGATION_HIGHLIGHT_GRADIENT_BACKGROUND_COLOR");
    }

    /**
     * The selected-highlight pair uses keys containing HIGHLIGHT_SELECTED, separate from the
     * NAVIGATION_SELECTED keys used by getNavigationSelectedBackground and
     * getNavigationSelectedForeground below, so the two states can be given different colors.
     */
    public Color getNavigationHighlightSelectedBackground() {
        return ColorResources.getInstance().getColor(
                "NAVIGATION_HIGHLIGHT_SELECTED_BACKGROUND_COLOR");
    }

    public Color getNavigationHighlightSelectedForeground() {
        return ColorResources.getInstance().getColor(
                "NAVIGATION_HIGHLIGHT_SELECTED_FOREGROUND_COLOR");
    }

    public Color getNavigationPanelBackground() {
        return ColorResources.getInstance().getColor(
                "NAVIGATION_PANEL_BACKGROUND_COLOR");
    }

    public Color getNavigationSelectedBackground() {
        return ColorResources.getInstance().getColor(
                "NAVIGATION_SELECTED_BACKGROUND_COLOR");
    }

    public Color getNavigationSelectedForeground() {
        return ColorResources.getInstance().getColor(
                "NAVIGATION_SELECTED_FOREGROUND_COLOR");
    }

    /**
     * Even and odd rows use separate keys; no row arithmetic happens here, so picking the even or
     * odd getter for a given row is left to the caller.
     */
    public Color getEvenTableRowColor() {
        return ColorResources.getInstance().getColor(
                "TABLE_EVEN_ROW_BACKGROUND_COLOR");
    }

    public Color getOddTableRowColor() {
        return ColorResources.getInstance().getColor(
                "TABLE_ODD_ROW_BACKGROUND_COLOR");
    }

    public Color getTableForegroundColor() {
        return ColorResources.getInstance().getColor(
                "TABLE_FOREGROUND_COLOR");
    }

    public Color getHyperlinkColor() {
        return ColorResources.getInstance().getColor("HYPERLINK_COLOR");
    }

    public Color getListSelectionColor() {
        return ColorResources.getInstance().getColor(
                "LIST_SELECTION_COLOR");
    }

    /**
     * Binding and infeasible constraints each get their own foreground and background key, four
     * keys in all, each looked up on its own.
     */
    public Color getBindingConstraintForegroundColor() {
        return ColorResources.getInstance().getColor(
                "BINDING_CONSTRAINT_FOREGROUND_COLOR");
    }

    public Color getBindingConstraintBackgroundColor() {
        return ColorResources.getInstance().getColor(
                "BINDING_CONSTRAINT_BACKGROUND_COLOR");
    }

    public Color getInfeasibleConstraintForegroundColor() {
        return ColorResources.getInstance().getColor(
                "INFEASIBLE_CONSTRAINT_FOREGROUND_COLOR");
    }

    public Color getInfeasibleConstraintBackgroundColor() {
        return ColorResources.getInstance().getColor(
                "INFEASIBLE_CONSTRAINT_BACKGROUND_COLOR");
    }

    /**
     * The two PDF colors have keys separate from the TABLE_ row keys above, so changing the
     * on-screen table colors does not change them.
     */
    public Color getPdfTableHeaderBackgroundColor() {
        return ColorResources.getInstance().getColor(
                "PDF_TABLE_HEADER_BACKGROUND_COLOR");
    }

    public Color getPdfAlternateRowBackgroundColor() {
        return ColorResources.getInstance().getColor(
                "PDF_ALTERNATE_ROW_BACKGROUND_COLOR");
    }

    // images
    public Image getWelcomeScreenBackgroundImage() {
        // Each image getter passes one fixed key literal to ImageResources; as with colors,
        // renaming a key there means editing the matching string here by hand.
        return ImageResources.getInstance().getImage(
                "WELCOME_BACKGROUND_IMAGE_KEY");
    }

    /**
     * The 32 variant puts _32 before _KEY, while getInputDataImage16 below uses the unsuffixed
     * INPUT_DATA_IMAGE_KEY; most sized pairs in this class follow that pattern.
     */
    public Image getInputDataImage32() {
        return ImageResources.getInstance().getImage("INPUT_DATA_IMAGE_32_KEY");
    }

    public Image getInputDataTemplateImage32() {
        return ImageResources.getInstance().getImage(
                "INPUT_DATA_TEMPLATE_IMAGE_32_KEY");
    }

    /**
     * Unlike the other sized keys, this one puts 32 before IMAGE, so it has to be copied exactly
     * rather than built from the usual pattern.
     */
    public Image getScheduledRefreshJobsImage32() {
        return ImageResources.getInstance().getImage(
                "SCHEDULED_REFRESH_JOBS_32_IMAGE_KEY");
    }

    public Image getPropertiesImage() {
        return ImageResources.getInstance().getImage("PROPERTIES_IMAGE_KEY");
    }

    /**
     * The 16 variant uses the plain key without a size suffix, the counterpart of
     * INPUT_DATA_IMAGE_32_KEY above.
     */
    public Image getInputDataImage16() {
        return ImageResources.getInstance().getImage("INPUT_DATA_IMAGE_KEY");
    }

    public Image getInputDataTemplateImage16() {
        return ImageResources.getInstance().getImage(
                "INPUT_DATA_TEMPLATE_IMAGE_KEY");
    }

    public Image getScheduledRefreshJobsImage16() {
        return ImageResources.getInstance().getImage(
                "SCHEDULED_REFRESH_JOBS_IMAGE_KEY");
    }
 
    /**
     * Shares SCHEDULED_IMAGE_KEY with getScenarioStatusScheduled, so both getters return whatever
     * that one key maps to; giving either its own image would need a new key.
     */
    public Image getScheduledJob() {
        return ImageResources.getInstance().getImage(
                "SCHEDULED_IMAGE_KEY");
    }

    public Image getNewInputDataImage() {
        return ImageResources.getInstance().getImage(
                "NEW_INPUT_DATA_IMAGE_KEY");
    }

    public Image getNewInputDataTemplateImage() {
        return ImageResources.getInstance().getImage(
                "NEW_INPUT_DATA_TEMPLATE_IMAGE_KEY");
    }
    
    public Image getNewOptimizationGroupImage() {
        return ImageResources.getInstance().getImage(
        		"NEW_OPTIMIZATION_GROUP_IMAGE_KEY");
    }

    public Image getOptimizationGroupImage16() {
        return ImageResources.getInstance().getImage(
                "OPTIMIZATION_GROUP_IMAGE_KEY");
    }

    /**
     * Inactive groups have a key of their own rather than a changed form of the active image, so
     * the two are looked up separately.
     */
    public Image getOptimizationGroupInactiveImage16() {
        return ImageResources.getInstance().getImage(
                "OPTIMIZATION_GROUP_INACTIVE_IMAGE_KEY");
    }

    public Image getOptimizationGroupImage32() {
        return ImageResources.getInstance().getImage(
                "OPTIMIZATION_GROUP_IMAGE_32_KEY");
    }

    public Image getProjectsImage32() {
        return ImageResources.getInstance().getImage("PROJECTS_IMAGE_32_KEY");
    }

    public Image getOptimizationJobsImage32() {
        return ImageResources.getInstance().getImage(
                "OPTIMIZATION_JOBS_IMAGE_32_KEY");
    }

    public Image getScheduledOptimizationJobsImage32() {
        return ImageResources.getInstance().getImage(
                "SCHEDULED_OPTIMIZATION_JOBS_IMAGE_32_KEY");
    }

    /**
     * The method name is singular but the key is the plural PROJECTS_IMAGE_KEY, the unsuffixed
     * counterpart of PROJECTS_IMAGE_32_KEY used by getProjectsImage32.
     */
    public Image getProjectImage16() {
        return ImageResources.getInstance().getImage(
                "PROJECTS_IMAGE_KEY");
    }

    public Image getOptimizationJobsImage16() {
        return ImageResources.getInstance().getImage(
                "OPTIMIZATION_JOBS_IMAGE_KEY");
    }

    public Image getScheduledOptimizationJobsImage16() {
        return ImageResources.getInstance().getImage(
                "SCHEDULED_OPTIMIZATION_JOBS_IMAGE_KEY");
    }

    public Image getNewProjectImage() {
        return ImageResources.getInstance().getImage("NEW_PROJECT_IMAGE_KEY");
    }

    public Image getNewScenarioImage() {
        return ImageResources.getInstance().getImage(
                "NEW_SCENARIO_IMAGE_KEY");
    }

    public Image getPreferredScenarioImage() {
        return ImageResources.getInstance().getImage(
                "PREFERRED_SCENARIO_IMAGE_KEY");
    }

    /**
     * The preferred scenario has two keys, this status one and PREFERRED_SCENARIO_IMAGE_KEY above,
     * so the status icon can differ from the scenario icon.
     */
    public Image getPreferredScenarioStatusImage() {
        return ImageResources.getInstance().getImage(
                "PREFERRED_SCENARIO_STATUS_IMAGE_KEY");
    }

    /**
     * No status value is passed in: each status has its own getter and key, so a caller maps a
     * scenario's status to the matching getter itself.
     */
    public Image getScenarioStatusSubmitted() {
        return ImageResources.getInstance().getImage("SUBMITTED_IMAGE_KEY");
    }

    public Image getScenarioStatusOptimized() {
        return ImageResources.getInstance().getImage("OPTIMIZED_IMAGE_KEY");
    }

    public Image getScenarioStatusPromoted() {
        return ImageResources.getInstance().getImage("PROMOTED_IMAGE_KEY");
    }
    
    // Handle Imported status
    public Image getScenarioStatusImported() {
        return ImageResources.getInstance().getImage("IMPORTED_IMAGE_KEY");
    }

    public Image getScenarioStatusFailed() {
        return ImageResources.getInstance().getImage("FAILED_IMAGE_KEY");
    }

    /**
     * Same key as getScheduledJob, so the scheduled-status icon and the scheduled-job icon are
     * always the same image.
     */
    public Image getScenarioStatusScheduled() {
        return ImageResources.getInstance().getImage("SCHEDULED_IMAGE_KEY");
    }

    public Image getScenarioStatusUnoptimized() {
        return ImageResources.getInstance().getImage("UNOPTIMIZED_IMAGE_KEY");
    }

    public Image getScenarioStatusCanceled() {
        return ImageResources.getInstance().getImage("CANCELED_IMAGE_KEY");
    }

    // infeasible reuses the failed image
    public Image getScenarioStatusInfeasible() {
        // Because this passes the exact key used by getScenarioStatusFailed, infeasible and failed
        // scenarios show the same icon; telling them apart would need a key of their own.
        return ImageResources.getInstance().getImage("FAILED_IMAGE_KEY");
    }

    public Image getMeasuresImage() {
        return ImageResources.getInstance().getImage("MEASURES_IMAGE_KEY");
    }

    /**
     * Plain, calculated and indicator measures use three separate keys, all beginning with
     * MEASURES.
     */
    public Image getCalculatedMeasuresImage() {
        return ImageResources.getInstance().getImage(
                "MEASURES_CALCULATED_IMAGE_KEY");
    }

    public Image getIndicatorMeasuresImage() {
        return ImageResources.getInstance().getImage(
                "MEASURES_INDICATOR_IMAGE_KEY");
    }

    public Image getAddMeasureToExpression() {
        return ImageResources.getInstance().getImage(
                "ADD_MEASURE_TO_EXPRESSION_IMAGE_KEY");
    }

    public Image getFiltersImage() {
        return ImageResources.getInstance().getImage("FILTERS_IMAGE_KEY");
    }

    public Image getObjectiveImage() {
        return ImageResources.getInstance().getImage("OBJECTIVE_IMAGE_KEY");
    }

    public Image getConstraintsImage() {
        return ImageResources.getInstance().getImage("CONSTRAINTS_IMAGE_KEY");
    }

    public Image getContactPoliciesImage() {
        return ImageResources.getInstance().getImage(
                "CONTACT_POLICIES_IMAGE_KEY");
    }

    public Image getBlockingContactPoliciesImage() {
        return ImageResources.getInstance().getImage(
                "BLOCKING_CONTACT_POLICIES_IMAGE_KEY");
    }

    public Image getReportsImage() {
        return ImageResources.getInstance().getImage("REPORTS_IMAGE_KEY");
    }

    public Image getTableImage() {
        return ImageResources.getInstance().getImage("TABLE_IMAGE_KEY");
    }

    /**
     * The 48 variants of the table, graph and line graph images follow the same pattern as the 32
     * ones, with _48 just before _KEY.
     */
    public Image getTableImage48() {
        return ImageResources.getInstance().getImage("TABLE_IMAGE_48_KEY");
    }

    public Image getGraphImage() {
        return ImageResources.getInstance().getImage("GRAPH_IMAGE_KEY");
    }

    public Image getGraphImage48() {
        return ImageResources.getInstance().getImage("GRAPH_IMAGE_48_KEY");
    }

    public Image getLineGraphImage() {
        return ImageResources.getInstance().getImage("LINE_GRAPH_IMAGE_KEY");
    }

    public Image getLineGraphImage48() {
        return ImageResources.getInstance().getImage("LINE_GRAPH_IMAGE_48_KEY");
    }

    public Image getSummaryImage() {
        return ImageResources.getInstance().getImage("SUMMARY_IMAGE_KEY");
    }

    public Image getValidImage() {
        return ImageResources.getInstance().getImage("VALID_IMAGE_KEY");
    }

    /**
     * The button getters' keys say ENTRY rather than BUTTON, so the key names do not mirror the
     * method names when searching for one from the other.
     */
    public Image getAddButtonImage() {
        return ImageResources.getInstance().getImage("ADD_ENTRY_IMAGE_KEY");
    }

    public Image getDeleteButtonImage() {
        return ImageResources.getInstance().getImage("DELETE_ENTRY_IMAGE_KEY");
    }
    
    public Image getCopyButtonImage() {
        return ImageResources.getInstance().getImage("COPY_ENTRY_IMAGE_KEY");
    }

    /**
     * Four keys cover checked or unchecked crossed with enabled or disabled; for example a checked
     * box that is disabled takes getCheckboxCheckedDisabledImage.
     */
    public Image getCheckboxCheckedImage() {
        return ImageResources.getInstance().getImage(
                "CHECKBOX_CHECKED_IMAGE_KEY");
    }

    public Image getCheckboxUncheckedImage() {
        return ImageResources.getInstance().getImage(
                "CHECKBOX_UNCHECKED_IMAGE_KEY");
    }

    public Image getCheckboxCheckedDisabledImage() {
        return ImageResources.getInstance().getImage(
                "CHECKBOX_CHECKED_DISABLED_IMAGE_KEY");
    }

    public Image getCheckboxUncheckedDisabledImage() {
        return ImageResources.getInstance().getImage(
                "CHECKBOX_UNCHECKED_DISABLED_IMAGE_KEY");
    }

    public Image getArrowDownImage() {
        return ImageResources.getInstance().getImage("ARROW_DOWN_IMAGE_KEY");
    }

    public Image getArrowUpImage() {
        return ImageResources.getInstance().getImage("ARROW_UP_IMAGE_KEY");
    }

    /**
     * The add and remove arrows come in single and all variants, four keys in all, separate from
     * the plain up and down arrows above.
     */
    public Image getArrowRightAdd() {
        return ImageResources.getInstance().getImage(
                "ARROW_RIGHT_ADD_IMAGE_KEY");
    }

    public Image getArrowRightAddAll() {
        return ImageResources
                .getInstance().getImage("ARROW_RIGHT_ADD_ALL_IMAGE_KEY");
    }

    public Image getArrowLeftRemove() {
        return ImageResources.getInstance().getImage(
                "ARROW_LEFT_REMOVE_IMAGE_KEY");
    }

    public Image getArrowLeftRemoveAll() {
        return ImageResources.getInstance().getImage(
                "ARROW_LEFT_REMOVE_ALL_IMAGE_KEY");
    }

    public Image getPreviewImage() {
        return ImageResources.getInstance().getImage("PREVIEW_IMAGE_KEY");
    }

    public Image getRequiredImage() {
        return ImageResources.getInstance().getImage("REQUIRED_IMAGE_KEY");
    }

    public Image getColumnsImage() {
        return ImageResources.getInstance().getImage("COLUMNS_IMAGE_KEY");
    }

    /**
     * Method name and key differ here: the broadcast image comes from EVENT_IMAGE_KEY.
     */
    public Image getBroadcastImage16() {
        return ImageResources.getInstance().getImage("EVENT_IMAGE_KEY");
    }

    /**
     * Likewise the date picker image comes from CALENDAR_IMAGE_KEY.
     */
    public Image getDatePicker16() {
        return ImageResources.getInstance().getImage("CALENDAR_IMAGE_KEY");
    }

    public Image getPdfImage16() {
        return ImageResources.getInstance().getImage("PDF_IMAGE_KEY");
    }

    public Image getExcelImage16() {
        return ImageResources.getInstance().getImage("EXCEL_IMAGE_KEY");
    }

    /**
     * The message images use _24 before _KEY, the only 24 size in this class.
     */
    public Image getErrorMessages24() {
        return ImageResources.getInstance().getImage(
                "ERROR_MESSAGES_IMAGE_24_KEY");
    }

    public Image getWarningMessages24() {
        return ImageResources.getInstance().getImage(
                "WARNING_MESSAGES_IMAGE_24_KEY");
    }

    /**
     * The two logo getters use distinct keys, LOGO_KEY and LOGO2_KEY, so they can return different
     * images.
     */
    public Image getSasImage16() {
        return ImageResources.getInstance().getImage("SAS_LOGO_KEY");
    }

    public Image getSasLogo() {
        return ImageResources.getInstance().getImage("SAS_LOGO2_KEY");
    }

    /**
     * Main, logon and about-dialog banners each have their own key.
     */
    public Image getBannerImage() {
        return ImageResources.getInstance().getImage("BANNER_IMAGE_KEY");
    }

    public Image getLogonBannerImage() {
        return ImageResources.getInstance().getImage("LOGON_BANNER_IMAGE_KEY");
    }

    public Image getAboutDialogBannerImage() {
        return ImageResources.getInstance().getImage(
                "ABOUT_DIALOG_BANNER_IMAGE_KEY");
    }

    public Image getMO48Image() {
        return ImageResources.getInstance().getImage("MO_IMAGE_48_KEY");
    }
    
    public Image getBusinessContextImage() {
        return ImageResources.getInstance().getImage("BUSINESS_CONTEXT_IMAGE_KEY");
    }
    
    public Image getUserImage() {
        return ImageResources.getInstance().getImage("USER_IMAGE_KEY");
    }

    // image descriptors
    public ImageDescriptor getCollapseTreeImageDescriptor() {
        // Image descriptors are reached through one named method per descriptor on
        // ImageDescriptorResources instead of a key string, so a descriptor renamed or removed
        // there shows up as a compile error here rather than as a missed lookup. In JFace an
        // ImageDescriptor describes how to create an image rather than being an allocated SWT
        // Image.
        return ImageDescriptorResources.getInstance()
                .getCollapseTreeImageDescriptor();
    }

    public ImageDescriptor getCopyImageDescriptor() {
        return ImageDescriptorResources.getInstance().getCopyImageDescriptor();
    }

    public ImageDescriptor getCreateBatchProgramImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getCreateBatchProgramImageDescriptor();
    }

    public ImageDescriptor getAssignPreferredScenarioImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getAssignPreferredScenarioImageDescriptor();
    }

    public ImageDescriptor getUnAssignPreferredScenarioImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getUnAssignPreferredScenarioImageDescriptor();
    }

    public ImageDescriptor getRefreshProjectsViewImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getRefreshProjectsViewImageDescriptor();
    }

    public ImageDescriptor getDeleteImageDescriptor() {
        return ImageDescriptorResources.getInstance().getDeleteImageDescriptor();
    }

    public ImageDescriptor getExpandTreeImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getExpandTreeImageDescriptor();
    }

    public ImageDescriptor getGraphImageDescriptor() {
        return ImageDescriptorResources.getInstance().getGraphImageDescriptor();
    }

    /**
     * Importing a scenario solution has its own descriptor, separate from
     * getImportScenarioImageDescriptor at the end of the class.
     */
    public ImageDescriptor getImportScenarioSolutionImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getImportScenarioSolutionImageDescriptor();
    }

    public ImageDescriptor getNewInputDataImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getNewInputDataImageDescriptor();
    }
    
    public ImageDescriptor getNewOptimizationGroupImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getNewOptimizationGroupImageDescriptor();
    }    

    /**
     * Refreshing an optimization group and refreshing that group's input data use two separate
     * descriptors, this one and the next.
     */
    public ImageDescriptor getRefreshOptimizationGroupImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getRefreshOptimizationGroupImageDescriptor();
    }

    public ImageDescriptor getRefreshOptimizationGroupInputDataImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getRefreshOptimizationGroupInputDataImageDescriptor();
    }
    
    public ImageDescriptor getNewInputDataTemplateImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getNewInputDataTemplateImageDescriptor();
    }

    public ImageDescriptor getNewProjectImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getNewProjectImageDescriptor();
    }

    public ImageDescriptor getNewScenarioImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getNewScenarioImageDescriptor();
    }

    public ImageDescriptor getOpenInputDataViewImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getOpenInputDataViewImageDescriptor();
    }

    public ImageDescriptor getOptimizeScenarioImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getOptimizeScenarioImageDescriptor();
    }

    public ImageDescriptor getPromoteScenarioImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getPromoteScenarioImageDescriptor();
    }

    public ImageDescriptor getPublishScenarioImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getPublishScenarioImageDescriptor();
    }

    public ImageDescriptor getPublishSolutionImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getPublishSolutionImageDescriptor();
    }

    public ImageDescriptor getRefreshInputDataImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getRefreshInputDataImageDescriptor();
    }

    public ImageDescriptor getRenameImageDescriptor() {
        return ImageDescriptorResources.getInstance().getRenameImageDescriptor();
    }

    /**
     * The name says scenario analysis but the call is getOpenScenarioImageDescriptor, so it
     * returns the open-scenario descriptor.
     */
    public ImageDescriptor getScenarioAnalysisImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getOpenScenarioImageDescriptor();
    }

    public ImageDescriptor getScheduleOptimizationImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getScheduleOptimizationImageDescriptor();
    }

    /**
     * Scheduling an input data refresh has its own descriptor, separate from
     * getRefreshInputDataImageDescriptor above.
     */
    public ImageDescriptor getScheduleRefreshInputDataImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getScheduleRefreshInputDataImageDescriptor();
    }

    public ImageDescriptor getTableDisplayImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getTableDisplayImageDescriptor();
    }

    public ImageDescriptor getTableImageDescriptor() {
        return ImageDescriptorResources.getInstance().getTableImageDescriptor();
    }

    public ImageDescriptor getTreeDisplayImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getTreeDisplayImageDescriptor();
    }

    public ImageDescriptor getValidateInputDataImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getValidateInputDataImageDescriptor();
    }

    /**
     * Cancelling an optimization has its own descriptor, separate from
     * getOptimizeScenarioImageDescriptor and getScheduleOptimizationImageDescriptor.
     */
    public ImageDescriptor getCancelOptimizationImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getCancelOptimizationImageDescriptor();
    }

    /**
     * Export and import of a scenario are two separate descriptors, this one and the next.
     */
    public ImageDescriptor getExportScenarioImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getExportScenarioImageDescriptor();
    }

    public ImageDescriptor getImportScenarioImageDescriptor() {
        return ImageDescriptorResources.getInstance()
                .getImportScenarioImageDescriptor();
    }

}
