/*
 * Shows the models of one forecastable unit's model selection list in a sortable four-column table
 * and lets the user create, view, edit, copy, delete, combine and compare them, pick the forecast
 * (baseline) model, and switch the series active or inactive. The first getViewComponent call
 * builds the UI: the message panels, then the table with its renderers and sort decorator, then
 * the toolbars, whose actions are kept in fields that the enabling code later reaches. Domain
 * events reach processEvent; while setDoProcessEvents(true) is in force they rebind the unit and
 * project holders, reload the table model, refill the set-as-forecast combo and reselect the
 * baseline row. A selection change runs setTableSelectedModel, which sets action states from user
 * permissions and series state and shows either the model analyzer or a failure message. Shared
 * fields tie the renderers, the selection listener and the sort code together: the baseline row,
 * the sort flags and the mouse flags.
 */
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
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.AnalyzerException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import javax.swing.JPopupMenu;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.WrapLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.ModelViewSortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CombinedModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.models.CombinationCardModel;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.ModelEditorAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.ModelSelectionListSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelsRepositoryHolder;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferenceChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions.CompareModelsAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;

/**
 * Implements DomainEventReceiver through getReceivableEvents and processEvent. It also passes
 * itself to the header listener built in initSortTableModel, so header clicks can call back into
 * this view's sorting code.
 */
