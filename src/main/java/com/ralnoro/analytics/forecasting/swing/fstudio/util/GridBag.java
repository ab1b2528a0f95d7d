/*
 * Adds components to containers laid out by GridBagLayout, building one GridBagConstraints per
 * call from the arguments. The eleven-argument addTo does the work; the other overloads forward to
 * it, filling in anchor NORTHWEST, fill BOTH, weights 0.0 and zero insets for whatever they leave
 * out. If the container has some other layout, the first call replaces it with a new
 * GridBagLayout.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
* Class to provide easier access to the GridBagLayout methods/features
*/
public final class GridBag
 {

	/**
	 * One shared Insets object goes to every call that omits insets; nothing here changes its
	 * fields.
	 */
	private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);

	public static void addTo(Container container, Component component,
			int gridx, int gridy, int gridwidth, int gridheight,
			double weightx, double weighty, int anchor, int fill,
			Insets insets) {

		GridBagConstraints cns = new GridBagConstraints();
		cns.gridx = gridx;
		cns.gridy = gridy;
		cns.gridwidth = gridwidth;
		cns.gridheight = gridheight;
		cns.anchor = anchor;
		cns.fill = fill;
		cns.weightx = weightx;
		cns.weighty = weighty;
		cns.insets = insets;

		LayoutManager lm = container.getLayout();

		// Ensure I'm dealing with a GridBagLayout
		if ( !(lm instanceof GridBagLayout) ) {
			// Components added under the old layout have no constraints in the new GridBagLayout.
			lm = new GridBagLayout();
			container.setLayout( (GridBagLayout)lm );
		}

		((GridBagLayout)lm).setConstraints(component,cns);
		// Constraints are set before the add so the layout already holds them when the component
		// joins the container.
		container.add(component);
	}

	public static void addTo(Container container, Component component,
			int gridx, int gridy, int gridwidth, int gridheight,
			double weightx, double weighty, int anchor, int fill) {
			addTo(container, component, gridx, gridy, gridwidth, gridheight,
					weightx, weighty, anchor, fill, EMPTY_INSETS);
	}

	/**
	 * Add a component to the container in the specifed location.
	 * Uses the insets that have been specified.
	 */

	public static void addTo(Container container, Component component,
		int gridx, int gridy, int gridwidth, int gridheight,
		double weightx, double weighty, Insets insets) {

		addTo(container, component, gridx, gridy, gridwidth, gridheight,
					weightx, weighty,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets);

	}

	public static void addTo(Container container, Component component,
		int gridx, int gridy, int gridwidth, int gridheight,
		double weightx, double weighty) {

		addTo(container, component, gridx, gridy,
					gridwidth, gridheight,
					weightx, weighty,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, EMPTY_INSETS);
	}

	public static void addTo(Container container, Component component, int gridx, int gridy, int gridwidth, int gridheight) {
		// For example, addTo(panel, label, 0, 1, 2, 1) places the label at column 0, row 1,
		// spanning two columns and one row; with weights 0.0 it gets no extra space as the panel
		// grows, and it fills its cell from the NORTHWEST corner.
		addTo(container, component, gridx, gridy, gridwidth, gridheight, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, EMPTY_INSETS );
	}

	public static void addTo(Container container, Component component,
		int gridx, int gridy, int gridwidth, int gridheight,
		Insets insets) {

		addTo(container, component, gridx, gridy, gridwidth, gridheight,
					0.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets);
	}

}
