package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationException;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.RollingSimulationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.graphics.silk.base.BaseElementComponent;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main simulation view comprises of panel with label to input backrange and rolling
 * simulation lead. Simulation tab view displays the rolling simulations as
 * text and graphical format. Statistics tab displays the statistics of all the
 * simulations.
 * 
 * 
 */
public class MainSimulationView extends AbstractView {
	//Main view panel
	private JPanel _mainPanel;

	//Tabbed pane
	private JTabbedPane _tabbedPane;

	//Format Helper containing the format and decimal info
	private FormatHelper _simHelper;

	//FittedModelHolder representing the selected ForecastsUnitHolder
	
	private FittedModelHolder _fittedModel;

	//RollingSimulationHolder that contains the Rolling Simulation object
	private RollingSimulationHolder _simHolder;

	//Simulation View displaying the Rolling Simulations text and graph
	private SimulationView _simView;

	//Statistics Vew displaying the Statistics of Rolling Simulation
	private StatsView _statsView;

	//label for Back Range
	private JLabel _lblSimText;

	//spinner for Back Range
	private JSpinner _backValues;

	//label for Rolling Simulation lead
	private JLabel _lblRSLeadtxt;

	//spinner for Rolling Simulation lead
	private JSpinner _rsLeadValue;

	//button for users to submit the parameters
	private JButton _btnSubmit;

	//flag that indicates whether the statistics view has to be refreshed
	private boolean _simmulationsChanged = false;

	//BaseElementComponent to plot actual-forecast data
	private BaseElementComponent graph;

	/**
	 * The last values seen from the back range and lead spinners. The change listeners compare
	 * against them so that they react only to real changes.
	 */
	private int _backValue;

	private int leadPlusValue;

	//Help button
	private JButton _help;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.resources");

	// ctor
	public MainSimulationView(FormatHelper simHelper,
			FittedModelHolder fittedModel, BaseElementComponent graph) {
		_simHelper = simHelper;
		_fittedModel = fittedModel;
		this.graph = graph;
		// Builds the whole UI eagerly. getViewComponent builds only once and later calls return
		// the same panel.
		getViewComponent();
	}

	// No custom editable handling
	protected void doCustomSetEditable() {
	}

