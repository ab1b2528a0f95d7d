/*
 * Lets the user pick a table in a library tree and turns that pick into a data specification for
 * the wizard. The chooser's listeners rebuild nodeList from each selection, and getSelectedValues
 * turns that path into names. The handlers use those names to enable the view button, the label
 * and the Next button. init must run before the listeners fire, because it supplies setupWizard.
 * Moving on, by Next, a double-click or reaching the bottom level, goes through next and
 * updateProperties, which fetch the table's metadata, replace any earlier specification and hand
 * the new one to the wizard; cancel deletes what the wizard holds.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.view;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingMissingMetadataException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.DataSelectionListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTableDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTreeNode;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer.TableviewerAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;

/**
 * DataSetPage is a panel in the select data wizard where a user
 * selects a data set to forecast.  
 */
public class DataSetPage extends WizardPage{

    /**
     * Read-only field that shows the chosen table as values[1]::values[2] once the path is
     * complete, and is empty otherwise.
     */
    private JTextField selectedDataset;
    private JButton viewButton;    
    /**
     * Tree of libraries and tables; its drill-down level is the number of nodes a complete
     * selection path must have.
     */
    private LibraryTableDrillDown datasetChooser;  
    private WizardDefaultAction setupWizard;    
    /**
     * Path of the last selected node, leaf first and ending at the tree root; getSelectedValues
     * reads it in reverse.
     */
    private ArrayList nodeList;
    /**
     * Specification created for the current table, or taken from the wizard in init;
     * updateProperties deletes it before creating one for a different table.
     */
    private DataSpecificationHolder dataSpecHolder;
    private ForecastingSessionHolder forecastingSessionHolder;
	/**
	 * Shared by all instances and loaded by the first constructor call.
	 */
	private static ResourceBundle rb = null;	
	/**
	 * Metadata of the table the current specification was built from; a match on library and
	 * member lets updateProperties skip creating a new one.
	 */
	private TableMetaData tableMetaData;         
    private static Logger logger = Logger.getLogger(DataSetPage.class.getName());
    /**
     * Created in layoutComponents, so it exists only once initComponents has finished; the
     * listeners read it when events arrive.
     */
    private JLabel selected_label;

    public DataSetPage(ForecastingSessionHolder sessionHolder) {
    	forecastingSessionHolder = sessionHolder;
		if (rb == null) {
		   rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
		}
        initComponents();         
    }

