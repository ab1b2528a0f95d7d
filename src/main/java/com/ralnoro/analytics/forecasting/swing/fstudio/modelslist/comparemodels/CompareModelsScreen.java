/*
 * Builds a resizable dialog that compares the fitted models of one forecastable unit in two tabs:
 * a plot of the best-ranked models and a sortable table of fit statistics. A ModelMatrix built
 * from the project and unit holders supplies model names, statistics, best-model flags, friendly
 * names and fitted-model holders to both tabs. The constructor lays out the statistics tab, then
 * the plot tab, then the button row, and then draws the first plot. In the statistics table the
 * model names sit in a hidden last column and are copied into a JList row header through the
 * shared modelsList array, which the cell renderer also indexes by view row, so each sort has to
 * rebuild that array. Closing goes through the cancel action, which is also the default-button
 * action.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.eminer.visuals.BevelArrowIcon;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.CompareModelsSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Serves as the dialog application, as its own View, and as the Sortable that is handed to the
 * SortableHeaderListener it creates for the statistics table header.
 */
public class CompareModelsScreen extends SwingDialogApplication implements View,Sortable {
	private ModelMatrix _modelMatrix;
    private ForecastableUnitHolder _unitHolder;
    private ForecastingProjectHolder _projectHolder;
    
    private JPanel _plotsTab;
    private JTable _plotTable;
    private JPanel _statisticsOfFitTab;
    private JTable _fitStatisticsTable;
    private JLabel _forecastModelLabel;
    private JComboBox _forecastModelOption;
    private JButton _okButton;
    private JButton _cancelButton;
    private JButton _helpButton;
    /**
     * Bundle for the button labels, shared by all instances and loaded by the first constructor
     * that finds it null; the screen's own texts come from rb below.
     */
    private static ResourceBundle _rb;
    private JPanel SOFPanel;
	private JPanel plotPanel;
	private JPanel bottomPanel;
	private JPanel mainPanel;
	private JTabbedPane mainTabbedPane;
    private SortableHeaderListener headerListener;
    private CompareModelsSortDecorator sortableFsTableModel;
    /**
     * Model names in the current view row order of the statistics table; the row header shows this
     * array and the cell renderer reads modelsList[row], so it must follow every sort.
     */
    private String[] modelsList;
    private JList rowHeader;
    private ListModel lm;
    private JLabel cornerModelLbl;
    /**
     * Set by the FitStatisticsTableModel constructor to the metric count plus one, the 1-based
     * number of the hidden name column; code uses modelNameColNumber-1 as its index, e.g. 3
     * metrics give 4 and index 3.
     */
    private int modelNameColNumber;
    private JCheckBox showLegendChk;
    private JComboBox showBestComboBx;
    private String[] modelNames;
	private NewCompareModelSpecificationPlot modelSpecGraph;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.resources");
    
	public CompareModelsScreen(ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder,
			BaseElementComponent baseElementComponent) {
		super(2);
		setResizeable(true);
		
		if (_rb == null) {
        	_rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
        }
		
        
        _unitHolder = unitHolder;
        _projectHolder = projectHolder;
		_modelMatrix = new ModelMatrix(projectHolder, unitHolder);
		
		// If the names cannot be read, modelNames stays null, which hides the show-best combo and
		// skips the first plot.
		try {
			modelNames = _modelMatrix.getModelNames();
		} catch (ForecastingException e) {
			modelNames = null;
		}
		
		try {
			modelSpecGraph = new NewCompareModelSpecificationPlot(_unitHolder,_projectHolder,baseElementComponent);
		} catch (ForecastableUnitException e) {
			e.printStackTrace();
		}
		doLayout();
		// The first plot uses the full model count, which matches the initially selected "top"
		// combo entry. Without model names nothing is plotted.
		if (modelNames != null)
			showPlot(modelNames.length);
	}
	