	// constructing the Main Simulation Window 
	public Component getViewComponent() {
		if (_mainPanel == null) {
			_mainPanel = new JPanel();
			//Creating a tabbed pane
			_tabbedPane = new JTabbedPane();

			//Simulation View showing the text and graphical representation of simulations
			_simView = new SimulationView(graph);

			//Statistics View that displays the statistics of rolling simulation
			_statsView = new StatsView();
			_tabbedPane.addTab(rb
					.getString("MainSimulationView.SimulationTab.label.txt"),
					_simView.getViewComponent());
			_tabbedPane.addTab(rb
					.getString("MainSimulationView.StatsTab.label.txt"),
					_statsView.getViewComponent());
			// Statistics are recomputed only when tab 1 (the statistics tab, added second) is
			// selected and a submit has happened since the last recompute. The flag is cleared
			// even if the computation throws.
			_tabbedPane.addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent evt) {
					int index = _tabbedPane.getSelectedIndex();
					/*	If user selects statistics view then display the statistics of simulations 
					 * only if the backrange or simLead values are changed(submit button is pressed)
					 */  
					if (index == 1 && _simmulationsChanged) {
						try {
							_statsView
									.setSimulationStatistics(
											_simHolder,
											_simHolder.getRollingSimulationStatistics(),
											_simHelper);
						} catch (RollingSimulationException e) {
							e.printStackTrace();
						}
						_simmulationsChanged = false;
					}
				}
			});

			_lblSimText = new JLabel(rb
					.getString("MainSimulationView.SimLabel.label.txt"));
			_lblRSLeadtxt = new JLabel(rb
					.getString("MainSimulationView.RSLead.label.txt"));

			// Adding Submit button and on Performed method for it
			_btnSubmit = new JButton(new AbstractAction(
					rb.getString("MainSimulationView.Submit.label.txt")) {

				// Pushes both spinner values into the holder, refreshes the simulation view, and
				// recomputes statistics at once if the statistics tab is showing. The flag is set
				// only if nothing threw. Submit ends disabled only if nothing threw, so a failed
				// submit can be retried. In every case, the busy state is cleared.
				public void actionPerformed(ActionEvent arg0) {
					try {
					    BusyStateIndicator.setBusy(true);
					    
						// set the Back Range and Rolling Simulation lead of Simulation Holder
						_simHolder
								.setBackRange(((SpinnerNumberModel) _backValues
										.getModel()).getNumber().intValue());
						_simHolder
								.setRSLead(((SpinnerNumberModel) _rsLeadValue
										.getModel()).getNumber().intValue());

						//set holders for simulation view  
						_simView.setHolders(_simHelper, _simHolder);
						_mainPanel.updateUI();

						/* If user pressed the submit button, and Statistics view is shown
						  then simulations are computed and shown with out changing the tab */
						if (_tabbedPane.getSelectedIndex() == 1)
							try {
								
								_statsView
										.setSimulationStatistics(
												_simHolder,
												_simHolder.getRollingSimulationStatistics(),
												_simHelper);
							} catch (RollingSimulationException e) {
								e.printStackTrace();
							}

						//here we are notifying the class that we need to compute simulations and display them
						_simmulationsChanged = true;
						_btnSubmit.setEnabled(false);
					}
					catch (ForecastingException e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(_mainPanel, e.getMessage());
					}
					finally {
					    BusyStateIndicator.setBusy(false);
					}
				}
			});

			_help = new JButton(rb.getString("MainSimulationView.Help.label.txt"));

			// With no help broker, the help button and the help key are left unwired.
			HelpBroker hb = ForecastStudioHelp.getHelpBroker();
			if(hb!= null)
			{
				hb.enableHelpOnButton(_help, "fsapp_rollingsimwin", null);
				hb.enableHelpKey(_mainPanel, "fsapp_rollingsimwin", null);
			}

			JPanel panel = new JPanel();
			panel.setBorder(BorderFactory.createEtchedBorder());
			try {
				RSSPinnerNumberModel spNoModel = new RSSPinnerNumberModel();
				_backValues = new JSpinner(spNoModel);
				RSSPinnerNumberModel spRSLeadModel = new RSSPinnerNumberModel();
				_rsLeadValue = new JSpinner(spRSLeadModel);
				// Both spinners start at minimum 0 with step 1 and have no maximum set.
				spNoModel.setMinimum(0);
				spNoModel.setStepSize(1);
				spRSLeadModel.setMinimum(0);
				spRSLeadModel.setStepSize(1);
				// Submit stays disabled until a spinner change enables it.
				_btnSubmit.setEnabled(false);
				_simHolder = _fittedModel.getRollingSimulationHolder();
				// The spinners are seeded from the holder, and both views are filled, only when
				// the holder has forecasts in range. Otherwise both values stay at 0.
				if (_simHolder.getForecastsInRange().length > 0) {
					// setting Back Range
					long noOfPoints = _simHolder.getForecastsInRange()[0]
							.getNumPoints();
					int actualValues = (int) noOfPoints;

					/* Minimum of the available points and the preferred lead */
					int maxValue = actualValues < _simHelper.getLeadOption()
							.intValue() ? actualValues : _simHelper
							.getLeadOption().intValue();


					_backValue = _simHolder.getBackRange();
					// Once data exists, the back range minimum is raised to 1. The change
					// listeners are added later, so seeding here does not enable Submit.
					spNoModel.setMinimum(1);
					spNoModel.setValue(_backValue);
					// setValue notifies only when the value differs. This explicit fire notifies
					// the spinner's own listeners even when it does not.
					spNoModel.fireStateChanged();
					leadPlusValue = _simHolder.getRSLead();
					spRSLeadModel.setValue(leadPlusValue);
					spRSLeadModel.fireStateChanged();
					//Setting holders
					_simView.setHolders(_simHelper, _simHolder);
					_statsView
							.setSimulationStatistics(_simHolder,
									_simHolder
											.getRollingSimulationStatistics(),
									_simHelper);
				}
			} catch (ForecastingException e) {
				e.printStackTrace();
				if (_simHolder == null) {
					_backValues.setEnabled(false);
					_rsLeadValue.setEnabled(false);
				}
			}

			// on State changed for BackRange spinner value
			_backValues.addChangeListener(new ChangeListener() {

				// Enables Submit for any changed back range of 1 or more and disables it below 1.
				// Below 1 is reachable only when the minimum stayed at 0.
				public void stateChanged(ChangeEvent e) {
					int currentValue = ((SpinnerNumberModel) _backValues
							.getModel()).getNumber().intValue();
					if (_backValue != currentValue) {
						if (currentValue < 1) {
							_btnSubmit.setEnabled(false);
						} else {
							_btnSubmit.setEnabled(true);
						}
						_backValue = currentValue;
						_backValues.updateUI();
					}
				}
			});

			//on State changed for RS Lead spinner value
			_rsLeadValue.addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent e) {
					int currentValue = ((SpinnerNumberModel) _rsLeadValue
							.getModel()).getNumber().intValue();
					int backValue = ((SpinnerNumberModel) _backValues.getModel()).getNumber().intValue();

					// A lead change enables Submit but never disables it. While the back range is
					// 0, the change is not recorded, so a later notification compares against the
					// old lead.
					if (leadPlusValue != currentValue && backValue > 0) {
						_btnSubmit.setEnabled(true);
						leadPlusValue = currentValue;
						_rsLeadValue.updateUI();
					}
				}
			});

			GridBag.addTo(panel, _lblSimText, 0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(9, 3, 0, 3));
			GridBag.addTo(panel, _backValues, 1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(6, 3, 0, 3));
			GridBag.addTo(panel, _lblRSLeadtxt, 0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(6, 3, 0, 3));
			GridBag.addTo(panel, _rsLeadValue, 1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(6, 3, 0, 3));
			GridBag.addTo(panel, new JSeparator(JSeparator.HORIZONTAL), 0, 2,
					0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(6, 3, 0, 3));
			GridBag.addTo(panel, _btnSubmit, 0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(6, 3, 6, 3));
			GridBag.addTo(panel, _help, 1, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(6, 3, 6, 3));

			GridBag.addTo(_mainPanel, panel, 0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(6, 9, 0, 3));
			GridBag.addTo(_mainPanel, _tabbedPane, 0, 1, 1, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(6, 9, 0, 9));
		}
		return _mainPanel;
	}

	/*
	 * Custom SpinnerNumberModel where spinner can be programtically updated 
	 * and state changed be notified 
	 */
	class RSSPinnerNumberModel extends SpinnerNumberModel {
		/**
		 * Makes fireStateChanged public so the view can notify listeners after setting values in
		 * code.
		 */
		private static final long serialVersionUID = 3756201057139156056L;

		public RSSPinnerNumberModel() {
			super();
		}

		public RSSPinnerNumberModel(int value, int minimum, int maximum,
				int stepSize) {
			super(value, minimum, maximum, stepSize);
		}

		public void fireStateChanged() {
			super.fireStateChanged();
		}
	}
}
