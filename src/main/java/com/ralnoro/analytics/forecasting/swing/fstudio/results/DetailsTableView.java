/*
 * Builds and runs a Swing panel that shows one forecastable unit's data as a table, with one
 * column per time point and one row for each model chosen in the customizer, plus a toolbar for
 * editing statistical overrides and for switching the series between active and inactive. Callers
 * inject the model generator, project holder, customizer and user context, and must call
 * getActiveSeriesAction once before setUnit. setUnit then reads the horizon indices, works out
 * which controls are enabled, and rebuilds the table model, renderers and column widths. After
 * that, each row or column selection change recomputes the toolbar state from the override values
 * and lock levels of the selected columns.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.GradientPaintPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.GradientPaintToolbar;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ViewModelDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.SeriesReforecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.DetailsTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ForecastModelsGererator;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.OverrideAdjustmentTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.OverrideLockTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.OverrideTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.PlaceHolderTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ReconciliationAdjustmentTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.TimeIdTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * DetailsTableView displays a table of data points for a
 * ForecastableUnit.  It can be customized using a ForecastingViewCustomizer
 * to choose which rows are displayed in the table.
 * @see ForecastingViewCustomizer
 */
public class DetailsTableView extends AbstractForecastingView {
	
    /** DetailsTable default column width  */
	static final int DEFAULT_COL_WIDTH = 70;
	/**
	 * Label and message bundle shared by every instance; the static block below loads it once,
	 * when the class is initialized.
	 */
	private static ResourceBundle rb;
    static {
	    rb = ResourceBundle.getBundle(
				"com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");

	}
    /**
     * Class loader used to find the toolbar icon resources; it is reassigned at the start of every
     * getViewComponent call.
     */
    private ClassLoader cl;
    
    private JTable _contentTable;
    /**
     * Width in pixels applied to every column, and also the distance one scroll-arrow click moves
     * horizontally; calculateDataColWidth recomputes it and it never drops below
     * DEFAULT_COL_WIDTH.
     */
    int dataColWidth = DEFAULT_COL_WIDTH;
    
    /**
     * Row header list that labels each table row; setListCellRenderer sets its fixed cell height
     * to the table row height so the labels stay level with the rows.
     */
    private JList _rowHeader;
    private JScrollPane scroll;
    
    private JPanel detailsPanel;
    private JPanel topPanel;
    private HtmlButton viewModelDetailsButton;
    
    CustomCheckRenderer _checkRenderer = new CustomCheckRenderer(SwingConstants.CENTER);
    CustomCheckEditor _checkEditor = new CustomCheckEditor(SwingConstants.CENTER);
    NewDoubleEditor _doubleEditor = null; 
    /**
     * Replaced by a new OverrideCellEditor each time the table asks for an editor on an override
     * row.
     */
    DefaultCellEditor overrideEditor = null;
    
    /**
     * Null before the first setUnit and after rebuildModel. getTimeIdModel, handleOverrideChanges
     * and the toolbar logic dereference it without a null check.
     */
    private DetailsTableModel _detailsModel;
    ForecastModelsGererator _modelGen;
    ForecastingProjectHolder _projectHolder;
    ForecastingSessionHolder _sessionHolder;
    
    /**
     * Column index where the forecast horizon starts. Columns before it count as past in
     * areColumnsInPast and getSelectionInFuture. If the lookup in setUnit throws, the previous
     * value is kept.
     */
    private int horizonStartIndex;
    
    /**
     * Columns at or after this index are drawn in bold when overrides are editable, and the
     * initial scroll makes the column just after it visible.
     */
    private int multiStepHorizonStartIndex;
    private boolean isSeriesInactive = false;
    private boolean isParentInactive = false;
    /**
     * The two display flags are set by setTableScrollPosition or showForecastData, and
     * setInitialScrollPosition reads them to pick its scroll target.
     */
    boolean forecastOnly = false;
    boolean historyOnly = false;    
    /**
     * getViewComponent replaces this initializer's checkbox with a new one before any listener is
     * attached.
     */
    JCheckBox forecastCheckBox = new JCheckBox();

    Action showCalculatorAction;   
    SeriesReforecastAction showForecastAction;
    Action lockSelectedAction;
    Action unlockSelectedAction;
    Action deleteOverridesAction;
    Action pasteOverridesAction;
    Action copySelectedOverridesAction;
    /**
     * Created lazily by getActiveSeriesAction; setUnit calls setEnabled on it directly, so that
     * getter has to run first.
     */
    SetActiveSeriesaction activeSeriesAction;
    ViewModelAction viewModelAction;
   //Show Lock columns when set to true.
    boolean showLocks = true;
    JButton  unlockAll;
	ForecastingViewCustomizer _customizer;
	
	/**
	 * Performs clipboard copy and paste of table cells. Both the copy and paste actions pass their
	 * events straight to it, and the toolbar buttons set the "Copy" and "Paste" action commands
	 * that those events carry.
	 */
	CopyTableCellsAdapter copyAdapter;
	private Clipboard systemClipboard;
	/**
	 * Updated only with non-null values through updateUserContext. Most enable checks read its
	 * actions map without a null check.
	 */
	private UserContext userContext;
    /** Constructor for DetailsTableView
     */
    public DetailsTableView() {
        super();
        // Builds every component eagerly, so the checkbox, actions and table already exist before
        // any setter or setUnit call uses them.
        getViewComponent();
    }
    /**
     * Sets the visibility of the details table.
     */
    public void setVisible(boolean enableState) {
        // Shows or hides only the table; the toolbar and the rest of the panel stay as they are.
        _contentTable.setVisible(enableState);
    }
    
    /**
     * Returns the details panel containing the details table that
     * displays plot data
     */
    public Component getViewComponent() {
    	cl = getClass().getClassLoader(); 
        // The component tree is built once. Later calls only reapply the outer border and return
        // the same panel.
        if ( detailsPanel == null ) {
        	
            detailsPanel = new JPanel(new BorderLayout(0, 0));
            _contentTable = new JTable() {
                public int getScrollableUnitIncrement(Rectangle visibleRect,
                        int orientation, int direction) {
                    // Each click on a horizontal scroll arrow moves the view by exactly one column
                    // width.
                    return dataColWidth;
                }
                
                public int getScrollableBlockIncrement(Rectangle visibleRect,
                        int orientation, int direction) {
                	return 490;
                }
                
                public Dimension getPreferredScrollableViewportSize() {
                	// The preferred viewport height is the height of all rows together, and
                	// getScrollableTracksViewportHeight returns true, so the table never needs a
                	// vertical scrollbar.
                	int height = _contentTable.getRowCount() 
                	              * _contentTable.getRowHeight();
                	return new Dimension(494, height);
                }
                
                public boolean getScrollableTracksViewportWidth() {
                    // Returning false keeps every column at its fixed width and lets a horizontal
                    // scrollbar appear instead of squeezing the columns to fit.
                    return false;
                }
                
                public boolean getScrollableTracksViewportHeight() {
                    return true;
                }
                
                // Overrides the JTable hook that would normally install the column header in the
                // scroll pane. This version only sets the border, so no header row is added, and
                // model row 0 is drawn as a header by the cell renderer instead.
                protected void configureEnclosingScrollPane() {
               	 
               	 Container p = getParent();
               	 if (p instanceof JViewport) {
               		 Container gp = p.getParent();
               		 if (gp instanceof JScrollPane) {
               			 JScrollPane scrollPane = (JScrollPane)gp;
               			 // Make certain we are the view
               			 JViewport viewport = scrollPane.getViewport();
               			 // Applies only when this table is the scroll pane's view. The border is
               			 // replaced only while it is still null or a look-and-feel default.
               			 if (viewport == null || viewport.getView() != this) {
               				 return;
               			 }
               			 // Set the border
               			 Border border = scrollPane.getBorder();
               			 if (border == null || border instanceof UIResource) {
               				 scrollPane.setBorder(UIManager.getBorder(
               						 "Table.scrollPaneBorder"));
               			 }
               		 }
               	 }
                }
              
                // Picks the editor by row type. Override rows get a new editor whose field applies
                // the project's negative-forecast rule. Lock rows share the check editor. Every
                // other row gets a plain text field editor.
                public TableCellEditor getCellEditor(int row, int column) {
                    boolean negativeAllowed = false;
                    try {
                        // Queried again each time editing starts; if the query throws,
                        // negativeAllowed keeps its initial false.
                        negativeAllowed = _projectHolder.AreNegativeForecastsAllowed();
                    } catch (ForecastingException e) {
                        //Negative values for overrides stay disallowed
                    }
                    if (_detailsModel.getModelAtRow(row) instanceof OverrideTableModel){
                        overrideEditor = new OverrideCellEditor(new OverrideField(negativeAllowed));
                        return overrideEditor; 
                    }
                    if (_detailsModel.getModelAtRow(row) instanceof OverrideLockTableModel)
                    	return  _checkEditor; 
                    return new DefaultCellEditor(new JTextField());
                    
                    
            }
        };
             
         _contentTable.setName(FSUIKeys.RESULT_VIEW_TABLE);     
            // When the table gains focus with nothing selected, it selects row 1, the first row
            // below the time-id row, at a column centred on the horizon start, raised to 0 if it
            // comes out negative.
            _contentTable.addFocusListener(new FocusListener(){
            	public void focusGained(FocusEvent e) {
            		if (getSelectedRow() == -1) {
            			// Worked example: with a horizon start of 100 and 124 baseline points,
            			// getStartIndexToScroll returns 100 - (124 - 100) / 2 = 88.
            			int colNum = getStartIndexToScroll();
            			if (colNum < 0 ) {
            				colNum = 0;
            			}
            			_contentTable.changeSelection(1, colNum , false, false);
            			
            		}
            	}
            	
            	public void focusLost(FocusEvent e) {}
            });
            
            // Makes JTable stop any active cell edit when focus leaves, so a typed override value
            // is committed rather than dropped.
            _contentTable.putClientProperty("terminateEditOnFocusLost",
                    Boolean.TRUE);
            
             // Makes rows 20% taller, truncated to an int; a 16-pixel row becomes 19 pixels.
             _contentTable.setRowHeight((int) (_contentTable.getRowHeight()*1.2));
             
             
                   // Both pressed and typed events go to the same handler, which acts on pressed ones only.
                   _contentTable.addKeyListener(new KeyListener(){
            	   public void keyPressed(KeyEvent e){
            	     handleDeleteKey(e);
            	   }
            	   
            	   public void keyReleased(KeyEvent e){
            		   
            	   }
            	   
            	   public void keyTyped(KeyEvent e){
              	     handleDeleteKey(e);
            	   }
               });
            
            // Allows multi-cell selection. The listener is added to both the row and column
            // selection models, so a change in either one updates the toolbar.
            setSelectionModel();
            addListSelectionListener(new EnableOnSelection());
             
            _rowHeader = new JList();
            // The row header passes focus on as soon as it receives it, so keyboard traversal
            // skips the label list.
            _rowHeader.addFocusListener(new FocusListener(){
            	public void focusGained(FocusEvent e) {
            		_rowHeader.transferFocus();
            	}
            	
            	public void focusLost(FocusEvent e) {
            		
            	}
            });

            
            scroll = new JScrollPane(_contentTable);
    
            scroll.setRowHeaderView(_rowHeader);
            
            copyAdapter = new CopyTableCellsAdapter(_contentTable);
            // Whenever the clipboard contents change, paste is re-enabled only if the user may
            // override forecasts and the view is editable; userContext must be set by the time
            // this fires.
            systemClipboard = copyAdapter.getClipboard();
            
            systemClipboard.addFlavorListener(new FlavorListener(){
            	public void flavorsChanged(FlavorEvent e) {
            		pasteOverridesAction.setEnabled(userContext.actions.get(UserAction.OVERRIDE_FORECASTS) && isEditable());
            	}
            });
            
            forecastCheckBox = new JCheckBox();
            forecastCheckBox.setText(rb.getString("DetailsTableView.forecastSeriesCheckBox.txt"));
            // Starts checked; setUnit later sets it to match the unit's active state.
            forecastCheckBox.setSelected(true);
            
            // At construction userContext may still be null; the permission check is then skipped,
            // and enablement depends only on the parent flag and editability.
            forecastCheckBox.setEnabled(!isParentInactive && (userContext ==null || userContext.actions.get(UserAction.CHANGE_SERIES_USAGE)) && isEditable());
            forecastCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(
						java.awt.event.ActionEvent e) {
					// Passes the checkbox's new state to forecastSeries, which may put the
					// checkbox back if the user cancels or the change fails.
					forecastSeries(forecastCheckBox.isSelected());
                	
					}
		    });
            
