/*
 * Builds a Swing panel that computes statistical override values for the selected forecast-horizon
 * columns of one forecastable unit and stores them through the unit's override holder. The
 * constructors pick the source forecast (reconciled if requested and present, else baseline), the
 * final forecast and the override holder. getViewComponent then builds the title, the two-mode
 * controls and the OK/Close/Help buttons. OK calls setOverridesToUnit, which either adjusts
 * existing values by a percent or a unit amount, or spreads one typed value over the periods. It
 * then refreshes the content table's model with the unit. The time-period button opens a date
 * selector with this view as its observer, and sendNotify replaces the absolute column selection
 * and the title.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector.DateSelectorObserver;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.JMultilineLabel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.DetailsTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.TimeIdTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The shared state is columnSelection (absolute table columns), horizonStartIndex (the offset to
 * horizon-relative indices) and _usePercentUnits (which of the two modes is active).
 */
public class OverrideCalculatorView extends AbstractForecastingView implements DateSelectorObserver {

	static final int INCREASE = 0;
	static final int DECREASE = 1;

	/**
	 * These index perUnitValues when the parse-failure message names the unit it could not read.
	 */
	static final int PERCENT_MODE = 0;
	static final int UNITS_MODE = 1;
	
    /**
     * True while the "existing values" radio is chosen and false for "set to value"; both radio
     * listeners write it and updateControls and setOverridesToUnit read it.
     */
    boolean _usePercentUnits = true;
	
	/**
	 * Must be declared before the two arrays below, because static fields are initialized in
	 * source order and those arrays read it.
	 */
	private static ResourceBundle rb =
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");

	static final String[] incrDecrValues	= {rb.getString("OverrideCalculatorView.increment.txt"), rb.getString("OverrideCalculatorView.decrement.txt")};
	static final String[] perUnitValues	= {rb.getString("OverrideCalculatorView.percent.txt"), rb.getString("OverrideCalculatorView.units.txt")};

	DecimalFormattedTextField units;
	DecimalFormattedTextField valueText;

	JPanel viewPanel;

	/**
	 * Absolute column indices of the selected periods, expected in ascending order. _forecast,
	 * _override and timeIdModel are indexed with them directly, while _finalForecast is indexed
	 * after subtracting horizonStartIndex.
	 */
	int[] columnSelection;
	/**
	 * Set from showRecon and not from whether a reconciled forecast exists, so the reconciled
	 * labels and warning show even when the baseline was used as a fallback.
	 */
	boolean usingReconciled = false;
	/**
	 * When false, any adjustment that yields a negative value is rejected before anything is
	 * stored; it is also handed to the new-value text field.
	 */
	boolean _negativeAllowed = false;

	/**
	 * Source forecast for "existing values" and for proportional splitting: the reconciled
	 * forecast when requested and present, otherwise the baseline.
	 */
	private ForecastHolder _forecast;
	private ForecastHolder _finalForecast;
	/**
	 * Receives every computed override through addOverrides.
	 */
	private StatisticalOverrideHolder _override;

	/**
	 * Absolute column index of the first horizon period; sendNotify adds it to convert
	 * date-selector indices into table columns.
	 */
	private int horizonStartIndex;
	/**
	 * Set only by the full constructor. It stays 0 otherwise, which makes the date-selector list
	 * and getTotalHorizonTimeIds empty.
	 */
	private int horizonLength;

	private JMultilineLabel titleLabel;
	private HtmlButton timePeriodButton;

	private JRadioButton existingValuesRadio;
	private JRadioButton setToValueRadio;
	private JLabel existingValuesMessage;
	private JComboBox existingValuesCombo;
	private JLabel calculateOverrideLabel;
	private JLabel adjustmentLabel;
	private JPanel topPanel;
	private JPanel controlsPanel;
	private JPanel bottomPanel;
	private JSpinner signSpinner;
	private JSpinner valueSpinner;
	private JComboBox percentCombo;
	private JLabel setToValueLabel;
	private DecimalFormattedTextField newValueBox;
	private JLabel distributeValueLabel;
	private JComboBox distributeValueCombo;
	private ClassLoader classLoader;

	// table whose model is refreshed with the unit after overrides are applied
	private JTable _contentTable;
	/**
	 * Current selection relative to the horizon start. The date selector receives it as its
	 * initial selection, and sendNotify replaces it.
	 */
	private int[] selectedHorizonColumnIndex;

	private boolean notifiedByDateSelector = false;

	private ForecastingProjectHolder projectHolder;
	private DataSpecificationHolder dataHolder;
	/**
	 * Row 0 holds the period label for each table column. It is read for the title and for the
	 * date-selector list, and only the full constructor sets it.
	 */
	private TimeIdTableModel timeIdModel;