	/**
	 * Delegates to the model matrix and reports false when there is no matrix.
	 */
	public boolean isHoldoutSpecified() {
        if(_modelMatrix != null) {
            return _modelMatrix.isHoldoutSpecified();
       }
           return false;
   }
	
	
	/**
	 * Builds the three panels and stacks the tabbed pane over the button row; layoutBottomPanel
	 * must run before the help setup below because it creates _helpButton.
	 */
	private void doLayout(){
		mainPanel = new JPanel();
		mainTabbedPane = new JTabbedPane();
			
		layoutSOFPanel();
		layoutPlotPanel();
		layoutBottomPanel();	
		
		// The plot tab is index 0 and the statistics tab index 1, so the setMnemonicAt indexes
		// below must follow this addTab order.
		mainTabbedPane.addTab(Util.getLabelWithoutMnemonic( rb.getString("CompareModelScreen.plottab.title.txt")), plotPanel);
		mainTabbedPane.addTab(Util.getLabelWithoutMnemonic(rb.getString("CompareModelScreen.softab.title.txt")), SOFPanel);	
		mainTabbedPane.setMnemonicAt(0, Util.getDisplayedMnemonic(rb.getString("CompareModelScreen.plottab.title.txt")));
		mainTabbedPane.setMnemonicAt(1,Util.getDisplayedMnemonic(rb.getString("CompareModelScreen.softab.title.txt")));
		
		// The tabbed pane gets all extra space in both directions; the button row below it only
		// stretches horizontally.
		GridBag.addTo(mainPanel, mainTabbedPane, 0, 0, 3, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		GridBag.addTo(mainPanel, bottomPanel, 0, 1, 3, 1, 1.0, 0.0,
			    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
		
		// Without a help broker the Help button is disabled; with one, both the button and the
		// help key on the main panel open the same help topic.
		HelpBroker hb =  ForecastStudioHelp.getHelpBroker(); 
		if(hb != null) {
    		_helpButton.setEnabled(true);
    		hb.enableHelpOnButton(_helpButton, "fsapp_comparemodelwin", null);
    		hb.enableHelpKey(mainPanel, "fsapp_comparemodelwin", null);
    	}
    	else {
    		_helpButton.setEnabled(false);
    	}
       
	}
	
	private void layoutSOFPanel() {
		SOFPanel = new JPanel(new BorderLayout());
		 _statisticsOfFitTab = new JPanel();
		 try {
			// Reads the names from the matrix again instead of the cached modelNames; on failure
			// an error dialog is shown and the tab keeps an empty panel.
			setStatisticsOfFitTab(_modelMatrix,_modelMatrix.getModelNames());
		} catch (ForecastingException e) {
			 GenericOptionPane.showErrorDialog(getApplicationWindow(),rb.getString("CompareModelScreen.errorDetails.txt"),rb.getString("CompareModelScreen.errorTitle.txt"), e);
		}
		JPanel statPanel = new JPanel();
		statPanel.setLayout(new BoxLayout(statPanel,BoxLayout.X_AXIS));
		JLabel statLbl = new JLabel(rb.getString("CompareModelScreen.header.sof.txt"));
		// The 250-pixel strut equals the fixed width of the row header list, so the heading label
		// starts above the metric columns.
		statPanel.add(Box.createHorizontalStrut(250));
		statPanel.add(new JSeparator(SwingConstants.VERTICAL));
		statPanel.add(statLbl);	
		int width = ScreenSettings.getScreenSize().width;
		// The trailing strut is a quarter of the screen width, e.g. 480 pixels on a
		// 1920-pixel-wide screen.
		statPanel.add(Box.createHorizontalStrut(width*1/4));
		statPanel.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
		JPanel upperPanel = new JPanel();
		GridBag.addTo(upperPanel, statPanel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		SOFPanel.add(upperPanel,BorderLayout.NORTH);
		SOFPanel.add(_statisticsOfFitTab,BorderLayout.CENTER);
		SOFPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
	}

	private void layoutPlotPanel() {
		// The combo is shown only for more than two models, because for two or fewer both a
		// ShowComboKeyMap label and showPlot fall back to all models, so there would be nothing to
		// choose.
		boolean showBestCombo = true;
		if(modelNames !=null && modelNames.length > 2) {
			showBestCombo = true;
		} else {
			showBestCombo = false;
		}
		
		
		plotPanel = new JPanel();
		
		GridBag.addTo(plotPanel, modelSpecGraph.getView(), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		// Local panel for the plot controls, distinct from the bottomPanel field that
		// layoutBottomPanel fills with the buttons.
		JPanel bottomPanel = new JPanel();
		showLegendChk = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("CompareModelScreen.plottab.legendChkbx.lbl")),true);
		showLegendChk.setMargin(new Insets(0,0,0,0));
		showLegendChk.setMnemonic(Util.getDisplayedMnemonic(rb.getString("CompareModelScreen.plottab.legendChkbx.lbl")));
		// The checkbox starts selected; each toggle passes its state to the plot and re-lays it
		// out.
		showLegendChk.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  modelSpecGraph.setLegend(showLegendChk.isSelected());
				  modelSpecGraph.getView().revalidate();
				  modelSpecGraph.getView().repaint();
			  }
		});
		int chkbxleftInset = 0;
		if(showBestCombo) {
			JLabel showBestLbl = new JLabel(Util.getLabelWithoutMnemonic( rb.getString("CompareModelScreen.plottab.showcombo.lbl")));
			showBestLbl.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("CompareModelScreen.plottab.showcombo.lbl")));
			showBestComboBx = new JComboBox();
			showBestLbl.setLabelFor(showBestComboBx);
			// Must run before the listener is added, so adding the items does not call showPlot.
			populateshowBestCombo(modelNames.length);
			showBestComboBx.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// The entry's id is the model count used by showPlot: the "top" entry carries
					// the real model count and the all-models entry carries 1.
					int x = ((ShowComboKeyMap)showBestComboBx.getSelectedItem()).getId();
					showPlot(x);				
				}
			});	
			GridBag.addTo(bottomPanel, showBestLbl, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3,0,0,3));
			GridBag.addTo(bottomPanel, showBestComboBx, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
			// The 6-pixel gap separates the checkbox from the combo only when the combo is
			// present.
			chkbxleftInset = 6;
		}
		GridBag.addTo(bottomPanel,showLegendChk , 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, chkbxleftInset, 0, 0));
		// This empty label shares the checkbox's cell but has weightx 1.0, so that column takes
		// the spare width and the controls stay packed at the left.
		GridBag.addTo(bottomPanel,new JLabel(""), 2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		GridBag.addTo(plotPanel, bottomPanel, 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0));		
		plotPanel.setBorder(BorderFactory.createEmptyBorder(9,9,4,9));
	}
	/**
	 * The "top" entry is added first so it is the initial selection, matching the first plot drawn
	 * by the constructor; e.g. 4 models give a "top three" entry with id 4, then the all-models
	 * entry with id 1.
	 */
	private void populateshowBestCombo(int numberofModels){
		ShowComboKeyMap allModels = new ShowComboKeyMap();
		ShowComboKeyMap other = new ShowComboKeyMap(numberofModels);
		showBestComboBx.addItem(other);
		showBestComboBx.addItem(allModels);
	}
	/**
	 * Maps a model count to how many best models to plot: 3 gives the best 2, 4 or 5 the best 3,
	 * more than 5 the best 5, and 2 or fewer every fitted model; e.g. 7 models plot the best 5.
	 */
	private void showPlot(int numModels) {
		
		FittedModelHolder[] fMs = null;
		String[] mods = null;
		if(numModels > 2 && numModels <= 3) {
			fMs = _modelMatrix.getnBestFittedModels(2);
		}
		else if(numModels > 3 && numModels <= 5) {
			fMs = _modelMatrix.getnBestFittedModels(3);
		}
		else if(numModels > 5) {
			fMs = _modelMatrix.getnBestFittedModels(5);
		}
		else if(numModels <=2) {
			// Covers the all-models combo entry (id 1) as well as a constructor call for a unit
			// with at most two models.
			fMs = _modelMatrix.getFittedModelHolders();
		}
									
		mods = new String[fMs.length];
		for(int i=0;i<mods.length;i++) {
			try {
				mods[i] = fMs[i].getToStringName();
			} catch (FittedModelException e) {
				e.printStackTrace();
				mods[i] = "";
			}
		}
		// The plot receives the holders and is re-laid out and repainted so the new series appear
		// right away.
		modelSpecGraph.setFittedModels(fMs);
		modelSpecGraph.getView().revalidate();
		modelSpecGraph.getView().repaint();
	}	
	
	/**
	 * Builds the separator and the Cancel and Help buttons; Cancel closes the dialog, and Help
	 * gets its action later in doLayout.
	 */
	private void layoutBottomPanel () {
		
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                doCancelButtonAction(ae);
            }
        };
        
        _cancelButton = new JButton(_rb.getString("CompareModelsScreen.cancelButton.label.txt"));
        _cancelButton.addActionListener(al);

        String labelHelp = _rb.getString("CompareModelsScreen.helpButton.label.txt");
        _helpButton = new JButton(labelHelp);
        // Each resource label goes through Util twice, once for the shown text and once for the
        // mnemonic key, the same as the tab titles and the plot controls.
        _helpButton.setText(Util.getLabelWithoutMnemonic(labelHelp));
        _helpButton.setMnemonic(Util.getDisplayedMnemonic(labelHelp));

        buttonPanel.add(_cancelButton);
        buttonPanel.add(_helpButton);
        
        bottomPanel = new JPanel(new BorderLayout());
        GridBag.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(9, 0, 9, 0));
        GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        
        // Freezes the row's preferred size at its value right after layout, so later changes to
        // its content do not change it.
        bottomPanel.setPreferredSize(bottomPanel.getPreferredSize());
		
	}
	
	/**
	 * Builds the statistics table with its hidden name column, the aligned row-header list, the
	 * sortable corner label and the header sort listener, then places it all in the statistics
	 * tab.
	 */
	private void setStatisticsOfFitTab(ModelSpecificStatisticsOfFit model, String[] modelNames) {
		// Creating the table model sets modelNameColNumber, so it must come before the decorator
		// that is given the name column index.
		FitStatisticsTableModel fsTableModel = new FitStatisticsTableModel(model, modelNames);
		sortableFsTableModel = new CompareModelsSortDecorator(fsTableModel, modelNameColNumber-1);
	    // Not tracking the viewport size keeps each column at its own width and lets the scroll
	    // pane scroll horizontally instead of squeezing the columns.
	    _fitStatisticsTable = new JTable(sortableFsTableModel) {
			public boolean getScrollableTracksViewportWidth() {
				return false;
			}
			public boolean getScrollableTracksViewportHeight() {
				return false;
			}
			protected JTableHeader createDefaultTableHeader() {
				return new JTableHeader(columnModel) {
					// The tooltip is the fit-criterion description looked up by the header text of
					// the column under the mouse.
					public String getToolTipText(MouseEvent e) {
						String toolTip = null;
						Point p = e.getPoint();
						int index = columnModel.getColumnIndexAtX(p.x);
						toolTip = _modelMatrix.getFitDescriptionCriteria((String) columnModel.getColumn(index).getHeaderValue());
						return toolTip;
					}
				};
			}
	    };
		_fitStatisticsTable.setRowSelectionAllowed(true);
		_fitStatisticsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Runs before rowHeader exists, so here it only fills modelsList from the hidden column.
		populateModelListForRenderer();
		TableColumnModel tableColumnModel = _fitStatisticsTable.getColumnModel();
		// Every column but the last gets the best-model renderer and is locked at its preferred
		// width.
		for (int i=0; i<tableColumnModel.getColumnCount()-1; i++) {		
			tableColumnModel.getColumn(i).setCellRenderer(getCustomTableCellRenderer());
			int prefWidth=tableColumnModel.getColumn(i).getPreferredWidth();
			tableColumnModel.getColumn(i).setMinWidth(prefWidth);
		    tableColumnModel.getColumn(i).setResizable(false);
		}
		// the last column holds the model names and is kept hidden
		TableColumn column = tableColumnModel.getColumn(tableColumnModel.getColumnCount()-1);
		column.setMaxWidth(0);
		column.setMinWidth(0);
		column.setPreferredWidth(0);
		column.setResizable(false);
		
		lm = new RowHeaderListModel(modelsList);
		rowHeader = new JList(lm);
		// The fixed cell height equals the table row height so that each name lines up with its
		// table row.
		rowHeader.setFixedCellHeight(_fitStatisticsTable.getRowHeight());
		rowHeader.setFixedCellWidth(250);
		rowHeader.setBackground(UIManager.getColor("control"));
	    rowHeader.setCellRenderer(getCustomListCellRenderer(_fitStatisticsTable));
	    
	    JTableHeader tableHeader = _fitStatisticsTable.getTableHeader();
	    JScrollPane scroll = new JScrollPane(_fitStatisticsTable);
	    int cellRowHeight = _fitStatisticsTable.getRowHeight();
	    int hdrRowHeight = tableHeader.getHeight();
	    int cellRowWidth = tableColumnModel.getColumn(0).getWidth();
	    int rowHdrWidth = rowHeader.getFixedCellWidth();
	    scroll.setRowHeaderView(rowHeader);
	    cornerModelLbl = new JLabel(rb.getString("CompareModelScreen.header.corner.sof.txt"));
	    cornerModelLbl.setBackground(UIManager.getColor("TableHeader.background"));
	    cornerModelLbl.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	    cornerModelLbl.setHorizontalTextPosition(SwingConstants.LEFT);
	    cornerModelLbl.setHorizontalAlignment(SwingConstants.LEFT);
	    scroll.setCorner("UPPER_LEFT_CORNER",cornerModelLbl);
	    // Starts with the names in ascending order and an ascending arrow on the corner label.
	    sortAndRestoreSelection(true);
	    setIcon(true);
	    cornerModelLbl.addMouseListener(new MouseAdapter() {
	    	// Per-label direction flag: the first press sorts ascending, and each release flips it
	    	// for the next press.
	    	boolean isAscend = true;
	    	public void mouseClicked(MouseEvent e) {
	    		
	    	}

	    	// Sorts the row-header names and the table by the name column in the same direction,
	    	// updates the arrow and tells the header listener that the name column was pressed.
	    	public void mousePressed(MouseEvent e) {
	    		sortAndRestoreSelection(isAscend);
	    		sortableFsTableModel.sort(modelNameColNumber-1, isAscend);
	    		setIcon(isAscend);
	    		if(headerListener != null) {
	    			headerListener.setColumnPressed(modelNameColNumber-1);
	    		}
	    	}

	    	public void mouseReleased(MouseEvent e) {
	    		isAscend = !isAscend;
	    	}
	    });
	    // Preferred size fits the row header plus five metric columns and the header plus fifteen
	    // rows, e.g. 250 + 5×75 = 625 wide and 20 + 15×16 = 260 high for 75-pixel columns,
	    // 16-pixel rows and a 20-pixel header.
	    Dimension scrollDim = new Dimension(rowHdrWidth + (cellRowWidth*5) , hdrRowHeight + (cellRowHeight*15));
	    scroll.setPreferredSize(scrollDim);
	    // Column reordering is off, so view column indexes equal model indexes, which the renderer
	    // relies on when it passes its column to isBestModel.
	    _fitStatisticsTable.getTableHeader().setReorderingAllowed(false);
	    headerListener = new SortableHeaderListener(
				tableHeader, (SortableTableModel) _fitStatisticsTable
						.getModel(), 0,this);
		_fitStatisticsTable.getTableHeader().addMouseListener(headerListener);	
		
		// Sorts the table by the name column ascending so its rows match the ascending modelsList
		// produced above.
		sortableFsTableModel.sort(modelNameColNumber-1, true);
		GridBag.addTo(_statisticsOfFitTab, scroll, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
	}
	/**
	 * Shows the ascending or descending arrow icon on the corner label, according to the flag.
	 */
	private void setIcon(boolean ascending) {
		if(ascending) {
			cornerModelLbl.setIcon(new BevelArrowIcon(0,false,false));
		} else {
			cornerModelLbl.setIcon(new BevelArrowIcon(1,false,false));
		}
		cornerModelLbl.revalidate();
		cornerModelLbl.repaint();
	}
    private RowHeaderRenderer getCustomListCellRenderer(JTable table) {
		return new RowHeaderRenderer(table);
	}
    
    /**
     * Renders one row-header cell per model, styled like the table header, showing the friendly
     * model name when the matrix has one.
     */
    class RowHeaderRenderer extends JLabel implements ListCellRenderer {
    	
    	RowHeaderRenderer(JTable table) {
    		JTableHeader header = table.getTableHeader();
    		setOpaque(true);
    		setBorder(BorderFactory.createCompoundBorder(UIManager.getBorder("TableHeader.cellBorder"),BorderFactory.createEmptyBorder(10, 25, 10, 25)));
    		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    		setHorizontalAlignment(SwingConstants.LEFT);
    		// Copies the table header's colours and font so the row header looks like a column of
    		// header cells.
    		setForeground(header.getForeground());
    		setBackground(header.getBackground());
    		setFont(header.getFont());   		
    	}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			if (value == null) {
				setText("");
				return this;
			}
			String modelName= value.toString();
			String friendlyName="";
			// Baseline models are shown in bold; every other case sets plain explicitly, because
			// this one label renders all rows and would otherwise keep a bold font from an earlier
			// row.
			ModelMatrix.FriendlyModelNames friendlyModelName = _modelMatrix.getFriendlyModelName(modelName);
			
			if (friendlyModelName != null) {
				Font f = getFont();
				
				if (friendlyModelName.isBaseline()) {
					setFont(f.deriveFont(Font.BOLD));
				} else {
					setFont(f.deriveFont(Font.PLAIN));
				}
				friendlyName = friendlyModelName.getFriendlyModelName();
			} else {
				setFont(getFont().deriveFont(Font.PLAIN));
				friendlyName = modelName;
			}
				// An empty friendly name falls back to the raw model name.
				if(friendlyName.length() <= 0) {
					setText(value.toString());
				} else
					setText(friendlyName);
			
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			setHorizontalAlignment(SwingConstants.LEFT);
			if (value != null) {
				// The tooltip always shows the raw model name, even when a friendly name is
				// displayed.
				setToolTipText(value.toString());
			}
			return this;
		}
    }
	
	/**
	 * Supplies the row header with the current model names; setList only replaces the array and
	 * fires no change events.
	 */
	private class RowHeaderListModel extends AbstractListModel {
		String[] headers;
		String[] modelNames;
	    public RowHeaderListModel(String[] modelNames) {
	    	this.modelNames = modelNames;
	    }

	    public int getSize() {
	    	// Each size query copies the current names into headers, which is the array
	    	// getElementAt reads, so a new list is visible only after the next getSize call.
	    	headers = new String[modelNames.length]; 
	    	for (int i=0 ;i<modelNames.length; i++) {
	    		headers[i] = modelNames[i];
	    	}
	    	return headers.length;
	    }

	    public Object getElementAt(int index) {
	        return headers[index];
	    }
	    
	    /**
	     * Callers follow this with rowHeader.updateUI() so the JList queries the new size and
	     * elements.
	     */
	    public void setList(String[] modelNames) {
	        this.modelNames = modelNames;
	    }

	}
	/**
	 * Paints each metric cell, using selection colours for selected rows and a green background
	 * for the best model on that metric.
	 */
	private TableCellRenderer getCustomTableCellRenderer() {
		DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {

			
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {
				if (isSelected) {
					setForeground(table.getSelectionForeground());
					setBackground(table.getSelectionBackground());
				} else {
					TableModel model = table.getModel();
						try {
							// The table's model is the sort decorator, so the real model is
							// unwrapped and asked by model name; the name comes from modelsList at
							// the view row, because after a sort the view row differs from the
							// model row.
							model = ((TableMergeSortDecorator)model).getRealModel();
							boolean isBestModel = ((FitStatisticsTableModel)model).isBestModel(modelsList[row], column);
							if (isBestModel) {
								setBackground(Color.GREEN);
								setForeground(table.getForeground());
							} else {
								setBackground(table.getBackground());
								setForeground(table.getForeground());
							}	
						}
						catch(ForecastingException e) {
							e.printStackTrace();	
						}
					
				}
				// Every value is shown as a string; the table model returns formatted statistic
				// values and model names.
				setText((String) value);
				setHorizontalAlignment(SwingConstants.LEFT);
				return this;
			}
		};
		return tableCellRenderer;
	}
	/**
	 * Table model with one column per fit-statistics metric plus a last column that holds the raw
	 * model name with an empty header.
	 */
	class FitStatisticsTableModel extends AbstractTableModel {

		private String[] columnNames;
		private String[] _modelNames;
		private static final int BASE_INDEX = 0;
		private static final int MAPE_INDEX = 0;
		private static final int MAE_INDEX = 1;
		private static final int RSQ_INDEX = 2;
		private static final String MISSING_VALUE = ".";
		private ModelSpecificStatisticsOfFit _model;
		private int actualColumnCnt ;
		public FitStatisticsTableModel(ModelSpecificStatisticsOfFit model, String[] modelNames) {
			actualColumnCnt = 0;
			_model = model;
			_modelNames = modelNames;
			String[] metrics = model.getFitStatisticsMetrics();
			// The extra column is the hidden name column, e.g. 3 metrics give 4 columns with the
			// name at index 3.
			actualColumnCnt = metrics.length + 1;
			CompareModelsScreen.this.modelNameColNumber = actualColumnCnt; 
	        
			columnNames = new String[actualColumnCnt];
			for (int i=0; i<metrics.length; i++) {
				columnNames[i] = metrics[i];
			}
			columnNames[actualColumnCnt-1] = "";
			
		}
		public int getColumnCount() {
			int colCount = actualColumnCnt;
	
			return colCount;
		}

		public String getColumnName(int column) {
				return 	columnNames[column];
		}

		public int getRowCount() {
			return _modelNames.length;
		}
	
		/**
		 * Looks the row up in this model's own row order, which is not the sorted view order.
		 */
		public boolean isBestModel(int row, int column) throws ForecastingException {
			if (column == actualColumnCnt-1) {
				return false;
			}
			 return _model.isBestModel(_modelNames[row], getColumnName(column));
		}
		
		/**
		 * Name-based variant used by the cell renderer so that sorting cannot mismatch rows; the
		 * name column is never a best model.
		 */
		public boolean isBestModel(String modelName, int metricsColumn) throws ForecastingException {
			if (metricsColumn == actualColumnCnt-1) {
				return false;
			}
			 return _model.isBestModel(modelName, getColumnName(metricsColumn));
		}
		
		public Object getValueAt(int row, int column) {
			Object val = null;
			
			
			// The name column returns the raw name; other columns ask the statistics source for
			// the formatted value of that model and metric.
			if (column == actualColumnCnt-1) {
				val = _modelNames[row];
			} else
			 val = _model.getFormattedFitStatisticsValue( _modelNames[row], columnNames[column]);
				return val;
			
		}
	}
	/**
	 * No extra initialisation is needed here; all building happens in the constructor.
	 */
	protected void init() {
		 
	}
	/**
	 * Returns the panel built by doLayout, the whole content of the dialog.
	 */
	public Component getViewComponent() {
		return mainPanel;
	}
	public boolean isEditable() {
		return false;
	}
	/**
	 * The screen is always read-only, so this ignores the argument.
	 */
	public void setEditable(boolean editable) {
		
	}
	
	public View getView() {
		
		return this;
	}
	
	
	/**
	 * Closes the application and then disposes its window.
	 */
	private void doCancelButtonAction(ActionEvent ae) {
		close();
		getApplicationWindow().dispose();
	}
	/**
	 * The default button does the same as Cancel.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		doCancelButtonAction(ae);
	}
	/**
	 * Called back for header clicks on metric columns: clears the corner arrow, sorts by the
	 * listener's column and direction, and rebuilds modelsList in the new row order so the row
	 * header and renderer follow.
	 */
	public void sortAndRestoreSelection() {
		if ( cornerModelLbl!= null) {
			cornerModelLbl.setIcon(null);
		}
		sortableFsTableModel.sort(headerListener.getSortedColumn(),headerListener.isAscending());
		populateModelListForRenderer();
		_fitStatisticsTable.repaint();
	}
	
	/**
	 * Ascending sorts the names. Descending sorts the names and then reverses them. The list is
	 * read from the hidden name column if it has not been built yet.
	 */
	public void sortAndRestoreSelection(boolean isAscesnding){
        // The list is read from the table only on the first call; later calls re-sort the existing
        // names.
        if(modelsList==null){
        	int rows = _fitStatisticsTable.getRowCount();
        	int columCnt = _fitStatisticsTable.getColumnCount();
			modelsList = new String[rows];
			for (int i=0 ; i<modelsList.length; i++) {
				modelsList[i] = (String)_fitStatisticsTable.getValueAt(i,columCnt-1);
			}
	        	
        }
        
        
        // For example, names B, A, C become A, B, C ascending, and C, B, A descending.
        if(isAscesnding){
        	Arrays.sort(modelsList);
        }else{
        	Arrays.sort(modelsList);
        	int len = modelsList.length;
        	ArrayList tmpList = new ArrayList();
        	for(int i = len-1;i>=0;i--){
	        		tmpList.add(modelsList[i]);
	        }
	        modelsList = (String[]) tmpList.toArray(new String[tmpList.size()]);
        }
        	
        // After the first build the new array is pushed into the row-header model, and the JList
        // is refreshed; its cell size and background are set again after updateUI.
        if(rowHeader!=null){
        ((RowHeaderListModel) lm).setList(modelsList);
	        rowHeader.updateUI();
	        rowHeader.setFixedCellHeight(_fitStatisticsTable.getRowHeight());
	        rowHeader.setFixedCellWidth(250);
	        rowHeader.setBackground(UIManager.getColor("control"));
        }
		_fitStatisticsTable.repaint();
	}
	/**
	 * Rebuilds modelsList from the hidden last column in the table's current view order and passes
	 * it to the row header once that list exists.
	 */
	private void populateModelListForRenderer(){
		
    	
		int rows = _fitStatisticsTable.getRowCount();
    	int columCnt = _fitStatisticsTable.getColumnCount();
		modelsList = new String[rows];
		for (int i=0 ; i<modelsList.length; i++) {
			modelsList[i] = (String)_fitStatisticsTable.getValueAt(i,columCnt-1);
		}   
        if(rowHeader!=null){
        	((RowHeaderListModel) lm).setList(modelsList);
        	rowHeader.updateUI();
        	rowHeader.setFixedCellHeight(_fitStatisticsTable.getRowHeight());
        	rowHeader.setFixedCellWidth(250);
        	rowHeader.setBackground(UIManager.getColor("control"));
        }
	}
	
	/**
	 * Combo entry pairing a model count (id) with its label; showPlot uses the same thresholds to
	 * choose how many models to plot.
	 */
	private class ShowComboKeyMap{
		private int id;
		private String value;
		// default constructor - All
		public ShowComboKeyMap(){
			// Id 1 falls in the two-or-fewer range, so the default entry is labelled as all
			// models.
			this(1);
		}
		public ShowComboKeyMap(int id){
			this.id = id;
			// Later thresholds overwrite earlier ones, e.g. id 4 is first labelled top two and
			// then top three, while id 6 ends as top five.
			if(id <= 2) {
				value= rb.getString("CompareModelScreen.allmodels.txt");
			}else {
				if(id > 2) {
					value = rb.getString("CompareModelScreen.toptwo.txt");
				}
				if(id > 3) {
					value = rb.getString("CompareModelScreen.topthree.txt");
				}
				if(id > 5) {
					value = rb.getString("CompareModelScreen.topfive.txt");
				}
			}
			
			
		}
		public int getId(){
			return id;
		}
		public String getValue(){
			return value;
		}
		/**
		 * JComboBox shows entries through toString, so the combo displays the label.
		 */
		public String toString(){
			return getValue();
		}
	}
}
