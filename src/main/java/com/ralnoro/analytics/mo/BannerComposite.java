/*
 * Builds a one-row header strip: a title label on the left and a logo label on the right, both
 * painted over the same banner background image. The title starts as a message-bundle text, and
 * callers replace it through the two setTitle overloads.
 */
package com.ralnoro.analytics.mo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class BannerComposite extends Composite {

	private static final String BANNER_INITIAL_TITLE_txt = Messages.BannerComposite_BANNER_INITIAL_TITLE_txt;
	
	private CLabel viewLabel;
	private CLabel sasLogoLabel;
	
	public BannerComposite(Composite parent) {
		super(parent, SWT.NULL);
		
		// Two unequal columns with zero spacing and zero side margins, so the labels touch and the
		// background reads as one strip; only 2 pixels above and 3 below remain.
		GridLayout layout = new GridLayout(2,false);
		layout.horizontalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.marginTop = 2;
		layout.marginBottom = 3;
		this.setLayout(layout);
		
		viewLabel = new CLabel(this,SWT.NULL);
		viewLabel.setText(BANNER_INITIAL_TITLE_txt);
		viewLabel.setFont(ApplicationResources.getInstance().getFont(FontResources.ARIAL_10_BOLD_FONT));
		viewLabel.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
		viewLabel.setBackground(ApplicationResources.getInstance().getBannerImage());
		// The title cell fills and grabs all spare width, which pushes the logo cell to the right
		// edge.
		viewLabel.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		
		sasLogoLabel = new CLabel(this,SWT.NULL);
		sasLogoLabel.setBackground(ApplicationResources.getInstance().getBannerImage());
		sasLogoLabel.setImage(ApplicationResources.getInstance().getSasLogo());
		sasLogoLabel.setFont(ApplicationResources.getInstance().getFont(FontResources.ARIAL_10_BOLD_FONT));
		sasLogoLabel.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
		// No grab, so this column keeps the logo's own size, right-aligned and vertically centred.
		sasLogoLabel.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
	}
	
	public void setTitle(String title) {
		viewLabel.setText(title);
		// Clears any icon left by the two-argument overload, so a plain title never keeps a stale
		// image.
		viewLabel.setImage(null);
	}
	
	public void setTitle(String title, Image viewImage) {
		viewLabel.setText(title);
		viewLabel.setImage(viewImage);
	}
}
