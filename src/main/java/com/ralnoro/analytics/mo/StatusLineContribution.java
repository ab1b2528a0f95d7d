/*
 * Keeps a text and an image for one status-line slot and shows them in a label that fill builds
 * after a separator. Values set before fill wait in the fields and are copied into the new label;
 * later calls also update the live label, unless it is still null or already disposed.
 */
package com.ralnoro.analytics.mo;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * An item of the status line that shows an image and a text (the business context, the user).
 */
public class StatusLineContribution extends ContributionItem
{
	private CLabel label;
	private String text = "";
	private Image image;

	public StatusLineContribution(String id)
	{
		super(id);
	}

	public void fill(Composite parent)
	{
		new Label(parent, SWT.SEPARATOR);
		label = new CLabel(parent, SWT.SHADOW_NONE);
		StatusLineLayoutData layoutData = new StatusLineLayoutData();
		layoutData.widthHint = 150;
		label.setLayoutData(layoutData);
		label.setText(text);
		label.setImage(image);
	}

	public void setText(String text)
	{
		// A null text is stored as empty, so the label is never given null.
		this.text = text == null ? "" : text;
		if (label != null && !label.isDisposed())
			label.setText(this.text);
	}

	public void setImage(Image image)
	{
		this.image = image;
		if (label != null && !label.isDisposed())
			label.setImage(image);
	}
}
