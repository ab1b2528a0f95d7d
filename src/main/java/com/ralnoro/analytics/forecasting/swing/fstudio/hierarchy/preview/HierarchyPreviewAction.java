/*
 * Opens a modal dialog that previews the hierarchy built from the given by variables and project
 * name. Each time the action fires, it makes a dialog owned by the source's window, puts the
 * view's component in the center and places the dialog relative to the source. The view is made
 * once and kept, but a fresh component is asked of it each time.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview;

import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class HierarchyPreviewAction extends AbstractAction {

	private ArrayList byVaribales = null;
	
	private String projectName = null;

	private ResourceBundle rb;

	private View view;

	public HierarchyPreviewAction(ArrayList byVars, String projectName) {
		this.rb =
			ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview.resources");
		this.byVaribales = byVars;
		this.projectName = projectName;
	}
	
	/**
	 * Makes the view on first use only; later calls return the same instance.
	 */
	private View getView() {
		if (view == null) {
			view = new HierarchyPreview(byVaribales, projectName);
		}
		return view;
	}

	public void actionPerformed(ActionEvent e) {
		// With null by variables the action does nothing and no dialog appears.
		if(byVaribales != null) {
			JDialog dialog =
				new JDialog((Dialog) SwingUtilities.getWindowAncestor((Component) e.getSource()), true);
			dialog.setTitle(rb.getString("HierarchyPreview.window.title"));
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			// Sets a border on the dialog with the view
			Container contentPane = dialog.getContentPane();
			((JPanel) contentPane).setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

			// Gets the GUI component of the view and displays in the dialog.
			JComponent viewComponent = (JComponent) getView().getViewComponent();
			contentPane.add(viewComponent, BorderLayout.CENTER);

			// Packs and displays the dialog.
			dialog.pack();
			dialog.setLocationRelativeTo((Component) e.getSource());
			dialog.show();
		}
	}
}
