/*
 * Builds and drives a Swing panel for analyzing one forecastable series: an option strip with
 * transformation, Box-Cox, simple and seasonal differencing controls, a second strip for the
 * independent-variable transformation, a Plot/Table/cascade/tile toolbar, and the display pane
 * inherited from AbstractAnalyzerView. Each option listener writes its value into the shared
 * SeriesAnalyzerModel and then, unless the control's "reset" client property is false, calls
 * updateODSComponents to refresh the displays. Domain events arriving through processEvent swap
 * the unit or project holder, recompute seasonality, and recompute which transformations and menu
 * items are enabled, or re-sync the controls from a model. The constructor must build the UI with
 * initUI and doLayout before enableTransformations runs, because that method reads the combo boxes
 * and the plot menus created there.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DecompType;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TransformType;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.actions.AddModelandToggleAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.AnalyzerModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.AnalyzerModelFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayGroup;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayMode;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.SeriesAnalyzerModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.SeriesDisplayTypes;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.TransformSeriesEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.shade.ArrowIcon;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class implements SeriesAnalyzerView. It shows the transformation and
 * differencing options together with the series analysis displays, which are
 * contained within internal frames of a desktop pane.
 *
 */
@SuppressWarnings("serial")
public class DefaultSeriesAnalyzerView extends AbstractAnalyzerView implements
        SeriesAnalyzerView, DomainEventReceiver {

    /**
     * The one model that every listener reads and writes. It is created once in the constructor;
     * later only its unit holder (setUnitHolder) and project holder (processEvent) are replaced.
     */
    private SeriesAnalyzerModel saModel;
    /**
     * Root component of the view, returned by getViewComponent and used as the parent of error
     * dialogs. The option strips and menu toolbar sit in its NORTH region and the display pane in
     * its CENTER region.
     */
    private JPanel mainPanel;
    private JLabel transformLabel;
    /**
     * Chooser over TransformTypeDecorator.getTypes() for the series itself. enableTransformations
     * disables it when the model reports non-positive values, and its selection alone decides
     * whether the Box-Cox spinner is enabled.
     */
    private JComboBox transformationOption;

    private JLabel transformLabel1;
    /**
     * Second chooser over the same decorator types, with its own combo model, for the
     * independent-variable transformation. It is enabled only while the data specification has at
     * least one input or auxiliary variable.
     */
    private JComboBox transformationOption1;

    private JLabel boxcoxLabel;
    /**
     * Box-Cox parameter, from -5 to 5 in steps of 0.25, starting at 0. It is enabled only while
     * BOXCOX is selected in transformationOption.
     */
    private JSpinner boxcoxTransformation;
    private JLabel simpleDiffLabel;
    /**
     * Simple differencing order. The items are Integer 0 through 9, so an item's index equals the
     * order it stands for.
     */
    private JComboBox simpleDiffOption;
    private JLabel seasonalDiffLabel;
    /**
     * Seasonal differencing order, also 0 through 9. It is disabled together with its label
     * whenever isSeasonal is false.
     */
    private JComboBox seasonalDiffOption;
    /**
     * Popup that plotButton shows beneath itself. makePlotMenu builds it with contextMenu false,
     * so its cross-type items go to the fields without the _ctx suffix.
     */
    private JPopupMenu plotMenu;
    /**
     * Popup shown by tableButton. It holds one item for each TABLE-mode display type.
     */
    private JPopupMenu tableMenu;
    /**
     * JMenu forms of the plot and table popups, returned by getSeriesPlotMenu and
     * getSeriesTableMenu. enableMenus applies seasonal rules to both, and enableTransformations
     * also applies value-sign rules to seriesPlotMenu.
     */
    private JMenu seriesPlotMenu;
    private JMenu seriesTableMenu;
    /**
     * Non-floating, borderless toolbar that hosts addModelButton. It is appended at the end of the
     * first option strip.
     */
    private JToolBar addModelToolBar;
    private AddModelandToggleAction addModelandToggleAction;
    /**
     * Enabled only when the view is editable and the unit's standard deviation is not zero. In
     * updateView it also requires the MODIFY_MODELS user action.
     */
    private JButton addModelButton;
    private JButton plotButton;
    private JButton tableButton;
    /**
     * Assigned inside getOptionsPanel and getOptionsPanel2, whose resize listeners read these
     * fields. getTopPanel keeps only same-named local copies.
     */
    private JScrollPane optionsScrollPane;
    private JScrollPane optionsScrollPane1;
    /**
     * Seasonality of the current series. It is set in the constructor from getSeasonality and, on
     * project events, from the project holder. It gates seasonal differencing, the seasonal-only
     * menu entries and the default additive decomposition display.
     */
    private boolean isSeasonal;

    /**
     * Stored by setEditable, which the constructor calls before initUI because initUI reads the
     * flag to decide the add-model button state.
     */
    private boolean isEditable;

    /**
     * Cross-type items from plotMenu, kept so that validateCrossSeriesAndCrossFtnalPlots can
     * enable them only while input or auxiliary variables exist.
     */
    private JMenuItem crossSeriesPlotMenuItem;
    private JMenuItem crossCorrFunctionMenuItem;
    private JMenuItem stdCrossCorrFunctionMenuItem;

    /**
     * The same three cross-type items as they appear in seriesPlotMenu, which makePlotMenu builds
     * with contextMenu true.
     */
    private JMenuItem crossSeriesPlotMenuItem_ctx;
    private JMenuItem crossCorrFunctionMenuItem_ctx;
    private JMenuItem stdCrossCorrFunctionMenuItem_ctx;

    /**
     * Submenus and items whose entries are seasonal: the components submenu and the
     * decomposition-panel item from each plot menu. enableMenus sets each one to isSeasonal. The
     * list is created lazily by the first makePlotMenu call and shared by both plot menus.
     */
    private ArrayList<JComponent> seasonalMenuItems;

    /**
     * Static bundle shared by all instances. It supplies every label, tooltip and message text in
     * this view.
     */
    private static ResourceBundle rb = ResourceBundle.
        getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.resources");

    /**
     * Cached data specification holder. enableTransformations overwrites it on every call, while
     * validateCrossSeriesAndCrossFtnalPlots and isIndependentVar fill it only when it is still
     * null, which happens during menu construction before enableTransformations first runs.
     */
    private DataSpecificationHolder dataspecHolder;

    // Creates a new instance of DefaultSeriesAnalyzerView
    public DefaultSeriesAnalyzerView(ForecastingProjectHolder projectHolder,
            ForecastableUnitHolder unitHolder, boolean isEditable)
            throws ForecastingException, UnsupportedEncodingException,
            AnalyzerException {
        // Order matters here. isSeasonal and saModel must exist before initUI, which disables
        // seasonal differencing from isSeasonal and hands saModel's holders to the add-model
        // action, and setEditable must also run before initUI so the add-model button state is
        // right.
        super();
        isSeasonal = getSeasonality(unitHolder);
        saModel = AnalyzerModelFactory.createSAModel(projectHolder, unitHolder);
        setEditable(isEditable);
        this.cl = this.getClass().getClassLoader();
        initUI();
        // doLayout creates plotMenu and seriesPlotMenu through getMenuToolbarPanel.
        // enableTransformations on the next line walks those menus, so the two calls cannot be
        // swapped.
        doLayout();
        enableTransformations(saModel);
        registerKeyEvents();

        try {
            // Default displays are opened only when the unit's descriptive statistics report a
            // nonzero N. With N equal to 0 no display is opened, and enableView(false) hides any
            // frames and disables the popups and the tile and cascade actions.
            if (unitHolder.getDescriptiveStatistics().getN() != 0) {
                // Show default displays.
                showDisplayType(saModel, SeriesDisplayTypes.SERIES_PLOT, null,
                        DecompType.NONE);
                // Each default display is opened with no cross variable and DecompType.NONE. The
                // series plot and the correlation plots are opened for every series that has data.
                showDisplayType(saModel, SeriesDisplayTypes.CORRELATION_PLOTS,
                        null, DecompType.NONE);

                // The additive decomposition plot is added only for seasonal series, so a
                // non-seasonal series opens three default displays instead of four.
                if (isSeasonal)
                    showDisplayType(saModel,
                            SeriesDisplayTypes.ADDITIVE_DECOMPOSITION_PLOT,
                            null, DecompType.NONE);

                showDisplayType(saModel,
                        SeriesDisplayTypes.WHITE_NOISE_PROBABILITY_LOG_PLOT,
                        null, DecompType.NONE);

	        } else {

	            // No variable data available, disable the view.
	            enableView(false);
	        }
		} catch (Throwable t) {
			throw t;
		}

    }

    /**
     * Maps a TransformType back to the decorator object held in the combo models, so that
     * setSelectedItem in updateView can match it. It returns the first decorator whose type is
     * identical to ttype. For example, with BOXCOX's decorator at index 2 the loop stops at i = 2;
     * when nothing matches, searchIndex stays 0 and the first decorator is returned.
     */
    private TransformTypeDecorator getTransformTypeDeco(
            TransformType ttype) {
        TransformTypeDecorator[] ttypeDecos = TransformTypeDecorator.getTypes();
        int searchIndex = 0;

        for (int i = 0; i < ttypeDecos.length; i++) {
            if (ttypeDecos[i].getTransformType() == ttype) {
                searchIndex = i;
                break;
            }
        }
        return ttypeDecos[searchIndex];
    }

    /**
     * Returns true when any input or auxiliary variable's series has no non-missing value (last
     * non-missing index -1) or has a minimum of zero or below. It returns false when there is no
     * data specification holder or when every such series is strictly positive. Each series is
     * looked up by system name through the model's unit holder.
     */
    private boolean isIndependentVariableNonPositive() throws ForecastingException
    {
    	if (dataspecHolder != null)
    	{
    		DataVariable[] ivars = dataspecHolder.getInputVariables();
            DataVariable[] evars = dataspecHolder.getAuxiliaryVariables();
            int nvars = ivars.length + evars.length;
            String[] names = new String[nvars];
            String[] namesLabels = new String[nvars];
            boolean[] enabled = new boolean[nvars];
            VariableMetaData meta=null;
            String name=null;
            int i;
            for (i=0;i<ivars.length;i++)
    		{
    			name = ivars[i].getSystemName();
    			TimeSeries ts = saModel.getUnitHolder().getTimeSeries(name);

    			// A series with no non-missing value at all is treated the same as one whose
    			// minimum is not positive.
    			if ((ts.getLastNonMissingValueIndex()==-1) || (ts.getMinimumValue() <= 0))
    				{
    				enabled[i] = false;
    				}
    			else
    				{
    				enabled[i] = true;
    				}
    		}
    		// After the first loop, i equals ivars.length, so auxiliary flags follow the input
    		// flags. For example, with 2 inputs and 1 auxiliary variable, the auxiliary variable's
    		// flag lands at index 2.
    		for (int j = 0; j < evars.length; j++) {
    			name = evars[j].getSystemName();
    			names[i + j] = name;
    			TimeSeries ts = saModel.getUnitHolder().getTimeSeries(name);

    			if ((ts.getLastNonMissingValueIndex()==-1) || (ts.getMinimumValue() <= 0))
    				{
    				enabled[i+j] = false;
    				}
    			else
    				{
    				enabled[i+j] = true;
    				}
    		}
            // Counts the variables flagged false above. Any count of one or more makes the method
            // return true.
            int count =0;
            for (i=0;i<enabled.length;i++)
    		{
    			if(enabled[i] == false) { count++;}
    		}
            if (count > 0)
            	{ return true; }
            else
            	{ return false; }
    	}
    	else
    		{ return false; }
    }

    /**
     * Re-reads dataspecHolder from the model's project holder, then recomputes enabled states. The
     * main transformation chooser is enabled only for a series with no value of zero or below, the
     * independent chooser only when input or auxiliary variables exist, and the Box-Cox spinner
     * per the main selection. Display items are then enabled or disabled by the sign of the series
     * values.
     */
    private void enableTransformations(AnalyzerModel model)
			throws ForecastingException {
    	dataspecHolder = model.getProjectHolder().getDataSpecificationHolder();
    	transformationOption.setEnabled(!model.isNonPositivelyValued());
    	transformationOption1.setEnabled(isIndependentVar());
     	if (isIndependentVar())
    		{
    		}
		// Runs after the chooser states are set, but reads only the current selection, so a
		// disabled chooser that still shows BOXCOX keeps the spinner enabled.
		enableBoxCoxOption();

		// Check plot menu to enable/disable items
		for (int i = 0; i < plotMenu.getComponentCount(); i++) {
			Component item = plotMenu.getComponent(i);
			JMenuItem menuItem = null;
			if (item instanceof JMenuItem)
				menuItem = ((JMenuItem) item);
			if (menuItem != null) {
				Action action = menuItem.getAction();
				if (action != null) {
					Object value = action.getValue("DisplayType");
					if (value != null && (value instanceof DisplayType)) {
						int valuesAllowed = ((DisplayType) value)
								.getValuesAllowed();
						if (valuesAllowed > 0) {
							menuItem.setEnabled(!model
									.isNonPositivelyValued());
						} else if (valuesAllowed > -1) {
							menuItem.setEnabled(!model.isNegativelyValued());
						}
					}
				}
			}
		}
		// Check series plot menu to enable/disable items
		for (int i = 0; i < seriesPlotMenu.getMenuComponentCount(); i++) {
			Component item = seriesPlotMenu.getMenuComponent(i);
			JMenuItem menuItem = null;
			if (item instanceof JMenuItem)
				menuItem = ((JMenuItem) item);
			if (menuItem != null) {
				Action action = menuItem.getAction();
				if (action != null) {
					Object value = action.getValue("DisplayType");
					if (value != null && (value instanceof DisplayType)) {
						int valuesAllowed = ((DisplayType) value)
								.getValuesAllowed();
						if (valuesAllowed > 0) {
							menuItem.setEnabled(!model
									.isNonPositivelyValued());
						} else if (valuesAllowed > -1) {
							menuItem.setEnabled(!model.isNegativelyValued());
						}
					}
				}
			}
		}
	}

    /**
     * Enables the spinner only when the main chooser's selection is the BOXCOX decorator; a null
     * selection disables it. The independent chooser has no effect on the spinner.
     */
    private void enableBoxCoxOption(){
        TransformTypeDecorator selectedType =
            (TransformTypeDecorator)transformationOption.getSelectedItem();
        if (selectedType != null &&
                selectedType.getTransformType() == TransformType.BOXCOX) {
            boxcoxTransformation.setEnabled(true);
        } else {
            boxcoxTransformation.setEnabled(false);
        }
    }

    /**
     * Sets each option back to its first entry. The "reset" property is set to false first, so the
     * option listeners update the model without refreshing the displays after every single change.
     * updateODSComponents sets it back to true on both transformation, differencing and
     * Box-Cox controls.
     */
    private void resetTransformationValues(){
        // One Boolean false flag is shared by all five controls. It stays in place until
        // updateODSComponents writes true back.
        Boolean flag = new Boolean(false);
        transformationOption.putClientProperty("reset", flag);
        transformationOption.setSelectedIndex(0);

        transformationOption1.putClientProperty("reset", flag);
        transformationOption1.setSelectedIndex(0);

        simpleDiffOption.putClientProperty("reset", flag);
        simpleDiffOption.setSelectedIndex(0);

        seasonalDiffOption.putClientProperty("reset", flag);
        seasonalDiffOption.setSelectedIndex(0);

        boxcoxTransformation.putClientProperty("reset", flag);
        // SpinnerNumberModel fires a change only when the value differs. A nonzero parameter at
        // this point therefore queues the Box-Cox listener, which ignores "reset" and refreshes
        // the displays.
        boxcoxTransformation.getModel().setValue(new Double(0));
        boxcoxTransformation.setEnabled(false);
    }

    /**
     * Initialize UI components delared here.
     *
     */
    private void initUI() {
        // The panel name comes from FSUIKeys and is set on the root panel so the component can be
        // found by that key.
        mainPanel=new JPanel();
        mainPanel.setName(FSUIKeys.SERIES_ANALYSIS_VIEW_PANEL);

        // Transformation options label
        String transformText = rb.
            getString("DefaultSeriesAnalyzerView.options.tranform.label.txt");
        // Util splits the bundle text into the shown label without its mnemonic marker and the
        // index of the character to underline.
        transformLabel = new JLabel(Util.getLabelWithoutMnemonic(transformText));
        transformLabel.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(transformText));

        // Transformation combo box
        TransformTypeDecorator[] transformTypes =
            TransformTypeDecorator.getTypes();
        // One decorator array backs both choosers, but each gets its own DefaultComboBoxModel, so
        // their selections change independently.
        DefaultComboBoxModel transformOptionsModel =
            new DefaultComboBoxModel(transformTypes);
        transformationOption = new JComboBox(transformOptionsModel);
        transformLabel.setLabelFor(transformationOption);
        transformationOption.setName(FSUIKeys.SA_VIEW_FTRANSFORM_COMBO);
        // Acts only when the selected type differs from the model's current type. It writes the
        // new type, refreshes the displays unless "reset" is false, and re-evaluates the Box-Cox
        // spinner. The busy cursor goes on the window ancestor first and is cleared in finally,
        // whatever the outcome; the two other checked exceptions are only printed.
        transformationOption.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
                Window parent = SwingUtil.getWindowAncestor((Component) ae.getSource());
                BusyStateIndicator.setCursorBusy(true, parent);

                try {
                    TransformType tt1 = saModel.getTransformationType();
                    TransformTypeDecorator selectedType = (TransformTypeDecorator)transformationOption.getSelectedItem();
                    TransformType tt2 = selectedType!=null?
                            selectedType.getTransformType():null;
                    // A null selection leaves the model untouched.
                    if (tt2!=null) {
                        if(tt1!=tt2) {
                            saModel.setTransformationType(tt2);
                            
                            Boolean reset = (Boolean)((JComponent)ae.getSource()).getClientProperty("reset");
                            // A null value means the property was never set, as before the first
                            // reset, and is treated like true. Only the reset sequence started by
                            // resetTransformationValues suppresses the refresh.
                            if (reset == null || reset){
                                updateODSComponents(saModel);
                            }
                            enableBoxCoxOption();
                           
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ForecastingException e) {
                    e.printStackTrace();
                } catch (AnalyzerException e) {
                    BusyStateIndicator.setCursorBusy(false, parent);
                } finally {
                    BusyStateIndicator.setCursorBusy(false, parent);
                }
            }
        });

        // Independent  variable Transformation options label
        String transformText1= rb.
            getString("DefaultSeriesAnalyzerView.options.tranform.independent.label.txt");
        transformLabel1= new JLabel(Util.getLabelWithoutMnemonic(transformText1));
        transformLabel1.setDisplayedMnemonicIndex(Util.getDisplayedMnemonicIndex(transformText1));

        //Independent Transformation combo box
        DefaultComboBoxModel transformOptionsModel1 =
            new DefaultComboBoxModel(transformTypes);
        transformationOption1 = new JComboBox(transformOptionsModel1);
        transformLabel1.setLabelFor(transformationOption1);
        transformationOption1.setName(FSUIKeys.SA_VIEW_FTRANSFORM_COMBO);
        // Same pattern as the main chooser, but it reads and writes the model's independent
        // transformation type and refreshes through updateODSComponents_Independent.
        transformationOption1.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
                Window parent = SwingUtil.getWindowAncestor((Component) ae.getSource());
                BusyStateIndicator.setCursorBusy(true, parent);
                try {
                    // Compare the model's TransformType with the one from the combobox.
                    TransformType tt1 = saModel.gettIndpTransformationType();
                    TransformTypeDecorator selectedType = (TransformTypeDecorator)transformationOption1.getSelectedItem();
                    TransformType tt2 = selectedType!=null?
                            selectedType.getTransformType():null;

                    if (tt2!=null) {

                        if(tt1!=tt2) {
                        	// Set the selected TransformType on the model.
                        	 saModel.setIndpTransformationType(tt2);

                            Boolean reset = (Boolean)((JComponent)ae.getSource()).getClientProperty("reset");
                            if (reset == null || reset)
                                updateODSComponents_Independent(saModel);
                            // The spinner state is still derived from the main chooser, so
                            // changing the independent transformation never enables Box-Cox by
                            // itself.
                            enableBoxCoxOption();

                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ForecastingException e) {
                    e.printStackTrace();
                } catch (AnalyzerException e) {
                    BusyStateIndicator.setCursorBusy(false, parent);
                } finally {
                    BusyStateIndicator.setCursorBusy(false, parent);
                }
            }
        });






        // Box-Cox transformation parameter label
        String boxcoxText = rb.getString(
            "DefaultSeriesAnalyzerView.options.boxcox.label.txt");
        boxcoxLabel = new JLabel();
        // Util sets both the label text and its mnemonic from the one bundle string.
        Util.configureMnemonicForLabel(boxcoxLabel,boxcoxText);

        // Box-Cox transformation parameter spinner model
        SpinnerModel model = new SpinnerNumberModel(0.0,-5,5,0.25);// default is 0 for Box-Cox
        boxcoxTransformation = new JSpinner(model);
        // Preferred and minimum sizes are both fixed at 45 by 20 pixels.
        boxcoxTransformation.setPreferredSize(new Dimension(45, 20));
        boxcoxTransformation.setMinimumSize(new Dimension(45, 20));
        JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor)boxcoxTransformation.getEditor();
        // When the editor loses focus holding text that is not a valid edit, an error dialog is
        // shown once and focus is pulled back. showDialog false suppresses the next focus loss,
        // and that same focus loss sets it back to true. While the text stays invalid, the dialog
        // therefore appears on every second focus loss.
        spinnerEditor.getTextField().addFocusListener(new FocusListener(){
        	private boolean showDialog = true;

        	public void focusGained(FocusEvent e) {}

        	public void focusLost(FocusEvent e) {
        		Object source = e.getComponent();
        		if (source instanceof JFormattedTextField && showDialog) {
        			// if argument is invalid, show message dialog
        			JFormattedTextField textField =
        				(JFormattedTextField)source;
        			// isEditValid is false while the typed text does not format to an acceptable
        			// value. The spinner keeps its last committed value in that case.
        			if (!(textField.isEditValid())) {
                        Window parent = SwingUtil.getWindowAncestor(
                                (Component) e.getSource());
                        // Display the message only if the parent window is
                        // visible.
                        if (parent.isVisible()){
	                        GenericOptionPane.showMessageDialog(
                                    getViewComponent(),
	                                rb.getString("DefaultSeriesAnalyzerView.options.boxcox.message.txt"),
	                                rb.getString("DefaultSeriesAnalyzerView.options.boxcox.message.title.txt"),
	                                JOptionPane.ERROR_MESSAGE);
	                        // Prevents the dialog from being shown again.
	        				showDialog = false;
	                        textField.requestFocus();
                        }
        			}
        		}
        		else{
        			showDialog = true;
        		}
        	}
        	});
        boxcoxLabel.setLabelFor(boxcoxTransformation);
        boxcoxTransformation.setName(FSUIKeys.SA_VIEW_BOXCOX_COMBO);

        // Sets the spinner's starting state from the chooser's initial selection. That selection
        // is non-null here because a DefaultComboBoxModel built from a non-empty array selects its
        // first element.
        TransformType selectedttype = ((TransformTypeDecorator)
                transformationOption.getSelectedItem()).getTransformType();
        if (selectedttype == TransformType.BOXCOX)
            boxcoxTransformation.setEnabled(true);
        else
            boxcoxTransformation.setEnabled(false);
        // Captures the new value on the event thread, then hands a runnable to
        // EventQueue.invokeLater. The Thread object is used only as a Runnable and is never
        // started, so the model update runs later on the event thread, after the current event
        // finishes.
        boxcoxTransformation.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent ae) {
                final Number currentValue = (Number)
                    boxcoxTransformation.getValue();

                Thread t = new Thread(new Runnable(){
                    public void run(){
                        Window parent =
                            SwingUtil.getWindowAncestor((Component) ae.getSource());
                        BusyStateIndicator.setCursorBusy(true, parent);
                        // Disabled while the model and displays update, and re-checked against the
                        // selected transformation in finally. Unlike the combo box listeners, this one does
                        // not consult "reset", so every change of value refreshes the displays.
                        boxcoxTransformation.setEnabled(false);
                        try {
                            // The parameter is written before the refresh so the rebuilt displays
                            // use it.
                            saModel.setBoxCoxParameter(currentValue.
                                    doubleValue());

                            updateODSComponents(saModel);
                        } catch (AnalyzerException e) {
                            BusyStateIndicator.setCursorBusy(false, parent);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (ForecastingException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after the update, whatever its outcome, so the spinner ends
                            // enabled exactly when BOXCOX is selected.
                            enableBoxCoxOption();
                            BusyStateIndicator.setCursorBusy(false, parent);
                        }
                    }
                });
                EventQueue.invokeLater(t);
            }
        });

        // Simple difference option label
        String simpleDiffText = rb
                .getString("DefaultSeriesAnalyzerView.options.simpleDifference.label.txt");
        simpleDiffLabel = new JLabel(Util
                .getLabelWithoutMnemonic(simpleDiffText));
        simpleDiffLabel.setDisplayedMnemonic(Util
                .getDisplayedMnemonic(simpleDiffText));

        // Simple difference combo box
        Integer[] sdiffValues = new Integer[10];
        for (int i = 0; i < sdiffValues.length; i++) {
            sdiffValues[i] = new Integer(i);
        }
        simpleDiffOption = new JComboBox(sdiffValues);
        simpleDiffLabel.setLabelFor(simpleDiffOption);
        simpleDiffOption.setName(FSUIKeys.SA_VIEW_SDIFF_COMBO);
        simpleDiffOption.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Read on the event thread. The model update and display refresh below also run
                // directly on the event thread.
                final Number currentValue = (Number) simpleDiffOption
                        .getSelectedItem();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        Window parent = SwingUtil
                                .getWindowAncestor((Component) ae.getSource());
                        BusyStateIndicator.setCursorBusy(true, parent);
                        try {
                            // Acts only on a real change. If the model holds order 1 and 1 is
                            // chosen again, nothing happens; choosing 2 calls setDifference(2) and
                            // then refreshes unless "reset" is false.
                            int sdif1 = saModel.getDifference();
                            int sdif2 = currentValue.intValue();
                            if (sdif1 != sdif2) {
                                saModel.setDifference(currentValue.intValue());
                                Boolean reset = (Boolean) ((JComponent) ae
                                        .getSource())
                                        .getClientProperty("reset");
                                if (reset == null || reset.booleanValue())
                                    updateODSComponents(saModel);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (AnalyzerException e) {
                            BusyStateIndicator.setCursorBusy(false, parent);
                        } catch (ForecastingException e) {
                            e.printStackTrace();
                        } finally {
                            BusyStateIndicator.setCursorBusy(false, parent);
                        }
                    }
                });
                t.run();
            }
        });

        // Seasonal difference option label
        String seasonalDiffText = rb
                .getString("DefaultSeriesAnalyzerView.options.seasonalDifference.label.txt");
        seasonalDiffLabel = new JLabel(Util
                .getLabelWithoutMnemonic(seasonalDiffText));
        seasonalDiffLabel.setDisplayedMnemonic(Util
                .getDisplayedMnemonic(seasonalDiffText));

        // Seasonal difference combo box
        Integer[] seasonalDiffValues = new Integer[10];
        for (int i = 0; i < seasonalDiffValues.length; i++) {
            seasonalDiffValues[i] = new Integer(i);
        }
        seasonalDiffOption = new JComboBox(seasonalDiffValues);
        seasonalDiffLabel.setLabelFor(seasonalDiffOption);
        seasonalDiffOption.setName(FSUIKeys.SA_VIEW_SEASONALDIFF_COMBO);

        seasonalDiffOption.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                final Number currentValue = (Number) seasonalDiffOption
                        .getSelectedItem();
                // As for simple differencing, the update runs directly on the event thread.
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        Window parent = SwingUtil
                                .getWindowAncestor((Component) ae.getSource());
                        BusyStateIndicator.setCursorBusy(true, parent);
                        try {
                            // Same compare-then-write rule as simple differencing, applied to the
                            // seasonal difference order.
                            int sdif1 = saModel.getSeasonalDifference();
                            int sdif2 = currentValue.intValue();
                            if (sdif1 != sdif2) {
                                saModel.setSeasonalDifference(currentValue
                                        .intValue());
                                Boolean reset = (Boolean) ((JComponent) ae
                                        .getSource())
                                        .getClientProperty("reset");
                                if (reset == null || reset.booleanValue())
                                    updateODSComponents(saModel);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (ForecastingException e) {
                            e.printStackTrace();
                        } catch (AnalyzerException e) {
                            BusyStateIndicator.setCursorBusy(false, parent);
                        } finally {
                            BusyStateIndicator.setCursorBusy(false, parent);
                        }
                    }
                });
                t.run();
            }
        });

        // A non-seasonal series starts with seasonal differencing disabled. processEvent
        // re-enables it when a project event reports the series as seasonal.
        if (!isSeasonal) {
            seasonalDiffLabel.setEnabled(false);
            seasonalDiffOption.setEnabled(false);
        }

        // Images are resolved through this class's loader, so the resource paths are relative to
        // the classpath root.
        ClassLoader cl = this.getClass().getClassLoader();
        addModelToolBar = new JToolBar();
        addModelToolBar.setBorderPainted(false);
        addModelToolBar.setFloatable(false);
        addModelToolBar.addSeparator();
        // The action receives the model's current project and unit holders. updateODSComponents
        // passes them again after every refresh, so the action follows unit changes.
        addModelandToggleAction=new AddModelandToggleAction(new ImageIcon(cl.getResource("images/NewModelColor.gif")));
        addModelandToggleAction.setProjectHolder(saModel.getProjectHolder());
        addModelandToggleAction.setUnitHolder(saModel.getUnitHolder());
        addModelButton=addModelToolBar.add(addModelandToggleAction);
        // If the standard-deviation check throws, the deviation is taken as nonzero and the button
        // is enabled for an editable view.
        if(isEditable()) {
        	boolean isStdZero = false;
        	try { isStdZero = saModel.getUnitHolder().isStdDevZero(); } catch (ForecastableUnitException e1) { isStdZero = false; }
        	addModelButton.setEnabled(!isStdZero);
        }
        else
            addModelButton.setEnabled(false);

        // The icon is set on the button directly, in addition to being passed to the action's
        // constructor.
        addModelButton.setIcon(new ImageIcon(cl.getResource("images/NewModelColor.gif")));
        addModelButton.setToolTipText(rb.getString(
                "DefaultSeriesAnalyzerView.addmomdel.button.tooltip.txt"));
        addModelButton.addFocusListener(new BtnFocusListener(addModelButton));


    }

    /**
     * Delegates to the superclass, then revalidates the display pane and repaints its background
     * in the look-and-feel's "Table.background" color after the frames change.
     */
    protected void getFramesFromStreams(AnalyzerModel model,
            DisplayType displayType, String crossVar, DecompType decompType,
            InputStream dataStream, InputStream graphStream)
            throws AnalyzerException, ForecastingException {
        super.getFramesFromStreams(model, displayType, crossVar, decompType,
                dataStream, graphStream);
        getDesktopPane().revalidate();
        getDesktopPane().setBackground(
                UIManager.getColor("Table.background"));
    }

    /**
     * After the superclass refresh, passes the model's current holders to the add-model action and
     * re-checks the button. For a non-editable view the button is left as it was. The null check
     * on the button also covers calls before initUI has created it.
     */
    protected void updateODSComponents(
            AnalyzerModel model)
            throws ForecastingException, UnsupportedEncodingException,
            AnalyzerException {
        super.updateODSComponents(model);
        addModelandToggleAction.setProjectHolder(model.getProjectHolder());
		addModelandToggleAction.setUnitHolder(model.getUnitHolder());

		if (isEditable()) {
			boolean isStdZero = false;
			try {
				isStdZero = saModel.getUnitHolder().isStdDevZero();
			} catch (ForecastableUnitException e1) {
				isStdZero = false;
			}
			if (addModelButton != null) {
				addModelButton.setEnabled(!isStdZero);
			}
		}
        // Let option changes update the displays again.
        Boolean flag = new Boolean(true);
        transformationOption.putClientProperty("reset", flag);
        transformationOption1.putClientProperty("reset", flag);
        simpleDiffOption.putClientProperty("reset", flag);
        seasonalDiffOption.putClientProperty("reset", flag);
        boxcoxTransformation.putClientProperty("reset", flag);
        getDesktopPane().revalidate();
        getDesktopPane().setBackground(
                UIManager.getColor("Table.background"));
    }


    /**
     * Replaces the unit, recomputes enabled states for the new series, and then either shows and
     * refreshes the view (N not 0) or hides it and disables the add-model button. When N is 0 no
     * refresh runs, so "reset" flags left false by resetTransformationValues stay false until the
     * next updateODSComponents call.
     */
    public void setUnitHolder(ForecastableUnitHolder unitHolder)
            throws ForecastingException, AnalyzerException,
            UnsupportedEncodingException {
        // Set the forecastable unit and enable/disable
		// transformations based on the series values
		saModel.setUnitHolder(unitHolder);
		enableTransformations(saModel);
        if (unitHolder.getDescriptiveStatistics().getN() != 0) {
        	enableView(true);
        	updateODSComponents(saModel);
        } else {
        	enableView(false);
        	if(addModelButton != null) addModelButton.setEnabled(false);
        }
    }

    private void doLayout(){
        // The option strips and toolbar take NORTH and the display pane from getODSPanel takes
        // CENTER, so extra space goes to the displays.
        mainPanel.setLayout(new java.awt.BorderLayout());

        mainPanel.add(getTopPanel(), java.awt.BorderLayout.NORTH);
        mainPanel.add(getODSPanel(), java.awt.BorderLayout.CENTER);
        // The outer empty border leaves 9 pixels above and below and 2 on the left. Inside it is a
        // line border in the look-and-feel "textHighlight" color, one pixel thick by default.
        EmptyBorder outerBorder = new EmptyBorder(9,2,9,0);
        CompoundBorder border = new CompoundBorder(outerBorder,
                BorderFactory.createLineBorder(UIManager.getColor("textHighlight"))
        );

        mainPanel.setBorder(border);
        mainPanel.revalidate();
        mainPanel.repaint();
    }

    /**
     * Stacks the first option strip, a separator and the independent-variable strip into
     * optionPanel. That panel then sits above a second separator and the menu toolbar.
     */
    private JPanel getTopPanel(){
        JPanel topPanel = new JPanel (new java.awt.BorderLayout());
        JPanel optionPanel = new JPanel(new java.awt.BorderLayout());
        JScrollPane optionsScrollPane = getOptionsPanel();
        JScrollPane optionsScrollPane1 = getOptionsPanel2();

        optionPanel.add(optionsScrollPane, java.awt.BorderLayout.NORTH);
        JSeparator sep1 = new JSeparator();
        sep1.setBackground(UIManager.getColor("textHighlight"));
        optionPanel.add(sep1, java.awt.BorderLayout.CENTER);
        optionPanel.add(optionsScrollPane1, java.awt.BorderLayout.SOUTH);

        topPanel.add(optionPanel, java.awt.BorderLayout.NORTH);

        JSeparator sep = new JSeparator();
        sep.setBackground(UIManager.getColor("textHighlight"));
        topPanel.add(sep, java.awt.BorderLayout.CENTER);
        topPanel.add(getMenuToolbarPanel(), java.awt.BorderLayout.SOUTH);
        return topPanel;
    }

    public AnalyzerModel getModel() {
        return saModel;
    }

    /**
     * Places the transformation, Box-Cox, simple and seasonal differencing groups and the
     * add-model toolbar in a WrapLayout toolbar, with 6-pixel separators between the groups. The
     * scroll pane never shows scrollbars, so when space runs short the groups wrap onto new rows
     * instead of scrolling.
     */
    private JScrollPane getOptionsPanel(){

        WrapLayout wp = new WrapLayout(FlowLayout.LEADING);
        wp.setHgap(0);
        wp.setVgap(0);
        JToolBar toolBar = new JToolBar();
        toolBar.setBorderPainted(false);
        toolBar.setFloatable(false);
        toolBar.setLayout(wp);


        JPanel transformLabelPanel = new JPanel(new java.awt.FlowLayout(
                java.awt.FlowLayout.LEFT, 3, 0));
        transformLabelPanel.add(transformLabel);
        transformLabelPanel.add(Box.createHorizontalStrut(4));
        transformLabelPanel.add(transformationOption);
        toolBar.add(transformLabelPanel);
        toolBar.addSeparator(new Dimension(6, toolBar
                .getPreferredSize().height));

        JPanel boxcoxLabelPanel = new JPanel(new java.awt.FlowLayout(
                java.awt.FlowLayout.LEFT, 3, 0));
        boxcoxLabelPanel.add(boxcoxLabel);
        boxcoxLabelPanel.add(boxcoxTransformation);
        toolBar.add(boxcoxLabelPanel);
        toolBar.addSeparator(new Dimension(6, toolBar
                .getPreferredSize().height));

        JPanel simpleDiffLabelPanel = new JPanel(new java.awt.FlowLayout(
                java.awt.FlowLayout.LEFT, 3, 0));
        simpleDiffLabelPanel.add(simpleDiffLabel);
        simpleDiffLabelPanel.add(simpleDiffOption);
        toolBar.add(simpleDiffLabelPanel);
        toolBar.addSeparator(new Dimension(6, toolBar
                .getPreferredSize().height));

        JPanel seasonalDiffLabelPanel = new JPanel(new java.awt.FlowLayout(
                java.awt.FlowLayout.LEFT, 3, 0));
        seasonalDiffLabelPanel.add(seasonalDiffLabel);
        seasonalDiffLabelPanel.add(seasonalDiffOption);
        toolBar.add(seasonalDiffLabelPanel);

        toolBar.add(addModelToolBar);
        toolBar.setSize(toolBar.getPreferredSize());
        // The initial width is 60 percent of the screen width, using integer division. For
        // example, 1920 gives 1152, and 1366 gives 819 because 81960 / 100 truncates.
        int width = (ScreenSettings.getScreenSize().width * 60)/100;
        toolBar.setSize(width, toolBar.getSize().height);

        optionsScrollPane = new JScrollPane(toolBar,
                JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        optionsScrollPane.setBorder(BorderFactory.createEmptyBorder());
        // The preferred size comes from WrapLayout, so it reflects how the groups wrap at the
        // toolbar's current width.
        optionsScrollPane.setPreferredSize(wp.preferredLayoutSize(toolBar));

        // On resize, the toolbar is sized to the viewport so WrapLayout rewraps to the new width,
        // and the preferred size is recomputed. If the visible height is then below the preferred
        // height, the pane is stretched to the full height at its visible width so wrapped rows
        // stay visible.
        optionsScrollPane.addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent e) {
                // Size the view to the viewport.
                JScrollPane scrollPane = (JScrollPane)e.getComponent();
                JViewport viewPort = scrollPane.getViewport();
                Dimension d = viewPort.getSize();
                viewPort.getView().setSize(d);

                optionsScrollPane.setPreferredSize(wp.preferredLayoutSize(optionsScrollPane));
                int scrollPrefSizeHt = optionsScrollPane.getPreferredSize().height;
                int visiblescrollSizeHt = optionsScrollPane.getVisibleRect().height;
                if(visiblescrollSizeHt < scrollPrefSizeHt){
                    optionsScrollPane.setSize(new Dimension(optionsScrollPane.getVisibleRect().width,
                            scrollPrefSizeHt));
                }
            }
        });
        return optionsScrollPane;
    }

    /**
     * Same wrapping strip pattern as getOptionsPanel, holding only the independent-variable
     * transformation group. The group's FlowLayout uses a vertical gap of 6 for padding.
     */
    private JScrollPane getOptionsPanel2(){

        WrapLayout wp = new WrapLayout(FlowLayout.LEADING);
        wp.setHgap(0);
        wp.setVgap(0);
        JToolBar toolBar = new JToolBar();
        toolBar.setBorderPainted(false);
        toolBar.setFloatable(false);
        toolBar.setLayout(wp);


        JPanel transformLabelPanel1 = new JPanel(new java.awt.FlowLayout(
                java.awt.FlowLayout.LEFT, 3, 6));
        transformLabelPanel1.add(transformLabel1);
        transformLabelPanel1.add(transformationOption1);
        toolBar.add(transformLabelPanel1);


        toolBar.setSize(toolBar.getPreferredSize());
        int width = (ScreenSettings.getScreenSize().width * 60)/100;
        toolBar.setSize(width, toolBar.getSize().height);


        optionsScrollPane1 = new JScrollPane(toolBar,
                JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        optionsScrollPane1.setBorder(BorderFactory.createEmptyBorder());
        optionsScrollPane1.setPreferredSize(wp.preferredLayoutSize(toolBar));

        optionsScrollPane1.addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent e) {
                // Size the view to the viewport.
                JScrollPane scrollPane = (JScrollPane)e.getComponent();
                JViewport viewPort = scrollPane.getViewport();
                Dimension d = viewPort.getSize();
                viewPort.getView().setSize(d);

                optionsScrollPane1.setPreferredSize(wp.preferredLayoutSize(optionsScrollPane1));
                int scrollPrefSizeHt = optionsScrollPane1.getPreferredSize().height;
                int visiblescrollSizeHt = optionsScrollPane1.getVisibleRect().height;
                if(visiblescrollSizeHt < scrollPrefSizeHt){
                    optionsScrollPane1.setSize(new Dimension(optionsScrollPane1.getVisibleRect().width,
                            scrollPrefSizeHt));
                }
            }
        });
        return optionsScrollPane1;
    }


    /**
     * Builds all four menus first and then the buttons. enableMenus runs last because it iterates
     * plotMenu, seriesPlotMenu, tableMenu and seriesTableMenu, and needs all four to exist.
     */
    private JPanel getMenuToolbarPanel() {
        ClassLoader cl = getClass().getClassLoader();
        plotMenu = createPlotMenu();
        tableMenu = createTableMenu();
        //table menu for series
        createSeriesTableMenu();
        seriesPlotMenu = createSeriesPlotMenu();

        Icon downArrowIcon = new ArrowIcon(SwingConstants.SOUTH);
        plotButton = new JButton(rb
                .getString("DefaultSeriesAnalyzerView.menu.plot.txt"));
        plotButton.setIcon(downArrowIcon);
        plotButton.setHorizontalTextPosition(SwingConstants.LEADING);
        tableButton = new JButton(rb
                .getString("DefaultSeriesAnalyzerView.menu.table.txt"));
        tableButton.setIcon(downArrowIcon);
        tableButton.setHorizontalTextPosition(SwingConstants.LEADING);

        // If every observation is missing, that is NObs equal to NMiss (for example 120 of 120),
        // an error dialog appears instead of the popup. A failure reading the statistics is
        // printed, and no menu is shown.
        plotButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					if (saModel.getUnitHolder().getDescriptiveStatistics()
							.getNObs() == saModel.getUnitHolder()
							.getDescriptiveStatistics().getNMiss()) {
						GenericOptionPane
								.showMessageDialog(
										getViewComponent(),
										rb
												.getString("AbstractAnalyzerView.alldependantMissingValues.mesg.txt"),
										rb
												.getString("DefaultSeriesAnalyzerView.options.boxcox.message.title.txt"),
										JOptionPane.ERROR_MESSAGE);
						return;
					}

					// Shows the popup at y equal to the button's height, directly below the
					// button.
					plotMenu.show(plotButton, 0, plotButton.getHeight());
				} catch (ForecastableUnitException e1) {
					e1.printStackTrace();
				}
			}
		});

        // The table popup opens without the all-missing check that the Plot button applies.
        tableButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
                tableMenu.show(tableButton, 0, tableButton.getHeight());
            }
        });

        JToolBar toolbar = new JToolBar();
        toolbar.setBorderPainted(false);
        toolbar.setFloatable(false);
        toolbar.setRollover(true);

        // For the menuPanel buttons.
        toolbar.add(plotButton);
        plotButton.addFocusListener(new BtnFocusListener(plotButton));
        toolbar.add(tableButton);
        tableButton.addFocusListener(new BtnFocusListener(tableButton));

        // For the desktopPanel buttons.
        toolbar.addSeparator();

        // The cascade and tile buttons are bound to the inherited actions, which enableView
        // enables or disables together with the popups.
        cascadeButton = toolbar.add(getCascadeAction());
        cascadeButton.setName(FSUIKeys.SA_VIEW_CASCADE_BUTTON);
        cascadeButton.setIcon(new ImageIcon(cl.getResource("images/WindowCascade.gif")));
        cascadeButton.setToolTipText(rb.getString(
                "DefaultSeriesAnalyzerView.cascade.button.tooltip.txt"));
        cascadeButton.addFocusListener(new BtnFocusListener(cascadeButton));

        tileButton = toolbar.add(getTileAction());
        tileButton.setName(FSUIKeys.SA_VIEW_TILE_BUTTON);
        tileButton.setIcon(new ImageIcon(cl.getResource("images/WindowTile.gif")));
        tileButton.setToolTipText(rb.getString(
                "DefaultSeriesAnalyzerView.tile.button.tooltip.txt"));
        tileButton.addFocusListener(new BtnFocusListener(tileButton));

        JPanel menuToolBarPanel = new JPanel(new ButtonLayout(7, 0, 0, 0));
        menuToolBarPanel.setName(FSUIKeys.SERIES_ANALYSIS_VIEW_MENUPANEL);
        menuToolBarPanel.add(toolbar, BorderLayout.NORTH);
        enableMenus();
        return menuToolBarPanel;
    }

    /**
     * JMenu form of the plot menu, with a mnemonic taken from the bundle text. contextMenu true
     * routes its cross-type items to the _ctx fields.
     */
    public JMenu createSeriesPlotMenu() {
        JMenu menu = new JMenu(Util.getLabelWithoutMnemonic
                (rb.getString("Series.plots.menu.txt")));
        menu.setMnemonic(Util.getDisplayedMnemonic(rb
				.getString("Series.plots.menu.txt")));
        return (JMenu) makePlotMenu(menu, true);
     }

    /**
     * Popup form of the plot menu, built with contextMenu false.
     */
    public JPopupMenu createPlotMenu() {
        JPopupMenu menu = new JPopupMenu();
        return (JPopupMenu) makePlotMenu(menu, false);
     }

    /**
     * Walks SeriesDisplayTypes in declaration order, skipping TABLE mode. AUTOCORR types go into
     * one autocorrelation submenu and COMPONENT types into one components submenu. All DECOMP
     * types collapse into a single decomposition-panel item, and every other type becomes a direct
     * item. group starts as the first type's group, so no separator is added before the first
     * entry.
     */
    private JComponent makePlotMenu(JComponent menu, boolean contextMenu) {

        JMenuItem menuItem = null;
        JMenu autoCorrMenu = null;
        JMenu componentsMenu = null;
        JMenuItem decompPanelMenuItem = null;
        DisplayType dtype;

        if (seasonalMenuItems == null) {
            seasonalMenuItems = new ArrayList<JComponent>();
        }

        SeriesDisplayTypes[] seriesDisplayTypes = SeriesDisplayTypes.values();
        DisplayGroup group = seriesDisplayTypes[0].getDisplayGroup();

        for(DisplayType nextDisplayType : seriesDisplayTypes) {

            dtype =  nextDisplayType;

            // Add only if the displaytype is not table display type
            if(dtype.getMode()!=DisplayMode.TABLE){


                DisplayGroup nextgroup = dtype.getDisplayGroup();

                // Separate the display groups by using a separator.

                if(group!=nextgroup){
                    // A separator is inserted whenever a non-table type's group differs from the
                    // previous non-table type's group. For example, groups A, A, B produce one
                    // separator, between the second and third entries.
                    if(menu instanceof JMenu) {
                        ((JMenu)menu).addSeparator();
                    } else if(menu instanceof JPopupMenu) {
                        ((JPopupMenu)menu).addSeparator();
                    }
                }

                menuItem = createMenuItem(dtype);

                // Keep the cross type menu items so that they can be
                // dynamically enabled/disabled
              if (dtype == SeriesDisplayTypes.CROSS_SERIES_PLOT) {
                    if (contextMenu) crossSeriesPlotMenuItem_ctx = menuItem;
                    else crossSeriesPlotMenuItem = menuItem;
                } else if (dtype == SeriesDisplayTypes.CCF_PLOT) {
                    if (contextMenu) crossCorrFunctionMenuItem_ctx = menuItem;
                    else crossCorrFunctionMenuItem = menuItem;
                } else if (dtype == SeriesDisplayTypes.STANDARDIZED_CCF_PLOT) {
                    if (contextMenu) stdCrossCorrFunctionMenuItem_ctx = menuItem;
                    else stdCrossCorrFunctionMenuItem = menuItem;
                }
                // Runs for every created item. Each call re-applies the variable rule to whichever
                // cross fields are already set, so all cross items are covered once the loop ends.
                validateCrossSeriesAndCrossFtnalPlots();

                // Add display items to autcorrelation menu if available
                if (nextgroup == DisplayGroup.AUTOCORR) {
                    if (autoCorrMenu == null) {
                        autoCorrMenu = new JMenu(rb
                            .getString("DefaultSeriesAnalyzerView.plotmenu.autocorrMenu.txt"));
                    }
                    autoCorrMenu.add(menuItem);
                    // add runs once for each AUTOCORR item. Container.add moves a component that
                    // is already present instead of duplicating it, so the submenu appears only
                    // once.
                    menu.add(autoCorrMenu);
                } else if (nextgroup == DisplayGroup.COMPONENT) {
                    // Add display items to component menu if available
                    if (componentsMenu == null) {
                        componentsMenu = new JMenu(rb
                            .getString("DefaultSeriesAnalyzerView.plotmenu.compMenu.txt"));
                        // The components submenu and the decomposition-panel item are recorded as
                        // seasonal-only. The autocorrelation submenu is not recorded.
                        seasonalMenuItems.add(componentsMenu);
                    }
                    componentsMenu.add(menuItem);
                    menu.add(componentsMenu);
                } else if (nextgroup == DisplayGroup.DECOMP) {
                    // Add display item to decompostion panel menu item if available
                    if (decompPanelMenuItem == null) {
                        // The DecompPanelAction carries no "DisplayType" value, so
                        // enableTransformations and enableMenuItems skip this item; only the
                        // seasonalMenuItems list controls it.
                        decompPanelMenuItem = new JMenuItem(new DecompPanelAction(rb
                            .getString("DefaultSeriesAnalyzerView.plotmenu.decompositionPanel.txt")));
                        seasonalMenuItems.add(decompPanelMenuItem);
                    }
                    menu.add(decompPanelMenuItem);
                } else {
                    menu.add(menuItem);
                }

                // Set the next group.
                group = nextgroup;
            }
        }
        return menu;
    }

    /**
     * For each direct item whose action carries a DisplayType marked seasonal, the item is enabled
     * exactly when isSeasonal is true. Non-seasonal types are not touched. Entries inside submenus
     * are not visited here; seasonalMenuItems covers those.
     */
    private void enableMenuItems(JComponent component){
        int cnt = 0;
        if (component instanceof JMenu) {
            cnt = ((JMenu) component).getMenuComponentCount();
        } else if (component instanceof JPopupMenu) {
            cnt = ((JPopupMenu) component).getComponentCount();
        }

        for (int i = 0; i < cnt; i++) {
            Component item =  (component instanceof JMenu) ? 
            ((JMenu) component).getMenuComponent(i):
            component.getComponent(i);

            if (item instanceof JMenuItem) {
                Action action = ((JMenuItem) item).getAction();
                if (action != null) {
                    Object value = action.getValue("DisplayType");
                    if (value != null && (value instanceof DisplayType)) {
                        DisplayType dtype = (DisplayType) value;
                        if(dtype.isSeasonal()) {
                        	((JMenuItem)item).setEnabled(isSeasonal);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called during construction and after project events. All four menus must already exist.
     */
    private void enableMenus(){
        enableMenuItems(plotMenu);
        enableMenuItems(seriesPlotMenu);
        enableMenuItems(tableMenu);
        enableMenuItems(seriesTableMenu);

        for(JComponent jc : seasonalMenuItems)
        {
           jc.setEnabled(isSeasonal);
        }
    }

    /**
     * Holds one item for each TABLE-mode type, in enum order, matching createTableMenu. The menu
     * is stored in the field before it is returned.
     */
    public JMenu createSeriesTableMenu() {
        seriesTableMenu = new JMenu(Util.getLabelWithoutMnemonic(rb.
            getString("Series.plots.tables.menu.txt")));
        seriesTableMenu.setMnemonic(Util.getDisplayedMnemonic(rb.
             getString("Series.plots.tables.menu.txt")));

        JMenuItem menuItem;
        DisplayType dtype;

        SeriesDisplayTypes[] displayTypes = SeriesDisplayTypes.values();
        for(int i=0,count=displayTypes.length;i<count;i++) {
            dtype = displayTypes[i];
            // Create only table menu items
            if (dtype.getMode()==DisplayMode.TABLE) {
                menuItem = createMenuItem(dtype);
                seriesTableMenu.add(menuItem);
            }
        }
        return seriesTableMenu;
    }

    /**
     * Popup counterpart of createSeriesTableMenu, with the same TABLE-mode items in the same
     * order.
     */
    public JPopupMenu createTableMenu() {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem menuItem;
        DisplayType dtype;

        SeriesDisplayTypes[] displayTypes = SeriesDisplayTypes.values();
        for(int i=0,count=displayTypes.length;i<count;i++) {
            dtype = displayTypes[i];
            // Create only table menu items
            if (dtype.getMode()==DisplayMode.TABLE) {
                menuItem = createMenuItem(dtype);
                menu.add(menuItem);
            }
        }
        return menu;
    }

    public JMenu getSeriesTableMenu() {
        return seriesTableMenu;
    }

    public JMenu getSeriesPlotMenu() {
        return seriesPlotMenu;
    }

    public Component getViewComponent(){
        return mainPanel;
    }

    public boolean isEditable(){
        return isEditable;
    }

    /**
     * Only stores the flag. The add-model button picks it up at the next initUI,
     * updateODSComponents or updateView call.
     */
    public void setEditable(boolean editable){
        isEditable = editable;
    }

    /**
     * Handles a display-type menu item. For CROSSPLOT mode it first asks for a cross variable, and
     * a null answer aborts. For a type whose decomposition type is not NONE, a
     * DecompositionMethodDialog chooses the method, which replaces the type's default. It then
     * opens the display.
     */
    public void actionPerformed(ActionEvent ae){
        Object source = ae.getSource();
        Window parent = SwingUtil.getWindowAncestor((Component) ae.getSource());

        String selectedVar = null;
        if(source instanceof JMenuItem){
            JMenuItem item = (JMenuItem)source;
            Object value = item.getAction().getValue("DisplayType");
            if(value instanceof DisplayType){
                DisplayType dtype = (DisplayType)value;

                if (dtype.getMode() == DisplayMode.CROSSPLOT) {
                    try {
                        selectedVar = getCrossVarSelection(saModel, dtype);
                        if (selectedVar == null){
                        	return;
                        }
                    } catch (ForecastingException e1) {
                        e1.printStackTrace();
                    }
                }

                DecompType decompMethod = dtype.getDecompType();
                if (decompMethod != DecompType.NONE) {
                    // Both flags start true. If either model check throws, isNegativelyValued is
                    // forced to true, so the dialog treats the series as having negative values.
                    boolean isNegativelyValued = true;
                    boolean isNonpositivelyValued = true;
                    try {
                        isNegativelyValued = saModel.isNegativelyValued();
                        isNonpositivelyValued = saModel.isNonPositivelyValued();
                    } catch (ForecastingException e1) {
                        isNegativelyValued = true;
                    }
                    DecompositionMethodDialog decompMethodDlg =
                        new DecompositionMethodDialog(isNegativelyValued, isNonpositivelyValued);
                    decompMethodDlg.setParent((Frame) parent);
                    decompMethod = decompMethodDlg.selectDecompositionMethod();
                }
                showSelectedType(dtype, parent, selectedVar, decompMethod);
            }
        }
    }


    /**
     * The event classes this receiver is registered for; processEvent then branches on the event
     * ID.
     */
    public Class[] getReceivableEvents() {
        Class[] receivableEvents = { SessionEvent.class,
                                      HierarchySelectionEvent.class,
                                     TransformSeriesEvent.class};
        return receivableEvents;
    }
    /**
     * Update the view.
     * @param userContext
     * @throws ForecastingSessionException
     */
    public void updateView(UserContext userContext) throws ForecastingSessionException{
        // A null context changes nothing. For an editable view, the button and action are enabled
        // only when the standard deviation is nonzero and MODIFY_MODELS is granted. For example,
        // an editable view with a zero standard deviation stays disabled even with MODIFY_MODELS
        // granted. The non-short-circuit & evaluates both sides.
        if (userContext != null) {
            boolean modifyModels =
                userContext.actions.get(UserAction.MODIFY_MODELS).booleanValue();
            if (isEditable()) {
		    		boolean isStdZero = false;
		        	try { isStdZero = saModel.getUnitHolder().isStdDevZero(); } catch (ForecastableUnitException e1) { isStdZero = false; }
                addModelButton.setEnabled(!isStdZero & modifyModels);
                addModelandToggleAction.updateUserContext(userContext);
                addModelandToggleAction.setEnabled(!isStdZero & modifyModels);
            } else {
                addModelButton.setEnabled(false);
                addModelandToggleAction.setEnabled(false);
            }
        }
    }

    /**
     * Loads dataspecHolder lazily, and clears it if loading throws. When a holder is available,
     * each of the six cross-type items that exists is enabled exactly when isIndependentVar is
     * true. Without a holder the items keep their current state.
     */
    private void validateCrossSeriesAndCrossFtnalPlots() {
        if (saModel != null) {
             try {
                 if (dataspecHolder == null) {
                 	dataspecHolder = saModel.getProjectHolder().
                                                getDataSpecificationHolder();
                 }
             } catch (ForecastingException e) {
                 dataspecHolder = null;
             }
             if (dataspecHolder != null) {
                DataVariable[] ivars = dataspecHolder.getInputVariables();
                DataVariable[] evars = dataspecHolder.getAuxiliaryVariables();
                int nvars = ivars.length + evars.length;
                if (crossSeriesPlotMenuItem != null) {
                    crossSeriesPlotMenuItem.setEnabled(isIndependentVar());
                }
                if (crossSeriesPlotMenuItem_ctx != null) {
                    crossSeriesPlotMenuItem_ctx.setEnabled(isIndependentVar());
                }
                if (crossCorrFunctionMenuItem != null) {
                    crossCorrFunctionMenuItem.setEnabled(isIndependentVar());
                }
                if (crossCorrFunctionMenuItem_ctx != null) {
                    crossCorrFunctionMenuItem_ctx.setEnabled(isIndependentVar());
                }
                if (stdCrossCorrFunctionMenuItem != null) {
                    stdCrossCorrFunctionMenuItem.setEnabled(isIndependentVar());
                }
                if (stdCrossCorrFunctionMenuItem_ctx != null) {
                    stdCrossCorrFunctionMenuItem_ctx.setEnabled(isIndependentVar());
                }
             }
        }
    }

    /**
     * True when the input and auxiliary variable counts add up to more than zero. For example, 0
     * inputs and 1 auxiliary variable gives true. Without a model, or when the holder cannot be
     * loaded, it returns false.
     */
    private boolean isIndependentVar() {
         if (saModel != null) {
             try {
                 if (dataspecHolder == null) {
                 	dataspecHolder = saModel.getProjectHolder().
                                                getDataSpecificationHolder();
                 }
             } catch (ForecastingException e) {
                 dataspecHolder = null;
             }
             if (dataspecHolder != null) {
                DataVariable[] ivars = dataspecHolder.getInputVariables();
                DataVariable[] evars = dataspecHolder.getAuxiliaryVariables();
                int nvars = ivars.length + evars.length;
                return nvars > 0;
             }
        }
        return false;
    }

    /**
     * Enable or disable the view.
     *
     * @param enable
     */
    private void enableView(boolean enable) {
        // Frames are only hidden or shown, not closed, so enableView(true) brings back the same
        // frames. The Plot and Table buttons themselves are not touched here.
        JInternalFrame[] frames = getDesktopPane().getAllFrames();
        for (int i=0;i<frames.length;i++) {
            frames[i].setVisible(enable);
        }

        plotMenu.setEnabled(enable);
        tableMenu.setEnabled(enable);

        getTileAction().setEnabled(enable);
        getCascadeAction().setEnabled(enable);
    }

    /**
     * Process domain events.
     *
     * @param event
     *            DomainEvent
     */
    public void processEvent(DomainEvent event){
        // ID 2 carries a ForecastableUnit. Options are reset to their first entries with "reset"
        // false first, so the model updates they cause do not each refresh the displays;
        // setUnitHolder then refreshes once and restores "reset" to true when the unit has data.
        if (event.getID()==2){
            try {
                ForecastableUnit unit = (ForecastableUnit)event.getDomainObject();
                ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);

                // Reset transformation values for the new unit holder.
                resetTransformationValues();

                // Set the unit holder and update the view.
                setUnitHolder(unitHolder);

            } catch (ForecastingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (AnalyzerException e) {
            }
        } else if (event.getID()==0){
            // For ID 0 with tag 2, 3 or 4, the domain object is a ForecastingProject. The project
            // holder is swapped, and seasonality, menus, transformations and seasonal differencing
            // are recomputed. The displays are refreshed for tags 2 and 4 but not for tag 3.
            if (event.getTag()==3
                || event.getTag()==4
                || event.getTag()==2){
                try {
                    //Refresh.
                    ForecastingProject project =
                            (ForecastingProject)event.getDomainObject();
                    ForecastingProjectHolder projectHolder =
                            DomainHolderMap.getProjectHolder(project);
                    saModel.setProjectHolder(projectHolder);
                    isSeasonal = projectHolder.isSeasonal();
                    enableMenus(); // Enable/disable seasonal menu items.
                    enableTransformations(saModel);
                    // Enable/disable the seasonal differencing option
                    if (!isSeasonal) {
                        seasonalDiffLabel.setEnabled(false);
                        seasonalDiffOption.setEnabled(false);
                    } else {
                        seasonalDiffLabel.setEnabled(true);
                        seasonalDiffOption.setEnabled(true);
                    }
                    if(event.getTag()!=3)
                        updateODSComponents(saModel);
                } catch (ForecastingException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (AnalyzerException e) {
                    e.printStackTrace();
                }
            }
            // Runs for every ID 0 event, whatever its tag, so the cross-type items follow the
            // current variable count.
            validateCrossSeriesAndCrossFtnalPlots();
        } else if (event.getID()==14) {
            // ID 14 carries a SeriesAnalyzerModel whose values are pushed into the controls.
            // saModel itself is not replaced.
            SeriesAnalyzerModel model = (SeriesAnalyzerModel)event.getDomainObject();
            updateView(model);
        } else if (event.getID()==13) {
            try {
                // ID 13 refreshes the displays from the current model without changing any option.
                updateODSComponents(saModel);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ForecastingException e) {
                e.printStackTrace();
            } catch (AnalyzerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the model's transformation type, Box-Cox parameter and differencing orders into the
     * controls. Each selection fires the matching listener, which compares with saModel and acts
     * only when the value differs from saModel's.
     */
    private void updateView(SeriesAnalyzerModel model){
       try {
            model.getTransformationType();
            transformationOption.setSelectedItem(getTransformTypeDeco(model.getTransformationType()));
            model.getBoxCoxParameter();
            boxcoxTransformation.setValue(new Double(model.getBoxCoxParameter()));
            enableBoxCoxOption();
            // Order 0 is selected by index. Any other order is selected by an equal Integer, so
            // seasonal difference 3 selects item 3. For a non-editable combo, an order outside 0
            // to 9 matches no item and leaves the selection unchanged.
            if (model.getSeasonalDifference()==0)
                seasonalDiffOption.setSelectedIndex(0);
            else
                seasonalDiffOption.setSelectedItem(new Integer(model.getSeasonalDifference()));
            if (model.getDifference()==0)
                simpleDiffOption.setSelectedIndex(0);
            else
                simpleDiffOption.setSelectedItem(new Integer(model.getDifference()));
        } catch (AnalyzerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            GenericOptionPane.showMessageDialog(getViewComponent(),
                	rb.getString("DefaultSeriesAnalyzerView.options.boxcox.message.txt"),
                	rb.getString("DefaultSeriesAnalyzerView.options.boxcox.message.title.txt"),
                	JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * No default-button behavior for this view; the call is accepted and ignored.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
    }

    /**
     * Action behind the single decomposition-panel menu item. It asks for a decomposition method,
     * maps the method to its display type through SeriesDisplayTypes.fromDecompType, and opens
     * that type with DecompType.NONE, since the method is already expressed by the chosen display
     * type.
     */
    class DecompPanelAction extends AbstractAction {
        public DecompPanelAction(String name) {
            super(name);
        }
        public void actionPerformed(ActionEvent ae) {
            Window parent = SwingUtil.getWindowAncestor((Component) ae.getSource());
            boolean isNegativelyValued = true;
            boolean isNonpositivelyValued = true;
            DisplayType dtype = null; // dtype of the selected decomposition plot
            DecompType decompMethod = null;
            // A failing check is swallowed and leaves both flags true, so the dialog then treats
            // the series as negatively and non-positively valued.
            try {
                isNegativelyValued = saModel.isNegativelyValued();
                isNonpositivelyValued = saModel.isNonPositivelyValued();
            } catch (ForecastingException e1) {}
            DecompositionMethodDialog decompMethodDlg =
                new DecompositionMethodDialog(isNegativelyValued, isNonpositivelyValued);
            decompMethodDlg.setParent((Frame) parent);
            decompMethod = decompMethodDlg.selectDecompositionMethod();
            if (decompMethod!=null) {
                if (dtype==null) {
                     dtype = SeriesDisplayTypes.fromDecompType(decompMethod);
                }
            }
            showSelectedType(dtype, parent, null, DecompType.NONE);
        }
    }
}
