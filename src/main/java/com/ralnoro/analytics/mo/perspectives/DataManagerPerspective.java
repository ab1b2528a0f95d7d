/*
 * Builds the workbench layout for the data manager perspective, with the hidden editor area
 * serving only as an anchor. One folder above it stacks the input data, template and refresh
 * schedule views, plus the optimization group view for permitted users. A second folder below it
 * holds the detail views. Placeholders only reserve a slot, so each view appears in its folder
 * when it is opened.
 */
package com.ralnoro.analytics.mo.perspectives;

import com.ralnoro.analytics.mo.ui.model.Session;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class DataManagerPerspective implements IPerspectiveFactory {

	// NOTE: Folder names.
	public static final String TOP_RIGHT = "topRight"; //$NON-NLS-1$
	public static final String ID = "com.ralnoro.analytics.mo.perspectives.dataManager";
	public static final String INPUT_DATA_TABLES_FOLDER = "inputDataTablesFolder";

	@Override
	public void createInitialLayout(IPageLayout layout) {

		// NOTE: Get the editor area.
		final String editorArea = layout.getEditorArea();

		// NOTE: Make the editor area invisible and keep the layout unfixed.
		layout.setEditorAreaVisible(false);
		layout.setFixed(false);

		// NOTE: Stack the input data views in the top folder.
		final IFolderLayout TOP_RIGHT_FOLDER = layout.createFolder(TOP_RIGHT, IPageLayout.TOP, 0.5f, editorArea);
		TOP_RIGHT_FOLDER.addPlaceholder("com.ralnoro.analytics.mo.inputdata.view");
		TOP_RIGHT_FOLDER.addPlaceholder("com.ralnoro.analytics.mo.inputdatatemplate.view");
		TOP_RIGHT_FOLDER.addPlaceholder("com.ralnoro.analytics.mo.refreshschedule.view");

		// NOTE: Make the views non-closeable and non-moveable.
		layout.getViewLayout("com.ralnoro.analytics.mo.inputdata.view").setCloseable(false);
		layout.getViewLayout("com.ralnoro.analytics.mo.inputdata.view").setMoveable(false);
		layout.getViewLayout("com.ralnoro.analytics.mo.inputdatatemplate.view").setCloseable(false);
		layout.getViewLayout("com.ralnoro.analytics.mo.inputdatatemplate.view").setMoveable(false);
		layout.getViewLayout("com.ralnoro.analytics.mo.refreshschedule.view").setCloseable(false);
		layout.getViewLayout("com.ralnoro.analytics.mo.refreshschedule.view").setMoveable(false);

		// The optimization group slot depends on the session user's permission when the layout is
		// created. A user without it gets no placeholder and no view layout settings for that
		// view.
		final boolean isGrantedManageOptimizationGroup = Session.getInstance().getUser().getUserApplicationActions().isGrantedManageOptimizationGroup();
		if (isGrantedManageOptimizationGroup) {
			TOP_RIGHT_FOLDER.addPlaceholder("com.ralnoro.analytics.mo.optimizationgroup.view");
			layout.getViewLayout("com.ralnoro.analytics.mo.optimizationgroup.view").setCloseable(false);
			layout.getViewLayout("com.ralnoro.analytics.mo.optimizationgroup.view").setMoveable(false);
		}
		
		final IFolderLayout BOTTOM_RIGHT_FOLDER = layout.createFolder(INPUT_DATA_TABLES_FOLDER, IPageLayout.BOTTOM, 0.5f, editorArea);
		// The ":*" wildcard matches every secondary id of the detail view, so several detail
		// instances open stacked in this folder.
		BOTTOM_RIGHT_FOLDER.addPlaceholder("com.ralnoro.analytics.mo.inputdatadetail.views:*"); //$NON-NLS-1$
		BOTTOM_RIGHT_FOLDER.addView("com.ralnoro.analytics.mo.inputdatadetail.views");
		// Unlike the views in the top folder, the detail view can be closed, though it still
		// cannot be moved.
		layout.getViewLayout("com.ralnoro.analytics.mo.inputdatadetail.views").setCloseable(true);
		layout.getViewLayout("com.ralnoro.analytics.mo.inputdatadetail.views").setMoveable(false);
	}
}
