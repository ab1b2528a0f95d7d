/*
 * Builds and runs the batch override calculator. It is a Swing panel that computes new override
 * values for a block of forecast table cells and writes them back through the
 * BatchOverrideTableModel. The cells are picked by selected row indices and selected time-period
 * column indices. getViewComponent assembles the panel once, calling createTopPanel,
 * createControls, layoutControls and updateControls in that order, and two radio buttons switch
 * between adjusting existing values by percent or units and setting a fixed value spread over the
 * periods. The OK button hides the dialog and calls setOverridesToUnit, which dispatches to
 * setOverridesWithPercentUnits or setOverridesWithValue, then disposes the dialog on success or
 * shows it again on failure. Row 0 of the table model supplies the TimeIdModel that turns column
 * indices into period labels and time ids, and sendNotify lets a DateSelectorView replace the
 * selected columns and retitle the view.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationConfigurationHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.JMultilineLabel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.overrides.models.BatchOverrideTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.overrides.models.TimeIdModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.AbstractForecastingView;
import com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector.DateSelectorObserver;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.DateSelectorView;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.DecimalFormattedTextField;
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
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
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
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This class is the main view controller for the batch override
 * dialog.
 */
public class BatchOverrideCalculatorView extends AbstractForecastingView
	implements DateSelectorObserver
{
	//
	//  Increase or decrease
	//
	final static int INCREASE = 0;
	/**
	 * Values 0 and 1 match the order of incrDecrValues, just as PERCENT_MODE and UNITS_MODE below
	 * match the order of perUnitValues.
	 */
	final static int DECREASE = 1;

	//
	//  Percent or units
	//
	final static int PERCENT_MODE = 0;
	final static int UNITS_MODE = 1;
	/**
	 * updateControls reads this flag to enable one group of controls, and setOverridesToUnit reads
	 * it to pick the calculation. The radio listeners keep it in step with the selected radio, and
	 * its initial true makes the existing-values radio start selected.
	 */
	boolean _usePercentUnits = true; //true to adjust existing values, false to set to a value

	/**
	 * Every lookup in the class goes through this bundle. Several of its strings are also compared
	 * with combo and spinner selections, so the same keys must fill a control and test its
	 * selection.
	 */
	private static ResourceBundle rb=ResourceBundle.getBundle(
		"com.ralnoro.analytics.forecasting.swing.fstudio.overrides.resources" );
	final static String [] incrDecrValues = 
	{
		rb.getString("BatchOverrideCalculatorView.increment.txt"),
		rb.getString("BatchOverrideCalculatorView.decrement.txt")
	};
	/**
	 * Only index 0 (percent) and index 1 (units) are read, to name the unit in the parse warning
	 * of setOverridesWithPercentUnits.
	 */
	final static String [] perUnitValues = 
	{
		rb.getString("BatchOverrideCalculatorView.percent.txt"),
		rb.getString("BatchOverrideCalculatorView.units.txt")
	};

	DecimalFormattedTextField units;
	DecimalFormattedTextField valueText;
	JPanel viewPanel;
	/**
	 * Column indices into the table model, one per time period. They fix the second dimension of
	 * every value array and the order of time ids passed to addOverrides, and sendNotify swaps in
	 * a new array.
	 */
	private int[] selectedColumns;
	/**
	 * Row indices passed to getModelAtRow. Each one becomes one row of the value arrays, in this
	 * order.
	 */
	private int[] selectedRows;
	/**
	 * Selects the reconciled label for the first existing-values entry and makes the warning label
	 * appear at the bottom of the view.
	 */
	private boolean usingReconciled =	false;
	private boolean _isNegativeAllowed = false;
	/**
	 * Takes priority over usingReconciled when labelling the first existing-values entry.
	 */
	private boolean useFinalForecast  = false;
	
	private JMultilineLabel titleLabel;
	private HtmlButton checkButton;
	private JRadioButton existingValuesRadio, setToValueRadio;
	private JComboBox existingValuesCombo;
	private JLabel calculateOverrideLabel;
	private JLabel adjustmentLabel;
	private JPanel topPanel, controlsPanel, bottomPanel;
	private JSpinner signSpinner, valueSpinner;
	private JComboBox percentCombo;
	private JLabel setToValueLabel;
	private DecimalFormattedTextField newValueBox;
	private JLabel distributeValueLabel;
	private JComboBox distributeValueCombo;
	/**
	 * Used only to load the warning icon in getViewComponent.
	 */
	private ClassLoader classLoader;
	/**
	 * Supplies both the time id model at row 0 and the per-row models whose forecasts and
	 * overrides are read and updated; refresh is called on it after each batch that is written.
	 */
	private BatchOverrideTableModel _tableModel;
	//
	//  Flag that indicates if we have been notified by the DateSelectorView.
	//
	private boolean notifiedByDateSelector = false;
	
	//
	//  Time Id's for the application
	//
	private TimeIdModel timeIdModel;

	/**
	 * Constructor.
	 *
	 * @param selectedColumns  Indices of the columns that were selected
	 *   prior to batch override time periods.
	 * @param selectedRows Indices of the rows that had units selected.
	 * @param negativeAllowed True if negative overrides are allowed.
	 * @param showRecon True if the reconciled units were passed in.
	 * @param showFinalForecast True if the final forecast should be used
	 * @param tableModel The table model with the forecast details
	 */
	public BatchOverrideCalculatorView(
		int[] selectedColumns,
		int[] selectedRows,
		boolean negativeAllowed,
		boolean showRecon,
		boolean showFinalForecast,
		BatchOverrideTableModel tableModel )
	{
		this.selectedColumns = selectedColumns;
		this.selectedRows = selectedRows;
		this.usingReconciled = showRecon;
		this.useFinalForecast = showFinalForecast;
		_isNegativeAllowed = negativeAllowed;
		_tableModel = tableModel;
		// Requires row 0 of the table model to hold a TimeIdModel. Its row 0 gives each column's
		// period label through getValueAt and its numeric time id through getPrimitiveValueAt.
		timeIdModel = (TimeIdModel)_tableModel.getModelAtRow( 0 );
		classLoader = getClass().getClassLoader();
	}
	
	/**
	 * Creates the UI controls for the dialog.
	 *
	 */
	private void createControls()
	{
		// Creates every input widget but places none of them. layoutControls needs these fields,
		// so this method must run first, and updateControls can only run after both.
		calculateOverrideLabel = new JLabel(
			rb.getString("BatchOverrideCalculatorView.calculateOverrideLabel.txt"));
		String existingValuesText =	rb.getString("BatchOverrideCalculatorView.existingLabel.txt");
		String setToValueLabelText = rb.getString("BatchOverrideCalculatorView.setToLabel.txt");
		//
		//  Make the radio buttons
		//
		existingValuesRadio = new JRadioButton( 
			Util.getLabelWithoutMnemonic( existingValuesText ), _usePercentUnits );
		// Both radios share one ButtonGroup, so selecting one deselects the other. Each listener
		// derives the flag from its own selection state (true here, false for the set-to radio)
		// and then re-enables the matching controls.
		existingValuesRadio.addActionListener( 
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					_usePercentUnits = ( (JRadioButton) e.getSource() ).isSelected();
					updateControls();
				}
			} );
		existingValuesRadio.setMnemonic( 
			Util.getDisplayedMnemonic( existingValuesText ) );
		//
		//
		setToValueRadio = new JRadioButton( 
			Util.getLabelWithoutMnemonic( setToValueLabelText ), !_usePercentUnits );
		setToValueRadio.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				_usePercentUnits = !( (JRadioButton) e.getSource() ).isSelected();
				updateControls();
			}
		} );
		
		setToValueRadio.setMnemonic( 
			Util.getDisplayedMnemonic( setToValueLabelText ) );
		ButtonGroup group = new ButtonGroup();
		group.add( existingValuesRadio );
		group.add( setToValueRadio );
		//
		//  Make the existing values combo box
		//
		DefaultComboBoxModel cmbModel = new DefaultComboBoxModel();
		// The first entry names the base series: final forecast wins over reconciled, which wins
		// over statistical. Any selection other than the current-overrides entry added below makes
		// setOverridesWithPercentUnits start from the forecast.
		if (useFinalForecast)
		{
			cmbModel.addElement(rb.getString("BatchOverrideCalculatorView.finalForecast.txt"));
		}
		else if( usingReconciled )
		{
			cmbModel.addElement(rb.getString("BatchOverrideCalculatorView.reconciledForecast.txt"));
		}
		else
		{
			cmbModel.addElement(rb.getString("BatchOverrideCalculatorView.statisticalForecast.txt"));
		}
		
		cmbModel.addElement(rb.getString("BatchOverrideCalculatorView.currentOverrides.txt"));
		existingValuesCombo = new JComboBox( cmbModel );
		// The height is pinned to 22 pixels while the width keeps the combo's natural preferred
		// width; the minimum size is set the same way so GridBag does not shrink it.
		existingValuesCombo.setPreferredSize( 
			new Dimension (
				existingValuesCombo.getPreferredSize().width, 22 ) );
		existingValuesCombo.setMinimumSize( 
			new Dimension (
				existingValuesCombo.getPreferredSize().width, 22 ) );
		//
		//  Make list of ajustments
		//  Adjustments: 
		//  plus (or minus) (spin control)
		//  amount (spin control)
		//  %/units (combo box)
		adjustmentLabel = new JLabel(
			rb.getString("BatchOverrideCalculatorView.adjustment.txt") ); 
		SpinnerModel signModel = new SpinnerListModel( 
			new Object[] {
				rb.getString("BatchOverrideCalculatorView.plus.txt"),
				rb.getString("BatchOverrideCalculatorView.minus.txt") } );
		signSpinner = new JSpinner( signModel);
		// Starts at 10 and runs from 0 to Integer.MAX_VALUE in steps of 1; the sign comes from
		// signSpinner, so the amount itself is never negative. Because the initial value and step
		// are doubles, getValue returns a Double, which setOverridesWithPercentUnits relies on
		// when it casts.
		SpinnerModel valueModel = new SpinnerNumberModel( 
			10.0, 0.0, Integer.MAX_VALUE, 1.0 );
		valueSpinner = new JSpinner( valueModel );
		((JSpinner.NumberEditor) valueSpinner.getEditor()).
			getTextField().setColumns( 4 );
		//
		//
		percentCombo = new JComboBox( new Object[] 
			{ 
				rb.getString("BatchOverrideCalculatorView.percent.txt"),
				rb.getString("BatchOverrideCalculatorView.units.txt") 
			} );
		// Accepts negative input only when negative overrides are allowed. In set-to-value mode
		// its decimal value is the amount to distribute.
		newValueBox = new DecimalFormattedTextField( _isNegativeAllowed );
		//
		//
		distributeValueLabel = new JLabel( 
			rb.getString("BatchOverrideCalculatorView.distributeValue.txt") );
		DefaultComboBoxModel cmbModel2 = new DefaultComboBoxModel();
		// The proportional option's label embeds the lowercased first existing-values entry.
		// setOverridesWithValue rebuilds exactly this string to recognise the choice, so the two
		// format calls must stay identical. A selection matching neither the proportional nor the
		// even-split text falls to each-period.
		String splitProp 
			= MessageFormat.format( 
				rb.getString("BatchOverrideCalculatorView.splitProportional.fmt"),
					new String[] { cmbModel.getElementAt( 0 ).toString().toLowerCase() } );

		cmbModel2.addElement( splitProp );
		cmbModel2.addElement( rb.getString("BatchOverrideCalculatorView.evenSplit.txt") );
		cmbModel2.addElement( rb.getString("BatchOverrideCalculatorView.eachPeriod.txt") );
		distributeValueCombo = new JComboBox( cmbModel2 );
		distributeValueCombo.setPreferredSize( 
			new Dimension (
				distributeValueCombo.getPreferredSize().width, 22 ) );
		distributeValueCombo.setMinimumSize( 
			new Dimension (
				distributeValueCombo.getPreferredSize().width, 22 ) );
	}

	
	/**
	 * Updates the controls based on the mode that was entered
	 *
	 */
	private void updateControls()
	{
		// The two modes enable disjoint sets of controls: adjustment mode uses the base combo,
		// sign, amount and unit widgets, and set-to-value mode uses the value box and distribution
		// combo. This method reads viewPanel, so it can only run after getViewComponent has
		// created the panel.
		existingValuesCombo.setEnabled( _usePercentUnits );
		signSpinner.setEnabled( _usePercentUnits );
		valueSpinner.setEnabled( _usePercentUnits );
		percentCombo.setEnabled( _usePercentUnits );
		newValueBox.setEnabled( !_usePercentUnits );
		if ( _usePercentUnits )
		{
			newValueBox.setBackground( 
				UIManager.getColor( viewPanel.getBackground() ) );
		}
		else
		{
			newValueBox.setBackground( Color.WHITE );
		}
		distributeValueLabel.setEnabled( !_usePercentUnits );
		distributeValueCombo.setEnabled( !_usePercentUnits );
	}

	/**
	 *  Layout the controls for the dialog.
	 */
	private void layoutControls( JPanel controlsPanel )
	{
		// Lays the controls out in a four-row grid. Row 0 holds the radio and base combo, row 1
		// the adjustment label, sign, amount and unit, row 2 the set-to radio and value box, and
		// row 3 the distribution label and combo. Only the distribution combo gets horizontal
		// weight.
		JPanel gridControlPanel = new JPanel();
		//
		//  The label for the controls panel
		//
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout( new BorderLayout( 0, 6 ) );
		labelPanel.setBorder( 
			BorderFactory.createEmptyBorder( 0, 9, 0, 0 ) );
		labelPanel.add( calculateOverrideLabel, BorderLayout.BEFORE_LINE_BEGINS );
		//
		//  The grid itself
		//
		//
		GridBag.addTo( 
			gridControlPanel,
			existingValuesRadio,
			0, //column
			0, //row
			1, //columns
			1, //rows
			0.0, //weightx
			0.0, //weighty
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets( 0, 5, 6, 6 ) );
		
		GridBag.addTo( gridControlPanel, existingValuesCombo, 1, 0, 3, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 6, 0 ) );
		// The 26-pixel left border indents the label under the radio of the row above;
		// distributeValueLabel uses the same indent.
		adjustmentLabel.setBorder( BorderFactory.createEmptyBorder( 0, 26, 0, 0 ) );
		GridBag.addTo( gridControlPanel, adjustmentLabel, 0, 1, 1, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 6 ) );

		GridBag.addTo( gridControlPanel, signSpinner, 1, 1, 1, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 6, 3 ) );
		GridBag.addTo( gridControlPanel, valueSpinner, 2, 1, 1, 1, 0.0, 0.0, 
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 6, 3 ) );
		GridBag.addTo( gridControlPanel, percentCombo, 3, 1, 1, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 6, 0 ) );

		GridBag.addTo( gridControlPanel, setToValueRadio, 0, 2, 1, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 5, 6, 6 ) );
		GridBag.addTo( gridControlPanel, newValueBox, 1, 2, 2, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 6, 0 ) );

		distributeValueLabel.setBorder( BorderFactory.createEmptyBorder( 0, 26, 0, 0 ) );
		GridBag.addTo( gridControlPanel, distributeValueLabel, 0, 3, 1, 1, 0.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 6 ) );
		GridBag.addTo( gridControlPanel, distributeValueCombo, 1, 3, 4, 2, 1.0, 0.0, 
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ) );
		//
		//  The group for control switching
		// 
		controlsPanel.setLayout( new BorderLayout( 0, 12 ) );
		controlsPanel.add( labelPanel, BorderLayout.NORTH );
		// Placing the grid at WEST keeps it at its preferred width instead of stretching it across
		// the panel.
		controlsPanel.add( gridControlPanel, BorderLayout.WEST );
	}

	/*
	 *  Method in the abstract class.  Dummy it out.
	 */
	protected void doCustomSetEditable(){};

	/**
	 * Builds the view for the window.
	 *
	 * @return the view
	 */
	public Component getViewComponent()
	{
		//
		//Top-level container has a border
		//
		if ( viewPanel == null )
		{
			// Built only on the first call; later calls return the same panel, so controls and
			// listeners are created once per view.
			viewPanel = new JPanel();
			viewPanel.setLayout( new BoxLayout( viewPanel, BoxLayout.Y_AXIS ) );
			viewPanel.setBorder( BorderFactory.createEmptyBorder( 9, 0, 9, 9 ) );
			// Must exist before createTopPanel runs, because that method places this button in the
			// title panel.
			checkButton = new HtmlButton(
				rb.getString("BatchOverrideCalculatorView.timePeriodButton.txt") );
			checkButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						Object dateSelectorSource = e.getSource();
						//
						//  Parent window for this dialog
						//
						java.awt.Window currentParent = 
							SwingUtil.getWindowAncestor( (Component) dateSelectorSource );
						String[] horizonTimeIdList = null;
						if ( currentParent != null )
						{
							//
							//  Get the time id list
							//
							horizonTimeIdList = new String [ _tableModel.getColumnCount() ];
							for ( int i = 0; i < horizonTimeIdList.length ; i++ )
							{
								horizonTimeIdList[ i ] = 
									(String) timeIdModel.getValueAt( 0, i );
							}
														
							// Only Frame and JDialog parents are handled, so with any other window
							// type or no window the button does nothing. This view is passed in as
							// the DateSelectorObserver, and sendNotify receives the new selection.
							if ( currentParent instanceof Frame )
							{
								//
								//  Call the time selector associated with a Frame
								//
								new DateSelectorView( 
									(Frame) SwingUtil.getWindowAncestor( (Component) e.getSource() ),
										selectedColumns, horizonTimeIdList, 
											BatchOverrideCalculatorView.this  ).show();
							}
							else if ( currentParent instanceof JDialog )
							{
								//
								//   Call the time selector associated with a JDialog
								//
								new DateSelectorView( 
									(JDialog) SwingUtil.getWindowAncestor( (Component) e.getSource() ),
										selectedColumns, horizonTimeIdList, 
											BatchOverrideCalculatorView.this  ).show();
							}
						}
					}
				} );
			//
			//  layout the top panel
			//
			topPanel = new JPanel( new BorderLayout(0, 3 ) );
			// createTopPanel reads selectedColumns and timeIdModel to build the title text.
			createTopPanel();
			//
			// layout the center panel
			//
			controlsPanel = new JPanel();
			createControls();
			layoutControls( controlsPanel );
			//
			//  layout the bottom panel
			//
			String ok = rb.getString("BatchOverrideCalculatorView.ok.txt");
			JButton okBtn = new JButton( 
				new AbstractAction()
				{
					public void actionPerformed( ActionEvent e )
					{
						// The dialog is hidden while overrides are computed under the busy
						// indicator. On success it is disposed; on failure it is shown again with
						// the entered values still in the controls, so they can be corrected. The
						// work runs on the event thread, so it completes before this handler
						// returns.
						SwingUtilities.getWindowAncestor( 
							(Component) e.getSource() ).setVisible( false );
						BusyStateIndicator.setBusy( 
							true,
							rb.getString("BatchOverrideCalculatorView.busystate.message.txt"),
							rb.getString("BatchOverrideCalculatorView.busystate.title.txt") );
						boolean isOverridesSet = setOverridesToUnit();
						BusyStateIndicator.setBusy( false );
						if ( isOverridesSet ) 
						{
							SwingUtilities.getWindowAncestor( 
								(Component) e.getSource() ).dispose();
						}
						else
						{
							SwingUtilities.getWindowAncestor( 
								(Component) e.getSource() ).setVisible( true );
						}
					}
				} );
			okBtn.setText( Util.getLabelWithoutMnemonic( ok ) );
			okBtn.setMnemonic( Util.getDisplayedMnemonic( ok ) );
			String close = rb.getString("BatchOverrideCalculatorView.close.txt");
			JButton closeBtn = new JButton( 
				new AbstractAction()
				{
					public void actionPerformed( ActionEvent e )
					{
						// Closes the dialog without applying anything.
						SwingUtilities.getWindowAncestor( 
									(Component) e.getSource() ).dispose();
					}
				} );
			closeBtn.setText( Util.getLabelWithoutMnemonic( close ) );
			closeBtn.setMnemonic( Util.getDisplayedMnemonic( close ) );
			//
			//  Create the help button
			//
			String help = rb.getString("BatchOverrideCalculatorView.help.txt");
			JButton helpBtn = new JButton();
			helpBtn.setText( Util.getLabelWithoutMnemonic( help ) );
			helpBtn.setMnemonic( Util.getDisplayedMnemonic( help ) );
			// Without a help broker the button is disabled rather than left active with no effect.
			HelpBroker hb = ForecastStudioHelp.getHelpBroker();
			if ( hb != null )
			{
				hb.enableHelpOnButton( 
					helpBtn, "fsapp_overridecalculator", null );
			}
			else
			{
				helpBtn.setEnabled( false );
			}
			//
			//Create the bottom panel
			//
			bottomPanel = new JPanel( new BorderLayout( 9, 6) );
			bottomPanel.setBorder( 
				BorderFactory.createEmptyBorder( 0, 9, 0, 0 ) );
			JLabel warningLabel = 
				new JLabel( rb.getString("BatchOverrideCalculatorView.warningMessage.txt"));
			// The icon is loaded through the class loader, so the gif must be on the classpath
			// under images/.
			Icon warningIcon = 
				new ImageIcon(
					classLoader.getResource( "images/MessageWarning_16.gif" ) );		
			warningLabel.setIcon( warningIcon );
			warningLabel.setIconTextGap( 10 );
			warningLabel.setHorizontalTextPosition( SwingConstants.TRAILING );
			// The warning appears only when reconciled units were passed in.
			if ( usingReconciled )
				bottomPanel.add( warningLabel, BorderLayout.NORTH );
			bottomPanel.add( new JSeparator(), BorderLayout.CENTER );
			JPanel buttonPanel = new JPanel( new ButtonLayout( 3 ) );
			buttonPanel.add( okBtn );
			buttonPanel.add( closeBtn );
			buttonPanel.add( helpBtn );
			bottomPanel.add( buttonPanel, BorderLayout.SOUTH );
			//
			//  Assemble the layout
			//
			viewPanel.add( topPanel );
			viewPanel.add( Box.createVerticalStrut(12) );
			viewPanel.add( controlsPanel );
			viewPanel.add( Box.createVerticalStrut(12) );
			viewPanel.add( bottomPanel );
			// Runs last so the initial enable state matches _usePercentUnits, since createControls
			// leaves every control enabled.
			updateControls();
		}
		
		return viewPanel;
	}

	/**
	 * Creates the top panel for the view.
	 */
	private void createTopPanel()
	{
		titleLabel = new JMultilineLabel();
		titleLabel.setText( 
			rb.getString("BatchOverrideCalculatorView.titleLabel.txt") 
				+ " " + getSelectedTimePeriods() );
		ScreenSettings.getScreenSize();
		// Caps the title label at 416 pixels wide.
		titleLabel.setMaxWidth( 416 );
		//
		//  Left side of the panel
		//
		JPanel titlePanel = new JPanel();
		JPanel labelPanel = new JPanel( new BorderLayout() );
		labelPanel.setBorder( BorderFactory.createEmptyBorder() );
		labelPanel.add( titleLabel, BorderLayout.WEST );
		//
		//  Place the title and the time period button
		//
		GridBag.addTo( 
			titlePanel,
			labelPanel,
			0, //column
			0, //row
			2, //columns
			1, //rows
			0.0, //weightx
			0.0, //weighty
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets( 0, 9, 3, 0 ) );
		// The time-period button goes in row 1 under the title; both span two columns with the
		// same 9-pixel left inset.
		GridBag.addTo( 
			titlePanel,
			checkButton,
			0, //column
			1, //row
			2, //columns
			1, //rows
			0.0, //weightx
			0.0, //weighty
			GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE,
			new Insets( 0, 9, 3, 0 ) );
		//
		//  Now place the title panel into the top panel
		//
		topPanel.add( titlePanel, BorderLayout.WEST );
	}

	/*
	 *  Returns the selected time periods
	 *
	 *  @return String of selected time periods
	 */
	private String getSelectedTimePeriods()
	{
		// Joins the labels of the selected columns, collapsing runs of adjacent indices into a
		// range. For example, with columns {1,2,3,5} and labels A to F at indices 0 to 5, the
		// result is B, hyphen, D, comma, F, using the bundle's hyphen and comma strings. Runs are
		// found only where consecutive entries differ by exactly one, and an empty selection
		// yields an empty string.
		String selectedTimePeriods = "";
		
		String firstSelectedPeriod = "";
		// Starting at -2 rather than -1 means a first selected column of 0 is not taken as the
		// continuation of a run.
		int previousIndex = -2;
		for ( int i=0; i<selectedColumns.length; i++ )
		{
			if ( previousIndex == selectedColumns[i] - 1 )
			{
				// firstSelectedPeriod already holds everything up to the run's start plus the
				// hyphen, so each later column in the run replaces the whole text and moves the
				// range end forward.
				selectedTimePeriods = 
					firstSelectedPeriod 
					+ ((String)timeIdModel.getValueAt( 0, selectedColumns[i] )).trim();
			}
			else
			{
				if ( !selectedTimePeriods.equals("") )
					selectedTimePeriods += rb.getString("BatchOverrideCalculatorView.comma.txt");
				selectedTimePeriods += 
					((String)timeIdModel.getValueAt( 0, selectedColumns[i] )).trim();
				// Saved as the prefix a following adjacent column will extend into a range.
				firstSelectedPeriod = 
					selectedTimePeriods 
						+ rb.getString("BatchOverrideCalculatorView.hyphen.txt");
			}
			previousIndex = selectedColumns[i];
		}
		return selectedTimePeriods;
	}
	
	/**
	 * Returns true only when the chosen calculation wrote its overrides; the OK handler uses the
	 * result to decide between disposing and reshowing the dialog.
	 */
	private boolean setOverridesToUnit()
	{
		if ( ApplicationConfigurationHelper.isDevelopment() ) {};
		//
		//  Decide what to do about the values in the table
		//
		boolean overridesSet;
		if ( _usePercentUnits )
		{
			overridesSet = setOverridesWithPercentUnits();
		}
		else
		{
			overridesSet = setOverridesWithValue();
		}
		if ( ApplicationConfigurationHelper.isDevelopment() ) {};
		
		return overridesSet;
	}
	
	/**
	 * Adjusts each selected cell's base value, taken from the forecast or from the current
	 * override, by a percent or a number of units, up or down, and writes the results row by row.
	 * It returns false when the amount is NaN, when a negative result is not allowed, or when
	 * applying fails.
	 */
	private boolean setOverridesWithPercentUnits()
	{
		// Mode and sign are decided by comparing the displayed text with the same bundle strings
		// that filled percentCombo and signSpinner.
		boolean percentMode = 
			percentCombo.getSelectedItem().toString().equals( 
				rb.getString("BatchOverrideCalculatorView.percent.txt") );
		boolean increase = 
			signSpinner.getValue().toString().equals( 
				rb.getString("BatchOverrideCalculatorView.plus.txt") );
		double calcValue = (Double) valueSpinner.getValue();	  
		boolean overridesNonNegative = true;
		if ( Double.isNaN( calcValue ) )
		{
			JOptionPane.showMessageDialog(
										  null, 
										  rb.getString("BatchOverrideCalculatorView.UnableToParseWarning.txt")
										  + ( percentMode ? perUnitValues[0] : perUnitValues[1] ) );
			return false;
		}
		//
		//  Setup the arrays for the new values
		//
		double[][] selectedVals = new  double [ selectedRows.length ][ selectedColumns.length ];
		boolean useForecast = 
			!existingValuesCombo.getSelectedItem().toString().equals( 
				rb.getString("BatchOverrideCalculatorView.currentOverrides.txt") );
		for ( int j = 0 ; j < selectedRows.length; j++ )
		{
			for ( int i = 0 ; i < selectedColumns.length; i++ )
			{
				//
				//  Use the forecast unless changing against the current overrides
				//
				if ( useForecast && !useFinalForecast )
				{
					selectedVals[ j ][ i ] = _tableModel.getModelAtRow( 
						selectedRows[ j ] ).getForecast( selectedColumns[ i ] );
				}
				else if ( useForecast && useFinalForecast )
				{
					selectedVals[ j ][ i ] = _tableModel.getModelAtRow( 
						selectedRows[ j ] ).getForecast( selectedColumns[ i ] );
				}
				else
				{
					selectedVals[ j ][ i ] = _tableModel.getModelAtRow( 
						selectedRows[ j ] ).getOverride( selectedColumns[ i ] );
				}
			}
		}
		// In every mode a cell whose base value is NaN stays NaN, so a missing value never becomes
		// a numeric override.
		double[][] overrideVals = new  double [ selectedRows.length ][ selectedColumns.length ];
		//
		//  If using percent then calculate
		//
		if ( percentMode )
		{
			//
			//  Calculate using percent.
			//
			if ( increase )
			{
				// Example: a base of 200 with an amount of 10 gives (1 + 0.10) × 200 = 220.
				for ( int j = 0 ; j < selectedRows.length; j++ )
				{
					for ( int i = 0 ; i < selectedColumns.length; i++ )
					{
						if ( !Double.isNaN( selectedVals[ j ][ i ] ) )
						{
							//
							//  Increment
							//
							overrideVals[ j ][ i ] = 
								( 1.0 + (calcValue / 100.0) ) * selectedVals[ j ][ i ];
						}
						else
						{
							//
							//  Keep the missing value
							//
							overrideVals[ j ][ i ] = selectedVals[ j ][ i ];
						}
					}
				}
			} //increase
			else
			{
				// Example: a base of 200 with an amount of 10 gives 180, while an amount of 150
				// gives -100 and clears overridesNonNegative. Unless negatives are allowed, the
				// loop condition then ends the current row, and every later row runs no columns
				// because the flag never returns to true.
				for ( int j = 0 ; j < selectedRows.length; j++ )
				{
					for ( int i = 0 ; 
						  ( ( _isNegativeAllowed ) ||
							( overridesNonNegative ) ) && 
						  i < selectedColumns.length; i++ )
					{
						if ( !Double.isNaN( selectedVals[ j ][ i ] ) )
						{							
							overrideVals[ j ][ i ] = 
								( 1.0 - ( calcValue / 100.0 ) ) * selectedVals[ j ][ i ];
							if ( overrideVals[ j ][ i ] < 0 ) 
								overridesNonNegative = false;
						}
						else
						{
							overrideVals[ j ][ i ] = selectedVals[ j ][ i ];
						}
					}
				}
			}
		} //percent mode
		else
		{
			//
			//  Calculate using units
			//
			if ( increase )
			{
				// Example: a base of 200 plus 10 units gives 210.
				for ( int j = 0 ; j < selectedRows.length; j++ )
				{
					for ( int i = 0 ; i < selectedColumns.length; i++ )
					{
						if ( !Double.isNaN( selectedVals[ j ][ i ] ) )
						{
							//
							//  Increment
							//
							overrideVals[ j ][ i ] = selectedVals[ j ][ i ] + calcValue;
						}
						else
						{
							//
							//  Keep the missing value
							//
							overrideVals[ j ][ i ] = selectedVals[ j ][ i ];
						}
					}
				}
			}
			else
			{
				// Example: a base of 5 minus 10 units gives -5 and clears the flag. Unlike the
				// percent branch, these loops still run to the end.
				for ( int j = 0 ; j < selectedRows.length; j++ )
				{
					for ( int i = 0 ; i < selectedColumns.length; i++ )
					{
						if ( !Double.isNaN( selectedVals[ j ][ i ] ) )
						{
							//
							//  Decrement
							//
							overrideVals[ j ][ i ] = selectedVals[ j ][ i ] - calcValue;
							if ( overrideVals[ j ][ i ] < 0 ) 
								overridesNonNegative = false;
						}
						else
						{
							//
							//  Keep the missing value
							//
							overrideVals[ j ][ i ] = selectedVals[ j ][ i ];
						}
					}
				}				
			}
		}//units mode
		//
		//  Apply the overrides.
		//
		try
		{
			// A negative result aborts before a single override is written, so the batch is all or
			// nothing. The flag is only cleared in the decrease loops above.
			if ( ( !_isNegativeAllowed ) && ( !overridesNonNegative ) )
			{
				// Assumes the view sits in a JDialog; that window is still hidden by the OK
				// handler when this message appears.
				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor( viewPanel );
				GenericOptionPane.showMessageDialog(
					dialog,
					rb.getString("BatchOverrideCalculatorView.negativeeForecastsNotAllowed.txt"),
					rb.getString("Results.errorDialog.title.txt"),
					JOptionPane.ERROR_MESSAGE );
				return false;
			}
			else
			{
				// Each row gets the same selected time ids with its own values, then setUnit is
				// given the row's unit holder after the overrides are added. If a call throws,
				// rows already handled keep their new overrides and refresh is skipped.
				for ( int j = 0 ; j < selectedRows.length; j++ )
				{
					_tableModel.getModelAtRow( selectedRows[ j ] ).getOverrideHolder().addOverrides( 
						getSelectedTimeIds(), overrideVals[ j ] );
					ForecastableUnitHolder holder =
						_tableModel.getModelAtRow( selectedRows[ j ] ).getUnitHolder();
					_tableModel.getModelAtRow( selectedRows[ j ] ).setUnit( holder );
				}
				// Refreshed once after all rows are written, not once per row.
				_tableModel.refresh();
				return true;
			}
		}
		catch ( ForecastableUnitException e )
		{
			//
			//  Report the error.
			//
			showApplyError( e );
			return false;
		}
	}
	
	/*
	 *  Calculate a new set of values using a number.
	 */
	private boolean setOverridesWithValue()
	{
		// Spreads one entered amount over the selected periods of each row: in proportion to the
		// forecast, evenly, or the full amount in each period. The label is rebuilt exactly as in
		// createControls, because the chosen option is recognised only by text equality.
		String splitProp =  
			 MessageFormat.format( 
				rb.getString("BatchOverrideCalculatorView.splitProportional.fmt"),
				new String[] 
				{ existingValuesCombo.getModel().getElementAt( 0 ).toString().toLowerCase() } );
		boolean isProportionate = (
			distributeValueCombo.getSelectedItem().toString().equals( splitProp ) );
		boolean isEqually = distributeValueCombo.getSelectedItem().toString().equals(
			rb.getString("BatchOverrideCalculatorView.evenSplit.txt") );
		double calcValue = newValueBox.getDecimalValue();
		if ( Double.isNaN( calcValue ) )
		{
			// A value that cannot be parsed returns false without any message, and the OK handler
			// then shows the dialog again.
			return false;
		}
		// Computed once and shared by every row in all three branches.
		double [] timeIds = getSelectedTimeIds();
		if ( isProportionate )
		{
			// The weights always come from getForecast. Example: forecasts of 10 and 30 with a
			// value of 80 give a sum of 40, so the periods get 10 × 80 / 40 = 20 and 30 × 80 / 40
			// = 60.
			double [][] selectedVals = new double [ selectedRows.length ][ selectedColumns.length ];
			double [] sum = new double[ selectedRows.length ];
			for ( int j = 0 ; j < selectedRows.length; j++ )
			{
				sum[ j ] = 0;
				for ( int i = 0 ; i < selectedColumns.length; i++ )
				{
					selectedVals[ j ][ i ] = _tableModel.getModelAtRow( 
						selectedRows[ j ] ).getForecast( selectedColumns[ i ] );
					sum[ j ] += selectedVals[ j ][ i ];
				}
			}
			//
			//   Calculate proportionate numbers and apply
			//
			double [][] propValues= new double[ selectedRows.length ][ selectedColumns.length ] ; 
			try
			{
				// Each row is written right after its values are computed, so an exception leaves
				// earlier rows already changed.
				for ( int j = 0 ; j < selectedRows.length; j++ )
				{
					for ( int i = 0 ; i < selectedColumns.length; i++ )
					{
						// A NaN forecast makes the row's sum NaN, so every period in that row gets
						// NaN. A zero sum is treated the same way.
						if ( !Double.isNaN( sum[ j ] ) && sum[ j ] != 0 )
						{
							propValues[ j ][ i ] = 
								( selectedVals[ j ][ i ] * calcValue ) / sum[ j ];
						}
						else
						{
							propValues[ j ][ i ] = Double.NaN;
						}
					}
					//
					//  Apply the proprtionate values
					//
					_tableModel.getModelAtRow( 
						selectedRows[ j ] ).getOverrideHolder().addOverrides( 
							timeIds, propValues[ j ] );
					ForecastableUnitHolder holder =
						_tableModel.getModelAtRow( selectedRows[ j ] ).getUnitHolder();
					_tableModel.getModelAtRow( selectedRows[ j ] ).setUnit( holder );
				}
				_tableModel.refresh();
				return true;
			}
			catch ( ForecastableUnitException e )
			{
				e.printStackTrace();
				showApplyError( e );
				return false;
			}
		}
		else if ( isEqually )
		{
			//
			//  Calculate even and spread equally.
			//
			double [] equalValues = new double[ selectedColumns.length ];
			// Example: a value of 90 over 3 periods gives 30 each. The single array is shared by
			// every row.
			for ( int i = 0 ; i < equalValues.length; i++ )
			{
				equalValues[ i ] = calcValue / equalValues.length;
			}
			try
			{
				for ( int j = 0 ; j < selectedRows.length; j++ )
				{
					_tableModel.getModelAtRow( 
						selectedRows[ j ] ).getOverrideHolder().addOverrides( timeIds, equalValues );
					ForecastableUnitHolder holder =
						_tableModel.getModelAtRow( selectedRows[ j ] ).getUnitHolder();
					_tableModel.getModelAtRow( selectedRows[ j ] ).setUnit( holder );
				}

				_tableModel.refresh();
				return true;
			}
			catch ( ForecastableUnitException e )
			{
				//
				// Report the error.
				//
				showApplyError( e );
				return false;
			}
		}
		else
		{
			//
			//  Same value for each period
			//
			double [] sameValues = new double[ selectedColumns.length ];
			// Example: a value of 90 over 3 periods gives 90 in each period.
			for ( int i = 0 ; i < sameValues.length; i++ )
			{
				sameValues[ i ] = calcValue;
			}
			try
			{
				for ( int j = 0 ; j < selectedRows.length; j++ )
				{
					_tableModel.getModelAtRow( 
						selectedRows[ j ] ).getOverrideHolder().addOverrides( timeIds, sameValues );
					ForecastableUnitHolder holder =
						_tableModel.getModelAtRow( selectedRows[ j ] ).getUnitHolder();
					_tableModel.getModelAtRow( selectedRows[ j ] ).setUnit( holder );
				}
				_tableModel.refresh();
				return true;
			}
			catch ( ForecastableUnitException e )
			{
				//
				// Report the error.
				//
				showApplyError( e );
			}
		}
		// Reached only after a ForecastableUnitException in the each-period branch.
		return false;
	}
	
	/**
	 * Shows the exception's localized message in an error dialog with no parent component. Every
	 * ForecastableUnitException caught in this class is reported here.
	 */
	private void showApplyError( ForecastableUnitException e )
	{
		JOptionPane.showMessageDialog(
			null,
			e.getLocalizedMessage(),
			rb.getString("Results.errorDialog.title.txt"),
			JOptionPane.ERROR_MESSAGE );
	}

	/**
	 *  Returns the selected time ids for this view.
	 *
	 *  @return The corresponding double[] of the selected columns.
	 */
	public double [] getSelectedTimeIds()
	{
		// Maps each selected column to its numeric time id from row 0 of the time id model, in
		// selectedColumns order; addOverrides pairs these ids with the value arrays by position.
		double [] timeIds = new double[ selectedColumns.length ];
		for ( int i = 0; i < timeIds.length; i++ )
		{
			timeIds[ i ] = timeIdModel.getPrimitiveValueAt( 0, selectedColumns[ i ] );
		}
		return timeIds;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector.DateSelectorObserver#sendNotify(int[])
	 */
	public void sendNotify( int[] selectedIndices )
	{
		int [] newColumnSelection = new int[ selectedIndices.length ];
		// The array is kept as given, without copying. The title, time ids and value arrays all
		// follow this new selection, while selectedRows stays unchanged.
		selectedColumns = selectedIndices;
		notifiedByDateSelector = true;
		// The title is rebuilt in the same format as createTopPanel, and revalidate and repaint
		// let the layout adapt to the new title length.
		titleLabel.setText( 
			rb.getString("BatchOverrideCalculatorView.titleLabel.txt") 
				+ " " + getSelectedTimePeriods() );
		viewPanel.revalidate();
		viewPanel.repaint();
	}
}
