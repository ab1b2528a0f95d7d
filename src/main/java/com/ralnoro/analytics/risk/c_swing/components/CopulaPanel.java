/*
 * Builds a Swing form for choosing a copula family and its parameters, and turns the form back
 * into a Copula object. The family combo box drives setVisibility, which shows only the sub-panels
 * that family uses. setCopula fills those sub-panels from an existing Copula, and getCopula reads
 * them back, checks them and copies them into a Copula created by the Environment. Sub-panels and
 * fields are built lazily by their getters and cached in fields, so setVisibility must run before
 * any field is read or written. Most rejected values show a dialog and make getCopula return the
 * shared INVALIDCOPULA sentinel.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.ui.components.ButtonGridPanel;
import com.ralnoro.analytics.cmp.ui.components.TextDocument;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.ets.common.MessageFormat;
import com.ralnoro.analytics.risk.c_midtier.models.iom.copula.ICopula;
import com.ralnoro.analytics.risk.c_shared.models.ArchimedianCopula;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_shared.models.NormalCopula;
import com.ralnoro.analytics.risk.c_shared.models.NormalMixCopula;
import com.ralnoro.analytics.risk.c_shared.models.TCopula;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A Panel that allows a user to create a copula.
 */
public class CopulaPanel extends JPanel {
	private static final long serialVersionUID = 4311276360072474252L;
	/**
	 * Supplies the copula instances and the list of market data sources. The constructor only
	 * stores it, and it is first used when the panels are built.
	 */
	private Environment _env;
	
	/**
	 * Prefix for every resource key this class looks up, so keys read as RBKEY plus a suffix such
	 * as "detailsTitle.txt".
	 */
	private String RBKEY = ResourceManager.getResourcePrefix(getClass());
	/**
	 * Shared seven-pixel margin passed to most GridBag placements.
	 */
	private Insets _insets = new Insets(7, 7, 7, 7);
	
	private JPanel _copulaPanel;
	/**
	 * Single shared object that getCopula returns when a value is rejected or the environment
	 * cannot create the copula.
	 */
	protected static final Copula INVALIDCOPULA = ICopula.newInstance(null, -1);

	private JComboBox _copulaFamilyComboBox; 
	private JPanel _detailsPanel;
	private JPanel _probabilityPanel;
	private JScrollPane _updateScrollPane;
	private JTable _probabilityTable;
	private JButton _removeMapping;
	private JButton _addMapping;
	private JLabel _percentage;
	private JPanel _claytonThetaPanel;
	private JPanel _frankThetaPanel;
	private JPanel _gumbelThetaPanel;
	private JPanel _degreesPanel;
	private JPanel _corrTypePanel;
	private JPanel _covDSPanel;
	private JComboBox _covMDSComboBox;
	private DefaultComboBoxModel _covMDSComboBoxModel;
	/**
	 * Radio buttons held at indexes 0 to 2 in the same order as their CORR_TYPES action commands,
	 * so setCopula can index this array directly with a copula's correlation code.
	 */
	private JRadioButton[] _corrArray;
	/**
	 * Filler placed at row 6 of the details panel with full weight, so the visible rows stay at
	 * the top. setVisibility removes it for the family that shows the stretching mapping table.
	 */
	private Component _glue;
	private GridBagConstraints _glueConstraints;
	
	/**
	 * Column identifiers set in getTable, so the probability and variance columns can be looked up
	 * by identifier rather than by position.
	 */
	private final String PROBABILITYCOLUMN = "ProbabilityColumn";
	private final String VARIANCECOLUMN = "VarianceColumn";
	/**
	 * Ten significant digits with half-up rounding, used for each addition when summing the
	 * probability column.
	 */
	private MathContext _context = new MathContext(10, RoundingMode.HALF_UP);
	private JCheckBox _asymmetryCheckBox;
	private JTextField _degreesField;
	private JFormattedTextField _claytonThetaField;
	private JFormattedTextField _frankThetaField;
	private JFormattedTextField _gumbelThetaField;
	/**
	 * The one model of the mapping table. getModel reuses it and only changes its row count.
	 */
	private DefaultTableModel _tableModel;

	/**
	 * Construct CopulaPanel component.
	 * 
	 * @param env
	 */
	public CopulaPanel(Environment env){
		// Only the environment is stored here; no component exists until getPanel is called.
		this._env = env;
	}
	
	/**
	 * Gets the risk visual resource bundle for this class.
	 * 
	 * @return resource bundle for this class
	 */
	private ResourceBundle getRB(){
		return ResourceManager.getResourceBundle(getClass());
	}

	/**
	 * Get Panel component of CopulaPanel using default row within GridBag layout.  Panel
	 * defaults to Normal Copula as a starting point.
	 * 
	 * @return JPanel
	 */
	public JPanel getPanel(){
		// Uses row 2 of the GridBag layout for the family label and combo box.
		return getPanel(null, 2);
	}
	
	/**
	 * Get Panel component of CopulaPanel for a specified row within GridBag layout.  Panel
	 * defaults to Normal Copula as a starting point.
	 * 
	 * @param rowStart  row within parent container to fit contents
	 * 
	 * @return JPanel
	 */
	public JPanel getPanel(int rowStart){
		return getPanel(null, rowStart);
	}

	/**
	 * Get Panel component of CopulaPanel using default row within GridBag layout and
	 * using the specified Copula object. 
	 * 
	 * @param copula   Copula object, can be null
	 * @return JPanel
	 */
	public JPanel getPanel(Copula copula){
		return getPanel(copula, 2);
	}
	
	/**
	 * Get Panel component of CopulaPanel for a specified row within GridBag layout and using
	 * the specified Copula object. 
	 * 
	 * @param copula   Copula object, can be null
	 * @param rowStart  row within parent container to fit contents
	 * @return JPanel
	 */
	public JPanel getPanel(Copula copula, int rowStart){
		// With no copula, code 3 (the NormalCopula layout) is shown; otherwise setCopula both lays
		// out and fills the fields. Either path builds the details panel before getCopulaPanel
		// places it.
		if(copula == null) setVisibility(3);
		else setCopula(copula);
		// rowStart only takes effect on the first call; later calls return the cached panel in its
		// original position.
		return getCopulaPanel(rowStart);
	}
	
