/*
 * Supplies stack presentations for standalone views. A view that asks for a title is put in a flat
 * ViewForm driven by CustomStackPresentation, and any other view gets the default workbench
 * presentation.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackPresentation;
import org.eclipse.ui.presentations.WorkbenchPresentationFactory;

/**
 * Presentation factory based on <code>{@link WorkbenchPresentationFactory}</code> that
 * gives standalone views showing a title a <code>{@link CustomStackPresentation}</code>.
 *
 */
public class CustomPresentationFactory extends WorkbenchPresentationFactory {

	public final static String ID = "WrtyAnl.factory1";
	
	/**
	 * @see org.eclipse.ui.presentations.WorkbenchPresentationFactory#createStandaloneViewPresentation(org.eclipse.swt.widgets.Composite, org.eclipse.ui.presentations.IStackPresentationSite, boolean)
	 */
	public StackPresentation createStandaloneViewPresentation(Composite parent, IStackPresentationSite site, boolean showTitle) {

		// Only titled standalone views get the custom presentation. The ViewForm made here becomes
		// that presentation's top-level control, so disposing the presentation disposes the form.
		if (showTitle) {
			ViewForm viewForm = new ViewForm(parent, SWT.FLAT);
			CustomStackPresentation stack = new CustomStackPresentation(site, viewForm, showTitle);
			return stack;
		}

		// Here showTitle is always false, so the literal passes the same request on to the default
		// factory.
		return super.createStandaloneViewPresentation(parent, site, false);
	}
}