	/**
	 * Constructor
	 * @param unitHolder <code>ForecastableUnitHolder</code> the unit being modified
	 * @param selectedColumns The list of columns currently selected in the results panel.
	 * @param horizonStartIndex The "start date" index of the forecast horizon
	 * @param negativeAllowed Allowing negative values in values forecasted by this unit?
	 * @param showRecon Whether to show the reconciliation forecast
	 */
	public OverrideCalculatorView(ForecastableUnitHolder unitHolder, int[] selectedColumns,
								  int horizonStartIndex, boolean negativeAllowed, boolean showRecon) {
		
		setUnit(unitHolder);
		
		columnSelection = selectedColumns;

		_negativeAllowed = negativeAllowed;
        usingReconciled = showRecon;
		this.horizonStartIndex = horizonStartIndex;

		classLoader = getClass().getClassLoader();

		// A ForecastingException from any getter is swallowed, so the holder that failed and every
		// holder fetched after it stay null.
		try {
			// if statistical and user doesn't want reconciled, just show statistical

			if (usingReconciled) {
				_forecast = unitHolder.getReconciledForecastHolder();
			}

			// if reconciled missing, fall back to the baseline forecast
			if (_forecast == null) {
				_forecast = unitHolder.getBaselineForecastHolder();
			}

			// This holder is indexed relative to the horizon start, unlike _forecast and
			// _override.
			_finalForecast = unitHolder.getFinalForecastHolder();
			_override = unitHolder.getStatisticalOverrideHolder();
		}
		catch (ForecastingException fe) {}
	}