    private void initComponents() {
        // Library models are reset and bound to this page's session before the chooser is built,
        // so the tree reads from this session.
        LibraryModelHelper.resetLibraries();
        LibraryModelHelper.setSessionHolder(forecastingSessionHolder);

        // The current logical server name becomes the chooser's initial selection; if reading it
        // fails, the error is printed and the chooser starts with a null selection.
        String selectionPath = null;
        try {
			if (forecastingSessionHolder != null) {
				selectionPath = forecastingSessionHolder.getCurrentLogicalServerName();
			}
		} catch (ForecastingSessionException e1) {
			e1.printStackTrace();
		}
        datasetChooser = new LibraryTableDrillDown(LibraryListDrillDown.SELECT_DATASETS);
        datasetChooser.setSelection(selectionPath);
        datasetChooser.setDrillUpLevel(LibraryTreeNode.NODE_TYPE_SERVER);

        // Moves keyboard focus into the tree each time the chooser gains an ancestor, such as when
        // the page is added to a showing container.
        datasetChooser.addAncestorListener(new AncestorListener(){
                public void ancestorAdded(AncestorEvent event){
                    datasetChooser.grabFocus();
                }
                public void ancestorRemoved(AncestorEvent event){
                }
                public void ancestorMoved(AncestorEvent event){
                }
            });
        
        // Enables the view button only for a complete path; getSelectedValues yields null unless
        // nodeList holds exactly the drill-down level of nodes.
        datasetChooser.addLibraryDrillDownListener(new TreeSelectionListener(){
                public void valueChanged(TreeSelectionEvent e) {
                    if(!((JTree)e.getSource()).isSelectionEmpty()) {
                        String[] selectedValues = getSelectedValues();
                        if (selectedValues != null && selectedValues.length == datasetChooser.getDrillDownLevel()) {
                            viewButton.setEnabled(true);
                        } else {
                            viewButton.setEnabled(false);
                        }
                    } else {
                        viewButton.setEnabled(false);
                    }
                } 
            });
        datasetChooser.setPreferredSize(getDataSetChooserSize());
        selectedDataset = new JTextField();
                        
        datasetChooser.registerMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if(!((JTree)e.getSource()).isSelectionEmpty()) {
                        String[] selectedValues = getSelectedValues();
                        if (selectedValues != null && selectedValues.length == datasetChooser.getDrillDownLevel()) {
                            viewButton.setEnabled(true);
                            selected_label.setEnabled(true);
                        } else {
                            viewButton.setEnabled(false);
                            selected_label.setEnabled(false);
                        }
                    } else {
                        viewButton.setEnabled(false);
                        selected_label.setEnabled(false);
                    }
                    // A double-click on a complete path moves the wizard on, as pressing Next
                    // would.
                    if (e.getClickCount() == 2) {
                        String[] selectedValues = getSelectedValues();
                        if (selectedValues != null) {                            
                            next(setupWizard);
                        }
                    }
                }
            });

        // Called with the newly selected node; it keeps the buttons, the label and the text field
        // in step with the selection.
        datasetChooser.addSelectionListener(new DataSelectionListener(){
                public void dataSelectionChanged(TreeNode node) {
                    if(!datasetChooser.getTreeSource().isSelectionEmpty()) {
                        String[] selectedValues = getSelectedValues();
                        if (selectedValues != null && selectedValues.length > datasetChooser.getDrillDownLevel()) {
                            viewButton.setEnabled(true);
                            setupWizard.enableNextButton(true);
                            selected_label.setEnabled(true);
                        } else {
                            viewButton.setEnabled(false);
                            setupWizard.enableNextButton(false);
                            selected_label.setEnabled(false);
                        }
                    } else {
                        viewButton.setEnabled(false);
                        setupWizard.enableNextButton(false);
                        selected_label.setEnabled(false);
                    }
                                    
                    // The path is rebuilt from the new node up to the root, so the checks after
                    // this see the new selection, while the check above still saw the previous
                    // one. Example: selecting member T under library L under top node S gives
                    // nodeList [T, L, S].
                    nodeList = new ArrayList();
                    TreeNode p = node;
                    while(p != null) {
                        nodeList.add(p);
                        p = p.getParent();
                    }
                    
                    String[] selectedValues = getSelectedValues();
                    // On a complete path the field shows values[1] and values[2], e.g. "L::T" for
                    // the path S, L, T, and Next is enabled; otherwise the field is cleared.
                    if (selectedValues != null && selectedValues.length == datasetChooser.getDrillDownLevel()) {
                        selectedDataset.setText(selectedValues[1] + "::" + selectedValues[2]);
                        viewButton.setEnabled(true);
                        setupWizard.enableNextButton(true);
                        selected_label.setEnabled(true);
                    } else {
                        selectedDataset.setText("");
                    }

                }

                // Reaching the bottom level of the tree with a complete path advances the wizard
                // at once.
                public void drillDownLevelReached(TreeNode node) {
                    String[] selectedValues = getSelectedValues();
                    if (selectedValues != null && selectedValues.length == datasetChooser.getDrillDownLevel()) {
                        next(setupWizard);
                    }
                }

            });

        selectedDataset.setEditable(false);
 

        /*
         * Dataset Preview button
         */
        viewButton = new JButton();
        // Button text and mnemonic both come from the one bundle string.
        Util.configureMnemonicForButton(viewButton, rb.getString("DataSetCard.viewButton.label.txt"));
        viewButton.setEnabled(false);
        // Opens a table viewer on "library.member", e.g. "L.T"; the handlers enable the button
        // only when getSelectedValues returns a full path.
        viewButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    String[] selectedValues = getSelectedValues();
                    TableviewerAction tv = new TableviewerAction(forecastingSessionHolder, (selectedValues[1] + "." + selectedValues[2]));
                    tv.actionPerformed(e); 
                }
            });
        
        layoutComponents();        
    }
    
    private void layoutComponents() {
        selected_label = new JLabel(rb.getString("DataSetCard.selectedDataset.label.txt"));
        // The chooser fills columns 0 to 2 of rows 0 to 2 and takes all extra space; row 3 holds
        // the label, the horizontally stretching text field and the view button.
        GridBag.addTo(this, datasetChooser, 0, 0, 3, 3, 1.0, 1.0, new Insets(0, 0, 3, 0));
        GridBag.addTo(this, selected_label, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,3));        
        GridBag.addTo(this, selectedDataset, 1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,1));        
        GridBag.addTo(this, viewButton, 2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE);        
    }
    
    /**
     * Turns nodeList into names from the top of the path down, and returns null unless nodeList
     * has exactly the drill-down level of nodes. Example: level 3 and nodeList [T, L, S] give
     * {"S", "L", "T"}.
     */
    private String[] getSelectedValues() {
        int level = datasetChooser.getDrillDownLevel();
        if (nodeList != null && nodeList.size() == level) {
            String[] values = new String[level];
            int j = 0;
            for(int i=level-1; i>=0; i--) {
                values[j] = ((TreeNode)nodeList.get(i)).toString();
                j++;
            }
            return values;
        }
        return null;
    }

    /**
     * Called when the wizard shows this page; setupWizard is set here, before any chooser handler
     * can use it.
     */
    public void init(WizardDefaultAction setupWizard) {
        this.setupWizard = setupWizard;
        setTitle(2,8);
        
        // Falls back to the wizard's session when none was passed to the constructor.
        if (forecastingSessionHolder == null) {
        	forecastingSessionHolder = setupWizard.getForecastingSessionHolder();
        }
        
        dataSpecHolder = setupWizard.getDataSpecificationHolder();        
        // Without a specification in the wizard, the cached metadata is dropped, so the next
        // updateProperties fetches metadata again and creates a specification instead of returning
        // early.
        if (dataSpecHolder == null) {
        	tableMetaData = null;	
        }	        
        setupWizard.setHelpContent("fsapp_projwizdata", null);
        setupWizard.init(7);
        
        // Restores the button and Next state from a selection kept from an earlier visit, e.g.
        // after Back.
        String[] selectedValues = getSelectedValues();
        if (selectedValues != null && selectedValues.length == datasetChooser.getDrillDownLevel()) {
            viewButton.setEnabled(true);
            setupWizard.enableNextButton(true);
            selected_label.setEnabled(true);
        } else {
            viewButton.setEnabled(false);
            setupWizard.enableNextButton(false);
            selected_label.setEnabled(false);
        }
    }   


    /**
     * Advances only when updateProperties succeeds; the busy cursor and the timer cover the
     * metadata fetch and the creation of the specification.
     */
    public void next(WizardDefaultAction wizard) {
        TimerLog tlog = TimerLog.getTimerLog(logger);
		tlog.startTimer();
        setCursorBusy(true);
        if (updateProperties(wizard) == true) {
            wizard.next(-1);
        }
        setCursorBusy(false);
		tlog.stopTimer(rb.getString("DataSetCard.activity.txt"));
    }

    /**
     * Returns true only with a session and a complete path whose metadata is already cached or can
     * be fetched and turned into a specification.
     */
    private boolean updateProperties(WizardDefaultAction wizard) {
    	boolean isValid = false;	

    	if (forecastingSessionHolder != null) {
            String[] selectedValues = getSelectedValues();
            if (selectedValues != null && selectedValues.length == datasetChooser.getDrillDownLevel()) {
                isValid = true;
	        	try {
	        		
	        		// The same library and member as the cached metadata means the specification
	        		// from an earlier Next still fits, so it is kept and nothing is recreated.
	        		if ((tableMetaData != null) && (tableMetaData.getLibname().compareTo(selectedValues[1]) == 0) && (tableMetaData.getMemname().compareTo(selectedValues[2]) == 0)) {
	            		return isValid;	
	        		} 
	    		
	    			tableMetaData = forecastingSessionHolder.getTableMetaData(selectedValues[1], selectedValues[2]);
	    			
	    			if (tableMetaData != null) {
		                // The current time in milliseconds keeps names apart between creations;
		                // member T gives "T_" followed by the millisecond count.
		                String dataSpecName = tableMetaData.getMemname() + "_" + System.currentTimeMillis();
		                
		                // The earlier specification is deleted first; a failed deletion is
		                // ignored, so the new one is still created.
		                if (dataSpecHolder != null){
		                	try {
		                		forecastingSessionHolder.deleteDataSpecification(dataSpecHolder.getSystemName());	
		                	} catch (ForecastingSessionException e) {}
		                }
	    				
	    			    dataSpecHolder = forecastingSessionHolder.createDataSpecification(tableMetaData.getLibname(), tableMetaData.getMemname(), dataSpecName);
	                    wizard.setDataSpecificationHolder(dataSpecHolder);
	                    isValid = true;
		                             
	    			} else {
	    				// No metadata for the table: the cursor is reset before the modal dialog,
	    				// the message names "library.member", and the page stays.
	    				setCursorBusy(false);
	    				String value = selectedValues[1] + "." + selectedValues[2];
	    				String[] args = new String[]{value};
	    				String msg = MessageFormat.format(rb.getString("DataSetCard.tableMetaData.null.txt"), args);
	    				GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), msg,
	        		        rb.getString("Wizard.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);	        		     	    		
	    			    return false;        				
	    			} 					
	    		} catch (ForecastingException e) {
	    			// A missing-metadata root cause clears the cache and fails without a message;
	    			// any other error goes to the application handler, with a dialog only when the
	    			// handler returns false.
	    			Throwable root = ApplicationErrorHandler.getRootCause(e);
	    			if ((root instanceof ForecastingMissingMetadataException)) {
	    				tableMetaData = null;
	    				isValid = false;
	    			} else {
	    				setCursorBusy(false);
	    		    	if (!ApplicationErrorHandler.handleException(e)) {
	    		    		showMessageDialog(e);
	    		        }
	    		    	isValid = false;
	    			}
	    		}
            }   
		}
		return isValid;
    }
    
    public void back(WizardDefaultAction wizard) {
        wizard.back(-1);
    }

    /**
     * Removes the project and the data specification the wizard created. Deletion errors are
     * shown, and wizard.cancel always runs.
     */
    public void cancel(WizardDefaultAction wizard) {
    	setCursorBusy(true);
    	
    	if (forecastingSessionHolder != null) {
    		ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
        	DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();    
        	
        	try {
        		// The finally block tries to delete the specification even when deleting the
        		// project throws; an exception from either reaches the catch, and if both throw,
        		// the one from the specification deletion is the one shown.
        		try {
        			if (projectHolder != null) {
        				forecastingSessionHolder.deleteProject(projectHolder.getSystemName(), false);
        			} 
        		} finally {
        			if (currentDataSpecHolder != null) {
        				forecastingSessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());	
        			}
        		}
        	} catch (ForecastingException e) {
        		// The cursor is reset before the dialog; wizard.cancel still runs afterwards.
        		setCursorBusy(false);
        		showMessageDialog(e);
        	} 
    	}
    	setCursorBusy(false);
        wizard.cancel();
    }
    
    /**
     * Method returns the identity of this panel to the wizard framework. 
     */
    public String getStepIdentitiy() {
		return rb.getString("DataSetCard.header.txt");
    }
    
    /**
     * Needs the page to be inside a window, because the cursor is set on its window ancestor.
     */
    private void setCursorBusy(boolean busy) {
        Window parent = SwingUtilities.getWindowAncestor(this);        
        if (busy) {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            parent.setCursor(Cursor.getDefaultCursor());
        }
    }
    
    /**
     * One fifteenth of the screen height and one third of its width; a 1920 by 1080 screen gives
     * 640 by 72.
     */
    private Dimension getDataSetChooserSize() {
        Dimension size = ScreenSettings.getScreenSize();
        
        int height = (size.height * 1) /15; 
        int width = (size.width * 1) / 3;
        
        return new Dimension(width,height);  
    }   
    
    /**
     * Read-only, word-wrapping text area of 4 rows by 15 columns that shows a table's label on the
     * control background. It copies selectedDataset's font, so it can only be built after
     * initComponents has run.
     */
    class MetaDataPanel extends JPanel {
        
        private JTextArea description = new JTextArea(4,15);
   
        public MetaDataPanel() {         
            description.setLineWrap(true);
            description.setWrapStyleWord(true);
            description.setEditable(false);
            description.setBackground(UIManager.getColor("control"));
            description.setFont(selectedDataset.getFont());
            
            Insets insets = new Insets(0,5,5,0);
            GridBag.addTo(this, description, 0, 0, 1, 1, 1.0, 1.0, insets);              
        }
        
        public void setTableMetaData(TableMetaData tableMetaData){
            // A null argument leaves the previous text; the label is trimmed before display.
            if (tableMetaData != null) {
                description.setText(tableMetaData.getMemlabel().trim());            
            }
        }        
    }   
}