	/**
	 * Return a Copula object based on the type specified and the parameters of the 
	 * content within the Panel.
	 *
	 * @return Copula based on user choices within the panel
	 */
	public Copula getCopula(){
		Copula copula = null;
		// The family is read from the current combo box selection, so the returned object follows
		// what the user picked last, not what was passed to setCopula.
		int family = getCurrentCopulaFamily();
		try{
			// A RiskException from the environment goes through the unhandled-exception prompt and
			// ends in the sentinel.
			copula = _env.createCopula(family);
		}
		catch(RiskException e){
			UnhandledExceptionPrompt.handleUnhandledException(null, e);
			return INVALIDCOPULA;
		}

		// Each branch casts the new instance to the class matching its family code, copies the
		// visible fields into it, and returns the sentinel early on any rejected value.
		switch (family){
		case 3:
			NormalCopula nCopula = (NormalCopula) copula;
			nCopula.setCorrelation(getCorrelation());
			nCopula.setCorrelationDatasetName(getCovDataSetName());
			return nCopula;
		case 1:
			// The probabilities must total exactly one under BigDecimal comparison, which ignores
			// scale. For example, 0.25 + 0.75 = 1.00 passes, while 0.3 + 0.6 = 0.9 shows the sum
			// error.
			if(getTablePercentageSum().compareTo(BigDecimal.ONE) != 0){
				UIUtilities.showMessageDialog(null, 
						getRB().getString(RBKEY+"sumNotValid.error.txt"), 
						getRB().getString("UnhandledExceptionPrompt.err.msg.generalerror.window.title.txt"),
						JOptionPane.ERROR_MESSAGE);
				return INVALIDCOPULA;
			}
			NormalMixCopula nmCopula = (NormalMixCopula) copula;
			nmCopula.setAsymmetry(getAsymmetry());
			nmCopula.setCorrelation(getCorrelation());
			nmCopula.setCorrelationDatasetName(getCovDataSetName());
			// Each row getter shows its own dialog naming the first bad row before returning null.
			// The arrays are read again for the setter calls below.
			if(getTableProbability() == null)
				return INVALIDCOPULA;
			if(getTableVariance() == null)
				return INVALIDCOPULA;
			nmCopula.setProbabilities(getTableProbability());
			nmCopula.setVariances(getTableVariance());
			return nmCopula;
		case 2:
			TCopula tCopula = (TCopula) copula;
			tCopula.setAsymmetry(getAsymmetry());
			tCopula.setCorrelation(getCorrelation());
			tCopula.setCorrelationDatasetName(getCovDataSetName());
			// getDegrees runs Integer.parseInt on the field text, so an empty field throws
			// NumberFormatException here and is reported.
			try{
				tCopula.setDegreesOfFreedom(getDegrees());
			}
			catch(NumberFormatException e){
				UnhandledExceptionPrompt.handleUnhandledException(null, e);
				return INVALIDCOPULA;
			}
			return tCopula;
		case 4:
			ArchimedianCopula acopula = (ArchimedianCopula) copula;
			double claytonTheta = getClaytonTheta();
			// getClaytonTheta yields NaN when the text has no readable number, after its own
			// prompt.
			if(Double.isNaN(claytonTheta))
				return INVALIDCOPULA;
			acopula.setTheta(claytonTheta);
			return acopula;
		case 6:
			ArchimedianCopula afopula = (ArchimedianCopula) copula;
			double frankTheta = getFrankTheta();
			// getFrankTheta reports an unreadable value, or a negative value the user declined, as
			// -1.
			if(frankTheta == -1)
				return INVALIDCOPULA;
			afopula.setTheta(frankTheta);
			return afopula;
		case 5:
			ArchimedianCopula agopula = (ArchimedianCopula) copula;
			double gumbelTheta = getGumbelTheta();
			if(Double.isNaN(gumbelTheta))
				return INVALIDCOPULA;
			agopula.setTheta(gumbelTheta);
			return agopula;
		// Family codes not handled above come back as created, with no field copied in.
		default: 
			return copula;
		}
	}

	/**
	 * Set the panel values based on a passed in Copula object.  
	 * 
	 * @param copula    Copula object
	 */
	@SuppressWarnings("unchecked")
	public void setCopula(Copula copula){
		if(copula!=null){
			// setVisibility must run first: it builds the sub-panels that create _corrArray, the
			// covariance combo box, the theta fields and the mapping table, which the branches
			// below write to.
			int type = copula.getType();
			setVisibility(type);
			switch(type){
			case 3:
				NormalCopula nCopula = (NormalCopula) copula;
				if(!StringUtility.isNullOrEmpty(nCopula.getCorrelationDatasetName())){
					_covMDSComboBox.setSelectedItem(nCopula.getCorrelationDatasetName());
				}
				// The correlation code is used directly as an array index, so it has to be 0, 1 or
				// 2.
				_corrArray[nCopula.getCorrelation()].setSelected(true);
				break;
			case 1:
				NormalMixCopula nmCopula = (NormalMixCopula) copula;
				if(!StringUtility.isNullOrEmpty(nmCopula.getCorrelationDatasetName())){
					_covMDSComboBox.setSelectedItem(nmCopula.getCorrelationDatasetName());
				}
				_corrArray[nmCopula.getCorrelation()].setSelected(true);
				getAsymmetryCheckBox().setSelected(nmCopula.hasAsymmetry());
				double[] probs = nmCopula.getProbabilities();
				double[] vars = nmCopula.getVariances();
				// Resizes the shared model to one row per mixture component; every cell is then
				// overwritten. For example, three probabilities give three rows, whatever the
				// table held before.
				getTable().setModel(getModel(probs.length));
				// Values are stored as strings in the default locale's number format, the same
				// form the cell editor produces and the renderer and sum parse back.
				DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
				for(int i=0; i<probs.length; i++){
					getTable().setValueAt(df.format(probs[i]), i, 0);
					getTable().setValueAt(df.format(vars[i]), i, 1);
					// The remove button becomes enabled as soon as at least one row is written.
					getRemoveMappingButton().setEnabled(true);
				}
				// Refreshes the total label, which otherwise only changes on cell edits and row
				// removal.
				updatePercentage();
				break;
			case 4:
				ArchimedianCopula acCopula = (ArchimedianCopula) copula;
				// toPlainString avoids exponent notation: a theta of 1.0E-7 becomes BigDecimal
				// 1.0E-7 and is shown as 0.00000010.
				_claytonThetaField.setText(BigDecimal.valueOf(acCopula.getTheta()).toPlainString());
				break;
			case 6:
				ArchimedianCopula afCopula = (ArchimedianCopula) copula;
				_frankThetaField.setText(BigDecimal.valueOf(afCopula.getTheta()).toPlainString());
				break;
			case 5:
				ArchimedianCopula agCopula = (ArchimedianCopula) copula;
				_gumbelThetaField.setText(BigDecimal.valueOf(agCopula.getTheta()).toPlainString());
				break;
			case 2:
				TCopula tCopula = (TCopula) copula;
				if(!StringUtility.isNullOrEmpty(tCopula.getCorrelationDatasetName())){
					_covMDSComboBox.setSelectedItem(tCopula.getCorrelationDatasetName());
				}
				_corrArray[tCopula.getCorrelation()].setSelected(true);
				// Degrees of freedom are written the same way, without exponent notation.
				_degreesField.setText(BigDecimal.valueOf(tCopula.getDegreesOfFreedom()).toPlainString());
				getAsymmetryCheckBox().setSelected(tCopula.hasAsymmetry());
			// The type 2 branch continues into the default label, which only breaks.
			default: break;
			}
			// Selecting the matching name last keeps the combo box in step with the fields. If
			// this changes the selection, its listener runs setVisibility again for the same code.
			getComboBox().setSelectedItem(Copula.COPULAS_TYPES.valueOf(type));
		}
		else
			setVisibility(3);
	}
	