            // Paste and copy both delegate to the adapter, which tells them apart by the action
            // command on the triggering button.
            pasteOverridesAction = new AbstractAction() {

				public void actionPerformed(ActionEvent e) {
					copyAdapter.actionPerformed(e);
				}
            	
            };
            
            
            copySelectedOverridesAction = new AbstractAction() {

				public void actionPerformed(ActionEvent e) {
					copyAdapter.actionPerformed(e);
					}
            	
            };
            
            lockSelectedAction = new AbstractAction() {

				public void actionPerformed(ActionEvent e) {
					// Locking stores lock level 0 and unlocking stores lock level 1; see
					// lockSelectedOverrides.
					lockSelectedOverrides(true);
				}
            	
            };
            // The lock, unlock, calculator and delete actions start disabled until
            // enableDisableToolBarButtons enables them for a suitable selection.
            lockSelectedAction.setEnabled(false);
            
               unlockSelectedAction = new AbstractAction() {

				public void actionPerformed(ActionEvent e) {
					lockSelectedOverrides(false);
				}
            	
            };
            
            unlockSelectedAction.setEnabled(false);
   
            showCalculatorAction = new AbstractAction() {

				public void actionPerformed(ActionEvent e) {
					openOverrideCalculator(e);
				}
            	
            };
            showCalculatorAction.setEnabled(false);
            
            showForecastAction = new SeriesReforecastAction();
            
            // The reforecast action is first enabled from editability alone; setUnit then narrows
            // this using the unit's state and the user's permissions.
            showForecastAction.setEnabled(isEditable());
            
            deleteOverridesAction = new AbstractAction() {

				public void actionPerformed(ActionEvent e) {
					removeSelectedOverrides();
				}
            	
            };
            deleteOverridesAction.setEnabled(false);
    
            // -- TOP PANEL
            topPanel = new GradientPaintPanel();
            topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
            forecastCheckBox.setOpaque(false);
            topPanel.add(forecastCheckBox);
            topPanel.add(Box.createHorizontalStrut(5));
            JToolBar tools = new GradientPaintToolbar();
             	tools.setFloatable(false);
             	
             	JSeparator separator = new JToolBar.Separator();
	            separator.setOrientation(JSeparator.VERTICAL);
	            tools.add(separator);
	            
	            
	            // JToolBar.add(Action) returns a button bound to the action, so the action's
	            // enabled state drives the button; only the icon, tooltip and hover effect are set
	            // here.
	            JButton forecastBtn = tools.add(showForecastAction);
	            forecastBtn.setIcon(new ImageIcon(cl.getResource("images/ForecastingGraph.gif")));
	            forecastBtn.setToolTipText(rb.getString("DetailsTableView.forecastseries.txt"));
	            forecastBtn.addMouseListener(new BtnMouseListener(forecastBtn));
	            forecastBtn.setOpaque(false);
	            
	            JButton calcBtn  = tools.add(showCalculatorAction);
	            
	            JButton deleteOverrides = tools.add(deleteOverridesAction);
	            deleteOverrides.setIcon(new ImageIcon(cl.getResource("images/listicons/delete.gif")));
	            deleteOverrides.setToolTipText(rb.getString("DetailsTableView.removeOverrides.txt"));
	            deleteOverrides.addMouseListener(new BtnMouseListener(deleteOverrides));
	            deleteOverrides.setOpaque(false);
	            
	            JButton copySelectedOverrides = tools.add(copySelectedOverridesAction);
	            copySelectedOverrides.setIcon(new ImageIcon(cl.getResource("images/toolbarButtonGraphics/general/Copy16.gif")));
	            copySelectedOverrides.setToolTipText(rb.getString("DetailsTableView.copyOverridesButton.tooltip.txt"));
	            copySelectedOverrides.addMouseListener(new BtnMouseListener(copySelectedOverrides));
	            // This command string is carried into the adapter's actionPerformed to mark the
	            // event as a copy.
	            copySelectedOverrides.setActionCommand("Copy");
	            copySelectedOverrides.setOpaque(false);
	            
	            
	            JButton pasteOverrides = tools.add(pasteOverridesAction);
	            pasteOverrides.setIcon(new ImageIcon(cl.getResource("images/toolbarButtonGraphics/general/Paste16.gif")));
	            pasteOverrides.setToolTipText(rb.getString("DetailsTableView.pasteOverridesButton.tooltip.txt"));
	            pasteOverrides.addMouseListener(new BtnMouseListener(pasteOverrides));
	            pasteOverrides.setActionCommand("Paste");
	            pasteOverrides.setOpaque(false);
	            
	            
	            JSeparator separator1 = new JToolBar.Separator();
	            separator1.setOrientation(JSeparator.VERTICAL);
	            tools.add(separator1);
	            
	            calcBtn.setIcon(new ImageIcon(cl.getResource("images/OverrideCalculator.gif")));
	            calcBtn.setToolTipText(rb.getString("DetailsTableView.overrideCalculatorButton.tooltip.txt"));
	            calcBtn.addMouseListener(new BtnMouseListener(calcBtn));
	            calcBtn.setOpaque(false);
	            
	            topPanel.add(tools);
	            topPanel.add(Box.createHorizontalStrut(5));
	            JToolBar tools1 = new GradientPaintToolbar();
             	tools1.setFloatable(false);
	            JButton lockAll = tools1.add(lockSelectedAction);
	            lockAll.setIcon(new ImageIcon(cl.getResource("images/LockOverrides.gif")));
	            lockAll.setToolTipText(rb.getString("DetailsTableView.lockSelectedOverridesButton.txt"));
	            lockAll.addMouseListener(new BtnMouseListener(lockAll));
	            lockAll.setOpaque(false);
            
	            unlockAll  = tools1.add(unlockSelectedAction);
	            unlockAll.setIcon(new ImageIcon(cl.getResource("images/UnlockOverrides.gif")));
	            unlockAll.setToolTipText(rb.getString("DetailsTableView.unlockSelectedOverridesButton.txt"));
	            unlockAll.addMouseListener(new BtnMouseListener(unlockAll));
	            unlockAll.setOpaque(false);
	            topPanel.add(tools1);
	           
