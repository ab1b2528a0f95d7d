package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * This class is the main panel that appears for the Compare Scenario Screen.
 * This class allows the user to select multiple scenarios with checkboxes and
 * plot them on the compare scenario screen. It creates the action listeners to
 * handle the select and filtering of the scenarios selected by the user.
 * 
 */
public class CompareScenarioScreen extends SwingDialogApplication implements
		View {

	private ForecastableUnitHolder unitHolder;

	private ForecastingProjectHolder projectHolder;

	private JPanel mainPanel;

	private JButton closeButton;

	private JButton helpButton;

	private BaseElementComponent graph;

	private JCheckBox[] scenarioChkBoxes;

	private JCheckBox showAllChkBx;

	private JCheckBox showLegendShkBx;

	private NewCompareScenarionAnalyzerPlot plot = null;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");

	private ScenarioAnalysisHolder[] scenarioHolders;

	private Hashtable scenarioHash;

	SASFormat plotFormat;

	/**
	 * Builds the screen only when at least one scenario survives filtering. Otherwise no
	 * components or listeners are created, and getViewComponent returns null.
	 */
	public CompareScenarioScreen(ForecastableUnitHolder uHolder,
			ForecastingProjectHolder pHolder, ScenarioAnalyzerView saView) {
		super(2);
		this.unitHolder = uHolder;

		this.projectHolder = pHolder;

		this.plotFormat = saView.getPlotFormat();

		String title = rb.getString("CompareScenarioScreen.title.txt");

		// Order matters: the hash, checkboxes and plot below are all built from this filtered
		// array, not from the table's full list.
		this.scenarioHolders = filterInvalidScenarios(saView
				.getAllScenarionsinTable());

		if (this.scenarioHolders.length > 0) {

			generateScenarioHash();

			this.setTitle(title);
			initComponents();
			registerListeners();
		}

	}

	/**
	 * This method filters all the scenarios that are not connected to any fitted
	 * model
	 * 
	 * @param scenarioHols
	 * @return the scenarios whose model is a fitted model of the unit
	 */
	private ScenarioAnalysisHolder[] filterInvalidScenarios(
			ScenarioAnalysisHolder[] scenarioHols) {
		// keep only valid ScenarioAnalysis
		ArrayList scenarioList = new ArrayList();
		for (int i = 0; i < scenarioHols.length; i++) {
			try {
				// This call is made only to see whether it throws. A scenario whose current model
				// name has no fitted model in the unit throws ForecastingException and is dropped.
				// The kept scenarios stay in their original order.
				unitHolder.getFittedModelHolder(scenarioHols[i]
						.getCurrentModelName());
				scenarioList.add(scenarioHols[i]);
			} catch (ForecastingException e) {
				// this indicates whether this scenario is valid or not
				// if not, it is not added to the scenarioList
			}
		}
		ScenarioAnalysisHolder[] filtered = (ScenarioAnalysisHolder[]) (ScenarioAnalysisHolder[]) scenarioList
				.toArray(new ScenarioAnalysisHolder[scenarioList.size()]);
		return filtered;
	}

	/**
	 * This method generates a hashtable with the key being the scenario names
	 * and the value being the scenario holders.
	 */
	private void generateScenarioHash() {
		// Keyed by scenario name, which is also each checkbox's text, so getSelectedScenarios can
		// map a ticked box back to its holder. With duplicate names the later holder replaces the
		// earlier one.
		scenarioHash = new Hashtable();

		if (scenarioHolders != null)
			for (int i = 0; i < scenarioHolders.length; i++)
				scenarioHash.put(scenarioHolders[i].getName(),
						scenarioHolders[i]);

	}

	private void initComponents() {

		mainPanel = new JPanel(new BorderLayout(9, 9));
		JPanel graphPanel = createGraphPanel();
		JPanel scenarioPanel = createScenarioButtonPanel();

		closeButton = new JButton(
				rb.getString("CompareScenarioScreen.closebtn.txt"));

		String label = rb.getString("ScenarioEditor.helpBtn.title.txt");
		helpButton = new JButton(Util.getLabelWithoutMnemonic(label));
		helpButton.setMnemonic(Util.getDisplayedMnemonic(label));
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// Without a help broker, the help button stays visible but disabled and the F1 key is not
		// bound.
		if (hb != null) {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, getHelpId(), null);
			hb.enableHelpKey(mainPanel, getHelpId(), null);
		} else {
			helpButton.setEnabled(false);
		}

		JPanel middleChkbxPanel = new JPanel();
		showAllChkBx = new JCheckBox(
				rb.getString("CompareScenarioScreen.showAll.txt"), true);
		showLegendShkBx = new JCheckBox(
				rb.getString("CompareScenarioScreen.showlegend.txt"), true);

		GridBag.addTo(middleChkbxPanel, showAllChkBx, 0, 0, 1, 1, 0.5, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0));
		GridBag.addTo(middleChkbxPanel, showLegendShkBx, 1, 0, 1, 1, 0.5, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0));

		JPanel bottonPanel = new JPanel();
		GridBag.addTo(bottonPanel, closeButton, 0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0));
		GridBag.addTo(bottonPanel, helpButton, 1, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						0, 6, 0, 0));

		JPanel bottomPanel = new JPanel();
		GridBag.addTo(bottomPanel, middleChkbxPanel, 0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0));
		GridBag.addTo(bottomPanel, scenarioPanel, 0, 2, 1, 1, 0.5, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0));
		GridBag.addTo(bottomPanel, new JSeparator(), 0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0));
		GridBag.addTo(bottomPanel, bottonPanel, 0, 4, 1, 1, 1.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0));

		mainPanel.add(new JLabel(rb
				.getString("CompareScenarioScreen.sscenarioplots.txt")),
				BorderLayout.NORTH);
		mainPanel.add(graphPanel, BorderLayout.CENTER);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);

		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

	}

	private String getHelpId() {
		return "fsapp_scenariocomparewin";
	}

	/**
	 * Creates the plot object and adds its view to a panel. This panel will
	 * contain the plots in the compare screen.
	 * 
	 * @return graphPanel : the main container for all the plots in the
	 *         compare screen.
	 */
	private JPanel createGraphPanel() {

		try {
			// If plot construction throws, the plot field stays null and the graph panel below is
			// left empty.
			this.plot = new NewCompareScenarionAnalyzerPlot(this.scenarioHolders,this.unitHolder,
					this.projectHolder, this.plotFormat);
		} catch (ForecastableUnitException e) {
			e.printStackTrace();
		}

		JPanel graphPanel = new JPanel(new BorderLayout());
		if (this.plot != null) {

			graphPanel.add(this.plot.getView(), BorderLayout.CENTER);

		}

		// update Preferred Size
		Dimension dim = graphPanel.getPreferredSize();
		int ht = dim.height;
		int wt = dim.width;

		// Doubles only the preferred width so the plot is wide rather than tall. For example,
		// 300x200 becomes 600x200.
		graphPanel.setPreferredSize(new Dimension(wt * 2, ht));

		return graphPanel;
	}

	/**
	 * Creates the Jpanel componenet previded to contain the chxbox to select
	 * scenarios.
	 * 
	 * @return the panel with one checkbox per scenario, six per row
	 */
	private JPanel createScenarioButtonPanel() {
		JPanel scenarioPanel = new JPanel();
		if (this.scenarioHolders != null) {
			// One checkbox per filtered scenario, in the same order, all ticked initially to match
			// the show-all checkbox.
			this.scenarioChkBoxes = new JCheckBox[this.scenarioHolders.length];
			int x = 0;
			int y = 0;
			for (int i = 0; i < this.scenarioHolders.length; i++) {

				JCheckBox chkBox = new JCheckBox(this.scenarioHolders[i]
						.getName(), true);

				this.scenarioChkBoxes[i] = chkBox;

				GridBag.addTo(scenarioPanel, chkBox, x, y, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

				// Six checkboxes per row: index 5 sits at x=5, y=0 and index 6 wraps to x=0, y=1.
				x++;
				if ((x % 6) == 0) {
					y++;
					x = 0;
				}

			}
		}

		return scenarioPanel;
	}

	/**
	 * Sets the scenarios to be displayed in plot. Dislays the scenarios in the
	 * list.
	 * 
	 * @param scenarioHolds
	 * @throws ForecastingException
	 */
	private void setScenario(ScenarioAnalysisHolder[] scenarioHolds)
			throws ForecastingException {
		if (scenarioHolds != null && this.plot != null) {

			// With one scenario or none, the legend is switched off and unticked before the plot
			// is rebuilt.
			if (scenarioHolds.length <= 1 && this.showLegendShkBx.isSelected()) {
				this.showLegendShkBx.setSelected(false);
				this.plot.setLegend(false);
				this.plot.getView().revalidate();
				this.plot.getView().repaint();
			}
			// Replaces the whole set of plotted scenarios rather than adding to it.
			this.plot.setScenarios(scenarioHolds);
			this.plot.getView().revalidate();
			this.plot.getView().repaint();
		}
	}

	/**
	 * Method used to display all the scenarios.
	 */
	private void showallScenarios() {
		try {
			this.setScenario(this.scenarioHolders);
		} catch (ForecastingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Gets the selected scenario names from the scenario list.
	 * 
	 * @return saNames String array of scenario names.-
	 */
	private String[] getSelectedChkBoxNames() {
		String saNames[] = null;

		if (this.scenarioChkBoxes != null) {

			ArrayList alist = new ArrayList();
			for (int i = 0; i < this.scenarioChkBoxes.length; i++) {
				if (this.scenarioChkBoxes[i].isSelected()) {
					String txt = this.scenarioChkBoxes[i].getText();
					alist.add(txt);
				}
			}
			// At least one scenario always stays selected. If the user unticks the last box, the
			// first box is re-ticked and its name returned.
			if (alist.size() == 0 && this.scenarioChkBoxes.length > 0) {
				this.scenarioChkBoxes[0].setSelected(true);
				String txt = this.scenarioChkBoxes[0].getText();
				alist.add(txt);
			} else {
				// Ticking every box by hand also ticks show-all, keeping the two controls
				// consistent.
				if (alist.size() == this.scenarioChkBoxes.length) {
					this.showAllChkBx.setSelected(true);
				}
			}

			saNames = (String[]) (String[]) alist.toArray(new String[alist
					.size()]);
		}

		// Null only when no checkbox array exists; otherwise holds at least one name.
		return saNames;
	}

	/**
	 * Returns the array of scenario holders for the displayed scenarios.
	 * 
	 * @return holder : a list of scenario holders for the scenarios displayed
	 *         in the plot.
	 */
	private ScenarioAnalysisHolder[] getSelectedScenarios() {

		// Stays empty only when there are no checkboxes to read names from.
		ScenarioAnalysisHolder[] holder = new ScenarioAnalysisHolder[0];

		String[] names = getSelectedChkBoxNames();

		if (names != null) {
			holder = new ScenarioAnalysisHolder[names.length];

			for (int i = 0; i < holder.length; i++) {
				holder[i] = (ScenarioAnalysisHolder) this.scenarioHash
						.get(names[i]);

			}

			// The legend option is usable only while more than one scenario is plotted.
			if (holder.length > 1) {
				this.showLegendShkBx.setEnabled(true);

			} else {
				this.showLegendShkBx.setEnabled(false);

			}
		}

		return holder;
	}

	/**
	 * This method adds the listeners to the components included in the compare
	 * scenario screen.
	 */
	private void registerListeners() {

		/* shows all scenarios and selects every scenario checkbox when the
		 * show-all checkbox gets selected.
		 */
		this.showAllChkBx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (scenarioChkBoxes != null) {

					if (scenarioChkBoxes.length > 1) {
						showLegendShkBx.setEnabled(true);

					} else {
						showLegendShkBx.setEnabled(false);

					}

				}

				// Only ticking show-all changes the plot. Unticking it leaves the current
				// selection as it is.
				if (CompareScenarioScreen.this.showAllChkBx.isSelected()) {

					showallScenarios();
					// setSelected on a checkbox fires no ActionEvent, so re-ticking the boxes here
					// does not trigger their listeners.
					for (int i = 0; i < scenarioChkBoxes.length; i++) {
						scenarioChkBoxes[i].setSelected(true);

					}

				}

			}

		});

		if (this.scenarioChkBoxes != null) {

			for (int i = 0; i < this.scenarioChkBoxes.length; i++) {
				String nameTxt = this.scenarioChkBoxes[i].getText();

				this.scenarioChkBoxes[i].addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						// Any manual change to a single scenario box clears show-all.
						if (CompareScenarioScreen.this.showAllChkBx
								.isSelected()) {
							CompareScenarioScreen.this.showAllChkBx
									.setSelected(false);

						}
						try {
							setScenario(getSelectedScenarios());
						} catch (ForecastingException e1) {

							e1.printStackTrace();
						}
					}

				});

			}
		}

		this.closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(CompareScenarioScreen.this.closeButton);
				
				if (parent != null) {
					// Runs the dialog's first window listener with a null event before disposing,
					// so that listener must accept a null event.
					parent.getWindowListeners()[0].windowClosing(null);
					parent.dispose();
				}
			}

		});

		this.showLegendShkBx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean showLegend = CompareScenarioScreen.this.showLegendShkBx
						.isSelected();
				
				if (CompareScenarioScreen.this.plot == null) {
					return;
				}
				// Shows or hides the color legend without rebuilding the plot data.
				CompareScenarioScreen.this.plot.setLegend(showLegend);
				CompareScenarioScreen.this.plot.getView().revalidate();
				CompareScenarioScreen.this.plot.getView().repaint();

			}
		});
	}

	@Override
	protected void init() {
		// Do nothing...
	}

	public void doDefaultButtonAction(ActionEvent ae) {
		// Do nothing
	}

	public Component getViewComponent() {
		return this.mainPanel;
	}

	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {
		// Do nothing
	}

	public View getView() {
		return this;
	}
}
