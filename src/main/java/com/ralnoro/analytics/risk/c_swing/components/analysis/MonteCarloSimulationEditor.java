/*
 * Builds and reads back the Swing editor for a Monte Carlo simulation. It adds generator, seed,
 * replication and copula rows to the inherited setup panel, and builds its own date and advanced
 * tabs. createTabbedPane fills the pane with one placeholder label per tab id, and createTab
 * builds "date" and "advanced" here while handing every other id to the superclass. Each widget
 * field stays null until its tab is built, and listeners keep dependent controls enabled to match
 * the generator, error model and date choice. pushDataToServerObject copies widget values into the
 * simulation. It reads the setup-tab fields without null checks, so createSetupTab must have run
 * first, and it skips date and advanced fields while they are still null.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.ErrorModelType;
import com.ralnoro.analytics.risk.c_shared.models.GeneratorType;
import com.ralnoro.analytics.risk.c_shared.models.MonteCarloSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.CopulaChooserPanel;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.JDateChooserUtil;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JDateChooser;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiterFactory;
import com.ralnoro.analytics.ui.textlimiter.NumericTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.VetoableChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class MonteCarloSimulationEditor extends SimulationEditor 
{

	/**
	 * Created only by createDateTab and null until then; useStartDate treats null as meaning no
	 * fixed start date is used.
	 */
	private JDateChooser _startDateChooser = null;
	/**
	 * This radio pair shares one ButtonGroup, so selecting one clears the other; which one starts
	 * selected depends on whether the stored start date is null.
	 */
	private JRadioButton _specifyDateAtRun = null;
	private JRadioButton _useThisStartDate = null;
	private JComboBox  _generatorCombo= null;
	/**
	 * All advanced-tab controls are created together in createAdvancedTab, so a non-null combo
	 * means the labels, text fields and check boxes below exist too.
	 */
	private JComboBox  _errorDistCombo= null;
	/**
	 * Degrees-of-freedom text; enableEmpiricalTitems turns it on only while the selected error
	 * model is EMPIRICAL.
	 */
	private JTextField _tDF = null;
	private JTextField _wishart = null;
	/**
	 * Starts as a single space unless the stored lambda lies strictly between 0 and 1, which is
	 * why its text is trimmed before parsing.
	 */
	private JTextField _lambda = null;

	private JTextField _seed = null;
	private JTextField _replications = null;
	/**
	 * Checked exactly when the stored flag equals 1, and written back as 1 or 0.
	 */
	private JCheckBox _shockCov= null;
	private JCheckBox _shockParms= null;
	
	private JLabel   _errorDistLabel= null;
	private JLabel   _tDFLabel= null;
	private JLabel _wishartLabel = null;
	private JLabel   _lambdaLabel= null;
	private JLabel _seedLabel = null;
	private JLabel     _copulaLabel= null;

	private  CopulaChooserPanel _copulaPanel = null;

	/**
	 * Constructor.
	 * @param analysis
	 * @param riskItem
	 * @param tabs
	 */
	public MonteCarloSimulationEditor(Analysis analysis, 
			RiskItem riskItem, 
			com.ralnoro.analytics.risk.c_shared.util.Enum tabs) 
	{
		super(analysis, riskItem, tabs);
	}

	/**
	 * Constructor.
	 * @param analysis
	 * @param riskItem
	 */
	public MonteCarloSimulationEditor(Analysis analysis, RiskItem riskItem) 
	{
		// The default tab ids are given in order as one semicolon-separated string; createTab
		// matches "date" and "advanced" against these exact ids.
		this(analysis,
				riskItem,
				new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;date;horizonsandalphas;varsim;conditionalandmarginal;advanced"));
	}

	/**
	 * Create the tabbed pane.
	 */
	protected JTabbedPane createTabbedPane()
	{
		// Each tab id becomes a title by lower-casing its first letter and looking up rbkey +
		// "tab." + id + ".label", so "horizonsandalphas" uses the key ending in
		// "tab.horizonsandalphas.label". ResourceBundle.getString throws MissingResourceException
		// for an absent key, and an empty id would fail at charAt(0).
		JTabbedPane tabbedPane = super.createTabbedPane();
		Iterator<String> enumer = this.getTabs().iterator();
		ResourceBundle rb = this.getRB();
		String rbkey = this.getRBKEY();
		while (enumer.hasNext())
		{
			String name = enumer.next();
			name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
			name = rb.getString (rbkey + "tab." + name + ".label");

			tabbedPane.add(name, new JLabel());
		}
		tabbedPane.setSelectedIndex(0);
		return tabbedPane;
	}

	/**
	 * Create a tab by its name.
	 * @param id
	 */
	protected Component createTab(String id) 
	{

		// Only "date" and "advanced" are built by this class; every other id, "setup" included,
		// goes to the superclass.
		Component c = null;
		if ("date".equals(id))
		{
			c = createDateTab();
		}
		else if ("advanced".equals(id))
		{
			c = createAdvancedTab();
		}
		else
		{
			c = super.createTab(id);
		}
		return c;
	}

	/**
	 * Enables/disables the error model items.
	 */
	protected void enableModelItems(boolean flag)
	{
		JTabbedPane tabbedPane = this.getTabbedPane();
		tabbedPane.setEnabledAt(1, flag);

		// The advanced tab may not be built yet, and checking this one field covers the rest. The
		// tDF controls set here are also switched by the error-model listener, so whichever call
		// runs later decides their state.
		if (null != _errorDistCombo)
		{
			_errorDistCombo.setEnabled(flag);
			_errorDistCombo.setEnabled(flag);
			_errorDistLabel.setEnabled(flag);
			_tDFLabel.setEnabled(flag);
			_tDF.setEnabled(flag);
			_shockParms.setEnabled(flag);
			_lambdaLabel.setEnabled(flag);
			_lambda.setEnabled(flag);			
		}
	}
	/**
	 * Enables/disables the empirical model items.
	 */
	private void enableEmpiricalTitems(boolean flag)
	{

		// Called only from createAdvancedTab and its error-model listener, after both fields
		// exist, so no null check is needed.
		_tDFLabel.setEnabled(flag);
		_tDF.setEnabled(flag);
	}
	/**
	 * Create the setup tab.
	 * @param absorb - if true, the entire tab is absorbed into the higher level compoent.
	 * @return Component
	 */
	protected Component createSetupTab(boolean absorb) 
	{
		MonteCarloSimulation simulation = this.getMonteCarloSimulation();

		int generatorSelIndex = 0;
		// The absorb argument is not passed on: the inherited panel is built with false, and this
		// method appends its own rows 5, 6, 7 and 9 to it.
		JPanel panel = (JPanel)super.createSetupTab(false);
		Insets insets = new Insets(7,7,7,7);

		ResourceBundle rb = this.getRB();
		String rbkey = this.getRBKEY();
		GeneratorType[] names = GeneratorType.getValues();
		_generatorCombo= new JComboBox<GeneratorType>(names);
		_generatorCombo.addFocusListener(UIUtilities_CMP.getFocusEventListener());
		_generatorCombo.setRenderer(new NestedListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus)
			{ 
				// Generator values are shown by their description; anything else, null included,
				// goes to the base renderer unchanged.
				if (value != null && value instanceof GeneratorType)
				{
					value = ((GeneratorType)value).getDescription();
				}
				return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}	
		});
		GeneratorType gensel = simulation.getGeneratorEnum();
		// With no stored generator, the string "Twister" is looked up among the GeneratorType
		// values; an index below zero is mapped to 0 when the selection is made below.
		generatorSelIndex = ArrayOp.indexOf(names, gensel == null ? "Twister" : gensel);
		JLabel generatorLabel = new JLabel(rb.getString(rbkey+ "generator.label"));
		GridBag.addTo(panel, generatorLabel,			0, 5, 1, 1, 0.0, 0.0, new Insets(insets.top, insets.left, insets.bottom/2, insets.right));
		GridBag.addTo(panel, _generatorCombo,		1, 5, 2, 1, 1.0, 0.0, new Insets(insets.top, insets.left, insets.bottom/2, insets.right));

		// The leading spaces indent the seed and replications labels beneath the generator row.
		_seedLabel = new JLabel("   "+ rb.getString(rbkey+ "seed.label"));


		String str = String.valueOf(simulation.getSeed());
		_seed = new JTextField(str, 16);
		UIUtilities.addDocumentFilter(_seed, new DocumentSizeFilter(16));
		VetoableTextAdapter ta_seed = new VetoableTextAdapter(_seed);
		// This one numeric limiter instance is shared by the seed and replications fields.
		NumericTextLimiter limiter = InputTextLimiterFactory.createNumericTextLimiter();
		ta_seed.addVetoableChangeListener(limiter);

		GridBag.addTo(panel, _seedLabel,		0, 6, 1, 1, 0.0, 0.0, new Insets(0, insets.left, insets.bottom/2, insets.right));
		GridBag.addTo(panel, _seed,	1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, insets.left, insets.bottom/2, insets.right));

		JLabel replicationsLabel	= new JLabel("   " + rb.getString(rbkey+ "replications.label"));
		str = String.valueOf(simulation.getNDraw());
		_replications = new JTextField(str, 16);
		UIUtilities.addDocumentFilter(_replications, new DocumentSizeFilter(16));
		VetoableTextAdapter ta_replications = new VetoableTextAdapter(_replications);
		ta_replications.addVetoableChangeListener(limiter);

		GridBag.addTo(panel, replicationsLabel,		0, 7, 1, 1, 0.0, 0.0, new Insets(0, insets.left,insets.bottom, insets.right));
		GridBag.addTo(panel, _replications,		1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, insets.left, insets.bottom, insets.right));

		// The chooser starts on the stored copula; its choice is read back through getCopula in
		// pushDataToServerObject.
		_copulaPanel = new CopulaChooserPanel( this.getEnvironment() );
		Copula copula = simulation.getCopula();
		_copulaPanel.setSelected(copula);
		_copulaLabel = new JLabel(rb.getString(rbkey+ "copula.label"));
		GridBag.addTo(panel, _copulaLabel, 0, 9, 1, 1, 0.0, 0.0, insets);
		GridBag.addTo(panel, _copulaPanel,	  1,9, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets);



		// Quasi-random generators (Faure, Sobol) take no seed.
		_generatorCombo.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e) 
			{
				Object s = ((JComboBox)e.getSource()).getSelectedItem();
				// flag is false for FAURE and SOBOL and true for every other item, including null.
				boolean flag = !GeneratorType.FAURE.equals(s) && !GeneratorType.SOBOL.equals(s);
				_seed.setEnabled(flag);
				_seedLabel.setEnabled(flag);
			}


		});
		// setSelectedIndex throws IllegalArgumentException on an empty model, hence the size
		// check. Selecting after the action listener is attached makes JComboBox fire it once, so
		// the seed controls start out matching the stored generator.
		if (_generatorCombo.getModel().getSize() > 0)
		{
			_generatorCombo.setSelectedIndex(generatorSelIndex >= 0 ? generatorSelIndex : 0);
		}

		return panel;
	}

	/**
	 * Create the advanced tab.
	 * @return Component
	 */
	protected Component createAdvancedTab() 
	{
		JPanel panel = new JPanel(new GridBagLayout());
		Insets insets = new Insets(7,7,7,7);
		MonteCarloSimulation simulation = this.getMonteCarloSimulation();

		ResourceBundle rb = this.getRB();
		String rbkey = this.getRBKEY();

		ErrorModelType[] eTypes = ErrorModelType.getValues();
		_errorDistCombo = new JComboBox<ErrorModelType>(eTypes);
		_errorDistCombo.addFocusListener(UIUtilities_CMP.getFocusEventListener());
		_errorDistCombo.setRenderer(new NestedListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus)
			{ 
				ErrorModelType key = (ErrorModelType)value;
				String desc = "";
				try
				{
					desc = key.getDescription();
				}
				catch (MissingResourceException mre)
				{
					// no description available - show empty text
				}
				return super.getListCellRendererComponent(list, desc, index, isSelected, cellHasFocus);
			}	
		});
		// An error model not found among the values, including none stored, falls back to index 0.
		// eType is reassigned so that the enablement at the end of this method matches the item
		// actually shown.
		ErrorModelType eType= simulation.getErrModelEnum();
		int index = ArrayOp.indexOf(eTypes, eType);
		index = (index < 0 ? 0 : index);
		eType = eTypes[index];
		// This selection happens before the item listener is attached, so it triggers nothing; the
		// explicit enableEmpiricalTitems call further down sets the initial state.
		_errorDistCombo.setSelectedIndex(index);

		_errorDistLabel = new JLabel(rb.getString(rbkey+ "errorDist.label"));
		GridBag.addTo(panel, _errorDistLabel,		0, 0, 1, 1, 0.3, 0.0, insets);
		GridBag.addTo(panel, _errorDistCombo,		1, 0, 1, 1, 0.3, 0.0, insets);

		_tDFLabel= new JLabel(rb.getString(rbkey+ "tDF.label"));
		String str = String.valueOf(simulation.getTDF());
		_tDF = new JTextField(str, 16);
		UIUtilities.addDocumentFilter(_tDF, new DocumentSizeFilter(16));
		VetoableTextAdapter ta_tDF = new VetoableTextAdapter(_tDF);
		// A fresh numeric limiter, shared by the tDF and Wishart fields.
		NumericTextLimiter limiter = InputTextLimiterFactory.createNumericTextLimiter();
		ta_tDF.addVetoableChangeListener(limiter);


		GridBag.addTo(panel, _tDFLabel,		0, 1, 1, 1, 0.3, 0.0, insets);
		GridBag.addTo(panel, _tDF,		1, 1, 1, 1, 0.3, 0.0, insets);



		_shockCov= new JCheckBox(rb.getString(rbkey+ "shockCov.label"), simulation.getShockCov() == 1);

		GridBag.addTo(panel, _shockCov, 0, 2, 2, 1, 0.3, 0.0, insets);



		_wishartLabel = new JLabel(rb.getString(rbkey+ "wishart.label"));
		str = String.valueOf(simulation.getWishart());
		_wishart= new JTextField(str, 16);
		UIUtilities.addDocumentFilter(_wishart, new DocumentSizeFilter(16));
		VetoableTextAdapter ta_wishart= new VetoableTextAdapter(_wishart);
		ta_wishart.addVetoableChangeListener(limiter);

		GridBag.addTo(panel, _wishartLabel,	0, 3, 1, 1, 0.3, 0.0, insets);
		GridBag.addTo(panel, _wishart,1,3, 1, 1, 0.3, 0.0, insets);

		_shockParms= new JCheckBox(rb.getString(rbkey+ "shockParms.label"), 
				simulation.getShockParms() == 1);
		GridBag.addTo(panel, _shockParms,		0, 4, 1, 1, 0.3, 0.0, insets);
		_lambdaLabel = new JLabel(rb.getString(rbkey+ "lambda.label"));
		double lambdaValue = simulation.getLambda();
		
		java.text.NumberFormat numberFormat = java.text.NumberFormat.getNumberInstance();
		// NumberFormat.getNumberInstance uses the default locale and at most three fraction
		// digits, so 0.12345 starts as "0.123" and 0.94 as "0.94" in an English locale. A value of
		// 0, 1 or anything else outside the open interval leaves a single space.
		String defValue = lambdaValue > 0 && lambdaValue < 1 ? numberFormat.format(lambdaValue) : " ";
		_lambda = new JTextField(defValue, 16);
		UIUtilities.addDocumentFilter(_lambda, new DocumentSizeFilter(16));
		VetoableTextAdapter ta_lambda = new VetoableTextAdapter(_lambda);

		// Lambda gets the decimal limiter, unlike the other text fields on this tab, which use the
		// numeric one.
		VetoableChangeListener decimalLimiter = InputTextLimiterFactory.createDecimalTextLimiter() ;
		ta_lambda.addVetoableChangeListener(decimalLimiter);

		GridBag.addTo(panel, _lambdaLabel,		0, 5, 1, 1, 0.3, 0.0, insets);
		GridBag.addTo(panel, _lambda,		1, 5, 1, 1, 0.3, 0.0, insets);

		// The degrees of freedom items are only enabled for the empirical error model.

		_errorDistCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent e)
			{
				// A selection change also delivers a DESELECTED event for the old item; only the
				// SELECTED event is acted on.
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					ErrorModelType item = (ErrorModelType)e.getItem();

					enableEmpiricalTitems(ErrorModelType.EMPIRICAL.equals(item));
				}
			}	
		});

		enableEmpiricalTitems(ErrorModelType.EMPIRICAL.equals(eType));



		// An empty label with weights 1.0 in column 2 takes up the extra width and height, keeping
		// the controls at the top left.
		GridBag.addTo(panel, new JLabel(" "),  2, 5, 1, 1, 1.0, 1.0, insets);

		// The panel is wrapped in another with a 10-pixel empty top border; the filler label at
		// row 8 with weight 1.0 absorbs leftover space below it.
		JPanel foo = new JPanel(new GridBagLayout());
		foo.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
		GridBag.addTo(foo,panel,0,0,5,7,0,0,new Insets(0,0,0,0));
		GridBag.addTo(foo,new JLabel("  "), 0, 8, 1, 1, 1.0, 1.0, new Insets(0,0,0,0));
		return foo;
	}




	/**
	 * Creates the date tab.
	 * @return
	 */
	protected Component createDateTab()
	{
		MonteCarloSimulation simulation = this.getMonteCarloSimulation();

		JPanel panel = new JPanel();
		Insets insets = new Insets(7,7,7,7);

		ResourceBundle rb = this.getRB();
		String rbkey = this.getRBKEY();

		ButtonGroup group = new ButtonGroup();

		// create the various swing composents

		_startDateChooser = JDateChooserUtil.createDateChooser();

		Date startDate = simulation.getStartDate();
		_specifyDateAtRun = new JRadioButton(rb.getString(rbkey+ "specifyDateAtRun.label"), (null == startDate));
		group.add(_specifyDateAtRun);

		_useThisStartDate= new JRadioButton(rb.getString(rbkey+ "useThisStartDate.label"),(null != startDate));
		group.add(_useThisStartDate);

		//layout the components
		GridBag.addTo(panel, _useThisStartDate       ,		0, 0, 1, 1, 0.0, 0.0, insets);
		GridBag.addTo(panel, _specifyDateAtRun       ,		1, 0, 1, 1, 0.0, 0.0, insets);

		// Selecting "specify at run" disables the chooser and selecting "use this start date"
		// enables it; deselect events change nothing, since the other button's select event
		// follows.
		_specifyDateAtRun.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event) 
			{
				if ((ItemEvent.SELECTED == event.getStateChange()) && (null != _startDateChooser))
				{
					_startDateChooser.setEnabled(false);
				}
			}
		});
		
		_useThisStartDate.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent event) 
			{
				if ((ItemEvent.SELECTED == event.getStateChange()) && (null != _startDateChooser))
				{
					_startDateChooser.setEnabled(true);
				}
			}
		});


		// The buttons got their selected state before these listeners were added, so no event sets
		// the chooser's first state. It is set here instead: disabled when no date is stored,
		// otherwise showing the stored date.
		if (null == startDate)
		{
			_startDateChooser.setEnabled(false);
		}
		else
		{
			_startDateChooser.setSelectedDate(startDate);

		}

		GridBag.addTo(panel, _startDateChooser             ,		0, 1, 1, 1, 0.0, 0.0, insets);

		// Filler spanning three columns with weight 1.0 takes the spare space below the controls.
		GridBag.addTo(panel, new JLabel(), 0, 2, 3, 1, 1.0, 1.0, insets);

		return panel;
	}

	public MonteCarloSimulation getMonteCarloSimulation()
	{
		// Throws ClassCastException when the editor's simulation is not a MonteCarloSimulation.
		return (MonteCarloSimulation)super.getSimulation();
	}
	/**
	 * Returns true is the start date contols are not null and the user has indicated that the start date should be used.
	 * @return boolean
	 */
	private boolean useStartDate()
	{
		// Both date controls are created together in createDateTab, so once the chooser is
		// non-null the radio button is too.
		return (_startDateChooser != null && !_specifyDateAtRun.isSelected());
	}

	public void validate() throws com.ralnoro.analytics.risk.c_shared.util.RiskException
	{
		// The base checks run first. The start date is parsed only when a fixed date is chosen,
		// and a ParseException is rethrown as a RiskException with the same message.
		super.validate();

		try 
		{
			if (useStartDate())
			{
				JDateChooserUtil.getDate(_startDateChooser);
			}
		}
		catch (java.text.ParseException e)
		{
			throw new com.ralnoro.analytics.risk.c_shared.util.RiskException(e.getMessage());
		}
	}



	/**
	 * Synchronizes the samples UI and the server object.
	 */
	public void pushDataToServerObject()
	{
		super.pushDataToServerObject();

		// Casting getAnalysis() throws ClassCastException unless the analysis is a
		// MonteCarloSimulation.
		MonteCarloSimulation simulation = (MonteCarloSimulation)this.getAnalysis();

		simulation.setGeneratorEnum((GeneratorType)_generatorCombo.getSelectedItem());
		// A null parse result leaves the stored draw count as it was; intValue drops any fraction,
		// so a Number of 1000.9 would store 1000.
		Number n = StringOp.parseNumber(_replications.getText());

		if (null != n)
		{
			simulation.setNDraw(n.intValue());
		}

		n = StringOp.parseNumber(_seed.getText());
		if (null != n)
		{
			simulation.setSeed(n.intValue());
		}

		// Each advanced-tab field is still null when that tab was never built, and the stored
		// value is then kept.
		if (_errorDistCombo != null)
		{
			simulation.setErrModel((ErrorModelType) _errorDistCombo.getSelectedItem());
		}
		if (_tDF!= null)
		{
			n = StringOp.parseNumber(_tDF.getText());
			if (null != n)
			{
				simulation.setTDF(n.intValue());
			}
		}		

		if (_wishart != null)
		{
			n = StringOp.parseNumber(_wishart.getText());
			if (null != n)
			{
				simulation.setWishart(n.intValue());
			}
		}
		if (_lambda != null)
		{
			// Trimming turns the single-space placeholder into an empty string; if that parses to
			// null, the stored lambda is kept.
			n = StringOp.parseNumber(_lambda.getText().trim());
			if (null != n)
			{
				simulation.setLambda(n.doubleValue());
			}
		}

		if (_shockCov != null)
		{
			// Written as 1 or 0, matching the == 1 test used when the check boxes were built.
			simulation.setShockCov(_shockCov.isSelected() ? 1 : 0);
		}
		if (_shockParms != null)
		{
			simulation.setShockParms(_shockParms.isSelected() ? 1 : 0);
		}
		// If "specify at run" is selected, the stored start date is set to null. If the date tab
		// was never built, the stored start date is left untouched.
		if (_specifyDateAtRun != null && !_specifyDateAtRun.isSelected())
		{
			if (useStartDate())
			{
				try
				{
					// If the chooser's date cannot be read, the exception is dropped and the
					// stored start date stays; validate reports the same parse failure as a
					// RiskException.
					simulation.setStartDate(JDateChooserUtil.getDate(_startDateChooser));
				}
				catch (Exception e)
				{
				}
			}
		}
		else if (_specifyDateAtRun != null)
		{
			simulation.setStartDate(null);
		}
		// A RiskException from the chooser is printed, and setCopula is never reached, so the
		// stored copula is left unchanged.
		try {
			simulation.setCopula( _copulaPanel.getCopula() );
		} catch (RiskException e) {
			e.printStackTrace();
		}
	}
}
