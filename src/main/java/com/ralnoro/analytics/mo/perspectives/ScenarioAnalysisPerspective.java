package com.ralnoro.analytics.mo.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class ScenarioAnalysisPerspective implements IPerspectiveFactory {

	public static final String ID = "com.ralnoro.analytics.mo.perspectives.scenarioAnalysis";
	private static final String FOLDER_LOCATION = "topRight";
	/**
	 * Stays null until createInitialLayout runs, then holds the layout from the latest call.
	 */
	private IPageLayout pageLayout;

	@Override
	public void createInitialLayout(IPageLayout layout) {

		// NOTE: Keep the page layout so it can be accessed later.
		pageLayout = layout;

		// NOTE: Get the editor area.
		final String editorArea = layout.getEditorArea();

		// NOTE: Make the editor area invisible and keep the layout unfixed.
		layout.setEditorAreaVisible(false);
		layout.setFixed(false);

		// NOTE: Stack the projects and job views in the top folder.
		final IFolderLayout TOP_RIGHT_FOLDER = layout.createFolder(FOLDER_LOCATION, IPageLayout.TOP, 0.5f, editorArea);
		// Placeholders only reserve slots; a view appears in this folder once it is opened.
		TOP_RIGHT_FOLDER.addPlaceholder("com.ralnoro.analytics.mo.project.view");
		TOP_RIGHT_FOLDER.addPlaceholder("com.ralnoro.analytics.mo.optimizationjobs.view");
		TOP_RIGHT_FOLDER.addPlaceholder("com.ralnoro.analytics.mo.scheduledjobs.view");

		// NOTE: Make the views non-closeable and non-moveable.
		layout.getViewLayout("com.ralnoro.analytics.mo.project.view").setCloseable(false);
		layout.getViewLayout("com.ralnoro.analytics.mo.project.view").setMoveable(false);
		layout.getViewLayout("com.ralnoro.analytics.mo.optimizationjobs.view").setCloseable(false);
		layout.getViewLayout("com.ralnoro.analytics.mo.optimizationjobs.view").setMoveable(false);
		layout.getViewLayout("com.ralnoro.analytics.mo.scheduledjobs.view").setCloseable(false);
		layout.getViewLayout("com.ralnoro.analytics.mo.scheduledjobs.view").setMoveable(false);
	}

	/**
	 * Null if the perspective has not been laid out yet.
	 */
	public IPageLayout getPageLayout() {
		return pageLayout;
	}
}
