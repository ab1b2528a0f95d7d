package com.ralnoro.analytics.mo.perspectives;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class WelcomePerspective implements IPerspectiveFactory {

	public static final String ID = "com.ralnoro.analytics.mo.perspectives.welcome";

	@Override
	public void createInitialLayout(IPageLayout layout) {

		// NOTE: Get the editor area.
		final String editorArea = layout.getEditorArea();

		// NOTE: Make editor area invisible and fix the layout.
		layout.setEditorAreaVisible(false);
		// Unlike the other perspectives, the layout is fixed so the welcome view cannot be
		// rearranged.
		layout.setFixed(true);

		// NOTE: Add the welcome view above the editor area and make it non-closable.
		layout.addStandaloneView("com.ralnoro.analytics.mo.welcome.view", false, IPageLayout.TOP, .95f, editorArea);
		layout.getViewLayout("com.ralnoro.analytics.mo.welcome.view").setCloseable(false);
		layout.getViewLayout("com.ralnoro.analytics.mo.welcome.view").setMoveable(false);
	}
}
