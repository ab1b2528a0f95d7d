/*
 * A JFace action whose run delegates to an IHelpContext set through setHelpContext. The
 * constructors only pass label, image or style on to Action.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class HelpAction extends Action {
	private IHelpContext context;

	public HelpAction() {
		super();
	}

	public HelpAction(String text) {
		super(text);
	}

	public HelpAction(String text, ImageDescriptor image) {
		super(text, image);
	}

	public HelpAction(String text, int style) {
		super(text, style);
	}

	public void setHelpContext(IHelpContext helpContext) {
		context = helpContext;
	}

	public void run() {
		// Until a context is set, running the action does nothing.
		if (context != null) {
			context.displayHelp();
		}
	}
}
