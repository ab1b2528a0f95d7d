/*
 * Builds the workspace as two stacked rows: a fixed-height banner with a bold white title drawn
 * over a background image, and below it a bordered area that fills the rest and holds the content
 * panel for the active perspective. The constructor calls init, which creates the content panel,
 * so the perspective setters and getWorkspaceContentPanel depend on construction having finished.
 * Perspective changes are passed straight on to the content panel. The bold banner font is created
 * here and released when the banner label is disposed.
 */
package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.analytics.mfg.warranty.app.commons.BorderPanel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPerspectiveDescriptor;

/**
 * A panel containing the workspace: a title banner above the content panel
 * for the active perspective.
 */
public class WorkspacePanel extends Composite {

	/**
	 * Banner height in pixels; the banner's GridData grabs only horizontal space, so the banner
	 * keeps this height while the border panel takes the remaining height.
	 */
	private static final int IMG_PANEL_HEIGHT = 24;

	/**
	 * Assigned in init during construction and never reassigned afterwards.
	 */
	private WorkspaceContentPanel _contentPanel;

	public WorkspacePanel(Composite parent) {
		super(parent, SWT.NONE);
		init();
	}

	/**
	 * Sets the current perspective active in the workspace.
	 * 
	 * @param perspective
	 */
	public void setCurrentPerspective(IPerspectiveDescriptor perspective) {
		// Passes on only the descriptor's id, so a null descriptor throws NullPointerException
		// here.
		setCurrentPerspective(perspective.getId());
	}

	/**
	 * Sets the current perspective active in the workspace.
	 * 
	 * @param perspectiveId
	 */
	public void setCurrentPerspective(String perspectiveId) {
		_contentPanel.setCurrentPerspective(perspectiveId);
	}

	/**
	 * @return the {@link WorkspaceContentPanel} that contains the UI for the
	 *         active perspective.
	 */
	public WorkspaceContentPanel getWorkspaceContentPanel() {
		return _contentPanel;
	}

	private void init() {
		GridLayout layout = new GridLayout();
		// Zero margins and zero vertical spacing make the banner and border panel meet each other
		// and the panel edges with no gap.
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		setLayout(layout);

		// the banner panel
		layout = new GridLayout();
		layout.marginHeight = 0;

		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);
		gd.heightHint = IMG_PANEL_HEIGHT;
		Composite imagePanel = new Composite(this, SWT.NONE);
		imagePanel.setLayout(layout);
		imagePanel.setLayoutData(gd);

		imagePanel.setBackgroundImage(SWAPlugin
				.getImage("icons/banner.gif"));
		// INHERIT_FORCE makes child widgets, including the title label, draw over the banner image
		// instead of painting their own background.
		imagePanel.setBackgroundMode(SWT.INHERIT_FORCE);

		layout = new GridLayout();
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, true);

		CLabel bannerLabel = new CLabel(imagePanel, SWT.LEFT);
		bannerLabel.setLayout(layout);
		bannerLabel.setLayoutData(gd);
		bannerLabel.setText(RB.getStringResource("WorkspacePanel.title.txt"));
		bannerLabel.setForeground(getDisplay().getSystemColor(SWT.COLOR_WHITE));

		Font font = bannerLabel.getFont();
		FontData[] fds = font.getFontData();
		// Bold is set on every FontData entry, because a font can report more than one.
		for (int i = 0; i < fds.length; i++) {
			fds[i].setStyle(SWT.BOLD);
		}
		// This font is created here, so it must be disposed here; the listener below releases it
		// together with the banner label.
		final Font boldFont = new Font(getDisplay(), fds);
		bannerLabel.setFont(boldFont);
		bannerLabel.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				boldFont.dispose();
			}
		});

		// border panel
		BorderPanel borderPanel = new BorderPanel(this,
				SWT.TOP | SWT.BOTTOM);
		borderPanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, true));

		// content panel
		gd = new GridData(GridData.FILL, GridData.FILL, false, true);

		// The content panel is a child of the border panel, so the top and bottom borders frame
		// it.
		_contentPanel = new WorkspaceContentPanel(borderPanel);
		_contentPanel.setLayoutData(gd);
		_contentPanel.setBackground(getDisplay()
				.getSystemColor(SWT.COLOR_WHITE));
	}
}