	private JPanel getCopulaPanel(int rowStart){
		// Places the family label and combo box on rowStart and the details panel on the following
		// row. It is built once and cached.
		if(_copulaPanel == null){
			_copulaPanel = new JPanel();
			JLabel copulaFamilyLabel = new JLabel(getRB().getString(RBKEY+"copulaFamilyComboBox.label.txt"));
			// layout
			GridBag.addTo(_copulaPanel, copulaFamilyLabel, 0, rowStart, 1,1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
					new Insets(7, 7, 0, 7));
			GridBag.addTo(_copulaPanel, getComboBox(), 1, rowStart, 1,1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
					new Insets(7, 7, 0, 7));
			
			GridBag.addTo(_copulaPanel, getDetailsPanel(), 0, rowStart+1, 2,1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, _insets);
		}
		return _copulaPanel;
	}
	
	
	/*
	 * Gets and lays out JPanel for user choices of the copula parameters.
	 * 
	 * @return JPanel
	 */
	private JPanel getDetailsPanel(){
		// Every sub-panel is added once here; setVisibility then hides the ones the current family
		// does not use.
		if(_detailsPanel == null){
			_detailsPanel = new JPanel();
			_detailsPanel.setBorder(BorderFactory.createTitledBorder(getRB().getString(RBKEY+"detailsTitle.txt")));
			// layout
			GridBag.addTo(_detailsPanel, getProbabilityTablePanel(), 0,0,1,1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, _insets);
			GridBag.addTo(_detailsPanel, getDegreesPanel(), 0,1,1,1,0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, _insets);
			// The three theta panels share one grid cell, and setVisibility shows at most one of
			// them at a time.
			GridBag.addTo(_detailsPanel, getClaytonThetaPanel(), 0,2,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, _insets);
			GridBag.addTo(_detailsPanel, getFrankThetaPanel(), 0,2,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, _insets);
			GridBag.addTo(_detailsPanel, getGumbelThetaPanel(), 0,2,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, _insets);
			GridBag.addTo(_detailsPanel, getCorrTypeRadioButtonPanel(), 0,3,1,1,0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, _insets);
			GridBag.addTo(_detailsPanel, getCovarianceDataSetPanel(), 0,4,1,1,0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,7,7,7));
			GridBag.addTo(_detailsPanel, getAsymmetryCheckBox(), 0,5,1,1,0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, _insets);
			// Only created here with its constraints; setVisibility decides whether the glue is in
			// the panel.
			_glue = Box.createGlue();
			_glueConstraints = new GridBagConstraints(0,6,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, _insets, 0, 0);
		}
		return _detailsPanel;
	}
	
	private void setVisibility(int copulaIntValue){
		// Codes outside these cases, such as the -1 from getCopulaIntValue, leave the layout
		// unchanged.
		switch(copulaIntValue){
		case 3: 
			// Adding the glue when it is already in this container first removes it, so repeated
			// calls leave a single copy.
			getDetailsPanel().add(_glue, _glueConstraints);
			getAsymmetryCheckBox().setVisible(false);
			getCorrTypeRadioButtonPanel().setVisible(true);
			getCovarianceDataSetPanel().setVisible(true);
			getProbabilityTablePanel().setVisible(false);
			getDegreesPanel().setVisible(false);
			getClaytonThetaPanel().setVisible(false);
			getFrankThetaPanel().setVisible(false);
			getGumbelThetaPanel().setVisible(false);
			break;
		case 1: 
			// The mixture table takes the extra vertical space itself, so the glue is removed for
			// this family.
			getDetailsPanel().remove(_glue);
			getAsymmetryCheckBox().setVisible(true);
			getCorrTypeRadioButtonPanel().setVisible(true);
			getCovarianceDataSetPanel().setVisible(true);
			getProbabilityTablePanel().setVisible(true);
			getDegreesPanel().setVisible(false);
			getClaytonThetaPanel().setVisible(false);
			getFrankThetaPanel().setVisible(false);
			getGumbelThetaPanel().setVisible(false);
			break;
		case 4: 
			getDetailsPanel().add(_glue, _glueConstraints);
			getAsymmetryCheckBox().setVisible(false);
			getCorrTypeRadioButtonPanel().setVisible(false);
			getCovarianceDataSetPanel().setVisible(false);
			getProbabilityTablePanel().setVisible(false);
			getDegreesPanel().setVisible(false);
			getClaytonThetaPanel().setVisible(true);
			getFrankThetaPanel().setVisible(false);
			getGumbelThetaPanel().setVisible(false);
			break;
		case 6: 
			getDetailsPanel().add(_glue, _glueConstraints);
			getAsymmetryCheckBox().setVisible(false);
			getCorrTypeRadioButtonPanel().setVisible(false);
			getCovarianceDataSetPanel().setVisible(false);
			getProbabilityTablePanel().setVisible(false);
			getDegreesPanel().setVisible(false);
			getClaytonThetaPanel().setVisible(false);
			getFrankThetaPanel().setVisible(true);
			getGumbelThetaPanel().setVisible(false);
			break;
		case 5: 
			getDetailsPanel().add(_glue, _glueConstraints);
			getAsymmetryCheckBox().setVisible(false);
			getCorrTypeRadioButtonPanel().setVisible(false);
			getCovarianceDataSetPanel().setVisible(false);
			getProbabilityTablePanel().setVisible(false);
			getDegreesPanel().setVisible(false);
			getClaytonThetaPanel().setVisible(false);
			getFrankThetaPanel().setVisible(false);
			getGumbelThetaPanel().setVisible(true);
			break;
		case 2: 
			getDetailsPanel().add(_glue, _glueConstraints);
			getAsymmetryCheckBox().setVisible(true);
			getCorrTypeRadioButtonPanel().setVisible(true);
			getCovarianceDataSetPanel().setVisible(true);
			getProbabilityTablePanel().setVisible(false);
			getDegreesPanel().setVisible(true);
			getClaytonThetaPanel().setVisible(false);
			getFrankThetaPanel().setVisible(false);
			getGumbelThetaPanel().setVisible(false);
			break;
		default: break;
		}
	}

	
	/**
	 * Returns the copula family combo box.
	 * 
	 * @return JComboBox of well-known copula families
	 */
		private JComboBox getComboBox() {
			if (_copulaFamilyComboBox == null) {
				List<String> list = Copula.COPULAS_TYPES.asList();
				List<String> comboList = new ArrayList<String>(6);
				for (String s : list) {
					// NONE and INVALID appear in the type list but are not offered as choices.
					if(!s.equals("NONE") && !s.equals("INVALID")) {
						comboList.add(s);
					}
				}
				// The model holds the raw type names, which getCurrentCopulaFamily passes back to
				// COPULAS_TYPES.valueOf; only the renderer shows localized text.
				_copulaFamilyComboBox = new JComboBox(comboList.toArray(new String[] {}));
				_copulaFamilyComboBox.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						// A selection change also fires DESELECTED for the old item, so only the
						// SELECTED event triggers a relayout.
						if (e.getStateChange() == ItemEvent.SELECTED) {
							String selection = (String) getComboBox().getSelectedItem();
							int type = getCopulaIntValue(selection);
							setVisibility(type);
						}
					}
				});
				// Set after the listener is attached, so if this changes the selection the
				// matching layout is applied at once.
				_copulaFamilyComboBox.setSelectedItem("NORMAL");
				_copulaFamilyComboBox.setRenderer(new DefaultListCellRenderer() {
					private static final long serialVersionUID = -4183428813749072097L;
	
					@Override
					public Component getListCellRendererComponent(JList list, Object value, int index,
							boolean isSelected, boolean cellHasFocus) {
						if (value instanceof String) {
							// Display text comes from the key RBKEY + name + ".txt"; the stored
							// value stays the raw name.
							value = getLocalizedTypeName((String) value);
						}
						return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					}
				});
			}
			return _copulaFamilyComboBox;
		}
	
	/*
	 * Checkbox for asymmetry option within a series of probability/theta value
	 */
	private JCheckBox getAsymmetryCheckBox(){
		if(_asymmetryCheckBox==null){
			_asymmetryCheckBox = new JCheckBox(getRB().getString(RBKEY+"asymmetry.txt"));
		}
		return _asymmetryCheckBox;
	}
	
	private JPanel getCorrTypeRadioButtonPanel(){
		if(_corrTypePanel == null){
			// All three buttons share one ButtonGroup, so exactly one stays selected, starting
			// with the first.
			ButtonGroup bgp = new ButtonGroup();
			_corrTypePanel = new ButtonGridPanel(3, 0);
			_corrTypePanel.setBorder(BorderFactory.createTitledBorder(getRB().getString(RBKEY+"correlationRadioTitle.txt")));
			_corrArray = new JRadioButton[3];		
			JRadioButton pearsonButton = new JRadioButton(getRB().getString(RBKEY+"pearsonRadioButton.txt"));
			// The action command holds the CORR_TYPES name, which getCorrelation converts back to
			// a code.
			pearsonButton.setActionCommand(Copula.CORR_TYPES.valueOf(0));
			bgp.add(pearsonButton);
			_corrArray[0] = pearsonButton;
			_corrTypePanel.add(pearsonButton);
			pearsonButton.setSelected(true);
	
			JRadioButton kendallButton = new JRadioButton(getRB().getString(RBKEY+"kendallRadioButton.txt"));
			kendallButton.setActionCommand(Copula.CORR_TYPES.valueOf(1));
			bgp.add(kendallButton);
			_corrArray[1] = kendallButton;
			_corrTypePanel.add(kendallButton);
			
			JRadioButton spearmanButton = new JRadioButton(getRB().getString(RBKEY+"spearmanRadioButton.txt"));
			spearmanButton.setActionCommand(Copula.CORR_TYPES.valueOf(2));
			bgp.add(spearmanButton);
			_corrArray[2] = spearmanButton;
			_corrTypePanel.add(spearmanButton);
		}
		return _corrTypePanel;
	}	
	
	private JPanel getCovarianceDataSetPanel(){
		if(_covDSPanel == null){
			_covDSPanel = new JPanel();
			_covDSPanel.setBorder(BorderFactory.createTitledBorder(getRB().getString(RBKEY+"covarianceDataSource.txt")));
			GridBag.addTo(_covDSPanel, getCovarianceComboBox(), 1,0,1,1,1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, _insets);
		}
		return _covDSPanel;
	}
	
	private JComboBox getCovarianceComboBox(){
		if(_covMDSComboBox == null){
			_covMDSComboBox = new JComboBox();
			try{
				// The environment returns two parallel lists: names at index 0 and type names at
				// index 1, matched by position.
				List<String>[] mdsNamesAndTypes = _env.getMarketDataSourceNamesAndTypes();
				List<String> mdsNames = mdsNamesAndTypes[0];
				List<String> mdsTypes = mdsNamesAndTypes[1];
				List<String> availableCovarianceMDS = new ArrayList<String>();
				for(int i=0; i<mdsNames.size(); i++){
					MarketDataSourceType mds = MarketDataSourceType.lookup(mdsTypes.get(i));
					// Only COVARIANCE and TIMESERIES sources are offered for correlation data.
					if(MarketDataSourceType.COVARIANCE.equals(mds) || MarketDataSourceType.TIMESERIES.equals(mds))
						availableCovarianceMDS.add(mdsNames.get(i));
				}
				_covMDSComboBoxModel = new DefaultComboBoxModel(availableCovarianceMDS.toArray(new String[] {}));
				_covMDSComboBox.setModel(_covMDSComboBoxModel);
			}
			catch(RiskException e){
				// On a RiskException the stack trace is printed and the combo box stays empty, so
				// getCovDataSetName then returns null.
				e.printStackTrace();
			}
		}
		return _covMDSComboBox;
	}
	
	/*
	 * Panel for entry of degrees of freedom for T Copula family
	 */
	private JPanel getDegreesPanel(){
		if(_degreesPanel == null){
			_degreesPanel = new JPanel();
			
			JLabel label = new JLabel(getRB().getString(RBKEY+"degreesOfFreedom.txt"));
			NumberFormat format = NumberFormat.getInstance();
            // Without grouping separators, a value such as 1000 is not shown as 1,000, which
            // Integer.parseInt in getDegrees would reject.
            format.setGroupingUsed(false);
            format.setParseIntegerOnly(true); // Within a degree variable, non-integer values are inappropriate
            _degreesField = new JFormattedTextField(format);
            _degreesField.setColumns(4);
            GridBag.addTo(_degreesPanel, label, 0,0,1,1,0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,7,0,7));
			GridBag.addTo(_degreesPanel, _degreesField, 1,0,1,1,1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,7,0,7));
		}
		return _degreesPanel;
	}
	
	/*
	 * Panel for entry of theta value for the Clayton Copula family
	 */
	private JPanel getClaytonThetaPanel(){
		if(_claytonThetaPanel == null){
			_claytonThetaPanel = new JPanel();
			JLabel label = new JLabel(getRB().getString(RBKEY+"theta.txt"));
			GridBag.addTo(_claytonThetaPanel, label, 0,0,1,1,0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,7,0,7));
			NumberFormat format = NumberFormat.getInstance();
            // Grouping is allowed for theta, which convertLocalizedString parses with the same
            // default-locale format.
            format.setGroupingUsed(true);
            _claytonThetaField = new JFormattedTextField(format);
            _claytonThetaField.setColumns(4);
            // The TextDocument replaces the field's document for the Clayton field only; the Frank
            // and Gumbel fields keep the default document.
            _claytonThetaField.setDocument(new TextDocument(6, true, true, true, false));
			GridBag.addTo(_claytonThetaPanel, _claytonThetaField, 1,0,1,1,1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,7,0,7));
			JLabel rangeLabel = new JLabel(getRB().getString(RBKEY+"claytonRange.label.txt"));
			// The range hint is drawn disabled and in a smaller font so it reads as a note next to
			// the field.
			rangeLabel.setEnabled(false);
			rangeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
			GridBag.addTo(_claytonThetaPanel, rangeLabel, 2,0,1,1,0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,7,0,7));
		}
		return _claytonThetaPanel;
	}
	/*
	 * Panel for entry of theta value for the Frank Copula family
	 */
	private JPanel getFrankThetaPanel(){
		if(_frankThetaPanel == null){
			_frankThetaPanel = new JPanel();
			JLabel label = new JLabel(getRB().getString(RBKEY+"theta.txt"));
			GridBag.addTo(_frankThetaPanel, label, 0,0,1,1,0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,7,0,7));
			NumberFormat format = NumberFormat.getInstance();
            format.setGroupingUsed(true);
            _frankThetaField = new JFormattedTextField(format);
            _frankThetaField.setColumns(4);
			GridBag.addTo(_frankThetaPanel, _frankThetaField, 1,0,1,1,1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,7,0,7));
			JLabel rangeLabel = new JLabel(getRB().getString(RBKEY+"frankRange.label.txt"));
			rangeLabel.setEnabled(false);
			rangeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
			GridBag.addTo(_frankThetaPanel, rangeLabel, 2,0,1,1,0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,7,0,7));
		}
		return _frankThetaPanel;
	}

	/*
	 * Panel for entry of theta value for the Gumbel Copula family
	 */
	private JPanel getGumbelThetaPanel(){
		if(_gumbelThetaPanel == null){
			_gumbelThetaPanel = new JPanel();
			JLabel label = new JLabel(getRB().getString(RBKEY+"theta.txt"));
			GridBag.addTo(_gumbelThetaPanel, label, 0,0,1,1,0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,7,0,7));
			NumberFormat format = NumberFormat.getInstance();
            format.setGroupingUsed(true);
            _gumbelThetaField = new JFormattedTextField(format);
            _gumbelThetaField.setColumns(4);
			GridBag.addTo(_gumbelThetaPanel, _gumbelThetaField, 1,0,1,1,1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,7,0,7));
			JLabel rangeLabel = new JLabel(getRB().getString(RBKEY+"gumbelRange.label.txt"));
			rangeLabel.setEnabled(false);
			rangeLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
			GridBag.addTo(_gumbelThetaPanel, rangeLabel, 2,0,1,1,0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,7,0,7));
		}
		return _gumbelThetaPanel;
	}
	
	/*
	 * Panel for entry of Probability mapping table (for simulation of NormalMix copula draws)
	 */
	private JPanel getProbabilityTablePanel(){
		if(_probabilityPanel == null){
			_probabilityPanel = new JPanel();
			
			_updateScrollPane = new JScrollPane(getTable());
			JPanel buttonPanel = new JPanel();
			
            GridBag.addTo(buttonPanel, getAddMappingButton(), 0,0,1,1,0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE);
			GridBag.addTo(buttonPanel, getRemoveMappingButton(), 0,1,1,1,0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE);
            
			GridBag.addTo(_probabilityPanel, _updateScrollPane, 0,0,1,1,1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, _insets);
			// The total label sits under the table, and the add and remove buttons are stacked to
			// the table's right.
			GridBag.addTo(_probabilityPanel, getPercentagePanel(), 0,1,1,1,1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE);
			GridBag.addTo(_probabilityPanel, buttonPanel, 1,0,1,1,0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, _insets);
		}
		
		return _probabilityPanel;
	}
	
	private JTable getTable(){
		if(_probabilityTable==null){
			// Starts with no rows; setCopula or the add button supplies them.
			DefaultTableModel model = getModel(0);
			_probabilityTable = new JTable(model);
			_probabilityTable.getColumnModel().getColumn(0).setIdentifier(PROBABILITYCOLUMN);
			_probabilityTable.getColumnModel().getColumn(1).setIdentifier(VARIANCECOLUMN);
			
			TableColumn probColumn = _probabilityTable.getColumn(PROBABILITYCOLUMN);
			TableColumn varColumn = _probabilityTable.getColumn(VARIANCECOLUMN);
			
			// One renderer serves both columns. It parses the stored string in the default locale
			// and redisplays it right-aligned with one to five fraction digits, so "0.5" shows as
			// 0.5 and "0.123456" as 0.12346.
			TableCellRenderer renderer = new NestedTableCellRenderer(){
				private NumberFormat format;
				private NumberFormat getFormat(){
					if(format == null){
						format = NumberFormat.getNumberInstance();
						format.setMinimumFractionDigits(1);
						format.setMaximumFractionDigits(5);
						format.setMinimumIntegerDigits(1);
					}
					return format;
				}
	            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	                    boolean hasFocus, int row, int column){
	            	JLabel label;
	            	if(value !=null){
	            		try{
	            			// If the text has no readable number, convertLocalizedString returns
	            			// NaN after a prompt, BigDecimal.valueOf then throws, and the raw text
	            			// is shown. This runs on every repaint.
	            			value = getFormat().format(BigDecimal.valueOf(convertLocalizedString((String)value)));
		            	}   
		                catch(NumberFormatException e){
		                    UnhandledExceptionPrompt.handleUnhandledException(null, e);
		                }
		                label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected,
		                        hasFocus, row, column);
		                label.setHorizontalAlignment(JLabel.RIGHT);
	            	}
	            	else{
	            		// Empty cells, such as rows just added, render as blank text.
	            		label = (JLabel)super.getTableCellRendererComponent(table, "", isSelected,
	                            hasFocus, row, column);
	            		label.setHorizontalAlignment(JLabel.RIGHT);
	            	}
	            	return label;
	            }
	        };
	        probColumn.setCellRenderer(renderer);
	        varColumn.setCellRenderer(renderer);
	        
	        LimitedValueCellEditor probabilityCellEditor = 
	        	new LimitedValueCellEditor(new JTextField(""), true, false, true, BigDecimal.ZERO, BigDecimal.ONE);
	        // The total is recomputed whenever a probability edit ends or is cancelled; variance
	        // edits do not affect it.
	        probabilityCellEditor.addCellEditorListener(new CellEditorListener(){
				@Override
				public void editingStopped(ChangeEvent e) {
					updatePercentage();			
				}

				@Override
				public void editingCanceled(ChangeEvent e) {
					updatePercentage();
				}
	        	
	        });
	        probColumn.setCellEditor(probabilityCellEditor);
	        LimitedValueCellEditor varianceCellEditor = 
	        	new LimitedValueCellEditor(new JTextField(""), true, false, true, BigDecimal.ZERO, null);
	        varColumn.setCellEditor(varianceCellEditor);
			
			_probabilityTable.setColumnSelectionAllowed(false);
			_probabilityTable.setRowSelectionAllowed(true);
			// The remove button relies on this, since it removes only the row returned by
			// getSelectedRow.
			_probabilityTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			_probabilityTable.getTableHeader().setReorderingAllowed(false);  // Disallow reordering
			_probabilityTable.getTableHeader().setResizingAllowed(false); // Disallow resizing
		}
		return _probabilityTable;
	}
	
	private DefaultTableModel getModel(int size){
		// The first call fixes the model with two columns; later calls keep the data and only set
		// the row count, dropping rows past size or appending empty ones.
		if(_tableModel == null)
			_tableModel = new DefaultTableModel(size, 2){
				private static final long serialVersionUID = -4570012938970834309L;
				@Override
				public String getColumnName(int column) {
                    // Header text comes from keys ending in column0.title.txt and
                    // column1.title.txt.
                    return getRB().getString(RBKEY + "column" + column + ".title.txt");
                }      			
			};
		else
			_tableModel.setRowCount(size);
		return _tableModel;
	}
	
	/*
	 * Panel for display of probability total
	 */
	private JPanel getPercentagePanel(){
		// Creates a new label and reassigns _percentage each time it runs, so it is only called
		// once, from the cached probability panel.
		JPanel panel = new JPanel();
		_percentage = new JLabel();
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMinimumFractionDigits(1);
		// Starts at zero, shown with one fraction digit.
		_percentage.setText(format.format(0));
		JLabel label = new JLabel(getRB().getString(RBKEY+"probabilityTotal.label.txt"));
		GridBag.addTo(panel, label, 0,0,1,1,0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, _insets);
		GridBag.addTo(panel, _percentage, 1,0,1,1,1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, _insets);
		return panel;
	}
	
	
	/**
	 * Recomputes the probability total and displays it, in red if it exceeds 1.
	 */
	private void updatePercentage(){
		// The total is shown with one to ten fraction digits and turns red only above one. For
		// example, 0.6 + 0.5 = 1.1 is red, while 0.9 stays black even though getCopula rejects it.
		BigDecimal sum = getTablePercentageSum();
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMinimumFractionDigits(1);
        format.setMaximumFractionDigits(10);
        String formatted = format.format(sum);
        if(sum.compareTo(BigDecimal.ONE) == 1){
			_percentage.setForeground(Color.red);
		}
        else{
			_percentage.setForeground(Color.black);
		}
        _percentage.setText(formatted);
	}

	private JButton getAddMappingButton(){
		if(_addMapping==null){
			_addMapping = new JButton(ImageCache.getIcon("plus.gif"));
			_addMapping.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					DefaultTableModel model = (DefaultTableModel) getTable().getModel();
					// New rows hold nulls, which the renderer shows blank and the sum counts as
					// zero.
					model.addRow(new BigDecimal[] {null, null});
					// In single-selection mode only the second index of the interval is used, so
					// this selects just the new last row.
					getTable().setRowSelectionInterval(0, (model.getRowCount()-1));
					getRemoveMappingButton().setEnabled(true);
				}
			});
			_addMapping.setToolTipText(getRB().getString(RBKEY+"add.button.tooltip.txt"));
		}
		return _addMapping;
	}
	
	private JButton getRemoveMappingButton(){
		if(_removeMapping==null){
			_removeMapping = new JButton(ImageCache.getIcon("delete2.gif"));
			_removeMapping.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					DefaultTableModel model = (DefaultTableModel) getTable().getModel();
					int row = getTable().getSelectedRow();
					// With no row selected, nothing is removed.
					if(row >= 0)
						model.removeRow(row);
					// Keeps the selection at the same index or moves it to the new last row.
					// Removing row 2 of three leaves two rows and selects row 1; with no prior
					// selection, row 0 is selected if any rows remain.
					row = Math.min(row, (model.getRowCount()-1));
					if(row < 0) //Model is empty so keep it at 0
						row = 0;
					if(model.getRowCount() > 0)
						getTable().setRowSelectionInterval(row, row);
					else
						_removeMapping.setEnabled(false);
					// Row removal is not a cell edit, so the total is refreshed here.
					updatePercentage();
					_updateScrollPane.revalidate();
				}
			});
			_removeMapping.addFocusListener(new FocusListener(){
				public void focusGained(FocusEvent e) {
					//do nothing
				}

				public void focusLost(FocusEvent e) {
					Component c = e.getOppositeComponent();
					if(c!=null){
						// Selection is cleared when focus moves to anything other than the table
						// or a component inside it, such as a cell editor.
						if(!c.equals(getTable()) && !(c.getParent().equals(getTable())))
							getTable().getSelectionModel().clearSelection();
					}
				}
			});
			_removeMapping.setEnabled(false);
			_removeMapping.setToolTipText(getRB().getString(RBKEY+"remove.button.tooltip.txt"));
		}
		return _removeMapping;
	}

	private BigDecimal getTablePercentageSum(){
		// Sums the probability column, counting empty cells as zero and rounding each addition to
		// ten significant digits. A cell with no readable number makes convertLocalizedString
		// return NaN, and BigDecimal.valueOf then throws.
		DefaultTableModel model = (DefaultTableModel) getTable().getModel();
		int size = model.getRowCount();
		BigDecimal sum = BigDecimal.ZERO;
		for(int i=0; i<size; i++){
			String o = (String) model.getValueAt(i, 0);
			if(o == null)
				o = "0";
			sum = sum.add(BigDecimal.valueOf(convertLocalizedString(o)), _context);
		}
		return sum;
	}
	
	/* Returns -1 when the Clayton theta panel is not showing */
	private double getClaytonTheta(){
		// isShowing is true only while the panel and all its parents are displayed, so these
		// getters read nothing unless the form is on screen.
		if(getClaytonThetaPanel().isShowing())
			return convertLocalizedString(_claytonThetaField.getText());
		return -1;
	}
	
	/*	Returns -1 when the Frank theta panel is not showing or a negative value is not confirmed */
	private double getFrankTheta(){
		if(getFrankThetaPanel().isShowing()){
			// An unreadable field gives NaN, which is reported as -1 just like a declined negative
			// value.
			double parsed = convertLocalizedString(_frankThetaField.getText());
			if(Double.isNaN(parsed))
				return -1;
			BigDecimal value = BigDecimal.valueOf(parsed);
			// A negative Frank theta is only accepted after the user confirms the prompt (Yes).
			if(value.signum() == -1){
				if(UIUtilities.showConfirmDialog(this, 
						getRB().getString(RBKEY+"FrankOnlyValidFor2DConfirm.txt")) == JOptionPane.YES_OPTION){
					return value.doubleValue();
				}
				// For example, -2.5 answered with No returns -1, and getCopula then yields the
				// sentinel.
				return -1;
			}
			else
				return value.doubleValue();
		}
		return -1;
	}
	
	/*	Returns -1 when the Gumbel theta panel is not showing */
	private double getGumbelTheta(){
		if(getGumbelThetaPanel().isShowing())
			return convertLocalizedString(_gumbelThetaField.getText());
		return -1;
	}

	/*	Returns -1 when the degrees of freedom panel is not showing */
	private int getDegrees(){
		if(getDegreesPanel().isShowing())
			return Integer.parseInt(_degreesField.getText());
		return -1;
	}
	
	/* Returns null when the covariance data source panel is not showing */
	private String getCovDataSetName(){
		if(getCovarianceDataSetPanel().isShowing())
			return (String) _covMDSComboBox.getSelectedItem();
		return null;
	}

	/* Returns -1 when no visible, enabled correlation type is selected */
	private int getCorrelation(){
		// Buttons on a hidden panel are not showing, so families without correlation settings get
		// -1.
		for(JRadioButton b: _corrArray){
			if(b.isEnabled() && b.isShowing() && b.isSelected())
				return Copula.CORR_TYPES.valueOf(b.getActionCommand());
		}
		return -1;
	}
	
	private boolean getAsymmetry(){
		return getAsymmetryCheckBox().isSelected();
	}
	
	private int getCurrentCopulaFamily(){
		String typeName = (String) getComboBox().getSelectedItem();
		// COPULAS_TYPES.valueOf maps the selected raw name to its family code.
		return Copula.COPULAS_TYPES.valueOf(typeName);
	}

	
	/*
	 * Get int value of the Copula type in a specified String object. Returns 
	 * int value associated with the {@link Copula} constants. 
	 * 
	 * @param string
	 * @return Copula Distribution constant integer; -1 if invalid
	 */
	private int getCopulaIntValue(String string){
		int value=-1;
		try{
			// An unknown name surfaces from valueOf as IndexOutOfBoundsException, which is
			// printed; -1 is returned, and setVisibility ignores it.
			value = Copula.COPULAS_TYPES.valueOf(string);
		}
		catch(IndexOutOfBoundsException e){
			e.printStackTrace();
		}
		return value;
	}
	
	private String getLocalizedTypeName(String enumType) {
		// ResourceBundle.getString throws MissingResourceException if a type name has no matching
		// key.
		return getRB().getString(RBKEY + enumType + ".txt");
	}
	
	@SuppressWarnings("unchecked")
	private double[] getTableVariance(){
		// The data vector holds one Vector per row, with the probability at index 0 and the
		// variance at index 1; each cell is a string or null.
		Vector<Vector<String>> rowVector = (Vector) ((DefaultTableModel)getTable().getModel()).getDataVector();
		double[] returnVals = new double[rowVector.size()]; 
		for(int i=0; i < rowVector.size(); i++){
			try{
				returnVals[i] = checkToDoubleConversion(rowVector.get(i).get(1));
				// Zero covers empty cells and anything checkToDoubleConversion maps to zero; the
				// message names the row counting from one.
				if(returnVals[i] == 0){
					UIUtilities.showMessageDialog(null, 
							MessageFormat.format(getRB().getString(RBKEY+"invalidVarianceValue.error.txt"),
									new Object[] {Integer.valueOf(i+1)}), 
							getRB().getString("UnhandledExceptionPrompt.err.msg.generalerror.window.title.txt"),
							JOptionPane.ERROR_MESSAGE);
					// The first bad row stops the read, and null tells getCopula to return the
					// sentinel.
					return null;
				}
			}
		    catch(NumberFormatException e){
		    	UnhandledExceptionPrompt.handleUnhandledException(null, e);
		    	return null;
		    }
		    catch(ParseException e){
				UnhandledExceptionPrompt.handleUnhandledException(null, e);
				return null;
			} 
		}		    	
		return returnVals;
	}
	@SuppressWarnings("unchecked")
	private double[] getTableProbability(){
		Vector<Vector<String>> rowVector = (Vector) ((DefaultTableModel)getTable().getModel()).getDataVector();
		double[] returnVals = new double[rowVector.size()]; 
		for(int i=0; i < rowVector.size(); i++){
			try{
				returnVals[i] = checkToDoubleConversion(rowVector.get(i).get(0));
				// Same rule as for variances: an empty cell or a value below 1e-10 is rejected
				// with the one-based row number.
				if(returnVals[i] == 0){
					UIUtilities.showMessageDialog(null, 
							MessageFormat.format(getRB().getString(RBKEY+"invalidProbabilityValue.error.txt"),
									new Object[] {Integer.valueOf(i+1)}), 
							getRB().getString("UnhandledExceptionPrompt.err.msg.generalerror.window.title.txt"),
							JOptionPane.ERROR_MESSAGE);
					return null;
				}
			}
		    catch(NumberFormatException e){
		    	UnhandledExceptionPrompt.handleUnhandledException(null, e);
		    	return null;
		    }
		    catch(ParseException e){
				UnhandledExceptionPrompt.handleUnhandledException(null, e);
				return null;
			} 
		}		    	
		return returnVals;
	}
	
	private double checkToDoubleConversion(String string) 
			throws NumberFormatException, ParseException{
		// A null or empty cell is read as "0", which the callers then report as a zero value.
		if(StringUtility.isNullOrEmpty(string))
			string = "0";
		// The text is parsed twice in the default locale, once through a double and once straight
		// to BigDecimal. If the results differ, the value did not survive the double:
		// "1.00000000000000000001" becomes 1.0 and is rejected. compareTo ignores scale, so "0.50"
		// still matches 0.5.
		BigDecimal actualValue = BigDecimal.valueOf(convertLocalizedString(string));
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.setParseBigDecimal(true);
		BigDecimal probableValue = (BigDecimal) df.parse(string);
		if(actualValue.compareTo(probableValue) != 0){
    		throw new NumberFormatException();
    	}
		else if(probableValue.compareTo(new BigDecimal("0.0000000001")) == -1){
			return BigDecimal.ZERO.doubleValue();
		}
		return actualValue.doubleValue();
	}

	 /* Converting a localized number */
    private double convertLocalizedString(String localeString) {
        // Uses the default locale, so with a decimal comma "0,25" reads as 0.25. Parsing stops at
        // the first character that does not fit, so "0.5x" gives 0.5.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.setParseBigDecimal(true);
        try{
            BigDecimal newValue = (BigDecimal)(df.parse(localeString));
            return newValue.doubleValue();
        }
        catch(ParseException e){
        	 // Text with no leading number is reported, and NaN comes back for the caller to
        	 // check.
        	 UnhandledExceptionPrompt.handleUnhandledException(null, e);
        	 return Double.NaN;
        }
    }
	
	/**
	 * A customized cell editor that only allows a positive, non-zero and/or integer values as well
	 * as values within a value range.  If these criteria are not met, cell editing cannot stop
	 * until the value is properly changed.
	 */
    private static class LimitedValueCellEditor extends DefaultCellEditor{
		private static final long serialVersionUID = -4067876245122374046L;
		/**
		 * The same text field given to DefaultCellEditor, kept so its text and border can be read
		 * and changed.
		 */
		private JTextField _textField;
    	private boolean _positiveOnly;
    	private boolean _integerOnly;
    	private boolean _zeroDisallowed;
    	private BigDecimal _lowerBound;
    	private BigDecimal _upperBound;
    	/**
    	 * Borders shared by every instance: red marks a rejected value, and black is restored when
    	 * editing starts.
    	 */
    	private final static Border _redBorder = new LineBorder(Color.red);
    	private final static Border _blackBorder = new LineBorder(Color.black);
    	
    	/**
    	 * Constructor
    	 * 
    	 * @param textField     JTextField to use for editing the cell
    	 * @param positiveOnly	Only allow positive values (stopCellEditing fails with illegal values)
    	 * @param integerOnly   Only allow whole/integer numbers (stopCellEditing fails with illegal values)
    	 * @param zeroDisallowed Zero is illegal value (stopCellEditing fails with illegal values)
    	 * @param lowerBound    If not null, lower limit (inclusive) for a valid value
    	 * @param upperBound    If not null, upper limit (inclusive) for a valid value
    	 */
    	public LimitedValueCellEditor(JTextField textField, 
    			boolean positiveOnly, boolean integerOnly, boolean zeroDisallowed, 
    			BigDecimal lowerBound, BigDecimal upperBound){
    		super(textField);
    		_textField = textField;
    		_textField.setHorizontalAlignment(JTextField.RIGHT);
    		_positiveOnly = positiveOnly;
    		_integerOnly = integerOnly;
    		_zeroDisallowed = zeroDisallowed;
    		_lowerBound = lowerBound;
    		_upperBound = upperBound;
    	}
    	
    	/**
    	 * Checks the entered value for validity; cell editing only stops if the value is valid.
    	 * 
    	 * @return boolean indicating whether cell editing has stopped (true), or not (false)
    	 */
    	@Override
    	public boolean stopCellEditing(){
    		try{
    			String str = _textField.getText();
    			DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
    			df.setParseBigDecimal(true);
    			// Parses with the default locale format straight to BigDecimal. Text with no
    			// leading number throws ParseException and is handled like any failed check.
    			BigDecimal val = (BigDecimal) df.parse(str);
    			// Checks run in order, and the first failure keeps the editor open. For the
    			// probability column, 1.2 passes the sign and zero checks but fails the upper
    			// bound of 1, and 0 fails the zero check.
    			if(_positiveOnly){
    				if(val.signum() == -1)
    					throw new NumberFormatException();
    			}
    			if(_zeroDisallowed){
    				if(val.signum() == 0){
    					throw new NumberFormatException();
    				}
    			}
    			if(_integerOnly){
    				try{
    					// toBigIntegerExact throws when any nonzero fraction remains, so 3.0
    					// passes and 3.5 fails.
    					val.toBigIntegerExact();
    				} catch(ArithmeticException e){
    					throw new NumberFormatException();
    				}
    			}
    			if(_lowerBound != null){
    				// Bounds are inclusive: only values strictly below the lower bound or strictly
    				// above the upper bound are rejected.
    				if(_lowerBound.compareTo(val) == 1)
    					throw new NumberFormatException();
    			}
    			if(_upperBound != null){
    				if(_upperBound.compareTo(val) == -1)
    					throw new NumberFormatException();
    			}
    		} catch(NumberFormatException e){
    			_textField.setBorder(_redBorder); // <- Change look of TextBox as indicator of bad value
    			return false; // <- Do not stop editing!
    		}
    		catch(ParseException e){
    			_textField.setBorder(_redBorder); // <- Change look of TextBox as indicator of bad value
    			return false; // <- Do not stop editing!
    		}
    		// Only a valid value reaches DefaultCellEditor, which ends the edit so the table
    		// stores the text as a String, and notifies listeners such as the one refreshing the
    		// total.
    		return super.stopCellEditing(); // <- Stop editing for real!
    	}
    	
    	/**
    	 * Sets up cell editor with some default properties for the editor's text field.
    	 */
    	@Override
    	public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
    		// Every edit starts with a black border, clearing any red left from an earlier
    		// rejected value.
    		_textField.setBorder(_blackBorder);
    		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    	}

    }
    

}
