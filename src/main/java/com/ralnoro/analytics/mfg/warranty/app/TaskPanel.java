/*
 * Builds the task panel as a fixed-height banner strip with a bold white title over a background
 * image, and below it a bordered, white TaskContentPanel that fills the remaining space. The outer
 * layout's margins and spacing are zero so the banner and border sit flush against each other.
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

public class TaskPanel extends Composite {
	private static final int IMG_PANEL_HEIGHT = 24;

	private TaskContentPanel _contentPanel;
	
	public TaskPanel(Composite parent) {
		super(parent, SWT.NONE);
		
		init();
	}

	private void init() {
		// set TaskPanel's layout
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		setLayout(layout);

		// create the task header
		layout = new GridLayout();
		layout.marginHeight = 0;
		GridData gd = new GridData(SWT.FILL, SWT.FILL,
				true, false);
		// A fixed 24-pixel height, which with the label's vertical centering keeps the title in
		// the middle of the banner.
		gd.heightHint = IMG_PANEL_HEIGHT; // allocate extra space to center the
		// banner label

		Composite imagePanel = new Composite(this, SWT.NONE);
		imagePanel.setLayout(layout);
		imagePanel.setLayoutData(gd);
		imagePanel.setBackgroundImage(SWAPlugin.getImage("icons/banner.gif")); //$NON-NLS-1$
		// INHERIT_FORCE makes the title label show the banner image behind it instead of painting
		// its own background.
		imagePanel.setBackgroundMode(SWT.INHERIT_FORCE);

		layout = new GridLayout();
		gd = new GridData(SWT.LEFT,
				SWT.CENTER, false, true);
		CLabel bannerLabel = new CLabel(imagePanel, SWT.LEFT);
		bannerLabel.setLayout(layout);
		bannerLabel.setLayoutData(gd);
		bannerLabel.setText(RB
				.getStringResource("TaskPanel.title.txt")); //$NON-NLS-1$
		bannerLabel.setForeground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		Font font = bannerLabel.getFont();
		FontData[] fds = font.getFontData();
		// Sets bold on each FontData copy; the new Font is owned by this panel and disposed with
		// the label to free its system resource.
		for (int i = 0; i < fds.length; i++) {
			fds[i].setStyle(SWT.BOLD);
		}
		final Font boldFont = new Font(getDisplay(), fds);
		bannerLabel.setFont(boldFont);
		bannerLabel.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				boldFont.dispose();
			}
		});

		// create the border around the tasks panel
		BorderPanel borderPanel = new BorderPanel(this, SWT.TOP
				| SWT.BOTTOM);
		borderPanel.setLayoutData(new GridData(SWT.FILL,
				SWT.FILL, true, true));

		// create the tasks panel
		gd = new GridData(SWT.FILL, SWT.FILL, false, true);

		_contentPanel = new TaskContentPanel(borderPanel);
		_contentPanel.setLayoutData(gd);
		_contentPanel.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
	}
}
