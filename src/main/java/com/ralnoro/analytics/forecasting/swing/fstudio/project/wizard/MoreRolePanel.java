/*
 * Shows a dialog panel for moving unassigned data variables into auxiliary-variable roles. The
 * constructor builds a position-sorted list model from the unassigned variables and wires it to a
 * NumericVariableChooser that shares the same JList. Callers may seed the chooser with
 * addAuxiliaryVariables before showing the panel. OK copies the chooser's values into
 * auxVarAdapters, replaces the parent model's contents with whatever is left in the local list,
 * and closes the enclosing JDialog. Cancel closes the dialog without touching either.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.DataVariableAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.NumericVariableChooser;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

public class MoreRolePanel extends JPanel {

	private JList dataVariableList;
	private NumericVariableChooser auxiliaryVariableChooser;

	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;

	/**
	 * Used by the cell renderer and at build time to load icon images from the classpath.
	 */
	private ClassLoader classLoader;
	private ImageIcon imageIcon;
	/**
	 * Created only when the constructor receives a non-null array; the OK handler and
	 * setEnabledAcceptButton both read it.
	 */
	private CustomSortedListModel model;
	/**
	 * Set only by the three-argument constructor and refilled by the OK handler.
	 */
	private CustomSortedListModel parentModel;
	private DataSpecification dataSpec;
	/**
	 * Holds the last seeded or accepted chooser values, so after Cancel it still returns what was
	 * seeded.
	 */
	private Object[] auxVarAdapters;

	/**
	 * Static, yet reassigned each time a panel is built, so all instances share the most recently
	 * loaded bundle.
	 */
	private static ResourceBundle rb;
	
	public MoreRolePanel(final Object[] unassignedVariables) {
		
		rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
		classLoader = this.getClass().getClassLoader();
		initComponents(unassignedVariables);
	}

	public MoreRolePanel(final DataSpecification dataSpec, final Object[] unassignedVariables) {

		// Chains to the one-argument constructor, so the components are built before dataSpec is
		// assigned.
		this(unassignedVariables);
		this.dataSpec = dataSpec;
	}
	
	public MoreRolePanel(final DataSpecification dataSpec, final Object[] unassignedVariables, final CustomSortedListModel parentModel) {

		this(dataSpec, unassignedVariables);
		this.parentModel = parentModel;
	}
	
	/**
	 * A null argument is ignored and keeps the previous adapters; otherwise the array is stored
	 * and each element is appended to the chooser in array order.
	 */
	public void addAuxiliaryVariables(final Object[] adapters) {
		if(adapters != null) {
			this.auxVarAdapters = adapters;
			int len = adapters.length;
			for(int i = 0; i < len; i++) {
				auxiliaryVariableChooser.addElement(adapters[i]);
			}
		}
	}
	
	public Object[] getAuxiliaryVariablesAdapters() {
		return auxVarAdapters;
	}

	/**
	 * Builds the list, renderer, chooser and buttons, then lays them out; resources and
	 * classLoader must already be set.
	 */
	private void initComponents(final Object[] unassignedVariables) {

		dataVariableList = new JList();
		if (unassignedVariables != null) {
			model = new CustomSortedListModel(new DataVariableComparator());
			model.addAll(unassignedVariables);
			dataVariableList.setModel(model);
		}

		dataVariableList.setValueIsAdjusting(true);
		// Every list value is cast to DataVariableAdapter, so the list must hold only adapters.
		dataVariableList.setCellRenderer(new DefaultListCellRenderer() {

			public Component getListCellRendererComponent(final JList list, final Object value, final int index,
					final boolean isSelected, final boolean cellHasFocus) {

				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				label.setHorizontalTextPosition(JLabel.TRAILING);

				if (value != null) {
					VariableMetaData metadata = ((DataVariableAdapter) value).getVariableMetaData();
					// Checks run in priority order: a time-ID candidate gets the calendar icon
					// even if it is also a dependent-variable candidate, and anything that is
					// neither gets the red icon.
					if (metadata.isTimeIdCandidate()) {
						imageIcon = new ImageIcon(classLoader.getResource("images/toolbarButtonGraphics/wizard/cal.gif"));
						label.setIcon(imageIcon);
					} else if (metadata.isDependentVariableCandidate()) {
						imageIcon = new ImageIcon(classLoader
								.getResource("images/toolbarButtonGraphics/wizard/blueBall01.gif"));
						label.setIcon(imageIcon);
					} else {
						imageIcon = new ImageIcon(classLoader.getResource("images/toolbarButtonGraphics/wizard/red01.gif"));
						label.setIcon(imageIcon);
					}
				}
				return label;
			}
		});

		JLabel auxiliaryLabel = new JLabel(rb.getString("MoreRolePanel.auxiliaryVariableChooser.label.txt"));
		auxiliaryLabel.setHorizontalTextPosition(JLabel.TRAILING);
		auxiliaryLabel.setIcon(new ImageIcon(classLoader.getResource("images/toolbarButtonGraphics/wizard/blueBall01.gif")));
		auxiliaryVariableChooser = new NumericVariableChooser(dataVariableList, auxiliaryLabel, rb.getString("MoreRolePanel.auxiliaryVariableChooser.message.txt"),
				"");

		okButton = new JButton(rb.getString("MoreRolePanel.okButton.label.txt"));
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				// Reads the chooser before rebuilding the parent model, so the accepted auxiliary
				// set and the remaining variables are captured together.
				auxVarAdapters = auxiliaryVariableChooser.getValues();
				
				// Clearing first makes the parent model mirror the local list exactly rather than
				// merging duplicates into it.
				parentModel.clear();
				parentModel.addAll(model.getValues());
				
				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
				WindowListener[] listeners = dialog.getWindowListeners();
				// Closes the dialog through its first registered window listener rather than
				// disposing it directly, so that listener's close handling runs; this needs a
				// JDialog ancestor with at least one listener.
				listeners[0].windowClosing(null);
			}
		});

		cancelButton = new JButton(rb.getString("MoreRolePanel.cancelButton.label.txt"));
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(final ActionEvent e) {
				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
				WindowListener[] listeners = dialog.getWindowListeners();
				listeners[0].windowClosing(null);
			}
		});

		helpButton = new JButton(rb.getString("MoreRolePanel.helpButton.label.txt"));
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// Help is wired only when a broker exists; otherwise the button stays visible but
		// disabled.
		if (hb != null) {
			hb.enableHelpOnButton(helpButton, "fsapp_moreroles", null);
		} else {
			helpButton.setEnabled(false);
		}

		layoutComponents();
	}

	private void layoutComponents() {

		JPanel variablesPanel = new JPanel(new BorderLayout());
		variablesPanel.add(new JLabel(rb.getString("DataVariableCard.variableAssign.label.txt")), BorderLayout.PAGE_START);

		JScrollPane scrollpane = new JScrollPane();
		scrollpane.getViewport().add(dataVariableList);
		scrollpane.setPreferredSize(new Dimension(230, 300));
		auxiliaryVariableChooser.setPreferredSize(new Dimension(300, 315));
		variablesPanel.add(scrollpane, BorderLayout.CENTER);

		JPanel suttlePanel = new JPanel();
		// The variable list and the chooser sit side by side in row 0 with equal horizontal
		// weight, both anchored to the top-left without stretching.
		GridBag.addTo(suttlePanel, variablesPanel, 0, 0, 1, 1, 0.5, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
		GridBag.addTo(suttlePanel, auxiliaryVariableChooser, 1, 0, 1, 1, 0.5, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);

		JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 5, 5));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);

		JPanel bottomPanel = new JPanel();
		GridBag.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0.0, new Insets(10, 0, 7, 0));
		GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 0.0, 0.0);

		this.setLayout(new BorderLayout(5, 5));
		suttlePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		this.add(suttlePanel, BorderLayout.NORTH);
		this.add(bottomPanel, BorderLayout.CENTER);
		this.setBorder(BorderFactory.createEmptyBorder(10, 20, 5, 5));
	}
	
	/**
	 * Does nothing on an empty list; otherwise it selects the first row so the chooser's accept
	 * button has a selection to act on.
	 */
	public void setEnabledAcceptButton() {

		if (model.getSize() > 0) {
			dataVariableList.setSelectedIndex(0);
			auxiliaryVariableChooser.setEnabledAcceptButton(true);
		}

	}

	/**
	 * Orders adapters by ascending position; explicit comparisons avoid the overflow that
	 * subtracting positions could cause. Positions 3 and 7 give -1, so 3 sorts first.
	 */
	class DataVariableComparator implements Comparator {

		public int compare(final Object o1, final Object o2) {

			DataVariableAdapter f1 = (DataVariableAdapter) o1;
			DataVariableAdapter f2 = (DataVariableAdapter) o2;

			int c1 = f1.getPosition();
			int c2 = f2.getPosition();

			return (c1 < c2 ? -1 : (c1 == c2 ? 0 : 1));
		}
	}

}
