package com.ralnoro.analytics.mfg.warranty.app.admin;

import java.lang.reflect.Constructor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Helper class used to dynamically create an AdminNodeDetailsPanel at runtime.
 * 
 * 
 */
public class AdminNodeDetailsPanelFactory {

	/**
	 * Factory method used to create a detail panel given a AdminNode.
	 * 
	 * @param site
	 *            The current workbench part site.
	 * @param activeNode
	 *            The active AdminNode.
	 * @param parent
	 *            The panels parent composite.
	 * @return The AdminNodeDetailsPanel displaying the details of the specified
	 *         admin node.
	 */
	public static AdminNodeDetailsPanel createDetailsPanel(
			IWorkbenchPartSite site, AdminNode activeNode, Composite parent,
			int style) {
		// className must name an AdminNodeDetailsPanel subclass with a public (IWorkbenchPartSite,
		// Composite, int) constructor. Any failure is printed and null is returned.
		AdminNodeDetailsPanel result = null;
		try {
			Class nodeTypeClass = Class.forName(activeNode.className);
			Class[] paramTypes = {IWorkbenchPartSite.class, Composite.class,
					int.class};

			Constructor constructor = nodeTypeClass
					.getConstructor(paramTypes);
			// The panel always gets SWT.NONE, whatever style was passed in.
			Object[] args = {site, parent, new Integer(SWT.NONE)};
			result = (AdminNodeDetailsPanel) constructor.newInstance(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
