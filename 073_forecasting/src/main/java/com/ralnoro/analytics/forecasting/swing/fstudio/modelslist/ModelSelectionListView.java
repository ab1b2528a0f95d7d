package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.ModelAnalyzerViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.ManageItemsView;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ExportMSLAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ShowModelListCode;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions.MSLCompareModelsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.actions.RollingSimulationAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.SeriesNewModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.actions.CreateCombinedModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.NewForecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.CustomComboBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.NumberFormatUtils;
import com.ralnoro.text.SASFormat;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class ModelSelectionListView extends AbstractView implements
        DomainEventReceiver, Sortable {
	
	private ManageItemsView manageItemsView;
	private UserContext userContext;
	private JPanel panel;
	private JPanel viewPanel = new JPanel();
	private TableMergeSortDecorator MslSortTable;
	private ModelSelectionListViewTableModel modelSelectionListViewTableModel;
	private ForecastableUnitHolder unitHolder;
	private ForecastingProjectHolder projectHolder;
	private SortableHeaderListener headerListener;
	private JPanel mslPanel;
	private EditModelListAction editModelListAction;
	private DeleteModelListAction deleteModelListAction;
	private ViewModelAction viewModelAction;
	private SeriesNewModelAction seriesNewModelAction;
	private NewForecastAction seriesReforecastAction;
	private SetAsForecastAction setAsForecastAction;
	private CopyModelAction copyModelAction;
	private MSLCompareModelsAction compareModelsAction;
	private ShowModelListCode modelListCodeAction;
	private ExportMSLAction exportMSLaction;
	private RollingSimulationAction rollingsimulationaction;
	private CreateCombinedModelAction createCombinedModelAction;
	/**
	 * Starts false, so domain events are not processed until this flag is turned on.
	 */
	private boolean doProcessEvents = false;
	private ModelAnalyzerViewComponent modelAnalyzerViewComponent;
	private JPanel modelAnalyzerPanel;
	/**
	 * The bundle is loaded once, when the class is initialized. A missing key in the static
	 * lookups below fails class initialization with MissingResourceException.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
	/**
	 * -1 means no baseline row has been rendered yet.
	 */
	private int baselineRowNum = -1;
	private boolean mousePressed;
	private boolean mouseReleased;
	private boolean sortingDone = false;
	private boolean isProjectOpen = false;
	private boolean noModelinFML = false;
	private JToolBar toolBar;
	private ClassLoader cl;
	private JPanel lblPanel;
	private JPanel emptyPanel;
	private JPanel lablPanel;
	private boolean isSelectedModelFailed;
	private JPanel msgPanel = new JPanel();
	/**
	 * The shared suffix is not per instance, so every view uses the same text.
	 */
	private static String copySufix = "COPY";
	private ForecastComboBoxModel setAsforecastComboModel = new ForecastComboBoxModel();
	private JComboBox setAsforecastCombo = new CustomComboBox(setAsforecastComboModel);
	private JLabel setAsforecastLabel = new JLabel(rb.getString("ModelSelectionListView.setasBaseline.label.txt"));
	private JCheckBox setInactiveChkBox = new JCheckBox(rb.getString("ModelSelectionListView.activeButton.txt"));
	/**
	 * Starts true.
	 */
	private boolean setasForecastFlag = true;
	private boolean setAsreforecastChooseNotSet = false;
	private JComponent mainPane;
	private JPanel upperPanel;
	private JLabel setInactiveLabel;
	private boolean isSeriesHasZeroMean;
	private JLabel zeroVarianceLbl;
	private boolean isParentUnitInactive;
	/**
	 * Starts true.
	 */
	private boolean isSortedOnMape = true;
	private JLabel baselineLabel;
	private HtmlButton setasForecastLink;
	private HtmlButton resetToAutoLink;
	private ShowForecastDialogAction showForecastDialogAction;
	private SetInactiveAction setInactiveAction;
	private JMenu plotsMenu;
	private JMenu tablesMenu;
	private JMenuItem cascadeMenu;
	private JMenuItem tileMenu;
	private JMenuItem setAsAforecastMenuItem;
	private ModelAnalyzerFullScreenViewComponent modelAnalyzerFullScreenViewComponent;
	private boolean isGraphStyleChanged = false;
	private String statusStr = "";
	/**
	 * Starts true.
	 */
	private boolean setAsforcastOpCancelled = true;
	/**
	 * Four header labels are held here, one for each column that createUI configures.
	 */
	private static String[] columnNames = {rb.getString("ModelSelectionListView.table.column.one.txt"),
			rb.getString("ModelSelectionListView.table.column.two.txt"),
			rb.getString("ModelSelectionListView.table.column.three.txt"),
			rb.getString("ModelSelectionListView.table.column.four.txt")};
	private String inSampleMsgFmt = rb.getString("ModelSelectionListView.InSample.msg.fmt.txt");
	private String outOfSampleMsgFmt = rb.getString("ModelSelectionListView.OutOfSample.msg.fmt.txt");

	
	/** 
	 *  ModelSelectionListView Constructor
	 */
	public ModelSelectionListView(UserContext userContext){
		this.userContext = userContext;
		cl = this.getClass().getClassLoader();

		// The action starts with the active-menu label, so until setText is called it passes true
		// to setInactiveSeries.
		setInactiveAction = new SetInactiveAction(rb
                .getString("ModelSelectionListView.seriesMenu.active.menu"));
	}


	private void createUI(){
        // unitHolder is passed as it stands when createUI runs; the constructor does not set it.
        manageItemsView = new ManageItemsView(getMSLModel(unitHolder),
                rb.getString("ModelSelectionListView.title.txt"));
        manageItemsView.getItemsTable().setName(
        		FSUIKeys.MODEL_VIEW_TABLE);
        
        manageItemsView.getItemsTable().setIntercellSpacing(new Dimension(0,0));
        
        final TableColumnModel colModel = manageItemsView.getItemsTable()
                .getColumnModel();
        
        final int totalColWidth = colModel.getTotalColumnWidth();
        // The name column's preferred width is the full current total, and each of the other three
        // columns gets two fifths of it. For example, a total of 300 gives 300, 120, 120 and 120.
        final int firstColWidth = totalColWidth;
        final int secondColWidth = (firstColWidth * 2) / 5;

        colModel.getColumn(0).setPreferredWidth(firstColWidth);
        colModel.getColumn(1).setPreferredWidth(secondColWidth);
        colModel.getColumn(2).setPreferredWidth(secondColWidth);
        colModel.getColumn(3).setPreferredWidth(secondColWidth);

        class ColumnNameRenderer extends DefaultTableCellRenderer {
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
                if (value == null) {
                    return null;
                }
                final JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected,
                        hasFocus, row, column);
                if (label != null) {
                    label.setBorder(BorderFactory
                            .createEmptyBorder(0, 3, 0, 0));
                }

                // Bold the baseline model name
                String SASName = (String)value;
                
                // The font is re-derived on every call, so a row that stops being the baseline
                // returns to plain.
                final Font f = getFont();
                if (isBaseline(SASName)) {
                    label.setFont(f.deriveFont(Font.BOLD));
                    // Records the baseline row as a side effect of painting.
                    // ColumnBoldNameRenderer bolds columns 1 to 3 by comparing against this row,
                    // so those cells match only after column 0 of the same row has been rendered.
                    setBaselineRowNum(row);
                } else {
                    label.setFont(f.deriveFont(Font.PLAIN));
                }


                // The baseline check above must see the raw SAS name. Only after that check is the
                // display text swapped for the user name, when modelHasDiagInName returns one.
                String userName = modelSelectionListViewTableModel.modelHasDiagInName(SASName);
                if (userName != null) {
                   SASName = userName;
                }
                
                label.setText(SASName);
                
                if (isSelected) {
                    if (hasFocus) {
                        // The compound border keeps the 3 pixel left padding inside the focus
                        // highlight, so text does not shift when a cell gains focus.
                        Border outsideBorder = 
                            UIManager.getBorder("Table.focusCellHighlightBorder");
                        Border insideBorder = 
                            BorderFactory.createEmptyBorder(0, 3, 0, 0);
                        
                        label.setBorder(BorderFactory.createCompoundBorder(
                                outsideBorder, insideBorder));
                    }
                    
                    label.setForeground(table.getSelectionForeground());
                    label.setBackground(table.getSelectionBackground());
                } else {
                    label.setBackground(table.getBackground());
                    label.setForeground(table.getForeground());
                }
                return label;
            }
        }
        colModel.getColumn(0).setCellRenderer(new ColumnNameRenderer());

        class ColumnBoldNameRenderer extends DefaultTableCellRenderer {
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
                if (value == null) {
                    return null;
                }
                final JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected,
                        hasFocus, row, column);
                if (label != null) {
                    label.setBorder(BorderFactory
                            .createEmptyBorder(0, 3, 0, 0));
                }

                // Bold the baseline model row
                final Font f = label.getFont();
                // getBaselineRowNum starts at -1, so no row is bolded until the name column has
                // rendered a baseline model.
                if (row != getBaselineRowNum()) {
                    label.setFont(f.deriveFont(Font.PLAIN));
                } else {
                    label.setFont(f.deriveFont(Font.BOLD));
                	
                }

                label.setText(value.toString());
                if (isSelected) {
                    if (hasFocus) {
                        Border outsideBorder = 
                            UIManager.getBorder("Table.focusCellHighlightBorder");
                        Border insideBorder = 
                            BorderFactory.createEmptyBorder(0, 3, 0, 0);
                        
                        label.setBorder(BorderFactory.createCompoundBorder(
                                outsideBorder, insideBorder));
                    }
                    
                    label.setForeground(table.getSelectionForeground());
                    label.setBackground(table.getSelectionBackground());
                } else {
                    label.setBackground(table.getBackground());
                    label.setForeground(table.getForeground());
                }
                return label;
            }
        }
        
        final ColumnBoldNameRenderer columnBoldNameRenderer = 
            new ColumnBoldNameRenderer();
        
        colModel.getColumn(1).setCellRenderer(columnBoldNameRenderer);
        colModel.getColumn(2).setCellRenderer(columnBoldNameRenderer);
        class ColumnAlignBoldNameRenderer extends ColumnBoldNameRenderer {    
            public Component getTableCellRendererComponent(JTable table,
                    Object value,
                    boolean isSelected, 
                    boolean hasFocus,
                    int row, 
                    int column) {
                final JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected,
                        hasFocus, row, column);
                if (label != null) {
                    // Not-fitted and rejected markers, or a missing table model, keep the text the
                    // superclass already set. Every other value in this column must parse as a
                    // number, or new Double throws NumberFormatException.
                    if(modelSelectionListViewTableModel == null || value.toString().equalsIgnoreCase(rb.getString("ModelSelectionListViewTableModel.NotFitted.value.txt")) ||
                    		value.toString().equalsIgnoreCase(rb.getString("ModelSelectionListViewTableModel.Rejected.value.txt")))
                    {
                    	
                    }else
                    {
	                    final Double myDoub = new Double(value.toString());
	                    final String myFormat = modelSelectionListViewTableModel.getFormattedPattern();
	                    // Prefers the SAS format mapped to the table model's pattern. When no
	                    // format is mapped, the pattern goes to NumberFormatUtils instead.
	                    final SASFormat sasfmt = (SASFormat) StatisticsOfFit.SASFORMAT_FOR_PATTERN.get(myFormat);
	                    String myVal;
	                    if (sasfmt != null) {
	                        myVal = sasfmt.format(myDoub);
	                    } else {
	                        myVal = NumberFormatUtils.getFormattedDouble(myDoub.doubleValue(), myFormat, false).
	                                toString();
	                    }
	                	label.setText(myVal);	                    
                    }

                    // Numbers are right-aligned with 3 pixels of right padding. The focus border
                    // below keeps that same inner padding.
                    label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
                    label.setHorizontalAlignment(JLabel.RIGHT);
                    
                    if (isSelected) {
                        if (hasFocus) {
                            Border outsideBorder = 
                                UIManager.getBorder("Table.focusCellHighlightBorder");
                            Border insideBorder = 
                                BorderFactory.createEmptyBorder(0, 0, 0, 3);
                            
                            label.setBorder(BorderFactory.createCompoundBorder(
                                    outsideBorder, insideBorder));
                        }
                        
                        label.setForeground(table.getSelectionForeground());
                        label.setBackground(table.getSelectionBackground());
                    } else {
                        label.setBackground(table.getBackground());
                        label.setForeground(table.getForeground());
                    }
                }
                return label;
            }
        }
        
        final ColumnAlignBoldNameRenderer columnAlignBoldNameRenderer = 
            new ColumnAlignBoldNameRenderer();
        
        colModel.getColumn(3).setCellRenderer(columnAlignBoldNameRenderer);

        

        // initialize the main panel        
    	panel = new JPanel(new BorderLayout());
    	
    	// Help is optional. The F1 key is bound to this panel only when a help broker is
    	// available.
    	final HelpBroker hb = ForecastStudioHelp.getHelpBroker();        
    	if (hb != null) {
             hb.enableHelpKey(panel, getHelpActionText(), null);
    	}                
    	
        
        manageItemsView.setNewButtonText(rb.getString("ModelSelectionListView.new.button.label.txt"));
        manageItemsView.setEditButtonText(rb.getString("ModelSelectionListView.edit.button.label.txt" ));
        manageItemsView.setDeleteButtonText(rb.getString("ModelSelectionListView.delete.button.label.txt"));        
        
                
        initSortTableModel();
        doLayout();
        registerButtonEvents();
        
               
 }
	
	/**
	 * getModelSelectionListViewTableModel
	 */
	public ModelSelectionListViewTableModel getModelSelectionListViewTableModel(){
		return modelSelectionListViewTableModel;
	}
    
    /**
     * Given a model name and a flag indicating if the current order of the model list
     * is sorted or not, this method calculates the row in the table to select, and then
     * selects that row in the view.
     * @precondition modelName is a valid model name, sorted is a valid boolean
     * @postcondition If possible, the row in the model list table with modelName will be
     * selected; otherwise the first row is selected.
     * @param modelName, the model name to attempt to highlight in the view
     * @param sorted a boolean flag indicating if the view is already sorted; if not,
     * the table is sorted on the fourth column first.
     */
    private void setRowSelection(final String modelName, final boolean sorted){
		 // sortingDone takes the caller's flag even when no sort runs because MslSortTable is
		 // null.
		 sortingDone = sorted;
		 boolean isDiagModel = false;
    	
    	 // An unsorted list is first sorted on the fourth column, so the row search below scans
    	 // rows in sorted order.
    	 if(MslSortTable != null && !sorted)
    	     MslSortTable.sort(3, true);
    	 
    	 if(modelName != null && modelName.toLowerCase().indexOf(modelSelectionListViewTableModel.getBaseName().toLowerCase() ) > -1){
    		 isDiagModel = true;
    	 }
    	 JTable table = getItemsTable();
    	 	// A name that is not in the model list falls back to the first row. An empty table is
    	 	// left with no selection.
    	 	if(!(modelSelectionListViewTableModel.isInModelList(modelName))){
    	 		if(table.getRowCount() > 0)
    	 				table.setRowSelectionInterval(0,0);
               }else{
	              if(table.getRowCount() > 0){
		              int cnt = table.getRowCount();
		              boolean found = false;
		              int i =0;
		              // Scanning stops at the first row whose name matches, ignoring case, so with
		              // duplicate names the earliest row is selected.
		              for(;i< cnt & !found;i++){
		            	  String dispName = null;
		            	  String  name =  (String) table.getValueAt(i,0);
		            	  if(isDiagModel)
		            		  dispName = name;
		            	  if(dispName == null)
		            		  dispName = name;
		            	  if(modelName.equalsIgnoreCase(dispName)){
		            		  table.setRowSelectionInterval(i,i);
		            		  found = true; 
		            	  }
		              }
	              }
               }
    }	
    
    /**
     * This method checks whether the selected series is inactive or not, by
     * checking the series inactive property and, when a hierarchy is present,
     * the parent series inactive property.  
     * @return boolean flag which has the status of the series active/inactive property.
     */
    private boolean isSeriesInactive(){
    	boolean isInactive = false;
    	
    	// With no project, no unit holder or no unit, the series counts as active.
    	if(projectHolder != null && unitHolder != null && unitHolder.getUnit() != null)
    	{
    		try {
				if( projectHolder.getDataSpecificationHolder().isHierarchyPresent()){
					ForecastableUnitHolder parentUnitHolder = (ForecastableUnitHolder)unitHolder.getParent();
					// A unit with no parent is judged by its own flag alone.
					if (parentUnitHolder == null) {
						isParentUnitInactive = false;
						return unitHolder.isInactive();
					}
					
		    		// An inactive parent makes the child inactive whatever the child's own flag
		    		// says.
		    		if(parentUnitHolder.isInactive()){
		    			isParentUnitInactive = true;
		    			isInactive = true;
		    		}else {
		    			isParentUnitInactive = false;
		    			isInactive =  unitHolder.isInactive();
		    		}
				}else{
					return unitHolder.isInactive();
				}
			} catch (ForecastingException ex) {
				return false;
			}
    	}
    	
    	return isInactive;
    	
    }
    /**
     * Gets the Combobox to set Baseline
     * @return JComboBox
     */
    public JComboBox getSetAsForecastCombo(){
    	return setAsforecastCombo;
    }
    
	public void setmodelAnalyzerFullScreenViewComponent(final ModelAnalyzerFullScreenViewComponent component){
		modelAnalyzerFullScreenViewComponent = component;
	}
	
	public ModelAnalyzerFullScreenViewComponent getmodelAnalyzerFullScreenViewComponent(){
		return modelAnalyzerFullScreenViewComponent;
	}
    

	class EditModelListAction extends AbstractAction {

		EditModelListAction(Icon icon) {
			super("Edit Model", icon);
		}

		public void actionPerformed(ActionEvent e) {
			onEditModelAction(e);
		}
	}
	
	class DeleteModelListAction extends AbstractAction {

		DeleteModelListAction(Icon icon) {
			super("Delete Model", icon);
		}

		public void actionPerformed(ActionEvent e) {
			onDeleteModelAction(e);
		}
	}

	class SetAsForecastAction extends AbstractAction{

		SetAsForecastAction(Icon icon){
			super ("Set As forecast",icon);
		}
		
		public void actionPerformed(ActionEvent e) {
			setAsForecastAction(e);			
		}
	}
	
	class CopyModelAction extends AbstractAction {
		CopyModelAction(Icon icon) {
			super("Copy Model", icon);
		}

		public void actionPerformed(ActionEvent e) {
			// A ForecastingException from copying is printed and not rethrown, so the action ends
			// without notifying the caller.
			try {
				copyButtonAction(e);
			} catch (ForecastingException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	class ViewModelAction extends AbstractAction {

		ViewModelAction(Icon icon) {
			super("View Model",icon);
		}

		public void actionPerformed(ActionEvent e) {
			// As with copying, a ForecastingException from viewing is printed and not rethrown.
			try {
				viewButtonAction(e);
			} catch (ForecastingException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	
	
	class ShowForecastDialogAction extends AbstractAction {

		ModelSelectionListView mslView;
		
		public ShowForecastDialogAction(ModelSelectionListView mView) {
			super();
			mslView = mView;
			// Starts disabled, so the forecast dialog cannot open until the action is enabled.
			setEnabled(false);
		}
		
		public void actionPerformed(ActionEvent e) {

			// Each invocation builds a new SelectForecastModelDialog that shares this view's
			// set-as-forecast combo box and shows it modally.
			ModalViewAction modalAction = new ModalViewAction(new SelectForecastModelDialog(mslView,getSetAsForecastCombo()));
			modalAction.actionPerformed(e);
		}
	}
	
	class SetInactiveAction extends AbstractAction {

		public SetInactiveAction(String name) {
			super(name);
			// Starts disabled, so it cannot fire before it has been enabled.
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {			
			String name  = (String)getValue("Name");
			boolean flag = false;
			
			// The action's current Name decides the direction. The active-menu label passes true;
			// the inactive-menu label or any other text passes false.
			if(name.equalsIgnoreCase(rb.getString("ModelSelectionListView.seriesMenu.active.menu"))){
				
				flag = true;
			}
			else if(name.equalsIgnoreCase(rb.getString("ModelSelectionListView.seriesMenu.inactive.menu"))){
				
				flag = false;
				
			}
			setInactiveSeries(flag);
		}
		
		/**
		 * Changing the Name changes the flag the next actionPerformed passes to setInactiveSeries.
		 */
		public void setText(String name)
		{
			putValue("Name",name);
		}
	}
	
}