             // Uses the custom line border, which draws the left, right and top edges only.
             topPanel.setBorder(getLineBorder(UIManager.getColor(
             "textHighlight")));
            
             // Reuses an action that getViewModelAction may already have created, so the button
             // and any menu entry share one instance.
             if (viewModelAction == null) {
            	 viewModelAction = new ViewModelAction();
             }
          
		        viewModelDetailsButton = new HtmlButton(rb.getString("DetailsTableView.viewModel.txt"));
		        viewModelDetailsButton.addActionListener(viewModelAction);
		        
				JPanel modelButtonPanel = new JPanel(new BorderLayout());
				modelButtonPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
				modelButtonPanel.add(viewModelDetailsButton, BorderLayout.WEST);
				
				JPanel buttonPanel = new JPanel(new BorderLayout());
				buttonPanel.add(modelButtonPanel, BorderLayout.WEST );
            
            detailsPanel.add(topPanel, BorderLayout.NORTH);
            detailsPanel.add(scroll,  BorderLayout.CENTER);
            detailsPanel.add(buttonPanel, BorderLayout.SOUTH);
        }
        // Reapplied on every call, including calls that return the already-built panel.
        detailsPanel.setBorder(BorderFactory.createEmptyBorder(3, 2, 3, 2));
        return detailsPanel;
    }
    public JTable getDetailsTable() {
        return _contentTable;
    }
    
    public JButton getUnlockAllBtn() {
    	return unlockAll;
    }
    /** 
	 * Adds unit to view
	 * @param unitHolder Pass in a ForecastableUnitHolder with data and models
	 * @see ForecastableUnitHolder
	 */
     public void setUnit(ForecastableUnitHolder unitHolder) {
    	 // super.setUnit stores the holder in the inherited _unitHolder field; enable starts from
    	 // editability, and the checks below can only narrow it.
    	 super.setUnit(unitHolder);
    	 boolean enable = isEditable();
    	 if (_unitHolder != null) {
    		 try {
    			 // If either index lookup throws, the earlier horizon indices stay in place, and
    			 // the rest of setUnit still runs.
    			 horizonStartIndex = _unitHolder.getHorizonStartIndex();
    			 multiStepHorizonStartIndex = _unitHolder.getMultiStepHorizonStartIndex();
    		 } catch (ForecastingException ex) {
    			
    		 }
    		 try {
    			 // Reconciliation counts only when a hierarchy is present; the lock and unlock
    			 // actions need this to be true.
    			 boolean isReconciled = _projectHolder
				.getDataSpecificationHolder().isHierarchyPresent()
    					&&_projectHolder.getReconciliationState();
    			 boolean isActive = !unitHolder.isInactive();
                 boolean flag = userContext.actions.get(UserAction.CHANGE_SERIES_USAGE);
                 isSeriesInactive = !isActive;
    			 forecastCheckBox.setSelected(isActive);
    			 
    			 // For an active unit, enable stays as it was. For an inactive unit in a
    			 // hierarchy, enable also requires an active parent. For an inactive unit with no
    			 // hierarchy, enable is left unchanged, so the checkbox can reactivate it.
    			 if (isActive) {
    				 enable = enable && isActive;
    			 } else if (_projectHolder.getDataSpecificationHolder()
    					 .isHierarchyPresent()) {
    				 // A null parent, as at the top of the hierarchy, counts as an active parent.
    				 ForecastableUnitHolder parentUnitHolder = (ForecastableUnitHolder)_unitHolder.getParent();
    				 if (parentUnitHolder != null) {
    				 isParentInactive = parentUnitHolder.isInactive();
    				 } else {
                        isParentInactive = false;
    			    }
    				 enable = enable && !isParentInactive;
    			 }
                 // The series action and the checkbox share one rule: enabled, editable, and
                 // allowed to change series usage.
                 activeSeriesAction.setEnabled(enable && isEditable() && flag);
                 
                 forecastCheckBox.setEnabled(enable && isEditable() && flag);
                 // Model details and reforecasting are offered only for active units;
                 // reforecasting also needs editability and permission to modify forecasts.
                 viewModelDetailsButton.setEnabled(isActive);
                 viewModelAction.setEnabled(isActive);    		 
                 showForecastAction.setEnabled(isActive && isEditable() 
                                               && userContext.actions.get(UserAction.MODIFY_FORECASTS));
                 flag = userContext.actions.get(UserAction.OVERRIDE_FORECASTS);
    			 // Lock and unlock are forced off when any of these conditions fails; otherwise
    			 // they are left for the selection handler to set.
    			 if (!isEditable() || !isReconciled ||
    					 !_modelGen.getOverrideEditableStatus() || !isActive) {
      				lockSelectedAction.setEnabled(false);
      				unlockSelectedAction.setEnabled(false);
    			}
          		
          		
    		 }catch(ForecastingException e) {
    			 // If any query above throws, the checkbox falls back to showing the series as
    			 // active.
    			 forecastCheckBox.setSelected(true);    			 
    		 }
    		
    		
    	 // The table model, renderers and widths are rebuilt only when a unit is present, and only
    	 // after the flags above are set.
    	 updateModels();
    	 setAestheticDetails();
    	 setColumnsWidth();
    	
    	 }
     }
     
    
    
  void showForecastData(boolean enable) {
	 // Switches the initial scroll target to the forecast area and rebuilds the models and column
	 // widths.
	 forecastOnly = enable;
	reloadView(); 
  }
   // Sets the model generator used for the table
   void setModelGenerator(ForecastModelsGererator generator) {
       _modelGen = generator;
    }
    
  //Sets session holder for table
   void setSessionHolder(ForecastingSessionHolder sessionHolder) {
        _sessionHolder = sessionHolder;
    }
   
   void setProjectHolder(ForecastingProjectHolder projectHolder) {
	   _projectHolder = projectHolder;
   }
   // Sets the customizer - contains view display options for table
   
   void setCustomizer(ForecastingViewCustomizer customizer) {
	   _customizer = customizer;
   }
    
    /**
     * Turns every selection-dependent action off until the next selection event. The checkbox,
     * reforecast and model-details controls follow editability alone.
     */
    protected void doCustomSetEditable() {
    	forecastCheckBox.setEnabled(isEditable());
    	lockSelectedAction.setEnabled(false);
    	unlockSelectedAction.setEnabled(false);
    	showCalculatorAction.setEnabled(false);
    	deleteOverridesAction.setEnabled(false);
        pasteOverridesAction.setEnabled(false);
        copySelectedOverridesAction.setEnabled(false);
        showForecastAction.setEnabled(isEditable());
        viewModelDetailsButton.setEnabled(isEditable());
        viewModelAction.setEnabled(isEditable());
    }
    
    /**
     * Scrolls the table to the last row, at the first column for history only
     * and just past the multi-step horizon start otherwise.
     * Called after data model is set in the table.
     */
   void setInitialScrollPosition() {

       // Does nothing until the scroll pane exists. The target is always the last row, so vertical
       // position is fixed and only the column changes; for example, a multi-step start of 40
       // brings column 41 into view.
       if (scroll != null) {
    	   if (historyOnly) {
    		   _contentTable.scrollRectToVisible(
                       _contentTable.getCellRect(_contentTable.getRowCount()-1, 0, true));
    	   } else if (forecastOnly) {
    		   _contentTable.scrollRectToVisible(
                       _contentTable.getCellRect(_contentTable.getRowCount()-1, 
                    		 multiStepHorizonStartIndex+1, true));
    	   } else {
    		   _contentTable.scrollRectToVisible(
                       _contentTable.getCellRect(_contentTable.getRowCount()-1, 
                    		 multiStepHorizonStartIndex+1, true));
    	   }

       }
   }

   /**
    * Sets the history/forecast display flags from the plot display option.
    */
    void setTableScrollPosition() {
        
   	 // Option 0 shows both history and forecast, 1 shows history only, and 2 shows forecast only;
   	 // any other value leaves both flags unchanged.
   	 int value = ((_customizer.getPlotDisplayOptionValue()));
     switch (value) {
     case 0:
    	 forecastOnly = false;
    	 historyOnly = false;
         break;
     case 1:
    	 forecastOnly = false;
    	 historyOnly = true;
         break;
     case 2:
    	 forecastOnly = true;
    	 historyOnly = false;
         break;
     default:
     }
	}
     
   //Get the start index in table to scroll- table is scrolled to the center horizon point
   
   private int getStartIndexToScroll() {
	   try {
		   // Centres the start of the horizon by moving back half of the forecast length; if the
		   // lookup fails, it returns the horizon start unchanged.
		   int lastIndex =(int)_unitHolder.getBaselineForecastHolder().getNumPoints();  
		   return horizonStartIndex - (lastIndex - horizonStartIndex)/2;
	   } catch (ForecastingException ex) {
		   return horizonStartIndex;
	   }	   
   }
    /**
     * Updates table models after refresh or change in
     * viewer customization options.
     */
    void updateModels() {
        // With no unit, the table gets a placeholder that wraps the previous details model, which
        // may itself be null.
        if (_unitHolder != null){
                _detailsModel = getDetailsModel();
                if (_contentTable != null) {
                    _contentTable.setModel(_detailsModel);
                 }
                setRowHeaderListModel();
                // Invalidating the scroll pane and refreshing the panel UI makes the layout pick
                // up the new row count and row header.
                scroll.invalidate(); 
                detailsPanel.updateUI();
          } else  { 
              _contentTable.setModel(new PlaceHolderTableModel(_detailsModel));
              
          }
    }
    
    
    /**
     * Retrieve the model responsible for the time ID row
     * of the details table.
     */
    TimeIdTableModel getTimeIdModel() {
        // Assumes the model at row 0 is always the time-id model; any other row type would fail
        // the cast.
        return (TimeIdTableModel) _detailsModel.getModelAtRow(0);
    }
    
    /**
     * Sets the column width for the table
     *
     */
   void setColumnsWidth() {
       // The width is computed first and then set as the minimum, maximum and preferred width of
       // every column, so all columns match and cannot be resized.
       calculateDataColWidth();
       
        TableColumnModel model = _contentTable.getColumnModel();
        
        for (int i=0; i<model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);
            if (column != null) {
               column.setMaxWidth(dataColWidth); 
               column.setMinWidth(dataColWidth);
               column.setPreferredWidth(dataColWidth);
            }
        }
    }
    
    
	// Maps the customizer's details section options to the model ids to display
	int[] getCustomModels() {
    
		// Maps customizer section 1 options 0 through 10 to model ids, in the order checked below.
		// Options 5, 6, 7 and 9, and the lock id added with option 8, require reconciliation.
		// Example: with options 0 and 8 checked and no reconciliation, the result is [1, 7].
		ArrayList<Integer> customModelsList = new ArrayList<Integer>();
		
    	if (_customizer.getValue(1, 0)) {
			customModelsList.add(new Integer(1));    		
    	}
    	if (_customizer.getValue(1, 1)) {
			customModelsList.add(new Integer(2));
		}
    	
    	if (_customizer.getValue(1, 2)) {
    		customModelsList.add(new Integer(3));
    	} 
    	 
    	if (_customizer.getValue(1, 3)) {

			customModelsList.add(new Integer(13));    		
    	}
    	if (_customizer.getValue(1, 4)) {
    		customModelsList.add(new Integer(14));
    		
    	}
    	
    	boolean showRecon =false;
         
         // Reconciliation rows are considered only when a hierarchy exists; any failure in the
         // lookup is treated as no reconciliation.
         try {
             if (_projectHolder.getDataSpecificationHolder()
                     .isHierarchyPresent()) {
                 showRecon = _projectHolder.getReconciliationState();
             }     
             
         } catch (ForecastingException e) {
          showRecon =false;
         }
        
         
      if (showRecon && _customizer.getValue(1, 5)) {
    	  customModelsList.add(new Integer(4));
      }
      if (showRecon && _customizer.getValue(1, 6)) {
    	  customModelsList.add(new Integer(5));
      }
      if (showRecon && _customizer.getValue(1, 7)) {
    	  customModelsList.add(new Integer(6));
      }	
      
      if (_customizer.getValue(1, 8)) {
    	  customModelsList.add(new Integer(7));
    	  
    	  // Id 8 is only ever added together with id 7, and only while locks are shown and
    	  // reconciliation is on.
    	  if (showLocks && showRecon) {
    		  customModelsList.add(new Integer(8));
    	  }
      }
      
	 if (showRecon && _customizer.getValue(1, 9)) {
	  	customModelsList.add(new Integer(11));
    	} 	
	 
      if (_customizer.getValue(1, 10)) {
    	  customModelsList.add(new Integer(9));
      }
      
     // Unboxes the list into a primitive array for DetailsTableModel.
     Integer[] modelList = customModelsList.toArray(new Integer[0]);
          
     int[] customModels = new int[modelList.length];
     for (int i=0; i<modelList.length; i++) { 
    	 customModels[i] = modelList[i].intValue();
     }
   
     return customModels;
    }
    /**
     * Creates the DetailsTableModel from the ForecastModelsGererator and the
     * custom models selected in the ForecastingViewCustomizer
     * @return the details table model
     */
    DetailsTableModel getDetailsModel() {
    	int startIndex = 0;
    	// The table number format is stored on the generator first, so the new model's values and
    	// calculateDataColWidth both use the customizer's current format.
    	_modelGen.setNumberFormatForTable(_customizer.getDataTableFormat());
    	// Rows can be edited only when the view is editable and the generator reports overrides as
    	// editable.
    	return new DetailsTableModel(_modelGen,
				isEditable() && _modelGen.getOverrideEditableStatus(),
				getCustomModels(), _unitHolder, startIndex);
	}
    
	 // Calculate the table column width - default is 70
	 
    private void calculateDataColWidth() { 
        // Starts every recompute from the default, so a unit with smaller values can shrink the
        // columns back to 70.
        dataColWidth = DEFAULT_COL_WIDTH;
        Font tableFont = UIManager.getFont("Table.font");
        JLabel label = new JLabel();
        // Measures with the bold table font, because cells in the multi-step horizon may be drawn
        // in bold.
        FontMetrics _fontMetrics = label.getFontMetrics(tableFont.deriveFont(Font.BOLD));
        int requiredWidth = 0;
        int formattedWidth = 0;
        try {
            DescriptiveStatistics descriptiveStatistics =  _unitHolder.getDescriptiveStatistics();
            SASFormat format = _modelGen.getNumberFormatForTable();
            String renderString = ((descriptiveStatistics != null)
                    ? format.format(new Double(descriptiveStatistics.getMax())) 
                            +     format.format(new Double(descriptiveStatistics.getStdDev())) : "");
            // The formatted max and standard deviation, joined into one string, are scaled by 3/5;
            // the raw joined strings are scaled by 7/10; the larger of the two is used. Example:
            // raw width 150 gives 105, formatted width 120 gives 72, so 105 is used.
            formattedWidth = (_fontMetrics.stringWidth(renderString)* 3)/5;    
            renderString = ((descriptiveStatistics != null) ? 
                    String.valueOf(descriptiveStatistics.getMax())  + 
                    String.valueOf(descriptiveStatistics.getStdDev()) : "");
            requiredWidth = (_fontMetrics.stringWidth(renderString)* 7)/10;
            
            if (requiredWidth < formattedWidth) {
                requiredWidth = formattedWidth;
            }

            // The formatted start date widens the estimate if it needs more room, but the final
            // width is never below DEFAULT_COL_WIDTH.
            if (descriptiveStatistics != null) {
                String dateString = (_modelGen.getDateTimeFormat().format(new Double(
                        descriptiveStatistics.getStart()))).toString();
                int dateColWidth = _fontMetrics.stringWidth(dateString);
                if (requiredWidth < dateColWidth) {
                    requiredWidth = dateColWidth;
                }
            }
            
            if (requiredWidth > dataColWidth) {
                dataColWidth = requiredWidth;
            }
        } catch (Exception e) {
            //Fall back to the default
           dataColWidth = DEFAULT_COL_WIDTH;
        }
    }
     
    // set the rowheader and custom cell render
    private void setAestheticDetails() {   
        // Registers the row-aware renderer below as the table's default for Object-typed cells.
        _contentTable.setDefaultRenderer(Object.class, 
                getCustomTableCellRenderer());
         

        // The corner panel has a fixed size, the row header's width by one row's height, and fills
        // the top-left corner above the row header.
        JPanel cornerPanel = new JPanel() {
        	Dimension d = new Dimension(_rowHeader.getFixedCellWidth(), 
                    _contentTable.getRowHeight());
        	public Dimension getMaximumSize() {
        		return d;
        	}
        	
        	public Dimension getMinimumSize() {
        		return d;
        	}
        	
        	public Dimension getPreferredSize() {
        		return d;
        	}
        };
        
        cornerPanel.setBorder(getHeaderBorder(UIManager.getColor(
                "TableHeader.background").darker()));
        scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, cornerPanel);
        
        setListCellRenderer();
        // Scrolling happens last, after the renderer and row header are in place.
        setInitialScrollPosition();
    }
      
  // sets the cell renderer for rowheader
    private void setListCellRenderer() {
    	// The row header renderer comes from the current details model, so this must run after
    	// that model is set.
    	_rowHeader.setCellRenderer(_detailsModel.getRowHeaderRenderer());  	
    	_rowHeader.setFixedCellHeight(_contentTable.getRowHeight());
   
    }
    // set the rowheader model and cell render
    private void setRowHeaderListModel() {
    	 // The row header labels come from the same details model, so they change whenever
    	 // updateModels swaps the model.
    	 _rowHeader.setModel(_detailsModel.getAggregateRowHeaderListModel());
         setListCellRenderer();
    }
        
    /**
     * Returns the width of the row header
     * @return the fixed cell width of the row header
     */
    public int getRowHeaderWidth() {
		return _rowHeader.getFixedCellWidth();
    }
    
    public int getSelectedRow() {
        // Returns -1 when no row is selected.
        return _contentTable.getSelectedRow();
    }
    
    public int getSelectedRowCount() {
    	return _contentTable.getSelectedRowCount();
    }
    
    public int[] getSelectedColumns(){
    	return _contentTable.getSelectedColumns();
    }
    
    /**
     * The listener goes on both the row and column selection models, so a change to either one
     * notifies it.
     */
    void addListSelectionListener(ListSelectionListener lis) {
        _contentTable.getSelectionModel().addListSelectionListener(lis);
        _contentTable.getColumnModel().getSelectionModel()
        	.addListSelectionListener(lis);
    }
       
    public Object getValueAtSelection(int row, int column) {
 
    	// Reads from whatever model the table currently has, which may be the placeholder.
    	return _contentTable.getModel().getValueAt(row, column);
    }
    
    //Returns the time ids of selected columns
    
    public double[] getSelectedTimeIds() {
    	
       // Maps each selected column index to the baseline forecast's time id at that index. If the
       // lookup fails, it returns an empty array, which removeSelectedOverrides treats as nothing
       // to remove.
       int[] selColumns = _contentTable.getSelectedColumns();
       double[] timeIds = new double[selColumns.length];
       
    	try {
    	   ForecastHolder forecast = _unitHolder.getBaselineForecastHolder();
    	   for (int i=0; i<selColumns.length; i++) {
    		   timeIds[i] = forecast.getTimeId(selColumns[i]);
    	   }
    	} catch (ForecastingException ex) {
    	   return new double[0];
    	}
    
       return timeIds;
    } 
    
    // handles focus traversal and the delete override key for the table
 private void handleDeleteKey(KeyEvent evt) {
     // The key listener passes in both pressed and typed events; only pressed events get past this
     // check.
     if (evt.getID() != KeyEvent.KEY_PRESSED) {
         return;
     }
     char ch = evt.getKeyChar();
     int modeEx = evt.getModifiersEx();
     boolean isShiftPressed = false;

     // Shift is recognized only when it is the sole modifier held. Shift+Tab clears the selection
     // and moves focus to the unlock button.
     if (modeEx == KeyEvent.SHIFT_DOWN_MASK) {
         isShiftPressed = true;
         if (ch == '\t') {
             _contentTable.clearSelection();
             getUnlockAllBtn().grabFocus();                  
         } else if (ch == '\'' || ch == '%' || ch == '&'|| ch == '(')
             _contentTable.grabFocus();
     }

     // With no Shift-only modifier, Tab clears the selection and moves focus to the next
     // component; the listed characters keep focus on the table.
     if (!isShiftPressed) {
         if (ch == '\t') {
             _contentTable.clearSelection();
             _contentTable.transferFocus();

         } else if (ch == '\'' || ch == '%' || ch == '&'|| ch == '(')
             _contentTable.grabFocus();
     }

     // Alt as the sole modifier moves focus out of the table.
     if (modeEx == KeyEvent.ALT_DOWN_MASK) {
         _contentTable.transferFocus();
     }

     // Delete is detected by comparing the key character with VK_DELETE, separately from the
     // modifier checks above.
     if (ch == KeyEvent.VK_DELETE) {
         removeSelectedOverrides(); 
     }
 }
 
 private void removeSelectedOverrides() {
     // Does anything only when the selected row holds overrides; the user must then confirm before
     // any override is removed.
     if (!(_detailsModel.getModelAtRow(getSelectedRow())
			instanceof OverrideTableModel)) {
         return;
	 }
     String[] args = {rb.getString("DetailsTableView.remove.txt"), rb.getString("DetailsTableView.CancelButton.txt")
     };
     int result = GenericOptionPane.showOptionDialog(getViewComponent(), rb.getString("DetailsTableView.confirm.deleteOverrides.message.txt"), rb.getString("DetailsTableView.confirm.deleteOverrides.title.txt") , JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, args, args[0]);
           // Only an OK_OPTION result continues; any other result leaves the overrides unchanged.
           if ( result == JOptionPane.OK_OPTION) {
                   double[] timeIds = getSelectedTimeIds();
                   // An empty column selection or a failed time id lookup ends here, before busy
                   // state is set.
                   if (timeIds == null || timeIds.length <= 0) {
                   return;
                   }
                   BusyStateIndicator.setBusy(true, rb.getString("DetailsTableView.busyState.deleteOverrides.message.txt"),
                rb.getString("DetailsTableView.confirm.deleteOverrides.title.txt"));
                 // The busy indicator is cleared before the error dialog appears, and cleared
                 // again after the try block, so a failure clears it twice.
                 StatisticalOverrideHolder overrides = null;
                  try {
                  overrides =  _unitHolder.getStatisticalOverrideHolder();
                  overrides.removeOverrides(timeIds);
                    
                 } catch (ForecastingException ex) {
                  BusyStateIndicator.setBusy(false);
                  GenericOptionPane.showMessageDialog(detailsPanel, ex.getMessage(),
                          rb.getString("Results.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
                  }   
                 BusyStateIndicator.setBusy(false);
                 }
 }
     
 void handleOverrideChanges() {
			// Rebinds every row model to the current unit so each one reloads its values, then
			// repaints the table and refreshes the toolbar state.
			for (int i = 0; i < _detailsModel.getRowCount(); i++) {
                _detailsModel.getModelAtRow(i).setUnit(_unitHolder);
			}
			_contentTable.validate();
			_contentTable.repaint();
			enableDisableToolBarButtons();
		 }
 
 void lockSelectedOverrides(boolean lock) {
     if (!(_detailsModel.getModelAtRow(getSelectedRow()) instanceof OverrideTableModel)) {
         return;
	 }
     // Lock stores level 0 and unlock stores level 1; enableDisableToolBarButtons reads the same
     // two values to decide which action to offer.
     int lockLevel = lock? 0: 1;
     int[] selectedColumns = getSelectedColumns();
     
     StatisticalOverrideHolder overrides = null;
     try {
         overrides =  _unitHolder.getStatisticalOverrideHolder();
         for (int i=0; i<selectedColumns.length; i++) {
             // Each selected column index is used directly as the override point index. A failure
             // stops the loop, and columns already processed keep their new lock level.
             overrides.setOverrideLockLevel(selectedColumns[i], lockLevel);
         }
     } catch (ForecastingException ex ) {
         GenericOptionPane.showMessageDialog(detailsPanel, ex.getMessage(),
                 rb.getString("Results.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
     }
 }
 
 /*
 * Handles user input for table selection
 */
 private void handleSelection(ListSelectionEvent e) {
		//if user selects more than one row we only retain one
		int rowToKeep = getSelectedRow();
		// Keeps only the row returned by getSelectedRow, the lowest selected index, and removes
		// every other selected row. For example, if rows 2 to 4 are selected, rows 3 and 4 are
		// removed.
		int[] totalSelection = _contentTable.getSelectedRows();
		ListSelectionModel lm = _contentTable.getSelectionModel();
		for (int i=0; i<totalSelection.length; i++) {
			if(rowToKeep != totalSelection[i]) {
				lm.removeSelectionInterval(totalSelection[i], 
						totalSelection[i]);
			}
		}
 }
	
	 // Sets selection model for table
   private void setSelectionModel() {
       
       // Multiple-interval mode with cell selection lets the user select several columns within a
       // row, which the override actions then act on.
       _contentTable.setSelectionMode(
            ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
       _contentTable.setRowSelectionAllowed(true);
       _contentTable.setColumnSelectionAllowed(false);
       _contentTable.setCellSelectionEnabled(true);
    }

    // Set cell renderer for details table header
   private TableCellRenderer getCustomTableHeaderCellRenderer() {
        DefaultTableCellRenderer tableCellRenderer = 
                new DefaultTableCellRenderer() {
                    // Styles a cell like a table header with right-aligned text; the text comes
                    // from the model's column name, not from the cell value.
                    public Component getTableCellRendererComponent(JTable table,
                            Object value, boolean isSelected, boolean hasFocus,
                            int row, int column) {
                         
                        setOpaque(true);
                        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                        setForeground(UIManager.getColor(
                                "TableHeader.foreground"));
                        setBackground(UIManager.getColor(
                                "TableHeader.background"));
                        setFont(UIManager.getFont("TableHeader.font"));
                        setText(table.getModel().getColumnName(column));
                        setHorizontalAlignment(RIGHT);
                        int width = getPreferredSize().width;
                        setPreferredSize(new Dimension(table.getRowHeight(), 
                                width));
                        return this;
                    }
                };
        return tableCellRenderer;
    }

    
    private TableCellRenderer getCustomTableCellRenderer() {
        DefaultTableCellRenderer tableCellRenderer = 
                new DefaultTableCellRenderer() {
                    // Row 0 is drawn as a header. Check-box rows get alternating backgrounds.
                    // Adjustment rows, override rows and all other rows each get their own
                    // formatting renderer, created anew on every call.
                    public Component getTableCellRendererComponent(JTable table,
                            Object value, boolean isSelected, 
                            boolean hasFocus, int row, int column) {
                        
                    	Font font = _contentTable.getFont();
                   	    Font boldFont = font.deriveFont(Font.BOLD);
                        
                        if (row == 0){ 
                            return  
                        getCustomTableHeaderCellRenderer().getTableCellRendererComponent(
                            table, value, isSelected, hasFocus, row, column);
                        }
                        if (value instanceof JCheckBox) {
                            Component checkBox =_checkRenderer.getTableCellRendererComponent(
                            		table, value, isSelected, hasFocus, row, column);
                            Color color = new Color(234, 241, 253);
                            // Even rows get a pale tint and odd rows keep the table background;
                            // for example, row 2 is tinted and row 3 is not.
                            if (row%2 == 0) {
                                checkBox.setBackground(color);
                            } else {
                                checkBox.setBackground(table.getBackground());
                            }
                            return checkBox;
                        }

                        try {
                            if (_detailsModel.getModelAtRow(row) 
                            		instanceof OverrideAdjustmentTableModel ||
                                    _detailsModel.getModelAtRow(row) 
                                    instanceof ReconciliationAdjustmentTableModel) {
                                SignedTableCellRenderer signedCellRanderer =
                                    new SignedTableCellRenderer(
                                    		_customizer.getDataTableFormat());
                                Component component = 
                                    signedCellRanderer.getTableCellRendererComponent(
                                        table, value, isSelected, hasFocus, row, column);
                                // Bold marks columns from the multi-step horizon start onward, and
                                // only while overrides are editable; every other cell uses the
                                // table's normal font.
                                if (_modelGen.getOverrideEditableStatus() && column >= multiStepHorizonStartIndex) {
                                	component.setFont(boldFont);
                                	return component;
                                }
                                component.setFont(font);
                                return component;
                                
                            } else if (_detailsModel.getModelAtRow(row) 
                                    instanceof OverrideTableModel) {
                                OverrideTableCellRenderer overrideCellRenderer =
                                    new OverrideTableCellRenderer(
                                    		_customizer.getDataTableFormat());
                                Component component = 
                                    overrideCellRenderer.getTableCellRendererComponent(
                                        table, value, isSelected, hasFocus, row, column);
                                
                             
                                if (_modelGen.getOverrideEditableStatus() && column >= multiStepHorizonStartIndex) {
                                	component.setFont(boldFont);
                                	return component;
                                }
                                component.setFont(font);
                                return component;

                            } 
                            
                            BasicSASFormatCellrenderer basicCellrenderer =
                                new BasicSASFormatCellrenderer(_customizer.getDataTableFormat());
                            
                            Component component = basicCellrenderer.
                                    getTableCellRendererComponent(
                                    table, value, isSelected, hasFocus, row, column);
                         
                            if (_modelGen.getOverrideEditableStatus() && column >= multiStepHorizonStartIndex) {
                            	component.setFont(boldFont);
                            } else {
                            	component.setFont(font);
                            }
                            return component;
                            
                        } catch (NullPointerException e) {
                            // If a NullPointerException occurs, for example when no details model
                            // is set, the value is shown as plain text.
                            setText(String.valueOf(value));
                            return this;
                        } 
    
                    }
                };
        return tableCellRenderer;
    }
    /**
     * Applies the same bold-or-normal rule that the cell renderer uses.
     */
    private Component getComponentWithBoldOrNormalFont(Component comp, int column) {
    	
    	Font font = _contentTable.getFont();
   	    Font boldFont = font.deriveFont(Font.BOLD);
   	    if (_modelGen.getOverrideEditableStatus() && column >= multiStepHorizonStartIndex) {
        	comp.setFont(boldFont);
        } else {
        	comp.setFont(font);
        }
   	   return comp;
    }
    protected static Border getHeaderBorder(final Color lineColor) {
        // A 2-pixel border that paints only the right and bottom edges, drawing one line per pass
        // and moving one pixel inward each time.
        class HeaderLineBorder extends LineBorder {
            HeaderLineBorder(Color c) {
                super(c, 2);
            }
            public void paintBorder(Component c, Graphics g, int x, int y, 
                    int width, int height) {
                Color oldColor = g.getColor();
                g.setColor(lineColor); 
                // thickness is 2 from the constructor, so each edge is drawn twice, one pixel
                // apart.
                for (int i = 0; i < thickness; i++) {
                        g.drawLine(x+width-i-1, y+height-i, x + width-i-1, y+i-1);
                        g.drawLine(x+width-i-1, y+height-i, x+i-2, y+height -i);
                }  
                g.setColor(oldColor);
            }
        }
        return new HeaderLineBorder(lineColor);
    }
  
    private static Border getLineBorder(final Color lineColor) {
        // A 2-pixel border that paints the left, right and top edges and leaves the bottom open,
        // so the toolbar panel joins the table below it.
        class CustomLineBorder extends LineBorder {
            CustomLineBorder(Color c) {
                super(c, 2);
            }
            public void paintBorder(Component c, Graphics g, int x, int y, 
                    int width, int height) {
                Color oldColor = g.getColor();
                g.setColor(lineColor); 
                for (int i = 0; i < thickness; i++) {
                    if (!roundedCorners) { 
                        g.drawLine(x+i-1, y+height-i, x+i-1, y+i-1);
                        g.drawLine(x+width-i, y+i-1, x + width-i, y+height -i);
                        g.drawLine(x+width-i-1, y, x+i-2, y);
                    } else {
                        g.drawRoundRect( x+i, y+i, width-i-i-1, height-i-i-1,
                                thickness, thickness);
                    }
                }
                g.setColor(oldColor);
            }
        }
        return new CustomLineBorder(lineColor);
    }
    
    
     
 //Reset models to reflect changes to customizer views
    void resetModels() {
        // Rebuilds the models first, then resizes the columns, because setModel recreates the
        // table's columns.
        updateModels();
    	setColumnsWidth();
    	 
    }
     
    
 
    
    /**
     * Sets the current series and the units it contains active or inactive
     * @param forecast  Activates the series when true.
     * Otherwise the series is made inactive and its statistical overrides are deleted.
     */
    
    void forecastSeries(boolean forecast) {
        try {
            // The units list contains the current unit and the units it contains. A confirmation
            // dialog appears only when the list has more than one entry; a single unit changes at
            // once.
            ArrayList units = _unitHolder.toList();
            String confirmMsg = null;
            String title = null;
            String[] buttonString = {rb.getString("DetailsTableView.ProceedButton.txt"),
			 rb.getString("DetailsTableView.CancelButton.txt")};
            if (units.size() > 1) {
            	
            	if (forecast) {
            		title = rb.getString("DetailsTableView.active.title.txt");
                if(_projectHolder.getDataSpecificationHolder().isHierarchyPresent()){
            		confirmMsg = rb.getString("DetailsTableView.seriesActiveConfirmationMsg.txt");
                }else{
        			 confirmMsg = rb.getString("DetailsTableView.seriesActiveConfirmationMsg.forNonHeirarchy.txt");
        		}
            	} else {
            		title = rb.getString("DetailsTableView.Inactive.title.txt");
                if(_projectHolder.getDataSpecificationHolder().isHierarchyPresent()){
            		confirmMsg = rb.getString("DetailsTableView.seriesInactiveConfirmationMsg.txt");
                }else{
        			 confirmMsg = rb.getString("DetailsTableView.seriesInactiveConfirmationMsg.forNonHeirarchy.txt");
        		}
            	
            	}
            }
            	
            if (confirmMsg != null) {
            	   int option = GenericOptionPane.showOptionDialog(forecastCheckBox, confirmMsg, 
                		   title, JOptionPane.DEFAULT_OPTION,
                           JOptionPane.WARNING_MESSAGE, null, buttonString, buttonString[0]);
                   // Any result other than OK_OPTION, including closing the dialog, restores the
                   // checkbox to the unit's real state and changes nothing.
                   if (option != JOptionPane.OK_OPTION) {
                    forecastCheckBox.setSelected(!_unitHolder.isInactive());
                        return;
                    }
            }
            String msg = forecast? rb.getString("DetailsTableView.seriesActiveMsg.txt"):
        	  rb.getString("DetailsTableView.seriesInactiveMsg.txt");
           
            BusyStateIndicator.setBusy(true, msg, msg);  
            
            ForecastableUnitHolder currUnit = null;
            for (int i=0; i<units.size(); i++) {
                currUnit = (ForecastableUnitHolder)units.get(i);
                // Overrides are deleted before each unit is made inactive. A failure part way
                // leaves earlier units already changed; it is reported and the event is fired.
                if (!forecast) {
                    currUnit.deleteStatisticalOverrides();
                }
                currUnit.setInactive(!forecast);
            } 
            // The domain event is fired once after all units have changed, so listeners refresh a
            // single time.
            ForecastableUnitEvent e = _unitHolder.createDomainEvent(1);
			e.fire();
			
        } catch (ForecastableUnitException e) {
            showSeriesStateError(e);
        } catch (DataSpecificationException e) {
            showSeriesStateError(e);
		} catch (ForecastingException e) {
            showSeriesStateError(e);
		} finally {
			// The busy indicator is cleared on every exit path, including a cancelled dialog where
			// it was never set.
			BusyStateIndicator.setBusy(false);
		}
    }

    private void showSeriesStateError(ForecastingException e) {
        // After reporting the error, it puts the checkbox back in step with the unit and fires the
        // same event, so views refresh after a change that stopped part way; any failure here is
        // ignored.
        BusyStateIndicator.setBusy(false);
        GenericOptionPane.showMessageDialog(detailsPanel, e.getMessage(),
                rb.getString("Results.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
        try {
            forecastCheckBox.setSelected(!_unitHolder.isInactive());
            _unitHolder.createDomainEvent(1).fire();
        } catch (ForecastingException ex) {
        }
    }
   
    
    /**
     * Locks or unlocks overrides for all time points in a series
     * @param lock Locks overrides when true
     * Unlocks overrides when false
     */
    
    void lockOverridesForSeries(boolean lock) {
         try {
            // If the override holder lookup or the update fails, it is ignored and no message is
            // shown.
            _unitHolder.getStatisticalOverrideHolder().
                setLockStatusForAllOverrides(lock);
         } catch (ForecastingException ex) {
         }
    }

/** Checks whether any of the given columns lies before the horizon start
 * @param columnSelection column indexes
 *@return true if at least one column is in the past */

boolean areColumnsInPast(int[] columnSelection) {
	boolean inPast = false;
	// Stops at the first column before the horizon start. Example: with a start of 50, [48, 52]
	// gives true; an empty array gives false.
	for (int i = 0; !inPast && i < columnSelection.length; i++) {
		if (columnSelection[i] < horizonStartIndex) {
			inPast = true;
		}
	}
	return inPast;
}	

/** Returns the columns that are at or after the horizon start
 * @param columnSelection column indexes
 *@return array of column indexes of those that are in
 * the future or 0 length array if none in the future */

int[] getSelectionInFuture(int[] columnSelection) {
	// Keeps the input order. Example: with a horizon start of 50, [48, 50, 53] gives [50, 53].
	ArrayList futureSelection = new ArrayList();
	for (int i = 0; i<columnSelection.length; i++) {
		if (columnSelection[i] >= horizonStartIndex) {
			futureSelection.add(new Integer(columnSelection[i]));
		}
	}
	Integer[] selectedCols = (Integer[])futureSelection.toArray(new Integer[0]);
	int[] selectedColumns = new int[selectedCols.length];
	for (int i=0; i<selectedColumns.length; i++) {
		selectedColumns[i] = selectedCols[i].intValue();
	}
	return selectedColumns;
}	
/**
* Returns horizon column index for the selected column(s) in the row
* Horizon index is zero based and starts from the horizon start column
* 
* @return  returns selected column(s) for the row - returns empty array if none of the selected columns are in the horizon
*/
public int[] getSelectedHorizonColumnIndex() {
	
	// Walks the horizon column by column and matches the selected future columns in ascending
	// order, which is the order JTable returns them in. Example: with a start of 50, a length of
	// 10 and columns [51, 53], the result is [1, 3].
	int[] selHorizonColumns = getSelectionInFuture(_contentTable.getSelectedColumns());
	int horizonLength = getHorizonLength();
	int[] selectedHorizonColumnIndex = new int[selHorizonColumns.length];
        int j = horizonStartIndex;
        int i = 0;
        int m = 0;
	for (int k = 0; k < horizonLength && i < selHorizonColumns.length; k++) {
		if (j == selHorizonColumns[i]) {
			selectedHorizonColumnIndex[m] = k;
			m++;
			i++;
		}
		j++;
	}
	return selectedHorizonColumnIndex;
}
public int getHorizonLength() {
	int horizonLength = 0;
	// Every column from the horizon start to the last table column counts as horizon; for example,
	// 60 columns with a start of 50 give a length of 10.
	horizonLength = _contentTable.getColumnCount()
			+ -horizonStartIndex;
	
	return horizonLength;
}

void openOverrideCalculator(ActionEvent e) {
   int[] selectionInFuture = getSelectionInFuture(
                                    _contentTable.getSelectedColumns());
    // If every selected column is in the past, an error is shown and the calculator does not open.
    // A mix of past and future columns only triggers a warning, and the calculator then receives
    // just the future columns.
    if (selectionInFuture == null || selectionInFuture.length == 0) {
        GenericOptionPane.showMessageDialog(detailsPanel, rb.getString("DetailsTableView.allOverridesInPast.txt"),
        		 rb.getString("Results.errorDialog.title.txt"),  JOptionPane.ERROR_MESSAGE);
        return;
	}
    if (selectionInFuture.length < _contentTable.getSelectedColumns().length) {
        GenericOptionPane.showMessageDialog(detailsPanel, rb.getString("DetailsTableView.someOverridesInPast.txt"),
        		rb.getString("Results.errorDialog.title.txt"),JOptionPane.WARNING_MESSAGE);              
    }	
    SwingDialogApplication  calculatorApplication = new SwingDialogApplication() {
                    public String getTitle() {
                      return rb.getString("DetailsTableView.OverrideCalcDialog.title.txt");
                    }
                    
                    protected void init() { 
                    }

                    // The view is built when the dialog asks for it, so the negative-forecast
                    // rule, the horizon indices and the selection are read at that moment.
                    public View getView() {
                        boolean negativeAllowed = false;
                        try {
                            negativeAllowed = _projectHolder.AreNegativeForecastsAllowed();
                        } catch (ForecastingException e) {
                            // negativeAllowed stays false
                        }
                        return new OverrideCalculatorView(_unitHolder,
								_projectHolder, selectionInFuture,
								horizonStartIndex, negativeAllowed,
								_customizer.canShowReconciliation(),
								_contentTable,
								getSelectedHorizonColumnIndex(),
								getTimeIdModel(), getHorizonLength());
                    }					
                };
                // Shows the calculator as a modal dialog, reusing the event that triggered the
                // toolbar action.
                ModalViewAction calcAction = new ModalViewAction(calculatorApplication);
                calcAction.actionPerformed(e);
}

public void setEnabled(boolean enable) {
	super.setEnabled(enable);
	// Disabling swaps in a placeholder and discards the details model. Enabling again does not
	// rebuild it; that needs setUnit or updateModels.
	if (!enable) {
		rebuildModel();
	}
}

  void rebuildModel() {
     // The placeholder wraps the discarded model. The null check makes repeated calls do nothing.
     if (_detailsModel != null) {
         _contentTable.setModel(new PlaceHolderTableModel(_detailsModel));       
         _detailsModel = null;
     }
 }
  void reloadView(){
	  resetModels(); 
  }

public boolean isSeriesInactive() {
	return isSeriesInactive;
}

public boolean isParentInactive() {
	// Reports false until both the project holder and the unit holder have been set.
	if (_projectHolder != null &&  _unitHolder != null) {
		return isParentInactive;
	}
	
	return false;
}

public Action getActiveSeriesAction() {
	
    // Created on first use. Every call then relabels it: an inactive unit gets the "active" label
    // and an active unit gets the "inactive" label. If the state lookup fails, the unit is treated
    // as active.
    if (activeSeriesAction == null) {
        activeSeriesAction = new SetActiveSeriesaction(rb.getString("DetailsTableView.seriesMenu.active.menu.title"));
    }
    boolean flag = false;
    if (_unitHolder != null)
        try {
            flag = _unitHolder.isInactive();
        } catch (ForecastableUnitException e) {
            flag = false;
        }
    if (flag)
        activeSeriesAction.setText(rb.getString("DetailsTableView.seriesMenu.active.menu.title"));
    else
        activeSeriesAction.setText(rb.getString("DetailsTableView.seriesMenu.inactive.menu.title"));
    return activeSeriesAction;
}

public Action getLockSelectedOverridesAction() {
	return lockSelectedAction;
}

public Action getUnlockSelectedOverridesAction() {
	return unlockSelectedAction;
}

public Action getDeleteSelectedOverridesAction() {
	return deleteOverridesAction;
}

public Action getOverrideCalculatorAction() {
	return showCalculatorAction;
}

public Action getShowForecastAction() {
	return showForecastAction;
}

public Action getViewModelAction() {
	if (viewModelAction == null) {
		viewModelAction = new ViewModelAction();
	}
	return viewModelAction;
}

public Action getCopySelectedOverrideAction() {
	return copySelectedOverridesAction;
}

public Action getPasteOverridesAction() {
	return pasteOverridesAction;
}

 public void updateUserContext(UserContext userContext) {
        // A null argument is ignored and the previous context stays in place.
        if (userContext!= null) {
            this.userContext = userContext;
        }
      }   

	 class EnableOnSelection implements ListSelectionListener {
		    public void valueChanged(ListSelectionEvent e) {
		    	
		    	// Recomputes the toolbar on every row or column selection change.
		    	enableDisableToolBarButtons();
		    	 
		    	}
		    }
	 /**
		 *  Enable/disable  Toolbar buttons based on if it has access and selected rows and columns
		 */
	 private void enableDisableToolBarButtons(){
		 
		 int[] selectedColumns = getSelectedColumns();
	        // Override actions apply only when the selected row holds overrides; for any other
	        // row, copy, delete, lock and unlock are turned off and paste is left as it was.
	        AbstractForecastTableModel  overridesTableModel = _detailsModel.getModelAtRow(_contentTable.getSelectedRow());
	        
	        boolean flag = userContext.actions.get(UserAction.OVERRIDE_FORECASTS);
	        if (overridesTableModel instanceof OverrideTableModel) {
	        	((OverrideTableModel)overridesTableModel).setEditable(isEditable()
	                    && userContext.actions.get(UserAction.OVERRIDE_FORECASTS));
	        
	        StatisticalOverrideHolder override = null;
	      
	        // If the override holder cannot be fetched, the override actions are turned off and
	        // override stays null, which skips the column loop below.
	        try {	
	        override =  _unitHolder.getStatisticalOverrideHolder();
	        } catch (ForecastingException e1) {
	            e1.printStackTrace();
	            copySelectedOverridesAction.setEnabled(false);
	            deleteOverridesAction.setEnabled(false);
	            lockSelectedAction.setEnabled(false);
	            unlockSelectedAction.setEnabled(false);
	        }
	        
	        boolean locked = false;
	        boolean unlocked = false;
	        boolean isReconciled = false;
	        try {
	            isReconciled = _projectHolder
	                    .getDataSpecificationHolder().isHierarchyPresent()
	                    && _projectHolder.getReconciliationState();
	        } catch (DataSpecificationException e1) {
	            e1.printStackTrace();
	        } catch (ForecastingProjectException e1) {
	            e1.printStackTrace();
	        } catch (ForecastingException e1) {
	            e1.printStackTrace();
	        }
	         
	        // A NaN value means the column has no override. Each column sets copy and delete
	        // again, so the last selected column decides them. Example: if column 10 has an
	        // override and column 11 has none, both end up disabled.
	        for (int i=0; override != null && i<selectedColumns.length; i++) {
	             double overrideValue =  override.getOverrideValue(selectedColumns[i]);
	             if (!Double.isNaN(overrideValue)) {
	            	 deleteOverridesAction.setEnabled(isEditable()
	    	                    && _modelGen.getOverrideEditableStatus() && flag);
	                 copySelectedOverridesAction.setEnabled(isEditable()
				                      && _modelGen.getOverrideEditableStatus() && flag);	
	              int lockLevel = override.
	                                  getOverrideLockLevel(selectedColumns[i]);
	              // Lock level 0 marks a locked override and level 1 an unlocked one; these flags
	              // decide which of lock and unlock to offer.
	              if (lockLevel == 0) {
	                  locked = true;
	              } else if (lockLevel == 1) {
	                  unlocked = true;
	              }
	             } else{
	            	 copySelectedOverridesAction.setEnabled(false);
	            	 deleteOverridesAction.setEnabled(false);
	           
	           lockSelectedAction.setEnabled(false);
	            unlockSelectedAction.setEnabled(false);
	             }
	         }
	        // Only with reconciliation on: a mixed selection enables both actions, only locked
	        // overrides enable unlock, only unlocked overrides enable lock. If neither kind was
	        // seen, the loop's settings stay.
	        if (isReconciled) {
		         if (locked && unlocked) {
		             unlockSelectedAction.setEnabled(isEditable()
		                     && _modelGen.getOverrideEditableStatus() && flag);
		            lockSelectedAction.setEnabled(isEditable()
		                     && _modelGen.getOverrideEditableStatus() && flag);
		         } else if (locked) {
		             unlockSelectedAction.setEnabled(isEditable()
		                     && _modelGen.getOverrideEditableStatus() && flag);
		             lockSelectedAction.setEnabled(false);
		         } else if (unlocked) {
		            lockSelectedAction.setEnabled(isEditable()
		                     && _modelGen.getOverrideEditableStatus() && flag);
		             unlockSelectedAction.setEnabled(false);
		         }
	        } else{
	            lockSelectedAction.setEnabled(false);
	            unlockSelectedAction.setEnabled(false);
	        }
	        // Paste depends only on editability and permission, whatever values are in the
	        // selected columns.
	        pasteOverridesAction.setEnabled( isEditable()
	                && _modelGen.getOverrideEditableStatus() && flag);
	        } else{
	        	copySelectedOverridesAction.setEnabled(false);
             	 deleteOverridesAction.setEnabled(false);
                lockSelectedAction.setEnabled(false);
                unlockSelectedAction.setEnabled(false);
	        }
	        
	        // The calculator needs at least one selected column and an active unit; an inactive
	        // unit also turns off delete and paste. If the state lookup fails, the states are left
	        // unchanged.
	        if(selectedColumns != null && selectedColumns.length > 0){
	         	 try {
	                    if (!_unitHolder.isInactive()) {
	                        showCalculatorAction.setEnabled(isEditable() 
	                                    && _modelGen.getOverrideEditableStatus() && flag);
	                        topPanel.revalidate();
	                   	 	topPanel.repaint();
	                    } else{
	                      showCalculatorAction.setEnabled(false);
                          deleteOverridesAction.setEnabled(false);
                          pasteOverridesAction.setEnabled(false);
	                    }
	                } catch (ForecastableUnitException e) {
	                }   
	        }else {
	        	showCalculatorAction.setEnabled(false);
	        	deleteOverridesAction.setEnabled(false);
                pasteOverridesAction.setEnabled(false);
	        }
	        
	 }
	 /**
	  * Shows a raised bevel while the pointer is over an enabled button. On exit it restores the
	  * border and background captured when the listener was created.
	  */
	 private class BtnMouseListener implements MouseListener {
	    	JButton _button;
	    	Border _border;
	    	Color backGround;
	    	BtnMouseListener(JButton btn) {
	    		_button = btn;
	    		_border = btn.getBorder();
	    		backGround = btn.getBackground();
	    	}
	    	public void mouseClicked(MouseEvent e){
	    	}
	    	
	    	public void mouseEntered(MouseEvent e){
	    		if (_button.isEnabled()) {
	    			_button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	    		}
	    	}
	    	
	    	public void mouseExited(MouseEvent e){
	    		_button.setBorder(_border);
	    		_button.setBackground(backGround);
	    		topPanel.revalidate();
              	 topPanel.repaint();
	    	}
	    	
	    	public void mousePressed(MouseEvent e){
	    	}
	    	
	    	public void mouseReleased(MouseEvent e){
	    		
	    	}
	    }
	 
	   /**
	    * Gives the same raised-bevel highlight when a button gains focus, and restores the saved
	    * border and background when it loses focus.
	    */
	   private class BtnFocusListener implements FocusListener {
	     	JButton _button;
	    	Border _border;
	    	Color backGround;
	    	BtnFocusListener(JButton btn) {
	    		_button = btn;
	    		_border = btn.getBorder();
	    		backGround = btn.getBackground();
	    	}
	    	
	    	public void focusGained(FocusEvent e){
	    		if (_button.isEnabled()) {
	    			_button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	    			
	    		}
	    	}
	    	
	    	public void focusLost(FocusEvent e){
	    		_button.setBorder(_border);
	    		_button.setBackground(backGround);
	    		topPanel.revalidate();
	   	        topPanel.repaint();
	    	}
	    }
	    
	    /**
	     * The current label decides the direction: the "active" text, compared without case,
	     * activates the series, and any other label deactivates it.
	     */
	    class SetActiveSeriesaction extends AbstractAction {
	        SetActiveSeriesaction(String name) {
	            super(name);
	        }   
	        void setText(String name){
	            putValue(Action.NAME, name);
	        }
	        public void actionPerformed(ActionEvent e) {
	            String name = (String)getValue(Action.NAME);
	            boolean flag = false;
	            if (name.equalsIgnoreCase(rb.getString("DetailsTableView.seriesMenu.active.menu.title")))
	                flag = true;
	            else if (name.equalsIgnoreCase(rb.getString("DetailsTableView.seriesMenu.inactive.menu.title")))
	                flag = false;
	            forecastSeries(flag);           
	        }
	    }
	    class ViewModelAction extends AbstractAction {
	        ViewModelAction() {   
	     
	        }   
	        public void actionPerformed(ActionEvent e) {
	        	String modelName = null;
	        	ModelSpecification modelSpec = null;
	            // The parent frame comes from the window that contains the component that fired
	            // the event.
	            Frame parent = (Frame)SwingUtil.getWindowAncestor(
	                    (Component) e.getSource());
	            ViewModelDialog viewModelDialog= null;
	        
	            try {
	            	
                        // Looks up the baseline fitted model's name in the unit's model selection
                        // list; if no specification matches, no dialog is shown.
                        modelName = _unitHolder.
                            getBaselineFittedModel().getName().toString();
                    
	            	modelSpec = _unitHolder.getModelSelectionListHolder().getModelSpecification(modelName);
	            	if (modelSpec != null) {				
						// An editable view opens an editable dialog, and a combined model also
						// gets the list of non-combined models. A read-only view passes true for
						// the read-only form.
						if (isEditable()) {
							if (modelSpec.isCombined()) {
								String[] noncombinemodels = getAllNonCombinedModelsinMSL();
								viewModelDialog = new ViewModelDialog(noncombinemodels, _projectHolder,_unitHolder, modelSpec);
							} else {
								viewModelDialog = new ViewModelDialog(_projectHolder,  _unitHolder, modelSpec);
							}
						} else {
							viewModelDialog = new ViewModelDialog(_projectHolder,  _unitHolder, modelSpec, true);
						} 
						if (userContext != null) {
						    viewModelDialog.updateUserContext(userContext);
						}
						viewModelDialog.setParent(parent);
						viewModelDialog.show();
					}
	            } catch (FittedModelException e1) {
	                e1.printStackTrace();
	            } catch (SASNameException e1) {
	                e1.printStackTrace();
	            } catch (ForecastingException e1) {
	                e1.printStackTrace();
	            } 
	        }
	    }
		
		/**
		 * Supplies the label text used to recognize the combined-model family.
		 */
		private static ResourceBundle rbFromAPI  = ResourceBundle
		.getBundle("com.ralnoro.analytics.forecasting.client.api.models.resources");
		
		/**
		 * Keeps the model names whose family, compared without case, differs from the
		 * combined-model label. A null name list gives an empty array, and any forecasting error
		 * also gives an empty array.
		 */
		private String[] getAllNonCombinedModelsinMSL()  {
			String[] nonCombinedModel = null;
			try {
				String[] modelNames = _unitHolder.getModelSelectionListHolder()
						.getModelSpecNames();
				ArrayList<String> models = new ArrayList<String>();
				String modelName;
				String family;
				if (modelNames != null) {
					for (int i = 0; i < modelNames.length; i++) {
						modelName = modelNames[i];
						family =_unitHolder.getModelFamily(modelName);
						if (!family.equalsIgnoreCase(rbFromAPI
								.getString("CombinedModel.type.label.txt"))) {
							models.add(modelName);
						}
					}
				}
				nonCombinedModel = models.toArray(new String[models.size()]);
			} catch (ForecastingException e) {
				nonCombinedModel = new String[0];
			} 
			return nonCombinedModel;
 		}
	    
}