public class ModelSelectionListView extends AbstractView implements
        DomainEventReceiver, Sortable {
	
	/**
	 * Owns the items table and its scroll pane. It is created in createUI, so every getItemsTable
	 * call needs createUI to have run first.
	 */
	private ManageItemsView manageItemsView;
	private UserContext userContext;
	private JPanel panel;
	private JPanel viewPanel = new JPanel();
	/**
	 * Sort decorator that getMSLModel wraps around the table model. The JTable shows rows in the
	 * decorator's order, so once sorted, view row numbers no longer match the underlying model's
	 * rows.
	 */
	private TableMergeSortDecorator MslSortTable;
    /**
     * Underlying table model. Column 0 holds the model identifier that every lookup in this view
     * uses; column 3 holds the fit statistic, or a not-fitted or rejected text.
     */
    private ModelSelectionListViewTableModel modelSelectionListViewTableModel = null;
	private ForecastableUnitHolder unitHolder;
    private ForecastingProjectHolder projectHolder = null;
	private SortableHeaderListener headerListener;

    private JPanel mslPanel = null;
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
	 * While false, processEvent still rebinds holders and toggles the reset link but skips its UI
	 * refresh blocks. Changed through setDoProcessEvents.
	 */
	private boolean doProcessEvents = false;
	private ModelAnalyzerViewComponent modelAnalyzerViewComponent;
	private JPanel modelAnalyzerPanel;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
	/**
	 * View row of the baseline model as the column-0 renderer last found it; -1 means not found
	 * yet. It is reset to -1 before each reload or sort so that columns 1 to 3 do not bold a stale
	 * row.
	 */
	private int baselineRowNum = -1;
	/**
	 * Set by a single-click press and release on the table and cleared by mouseClicked. The
	 * selection listener reads these flags, together with sortingDone, to decide whether a
	 * selection change refreshes the analyzer.
	 */
	private boolean mousePressed;
	private boolean mouseReleased;
	/**
	 * True after setRowSelection is called for an already sorted table. The selection listener
	 * then skips the analyzer refresh for the resulting selection change, until a flagged mouse
	 * press clears it.
	 */
	private boolean sortingDone = false;
	/**
	 * True between a project-open and a project-close event (ID 0). While it is false, the combo
	 * listener and several refreshes do nothing.
	 */
	private boolean isProjectOpen = false;
	/**
	 * Copy of the table model's no-models check. setDoProcessEvents and processEvent refresh it
	 * before removing or restoring the analyzer panel.
	 */
	private boolean noModelinFML = false;
	private JToolBar toolBar;
	private ClassLoader cl;
	private JPanel lblPanel;
	private JPanel emptyPanel;
	private JPanel lablPanel;
	/**
	 * Set by the selection listener from column 3. It chooses between the analyzer branch and the
	 * failure-message branch of setTableSelectedModel.
	 */
	private boolean isSelectedModelFailed;
	private JPanel msgPanel = new JPanel();
	/**
	 * Put between a model name and a number when copies are named; e.g. "M1" becomes "M1COPY1".
	 */
	private static String copySufix = "COPY";
	/**
	 * Model behind the set-as-forecast combo, filled by refreshSetAsForecastCombo through
	 * addAllElements.
	 */
	private ForecastComboBoxModel setAsforecastComboModel = new ForecastComboBoxModel();
	private JComboBox setAsforecastCombo = new CustomComboBox(setAsforecastComboModel);
	private JLabel setAsforecastLabel = new JLabel(rb.getString("ModelSelectionListView.setasBaseline.label.txt"));
	private JCheckBox setInactiveChkBox = new JCheckBox(rb.getString("ModelSelectionListView.activeButton.txt"));
	/**
	 * False while ForecastComboBoxModel.addAllElements refills the combo. The combo's action
	 * listener then ignores the events that filling it causes.
	 */
	private boolean setasForecastFlag = true;
	/**
	 * True when no baseline has been chosen. It decides which of the two best-fit entries in the
	 * combo carries the best-fit label.
	 */
	private boolean setAsreforecastChooseNotSet = false;
	private JComponent mainPane;
	private JPanel upperPanel;
	private JLabel setInactiveLabel;
	
	/**
	 * Set from unitHolder.isStdDevZero in setTableSelectedModel. While it is true, most model
	 * actions and the set-as-forecast controls stay disabled.
	 */
	private boolean isSeriesHasZeroMean = false;
	private JLabel zeroVarianceLbl;
	/**
	 * Side result of isSeriesInactive: true when a hierarchy exists and the parent unit is
	 * inactive. The active/inactive controls are then disabled.
	 */
	private boolean isParentUnitInactive;
	/**
	 * Whether the last sort was on column 3. sortAndRestoreSelection uses it to choose the
	 * direction of the next column-3 sort.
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
	/**
	 * Set by every ID 13 event. A pending change is saved by the next tag-2 ID 13 event or by the
	 * next selection of a usable model.
	 */
	private boolean isGraphStyleChanged = false;
	/**
	 * Column-3 text of the last single selected row. It is compared with the rejected text to
	 * choose the failure message.
	 */
	private String statusStr = "";
	/**
	 * Starts true and changes only on the non-best-fit path of setAsForecastAction. The
	 * set-as-forecast link shows the reset link only while it is false.
	 */
	private boolean setAsforcastOpCancelled = true;
	/**
	 * Default headers for the four columns. The column-3 header is later replaced by a title built
	 * from the selection criterion.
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
		// The constructor builds no UI; the first getViewComponent call does.
		this.userContext = userContext;
		// Used to load every toolbar and warning icon from the classpath.
		cl = this.getClass().getClassLoader();

		// Created here rather than with the toolbar actions, so getSetInactiveAction can hand it
		// out before the view is built.
		setInactiveAction = new SetInactiveAction(rb
                .getString("ModelSelectionListView.seriesMenu.active.menu"));
	}

	/**
	 * getMSLModel runs first because it creates the table model and MslSortTable, which the
	 * renderers and initSortTableModel use. createDisplayLableDefaultMSLmodels must already have
	 * run, because doLayout places emptyPanel.
	 */
	private void createUI(){
        manageItemsView = new ManageItemsView(getMSLModel(unitHolder),
                rb.getString("ModelSelectionListView.title.txt"));
        manageItemsView.getItemsTable().setName(
        		FSUIKeys.MODEL_VIEW_TABLE);
        
        // No gap between cells, so the renderers' padding borders alone set the spacing.
        manageItemsView.getItemsTable().setIntercellSpacing(new Dimension(0,0));
        
        final TableColumnModel colModel = manageItemsView.getItemsTable()
                .getColumnModel();
        
        final int totalColWidth = colModel.getTotalColumnWidth();
        final int firstColWidth = totalColWidth;
        // Preferred widths are relative. With a total of 300, the name column asks for 300 and
        // each other column for 300*2/5 = 120, so the name column gets 2.5 times the share of each
        // other column.
        final int secondColWidth = (firstColWidth * 2) / 5;

        colModel.getColumn(0).setPreferredWidth(firstColWidth);
        colModel.getColumn(1).setPreferredWidth(secondColWidth);
        colModel.getColumn(2).setPreferredWidth(secondColWidth);
        colModel.getColumn(3).setPreferredWidth(secondColWidth);

        // Renders column 0. It bolds the baseline model and stores its row in baselineRowNum for
        // the other renderers. Where modelHasDiagInName returns a name, that name is shown instead
        // of the stored identifier. The cell value stays the identifier, which every
        // getValueAt(row, 0) caller relies on.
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
                
                final Font f = getFont();
                // Storing the row here is what lets ColumnBoldNameRenderer bold columns 1 to 3 of
                // the same row.
                if (isBaseline(SASName)) {
                    label.setFont(f.deriveFont(Font.BOLD));
                    setBaselineRowNum(row);
                } else {
                    label.setFont(f.deriveFont(Font.PLAIN));
                }

                String userName = modelSelectionListViewTableModel.modelHasDiagInName(SASName);
                if (userName != null) {
                   SASName = userName;
                }
                
                label.setText(SASName);
                
                // Selected cells take the table's selection colors. The focused cell gets the
                // look-and-feel focus border outside the 3-pixel left padding, so the text does
                // not shift.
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
        colModel.getColumn(0).setCellRenderer(new ColumnNameRenderer());

        // Renders columns 1 and 2, and through its subclass column 3. It bolds the row that the
        // column-0 renderer last stored, so it depends on that renderer having painted the current
        // row order.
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
        // Renders column 3 right-aligned. The not-fitted and rejected texts, and every value while
        // the table model is null, are shown unchanged. Any other value must parse as a double and
        // is formatted with the table model's pattern.
        class ColumnAlignBoldNameRenderer extends ColumnBoldNameRenderer {    
            public Component getTableCellRendererComponent(JTable table,
                    Object value,
                    boolean isSelected, 
                    boolean hasFocus,
                    int row, 
                    int column) {
                // The superclass returns null for a null value, so the label check below also
                // covers empty cells.
                final JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected,
                        hasFocus, row, column);
                if (label != null) {
                    if(modelSelectionListViewTableModel == null || value.toString().equalsIgnoreCase(rb.getString("ModelSelectionListViewTableModel.NotFitted.value.txt")) ||
                    		value.toString().equalsIgnoreCase(rb.getString("ModelSelectionListViewTableModel.Rejected.value.txt")))
                    {
                    	
                    }else
                    {
	                    final Double myDoub = new Double(value.toString());
	                    final String myFormat = modelSelectionListViewTableModel.getFormattedPattern();
	                    // A SASFormat registered for the pattern is used when one exists;
	                    // otherwise NumberFormatUtils formats the value with the pattern itself.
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

                    // The 3-pixel right padding mirrors the 3-pixel left padding of the text
                    // columns.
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
    	
    	// Help is optional: without a help broker, no help key is bound to the panel.
    	final HelpBroker hb = ForecastStudioHelp.getHelpBroker();        
    	if (hb != null) {
             hb.enableHelpKey(panel, getHelpActionText(), null);
    	}                
    	
        
        manageItemsView.setNewButtonText(rb.getString("ModelSelectionListView.new.button.label.txt"));
        manageItemsView.setEditButtonText(rb.getString("ModelSelectionListView.edit.button.label.txt" ));
        manageItemsView.setDeleteButtonText(rb.getString("ModelSelectionListView.delete.button.label.txt"));        
        
                
        // initSortTableModel needs the header and MslSortTable created above. doLayout then places
        // the table, and registerButtonEvents adds the table listeners, which use the actions
        // doLayout's toolbars create.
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
		 // The flag goes into sortingDone, so the selection listener can tell a selection made
		 // after a sort from a user selection.
		 sortingDone = sorted;
		 boolean isDiagModel = false;
    	
    	 // Callers that have not sorted get a column-3 sort first, so the search below runs on the
    	 // order the user sees.
    	 if(MslSortTable != null && !sorted)
    	     MslSortTable.sort(3, true);
    	 
    	 if(modelName != null && modelName.toLowerCase().indexOf(modelSelectionListViewTableModel.getBaseName().toLowerCase() ) > -1){
    		 isDiagModel = true;
    	 }
    	 JTable table = getItemsTable();
    	 	// A name that the table model does not list selects the first row; an empty table
    	 	// keeps its selection.
    	 	if(!(modelSelectionListViewTableModel.isInModelList(modelName))){
    	 		if(table.getRowCount() > 0)
    	 				table.setRowSelectionInterval(0,0);
               }else{
	              if(table.getRowCount() > 0){
		              int cnt = table.getRowCount();
		              boolean found = false;
		              int i =0;
		              // Linear, case-insensitive search on the column-0 identifiers that stops at
		              // the first match. If nothing matches, the selection stays as it was.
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
    	// Without a project holder, unit holder or unit, the series counts as active. Only the
    	// hierarchy path updates isParentUnitInactive: a unit without a parent clears it, and the
    	// non-hierarchy path leaves it unchanged.
    	boolean isInactive = false;
    	
    	if(projectHolder != null && unitHolder != null && unitHolder.getUnit() != null)
    	{
    		try {
				if( projectHolder.getDataSpecificationHolder().isHierarchyPresent()){
					ForecastableUnitHolder parentUnitHolder = (ForecastableUnitHolder)unitHolder.getParent();
					if (parentUnitHolder == null) {
						isParentUnitInactive = false;
						return unitHolder.isInactive();
					}
					
		    		// An inactive parent makes the unit count as inactive whatever its own flag;
		    		// e.g. an inactive parent with an active child gives true.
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
				// A failure while reading the state counts as active.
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
    

	/**
	 * This action and the other small action classes below only forward to the view's handlers;
	 * the view manages their enabled state.
	 */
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

	/**
	 * Forwards to setAsForecastAction(ActionEvent), which reads the selected row, so a row must be
	 * selected.
	 */
	class SetAsForecastAction extends AbstractAction{

		SetAsForecastAction(Icon icon){
			super ("Set As forecast",icon);
		}
		
		public void actionPerformed(ActionEvent e) {
			setAsForecastAction(e);			
		}
	}
	
	/**
	 * Forecasting failures during the copy are only printed; no dialog appears for them.
	 */
	class CopyModelAction extends AbstractAction {
		CopyModelAction(Icon icon) {
			super("Copy Model", icon);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				copyButtonAction(e);
			} catch (ForecastingException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * As with copying, forecasting failures while opening the view dialog are only printed.
	 */
	class ViewModelAction extends AbstractAction {

		ViewModelAction(Icon icon) {
			super("View Model",icon);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				viewButtonAction(e);
			} catch (ForecastingException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Opens a modal SelectForecastModelDialog that shares this view's set-as-forecast combo. It
	 * starts disabled; getSetAsForecastDialogAction makes a new instance on every call and enables
	 * it from the series state.
	 */
	class ShowForecastDialogAction extends AbstractAction {

		ModelSelectionListView mslView;
		
		public ShowForecastDialogAction(ModelSelectionListView mView) {
			super();
			mslView = mView;
			setEnabled(false);
		}
		
		public void actionPerformed(ActionEvent e) {

			ModalViewAction modalAction = new ModalViewAction(new SelectForecastModelDialog(mslView,getSetAsForecastCombo()));
			modalAction.actionPerformed(e);
		}
	}
	
	/**
	 * Menu action whose effect follows its current name: the active-menu text activates the
	 * series, and any other name deactivates it. getSetInactiveAction sets the text opposite to
	 * the unit's state; e.g. an inactive unit shows the active text, so choosing it calls
	 * setInactiveSeries(true).
	 */
	class SetInactiveAction extends AbstractAction {

		public SetInactiveAction(String name) {
			super(name);
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {			
			String name  = (String)getValue("Name");
			boolean flag = false;
			
			if(name.equalsIgnoreCase(rb.getString("ModelSelectionListView.seriesMenu.active.menu"))){
				
				flag = true;
			}
			else if(name.equalsIgnoreCase(rb.getString("ModelSelectionListView.seriesMenu.inactive.menu"))){
				
				flag = false;
				
			}
			setInactiveSeries(flag);
		}
		
		/**
		 * Changing the Name property also changes the text of any menu item bound to this action.
		 */
		public void setText(String name)
		{
			putValue("Name",name);
		}
	}

	/**
	 * Updates actions, menus and the analyzer panel for the selected model.
	 * @param modelName
	 */
	private void setTableSelectedModel(String modelName) {

		//get Series selected state.

		boolean isInActive = isSeriesInactive();

		// On a read-only screen both stay false, so every action enabled from them stays off
		// there.
		boolean capable = false;
		boolean capable_forecast = false;

		//If it is an editable screen, get the permissions for modifying model & forecast
		if (isEditable()) {
			capable = userContext.actions.get(UserAction.MODIFY_MODELS).booleanValue();
			capable_forecast = userContext.actions.get(UserAction.MODIFY_FORECASTS).booleanValue();
		}

		// Update the edit action depending on the source of the selected model.
		if( modelSelectionListViewTableModel != null){
			int source = modelSelectionListViewTableModel.getSource(modelName);
			if( source == 100){
				if (isEditable()){
					editModelListAction.setEnabled(capable);
				}
			} else if( source == 101){
				if (isEditable()){
					editModelListAction.setEnabled(false);
				}
			}
		}

		//check st. dev. of unit is zero.
		try {
			// Zero standard deviation adds the zero-variance note under lblPanel and marks the
			// series, which disables most actions below. lblPanel and zeroVarianceLbl come from
			// createDisplayLableDefaultMSLmodels, so the view must already be built. A failed read
			// counts as non-zero.
			if( unitHolder != null && unitHolder.isStdDevZero()){
				this.isSeriesHasZeroMean = true;
				lblPanel.add(zeroVarianceLbl, BorderLayout.SOUTH);
			}else {
				this.isSeriesHasZeroMean = false;
				lblPanel.remove(zeroVarianceLbl);
			}
		} catch (ForecastableUnitException e) {
			this.isSeriesHasZeroMean = false;
		}
		if (isEditable()) {

			// The active/inactive controls need the series-usage permission and a parent that is
			// not inactive.
			if( setInactiveAction != null ){
				setInactiveAction.setEnabled(!this.isParentUnitInactive
						&& userContext.actions.get(UserAction.CHANGE_SERIES_USAGE).booleanValue());
			}
			// Forecasting needs an active series with non-zero variance and the forecast
			// permission.
			seriesReforecastAction.setEnabled(!isSeriesHasZeroMean && !isInActive&&capable_forecast
									);

			setInactiveChkBox
					.setEnabled(userContext.actions.get(UserAction.CHANGE_SERIES_USAGE).booleanValue()
									&& !isParentUnitInactive);
			// For an inactive series, the combo and the link keep whatever enabled state they had.
			if (!isInActive) {
				setAsforecastCombo.setEnabled(!isSeriesHasZeroMean
						&& userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION).booleanValue());
				setasForecastLink.setEnabled(!isSeriesHasZeroMean
						&&userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION).booleanValue());
			}
			// Editing, copying, creating and combining need the model permission and non-zero
			// variance. Viewing, comparing, simulating and exporting need only non-zero variance,
			// and showing the list code is always on.
			editModelListAction.setEnabled(!isSeriesHasZeroMean&&capable);
			deleteModelListAction.setEnabled(!isSeriesHasZeroMean&&capable);
			seriesNewModelAction.setEnabled(!isSeriesHasZeroMean&&capable);
			createCombinedModelAction.setEnabled( !isSeriesHasZeroMean&&capable ); // This action is to create a User's combined model
			seriesNewModelAction.updateUserContext(userContext);
				copyModelAction.setEnabled(!isSeriesHasZeroMean&&capable);//This action is to copy models
		// on the current and the target Series
			viewModelAction.setEnabled(!isSeriesHasZeroMean);
			compareModelsAction.setEnabled(!isSeriesHasZeroMean);
			rollingsimulationaction.setEnabled(!isSeriesHasZeroMean);
			exportMSLaction.setEnabled(!isSeriesHasZeroMean);
			modelListCodeAction.setEnabled(true);
		}
		getMainPanel().repaint();
		getMainPanel().revalidate();

		// The window shows a wait cursor while the analyzer is rebuilt; the last lines of the
		// method restore the default cursor.
		Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
		Component c = mslPanel;
		Window parentWin = SwingUtil.getWindowAncestor(c);
		if (null != parentWin) {
			parentWin.setCursor(waitCursor);
		}

		// If non-failed model is selected, enable the setAsForecast menu option
		if (false == this.isSelectedModelFailed) {

			if (setAsForecastAction != null){
				if (isEditable() && !isInActive) {
					// The current baseline cannot be chosen as baseline again, so both controls
					// are disabled for it.
					if (isBaseline(modelName)) {
						setAsForecastAction.setEnabled(false);
						setasForecastLink.setEnabled(false);
					} else {
						setAsForecastAction
								.setEnabled(!isSeriesHasZeroMean
										&& userContext.actions
												.get(UserAction.CHANGE_MODEL_SELECTION).booleanValue());
						setasForecastLink
								.setEnabled(!isSeriesHasZeroMean
										&& userContext.actions
												.get(UserAction.CHANGE_MODEL_SELECTION).booleanValue());
					}

				} else if (isInActive) {
					setAsForecastAction.setEnabled(false);
					setasForecastLink.setEnabled(false);
				}
			}
			// The reset link is shown only when a baseline has been chosen; otherwise its
			// visibility stays as it was.
			if (resetToAutoLink != null) {
				if (isChooseOptionSet()) {
					resetToAutoLink.setVisible(!isSeriesHasZeroMean
							&& userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION).booleanValue());
					resetToAutoLink.setEnabled(!isSeriesHasZeroMean
							&& userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION).booleanValue());
				}
			}
			// Remove the label for failed model panel
			if (lablPanel != null && mslPanel != null) {
				// Removes a failure message left by an earlier failed selection.
				mslPanel.remove(lablPanel);
				mslPanel.revalidate();
				mslPanel.repaint();
			}
			// if Graph style is changed then save the project
			if (this.isGraphStyleChanged) {
				// A pending graph-style change is saved the next time a usable model is selected.
				// The flag is cleared even when saving fails.
				try {
					if (projectHolder != null) {
						projectHolder.save();
					}
				} catch (ForecastingProjectException e) {
					e.printStackTrace();
				}
				this.isGraphStyleChanged = false;
			}

			// Without the analyze permission, nothing is built. Otherwise the analyzer is created
			// on the first usable selection, then retargeted on later ones with the new unit and
			// model name.
			if (userContext.actions.get(UserAction.ANALYZE_MODELS).booleanValue()) {
				if (null == modelAnalyzerViewComponent) {
					try {
						modelAnalyzerViewComponent = new ModelAnalyzerViewComponent(
								projectHolder, unitHolder, modelName,
								isEditable());
						// set analyzer app full screen App to switch back to
						// normal screen
						modelAnalyzerViewComponent.setModelAnalyzerFullScreenViewComponent(modelAnalyzerFullScreenViewComponent);
						// Puts the analyzer in grid cell 0,0 with weight 1 in both directions, so
						// it takes the whole panel.
						GridBag.addTo(getModelAnalyzerPanel(),
								modelAnalyzerViewComponent.getViewComponent(),
								0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, 1,
								new java.awt.Insets(0, 0, 0, 0));
					} catch (UnsupportedEncodingException e) {
						GenericOptionPane
								.showErrorDialog(
										rb
												.getString("ModelsList.errorDetails.txt"),
										rb
												.getString("ModelsList.errorTitle.txt"),
										e);
					} catch (AnalyzerException e) {
						GenericOptionPane
								.showErrorDialog(
										rb
												.getString("ModelsList.errorDetails.txt"),
										rb
												.getString("ModelsList.errorTitle.txt"),
										e);
					} catch (ForecastingException ee){
						GenericOptionPane
								.showErrorDialog(
										rb
												.getString("ModelsList.errorDetails.txt"),
										rb
												.getString("ModelsList.errorTitle.txt"),
										ee);
					}
				} else {
					modelAnalyzerViewComponent.setUnitHolder(unitHolder);
					modelAnalyzerViewComponent.setModelName(modelName);

					try {
						modelAnalyzerViewComponent.updateView();
					} catch (UnsupportedEncodingException e) {
						GenericOptionPane
								.showErrorDialog(
										rb
												.getString("ModelsList.errorDetails.txt"),
										rb
												.getString("ModelsList.errorTitle.txt"),
										e);
					} catch (AnalyzerException e) {
						GenericOptionPane
								.showErrorDialog(
										rb
												.getString("ModelsList.errorDetails.txt"),
										rb
												.getString("ModelsList.errorTitle.txt"),
										e);
					} catch (ForecastingException e1) {
						e1.printStackTrace();
					}
				}
				getModelAnalyzerPanel().setVisible(true);

				// If the model analayzer view is enabled, enable the menus
				if (plotsMenu != null) {
					// The plots and tables menus are refilled from the analyzer's popup menus on
					// each usable selection. The plot menu depends on whether the unit is
					// seasonal.
					plotsMenu.setEnabled(true);
					/* add the contextual plots menu for the plotsMenu */
					this.setContextualMenuitems(getPlotMenu(this.getSeasonality()),plotsMenu);
				}
				if (tablesMenu != null) {
					tablesMenu.setEnabled(true);
					this.setContextualMenuitems(getTableMenu(),tablesMenu);
				}
				// cascade & tile children of series menu
				if(cascadeMenu != null){
					cascadeMenu.setEnabled(true);
					// setAction replaces text and mnemonic with the action's, so they are set
					// again from the resource string straight afterwards; the tile and
					// set-as-forecast items follow the same steps.
					cascadeMenu.setAction(this.getCascadeAction());
					cascadeMenu
							.setText(Util
									.getLabelWithoutMnemonic(rb
											.getString("ModelSelectionListView.seriesMenu.cascade.menu")));
					cascadeMenu
							.setMnemonic(Util
									.getDisplayedMnemonic(rb
											.getString("ModelSelectionListView.seriesMenu.cascade.menu")));

				}
				if(tileMenu != null){
					tileMenu.setEnabled(true);
					tileMenu.setAction(this.getTileAction());
					tileMenu
							.setText(Util
									.getLabelWithoutMnemonic(rb
											.getString("ModelSelectionListView.seriesMenu.tile.menu")));
					tileMenu
							.setMnemonic(Util
									.getDisplayedMnemonic(rb
											.getString("ModelSelectionListView.seriesMenu.tile.menu")));
				}
			}
			if(setAsAforecastMenuItem != null){
				setAsAforecastMenuItem.setEnabled(true);
				setAsAforecastMenuItem.setAction(this.getSetAsForecastDialogAction());
				setAsAforecastMenuItem
						.setText(Util
								.getLabelWithoutMnemonic(rb
										.getString("ModelSelectionListView.seriesMenu.setAsForecast.menu")));
				setAsAforecastMenuItem
						.setMnemonic(Util
								.getDisplayedMnemonic(rb
										.getString("ModelSelectionListView.seriesMenu.setAsForecast.menu")));
			}
		}

		// For failed model selected
		else {
			
			// A failed or rejected model cannot become the forecast model. The analyzer is hidden
			// and a message label takes its place.
			if (isEditable()) {
				if(setAsForecastAction != null){
					setAsForecastAction.setEnabled(false);
				}
				resetToAutoLink.setVisible(false);
				setasForecastLink.setEnabled(false);
			}
			getModelAnalyzerPanel().setVisible(false);
			// lablPanel is reused between failures and emptied first, so only one message shows.
			if (lablPanel == null) {
				lablPanel = new JPanel();
			} else {
				lablPanel.removeAll();
			}
			JLabel failedMsglbl = new JLabel(rb
					.getString("ModelSelectionListView.modelFailed.msg.txt"));

			// The rejected text in column 3 takes precedence over the status code.
			if (statusStr.length() > 0
					&& statusStr
							.equals(rb
									.getString("ModelSelectionListViewTableModel.Rejected.value.txt"))) {
				failedMsglbl = new JLabel(rb
						.getString("ModelSelectionListView.modelRejected.msg.txt"));
			} else if (modelSelectionListViewTableModel != null) {

				int status = modelSelectionListViewTableModel
						.getStatus(modelName);
				String message;
				// Each status code chooses a resource message. Codes 3003 and 3006 to 3008 insert
				// the dependent variable's display name and fall back to the generic text without
				// a unit holder; unknown codes use the generic text.
				switch (status) {
				case 3000:
					failedMsglbl = new JLabel(
							rb
									.getString("ModelSelectionListView.modelFailed.failselect.msg.txt"));

					break;
				case 3001:
					failedMsglbl = new JLabel(
							rb
									.getString("ModelSelectionListView.modelFailed.failselectnoaltlist.msg.txt"));

					break;
				case 3002:
					failedMsglbl = new JLabel(
							rb
									.getString("ModelSelectionListView.modelFailed.msg.txt"));

					break;
				case 3003:
					if (unitHolder != null) {
						Object[] args = { unitHolder
								.getDependentVariableDisplayName() };
						message = MessageFormat
								.format(
										rb
												.getString("ModelSelectionListView.modelFailed.defaultlist.msg.fmt.txt"),
										args);
						failedMsglbl = new JLabel(message);
					}else{
						failedMsglbl = new JLabel(
								rb
										.getString("ModelSelectionListView.modelFailed.msg.txt"));
					}

					break;
				case 3004:
					failedMsglbl = new JLabel(
							rb
									.getString("ModelSelectionListView.modelFailed.excepsmooth.msg.txt"));
					break;
				case 3005:
					failedMsglbl = new JLabel(
							rb
									.getString("ModelSelectionListView.modelFailed.excepnaive.msg.txt"));
				break;
				case 3006:
					if (unitHolder != null) {
						Object[] args = {unitHolder.getDependentVariableDisplayName()};
						message = MessageFormat
								.format(
										rb
										.getString("ModelSelectionListView.modelFailed.excepmissing.msg.fmt.txt"),
										args);
						failedMsglbl = new JLabel(message);
					}else{
						failedMsglbl = new JLabel(
								rb
										.getString("ModelSelectionListView.modelFailed.msg.txt"));
					}
					break;

				case 3007:
					if (unitHolder != null) {
						Object[] args = {unitHolder.getDependentVariableDisplayName()};
						message = MessageFormat
								.format(
										rb
										.getString("ModelSelectionListView.modelFailed.monobsmean.msg.fmt.txt"),
										args);
						failedMsglbl = new JLabel(message);
					}else{
						failedMsglbl = new JLabel(
								rb
										.getString("ModelSelectionListView.modelFailed.msg.txt"));
					}
					break;
				case 3008:
					if (unitHolder != null) {
						Object[] args = {unitHolder.getDependentVariableDisplayName()};
						message = MessageFormat
								.format(
										rb
										.getString("ModelSelectionListView.modelFailed.insuffdata.msg.fmt.txt"),
										args);
						failedMsglbl = new JLabel(message);
					}else{
						failedMsglbl = new JLabel(
								rb
										.getString("ModelSelectionListView.modelFailed.msg.txt"));
					}
					break;
				default:
					failedMsglbl = new JLabel(
							rb
									.getString("ModelSelectionListView.modelFailed.msg.txt"));

				}

			}

			// The message sits at cell 0,0 with 10-pixel insets at top, left and bottom and 5
			// pixels on the right.
			GridBag.addTo(lablPanel, failedMsglbl, 0, 0, 1, 1, 1, 0,
					GridBagConstraints.WEST, 0, new java.awt.Insets(10, 10,
							10, 5));
			lablPanel.revalidate();
			lablPanel.repaint();
			if (mslPanel != null) {
				// The message goes north in mslPanel, above the hidden analyzer.
				mslPanel.add(lablPanel, BorderLayout.NORTH);
				mslPanel.revalidate();
				mslPanel.repaint();
			}
			// For failed model disable all fields to prevent modification
			if (plotsMenu != null) {
				// Menus filled from the analyzer are disabled along with their items, so the
				// failed model cannot be plotted or tabulated.
				plotsMenu.setEnabled(false);
				this.disableSeriesMenu(plotsMenu);
				plotsMenu.revalidate();
				plotsMenu.repaint();
			}
			if (tablesMenu != null) {
				tablesMenu.setEnabled(false);
				this.disableSeriesMenu(tablesMenu);
				tablesMenu.revalidate();
				tablesMenu.repaint();
			}
			// cascade & tile children of series menu
			if(cascadeMenu != null){
				cascadeMenu.setEnabled(false);
				cascadeMenu.revalidate();
				cascadeMenu.repaint();
			}
			if(tileMenu != null){
				tileMenu.setEnabled(false);
				tileMenu.revalidate();
				tileMenu.repaint();
			}
			if(setAsAforecastMenuItem != null)
			{
				setAsAforecastMenuItem.setEnabled(false);
				setAsAforecastMenuItem.revalidate();
				setAsAforecastMenuItem.repaint();
			}
		}
		// Both branches finish by laying out the analyzer panel again and restoring the default
		// cursor.
		getModelAnalyzerPanel().revalidate();
		getModelAnalyzerPanel().repaint();
		if (null != parentWin) {
			parentWin.setCursor(Cursor.getDefaultCursor());

		}

	}

	/*
	 * To disable all the submenu's and menu items of the given menu
	 */
	public void disableSeriesMenu(JMenu myMenu) {
		// Disables only the menu's direct children. Items inside nested submenus keep their state,
		// though a disabled submenu cannot be opened.
		if (myMenu != null) {
			Component[] comp = myMenu.getMenuComponents();
			for (int i = 0; i < comp.length; i++) {
				if (comp[i] instanceof JMenuItem) {
					((JMenuItem) comp[i]).setEnabled(false);
				} else if (comp[i] instanceof JMenu) {
					((JMenu) comp[i]).setEnabled(false);
				}
			}
		}
	}
	

	/**
	 * Seasonal means a season length of at least 2; e.g. 12 gives true, while 1 or 0 gives false.
	 * A missing unit holder also gives false.
	 */
	private boolean getSeasonality() {
		// if the unitHolder is null return false
		if(this.unitHolder == null){
			return false;
		}
		int seasonLength = unitHolder.getSeasonality();
		if (seasonLength < 2) {
			return false;
		} else
			return true;

	}

	/*
	 * Add back the AnalyzerView component to the ModelAnalyzerPanel
	 */
	public void addBackAnalyzerView(Component comp) {
		// Uses the same grid-bag constraints as the first placement in setTableSelectedModel, so
		// the returned view fills the panel again.
		GridBag.addTo(getModelAnalyzerPanel(), comp, 0, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, 1, new java.awt.Insets(0, 0, 0, 0));
	}

	public ModelAnalyzerViewComponent getModelAnalyzerViewComponent() {
		return modelAnalyzerViewComponent;
	}

	/**
	 * method setContextualMenuitems
	 * This will set the JPopupMenu items to the JMenu
	 * @param popupMenu
	 * @param menu
	 */
	private void setContextualMenuitems(JPopupMenu popupMenu, JMenu menu) {
		// A null popup, as when no analyzer exists, leaves the menu untouched. Adding an item
		// moves it out of the popup, since a Swing component has one parent; getComponents returns
		// a copy, so the loop is unaffected. Popup separators become menu separators, and other
		// component types are dropped.
		if (popupMenu == null) {
			return;
		}
		// removing the existing submenus if any.
		menu.removeAll();
		// getting all the components of the given popupmenu
		Component[] comp = popupMenu.getComponents();
		// looping though all the children of popup menu
		for (int i = 0; i < comp.length; i++) {
			if (comp[i] instanceof JMenuItem) {
				menu.add(comp[i]);
			} else if (comp[i] instanceof JPopupMenu.Separator) {
				// if it is a JPopupMenu.Separator then add the seperator to the
				// menu
				menu.addSeparator();
			}
		}
		menu.revalidate();
		menu.repaint();
	}

	/**
	 * @param model
	 * @return whether the model is the baseline model
	 */
	private boolean isBaseline(String model) {
		// Needs the table model, so callers run only after createUI has set it.
		return this.modelSelectionListViewTableModel.isBaseline(model);
	}

	private int getBaselineRowNum() {
		return this.baselineRowNum;
	}
	
	private void setBaselineRowNum(int row){
		this.baselineRowNum = row;
	}
    
    /**
     * Creates all top-level UI elements.
     */
    private void doLayout() {
        // Needs emptyPanel from createDisplayLableDefaultMSLmodels. North of the table it stacks
        // the top toolbar (active check box, baseline text, links) over the bottom toolbar (model
        // actions); the table fills the center.
        JScrollPane tableScroll = manageItemsView.getItemsTableScrollPane();
        // set the initial size
        tableScroll.setPreferredSize(getTableScrollSize());
        setInactiveLabel = new JLabel(rb.getString("ModelSelectionListView.stateInactive.msg.txt"));
        Box tbox = Box.createHorizontalBox();       
        tbox.add(setInactiveLabel);
        upperPanel = new JPanel(new BorderLayout(0,0));
        upperPanel.add(tbox,BorderLayout.NORTH);
        upperPanel.add(emptyPanel,BorderLayout.CENTER);
        JScrollPane topToolBarScroll = createWrappedToolBar(getTopToolBarPanel());
        JScrollPane botToolBarScroll = createWrappedToolBar(getBottomToolBarPanel());
        msgPanel.setLayout(new BoxLayout(msgPanel, BoxLayout.Y_AXIS));
        msgPanel.add(topToolBarScroll);
        msgPanel.add(botToolBarScroll);       

        getMainPanel().add(msgPanel,BorderLayout.NORTH);
        getMainPanel().add(tableScroll, BorderLayout.CENTER);
        getMainPanel().setBorder(BorderFactory.createEmptyBorder(9, 3, 2, 1));
    }
 
    /**
     * Wraps the toolbar in a scroll pane without scrollbars, so WrapLayout can wrap its buttons
     * onto extra rows. On each resize the toolbar gets the viewport's size and the pane's
     * preferred size is recomputed; the pane grows taller when buttons wrap.
     */
    private JScrollPane createWrappedToolBar(JToolBar toolbar) {
        JScrollPane toolbarScrollPane = new JScrollPane(toolbar, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        final WrapLayout wpLayout = new WrapLayout(FlowLayout.LEADING);
        wpLayout.setHgap(0);
        wpLayout.setVgap(0);
        toolbarScrollPane.setBorder(BorderFactory.createEmptyBorder());
        toolbarScrollPane.setPreferredSize(wpLayout.preferredLayoutSize(toolbar));
        toolbarScrollPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                JScrollPane scrollPane = (JScrollPane) e.getComponent();
                JViewport viewport = scrollPane.getViewport();
                Dimension d = viewport.getSize();
                viewport.getView().setSize(d);
                toolbarScrollPane.setPreferredSize(wpLayout.preferredLayoutSize(toolbarScrollPane));
            }
        });
        return toolbarScrollPane;
    }
    /**
     * Return the table
     * 
     * @return
     */
    private JTable getItemsTable() {
        return manageItemsView.getItemsTable();
    }

    /**
     * Return currently selected model.
     */
    public String getSelectedModelName() {
        // Needs a selected row. The result is the column-0 identifier of that view row, not the
        // displayed user name.
        int selRow = getItemsTable().getSelectedRow();
        String model = (String) getItemsTable().getValueAt(selRow, 0);
        return model;
    }
    /**
     * 
     * @return SAS names of the selected models.
     */
    public String[] getSelectedModelNamesToCombine() {    
        // Identifiers in the order of the selected view rows; an empty selection gives an empty
        // array.
        int[] selRows = getItemsTable().getSelectedRows();
        String [] models = new String[selRows.length];
        for(int i=0;i<selRows.length;i++){
            models[i]= (String)getItemsTable().getValueAt(selRows[i], 0);
        }        
        return models;   
    }   
    
    /**
     * 
     * @return SAS names of all non-combination-models in model selection list.
     */
    public String[] getAllNonCombinationModelinMSL(){
        return modelSelectionListViewTableModel.getAllNonCombinedModelsinMSL();
    }  
   public String[] getAllNonCombinationNonExternalModelinMSL(){
        return modelSelectionListViewTableModel.getAllNonCombinedNonExternalModelinMSL();
    }     
   
    /**
     * 
     * @param modelName the SAS name of the model to be selected in the table.
     */
    public void setSelectedModelName(String modelName){
        // Exact, case-sensitive match on column 0. When no row matches, row 0 is selected, so the
        // table must have at least one row.
        int selRow = getItemsTable().getRowCount();
        int index = 0;
        for(int i=0;i<selRow;i++){
            String name = (String)getItemsTable().getValueAt(i, 0);
            if(name.equals(modelName)){
                index = i;
                break;
            }
        }
        getItemsTable().setRowSelectionInterval(index,index);
    }
  
    /**
     * Create the sortable header listener and sort the table by the first column.
     */
    private void initSortTableModel(){
        // Column reordering is off, so the fixed indexes used throughout this view (0 for names, 3
        // for the fit statistic) keep pointing at the same columns. The first sort is on column 0
        // in the listener's direction; a read-only view then presses column 3.
        JTableHeader header = getItemsTable().getTableHeader();
        int colToSort = 0;
        header.setReorderingAllowed(false);
        headerListener = new ModelViewSortableHeaderListener(header, (SortableTableModel) getItemsTable().getModel(), colToSort, this);
        header.addMouseListener(headerListener);
        // initial sort
        MslSortTable.sort(colToSort, headerListener.isAscending());  
        if (!isEditable()) {
            headerListener.setColumnPressed(3);
        }       
     }
    /**
     * 
     * @return main swing panel component representing this view.
     */
    private JPanel getMainPanel() {
        return panel;
    }

    private void registerButtonEvents() {
        getItemsTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                // A completed click clears both flags. A double click on an editable view opens
                // the view dialog for the selected row.
                mousePressed = false;
                mouseReleased = false;
                int clickCount = me.getClickCount();
                if ((clickCount == 2)  && isEditable()) {
                    try {
                        viewButtonAction(me);
                        getViewComponent().repaint();
                    } catch (ForecastingException e) {
                        e.printStackTrace();
                    }                    
                }
            }
            // Press and release record whether the gesture was a single click; the selection
            // listener below reads these flags.
            public void mousePressed(MouseEvent e) {
                int clickCount = e.getClickCount();
                if(clickCount == 1){
                    mousePressed = true;
                }
                else{
                    mousePressed = false;
                }
            }
            public void mouseReleased(MouseEvent e) {
                int clickCount = e.getClickCount();
                if (clickCount == 1) {
                    mouseReleased = true;
                } else {
                    mouseReleased = false;
                }
            }
        });
        getItemsTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
             // With exactly one selected row, this updates the failed flag and the rolling
             // simulation's fitted model, and, depending on the mouse and sort flags, the
             // analyzer. Any selection on an editable view then updates the combine, copy, edit,
             // view, delete and simulation actions.
             int  rowCnt = getItemsTable().getSelectedRowCount();
             
            int selectedRow = getItemsTable().getSelectedRow();
            if (selectedRow != -1 &&  rowCnt == 1 ) {
                Object fit = getItemsTable().getValueAt(selectedRow, 3);
                
                statusStr = fit.toString();                
                // The row counts as failed when column 3 holds the not-fitted or rejected text or
                // parses to NaN. The text checks come first, so those words are never parsed.
                if (fit.toString().equals(rb.getString("ModelSelectionListViewTableModel.NotFitted.value.txt")) || fit.toString().equals(rb.getString("ModelSelectionListViewTableModel.Rejected.value.txt")) ||  Double.isNaN(new Double(fit.toString()))) { 
                    isSelectedModelFailed =  true;                    
                }
                else{
                    isSelectedModelFailed =  false;  
                }
                String modelSpecName = (String)getItemsTable().getValueAt(selectedRow, 0);
                FittedModelHolder fittedModelHolder;
                try {
                    // The fitted model is looked up by the column-0 identifier. A lookup failure
                    // is printed, and the simulation keeps its previous model.
                    fittedModelHolder = unitHolder.getFittedModelHolder(modelSpecName);
                    rollingsimulationaction.setFittedModel(fittedModelHolder);
                } catch (ForecastingException e1) {
                    e1.printStackTrace();
                }

                String dispName = modelSpecName;
                if (dispName == null) {
                    dispName = modelSpecName;
                }
                //Handles problem of a event being fired when the table is sorted as rows are sorted by moving selected rows,
               //but current selection is not changed. This will keep the current selection even when the rows are sorted
                if(mouseReleased && mousePressed){
                    mouseReleased = false;
                    mousePressed = false;
                }
                if((!mouseReleased) && (!mousePressed) && (!sortingDone)){
                    setTableSelectedModel(dispName);    
                }
                else if(mousePressed && sortingDone){
                    setTableSelectedModel(dispName);    
                    sortingDone = false;
                }

            }
        
            // Combining is re-checked for each selection on an editable view. Every selected row
            // is tested until one is found inside an existing combined model.
            if(selectedRow != -1 &&  rowCnt >= 1 && isEditable())
            {
                //allow to create combined model only if the selected models not already present in combined model
                int[] selRows = getItemsTable().getSelectedRows();
                boolean enablecombinAction=true;
                boolean isESMBESTmodelSelected = false;
                boolean isExternalModelSelected = false;
                for(int i=0;i<selRows.length;i++){
                    String modelName= (String)getItemsTable().getValueAt(selRows[i], 0);  
                    if(!isESMBESTmodelSelected){
                        // A name containing ESMBEST, in any case, blocks combining; e.g.
                        // "esmbest1" counts.
                        isESMBESTmodelSelected = (modelName.toUpperCase().indexOf("ESMBEST"))>=0;
                    }
                    if(!isExternalModelSelected){
                        isExternalModelSelected = modelSelectionListViewTableModel.isExternalModel(modelName);
                    }
                    ArrayList<String> combinedModels = modelSelectionListViewTableModel.getCombinedmodelsinTable(); 
                    // A model already used by a combined model in the table blocks combining, and
                    // the loop stops there.
                    if(combinedModels !=null && combinedModels.size() > 0 && combinedModels.contains(modelName)) {
                        enablecombinAction = false;
                        break;
                    }                     
                }
                boolean capable = userContext.actions.get(UserAction.MODIFY_MODELS).booleanValue();
                boolean isSeriesStatus_MINOBSMEAN = modelSelectionListViewTableModel.isSeriesStatusMinobsmean();

                // Combining also needs non-zero variance, no external model in the selection, no
                // minimum-observation status on the series, and the model permission.
                createCombinedModelAction.setEnabled((!isSeriesHasZeroMean &&  enablecombinAction && !isESMBESTmodelSelected &&!isExternalModelSelected && !isSeriesStatus_MINOBSMEAN && capable )? true:false);
            }
            //enable actions depending upon single or multi selection
            int[] selRows = getItemsTable().getSelectedRows();
            if (!isSeriesHasZeroMean && isEditable()) {
                // Edit, copy, view and rolling simulation need exactly one row. Deleting several
                // rows is allowed unless they mix combined and regular models.
                if (selRows.length > 1) {
                    //edit,copy and view not supported for multi selection
                    copyModelAction.setEnabled(false);
                    editModelListAction.setEnabled(false);
                    viewModelAction.setEnabled(false);
                    boolean capable = userContext.actions.get(UserAction.MODIFY_MODELS).booleanValue();
                    if (isCombinationAndRegularModelSelected()) {
                        deleteModelListAction.setEnabled(false);
                    } else {
                        deleteModelListAction.setEnabled(capable);
                    }
                    rollingsimulationaction.setEnabled(false);                    
                    if(setasForecastLink!=null){
                        setasForecastLink.setEnabled(false);
                    }
                } else if (selRows.length == 1) {
                    // For one row, external models can be viewed and deleted but not copied or
                    // edited. Rolling simulation needs a model whose status is fit.
                    boolean capable = userContext.actions.get(UserAction.MODIFY_MODELS).booleanValue();
                    String modelName= (String)getItemsTable().getValueAt(selRows[0], 0);
                    boolean isExternalModel = modelSelectionListViewTableModel.isExternalModel(modelName);
                    copyModelAction.setEnabled((!isExternalModel)&& capable);
                    editModelListAction.setEnabled((!isExternalModel) && capable);
                    viewModelAction.setEnabled(true);
                    deleteModelListAction.setEnabled(capable);
                    rollingsimulationaction.setEnabled(modelSelectionListViewTableModel.isStatusFit(modelName));
                }
            }
            }
        });
    }
    /**
     * 
     * @return if there is at least one combination-model and at least one regular model in current selection.
     */
    private boolean isCombinationAndRegularModelSelected() {
         // Returns true as soon as both kinds have been seen; a null name counts as a regular
         // model. E.g. selected rows [combined, regular] return true on the second row.
         JTable jTable = getItemsTable();
         TableModel tableModel = jTable.getModel();
         int[] selectedRows = getItemsTable().getSelectedRows();
         boolean noncombinedModel = false;
         boolean combinedModel= false;
         for (int x= 0; x < selectedRows.length; x++) {
             String modelSASName = (String) tableModel.getValueAt(selectedRows[x], 0);
             boolean flag = false;
             if(modelSASName!=null){
                 flag=modelSelectionListViewTableModel.isCombinationmodelLite(modelSASName);
            }
            if(flag){//combined
                 combinedModel= true;
            }
            else{//non combined
                 noncombinedModel = true;
            }
            //if both options are enabled break out of the loop and return true 
            if(combinedModel && noncombinedModel){
                return true;
            }
         }
        return false;
    }

    /**
     * Handles the edit action for the selected model.
     */    
    private void onEditModelAction(AWTEvent ae) {
       // Needs exactly one selected row; otherwise an error dialog appears. A model used by a
       // combination cannot be edited. A read-only model gets a dialog: status 1 copies it and
       // opens the copy, status 2 opens the view dialog. Any exception shows an error dialog, and
       // the busy cursor is always cleared.
       ModelSelectionListHolder modelSelectionListHolder = modelSelectionListViewTableModel.getModelSelectionListHolder();
       int selectedRow = getItemsTable().getSelectedRow();
       int selectedRowCount = getItemsTable().getSelectedRowCount();
        if (selectedRow != -1 && selectedRowCount == 1) {
            try {
                // Clearing and then setting the cursor makes it busy whatever state it was in
                // before.
                BusyStateIndicator.setCursorBusy(false);
                BusyStateIndicator.setCursorBusy(true);
                String modelSpecName= (String)getItemsTable().getModel().getValueAt(selectedRow, 0);
                Boolean[] boolarr = areModelUsedinCombination(new String[]{modelSpecName});
                if(boolarr[0]){
                    GenericOptionPane.showMessageDialog(mainPane, 
                            rb.getString("ModelSelectionListView.cannotedit.msg.txt") , rb.getString("ModelsList.errorTitle.txt"), JOptionPane.WARNING_MESSAGE);                    
                    return;
                }
                String diagModelName = modelSpecName;
                if (diagModelName == null) {
                    diagModelName = modelSpecName;
                }
                
                ModelSpecification modelSpec = modelSelectionListHolder.getModelSpecification(diagModelName);
                //a read-only model can only be copied or viewed
                if(!projectHolder.isModelEditable(modelSpec)) {
                    BusyStateIndicator.setCursorBusy(false);
                    Frame parent = null;
                    // From a menu, the parent is the menu item's frame; otherwise it is the source
                    // component's window.
                    if (ae.getSource() instanceof JMenuItem)
                        parent = SwingUtil.getFrameAncestor((JMenuItem)ae.getSource());
                    else
                        parent = (Frame) SwingUtilities.getWindowAncestor((Component)ae.getSource());
                    EditReadOnlyModelDilaog readonlyDialog = new EditReadOnlyModelDilaog(rb.getString("ModelSelectionListView.readonlymodel.cannotEdit.msg.txt"));
                    readonlyDialog.setParent(parent);
                    readonlyDialog.setTitle(rb.getString("ModelSelectionListView.readonlymodel.cannotEdit.title.txt"));
                    readonlyDialog.show();
                    if (readonlyDialog.getStatus() == 1) {
                        //copy model
                        if(modelSpec.isCloneable()) {
                            // System-generated combined models are copied together with their
                            // member models by copySystemGenCombinedModels.
                            if(modelSpec.isCombined() && modelSpec.isAutomaticalyGenerated()){
                                copySystemGenCombinedModels(modelSpec, ae);
                            }
                            else{
                                BusyStateIndicator.setCursorBusy(true);
                                Object [] args = new Object[]{modelSpecName};
                                MessageFormat.format(rb.getString("ModelSelectionListView.copyModel.msg.fmt.txt"), args);
                                // The copy's name is the identifier plus COPY plus the first
                                // number free in the repository. The user name is cleared on the
                                // spec passed to copyModel.
                                String copyModelName = generateModelName(modelSpecName + copySufix);
                                modelSpec.setUserName("");
                                ModelSpecification copiedModelSpec = copyModel(modelSpec, copyModelName, true);
                                BusyStateIndicator.setCursorBusy(false);
                                showModelDialog(copiedModelSpec, ae);
                            }
                        } else {
                            GenericOptionPane.showMessageDialog(viewPanel, rb
                                .getString("ModelSelectionListView.cannotCopy.msg.txt"), rb.getString("ModelsList.errorTitle.txt"), JOptionPane.INFORMATION_MESSAGE);
                        }
                    } else if (readonlyDialog.getStatus() == 2) {
                        BusyStateIndicator.setCursorBusy(false);
                        viewButtonAction(ae);
                    }
                } else {
                    BusyStateIndicator.setCursorBusy(false);
                    showModelDialog(modelSpec, ae);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                GenericOptionPane.showErrorDialog(rb.getString("ModelsList.errorDetails.txt"),
                        rb.getString("ModelsList.errorTitle.txt"), exp);
            } finally
            {
                BusyStateIndicator.setCursorBusy(false);
            }
          
        } else {
            GenericOptionPane.showErrorDialog(null,
                    rb.getString("ModelsList.errorDetails.txt"), rb
                            .getString("ModelsList.errorTitle.txt"), rb
                            .getString("AbstractModelView.CopyAction.Error.txt"));
        }

    }
    
	static {
        rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
        copySufix  = "COPY";
	}

  /**
   * Checks referential integrity when editing a model definition. 
   * @param editModelName The model name being edited.
	 * @return boolean. True if there is no referential integrity issue, else prompts
	 * user and returns status.
   * @throws ForecastingException
   */
  private boolean refIntegrityCheck(String editModelName) throws ForecastingException {
          
	 // Returns true when the project reports no selection lists using the model. It asks the user
	 // only when at least one list name is reported and the list passed in holds more than one
	 // unit holder afterwards; Yes gives true, anything else false.
	 boolean flag = true;
	         
	 ArrayList filteredUnitHolders = new ArrayList();
       
	  String[] mslNames = projectHolder.getSelectionListNamesAndUnitsThatUseModelNamed(editModelName, filteredUnitHolders);
	          
	  if (mslNames == null) {
	     return true;
	  }
          
	  if (mslNames != null && mslNames.length > 0 && filteredUnitHolders != null && filteredUnitHolders.size() > 1) {
		     int refFlag = JOptionPane.showConfirmDialog(getViewComponent(),rb.getString("ModelSelectionListView.editReferencedModel.msg.txt"), 
		    		    rb.getString("ModelSelectionListView.editReferencedModel.title.txt"),
		                                  JOptionPane.YES_NO_OPTION,
		                                  JOptionPane.WARNING_MESSAGE); 
		            if (refFlag == JOptionPane.YES_OPTION) {
		               flag = true;
		            } else {
		               flag = false;
		            }  
	          }
	          return flag;
	    }
  
  
  /**
   * Event handler for "Delete" operation.
   * @param ae
   */
  private void onDeleteModelAction(ActionEvent ae) {
    
    // Needs at least one selected row. The user confirms first, then names used by combinations
    // are reported and kept while the others are deleted through deleteModel. Any failure clears
    // the busy indicator and shows an error dialog.
    int selectedRow = this.getItemsTable().getSelectedRow();
    int[] selectedRows = this.getItemsTable().getSelectedRows(); 
    if (selectedRow != -1) {
      
      String modelNames = "";
      
      String message = null;
      String modelSASName=null;
      int selectedRowCnt = this.getItemsTable().getSelectedRowCount();
      String[] modelNamesArr = new String[selectedRowCnt];

      try {
        
        JTable jTable = this.getItemsTable();
        TableModel tableModel = jTable.getModel();
        
         // Builds the identifier array and a display string separated by line breaks; e.g. rows A
         // and B give " \n A \n B".
         for (int x=0; x<selectedRows.length; x++) {
           modelSASName = (String)tableModel.getValueAt(selectedRows[x],0);

           String diagModelName = modelSASName;
           if (diagModelName != null) {
            modelSASName = diagModelName;
           }

           modelNamesArr[x] = modelSASName;
           modelNames = modelNames + " \n " + modelSASName;
         }       

       //Confirm model(s) deletion.
         Object[] args = new Object[]{modelNames};   
         // One name uses the singular confirmation text; more names use the plural one.
         if (modelNamesArr.length == 1) {
            message = MessageFormat.format(rb.getString("AbstractModelView.deleteSinglemodel.fmt.txt"),args);
         } else {
            message = MessageFormat.format(rb.getString("AbstractModelView.deletemodel.fmt.txt"),args);
         }
         
        String title = rb.getString("AbstractModelView.confirmDelete.txt");        
        int option = JOptionPane.showConfirmDialog(this.mainPane,
                                                  message,
                                                  title,
                                                  JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
          
          String msg = "";
          
          if(modelNamesArr.length == 1) {
            msg = rb.getString("ModelSelectionListView.progressIndicator.msg1.txt");
          }else {
            msg = rb.getString("ModelSelectionListView.progressIndicator.msg1.txt");
          }
                
                BusyStateIndicator.setBusy(true,msg,rb.getString("ModelSelectionListView.progressIndicator.title1.txt"));
                    
               //find out if any to be deleted model is used in one of the combination models - since the combination model lite does not have corresponding top level specification 
               //in Model Table it does not have care if it is used or not used
                    if(!this.modelSelectionListViewTableModel.isCombinationmodelLite(modelNamesArr[0])){
                        // This check runs only when the first selected name is not a lightweight
                        // combination model. Names used by a combination are reported and kept,
                        // and the rest go on to deletion; e.g. [A, B] with A in a combination
                        // lists A and deletes only B.
                        Boolean[] boolArr = areModelUsedinCombination(modelNamesArr);
                        
                   ArrayList<String> usedModel_DonotDelete_Array = new ArrayList<String>();
                   ArrayList<String> notUsedModel_Delete_Array = new ArrayList<String>();
                   String donotDeleteModelNames = "";
                   
                   for(int i = 0; i < modelNamesArr.length; i++){
                     if(boolArr[i] != null && boolArr[i]){
                        usedModel_DonotDelete_Array.add(modelNamesArr[i]);
                        donotDeleteModelNames = donotDeleteModelNames + "\n" + modelNamesArr[i];
                     }else{
                        notUsedModel_Delete_Array.add(modelNamesArr[i]);
                     }
                   }
                   
                   if(usedModel_DonotDelete_Array.size() > 0){
                     BusyStateIndicator.setBusy(false);
                     Object[] arguments = new Object[]{donotDeleteModelNames};
                     String donotDelMsg = MessageFormat.format(rb.getString("ModelSelectionListView.cannotdelete.msg.fmt.txt"),arguments);
                     GenericOptionPane.showMessageDialog(mainPane, donotDelMsg, rb.getString("ModelsList.errorTitle.txt"), JOptionPane.ERROR_MESSAGE);
                   }
                   if(notUsedModel_Delete_Array.size() >= 0){
                     modelNamesArr = notUsedModel_Delete_Array.toArray(new String[notUsedModel_Delete_Array.size()]);
                   }                  
               }
                    // Deletion runs only if some name is left; the busy indicator is cleared
                    // afterwards either way.
                    if(modelNamesArr.length > 0){
                      BusyStateIndicator.setBusy(true,msg,rb.getString("ModelSelectionListView.progressIndicator.title1.txt"));
                ModelSelectionListView.this.deleteModel(modelNamesArr);
              }
                  BusyStateIndicator.setBusy(false);
        }
      } catch (Exception exp){
        // Any failure clears the busy indicator and shows the exception in an error dialog.
        BusyStateIndicator.setBusy(false);
        String title = rb.getString("AbstractModelView.errordialog.txt");
        String msg = exp.getMessage();
        if((msg == null) || ((msg != null) && (msg.length() < 0))) { 
          msg = rb.getString("ModelSelectionListView.deleteModel.Error.txt"); 
        } 
        GenericOptionPane.showErrorDialog(this.viewPanel, rb.getString("ModelsList.errorDetails.txt"), rb.getString("ModelsList.errorTitle.txt"), exp);
      }
    } else {
      GenericOptionPane.showErrorDialog(this.viewPanel, rb.getString("ModelsList.errorDetails.txt"), rb.getString("ModelsList.errorTitle.txt"), rb.getString("AbstractModelView.CopyAction.Error.txt"));
    }
  }
  
  /**
   * Event handler in response to "Copy" button.
   * @param ae
   * @throws ForecastingException
   */
  private void copyButtonAction(ActionEvent ae) throws ForecastingException {
    
    // Needs exactly one selected row. A cloneable model is copied: system-generated combined
    // models through copySystemGenCombinedModels, others under a generated name with the user name
    // cleared. The copy opens in the editor when one was made.
    int selectedRow = this.getItemsTable().getSelectedRow();
    int selectedRowCount = this.getItemsTable().getSelectedRowCount();
    if (selectedRow != -1 && selectedRowCount == 1) {
      
      JTable jTable = this.getItemsTable();
      TableModel tableModel = jTable.getModel();
      String origModelName = (String)tableModel.getValueAt(selectedRow,0);
      ModelSelectionListHolder modelSelectionListHolder = this.modelSelectionListViewTableModel.getModelSelectionListHolder();
      
      String diagModelName = origModelName;
      if (diagModelName != null) {
        origModelName = diagModelName;
      }
      // Names longer than 27 characters are refused; e.g. a 28-character name shows the too-long
      // message and nothing is copied.
      if(origModelName.length()>27)
      {
        GenericOptionPane.showMessageDialog(this.viewPanel,
                                                    rb.getString("ModelSelectionListView.cannotCopy.nametoolong.msg.txt"),
                                                    rb.getString("ModelsList.errorTitle.txt"),
                                                    JOptionPane.INFORMATION_MESSAGE);
      }
      else
      {
       ModelSpecification modelSpec = modelSelectionListHolder.getModelSpecification(origModelName);
        if(modelSpec.isCloneable()){
            
          if(modelSpec.isCombined() && modelSpec.isAutomaticalyGenerated()){
            copySystemGenCombinedModels(modelSpec, ae);
          }else{
                      Object[] args = new Object[]{origModelName};
                      MessageFormat.format(rb.getString("ModelSelectionListView.copyModel.msg.fmt.txt"),args);
                      BusyStateIndicator.setCursorBusy(true);

                      String copyModelName = generateModelName(origModelName + ModelSelectionListView.copySufix);
                      // The copied model's user name is cleared.
                      modelSpec.setUserName("");

                      ModelSpecification copiedModelSpec = copyModel(modelSpec,copyModelName,true);
                      BusyStateIndicator.setCursorBusy(false);
                      if (copiedModelSpec != null) {
                        showModelDialog(copiedModelSpec, ae);
                      }
          }
        }else{
          GenericOptionPane.showMessageDialog(this.viewPanel,
                                                    rb.getString("ModelSelectionListView.cannotCopy.msg.txt"),
                                                    rb.getString("ModelsList.errorTitle.txt"),
                                                    JOptionPane.INFORMATION_MESSAGE);
          
        }
      }
    } else {
      GenericOptionPane.showErrorDialog(this.viewPanel, rb.getString("ModelsList.errorDetails.txt"), rb.getString("ModelsList.errorTitle.txt"), rb.getString("AbstractModelView.CopyAction.Error.txt"));
    }
  }

  /**
   * Copy a system generated combined Model.
   * @param origCombinedSpec
   * @param ae
   * @throws ForecastableUnitException
   */
  private void copySystemGenCombinedModels(ModelSpecification origCombinedSpec, AWTEvent ae) throws ForecastableUnitException{
    
    // Asks for OK first; cancelling or closing the dialog does nothing.
    int c = GenericOptionPane.showConfirmDialog(this.viewPanel, 
                                                rb.getString("ModelSelectionListView.copysystemmodels.msg.txt"), 
                                                rb.getString("ModelRepositoryView.errorTitle.txt"), 
                                                JOptionPane.OK_CANCEL_OPTION);
    
    //If the user does not confirm, do nothing.
    if(c != JOptionPane.OK_OPTION){
      return;
    }
                        
    CombinedModelSpecification copiedCombinedModelSpec = null;
    try {
      BusyStateIndicator.setCursorBusy(false);
      BusyStateIndicator.setBusy(true);
      
      //build the name for copied ModelSpecification
      String origModelName = origCombinedSpec.getSasNameString();
      // Named against the selection list's own names; e.g. a combined model "C" becomes "CCOPY1",
      // or "CCOPY2" if that is taken.
      String copyModelName = generateCombinedModelName(origModelName + ModelSelectionListView.copySufix);
      
      //Get the ModelSelectionListHolder
      ModelSelectionListHolder modelSelectionListHolder = this.modelSelectionListViewTableModel.getModelSelectionListHolder();
      
      //call helper method from holder to finish copying
      if(modelSelectionListHolder != null){
        copiedCombinedModelSpec = (CombinedModelSpecification)modelSelectionListHolder.copyModelSpecification(origCombinedSpec,copyModelName);
        // The copy is added at once only when the list has no models.
        if (modelSelectionListHolder.getModelSpecNames().length == 0) {
          modelSelectionListHolder.add(copiedCombinedModelSpec);
        } 
      }
      
      if(copiedCombinedModelSpec!=null){
        String[] orignames= copiedCombinedModelSpec.getModelNames();
        // Each member is copied under its own generated name without saving, added to the combined
        // copy, and its original removed from the copy. With user-defined weights the weight moves
        // across; e.g. M1 at 0.3 becomes M1COPY1 at 0.3. A member whose spec cannot be read stays
        // unchanged.
        for(int i =0;i<orignames.length;i++)
        {
          double weight=copiedCombinedModelSpec.getModelWeight(orignames[i]);
          ModelSpecification spec = null;
          try {
            spec = modelSelectionListHolder.getModelSpecification(orignames[i]);
          } catch (ModelSpecException e) {
            e.printStackTrace();
          }
          if(spec!=null){
            String copyName = generateModelName(orignames[i] + ModelSelectionListView.copySufix);
            ModelSpecification copiedSpec=copyModel(spec,copyName,false);
            copiedCombinedModelSpec.addModel(copiedSpec);
            String method =copiedCombinedModelSpec.getWeightMethod();
            if(method.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.USERDEF.toString()))
            copiedCombinedModelSpec.setWeight(copiedSpec.getSasNameString(), weight);
            copiedCombinedModelSpec.removeModel(orignames[i]);
          }
        }
        // Tests are turned off and the list saved; then the unit re-selects its model and an MSL
        // event naming the copy fires. If the unit reports missing models, its list is deleted and
        // the copy dropped, so no editor opens.
        modelSelectionListHolder.add(copiedCombinedModelSpec);
        modelSelectionListHolder.setLogTest(false);
        modelSelectionListHolder.setSeasonTestOff();
        modelSelectionListHolder.setIntermittent(false);
        try {
          modelSelectionListHolder.saveModelSelectionList();
          this.unitHolder.selectModel();
          String[] models= {copiedCombinedModelSpec.getSasNameString()};
          this.unitHolder.createMSLEvent(models,0).fire();
        }
        catch (ForecastableUnitMissingModelsException ex) {
          // delete the new MSL.
          this.unitHolder.deleteModelSelectionList();
          copiedCombinedModelSpec = null;
          BusyStateIndicator.setBusy(false);
        }
      }   
    } finally {
      // The busy indicator is cleared on every path before the editor opens.
      BusyStateIndicator.setBusy(false);
    }  
    
    if (copiedCombinedModelSpec != null) {
      showModelDialog(copiedCombinedModelSpec, ae);
    }
  }
  
  /**
   * View button event handler.
   * @param ae
   * @throws ForecastingException
   */
  private void viewButtonAction(AWTEvent ae) throws ForecastingException {
    
    // Does nothing unless exactly one row is selected. Combined models pass the list's
    // non-combined, non-external names to their dialog. The busy cursor is cleared in finally,
    // even if the dialog throws.
    try {
      int selectedRow = this.getItemsTable().getSelectedRow();
      int selectedRowCount = this.getItemsTable().getSelectedRowCount();
      if (selectedRow != -1 && selectedRowCount == 1) {
        
        BusyStateIndicator.setCursorBusy(false);
        BusyStateIndicator.setCursorBusy(true);
        JTable jTable = this.getItemsTable();
        TableModel tableModel = jTable.getModel();
        String origModelName = (String)tableModel.getValueAt(selectedRow,0);
        
        String diagModelName = origModelName;
        if (diagModelName != null) {
          origModelName = diagModelName;
        }
                          
        // The source component's window must be a Frame here.
        Frame parent = (Frame)SwingUtil.getWindowAncestor((Component)ae.getSource());
        ModelSelectionListHolder modelSelectionListHolder = this.modelSelectionListViewTableModel.getModelSelectionListHolder();
  
        if (modelSelectionListHolder != null) {
          
          ModelSpecification modelspec = modelSelectionListHolder.getModelSpecification(origModelName);
          if (modelspec != null) {
            ViewModelDialog viewModelDialog = null;
            
            if (modelspec.isCombined()) { 
              viewModelDialog = new ViewModelDialog(this.modelSelectionListViewTableModel.getAllNonCombinedNonExternalModelinMSL(), this.projectHolder, this.unitHolder, modelspec);
  
            } else {
              viewModelDialog = new ViewModelDialog(this.projectHolder, this.unitHolder, modelspec);
            }
            
            if (userContext != null) {
              viewModelDialog.updateUserContext(userContext);
            }
            viewModelDialog.setParent(parent);
            viewModelDialog.show();
          }
        }
      }
    } finally {
      BusyStateIndicator.setCursorBusy(false);
    }
  }

  /**
   * Generate a model name that is not yet used in the models repository.
   * @param modelName String. The base name; a number is appended to it.
   * @return String. The generated name.
   */
  private String generateModelName(String modelName) {

    // Tries base+1, base+2 and so on, and returns the first name not among the repository's names,
    // ignoring case; e.g. with "M1COPY1" present, base "M1COPY" gives "M1COPY2". If the names
    // cannot be read the list is empty, and base+1 is returned.
    String[] existingModelNames = getModelNames();
    int i=1;
    String defaultModelName=null;
    
    while(true) {
      defaultModelName = modelName + i;
      if (getIndexOf(defaultModelName, existingModelNames) == -1) {
        return defaultModelName;
      }
      i++;
    }
  }
  
  /**
   * Generate a combined model name that is not yet used in the selection list.
   * @param modelName String. The base name; a number is appended to it.
   * @return String. The generated name.
   */
  private String generateCombinedModelName(String modelName) {
    
    // Same search as generateModelName, but against the unit's selection list names. A read
    // failure leaves the array empty, so base+1 is returned.
    String[] existingModelNames = new String[0];
    try {
      existingModelNames = this.unitHolder.getModelSelectionListHolder().getModelSpecNames();
    } catch (ForecastingException e) {
      e.printStackTrace();
    }
    int i=1;
    String defaultModelName=null;
    
    while(true) {
      defaultModelName = modelName + i;
      if (getIndexOf(defaultModelName, existingModelNames) == -1) {
        return defaultModelName;
      }
      i++;
    }
  }
  
  /**
   * Helper method that return index of a string in a string array.
   * @param str String. String to match in array, ignoring case.
   * @param array String[]. String array.
   * @return int
   */
  private static int getIndexOf(String str, String[] array) {
    // Case-insensitive linear search; -1 means absent.
    for (int i=0; i<array.length; i++) {
      if (str.compareToIgnoreCase(array[i]) == 0) return i;
    }
    return -1;
  }
  
  /**
   * Copy the model into the selection list.
   * @param modelSpec The model to copy.
   * @param origModelName The name given to the copy.
   * @param flag True to reset the test options, save the selection list and fire the update event.
   * @throws ForecastableUnitException
   */  
  private ModelSpecification copyModel(ModelSpecification modelSpec, String origModelName, boolean flag) throws ForecastableUnitException {
    
    //Get the ModelSelectionListHolder
    ModelSelectionListHolder modelSelectionListHolder = this.modelSelectionListViewTableModel.getModelSelectionListHolder();

    // The holder makes the copy under the given name and adds it directly only when the list is
    // empty. With flag true, the tests are turned off, the list saved, the model re-selected and
    // an MSL event fired; with flag false, the caller saves later. Missing models delete the list,
    // and null is returned.
    ModelSpecification copiedModelSpec = null;
    
    //call helper method from holder to finish copying
    if (modelSelectionListHolder != null) {
      copiedModelSpec = modelSelectionListHolder.copyModelSpecification(modelSpec,origModelName);
      // turn off test options
      if(flag){
        modelSelectionListHolder.setLogTest(false);
        modelSelectionListHolder.setSeasonTestOff();
        modelSelectionListHolder.setIntermittent(false);
        
      }
      
      try {
         // add the copy if the list has no models
          if (modelSelectionListHolder.getModelSpecNames().length == 0) {
            modelSelectionListHolder.add(copiedModelSpec);
          } 
          
          if(flag){
            modelSelectionListHolder.saveModelSelectionList();

            this.unitHolder.selectModel();

            String[] models= { origModelName };
            this.unitHolder.createMSLEvent(models,0).fire();
          }
      } catch (ForecastableUnitMissingModelsException exp) {
        //delete the new MSL.
        this.unitHolder.deleteModelSelectionList();
        copiedModelSpec = null;
      }
    }
    return copiedModelSpec;
  }

  /**
   * Return the model specification names in the models repository.
   * @return The model names, or an empty array if they could not be read.
   */
  private String[] getModelNames() {
    
    // This stays empty if the repository names cannot be read.
    String[] modelNames = new String[0];
    // Reads the repository's names; a failure is printed and the empty array is returned.
    try {
      modelNames = this.unitHolder.getModelsRepositoryHolder().getModelSpecificationNames();
    } catch (ForecastingException e) {
      e.printStackTrace();
    }  
    return modelNames;
  }

	/**
	 * Sets the list's tooltip to the highlighted item's text and pads the text 3 pixels from the
	 * left. Index -1, the closed combo's own display, leaves the tooltip unchanged.
	 */
	class ForecastComboBoxRenderer extends BasicComboBoxRenderer{
	
		@Override
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			if(isSelected && index > -1)
			    list.setToolTipText(getTooltipAt(index));
			
			Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			((JLabel)comp).setBorder(BorderFactory.createEmptyBorder(0,3,0,0));
			return comp;
		}
		
	}
	
	// Shows a raised bevel border on an enabled toolbar button while it has focus
	private  class BtnFocusListener implements FocusListener {
	    /**
	     * The border the button had before any focus change, restored on focus loss.
	     */
	    AbstractButton _button;
	    Border _border;

	    BtnFocusListener(AbstractButton btn) {
	       _button = btn;
	       _border = btn.getBorder();
	    }

	    public void focusGained(FocusEvent e) {
	    	// Disabled buttons keep their border when focused.
	    	if (_button.isEnabled()) {
	    		_button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	    	}
	    }

	    public void focusLost(FocusEvent e) {	    	
	       _button.setBorder(_border);
	    }
	}
	
	private void showModelDialog(ModelSpecification modelSpec, AWTEvent ae) {
		// Picks the ModelEditorAction constructor for the spec's type, testing in the written
		// order. Combined specs also get the list's non-combined, non-external names. An unknown
		// type with an event runs NoAction. When an editor is created, the event must be non-null:
		// its source gives the parent Frame or JDialog.
		ModelEditorAction modelEditorAction = null;
		if(modelSpec instanceof CurveFitSpecification){
			 modelEditorAction = new ModelEditorAction((CurveFitSpecification) modelSpec, projectHolder, unitHolder, false);
        }
		else if(modelSpec instanceof SubsetArimaModelSpecification){
			 modelEditorAction = new ModelEditorAction((SubsetArimaModelSpecification) modelSpec, projectHolder, unitHolder, false);
        }
		else if(modelSpec instanceof ARIMAXModelSpecification){
			 modelEditorAction = new ModelEditorAction((ARIMAXModelSpecification) modelSpec, projectHolder, unitHolder, false);
       }
		else if(modelSpec instanceof UCMModelSpecification){
			 modelEditorAction = new ModelEditorAction((UCMModelSpecification) modelSpec, projectHolder, unitHolder, false);
       } 
		else if(modelSpec instanceof ESMModelSpecification){
			 modelEditorAction = new ModelEditorAction((ESMModelSpecification) modelSpec, projectHolder, unitHolder, false);
     }
		else if(modelSpec instanceof IDMModelSpecification){
			 modelEditorAction = new ModelEditorAction((IDMModelSpecification) modelSpec, projectHolder, unitHolder, false);
    }
		else if(modelSpec instanceof MovingAverageSpecification){
			 modelEditorAction = new ModelEditorAction((MovingAverageSpecification) modelSpec, projectHolder, unitHolder, false);
    }
		else if(modelSpec instanceof MultipleRegressionSpecification){
			 modelEditorAction = new ModelEditorAction((MultipleRegressionSpecification) modelSpec, projectHolder, unitHolder, false);
   }
		else if(modelSpec instanceof RandomWalkSpecification){
			 modelEditorAction = new ModelEditorAction((RandomWalkSpecification) modelSpec, projectHolder, unitHolder, false);
  }
		else if (modelSpec instanceof CombinedModelSpecification) {
            modelEditorAction = new ModelEditorAction((CombinedModelSpecification) modelSpec, 
            		modelSelectionListViewTableModel.getAllNonCombinedNonExternalModelinMSL(),null, projectHolder, unitHolder,
                    false);
        }
		else if(ae != null){
			new NoAction().actionPerformed(new ActionEvent (ae.getSource(), ae.getID(),
                    null));
			
		}
		if (modelEditorAction != null) {
		    modelEditorAction.updateUserContext(userContext);
			Window parent = SwingUtilities
			.getWindowAncestor((Component) ae.getSource());
		    if (parent instanceof Frame) {
			   modelEditorAction.setParent((Frame) parent);
		    } else if (parent instanceof JDialog) {
			 modelEditorAction.setParent((JDialog) parent);
		    }			
		    modelEditorAction.actionPerformed(new ActionEvent(ae.getSource(), ae
				.getID(), null));
		}
		
	}

	public JToolBar getToolBarPanel() {
		// Builds one combined toolbar the first time and returns it afterwards. Each action field
		// gets a new instance here; later enable calls and holder updates go through the fields,
		// so they reach the buttons of whichever toolbar was built last.
		if (toolBar == null) {
			Icon seriesReforecasticon = new ImageIcon(cl.getResource("images/ForecastingGraph.gif"));
			seriesReforecastAction = new NewForecastAction(false,seriesReforecasticon);
			Icon setAsForecasticon = new ImageIcon(cl.getResource("images/SetModelAsBaseline.gif"));
			setAsForecastAction = new SetAsForecastAction(setAsForecasticon);
			setAsForecastAction.setEnabled(false);
			Icon openicon = new ImageIcon(cl.getResource("images/NewModelColor.gif"));
			seriesNewModelAction = new SeriesNewModelAction(openicon);
			seriesNewModelAction.setEnabled(false);
			Icon viewModelcon = new ImageIcon(cl.getResource("images/ViewFitModel.gif"));
			viewModelAction = new ViewModelAction(viewModelcon);
			viewModelAction.setEnabled(false);
			Icon editicon = new ImageIcon(cl.getResource("images/PROCMODEL.gif"));
			editModelListAction = new EditModelListAction(editicon);
			editModelListAction.setEnabled(false);
			Icon copyicon = new ImageIcon(cl.getResource("images/CopyModelColor.gif"));
			copyModelAction = new CopyModelAction(copyicon);
			copyModelAction.setEnabled(false);
			Icon delicon = new ImageIcon(cl.getResource("images/listicons/delete.gif"));
			deleteModelListAction = new DeleteModelListAction(delicon);
			deleteModelListAction.setEnabled(false);
			Icon combineicon = new ImageIcon(cl.getResource("images/Combinemodel.gif"));
			createCombinedModelAction = new CreateCombinedModelAction(combineicon, this);
			createCombinedModelAction.setEnabled(false);
			Icon exporticon = new ImageIcon(cl.getResource("images/Export.gif"));
			exportMSLaction = new ExportMSLAction(exporticon);
			exportMSLaction.setEnabled(false);
			Icon rollingsimicon = new ImageIcon(cl.getResource("images/RollingSim.gif"));
			rollingsimulationaction = new RollingSimulationAction(rollingsimicon);
			// A read-only view enables simulation, comparison and code display at once; an
			// editable view waits for a selection.
			if(!isEditable()){
				rollingsimulationaction.setEnabled(true);
			}else{
				rollingsimulationaction.setEnabled(false);
			}
			Icon compareicon = new ImageIcon(cl.getResource("images/CompareModelColor.gif"));
			compareModelsAction = new MSLCompareModelsAction(compareicon);
			if(!isEditable()){
		        compareModelsAction.setEnabled(true);
			}else{
				compareModelsAction.setEnabled(false);
			}
			Icon mslCodeicon = new ImageIcon(cl.getResource("images/SASProgramFile_readOnly.gif"));
			modelListCodeAction = new ShowModelListCode("Show MSL Code", mslCodeicon);
			if(!isEditable()){
				modelListCodeAction.setEnabled(true);
			}else{
				modelListCodeAction.setEnabled(false);
			}
			
			toolBar = new JToolBar();
			WrapLayout wpLayout = new WrapLayout(FlowLayout.LEADING);
			wpLayout.setHgap(0);
			wpLayout.setVgap(0);
			toolBar.setLayout(wpLayout);
			toolBar.setFloatable(false);
			
			setAsforecastLabel.setLabelFor(setAsforecastCombo);
			toolBar.add(setAsforecastLabel);
			// The combo is fixed at a fifth of the screen width; e.g. 1920 pixels gives 384.
			int comboWidth = ScreenSettings.getScreenSize().width * 1/5;
			int comboHeight = setAsforecastCombo.getPreferredSize().height;
			setAsforecastCombo.setName(FSUIKeys.SET_AS_FORECAST_COMBO);
			setAsforecastCombo.setMaximumSize(new Dimension(comboWidth,comboHeight));
			setAsforecastCombo.setMinimumSize(new Dimension(comboWidth,comboHeight));
			setAsforecastCombo.setPreferredSize(new Dimension(comboWidth,comboHeight));
			setAsforecastCombo.setRenderer(new ForecastComboBoxRenderer());
			// Filled before the action listener is added, so this first fill does not set a
			// forecast model.
			refreshSetAsForecastCombo();			

			setAsforecastCombo.setEnabled(false);
			toolBar.add(Box.createHorizontalStrut(4));
			toolBar.add(setAsforecastCombo);
			
			setAsforecastCombo.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Acts only when a project is open and no refill is running. The first item
					// added to an empty DefaultComboBoxModel becomes selected, which fires this
					// listener, so the guard matters. The chosen entry supplies the identifier and
					// the best-fit and generated flags.
					if(setasForecastFlag && isProjectOpen){	
						ForecastModelName forecastModelName = null;					
						if(setAsforecastCombo != null)
						    forecastModelName = (ForecastModelName)setAsforecastCombo.getSelectedItem();
						if(forecastModelName != null){
						   setAsForecastAction(e,forecastModelName.getSasName(), 
							forecastModelName.isBestFitModel(),forecastModelName.isGeneratedModel());
						}
						if(setAsforecastCombo != null){
						   ((ForecastComboBoxModel)setAsforecastCombo.getModel()).fireContentChanged();
						   setAsforecastCombo.revalidate();
						   setAsforecastCombo.repaint();
						}
						
					}					
					
				}				
			});
			
					
			toolBar.addSeparator();
			setInactiveChkBox.setSelected(false);
			setInactiveChkBox.setEnabled(false);
			toolBar.add(setInactiveChkBox);
			// A selected check box means active, so its state goes straight to setInactiveSeries.
			setInactiveChkBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					setInactiveSeries(setInactiveChkBox.isSelected());
				}

			});
			toolBar.addSeparator();			
			AbstractButton reforecastButton = toolBar.add(seriesReforecastAction);
			reforecastButton.setToolTipText(rb.getString("ModelSelectionListView.forecastSeries.tooltip.txt"));
			reforecastButton.addFocusListener(new BtnFocusListener(reforecastButton));
			
			AbstractButton newModelButton = toolBar.add(seriesNewModelAction);
			newModelButton.setToolTipText(rb.getString("ModelSelectionListView.addnewmodel.tooltip.txt"));
			newModelButton.setName(FSUIKeys.ADD_NEW_MODEL_BUTTON);
			newModelButton.addFocusListener(new BtnFocusListener(newModelButton));
			
			AbstractButton viewModelButton = toolBar.add(viewModelAction);
			viewModelButton.setToolTipText(rb.getString("ModelSelectionListView.viewmodel.tooltip.txt"));
			viewModelButton.setName(FSUIKeys.VIEW_MODEL_BUTTON);
			viewModelButton.addFocusListener(new BtnFocusListener(viewModelButton));
			
			AbstractButton editModelButton = toolBar.add(editModelListAction);
			editModelButton.setToolTipText(rb.getString("ModelSelectionListView.editmodel.tooltip.txt"));
			editModelButton.setName(FSUIKeys.EDIT_MODEL_BUTTON);
			editModelButton.addFocusListener(new BtnFocusListener(editModelButton));
			
			AbstractButton copyModelButton = toolBar.add(copyModelAction);
			copyModelButton.setToolTipText(rb.getString("ModelSelectionListView.copymodel.tooltip.txt"));
			copyModelButton.setName(FSUIKeys.COPY_MODEL_BUTTON);
			copyModelButton.addFocusListener(new BtnFocusListener(copyModelButton));
			
			AbstractButton deleteModelButton = toolBar.add(deleteModelListAction);
			deleteModelButton.setToolTipText(rb.getString("ModelSelectionListView.deletemodel.tooltip.txt"));
			deleteModelButton.setName(FSUIKeys.DELETE_MODEL_BUTTON);
			deleteModelButton.addFocusListener(new BtnFocusListener(deleteModelButton));
			
			AbstractButton combineModelsButton = toolBar.add(createCombinedModelAction);
			combineModelsButton.setToolTipText(rb.getString("ModelSelectionListView.combinemodels.tooltip.txt"));
			combineModelsButton.setName(FSUIKeys.COMBINE_MODELS_BUTTON);
			combineModelsButton.addFocusListener(new BtnFocusListener(combineModelsButton));
			
			AbstractButton compareModelsButton = toolBar.add(compareModelsAction);
			compareModelsButton.setToolTipText(rb.getString("ModelSelectionListView.comparemodels.tooltip.txt"));
			compareModelsButton.setName(FSUIKeys.COMPARE_MODELS_BUTTON);
			compareModelsButton.addFocusListener(new BtnFocusListener(compareModelsButton));
			
			AbstractButton exportMslButton = toolBar.add(exportMSLaction);
			exportMslButton.setToolTipText(rb.getString("ModelSelectionListView.exportmsl.tooltip.txt"));
			exportMslButton.setName(FSUIKeys.EXPORT_MSL_BUTTON);
			exportMslButton.addFocusListener(new BtnFocusListener(exportMslButton));
			
			AbstractButton rollingSimulationButton = toolBar.add(rollingsimulationaction);
			rollingSimulationButton.setToolTipText(rb.getString("ModelSelectionListView.rollingSim.tooltip.txt"));
			rollingSimulationButton.setName(FSUIKeys.ROLLING_SIMULATION_BUTTON);
			rollingSimulationButton.addFocusListener(new BtnFocusListener(rollingSimulationButton));
								
			toolBar.addSeparator();

			AbstractButton mslCodeButton = toolBar.add(modelListCodeAction);
			mslCodeButton.setToolTipText(rb.getString("ModelSelectionListView.showMslcode.tooltip.txt"));
			mslCodeButton.setName(FSUIKeys.MSL_CODE_BUTTON);
			mslCodeButton.addFocusListener(new BtnFocusListener(mslCodeButton));
			
			// The toolbar is sized to 60% of the screen width; e.g. 1920 pixels gives 1152.
			int width = ScreenSettings.getScreenSize().width * 60 / 100;
			toolBar.setSize(width, toolBar.getSize().height);
			toolBar.setBorder(BorderFactory.createLineBorder(UIManager.getColor("textHighlight")));
		}
		return toolBar;

	}

	private JToolBar getTopToolBarPanel(){
		
     // Builds a new top toolbar on each call: the active check box, the baseline text, and on
     // editable views the set-as-forecast and reset-to-automatic links. The links are kept in
     // fields that setTableSelectedModel and the event handlers enable or show.
     JToolBar toolBar = new JToolBar();
     WrapLayout wpLayout = new WrapLayout(FlowLayout.LEADING);
     wpLayout.setHgap(0);
     wpLayout.setVgap(0);
     toolBar.setLayout(wpLayout);
     toolBar.setFloatable(false);
     
     /**
      * Active or Inactive check box .
      * */
     setInactiveChkBox.setSelected(false);
     setInactiveChkBox.setEnabled(false);
     // A selected check box means the series is active; setInactiveSeries receives that state
     // directly.
     toolBar.add(setInactiveChkBox);
     
     setInactiveChkBox.addActionListener(new ActionListener(){
    	    public void actionPerformed(ActionEvent e) {
    	    	ModelSelectionListView.this.setInactiveSeries( setInactiveChkBox.isSelected());
    	    }
    	 });
     
     /*baseline label and forecast selection links .*/
     
   baselineLabel = new JLabel("");
     // Hidden until a project is open; getViewComponent and project events fill it and show it.
     baselineLabel.setVisible(false);
     setasForecastLink = new HtmlButton(rb.getString("ModelSelectionListView.setAsForecastLink.msg.txt"));
     setasForecastLink.setEnabled(false);
     setasForecastLink.addActionListener(new ActionListener(){
     	
     	 public void actionPerformed(ActionEvent e){
     		 
     		 // Acts only on a single selected row. Names with a generated user name trigger the
     		 // extra confirmation in setAsForecastAction.
     		 int selectedRow = getItemsTable().getSelectedRow();
     		 int selectedRowCount = getItemsTable().getSelectedRowCount();
     		 
     		 if (selectedRow != -1 && selectedRowCount == 1) {
    				
    				String modelSpecName = 
    						(String) getItemsTable().getModel().getValueAt(selectedRow, 0);
    				
    				String userName = null;
    				boolean isDiagmodel = false;
    				if(modelSelectionListViewTableModel != null){
    				 userName = modelSelectionListViewTableModel.modelHasDiagInName(modelSpecName);
    				}
    				
    				if(userName != null){
						isDiagmodel = true;
					}
    				setAsForecastAction(e, modelSpecName, false, isDiagmodel);
    		 }
    		 
    		 // The reset link appears only after a confirmed choice that was not best-fit. With no
    		 // selection, the cancelled flag keeps its earlier value.
    		 if(!setAsforcastOpCancelled){
    		
    		 resetToAutoLink.setVisible(
    	     			!isSeriesHasZeroMean &&  userContext.actions.get(
    	     					UserAction.CHANGE_MODEL_SELECTION));
    		 }
    	 }
    	 
     });
     
     resetToAutoLink = new HtmlButton(rb.getString("ModelSelectionListView.resetautoSelection.msg.txt"));
     resetToAutoLink.setVisible(false);
     resetToAutoLink.addActionListener(new ActionListener(){
     	 public void actionPerformed(ActionEvent e){
     		 
     		// Resets to automatic selection using the first selected row's identifier, or null
     		// when nothing is selected, then hides the link.
     		int[] selectedRows = getItemsTable().getSelectedRows();
			String modelSpecName = null;
			
			if (selectedRows != null && selectedRows.length > 0) {
				 modelSpecName = (String) getItemsTable().getModel()
						.getValueAt(selectedRows[0], 0);
			}
			
    		setAsForecastAction(e, modelSpecName, true, false);
    		 resetToAutoLink.setVisible(false);
    	 }
      });
     
     toolBar.add(Box.createHorizontalStrut(3));
     toolBar.add(baselineLabel);
     
     //add "Set As Forecast" link button
     if(this.isEditable()){
     
     toolBar.add(Box.createHorizontalStrut(6));
     toolBar.add(setasForecastLink);
      
     //add "Reset to Auto..." link button
     
     toolBar.add(Box.createHorizontalStrut(6));
     toolBar.add(resetToAutoLink);
     }
    
     
     /*   
     *  Size the toolbar to 60% of the screen width.
     */
    int width = ScreenSettings.getScreenSize().width * 60/100;
    toolBar.setSize(width, toolBar.getSize().height);

    /**
     * Set a matte border for the toolbar.
     * 
     */
    toolBar.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, UIManager.getColor("textHighlight")));
     return toolBar;
	}
	
	/**
	 * Same steps as the set-as-forecast link, for a caller that supplies the name instead of using
	 * the table selection.
	 */
	void setAsforecastLinkAction(ActionEvent e, String modelSpecName ){
		
		String userName = null;
		boolean isDiagmodel = false;
		
		if(modelSelectionListViewTableModel != null){
		 userName = modelSelectionListViewTableModel.modelHasDiagInName(modelSpecName);
		}
		
		if(userName != null){
			isDiagmodel = true;
		}
		setAsForecastAction(e, modelSpecName, false, isDiagmodel);
		
		 if(!setAsforcastOpCancelled){
			 
		  	  resetToAutoLink.setVisible(
		     			!isSeriesHasZeroMean &&  userContext.actions.get(
		     					UserAction.CHANGE_MODEL_SELECTION));
		  	   }
		
	}
	
	/**
	 * Same steps as the reset link, for a supplied name.
	 */
	void resetToAutoGenertaedModelAction(ActionEvent e, String modelSpecName ){
		
		setAsForecastAction(e, modelSpecName, true, false);
		 resetToAutoLink.setVisible(false);	
	}
	
	private JToolBar getBottomToolBarPanel(){
		
		// Creates every model action and a toolbar of their buttons in a fixed order. Disabled
		// actions wait for setTableSelectedModel, setDoProcessEvents or the selection listener to
		// enable them; read-only views enable comparison and code display at once.
		Icon seriesReforecasticon = new ImageIcon(cl.getResource("images/ForecastingGraph.gif"));
		seriesReforecastAction = new NewForecastAction(false, seriesReforecasticon);
		
		Icon setAsForecasticon = 
	 		 new ImageIcon(cl.getResource("images/SetModelAsBaseline.gif"));
		setAsForecastAction = new SetAsForecastAction(setAsForecasticon);
		setAsForecastAction.setEnabled(false);
		
		Icon openicon = 
				new ImageIcon(cl.getResource("images/NewModelColor.gif") );		
		seriesNewModelAction = new SeriesNewModelAction(openicon);
		seriesNewModelAction.setEnabled(false);
			     
		Icon viewModelcon = 
				new ImageIcon(cl.getResource("images/ViewFitModel.gif") );		
		viewModelAction = new ViewModelAction(viewModelcon);
		viewModelAction.setEnabled(false);
		
		Icon editicon = new ImageIcon(cl.getResource("images/PROCMODEL.gif"));
		editModelListAction = new EditModelListAction(editicon);	
		editModelListAction.setEnabled(false);
				
		Icon copyicon =new ImageIcon(cl.getResource("images/CopyModelColor.gif"));
		copyModelAction =  new CopyModelAction(copyicon ); 
		copyModelAction.setEnabled(false);
		
		Icon delicon = new ImageIcon(cl.getResource("images/listicons/delete.gif"));
		deleteModelListAction = new DeleteModelListAction(delicon); 
		deleteModelListAction.setEnabled(false);
		
		Icon combineicon = new ImageIcon(cl.getResource("images/Combinemodel.gif"));
		createCombinedModelAction	 = new CreateCombinedModelAction(combineicon,
				this);		
		createCombinedModelAction.setEnabled(false);

		Icon exporticon = new ImageIcon(cl.getResource("images/Export.gif"));
		exportMSLaction = new ExportMSLAction(exporticon);
		exportMSLaction.setEnabled(false);
		
		Icon rollingsimicon = new ImageIcon(cl.getResource("images/RollingSim.gif"));
		rollingsimulationaction = new RollingSimulationAction(rollingsimicon);
		
		Icon compareicon = new ImageIcon(cl.getResource("images/CompareModelColor.gif"));
		compareModelsAction = new MSLCompareModelsAction(compareicon);
		if (!isEditable()) {
			compareModelsAction.setEnabled(true);
		}
		else {
			compareModelsAction.setEnabled(false);
		}
		
		Icon mslCodeicon = new ImageIcon(cl.getResource("images/SASProgramFile_readOnly.gif"));
		modelListCodeAction = new ShowModelListCode("Show MSL Code" , mslCodeicon );
		if (!isEditable()) {
			modelListCodeAction.setEnabled(true);
		}
		else {
			modelListCodeAction.setEnabled(false);
		}
		
		JToolBar toolBar = new JToolBar();
		WrapLayout wpLayout = new WrapLayout(FlowLayout.LEADING);
		wpLayout.setHgap(0);
		wpLayout.setVgap(0);
		toolBar.setLayout(wpLayout);
		toolBar.setFloatable(false);

		AbstractButton seriesReforecastButton = toolBar.add(seriesReforecastAction);
		seriesReforecastButton.setToolTipText(rb.getString("ModelSelectionListView.forecastSeries.tooltip.txt"));
	    seriesReforecastButton.addFocusListener(new BtnFocusListener(seriesReforecastButton));
		
	    AbstractButton seriesNewModelButton = toolBar.add(seriesNewModelAction);
	    seriesNewModelButton.setToolTipText(rb.getString("ModelSelectionListView.addnewmodel.tooltip.txt"));
	    seriesNewModelButton.setName(FSUIKeys.ADD_NEW_MODEL_BUTTON);
	    seriesNewModelButton.addFocusListener(new BtnFocusListener(seriesNewModelButton));
	    
	    AbstractButton viewModelButton = toolBar.add(viewModelAction);
	    viewModelButton.setToolTipText(rb.getString("ModelSelectionListView.viewmodel.tooltip.txt"));
	    viewModelButton.setName(FSUIKeys.VIEW_MODEL_BUTTON);
	    viewModelButton.addFocusListener(new BtnFocusListener(viewModelButton));
	    
	    AbstractButton editModelButton = toolBar.add(editModelListAction);
	    editModelButton.setToolTipText(rb.getString("ModelSelectionListView.editmodel.tooltip.txt"));
	    editModelButton.setName(FSUIKeys.EDIT_MODEL_BUTTON);
	    editModelButton.addFocusListener(new BtnFocusListener(editModelButton));
	    
	    AbstractButton copyModelButton = toolBar.add(copyModelAction);
	    copyModelButton.setToolTipText(rb.getString("ModelSelectionListView.copymodel.tooltip.txt"));
	    copyModelButton.setName(FSUIKeys.COPY_MODEL_BUTTON);
	    copyModelButton.addFocusListener(new BtnFocusListener(copyModelButton));
	    
	    AbstractButton deleteModelButton = toolBar.add(deleteModelListAction);
	    deleteModelButton.setToolTipText(rb.getString("ModelSelectionListView.deletemodel.tooltip.txt"));
	    deleteModelButton.setName(FSUIKeys.DELETE_MODEL_BUTTON);
	    deleteModelButton.addFocusListener(new BtnFocusListener(deleteModelButton));

	  //add "Create Combine Models" buttons
	    AbstractButton combineModelsButton = toolBar.add(createCombinedModelAction);
	    combineModelsButton.setToolTipText(rb.getString("ModelSelectionListView.combinemodels.tooltip.txt"));
	    combineModelsButton.setName(FSUIKeys.COMBINE_MODELS_BUTTON);
	    combineModelsButton.addFocusListener(new BtnFocusListener(combineModelsButton));
	    
	  //add "Compare Models" button
	    AbstractButton compareModelsButton = toolBar.add(compareModelsAction);
	    compareModelsButton.setToolTipText(rb.getString("ModelSelectionListView.comparemodels.tooltip.txt"));
	    compareModelsButton.setName(FSUIKeys.COMPARE_MODELS_BUTTON);
	    compareModelsButton.addFocusListener(new BtnFocusListener(compareModelsButton));
	  
	    AbstractButton exportMslButton = toolBar.add(exportMSLaction);
	    exportMslButton.setToolTipText(rb.getString("ModelSelectionListView.exportmsl.tooltip.txt"));
	    exportMslButton.setName(FSUIKeys.EXPORT_MSL_BUTTON);
	    exportMslButton.addFocusListener(new BtnFocusListener(exportMslButton));
	    
	    AbstractButton rollingSimulationButton = toolBar.add(rollingsimulationaction);
	    rollingSimulationButton.setToolTipText(rb.getString("ModelSelectionListView.rollingSim.tooltip.txt"));
	    rollingSimulationButton.setName(FSUIKeys.ROLLING_SIMULATION_BUTTON);
	    rollingSimulationButton.addFocusListener(new BtnFocusListener(rollingSimulationButton));
	    
	    //add "Show Model List code" button 
	    
	    toolBar.add(Box.createHorizontalStrut(3));
	    // A 6-pixel separator as tall as the compare button sets the code button apart, with a
	    // 3-pixel strut on each side.
	    toolBar.addSeparator(new Dimension(6, compareModelsButton.getPreferredSize().height));
	    toolBar.add(Box.createHorizontalStrut(3));
	    
	    AbstractButton modelListCodeButton = toolBar.add(modelListCodeAction);
	    modelListCodeButton.setToolTipText(rb.getString("ModelSelectionListView.showMslcode.tooltip.txt"));
	    modelListCodeButton.setName(FSUIKeys.MSL_CODE_BUTTON);
	    modelListCodeButton.addFocusListener(new BtnFocusListener(modelListCodeButton));
	 
	    
	    /*   
	     *  Size the toolbar to 60% of the screen width.
	     */
	    int width = ScreenSettings.getScreenSize().width * 60/100;
	    toolBar.setSize(width, toolBar.getSize().height);
     
	      /**
	       * Set a matte border for the toolbar.
	       * 
	       */
	    toolBar.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, UIManager.getColor("textHighlight")));
	    
	    return toolBar;
	}
	static {
		rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
	}

	
	/**
	 * The parameter means "make active": true activates each unit; false deactivates each unit and
	 * first deletes its statistical overrides. Every unit from unitHolder.toList changes.
	 * Confirmation is asked only for more than one unit, and a unit event fires afterwards. A unit
	 * failure ends the loop, and the busy indicator is always cleared.
	 */
	private void setInactiveSeries(boolean tempinactive){
		if (unitHolder != null ){
			try {
				ArrayList units =   unitHolder.toList();
				String msg = null;
				String title = null;
				String buttons[] = {rb.getString("ModelSelectionListView.ProceedButton.txt"),
						rb.getString("ModelSelectionListView.CancelButton.txt")};
				if  (units.size() > 1) {
					//active option is selected
					if (tempinactive){
						 title =   rb.getString("ModelSelectionListView.active.title");
						try {
							if (projectHolder.getDataSpecificationHolder().isHierarchyPresent()){
							msg =  rb.getString("ModelSelectionListView.seriesActiveConfirmationMsg.txt");
							}else{
								msg =  rb.getString("ModelSelectionListView.seriesActiveConfirmationMsg.forNonHeirarchy.txt");
								}
						} catch (DataSpecificationException e) {
							e.printStackTrace();
						} 
						catch (ForecastingException e) {
							e.printStackTrace();
						}
					}
					else{
						title =   rb.getString("ModelSelectionListView.Inactive.title");
						try{
							if (projectHolder.getDataSpecificationHolder().isHierarchyPresent()){
								msg =  rb.getString("ModelSelectionListView.seriesInactiveConfirmationMsg.txt");
							}else{
								msg =  rb.getString("ModelSelectionListView.seriesInactiveConfirmationMsg.forNonHeirarchy.txt");
							}
						}catch (DataSpecificationException e) {
							e.printStackTrace();
						} 
						catch (ForecastingException e) {
							e.printStackTrace();
						}
					}
				}

				if (msg != null) {
					int userOption = GenericOptionPane.showOptionDialog(getViewComponent(), 
							msg,    
							title, 
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null, 
							buttons,
							buttons[0]);
					// when user cancels or closes the warning dialog, restore the check box
					if (userOption != JOptionPane.OK_OPTION) {
						// A selected check box means active, so an inactive unit clears the box
						// again after a cancel.
						setInactiveChkBox.setSelected(unitHolder.isInactive() ? false : true);
						return;
					}
				}
				String busyLabel = tempinactive == false ?rb.getString("ModelSelectionListView.seriesInactiveMsg.txt"): 
					rb.getString("ModelSelectionListView.seriesActiveMsg.txt");
				BusyStateIndicator.setBusy(true, busyLabel, busyLabel);

				ForecastableUnitHolder currUnit = null;
				
				for (int i=0; i < units.size(); i++){
					currUnit =   (ForecastableUnitHolder) units.get(i);
					if (tempinactive == false){
						currUnit.deleteStatisticalOverrides();
					}
					// E.g. clearing the check box passes false, so each unit loses its overrides
					// and then gets setInactive(true).
					currUnit.setInactive(tempinactive ? false : true);
				}

				ForecastableUnitEvent e = unitHolder.createDomainEvent(1);
				e.fire();
			} catch (ForecastableUnitException exception) {
				// busy state is cleared in finally
			}

			finally {

				BusyStateIndicator.setBusy(false);
			}

		}	
	}

	/**
	 * Height of 7.5 rows and width of half the screen; e.g. 16-pixel rows and a 1920-pixel screen
	 * give 960 by 120.
	 */
	private Dimension getTableScrollSize() {

		Dimension size = ScreenSettings.getScreenSize();
		int height = (getItemsTable().getRowHeight() * 75) / 10;
		int width = (size.width * 1)/2; 
		return new Dimension( width, height);
	}
	private TableModel getMSLModel(ForecastableUnitHolder unitHolder) {
		// Creates the table model from the view's current unit and project holders and wraps it in
		// a sort decorator. Edits map view row to model row through indexes after the model is
		// told the sorted row; e.g. if view row 0 shows model row 2, row 2 is written.
		modelSelectionListViewTableModel = new ModelSelectionListViewTableModel(this.unitHolder, projectHolder,columnNames);
		MslSortTable = new ModelSelectionListSortDecorator(modelSelectionListViewTableModel)
		{
			@Override
			public void setValueAt(Object aValue,int row, int column) {
				((ModelSelectionListViewTableModel) getRealModel()).setSortedIndex(row);
				getRealModel().setValueAt(aValue, indexes[row], column);
			}
		};
		return MslSortTable;
	}

	private void deleteModel(String[] modelNameArray ) throws ForecastableUnitException, ModelsRepositoryException{
		// Removes each name, turns off the log, season and intermittent tests, saves, and lets the
		// unit re-select its model. Names also leave the repository only when the first is a
		// lightweight combination model. Missing models delete the whole list. The MSL event fires
		// whenever the list holder exists.
		ModelSelectionListHolder modelSelectionListHolder = modelSelectionListViewTableModel.getModelSelectionListHolder();
		ModelsRepositoryHolder modelRepositoryHolder = modelSelectionListViewTableModel.getModelReposiotryHolder();
		String modelName = "";
		if (modelSelectionListHolder != null) {
			for (int i = 0; i < modelNameArray.length ; i++ ) {
				modelName = modelNameArray[i];
				modelSelectionListHolder.removeModel(modelName);
			}
		}

		if (modelSelectionListHolder != null) {
			modelSelectionListHolder.setLogTest( false);
			modelSelectionListHolder.setSeasonTestOff(); 
			modelSelectionListHolder.setIntermittent( false );
			try {
				modelSelectionListHolder.saveModelSelectionList();
				unitHolder.selectModel();
				if ( modelRepositoryHolder != null) {
					boolean isCombination = modelSelectionListViewTableModel.isCombinationmodelLite(modelNameArray[0]);
					if (isCombination) {
						for (int i = 0; i < modelNameArray.length ; i++ ) {
							modelName = modelNameArray[i];
							modelRepositoryHolder.removeModelSpecification(modelName, true);
						}
					}
				}
			} catch (ForecastableUnitMissingModelsException exception) {
				unitHolder.deleteModelSelectionList();
			}

			//Fire the domain event
			unitHolder.createMSLEvent(modelNameArray, 1).fire();
		}
	}
	
	
	
	
	private Boolean[] areModelUsedinCombination(String[] modelNameArray){
		// Entry i is true when the list names at least one combination containing name i, and a
		// lookup failure gives false; e.g. [A, B] with only A in a combination gives [true,
		// false].
		Boolean[] results = new Boolean[modelNameArray.length];
		ModelSelectionListHolder modelSelectionListHolder = modelSelectionListViewTableModel.getModelSelectionListHolder();
		String[] combinationnames =null;
		for (int i =0 ; i< modelNameArray.length; i++){
			try {
				combinationnames = modelSelectionListHolder.getCombinationNamesContainingModel(modelNameArray[i]);
				if (combinationnames !=null && combinationnames.length > 0) {
					results[i] = true;
				}else {
					results[i] = false;
				}
				
			} catch (ModelSpecException ex) {
				results[i] = false;
			}
			}
		return results;
	}
	
	private void setAsForecastAction(ActionEvent ae){

		// Needs a selected row. Its column-0 identifier is set as baseline, never as a best-fit or
		// generated choice.
		final int row = getItemsTable().getSelectedRow();
		final String baselineModelName = (String) getItemsTable().getModel().getValueAt(row, 0);
		setAsForecastAction(ae, baselineModelName, false, false);
	}
	
	private void setAsForecastAction(ActionEvent ae, String modelName, boolean setAsBestFit, boolean diagModel){
		// Best-fit clears the baseline; otherwise the named model becomes baseline with tests off,
		// after a yes/no question for generated models. The list is saved and the model
		// re-selected. The stage task runs when there is no hierarchy or reconciliation is off.
		// Then an event fires.
		try {

			boolean response = true;
			ModelSelectionListHolder modelSelectionListHolder = modelSelectionListViewTableModel.getModelSelectionListHolder();
			String baselineModel = modelName;
			String diagModelName = baselineModel;
			if (diagModelName != null) {
				baselineModel = diagModelName;
			}
			final String baselineModelName = baselineModel; 
			if (modelSelectionListHolder != null) {
				String msg="";
				if (setAsBestFit) {
					msg = rb.getString("ModelSelectionListView.setasbaseline.bestFit.msg.txt");
				}else {
					if (diagModel) {
						msg = rb.getString("ModelSelectionListView.setdiagModelAsBaseline.msg.txt");
						int opt = GenericOptionPane.showOptionDialog(getViewComponent(),
								msg, 
								rb.getString("ModelsList.errorTitle.txt"),
								JOptionPane.YES_NO_OPTION);
						if (opt == JOptionPane.YES_OPTION){
							response = true;
						}else {
							response = false;
						}
					}
					// Only this path updates the cancelled flag that the link handlers read.
					setAsforcastOpCancelled = !(response);
					Object[] fmtargs = { baselineModelName };
					msg = MessageFormat.format(rb.getString("ModelSelectionListView.setasbaseline.msg.fmt.txt"), fmtargs);
				}

				// A declined confirmation leaves the list unchanged.
				if (response) {

					BusyStateIndicator.setBusy(true, rb.getString("ModelSelectionListView.progressIndicator.msg2.txt"),
							rb.getString("ModelSelectionListView.progressIndicator.title1.txt"));
					if (setAsBestFit) {
						modelSelectionListHolder.setNoBaseLineModel();
						setAsreforecastChooseNotSet = true;
					}
					else {
						modelSelectionListHolder.setModelAsBaseline(baselineModelName);
						modelSelectionListHolder.setLogTest(false);
						modelSelectionListHolder.setSeasonTestOff(); 
						modelSelectionListHolder.setIntermittent(false);
						setAsreforecastChooseNotSet = false;
					}

					try{
						modelSelectionListHolder.saveModelSelectionList();
						unitHolder.selectModel();
					}catch(ForecastableUnitMissingModelsException exp){
						unitHolder.deleteModelSelectionList();
					}

					if (projectHolder != null){
						if (!projectHolder.getDataSpecificationHolder().isHierarchyPresent() || !projectHolder.getReconciliationState()) {
							projectHolder.run(projectHolder.getTaskToRunAtCurrentStage(false));
						}
					}

					String[] modelNames = { baselineModelName };
					// Best-fit resets fire a unit event created with 0; a chosen model fires an
					// MSL event created with 3 that names it.
					if (setAsBestFit) {	
						unitHolder.createDomainEvent(0).fire();
					}else {
					unitHolder.createMSLEvent(modelNames, 3).fire();
					}
					// E.g. choosing a model whose status is not fit first saves it as baseline;
					// this step then clears the baseline, saves again and fires the unit event, so
					// automatic selection applies again.
					if(!modelSelectionListViewTableModel.isStatusFit(baselineModelName)){
						modelSelectionListHolder.setNoBaseLineModel();
						setAsreforecastChooseNotSet = true;
						try{
							modelSelectionListHolder.saveModelSelectionList();
							unitHolder.selectModel();
						}catch(ForecastableUnitMissingModelsException exp){
							unitHolder.deleteModelSelectionList();
							unitHolder.selectModel();

						}
						unitHolder.createDomainEvent(0).fire();
					
					
					}
					BusyStateIndicator.setBusy(false);
					
				}
			}
		} catch (ForecastableUnitException cause) {
			BusyStateIndicator.setBusy(false);
			cause.printStackTrace();
		} catch (ForecastingProjectException cause) {
			BusyStateIndicator.setBusy(false);
			cause.printStackTrace();
		} catch (ForecastingException e1) {
			BusyStateIndicator.setBusy(false);
			e1.printStackTrace();
	} finally {
			// The busy indicator is cleared on every path, including after failures that are only
			// printed.
			BusyStateIndicator.setBusy(false);	
		}
	}

	
	private String getHelpActionText() {
		return "fsapp_modelselectlist";
	}

	/**
	 * Builds or returns the view, refreshes the baseline text, and shows it only when bool is
	 * true. baselineLabel exists because getViewComponent builds the top toolbar.
	 */
	public Component getViewComponent(boolean bool) {
		Component comp = null;
		comp =  getViewComponent();
		
		baselineLabel.setText(baselineModelText());
		baselineLabel.setVisible(bool);
		return comp;
		 
	}
	
	
	@Override
	public Component getViewComponent() {
		// On the first call the message panels must exist before createUI, since doLayout places
		// emptyPanel and later selections use lblPanel. With the analyze permission, the table and
		// analyzer share a vertical split pane with its divider 200 pixels down; without it, only
		// the table panel shows.
		if (mainPane == null) {

			// this function creates the text to be dislayed when msl had only default models
			createDisplayLableDefaultMSLmodels();
			createUI();
			mslPanel = new JPanel(new BorderLayout(0,0));
			mslPanel.setBorder(BorderFactory.createEmptyBorder(5, 3, 0, 1));
			JPanel mainPanel = new JPanel(new BorderLayout());
			BoxLayout layout =  new BoxLayout(mainPanel, BoxLayout.Y_AXIS );
			mainPanel.setLayout(layout);
			panel.setVisible(true);
			mainPanel.add(panel);
			
			if (userContext.actions.get(UserAction.ANALYZE_MODELS).booleanValue()) {
				JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
				splitPane.setDividerLocation(200);
				splitPane.setTopComponent(mainPanel);
				mslPanel.add(getModelAnalyzerPanel(), "Center");
				splitPane.setBottomComponent(mslPanel);
				mainPane = splitPane;
			} else {
				mainPane = new JPanel(new BorderLayout());
				mainPane.add(mainPanel);
			}
		}

	// While a project is open, every call re-reads the active state into the check box, the
	// inactive label and the baseline text.
	if (isProjectOpen){
		boolean isSeriesInactive = isSeriesInactive();
		if (isEditable()) {
			setInactiveChkBox.setEnabled( userContext != null ? userContext
					.actions.get(UserAction.CHANGE_SERIES_USAGE)
					.booleanValue(): true);
		}
		setInactiveChkBox.setSelected(isSeriesInactive ? false :true);
		if (!isSeriesInactive){
			this.setInactiveLabel.setVisible(false);
		}
		else {
			this.setInactiveLabel.setVisible(true);
		}
		setInactiveLabel.revalidate();
		setInactiveLabel.repaint();
		baselineLabel.setText(baselineModelText());
		baselineLabel.setVisible(true);
	}
		return mainPane;
	}

	/**
	 * Builds the resource prefix, a space and the baseline name (blank when none), plus a suffix
	 * when no baseline is chosen. An inactive series gives an empty string; e.g. baseline M1 gives
	 * the prefix followed by " M1".
	 */
	private String baselineModelText(){
		String baseModel = getBaselineModel();
		baseModel  = baseModel == null ? "" : baseModel;
		String mainStr = rb.getString("ModelSelectionListView.forecastModel.msg1.txt") + " "+ baseModel;
		if (!isChooseOptionSet()){
			mainStr = mainStr +  rb.getString("ModelSelectionListView.forecastModel.msg2.txt");
		}
		
		if (isSeriesInactive()){
			mainStr = "";
		}
		  return  mainStr;
	}

	private void createDisplayLableDefaultMSLmodels(){

		// Builds the warning line (text, a what's-this link, more text), the lblPanel holding it,
		// an emptyPanel of equal preferred size to swap in for it, and the zero-variance label. It
		// must run before createUI.
		Icon warningIcon = new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));
		JPanel panel1 = new JPanel();
		BoxLayout boxlayout    = new BoxLayout(panel1, BoxLayout.X_AXIS); // BoxLayout.X_AXIS arranges components left to right in the order of insertion.

		panel1.setLayout(boxlayout);
		JLabel lbl1= new JLabel(rb.getString("ModelSelectionListView.allmodelfailed.defaultmsl.msg.partone.txt"));

		lbl1.setIcon(warningIcon);
		lbl1.setIconTextGap(2);
		lbl1.setHorizontalTextPosition(SwingConstants.LEADING);
		HtmlButton wtImg = new HtmlButton(rb.getString("ModelSelectionListView.bestmodel.whatsthis.txt") );
	    
		wtImg.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// The dialog is modal, placed 250 and 150 pixels in from the window's corner, at
				// half its width and a fifth of its height; e.g. a 1200x800 window at 0,0 gives a
				// 600x160 dialog at 250,150. The source must sit in a JFrame.
				JFrame parent = (JFrame) SwingUtilities.getWindowAncestor((Component) evt.getSource());

				int x = parent.getBounds().x + 250;
				int y = parent.getBounds().y + 150;
				int wid = parent.getBounds().width*1/2;
				int ht = parent.getBounds().height*1/5;

				JDialog mybox = new JDialog(parent, rb.getString("ModelSelectionListView.bestmodel.title.txt"), true);
				JTextArea ta = new JTextArea(rb.getString("ModelSelectionListView.bestmodel.whatsthis.description.txt"));
				ta.setEditable(false);
				mybox.getContentPane().add(ta);
				mybox.setBounds(x, y, wid, ht);
				mybox.show();

			}

		});

		JLabel lbl3= new JLabel(rb.getString("ModelSelectionListView.allmodelfailed.defaultmsl.msg.parttwo.txt"));
		panel1.add(lbl1);

		panel1.add(wtImg);

		panel1.add(lbl3);		
		lblPanel = new JPanel(new BorderLayout());

		lblPanel.add(panel1,BorderLayout.NORTH);
		emptyPanel = new JPanel();

		emptyPanel.setPreferredSize(lblPanel.getPreferredSize());
		zeroVarianceLbl = new JLabel(rb.getString("ModelSelectionListView.zeroVariance.msg.txt"));
	}
	private String getBaselineModel() {
		// Null when the list has no baseline.
		return modelSelectionListViewTableModel.getBaselineModel();
	}

	private JPanel getModelAnalyzerPanel() {
		// Created on demand. Closing the project sets the field to null, so the next call builds a
		// new, empty panel.
		if (modelAnalyzerPanel == null) {
			modelAnalyzerPanel = new JPanel();
			modelAnalyzerPanel.setName("MSLView.ModelviewAnalyzerPanel");

		}
		return modelAnalyzerPanel;
	}
	public ForecastableUnitHolder getCurrUnitHolder() {
		return this.unitHolder;
	}
	public void setCurrUnitHolder(ForecastableUnitHolder unitholder) {
		unitHolder = unitholder;
	}
	public ForecastingProjectHolder getCurrProjectHolder(){
		return projectHolder;
	}
	public void setCurrProjectHolder(ForecastingProjectHolder projHolder){
		this.projectHolder = projHolder;
	}

	public void updateViewWithUserContext(UserContext userContext){
		if (userContext != null) {
			this.userContext = userContext;
		}

	}
    
	/**
	 * Turning processing on while a project is open refreshes the whole view. Turning it off
	 * presses column 0 ascending on the header.
	 */
	public void setDoProcessEvents(boolean doProcessEvents) {
		this.doProcessEvents = doProcessEvents;
		boolean flag = true;
		
		if (this.doProcessEvents) {
			if (isProjectOpen) {
				boolean capable = userContext.actions.get(UserAction.MODIFY_MODELS); 
				boolean capable_forecast = userContext.actions.get(UserAction.MODIFY_FORECASTS);       
				if (mslPanel == null) { 							// getViewComponent has not been invoked. 
					// On the first call the view is built, the toolbar actions are enabled from
					// the permissions, and the holders are handed over directly. flag false then
					// skips setunitHolderToMSLUI and the column-3 re-sort below.
					flag = false;
					getViewComponent();
					setInactiveAction.setEnabled(!isParentUnitInactive && userContext.actions.get(UserAction.CHANGE_SERIES_USAGE));
					seriesReforecastAction.setEnabled(capable_forecast);
					setAsForecastAction.setEnabled(!isSeriesHasZeroMean && userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
					editModelListAction.setEnabled(capable); 
					deleteModelListAction.setEnabled(!isSeriesHasZeroMean && capable);
					seriesNewModelAction.setEnabled(!isSeriesHasZeroMean && capable);
					seriesNewModelAction.updateUserContext(userContext); 
					copyModelAction.setEnabled(!isSeriesHasZeroMean && capable);
					createCombinedModelAction.setEnabled(!isSeriesHasZeroMean && capable);
					viewModelAction.setEnabled(true);
					compareModelsAction.setEnabled(true); 
					modelListCodeAction.setEnabled(true);

					exportMSLaction.setEnabled(true);
					rollingsimulationaction.setEnabled(true);
					rollingsimulationaction.setProjectHolder(projectHolder);
					rollingsimulationaction.setUnitHolder(unitHolder);					
					seriesNewModelAction.setUnitHolder(unitHolder);
					seriesNewModelAction.setProjectHolder(projectHolder);
					compareModelsAction.setUnitHolder(unitHolder);
					compareModelsAction.setProjectHolder(projectHolder);
					seriesReforecastAction.setUnitHolder(unitHolder);
					seriesReforecastAction.setProjectHolder(projectHolder);
					modelListCodeAction.setUnitHolder(unitHolder);
					modelListCodeAction.setProjectHolder(projectHolder);
					
				}
				// show the reset link only when a baseline model has been chosen
				if (isChooseOptionSet()) {
					setAsreforecastChooseNotSet = false;	
					if (resetToAutoLink != null) resetToAutoLink.setVisible(!isSeriesHasZeroMean && userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
				} else {
					setAsreforecastChooseNotSet = true;	
					if (resetToAutoLink != null) resetToAutoLink.setVisible(false);
				}
				
				String criteria = null;
				boolean isHoldout = false;
				boolean isBackEquals = false;
				boolean isDataAdjusted = false;
				String adjustedTxt = "";
				try {
					// The column-3 title combines a prefix, the criterion and an adjusted-data
					// note. A hold-out prefix wins over the back prefix. A read failure sets the
					// criterion to "MAPE", and flags read before the failure keep their values.
					criteria = projectHolder.getSelectionCriteria();
					isHoldout  = projectHolder.isHoldOutSpecified();
					isBackEquals = projectHolder.getBackEqualsTo().intValue()>0;
					isDataAdjusted = projectHolder.isDataAdjusted(unitHolder);
				} catch (ForecastingProjectException e1) {
					criteria = "MAPE";
				} 

				String prefix = "";
				if (isHoldout) {
					prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");  
				} else if (isBackEquals) {
					prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");    
				}
				if (isDataAdjusted) {
					adjustedTxt = rb.getString("ModelSelectionListView.table.columnname.adjustedData.txt");  
				}      			
				Object[] args = { prefix, criteria, adjustedTxt};
				String titleMsg = MessageFormat.format(rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"), args);

				// The same values are stored in the table model, which processEvent later reads
				// back for the header.
				modelSelectionListViewTableModel.setCriteriaName(criteria);
				modelSelectionListViewTableModel.setHoldoutSpecified(isHoldout);
				modelSelectionListViewTableModel.setBackEqualSpecified(isBackEquals);
				getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
				getItemsTable().getTableHeader().updateUI();

				if (flag) {
					setunitHolderToMSLUI(unitHolder);
					if(headerListener != null){
						// Column-3 re-sort rule: when sorted on column 3 ascending, it is pressed
						// again; when sorted on 3 in the other direction, nothing happens; from
						// any other column, it switches to 3 ascending.
						if(headerListener.getSortedColumn() == 3){
							if(headerListener.isAscending()){
								headerListener.setColumnPressed(3);  // MAPE col, refresh at ascending order
								headerListener.setAscending(3, true);
							}
						} else {
							isSortedOnMape = true;
							headerListener.setColumnPressed(3);  // MAPE col, refresh at ascending order
							headerListener.setAscending(3, true);       	
						}
					}

				}
				if (modelSelectionListViewTableModel != null) {
					refreshSetAsForecastCombo();
			
					boolean isInactive = isSeriesInactive();
					if (isEditable())
						setInactiveChkBox.setEnabled(!isParentUnitInactive && (userContext != null ? userContext.actions.get(UserAction.CHANGE_SERIES_USAGE).booleanValue(): true));

					setInactiveChkBox.setSelected(!isInactive);
					if (!isInactive) {
						if  (setAsforecastCombo != null) 
						    setAsforecastCombo.setEnabled(userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
						// For an active series, the baseline row is selected after a column-3
						// sort, or row 0 when there is no baseline. An inactive series always gets
						// row 0.
						String baselineModel = getBaselineModel();
						if (baselineModel != null) {
							setRowSelection(baselineModel, false); 
						} else {
							if (getItemsTable().getRowCount() > 0) 
								getItemsTable().setRowSelectionInterval(0,0);                    
						}
					} else {
						if  (setAsforecastCombo != null) setAsforecastCombo.setEnabled(false);
						if (getItemsTable().getRowCount() > 0)
							getItemsTable().setRowSelectionInterval(0,0);
					}

					if (modelSelectionListViewTableModel != null) {
						// An empty list removes the analyzer from mslPanel and swaps emptyPanel in
						// for the warning. Otherwise the analyzer goes back into the center.
						if (modelSelectionListViewTableModel.noModelsinFML()) {
							noModelinFML = true;  
						} else {
							noModelinFML = false;  
						}
						if (modelSelectionListViewTableModel.noModelsinFML()) { 
							if (mslPanel != null) {
								mslPanel.remove(getModelAnalyzerPanel());
								mslPanel.revalidate();        
								mslPanel.repaint();		
							}
							if (upperPanel != null) {
								upperPanel.remove(lblPanel);  
								upperPanel.add(emptyPanel, BorderLayout.CENTER);
								upperPanel.revalidate();
								upperPanel.repaint();
							}		

						} else  if ( !noModelinFML && !modelSelectionListViewTableModel.noModelsinFML()) {
							if  (mslPanel != null) {
								mslPanel.add(getModelAnalyzerPanel(), BorderLayout.CENTER);
							}
							noModelinFML= false;
						}
					}
				}
				setInactiveAction.setEnabled(!isParentUnitInactive && (userContext != null ? userContext.actions.get(UserAction.CHANGE_SERIES_USAGE).booleanValue() : true));
			}
		} else {
			if (headerListener != null) {
				headerListener.setColumnPressed(0);
				headerListener.setAscending(0, true);
			}
			
		}

	}
   
	/**
	 * Refills the combo with the list's names ordered by the project's selection criterion, using
	 * "MAPE" when there is no project or on failure. addAllElements clears the combo first.
	 */
	private void refreshSetAsForecastCombo() {
		String criteria = null;
		try {
			if (projectHolder != null)
			    criteria = projectHolder.getSelectionCriteria();
			else 
				criteria = "MAPE";
		} catch (ForecastingProjectException e) {
			criteria = "MAPE";
		} 	
		if (criteria != null) {
			if (setAsforecastComboModel != null && modelSelectionListViewTableModel != null) {
				setAsforecastComboModel.addAllElements(modelSelectionListViewTableModel.getSortedModelNames(criteria));
			}
			if (setAsforecastCombo != null) {
				setAsforecastCombo.revalidate();
			    setAsforecastCombo.repaint();
			}
		}					
	}
    
    /**
     * Needs a project holder. Rebinds the table model, rebuilds the column-3 title, clears the
     * baseline row and reloads the rows and combo. The set-as-forecast link is disabled, the check
     * box mirrors the active state, and the baseline row or row 0 is selected.
     */
    public void doDetach() {
		if (modelSelectionListViewTableModel != null) {	
   	      modelSelectionListViewTableModel.setUnitAndProjectHolder(unitHolder, projectHolder);
		  String criteria = null;
		  boolean isHoldout = false;
		  boolean isBackEquals = false;
		  boolean isDataAdjusted = false;
		  String adjustedTxt = "";
		  try {
			  criteria = projectHolder.getSelectionCriteria();
			  isHoldout  = projectHolder.isHoldOutSpecified();
			  isBackEquals = projectHolder.getBackEqualsTo().intValue()>0;
			  isDataAdjusted = projectHolder.isDataAdjusted(unitHolder);
		  } catch (ForecastingProjectException e1) {
			  criteria = "MAPE";
		  } 

		  String prefix = "";
		  if (isHoldout) {
			  prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");  
		  } else if (isBackEquals) {
			  prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");    
		  }
		  if (isDataAdjusted) {
			  adjustedTxt = rb.getString("ModelSelectionListView.table.columnname.adjustedData.txt");  
		  }      			
		  Object[] args = { prefix, criteria, adjustedTxt};
		  String titleMsg = MessageFormat.format(rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"), args);

		  modelSelectionListViewTableModel.setCriteriaName(criteria);
		  modelSelectionListViewTableModel.setHoldoutSpecified(isHoldout);				
		  modelSelectionListViewTableModel.setBackEqualSpecified(isBackEquals);
		  getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
		  getItemsTable().getTableHeader().updateUI();
   
		  setBaselineRowNum(-1);
		  modelSelectionListViewTableModel.initTableModel();
		  refreshSetAsForecastCombo();  
		  modelSelectionListViewTableModel.fireTableDataChanged(); 
		  boolean isInactive = isSeriesInactive();
		  setasForecastLink.setEnabled(false);
					
		  setInactiveChkBox.setSelected(!isInactive);
		  if (!isInactive) {
				String baselineModel = getBaselineModel(); 
				if (baselineModel != null) {
					setRowSelection(baselineModel, false); 
				} else {
					if (getItemsTable().getRowCount() > 0)
						getItemsTable().setRowSelectionInterval(0,0);                    
				}
		  } else {
				if (getItemsTable().getRowCount() > 0)
					getItemsTable().setRowSelectionInterval(0,0);
		  }
	
		}
    }

    /**
     * Check whether the option, choose best model is selected or not
     */
    private boolean isChooseOptionSet() {
     // Without a unit, or when the check fails, no baseline counts as chosen.
     if (unitHolder != null && unitHolder.getUnit() != null) {
		 try {
			return unitHolder.getModelSelectionListHolder().hasBaselineModel(); 
		} catch (ForecastingException e) {
			return false;		}
     }
     return false;
    }

    /**
     * update the unitholder to MSL's view
     */
    public void refreshDetachAfterReforcast(ForecastableUnitHolder unitHolder) {
		// Rebinds the unit, clears the baseline row, and selects the baseline row after a column-3
		// sort, or row 0 when there is no baseline.
		this.unitHolder = unitHolder;
		setBaselineRowNum(-1); 
        modelSelectionListViewTableModel.setUnitAndProjectHolder(this.unitHolder, projectHolder);
        String baselineModel = getBaselineModel();
        if (baselineModel != null) {
            setRowSelection(baselineModel, false);
        } else {
            if (getItemsTable().getRowCount() > 0)
                getItemsTable().setRowSelectionInterval(0,0);                    
        }
	}

    public void refreshDetachAfterReforcast(ForecastingProjectHolder projectHolder) {
		// Rebinds the project and rebuilds the column-3 title the same way as setDoProcessEvents,
		// then reloads the rows and combo and selects the baseline row.
		this.projectHolder = projectHolder;
		
		  boolean isHoldout = false;
		  boolean isBackEquals = false;
		  String criteria = null;
		  boolean isDataAdjusted = false;
		  String adjustedTxt = "";
		  try {
			  criteria = this.projectHolder.getSelectionCriteria();
			  isHoldout  = this.projectHolder.isHoldOutSpecified();
			  isBackEquals = this.projectHolder.getBackEqualsTo().intValue()>0;
			  isDataAdjusted = this.projectHolder.isDataAdjusted(unitHolder);
		  } catch (ForecastingProjectException e1) {
			  criteria = "MAPE";
		  } 

		  String prefix = "";
		  if (isHoldout) {
			  prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");  
		  } else if (isBackEquals) {
			  prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");    
		  }
		  if (isDataAdjusted) {
			  adjustedTxt = rb.getString("ModelSelectionListView.table.columnname.adjustedData.txt");  
		  }      			
		  Object[] args = { prefix, criteria, adjustedTxt};
		  String titleMsg = MessageFormat.format(rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"), args);

		  modelSelectionListViewTableModel.setCriteriaName(criteria);
		  modelSelectionListViewTableModel.setHoldoutSpecified(isHoldout);				
		  modelSelectionListViewTableModel.setBackEqualSpecified(isBackEquals);
		  getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
		  getItemsTable().getTableHeader().updateUI();
		  
		setBaselineRowNum(-1); 
        modelSelectionListViewTableModel.initTableModel();
        refreshSetAsForecastCombo();
        modelSelectionListViewTableModel.fireTableDataChanged();
        
        String baselineModel = getBaselineModel();
	        if (baselineModel != null) {
	            setRowSelection(baselineModel, false);
	        } else {
	            if (getItemsTable().getRowCount() > 0)
	                getItemsTable().setRowSelectionInterval(0,0);                    
	        }
	}

    /**
     * For <code>DomainEventReceiver</code> interface
     */
    public Class[] getReceivableEvents() {
        // Seven event types for the attached view. The detached overload lists four, leaving out
        // hierarchy-selection, unit and preference events.
        return new Class[] {HierarchySelectionEvent.class, ProjectEvent.class, MSLEvent.class,
        		EventRepositoryEvent.class, ModelRepositoryEvent.class, ForecastableUnitEvent.class, PreferenceChangeEvent.class};
    }      
 	
    public Class[] getReceivableEvents(boolean detach){
		return new Class[] { ProjectEvent.class, MSLEvent.class, EventRepositoryEvent.class, ModelRepositoryEvent.class };
	}

	/**
	 * Separate if blocks run by event ID. IDs 1 and 2 carry a ForecastableUnit, ID 0 a
	 * ForecastingProject for non-close tags, ID 9 an MSLEvent, and ID 4 with tag 2 a
	 * ModelRepositoryEvent.
	 */
	public void processEvent(DomainEvent event)
	{

		ForecastableUnit unit = null;

		if(event.getID() == 2 || event.getID() == 1)
		{
			unit = (ForecastableUnit) event.getDomainObject();
			try {
				// The holder for the event's unit is looked up and given to the table model before
				// anything else reads it.
				unitHolder = DomainHolderMap.getUnitHolder(unit);
				if(modelSelectionListViewTableModel != null)
				{
					modelSelectionListViewTableModel.setUnitAndProjectHolderOnly(unitHolder, projectHolder);
				}
				if(isChooseOptionSet())
				{
					if(resetToAutoLink != null)
					{
						resetToAutoLink.setVisible(!isSeriesHasZeroMean && userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
					}
				}
				else
				{
					if(resetToAutoLink != null)
						resetToAutoLink.setVisible(false);
				}

				// Only ID 2 updates the choose-not-set flag that orders the best-fit entries in
				// the combo.
				if(event.getID() == 2)
				{
					if(isChooseOptionSet())
					{
						setAsreforecastChooseNotSet = false;
					}
					else
					{
						setAsreforecastChooseNotSet = true;
					}
				}

				// The rest of the refresh runs only while events are processed.
				if(doProcessEvents)
				{

					boolean isInactive = isSeriesInactive();
					setInactiveChkBox.setEnabled(!isParentUnitInactive &&
												 userContext.actions.get(UserAction.CHANGE_SERIES_USAGE));
					setInactiveChkBox.setSelected(!isInactive);

				   if(!isInactive)
					{
						setInactiveLabel.setVisible(false);
					}
					else
					{
						setInactiveLabel.setVisible(true);
					}
					if(setInactiveLabel != null)
					{
						setInactiveLabel.revalidate();
						setInactiveLabel.repaint();
					}

					// setunitHolderToMSLUI rebinds every action and refills the combo before the
					// baseline text and the selection are worked out.
					setunitHolderToMSLUI(unitHolder);
					baselineLabel.setText(this.baselineModelText());

					if(! isInactive)
					{
						if(setAsforecastCombo != null)
							setAsforecastCombo.setEnabled(userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
						String baselineModel = getBaselineModel();

						//select the row with baseline model name
						if(baselineModel != null)
							setRowSelection(baselineModel, false);
						else
						{
							if(this.getItemsTable().getRowCount() > 0)
								getItemsTable().setRowSelectionInterval(0, 0);
						}
					}
					else{//Series is inactive
						if(setAsforecastCombo != null)
							setAsforecastCombo.setEnabled(false);

						if(this.getItemsTable().getRowCount() > 0)
							getItemsTable().setRowSelectionInterval(0, 0);

					}

						if(this.modelSelectionListViewTableModel != null)
						{
							if(headerListener != null)
							{
								// The header is pressed on column 0 first, then on column 3 under
								// the same rule as setDoProcessEvents.
								headerListener.setColumnPressed(0);
								headerListener.setAscending(0, true);
								if(headerListener.getSortedColumn() == 3)
								{
									if(headerListener.isAscending())
									{
										headerListener.setColumnPressed(3);
							    		headerListener.setAscending(3,true);
									}
								}
								else
								{
									isSortedOnMape = true;
									headerListener.setColumnPressed(3);
								    headerListener.setAscending(3,true);
								}

							}

						boolean isHoldout = false;
						boolean isBackEquals = false;
						String criteria = null;
						boolean isDataAdjusted = false;
						String adjustedTxt = "";
						// The title reuses the criterion, hold-out and back settings cached in the
						// table model; only the adjusted-data note is read from the project.
						criteria = modelSelectionListViewTableModel.getCriteriaName();
						isHoldout = modelSelectionListViewTableModel.isHoldoutSpecified();
						isBackEquals = modelSelectionListViewTableModel.isBackEqualSpecified();
						isDataAdjusted = projectHolder.isDataAdjusted( unitHolder);
						String prefix = "";
						if(isHoldout)
						{
							prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");
						}
						else
						if(isBackEquals){
							prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");
						}
						if(isDataAdjusted)
						{
							adjustedTxt = rb.getString("ModelSelectionListView.table.columnname.adjustedData.txt");
						}
							Object [] args =  {prefix, criteria, adjustedTxt};
							String titleMsg = MessageFormat.format(rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"), args);
							getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
							getItemsTable().getTableHeader().updateUI();
						}

					if(modelSelectionListViewTableModel!=null)
					{
						if(modelSelectionListViewTableModel.noModelsinFML())
							noModelinFML = true;
						else
							noModelinFML =false;

						if(modelSelectionListViewTableModel.noModelsinFML())
						{

							if (mslPanel != null)
							{
								mslPanel.remove(this.getModelAnalyzerPanel());
								mslPanel.revalidate();
								mslPanel.repaint();
							}
							if(upperPanel != null){
								upperPanel.remove(lblPanel);
								upperPanel.add(emptyPanel,BorderLayout.CENTER);
								upperPanel.revalidate();
								upperPanel.repaint();
							}

						}
					else
					{
						if(!noModelinFML && (!modelSelectionListViewTableModel.noModelsinFML()))
						{
							if (mslPanel != null)
							{
								mslPanel.add(this.getModelAnalyzerPanel(),BorderLayout.CENTER);
								mslPanel.revalidate();
								mslPanel.repaint();
							}
							noModelinFML = false;
						}
				 }

			}
			}
			} catch (ForecastingException e)
			{
				e.printStackTrace();
			}
		}

		if (event.getID() == 0)
		{
			// Tags 1 and 7 close the project. Tag 1 also closes the analyzer's full-screen window;
			// tag 7 also resets the header to column 0 and the default column-3 title.
			if (event.getTag() == 1 || event.getTag() == 7)
			{
				if (event.getTag() == 1)
				{
					if (modelAnalyzerViewComponent != null)
						modelAnalyzerViewComponent.fireFullScreenClose();
				}

				// Holders, analyzer and analyzer panel are dropped; getModelAnalyzerPanel and
				// setTableSelectedModel rebuild them for the next project.
				isProjectOpen = false;
				projectHolder = null;
				unitHolder = null;
				if(getMainPanel() != null)
					getMainPanel().remove(lblPanel);
				if(lablPanel != null)
				{
					if(mslPanel != null)
						mslPanel.remove(lablPanel);
				}

				if (mslPanel != null)
				{
					mslPanel.remove(this.getModelAnalyzerPanel());
					mslPanel.revalidate();
					mslPanel.repaint();
				}
					modelAnalyzerViewComponent = null;
					modelAnalyzerPanel = null;

				if(modelSelectionListViewTableModel != null)
					modelSelectionListViewTableModel.cleanup();
				if(setAsforecastCombo != null)
				{
					setAsforecastCombo.removeAllItems();
					setAsforecastCombo.setEnabled(false);

				}
				// Every action, the combo, the check box and the links are disabled, and the
				// baseline text is cleared.
				if (seriesReforecastAction != null)
					seriesReforecastAction.setEnabled(false);
				if (seriesNewModelAction != null)
					seriesNewModelAction.setEnabled(false);
				if (editModelListAction != null)
					editModelListAction.setEnabled(false);
				if (deleteModelListAction != null)
					deleteModelListAction.setEnabled(false);
				if (createCombinedModelAction != null)
					createCombinedModelAction.setEnabled(false);
				if (setAsForecastAction != null)
					setAsForecastAction.setEnabled(false);
				if (copyModelAction != null)
					copyModelAction.setEnabled(false);
				if (viewModelAction != null)
					viewModelAction.setEnabled(false);
				if (compareModelsAction != null)
					compareModelsAction.setEnabled(false);
				if (exportMSLaction != null)
					exportMSLaction.setEnabled(false);
				if (rollingsimulationaction != null)
					rollingsimulationaction.setEnabled(false);
				if (modelListCodeAction != null)
					modelListCodeAction.setEnabled(false);
				if(setInactiveChkBox != null)
				{
					setInactiveChkBox.setEnabled(false);
				}
				if(resetToAutoLink != null)
				{
					resetToAutoLink.setVisible(false);
					setasForecastLink.setEnabled(false);
				}
				if(baselineLabel != null)
				{
					baselineLabel.setText("");
					baselineLabel.setVisible(false);
				}

				if(manageItemsView != null )
				{
					if(event.getTag() == 7)
					{
						//Generate a click event on  header on column zero and set the header on third column.
						headerListener.setColumnPressed(0);
						headerListener.setAscending(0, true);
						getItemsTable().getColumnModel().getColumn(3).setHeaderValue(rb.getString("ModelSelectionListView.table.column.four.txt"));
						getItemsTable().getTableHeader().updateUI();
						getItemsTable().revalidate();
						getItemsTable().repaint();

					 }

				}

				if(this.showForecastDialogAction != null)
					this.showForecastDialogAction.setEnabled(false);
				if(this.setInactiveAction != null)
					this.setInactiveAction.setEnabled(false);

			}
			else
			{
				// Tag 9 is ignored; every other tag counts as opening or refreshing a project.
				if (event.getTag() == 9)
					return;

				// Tags 0 and 5 re-sort on column 3 when processing is on.
				if((event.getTag() == 0 || event.getTag() == 5) && headerListener != null && doProcessEvents)
				{
					if (headerListener.getSortedColumn() == 3)
					{
						if(headerListener.isAscending())
						{
							headerListener.setColumnPressed(3);
							headerListener.setAscending(3,true);
						}
					}
					else
					{
						headerListener.setColumnPressed(3);
					    headerListener.setAscending(3,true);
					}

				}

				isProjectOpen = true;
				if(this.showForecastDialogAction != null)
					this.showForecastDialogAction.setEnabled( userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
				if(this.setInactiveAction != null)
					this.setInactiveAction.setEnabled(!isParentUnitInactive &&
													  (this.userContext != null ?
										              userContext.actions.get(UserAction.CHANGE_SERIES_USAGE).booleanValue() : true));

				ForecastingProject project = (ForecastingProject)event.getDomainObject();
				try {
					// A lookup failure is printed, and the previous project holder stays.
					projectHolder = DomainHolderMap.getProjectHolder(project);
				} catch (ForecastingException e) {
					e.printStackTrace();
				}

				if (seriesNewModelAction != null)
					seriesNewModelAction.setProjectHolder(projectHolder);

				if(doProcessEvents && modelSelectionListViewTableModel != null)
				{
					boolean change_model_capable = userContext.actions.get(
									UserAction.CHANGE_MODEL_SELECTION);

					String criteria=null;
					// The set-as-forecast link needs at least one row and the selection
					// permission.
					if(modelSelectionListViewTableModel.getRowCount() > 0)
						setasForecastLink.setEnabled(change_model_capable);

					if(isChooseOptionSet())
					{
						if(resetToAutoLink != null)
						{
							resetToAutoLink.setVisible(change_model_capable);
						}
					}
					else
					{
						if(resetToAutoLink != null)
							resetToAutoLink.setVisible(false);
					}

					// Tags 3 and 4 keep the current header; other tags rebuild it from the
					// project.
					if(!(event.getTag() == 4 || event.getTag() == 3) )
					{
						boolean isHoldout = false;
						boolean isBackEquals = false;
						boolean isDataAdjusted = false;
						String adjustedTxt = "";
						try {
							criteria = projectHolder.getSelectionCriteria();
							isHoldout = projectHolder.isHoldOutSpecified();
							isBackEquals = projectHolder.getBackEqualsTo().intValue() > 0;
							isDataAdjusted = projectHolder.isDataAdjusted(unitHolder);
						} catch (ForecastingProjectException e) {
							criteria = "MAPE";
						}
						String prefix = "";
						if(isHoldout)
						{
							prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");
						}
						else
						if(isBackEquals){
							prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");
						}
						if(isDataAdjusted)
						{
							adjustedTxt = rb.getString("ModelSelectionListView.table.columnname.adjustedData.txt");
						}
						Object [] args =  {prefix, criteria, adjustedTxt};
						String titleMsg = MessageFormat.format(rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"), args);
						modelSelectionListViewTableModel.setCriteriaName(criteria);
						modelSelectionListViewTableModel.setHoldoutSpecified(isHoldout);
						modelSelectionListViewTableModel.setBackEqualSpecified(isBackEquals);
						getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
						getItemsTable().getTableHeader().updateUI();
					}

					// Tags 2 and 4 reload the rows and combo, then select the baseline row.
					if(event.getTag() == 2 || event.getTag() == 4)
					{
						setBaselineRowNum(-1);
						modelSelectionListViewTableModel.initTableModel();
						refreshSetAsForecastCombo();
						modelSelectionListViewTableModel.fireTableDataChanged();

						String baselineModel = getBaselineModel();
						//select the row with baseline model name
						setRowSelection(baselineModel, false);
					}
					baselineLabel.setText(this.baselineModelText());
					baselineLabel.setVisible(change_model_capable);
				}
				// Any opened project puts the analyzer panel back under the table.
				if (mslPanel != null)
					mslPanel.add(this.getModelAnalyzerPanel(),BorderLayout.CENTER);

			}
		}

		if(event.getID() == 9)
		{
			// Tags 0, 1 and 2 reload the rows and combo. Tags 0 and 2 then select the event's
			// first name; tag 1 shows the empty-list panels or selects the baseline.
			if(event.getTag() == 0 || event.getTag() == 2
					|| event.getTag() == 1)
			{
				MSLEvent mslEvent = (MSLEvent)event;
				String[] modelNames = mslEvent.getModelNames();

				   setBaselineRowNum(-1);
				   if(modelSelectionListViewTableModel != null)
				   {
					 modelSelectionListViewTableModel.initTableModel();
					 refreshSetAsForecastCombo();

					 modelSelectionListViewTableModel.fireTableDataChanged();

				   }

				if(event.getTag() == 0 || event.getTag() == 2 )
				{
					//select the row with the given model name
					if(modelSelectionListViewTableModel != null)
					{
						// The event must carry at least one name.
						setRowSelection(modelNames[0], false);
						baselineLabel.setText(this.baselineModelText());
					}
				}
				else
				if(event.getTag() == 1 && modelSelectionListViewTableModel!=null)
				{
					if(modelSelectionListViewTableModel.noModelsinFML())
					{
						noModelinFML = true;
						if (mslPanel != null)
						{
							mslPanel.remove(this.getModelAnalyzerPanel());
							mslPanel.revalidate();
							mslPanel.repaint();
						}

						if(upperPanel != null){
							upperPanel.remove(lblPanel);
							upperPanel.add(emptyPanel,BorderLayout.CENTER);
							upperPanel.revalidate();
							upperPanel.repaint();
						}

					}
					else
					{
						String baselineModel = getBaselineModel();
						//select the row with baseline model name
						setRowSelection(baselineModel, false);
					}
					baselineLabel.setText(baselineModelText());
				}
			}
			// Tag 3 needs a table model and at least one name; it reloads and selects that name.
			if(event.getTag() == 3 )
			{
				MSLEvent mslEvent = (MSLEvent)event;
				String[] modelNames = mslEvent.getModelNames();

				   setBaselineRowNum(-1);
				   modelSelectionListViewTableModel.initTableModel();
				   refreshSetAsForecastCombo();

				   modelSelectionListViewTableModel.fireTableDataChanged();

				//select the row with the added model name
				setRowSelection(modelNames[0], false);
				baselineLabel.setText(this.baselineModelText());

			}

		}
		if (event.getID() == 5)
		{
			// ID 5 tags 1 and 2 reload only while a project is open.
			if(isProjectOpen)
			{
				if (event.getTag() == 1 || event.getTag() == 2)
				{
					if(modelSelectionListViewTableModel!=null)
					{
                        setBaselineRowNum(-1);
						modelSelectionListViewTableModel.initTableModel();
						refreshSetAsForecastCombo();
						modelSelectionListViewTableModel.fireTableDataChanged();
						String baselineModel = getBaselineModel();

						//select the row with baseline model name
						setRowSelection(baselineModel, false);

					}
				}
			}
		}

		if (event.getID() == 4)
		{
			// Tag 1 reloads the rows and combo and selects the baseline. Tag 2 does the same
			// unless the event carries exactly three names.
			if(event.getTag() == 1)
			{
				if(modelSelectionListViewTableModel!=null)
				{
                    setBaselineRowNum(-1);
					modelSelectionListViewTableModel.initTableModel();
					refreshSetAsForecastCombo();
					modelSelectionListViewTableModel.fireTableDataChanged();
					String baselineModel = getBaselineModel();

					//select the row with baseline model name
					setRowSelection(baselineModel, false);

				}
			}
			else
			if (event.getTag() == 2)
			{
				if(modelSelectionListViewTableModel != null)
				{
					String[] modelNames = ((ModelRepositoryEvent)event).getModelNames();
					if(modelNames.length == 3){
						//the current selection is kept for events carrying three model names
						return;
					}

					 setBaselineRowNum(-1);
					modelSelectionListViewTableModel.initTableModel();
					refreshSetAsForecastCombo();
					modelSelectionListViewTableModel.fireTableDataChanged();
					String baselineModel = getBaselineModel();

					//select the row with baseline model name
					setRowSelection(baselineModel, false);
				}
			}
		}

		// The graph-style flag is set for every tag. It is cleared only by a successful tag-2 save
		// below, so other tags leave it true.
		if (event.getID() == 13)
		{

			isGraphStyleChanged = true;
			if(doProcessEvents && event.getTag() == 2)
			{
				try
				{
					if(projectHolder != null)
						projectHolder.save();
					//reset the graph changed flag
					isGraphStyleChanged = false;
				} catch (ForecastingProjectException e)
				{
					e.printStackTrace();
				}
				if(modelAnalyzerViewComponent != null)
				{
					modelAnalyzerViewComponent.setUnitHolder(unitHolder);
					// Needs a selected row; its column-0 identifier retargets the analyzer.
					int selectedRow = getItemsTable().getSelectedRow();
					String modelName = (String)getItemsTable().getModel().getValueAt(selectedRow, 0);
					modelAnalyzerViewComponent.setModelName(modelName);
					try {
						modelAnalyzerViewComponent.updateView();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ForecastingException e) {
						e.printStackTrace();
					} catch (AnalyzerException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}
 

    /**
     * Value from the last isSeriesInactive call, not a fresh check.
     */
    public boolean isParentInactive() {
    	return isParentUnitInactive;
    }
    
    /**
     * Gives the unit and the current project holder to every action that uses them and to the
     * table model, clears the baseline row and refills the combo. A null unit changes nothing.
     */
    private void setunitHolderToMSLUI(ForecastableUnitHolder unitHolder) {
    	 if(unitHolder != null) {
         	seriesNewModelAction.setUnitHolder(unitHolder);
         	createCombinedModelAction.setUnitHolder(unitHolder);
         	createCombinedModelAction.setProjectHolder(projectHolder);
         	compareModelsAction.setUnitHolder(unitHolder);
         	compareModelsAction.setProjectHolder(projectHolder);
     		exportMSLaction.setUnitHolder(unitHolder);
     		exportMSLaction.setProjectHolder(projectHolder);
         	rollingsimulationaction.setUnitHolder(unitHolder);
     		rollingsimulationaction.setProjectHolder(projectHolder);
     		modelListCodeAction.setUnitHolder(unitHolder);
     		modelListCodeAction.setProjectHolder(projectHolder);
     		seriesReforecastAction.setUnitHolder(this.unitHolder);
     		seriesReforecastAction.setProjectHolder(projectHolder);
     		setBaselineRowNum(-1);
 	        modelSelectionListViewTableModel.setUnitAndProjectHolder(unitHolder, projectHolder);
     	refreshSetAsForecastCombo();
         }
         
    }
	
    public NewForecastAction getSeriesReforecastAction() {
		return seriesReforecastAction;
	}
    
    public CompareModelsAction getCompareModelsAction() {
		return compareModelsAction;
	}

	public ShowModelListCode getShowModelListCodeAction() {
		return modelListCodeAction;
	}

    public SeriesNewModelAction getAddModelAction() {
    	return seriesNewModelAction;
    }
   
    public DeleteModelListAction getDeleteModelAction() {
    	
		return deleteModelListAction;
	}

    public SetAsForecastAction getSetAsforecastAction() {
    	
		return setAsForecastAction;
	}

    public CreateCombinedModelAction getCombinemodelsAction() {
		return createCombinedModelAction;
	}

    public RollingSimulationAction getRollingSimulationAction() {
		return rollingsimulationaction;
	}
        
   public ExportMSLAction getExportMslAction() {
		return exportMSLaction;
	}
    
	/**
	 * False when there is no table model.
	 */
	public boolean isAllModelsinUnitMSLFailed2() {
		
    	boolean isallfailed = false;
    	if(modelSelectionListViewTableModel != null) 
    		isallfailed = modelSelectionListViewTableModel.isAllModelsinUnitMSLFailed2();
		return isallfailed;
	}

	public SetInactiveAction getSetInactiveAction() {

		// With a project open, the enabled state is refreshed. With a unit, the text becomes the
		// opposite of its state; e.g. an inactive unit gets the active-menu text. Without a unit,
		// the text is left unchanged.
		if(isProjectOpen)
			setInactiveAction.setEnabled(!isParentUnitInactive && (userContext != null ? userContext.actions.get(UserAction.CHANGE_SERIES_USAGE) : true));
		boolean flag = false;
		if(unitHolder != null) {
			try {
				flag = unitHolder.isInactive();
			} catch (ForecastableUnitException e) {
				flag = false;
			}
			if(flag)
				setInactiveAction.setText(rb.getString("ModelSelectionListView.seriesMenu.active.menu"));
			else
				setInactiveAction.setText(rb.getString("ModelSelectionListView.seriesMenu.inactive.menu"));
		}
				
		return setInactiveAction;
	}
	
	public ShowForecastDialogAction getSetAsForecastDialogAction() {
		
    	// A new action on every call. It is enabled only with an open project, an active unit,
    	// isAllModelsinUnitMSLFailed2 false, non-zero variance and the selection permission, which
    	// counts as granted without a user context.
    	showForecastDialogAction = new ShowForecastDialogAction(this);
    	if(isProjectOpen) {
    		
    		boolean isUnitInactive = false;
    		if(unitHolder != null) {
        		try {
    				isUnitInactive = unitHolder.isInactive();
    			} catch (ForecastableUnitException e) {
    				isUnitInactive = false;
    			}
        	}
    	    boolean isallfailed = isAllModelsinUnitMSLFailed2();
    	    
    	    boolean isStdZero = isStdZero();
    	    
    		if(isUnitInactive || isallfailed || isStdZero)
    			showForecastDialogAction.setEnabled(false);
    		else{
                    showForecastDialogAction.setEnabled((userContext != null ? userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION) : true) );
    		}

    	}
		return showForecastDialogAction;
	}
	
	/**
	 * False when there is no unit or the check fails.
	 */
	public boolean isStdZero() {
    	
    	if(unitHolder !=null) {
    		try {
    			if(!unitHolder.isStdDevZero())
    				return false;
    			else
    				return true;
    		} catch (ForecastableUnitException e) {
    			return false;
    		}
    	}
    	return false;
    }
	
	public CopyModelAction getCopyModelAction() {
		
		return copyModelAction;
	}

	public ViewModelAction getViewModelAction() {
		
		return viewModelAction;
	}

	public EditModelListAction getEditModelAction() {
		
		return editModelListAction;
	}

	/**
	 * Null until the analyzer has been built.
	 */
	public JPopupMenu getPlotMenu(boolean isSeasonal) {
    	if ( modelAnalyzerViewComponent != null ) {
    		return modelAnalyzerViewComponent.getPlotMenu(isSeasonal);
    	}
    	else
    		return null;
    }

	public boolean isProjectOpen() {
		return isProjectOpen;
	}
	
	public JPopupMenu getTableMenu() {

    	if ( modelAnalyzerViewComponent != null ) {
    		return modelAnalyzerViewComponent.getTableMenu();
    	}
    	else
    		return null;
	}
	
	public UserContext getUserContext() {
		return userContext;
	}
	
	public void setPlotsMenu( JMenu menu ) {
		plotsMenu = menu;
	}

	public void setTablesMenu( JMenu menu ) {
		tablesMenu = menu;
	}

	public Action getTileAction() {

		if (modelAnalyzerViewComponent != null) {
			return modelAnalyzerViewComponent.getTileAction();
		} 
		else
			return null;
	}

	public Action getCascadeAction() {

		if (modelAnalyzerViewComponent != null) {
			return modelAnalyzerViewComponent.getCascadeAction();
		} 
		else
			return null;
	}

	public void setCascadeMenu(JMenuItem menuitem) {
		cascadeMenu = menuitem;
	}

	public void setTileMenu(JMenuItem menuitem) {
		tileMenu = menuitem;
	}

	public void setSetAsForecastMenuItem(JMenuItem menuitem) {
	
		setAsAforecastMenuItem = menuitem;
	
	}

	@Override
	protected void doCustomSetEditable() {

	}
	
    /**
     * Re-sorts on the header's column and reselects the previous model by name. Column 3 uses the
     * inverse of the header's order, except after a sort elsewhere: e.g. ascending after a
     * column-0 sort passes true, ascending again on column 3 passes false. sorted=true avoids a
     * second sort and the analyzer refresh.
     */
    public void sortAndRestoreSelection() {
        int row = getItemsTable().getSelectedRow();
   	 	int rowCnt = getItemsTable().getRowCount();
   	 	String modelName = null;
   	 	if(row > -1 ){
   	 		modelName = (String)getItemsTable().getValueAt(row, 0); 
   	 	}
   	 	// An empty table is left untouched.
   	 	if(rowCnt > 0) 
	   	 	{
                
	   	   		setBaselineRowNum(-1) ;
	   	   	    // The MAPE column sorts in the reverse of the header's order
	   	   	    if(headerListener.getSortedColumn() == 3)
	        	{
	        		boolean sortOrder =  !headerListener.isAscending();
	        		if(!isSortedOnMape)
	        		{
	        			sortOrder = !sortOrder;
	        			headerListener.setAscending(3, true);
	        		}
	        		MslSortTable.sort(headerListener.getSortedColumn(), sortOrder);
	        		isSortedOnMape = true;
	        	}
	        	else
	        	{
	            	MslSortTable.sort(headerListener.getSortedColumn(), headerListener.isAscending());
	            	isSortedOnMape = false;
	        	}
	   	 	setRowSelection(modelName,true);
	   	 	getItemsTable().repaint();

	   	 	}        		
    }

	@Override
	public String toString() {
		return rb.getString("ModelSelectionListView.toggleviewTite.txt");
	}
    
    
    class ForecastComboBoxModel extends DefaultComboBoxModel {
    	
    	public void addAllElements(Object[] names) {
    		
    		// Refill: guard off, list cleared, names added in the given order, guard on. Unless
    		// all models failed, the best-fit model appears twice, once under the best-fit label,
    		// first when no baseline is chosen. E.g. [A, B], best A: best-fit label, A, B; the
    		// first item added becomes the selection.
    		setasForecastFlag = false;
    		String bestModel = modelSelectionListViewTableModel.getBestfitModelName();
    		boolean isAllModelsinUnitMSLFailed = modelSelectionListViewTableModel.isAllModelsinUnitMSLFailed();
    		removeAllElements();
    		if(names != null && names.length > 0) {
    			for(int i=0;i<names.length;i++) {
    				boolean bestFitTag = false;
    		        String SASName = (String)names[i];
    	        	if(bestModel != null && bestModel.equalsIgnoreCase(SASName))
    	        		bestFitTag = true;
    	        	else
    	        		bestFitTag = false;
    	        	
       	        	ForecastModelName forecastModelName = null;
    	        	
    	        	if(bestFitTag == true) {
    	        		if(isAllModelsinUnitMSLFailed){
    	        			boolean flag = true;
    	            		forecastModelName = new ForecastModelName(SASName,flag);
    	            		addElement(forecastModelName);
    	        		}
    	        		else {
    	        			// The best-fit model is listed twice: once under the best-fit label, once under its own name
    		        		for(int j =0;j<2;j++) {
    		        			boolean flag = false;
    		        			int cnt = 0;
    		        			if(setAsreforecastChooseNotSet)
    		        				cnt = 0;
    		        			else
    		        				cnt = 1;
    		        			if(j == cnt)
    		        				flag = true;
    		        			else
    		        				flag = false;
    		            		forecastModelName = new ForecastModelName(SASName,flag);
    		            		addElement(forecastModelName);
    		            		
    		        		}
    		        		// The flag is forced true after the best-fit pair, so later refills
    		        		// put the best-fit entry first until setAsForecastAction,
    		        		// setDoProcessEvents or an ID 2 unit event sets it false.
    		        		setAsreforecastChooseNotSet = true;
    	        		}
    	        	}
    	        	else {
    	        		forecastModelName = new ForecastModelName(SASName,false);
    	        		addElement(forecastModelName);
    	        		
    	        	}
    			}
    			
    		}
    		
    		setasForecastFlag = true;
    	}
    	
    	public void fireContentChanged(){
    		// Indexes -1 are the ones the model uses for a selection change, so the combo
    		// refreshes its displayed item.
    		fireContentsChanged(this, -1, -1);
    	}
    }
    
    /**
     * The item's display text, i.e. the user name or best-fit label when set, otherwise the
     * identifier.
     */
    private String getTooltipAt( int index ) {
    	return ((ForecastModelName) setAsforecastComboModel.getElementAt(index)).toString();
    }
    
    /**
     * Combo entry pairing a model identifier with its display text and the best-fit and generated
     * flags that setAsForecastAction receives.
     */
    class ForecastModelName {
    	private String SASName;
    	private String userName;
    	private boolean isBestFitModel;
    	private boolean isGeneratedModel;
    	
    	ForecastModelName(String name,boolean isBestModel) {
    		
        	SASName = name;
        	isBestFitModel = isBestModel;
        	// A user name from modelHasDiagInName becomes the display text and marks non-best-fit
        	// entries as generated. Best-fit entries always show the best-fit label. Without a
        	// table model, the identifier is shown.
        	if(modelSelectionListViewTableModel != null ) {
    	        userName = modelSelectionListViewTableModel.modelHasDiagInName(SASName);
    	        if(userName != null && !isBestModel)
    	        	isGeneratedModel = true;
    	        if(isBestModel)
    	        	userName = rb.getString("ModelSelectionListView.bestFit.label.txt");
        	}
        	else {
                SASName = name;        		
        	}
    		
    	}
    	
    	@Override
		public String toString() {
    		if(userName == null)
    			return SASName;
    		else
    			return userName;
    	}
    	
    	public String getSasName() {
    		return SASName;
    	}
    	
    	public boolean isBestFitModel() {
    		return isBestFitModel;
    	}
    	
    	public boolean isGeneratedModel() {
    		return isGeneratedModel;
    	}
    	
    }
}