	/**
	 * Constructor
	 * @param unitHolder <code>ForecastableUnitHolder</code> the unit being modified
	 * @param selectedColumns The list of columns currently selected in the results panel.
	 * @param horizonStartIndex The "start date" index of the forecast horizon
	 * @param negativeAllowed Allowing negative values in values forecasted by this unit?
	 * @param showRecon Whether to show the reconciliation forecast
	 * @param contentTable the table used to show all the results in the ResultsTable
	 * @param selectedHorizonColumnIndex the selected columns relative to the horizon start
	 */
	public OverrideCalculatorView(ForecastableUnitHolder unitHolder, int[] selectedColumns,
								  int horizonStartIndex, boolean negativeAllowed, boolean showRecon,
								  JTable contentTable, int[] selectedHorizonColumnIndex) {
		// Delegates to the basic constructor, then adds what OK needs to refresh the results table
		// and what the date selector needs as its initial selection.
		this(unitHolder, selectedColumns, horizonStartIndex, negativeAllowed, showRecon);
		_contentTable = contentTable;
		this.selectedHorizonColumnIndex = selectedHorizonColumnIndex;
	}

	
	/**
	 * Constructor
	 * @param unitHolder <code>ForecastableUnitHolder</code> the unit being modified
	 * @param projectHolder the project the unit belongs to
	 * @param selectedColumns The list of columns currently selected in the results panel.
	 * @param horizonStartIndex The "start date" index of the forecast horizon
	 * @param negativeAllowed Allowing negative values in values forecasted by this unit?
	 * @param showRecon Whether to show the reconciliation forecast
	 * @param contentTable the table used to show all the results in the ResultsTable
	 * @param selectedHorizonColumnIndex the selected columns relative to the horizon start
	 * @param timeIdModel the table model with time ids
	 * @param horizonLength the length of the horizon
	 */
	public OverrideCalculatorView(ForecastableUnitHolder unitHolder, ForecastingProjectHolder projectHolder, int[] selectedColumns,
								  int horizonStartIndex, boolean negativeAllowed, boolean showRecon,
								  JTable contentTable, int[] selectedHorizonColumnIndex, TimeIdTableModel timeIdModel, int horizonLength) {
		// Delegates the holder setup first; the fields below are needed by the title text and the
		// date-selector list.
		this(unitHolder, selectedColumns, horizonStartIndex, negativeAllowed, showRecon, contentTable, selectedHorizonColumnIndex);

		this.projectHolder      = projectHolder;
		this.timeIdModel        = timeIdModel;
		this.horizonLength		= horizonLength;
		
		try {
			// On failure the stack trace is printed and dataHolder stays null.
			dataHolder = projectHolder.getDataSpecificationHolder();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the panel at once, without the unit, selection or time-id model that the other
	 * constructors supply.
	 */
	public OverrideCalculatorView() {
		getViewComponent();
	}

	
	/**
	 * Nothing to do here; which controls are enabled depends only on the mode, through
	 * updateControls.
	 */
	@Override
	protected void doCustomSetEditable() {}

	
	/**
	 * Builds the title's period text by collapsing runs of adjacent columns into
	 * "first-hyphen-last" and joining separate runs with the comma string. For columns 5,6,7,9
	 * labelled A,B,C,D: A starts a run, B gives A-B, C rewrites it to A-C, and 9 is not adjacent
	 * to 7, so the result is A-C, D. The column order must be ascending.
	 */
	String getSelectedTimePeriods() {
		getTotalHorizonTimeIds();
		String selectedTimePeriods = "";
		String firstSelectedPeriod = "";
		// Starting at -2 keeps column 0 from counting as adjacent to an earlier one.
		int previousIndex = -2;
		for (int i = 0; i < columnSelection.length; i++) {

			if (previousIndex == columnSelection[i]-1) {
				selectedTimePeriods = firstSelectedPeriod + ((String)timeIdModel.getValueAt(0, columnSelection[i])).trim();
			} else {
				if (!selectedTimePeriods.equals("")) {
					selectedTimePeriods += rb.getString("OverrideCalculatorView.comma.txt");
				}
				selectedTimePeriods += ((String)timeIdModel.getValueAt(0, columnSelection[i])).trim();
				// Saves everything so far plus a hyphen, so a following adjacent column can
				// replace the tail of the run with its own label.
				firstSelectedPeriod = selectedTimePeriods + rb.getString("OverrideCalculatorView.hyphen.txt");
				}
			previousIndex = columnSelection[i];
		}
		return selectedTimePeriods;
	}


	@Override
	public Component getViewComponent() {

		if (viewPanel == null) {
			viewPanel = new JPanel();
			viewPanel.setLayout(new BoxLayout(viewPanel, BoxLayout.Y_AXIS));
			viewPanel.setBorder(BorderFactory.createEmptyBorder(9,0,9,9));
		}
		
		timePeriodButton = new HtmlButton(rb.getString("OverrideCalculatorView.timePeriodButton.txt"));
		// Collects the labels of horizonLength columns starting at horizonStartIndex and opens the
		// date selector with the current horizon-relative selection. The selector uses the Frame
		// or JDialog constructor to match the window type; any other ancestor opens nothing.
		timePeriodButton.addActionListener ( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object source = e.getSource();
				Window currentParent = SwingUtil.getWindowAncestor((Component)source);
				String[] horizonTimeIdList = null;
				
				if (currentParent != null) {
					horizonTimeIdList = new String[horizonLength];
					int i = horizonStartIndex;
					for (int j = 0; j < horizonTimeIdList.length; j++) {
						horizonTimeIdList[j] = (String) timeIdModel.getValueAt(0, i);
						i++;
					}
					if (currentParent instanceof Frame) {
						(new DateSelectorView((Frame)SwingUtil.getWindowAncestor((Component)e.getSource()),
												  selectedHorizonColumnIndex, horizonTimeIdList, OverrideCalculatorView.this)).show();
					} else if (currentParent instanceof JDialog) {
						(new DateSelectorView((JDialog)SwingUtil.getWindowAncestor((Component)e.getSource()),
												  selectedHorizonColumnIndex, horizonTimeIdList, OverrideCalculatorView.this)).show();
					}
				}
			}
		});
		
		// Order matters: timePeriodButton must exist before createTopPanel adds it, createControls
		// must run before layoutControls, and updateControls runs last once every control exists.
		topPanel = new JPanel(new BorderLayout(0,3));
		createTopPanel();
		
		controlsPanel = new JPanel();
		createControls();
		layoutControls(controlsPanel);
		
		String ok = rb.getString("OverrideCalculatorView.ok.txt");
		// The window closes only when the overrides were stored; on failure it stays open so the
		// input can be corrected.
		JButton okBtn = new JButton(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (setOverridesToUnit()) {
					SwingUtilities.getWindowAncestor((Component)e.getSource()).dispose();
				}
			}
		});
		okBtn.setText(Util.getLabelWithoutMnemonic(ok));
		okBtn.setMnemonic(Util.getDisplayedMnemonic(ok));
		
		String close = rb.getString("OverrideCalculatorView.close.txt");
		// Closes without storing anything.
		JButton closeBtn = new JButton(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.getWindowAncestor((Component)e.getSource()).dispose();
			}
		});
		closeBtn.setText(Util.getLabelWithoutMnemonic(close));
		closeBtn.setMnemonic(Util.getDisplayedMnemonic(close));

		String help = rb.getString("OverrideCalculatorView.help.txt");
		JButton helpBtn = new JButton();
		helpBtn.setText(Util.getLabelWithoutMnemonic(help));
		helpBtn.setMnemonic(Util.getDisplayedMnemonic(help));

        HelpBroker hb = ForecastStudioHelp.getHelpBroker();

		// Without a help broker the Help button is disabled and no help key is bound.
		if  (hb != null) {
			hb.enableHelpOnButton(helpBtn, "fsapp_overridecalcwin", null);
			hb.enableHelpKey(viewPanel, "fsapp_overridecalcwin", null);
		}
		else 
			helpBtn.setEnabled(false);
		
		bottomPanel = new JPanel(new BorderLayout(9,6));
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(0,9,0,0));

		JLabel warningLabel = new JLabel(rb.getString("OverrideCalculatorView.warningMessage.txt"));
		Icon warningIcon = new ImageIcon(classLoader.getResource("images/MessageWarning_16.gif"));
		warningLabel.setIcon(warningIcon);
		warningLabel.setIconTextGap(10);
		warningLabel.setHorizontalTextPosition(SwingConstants.TRAILING);

		// The warning label is shown only in reconciled mode.
		if (usingReconciled) {
		bottomPanel.add(warningLabel, BorderLayout.NORTH);
		}

		bottomPanel.add(new JSeparator(), BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel(new ButtonLayout(3));
		buttonPanel.add(okBtn);
		buttonPanel.add(closeBtn);
		buttonPanel.add(helpBtn);
		bottomPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		viewPanel.add(topPanel);
		viewPanel.add(Box.createVerticalStrut(12));
		viewPanel.add(controlsPanel);
		viewPanel.add(Box.createVerticalStrut(12));
		viewPanel.add(bottomPanel);
		
		// Brings the enabled state in line with the initial mode.
		updateControls();
		return viewPanel;
	}

	/**
	 * Reads the baseline's time ids for horizonLength periods from horizonStartIndex. If a read
	 * throws, that entry and every later one stay 0.0.
	 */
	public double[] getTotalHorizonTimeIds() {
		double[] timeIds = new double[horizonLength];
		try {
			ForecastHolder forecast = _unitHolder.getBaselineForecastHolder();
			int i = 0;
			int j = horizonStartIndex;
			while (i < horizonLength) {
					timeIds[i++] = forecast.getTimeId(j++);
			}
		} catch (ForecastingException ex) {
			
		}
		return timeIds;
	}








	/**
	 * The title text needs columnSelection and timeIdModel to be set already.
	 */
	private void createTopPanel() {
		titleLabel = new JMultilineLabel();
		titleLabel.setText(rb.getString("OverrideCalculatorView.titleLabel.txt") + " " + getSelectedTimePeriods());
		ScreenSettings.getScreenSize();
		titleLabel.setMaxWidth(416);
		JPanel titlePanel = new JPanel();
		JPanel labelPanel = new JPanel(new BorderLayout());
		labelPanel.setBorder(BorderFactory.createEmptyBorder());
		labelPanel.add(titleLabel, BorderLayout.WEST);
		// The title label and the time-period button are placed one above the other, both anchored
		// to the north-west.
		GridBag.addTo(titlePanel, labelPanel, 0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
					  GridBagConstraints.NONE, new Insets(0,9,3,0));
		GridBag.addTo(titlePanel, timePeriodButton, 0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
					  GridBagConstraints.NONE, new Insets(0,9,3,0));
		topPanel.add(titlePanel, BorderLayout.WEST);
	}

	/**
	 * Only creates the controls and reads their initial state from the fields; layoutControls
	 * positions them afterwards.
	 */
	private void createControls() {

		calculateOverrideLabel = new JLabel(rb.getString("OverrideCalculatorView.calculateOverrideLabel.txt"));
		String existingValuesText = rb.getString("OverrideCalculatorView.existingLabel.txt");
		String setToValueLabelText = rb.getString("OverrideCalculatorView.setToLabel.txt");
		
		// Each radio listener derives _usePercentUnits from its own selection state, and the
		// ButtonGroup below keeps exactly one radio selected.
		existingValuesRadio = new JRadioButton(Util.getLabelWithoutMnemonic(existingValuesText), _usePercentUnits);
		existingValuesRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_usePercentUnits = ((JRadioButton)e.getSource()).isSelected();
				updateControls();
			}
		});
		existingValuesRadio.setMnemonic(Util.getDisplayedMnemonic(existingValuesText));
		
		setToValueRadio = new JRadioButton(Util.getLabelWithoutMnemonic(setToValueLabelText), !_usePercentUnits);
		setToValueRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_usePercentUnits = !((JRadioButton)e.getSource()).isSelected();
				updateControls();
			}
		});
		setToValueRadio.setMnemonic(Util.getDisplayedMnemonic(setToValueLabelText));
		
		ButtonGroup group = new ButtonGroup();
		group.add(existingValuesRadio);
		group.add(setToValueRadio);
		
		// The first entry names the source forecast as reconciled or statistical, and both cases
		// read _forecast. Choices are later matched by their localized label text, so these
		// strings must match the resource keys compared in setOverridesWithPercentUnits.
		if (usingReconciled) {
			existingValuesCombo = new JComboBox(new Object[]{rb.getString("OverrideCalculatorView.reconciledForecast.txt"),
				rb.getString("OverrideCalculatorView.currentOverrides.txt"),
				rb.getString("OverrideCalculatorView.finalForecast.txt")});
		} else {
			existingValuesCombo = new JComboBox(new Object[]{rb.getString("OverrideCalculatorView.statisticalForecast.txt"),
				rb.getString("OverrideCalculatorView.currentOverrides.txt"),
				rb.getString("OverrideCalculatorView.finalForecast.txt")});
		}
		// Keeps the natural width but fixes the height at 22 pixels.
		existingValuesCombo.setPreferredSize(new Dimension(existingValuesCombo.getPreferredSize().width, 22));
		existingValuesCombo.setMinimumSize(new Dimension(existingValuesCombo.getPreferredSize().width, 22));
		
		adjustmentLabel = new JLabel(rb.getString("OverrideCalculatorView.adjustment.txt"));
		
		SpinnerModel signModel = new SpinnerListModel(new Object[]{rb.getString("OverrideCalculatorView.plus.txt"),
			rb.getString("OverrideCalculatorView.minus.txt")});
		signSpinner = new JSpinner(signModel);

		// Default 10, range 0 to Integer.MAX_VALUE, step 1; the amount is always non-negative
		// because the direction comes from signSpinner.
		SpinnerModel valueModel = new SpinnerNumberModel(10.0, 0.0, (double) Integer.MAX_VALUE, 1.0);
		valueSpinner = new JSpinner(valueModel);
		((JSpinner.NumberEditor)valueSpinner.getEditor()).getTextField().setColumns(4);
		
		percentCombo = new JComboBox(new Object[]{rb.getString("OverrideCalculatorView.percent.txt"),
			rb.getString("OverrideCalculatorView.units.txt")});
		
		newValueBox = new DecimalFormattedTextField(_negativeAllowed);

		distributeValueLabel = new JLabel(rb.getString("OverrideCalculatorView.distributeValue.txt"));


		// Matched by label text in setOverridesWithValue; "each period" is the fallback when
		// neither split option matches.
		distributeValueCombo = new JComboBox(new Object[]{rb.getString("OverrideCalculatorView.splitProportional.txt"),
			rb.getString("OverrideCalculatorView.evenSplit.txt"),
			rb.getString("OverrideCalculatorView.eachPeriod.txt")});
		distributeValueCombo.setPreferredSize(new Dimension(distributeValueCombo.getPreferredSize().width, 22));
		distributeValueCombo.setMinimumSize(new Dimension(distributeValueCombo.getPreferredSize().width, 22));
	}

	/**
	 * Places the controls from createControls, which must have run first, into a grid below the
	 * heading label, with the adjustment and distribution rows under their radios.
	 */
	private void layoutControls(JPanel controlsPanel) {

		JPanel gridControlPanel = new JPanel();
		
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BorderLayout(0,6));
		labelPanel.setBorder(BorderFactory.createEmptyBorder(0,9,0,0));
		labelPanel.add(calculateOverrideLabel, BorderLayout.BEFORE_LINE_BEGINS);
		
		GridBag.addTo(gridControlPanel, existingValuesRadio, 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					  GridBagConstraints.NONE, new Insets(0, 5, 6,6));
		GridBag.addTo(gridControlPanel, existingValuesCombo, 1, 0, 3, 1, 0, 0, GridBagConstraints.NORTHWEST,
					  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6,0));

		adjustmentLabel.setBorder(BorderFactory.createEmptyBorder(0,26,0,0));
		GridBag.addTo(gridControlPanel, adjustmentLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					  GridBagConstraints.NONE, new Insets(0, 0, 0,6));
		GridBag.addTo(gridControlPanel, signSpinner, 1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					  GridBagConstraints.NONE, new Insets(0, 0, 6, 3));

		GridBag.addTo(gridControlPanel, valueSpinner, 2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
					  GridBagConstraints.NONE, new Insets(0, 0, 6, 3));

		GridBag.addTo(gridControlPanel, percentCombo, 3, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					  GridBagConstraints.NONE, new Insets(0, 0, 6, 0));

		GridBag.addTo(gridControlPanel, setToValueRadio, 0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					  GridBagConstraints.NONE, new Insets(0, 5, 6, 6));

		GridBag.addTo(gridControlPanel, newValueBox, 1, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST,
					  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));

		distributeValueLabel.setBorder(BorderFactory.createEmptyBorder(0,26,0,0));
		GridBag.addTo(gridControlPanel, distributeValueLabel, 0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					  GridBagConstraints.NONE, new Insets(0, 0, 0, 6));

		GridBag.addTo(gridControlPanel, distributeValueCombo, 1, 3, 4, 2, 1, 0, GridBagConstraints.NORTHWEST,
					  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

		controlsPanel.setLayout(new BorderLayout(0,12));
		controlsPanel.add(labelPanel, BorderLayout.NORTH);
		controlsPanel.add(gridControlPanel, BorderLayout.WEST);
	}

	
	

	/**
	 * The content table's model is refreshed with the unit whether or not storing succeeded. This
	 * needs _contentTable, so only the constructors that take it support OK.
	 */
	private boolean setOverridesToUnit() {

		
		boolean overridesSet;
		if (_usePercentUnits) {
			overridesSet = setOverridesWithPercentUnits();
		} else {
			overridesSet = setOverridesWithValue();
		}
		
		((DetailsTableModel)_contentTable.getModel()).setUnit(_unitHolder);

		return overridesSet;
	}
	

	/**
	 * Adjusts existing values and stores them. For a value of 200 and an amount of 10: percent
	 * plus gives 220, percent minus gives 180, units plus gives 210 and units minus gives 190. NaN
	 * source values pass through unchanged. A percent decrease above 100 turns positive values
	 * negative, for example 150% of 200 gives -100.
	 */
	private boolean setOverridesWithPercentUnits() {
		
		// The mode and direction are recovered by comparing displayed text with the resource
		// strings.
		boolean percentMode = percentCombo.getSelectedItem().toString().equals(rb.getString("OverrideCalculatorView.percent.txt"));
		boolean increase = signSpinner.getValue().toString().equals(rb.getString("OverrideCalculatorView.plus.txt"));
		
		
		// The spinner model was built with doubles, so its value is a Double.
		double calcValue = ((Double)valueSpinner.getValue()).doubleValue();
		
		boolean overridesNonNegative = true;
		
		if (Double.isNaN(calcValue)) {
			JOptionPane.showMessageDialog(null, rb.getString("OverrideCalculatorView.UnableToParseWarning.txt") +
										  (percentMode ? perUnitValues[PERCENT_MODE]:perUnitValues[UNITS_MODE]));
			return false;
		}
		
		double[] selectedVals = new double[columnSelection.length];
		
		// useForecast is false only for "current overrides"; the first combo entry means
		// _forecast.
		boolean useFinalForecast = existingValuesCombo.getSelectedItem().toString().equals(rb.getString("OverrideCalculatorView.finalForecast.txt"));
		boolean useForecast = !existingValuesCombo.getSelectedItem().toString().equals(rb.getString("OverrideCalculatorView.currentOverrides.txt"));
		
		// If any read throws, nothing is stored.
		try {
			for (int i = 0; i < selectedVals.length; i++) {
				if (useForecast && !useFinalForecast) {
					selectedVals[i] = _forecast.getForecast(columnSelection[i]);
				} else if (useForecast && useFinalForecast) {
					// The final forecast is indexed relative to the horizon start, unlike the
					// other two sources.
					selectedVals[i] = _finalForecast.getForecast(columnSelection[i]-horizonStartIndex);
				} else {
					selectedVals[i] = _override.getOverrideValue(columnSelection[i]);
				}
			}
		} catch (ForecastPointException fpe) {
			return false;
		} catch (ForecastingException fe) {
			return false;
		}
		
		double[] overrideVals = new double[selectedVals.length];
		if (percentMode) {
			// When negatives are not allowed, this loop stops at the first negative result because
			// the whole batch will be rejected below.
			if (!increase) {
				int i = 0;
				while ((_negativeAllowed || overridesNonNegative) && i < selectedVals.length) {
					if (!Double.isNaN(selectedVals[i])) {
						overrideVals[i] = (1 - calcValue/100)*selectedVals[i];
						if ((overrideVals[i] < 0)) {
							overridesNonNegative = false;
						}
					} else {
						overrideVals[i] = selectedVals[i];
					}
					i++;
				}
			} else {
				for (int i = 0; i < selectedVals.length; i++) {
					if (!Double.isNaN(selectedVals[i])) {
						overrideVals[i] = (1 + calcValue/100)*selectedVals[i];
					} else {
						overrideVals[i] = selectedVals[i];
					}
				}
			}
		} else {
			if (increase) {
				for (int i = 0; i < selectedVals.length; i++) {
					if (!Double.isNaN(selectedVals[i])) {
						overrideVals[i] = selectedVals[i] + calcValue;
					} else {
						overrideVals[i] = selectedVals[i];
					}
				}
			} else {
				for (int i = 0; i < selectedVals.length; i++) {
					if (!Double.isNaN(selectedVals[i])) {
						overrideVals[i] = selectedVals[i] - calcValue;
						if (overrideVals[i] < 0) {
							overridesNonNegative = false;
						}
					} else {
						overrideVals[i] = selectedVals[i];
					}
				}
			}
		}
		
		try {
			// The cast requires the panel to be shown inside a JDialog.
			if (!_negativeAllowed && !overridesNonNegative) {
				  JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(viewPanel);
				GenericOptionPane.showMessageDialog(dialog,
														 rb.getString("OverrideCalculatorView.negativeeForecastsNotAllowed.txt"),
														 rb.getString("Results.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Time ids come from _forecast by absolute column and pair by position with
			// overrideVals.
			_override.addOverrides(getSelectedTimeIds(), overrideVals);
			return true;
		} catch (ForecastableUnitException fue) {
			return false;
		}
	}


	private boolean setOverridesWithValue() {
		distributeValueCombo.getSelectedItem().toString().equals(rb.getString("OverrideCalculatorView.eachPeriod.txt"));

		// The typed value is spread by the chosen method, and the source-value combo is ignored in
		// this mode.
		boolean distributeProportionately =
				distributeValueCombo.getSelectedItem().toString().equals(rb.getString("OverrideCalculatorView.splitProportional.txt"));

		boolean distributeEqually =
				distributeValueCombo.getSelectedItem().toString().equals(rb.getString("OverrideCalculatorView.evenSplit.txt"));

		double calcValue = newValueBox.getDecimalValue();
		
		// An unparseable value returns false without a message.
		if (Double.isNaN(calcValue)) {
			return false;
		}
		
		double timeIds[] = getSelectedTimeIds();
		
		// Splits the value in proportion to the source forecast. With sources 100 and 300 and a
		// value of 800, the sum is 400, so the overrides are 200 and 600. A NaN source makes the
		// sum NaN, and a sum of 0 has no shares; both show the warning.
		if (distributeProportionately) {
			double sum = 0;
			
			double[] selectedVals = new double[columnSelection.length];
			
			for (int i = 0; i < selectedVals.length; i++) {
				try {
					selectedVals[i] = _forecast.getForecast(columnSelection[i]);
				} catch (ForecastPointException fpe) {
					// A failed read becomes NaN, which poisons the sum and so forces the warning
					// branch.
					selectedVals[i] = Double.NaN;
				}
				sum+= selectedVals[i];
			}

			if (!Double.isNaN(sum) && sum != 0) {
				double[] propValues = new double[selectedVals.length];
				
				for (int i = 0; i < propValues.length; i++) {
					propValues[i] = selectedVals[i]*calcValue/sum;
				}
				try {
					_override.addOverrides(timeIds, propValues);
					return true;
				} catch (ForecastableUnitException fue) {
					return false;
				}
			} else {
				JOptionPane.showMessageDialog(null, rb.getString("OverrideCalculatorView.UnableToSetProportionatelyWarning.txt"));
				return false;
			}
		} else if (distributeEqually) {
			double[] equalValues = new double[columnSelection.length];
			
			for (int i = 0; i < equalValues.length; i++) {
				// Even split: 900 over 3 periods gives 300 each.
				equalValues[i] = calcValue/(equalValues.length);
			}
			try {
				_override.addOverrides(timeIds, equalValues);
				return true;
			} catch (ForecastableUnitException fue) {
				return false;
			}
		} else {
			// Every selected period gets the full typed value.
			double[] sameValues = new double[columnSelection.length];
			for (int i = 0; i < sameValues.length; i++) {
				sameValues[i] = calcValue;
			}
			
			try {
				_override.addOverrides(timeIds, sameValues);
				return true;
			} catch (ForecastableUnitException fue) {}
		}
		return false;
	}
	
	/**
	 * Reads time ids from _forecast by absolute column. If a read throws, that entry and every
	 * later one stay 0.0.
	 */
	public double[] getSelectedTimeIds() {
		double[] timeIds = new double[columnSelection.length];
		try {
			for (int i = 0; i < timeIds.length; i++) {
				timeIds[i] = _forecast.getTimeId(columnSelection[i]);
			}
		} catch (ForecastPointException ex) {}
		
		return timeIds;
	}
	
	/**
	 * For a 1920x1080 screen this gives 768 wide by 270 high.
	 */
	private Dimension getPreferredSize() {
		Dimension dim = ScreenSettings.getScreenSize();
		// size relative to the screen: a quarter of its height, two fifths of its width
		int height = dim.height*1/4;
		int width = dim.width*2/5;
		return new Dimension(width, height);
	}
	
	/**
	 * Enables the adjustment controls in "existing values" mode and the set-to-value controls
	 * otherwise, so only one mode is editable at a time.
	 */
	private void updateControls() {
	
	    existingValuesCombo.setEnabled(_usePercentUnits);
		
		signSpinner.setEnabled(_usePercentUnits);
		valueSpinner.setEnabled(_usePercentUnits);
		percentCombo.setEnabled(_usePercentUnits);
		newValueBox.setEnabled(!_usePercentUnits);
		if (_usePercentUnits) {
			newValueBox.setBackground(UIManager.getColor(viewPanel.getBackground()));
		} else {
			newValueBox.setBackground(Color.white);
		}
		distributeValueLabel.setEnabled(!_usePercentUnits);
		distributeValueCombo.setEnabled(!_usePercentUnits);
	}

	/**
	 * Converts date-selector indices, which are relative to the horizon, into absolute columns.
	 * With a horizon start of 12, indices 0 and 2 become columns 12 and 14. Both selections are
	 * kept, and the title is rebuilt.
	 */
	public void sendNotify(int[] selectedIndices) {
		// indices from the date selector are relative to the horizon start
		int[] newColumnSelection = new int[selectedIndices.length];
		for (int i = 0; i < newColumnSelection.length; i++) {
			newColumnSelection[i] = selectedIndices[i] + horizonStartIndex;
		}
		selectedHorizonColumnIndex = selectedIndices;
		columnSelection = newColumnSelection;
		notifiedByDateSelector = true;
		titleLabel.setText(rb.getString("OverrideCalculatorView.titleLabel.txt") + " " + getSelectedTimePeriods());
		// The new title can wrap to a different height, so the layout is recomputed.
		viewPanel.revalidate();
		viewPanel.repaint();
	}

	/**
	 * Merges the given sorted selection into the current sorted column selection,
	 * skipping columns that are already selected. Entries of the given array that
	 * duplicate the current selection are set to -1.
	 */
	int[] removeDuplicateSelection(int[] tempColumnSelection) {
		// First pass: each entry already in columnSelection is overwritten with -1 in the caller's
		// array, so indices must be non-negative for the marker to work.
		int duplicates = 0;
		for (int i = 0; i < tempColumnSelection.length; i++) {
			for (int j = 0; j < columnSelection.length; j++) {
				if (tempColumnSelection[i] == columnSelection[j]) {
					tempColumnSelection[i] = -1;
					duplicates++;
					break;
				}
			}
		}
		int numAfterRemoval = tempColumnSelection.length - duplicates;
		// Sized for the union of the current selection and the new non-duplicate entries.
		int[] modifiedSelection = new int[numAfterRemoval + columnSelection.length];
		// When every entry was a duplicate, the current selection array itself is returned.
		if (numAfterRemoval == 0) {
			modifiedSelection = columnSelection;
		} else if (numAfterRemoval > 0) {
			int j = 0;
			for (int i = 0; i < tempColumnSelection.length; i++) {
				if (tempColumnSelection[i] != -1) {
					modifiedSelection[j] = tempColumnSelection[i];
					j++;
				}
			}
			// Compacts the surviving new entries, still in their sorted order.
			tempColumnSelection = new int[j];
			for (int i = 0; i < j; i++) {
				tempColumnSelection[i] = modifiedSelection[i];
			}
			int modifiedIndex = 0;
			int tempIndex = 0;
			int originalIndex = 0;
			// Merges two sorted arrays. For a current selection of 3,5,8 and new entries 4,5,9, 5
			// is marked as a duplicate, then 3,4,5,8 are merged, and the tail copy adds 9, giving
			// 3,4,5,8,9.
			while (tempIndex < tempColumnSelection.length && originalIndex < columnSelection.length) {
				if (tempColumnSelection[tempIndex] < columnSelection[originalIndex]) {
					modifiedSelection[modifiedIndex] = tempColumnSelection[tempIndex];
					tempIndex++;
				} else if (tempColumnSelection[tempIndex] > columnSelection[originalIndex]) {
					modifiedSelection[modifiedIndex] = columnSelection[originalIndex];
					originalIndex++;
				}
				modifiedIndex++;
			}
			// Copies whichever array still has entries left after the merge loop ends.
			if (tempIndex >= tempColumnSelection.length) {
				for (int i = originalIndex; i < columnSelection.length; i++) {
					modifiedSelection[modifiedIndex++] = columnSelection[i];
				}
			} else if (originalIndex >= columnSelection.length) {
				for (int i = tempIndex; i < tempColumnSelection.length; i++) {
					modifiedSelection[modifiedIndex++] = tempColumnSelection[i];
				}
			}
		}
		return modifiedSelection;
	}
	
}
