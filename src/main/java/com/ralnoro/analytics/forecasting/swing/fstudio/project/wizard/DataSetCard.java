/*
 * Provides the wizard page where a user drills down through a library tree to pick one table, then
 * creates a data specification and a project for it through the session. A data selection listener
 * rebuilds nodeList, the path from the clicked node up to the root, and getSelectedValues turns it
 * into top-down names that every other handler reads. Table metadata is cached in tableMetaData
 * and fetched again only when the library or member name changes. Pressing Next runs
 * updateProperties, then projectSetup, then advances the wizard; cancel deletes whatever project
 * and data specification the wizard holds. init must run before Next or a double-click, because it
 * supplies setupWizard.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingMissingMetadataException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.DataSelectionListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTreeNode;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer.TableviewerAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeNode;

/**
 *  The DataSetCard is a wizard page that lists the selectable table names for
 *  the Project Setup Wizard.
 */

public class DataSetCard extends WizardPage
{
  private JTextField selectedDataset;
  private JButton viewButton; 
  private LibraryListDrillDown datasetChooser;
  /**
   * Assigned only in init; it stays null until then, so double-click and drill-down navigation
   * rely on init having run first.
   */
  private WizardDefaultAction setupWizard;
  /**
   * Tree nodes from the current selection up to and including the root, leaf first. For root,
   * server S, library L and table T it holds [T, L, S, root]. It is rebuilt on each
   * dataSelectionChanged event and stays null until the first one.
   */
  private ArrayList nodeList;
  private DataSpecificationHolder dataSpecHolder;
  private ForecastingSessionHolder forecastingSessionHolder;
  /**
   * A non-null value means a project already exists for this run. updateProperties deletes that
   * project and clears this field before building a new data specification, so projectSetup then
   * creates a fresh project.
   */
  private ForecastingProjectHolder projectHolder;
  private MetaDataPanel mataDataPanel;
  /**
   * Static, so one bundle is shared by all instances; the first constructor loads it.
   */
  private static ResourceBundle rb;
  /**
   * Metadata of the last table fetched. The selection listener and updateProperties skip the fetch
   * while its library and member names match selectedValues[1] and [2]. init resets it to null so
   * the first selection always fetches.
   */
  private TableMetaData tableMetaData;
  private static Logger logger = Logger.getLogger(DataSetCard.class.getName());
  
  /**
   * Constructor for the DataSetCard object
   * 
   * @param	sessionHolder	the forecasting session
   */
  public DataSetCard(ForecastingSessionHolder sessionHolder)
  {
      // May be null here; init and the selection listener fall back to the wizard's session holder
      // in that case.
      forecastingSessionHolder = sessionHolder; 
    
      if(rb == null)
        {
          rb = ResourceBundle.getBundle( "com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
        }  
    
      initComponents();
  }

  /**
   * Initialize components
   */
  private void initComponents()
  {
    // Hands the session to LibraryModelHelper before the chooser is built, presumably so the tree
    // model can reach the server.
    LibraryModelHelper.setSessionHolder(forecastingSessionHolder);
    String selectionPath = null;
    
    try 
      {
        // If this throws, selectionPath stays null and setSelection receives null.
        selectionPath = forecastingSessionHolder.getCurrentLogicalServerName(); 
      }
    catch (ForecastingSessionException e1) 
      { e1.printStackTrace(); }
    
    datasetChooser = new LibraryListDrillDown(LibraryListDrillDown.SELECT_DATASETS);
    // The selection is set before any listener below is added. The listeners use viewButton and
    // mataDataPanel, which are assigned later in this method.
    datasetChooser.setSelection(selectionPath);
    datasetChooser.setDrillUpLevel(LibraryTreeNode.NODE_TYPE_SERVER);
    datasetChooser.addAncestorListener(new javax.swing.event.AncestorListener ()
      {
        // Fires when the chooser joins a shown component hierarchy, so the list gets keyboard
        // focus each time the page appears.
        public void ancestorAdded(AncestorEvent event) 
          { datasetChooser.grabFocus(); }

        public void ancestorMoved(AncestorEvent event) {} 

        public void ancestorRemoved(AncestorEvent event) {} 
      });
    
    datasetChooser.addLibraryDrillDownListener(new ListSelectionListener()
      {
        
        public void valueChanged(ListSelectionEvent e)
          {
            // View is enabled only when the selection sits exactly at the drill-down depth,
            // meaning a table and not a library. The names come from the nodeList built by the
            // last dataSelectionChanged event.
            if (!((JList) e.getSource()).isSelectionEmpty()) // User selected 
              {
                String selectedValues[] = getSelectedValues();
                
                if (selectedValues != null &&
                    selectedValues.length == datasetChooser.getDrillDownLevel())
                  {     viewButton.setEnabled(true);    }
                else // User browsed into a Library
                  { viewButton.setEnabled(false); }
              } 
            else // User canceled selection
              { viewButton.setEnabled(false);	}
          } 
      });
    
    datasetChooser.setPreferredSize(getDataSetChooserSize());
    selectedDataset = new JTextField();
    // The mouse handler repeats the enable rule and adds a double-click path that runs the same
    // next logic as the Next button.
    datasetChooser.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e) 
          {
            if (!((JList) e.getSource()).isSelectionEmpty()) 
              {
                String[] selectedValues = getSelectedValues();
              
                if (selectedValues != null && 
                    selectedValues.length == datasetChooser.getDrillDownLevel())
                  { viewButton.setEnabled(true); } 
                else // User browsed into a Library
                  { viewButton.setEnabled(false); }				
              } 
            else // User canceled selection
              { viewButton.setEnabled(false); }
          
            if (e.getClickCount() == 2) // User double clicked a Table name
              {
                String[] selectedValues = getSelectedValues();
                // A double-click on a library does nothing here, because selectedValues is null or
                // too short. Only a node at the drill-down depth moves the wizard forward.
                if (selectedValues != null && selectedValues.length == datasetChooser.getDrillDownLevel())
                  { next(setupWizard); }
              } 
          }  
      });
    
    datasetChooser.addSelectionListener(new DataSelectionListener()
      {
        public void dataSelectionChanged(TreeNode sel) 
          {
            if (!datasetChooser.getListSource().isSelectionEmpty()) 
              {
                String[] selectedValues = getSelectedValues();
              
                if (selectedValues != null && 
                    selectedValues.length == datasetChooser.getDrillDownLevel())
                  { viewButton.setEnabled(true); } 
                else // User browsed into a Library
                  { viewButton.setEnabled(false); } 				
              }
            else // User canceled selection
              { viewButton.setEnabled(false); }
            
            // Walks getParent from the selected node until it reaches null, so the last element is
            // always the tree root.
            nodeList = new ArrayList(); 
            TreeNode selected = sel;
            
            while (selected != null)
              {
                nodeList.add(selected);
                selected = selected.getParent();
              }
            
            String str = ""; 
            
            // Starts at size - 2 to leave the root out and appends names top-down with "/" between
            // them. For [T, L, S, root] the loop runs over indexes 2, 1, 0 and gives "S/L/T".
            for (int i = nodeList.size() - 2; i >= 0; i--)
              {
                if (i == 0)
                  { str += nodeList.get(i).toString(); } 
                else
                  { str += nodeList.get(i).toString() + "/"; }   
              }
            
            selectedDataset.setText(str);  
            
            String[] selectedValues = getSelectedValues();
            if (selectedValues != null && 
                selectedValues.length == datasetChooser.getDrillDownLevel())
              {                  
                // A null session holder is first replaced by the wizard's. If both are null, no
                // metadata is fetched and the panel keeps its old text.
                if (forecastingSessionHolder == null)
                  { forecastingSessionHolder = setupWizard.getForecastingSessionHolder(); }

                if (forecastingSessionHolder != null)
                  { 
                                
                    try 
                      {
                        // The cache key is the library name at index 1 and the table name at index
                        // 2 of the top-down path. Selecting the same table twice therefore does
                        // not call the server again.
                        if (tableMetaData == null || 
                            tableMetaData.getLibname().compareTo(selectedValues[1]) != 0 ||
                            tableMetaData.getMemname().compareTo(selectedValues[2]) != 0)
                          { tableMetaData = forecastingSessionHolder.getTableMetaData(selectedValues[1], 
                                                                                     selectedValues[2]); }
                      
                        if (tableMetaData != null)
                          { mataDataPanel.setTableMetaData(tableMetaData); } 
                       } 
                    catch (ForecastingException e)
                      {
                        // A missing-metadata root cause only clears the cache and shows no
                        // message; updateProperties reports it later, when Next is pressed. Any
                        // other failure shows the root cause's message here.
                        Throwable root = ApplicationErrorHandler.getRootCause(e);
                        if (root instanceof ForecastingMissingMetadataException)
                          {
                            // we won't create a new data specification
                            tableMetaData = null;
                          }
                        else
                          {
                            // No data to show; report the cause to the user
                            JOptionPane.showMessageDialog(DataSetCard.this, root.getLocalizedMessage());
                          }
                      }
                  }			
              }
                          
          } 
        
        // Reaching the drill-down depth by navigation advances the wizard when the path length
        // matches, the same as a double-click.
        public void drillDownLevelReached(TreeNode sel) 
          {
            String[] selectedValues = getSelectedValues();
            if (selectedValues != null && 
                selectedValues.length == datasetChooser.getDrillDownLevel())
              { next(setupWizard); }
          }
      });
       
    selectedDataset.setEditable(false);
    // MetaDataPanel's constructor reads selectedDataset.getFont(), so selectedDataset must already
    // be assigned at this point.
    mataDataPanel = new MetaDataPanel();
    mataDataPanel.setFont(selectedDataset.getFont());
    mataDataPanel.setBorder(BorderFactory.createTitledBorder(rb.getString("DataSetCard.dataset.information.txt")));
    mataDataPanel.setPreferredSize(getInformationPanelSize());
    
    viewButton = new JButton(rb.getString("DataSetCard.viewButton.label.txt"));
    // Starts disabled; only the selection handlers turn it on, once a table is chosen.
    viewButton.setEnabled(false);
    viewButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e) 
          {
            String dsn = null;
            String [] selectedValues = getSelectedValues();            
            
            try 
              {
                // Unlike the selection listener, this always fetches fresh metadata and overwrites
                // the cache, even for the same table.
                tableMetaData = forecastingSessionHolder.getTableMetaData(
                                                          selectedValues[1], selectedValues[2]);
              
                if (tableMetaData != null)
                  {
                    // The viewer gets a dotted name built from the metadata; library WORK and
                    // member SALES give "WORK.SALES".
                    dsn = tableMetaData.getLibname() + "." + tableMetaData.getMemname();
                    new TableviewerAction(forecastingSessionHolder, 
                                                  dsn).actionPerformed(e);            
                  }
              } 
            catch (ForecastingException e1) 
              {
               // alert user unable to find a TableMetaData object
                String [] arguments = { selectedValues[1]+ "."+ selectedValues[2]};
                // The dialog names the table from the selected path, not from the metadata, since
                // the fetch that failed returned none.
                String msg = MessageFormat.format(rb.getString("DataSetCard.tableMetaData.null.txt"), arguments);
                MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(viewButton), msg);
              }
          } 
      });
    
    layoutComponents();
  }

  /**
   * Layout the components
   */
  private void layoutComponents()
  {
    // Stacks everything in one column: the chooser at row 0 spanning three rows, then the path
    // field, the metadata panel and the button row at rows 3, 4 and 5.
    GridBag.addTo(this, datasetChooser, 0, 0, 1, 3, 1.0, .60, 
                  new Insets(10, 10, 5, 5));
    GridBag.addTo(this, selectedDataset, 0, 3, 1, 1, 0.0, .01, 
                  new Insets(0, 10, 5, 5));
    GridBag.addTo(this, mataDataPanel, 0, 4, 1, 1, 0.0, .40, 
                  new Insets(0, 10, 10, 5));
    
    // The button is wrapped in a left-aligned FlowLayout panel so it keeps its preferred size
    // inside the grid cell.
    JPanel btnPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));  
    btnPnl.add(viewButton);
    GridBag.addTo(this, btnPnl, 0, 5, 1, 1, 0.0, 0.0, 
            new Insets(0, 10, 10, 5));
  }

  /**
   *  Returns the tree node names of the currently selected data set. Null will
   *  be returned if the currently selected tree node is not a data set
   *
   *@return    the names of the currently selected data set
   */
  private String[] getSelectedValues()
  {
    // Get the nodes that are eligible to be selected
    int level = datasetChooser.getDrillDownLevel();
    
    // A path counts as a data set only when nodeList holds the drill-down depth plus the root.
    // With depth 3, nodeList [T, L, S, root] has size 4 and passes.
    if (nodeList != null && nodeList.size() == level + 1)
      {
        String[] values = new String[level];
        int j = 0;
        
        // Copies nodeList indexes level-1 down to 0, which reverses the path and drops the root.
        // For depth 3 this gives {S, L, T}, so index 1 is the library and index 2 the table, as
        // every caller expects.
        for (int i = level - 1; i >= 0; i--)
          {
            values[j] = nodeList.get(i).toString();
            j++;
          }
        
        return values;
      }
    else
      { return null; }
  }
  
  /**
   *  Initialize the wizard page. Registers a page help document with the help system
   *
   * @param	setupWizard	the default wizard action
   */
  public void init(WizardDefaultAction setupWizard)
  {    
    this.setupWizard = setupWizard;
    
    // Clearing the cache forces a fresh metadata fetch when the page is entered again, for example
    // after Back.
    tableMetaData = null;
    if(forecastingSessionHolder == null)
      { forecastingSessionHolder = setupWizard.getForecastingSessionHolder(); }  
    
    dataSpecHolder = setupWizard.getDataSpecificationHolder();
    // Picks up any project the wizard already holds, so a return visit that chooses a data set
    // replaces that project instead of leaving it behind.
    projectHolder = setupWizard.getForecastingProjectHolder();
    
    // register help
    setupWizard.setHelpContent("fsapp_projdata", null);
    setupWizard.init(7);
  }
  
  /**
   * Execute the next action
   */
  public void next(WizardDefaultAction wizard)
  {
    // Times the whole Next action and logs it under the activity text when it ends, whether or not
    // it succeeded.
    TimerLog tlog = TimerLog.getTimerLog(logger);
    tlog.startTimer();
    
    setCursorBusy(true);
    
    // A project is set up only after a data specification exists, and the wizard advances only
    // when both steps return true. Each failing step resets the cursor and shows its own dialog
    // before returning false.
    if(updateProperties(wizard))
      { 
        if(projectSetup(wizard))
          { wizard.next(-1); }
      }
    
    setCursorBusy(false);
    
    tlog.stopTimer(rb.getString("DataSetCard.activity.txt"));
  }
  
  /**
   * Returns true only after a new data specification has been created and handed to the wizard. A
   * null session, a selection that is not a table, missing metadata or a server error each show a
   * dialog and return false.
   */
  private boolean updateProperties(WizardDefaultAction wizard)
  {
    boolean isValid = false;
    
    if(forecastingSessionHolder != null)
      {
        String[] selectedValues = getSelectedValues();
            
        if (selectedValues != null && 
           selectedValues.length == datasetChooser.getDrillDownLevel())
          {
            try
              {
                // Fetch the meta-data if the selection differs from the cached one
                if(tableMetaData == null ||
                    tableMetaData.getLibname().compareTo(selectedValues[1]) != 0 ||
                      tableMetaData.getMemname().compareTo(selectedValues[2]) != 0) 
                  {  
                    try
                      {
                        // use the data set name from the drill down panel
                        tableMetaData = forecastingSessionHolder.getTableMetaData(
                                                          selectedValues[1], selectedValues[2]);
                      }
                    catch (ForecastingException e)
                      {
                        // Missing metadata leaves tableMetaData null, which leads to the not-found
                        // message below. Any other cause is rethrown to the outer catch, which
                        // shows a warning.
                        Throwable root = ApplicationErrorHandler.getRootCause(e);
                        if (root instanceof ForecastingMissingMetadataException)
                          {   
                            // we won't create a new data specification
                            tableMetaData = null;
                            isValid = false;
                          }
                        else 
                          { throw e; }   
                      }
                  }
                if (tableMetaData != null)
                  {
                    // Adds the current time in milliseconds to keep names unique; member SALES at
                    // time 123456 gives "SALES_123456".
                    String dataSpecName = tableMetaData.getMemname() + "_" + System.currentTimeMillis();
                    if(projectHolder != null)
                      {
                        // we have already created a project but they chose a different data set
                        forecastingSessionHolder.deleteProject(projectHolder.getSystemName());
                        projectHolder = null;
                        wizard.setForecastingProjectHolder(projectHolder);
                      }
                    
                    dataSpecHolder = forecastingSessionHolder.createDataSpecification(
                                        tableMetaData.getLibname(), tableMetaData.getMemname(), 
                                                          dataSpecName);
                    
                    wizard.setDataSpecificationHolder(dataSpecHolder);
                    
                    isValid = true;
                  }
                else
                  { 
                    // The cursor is reset before each modal dialog in this method, so the dialog
                    // is not shown with the wait cursor.
                    setCursorBusy(false);
                    String[] arguments = { selectedValues[1]+ "."+ selectedValues[2]};
                    String msg = MessageFormat.format(rb.getString("DataSetCard.tableMetaData.null.txt"), arguments);
                    MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this), 
                                                                     msg);
                    return false;
                  }
              }
            catch (ForecastingException e)
              {
                setCursorBusy(false);
                // The warning appears only when the shared error handler did not already handle
                // the exception.
                if(!ApplicationErrorHandler.handleException(e))
                  {
                    JOptionPane.showMessageDialog((ProjectSetupWizard)wizard, 
                                              ApplicationErrorHandler.getRootCause(e).getLocalizedMessage(), 
                                              rb.getString("ProjectDetailCard.alertWarningTitle.txt"), 
                                              JOptionPane.WARNING_MESSAGE);
                  }              
              isValid = false;
              }
        }
        else
          {
            setCursorBusy(false);
            JOptionPane.showMessageDialog((ProjectSetupWizard)wizard, 
                                        rb.getString("DataSetCard.alertMessage.txt"), 
                                        rb.getString("ProjectDetailCard.alertWarningTitle.txt"), 
                                        JOptionPane.WARNING_MESSAGE);
              isValid = false;
          }
        }
        else
          {
            setCursorBusy(false);
            JOptionPane.showMessageDialog(this, rb.getString("DataSetCard.forecastingSessionHolder" +
                                          ".null.txt"), 
                                            rb.getString("ProjectDetailCard.alertWarningTitle.txt"), 
                                                  JOptionPane.ERROR_MESSAGE);
          isValid = false;
          }
      
      return isValid;
  }
  
  /**
   * Create a new project for the forecastingSessionHolder
   * @param wizard WizardDefaultAction
   */
  private boolean projectSetup(WizardDefaultAction wizard)
  {
    // Called from next only after updateProperties succeeded, so projectHolder is null and a
    // project is created every time. With no project properties or no name, it creates nothing and
    // still returns true.
    boolean flag = true;
      ProjectSetupWizard setupWizard = (ProjectSetupWizard)wizard;
      ForecastingProjectProperties projectProperties = 
                                      setupWizard.getProjectProperties();

      if(projectProperties != null)
        {
          String projectName = projectProperties.getProjectName();  
          
          if(projectName != null)
            {
              if(projectHolder == null)
                {
                  try
                    {
                      projectHolder = forecastingSessionHolder.createProject(projectName);
                      wizard.setForecastingProjectHolder(projectHolder);
                    }
                  catch(ForecastingException e)
                    {
                      setCursorBusy(false);
                      
                      // On a create failure, handleExceptions may replace an existing project of
                      // the same name. In that case it sets projectHolder and returns true, so the
                      // properties below are still applied.
                      flag = handleExceptions(e, wizard, 
                                              projectName, forecastingSessionHolder);
                    }
                }
              
              if(flag)
                { flag = setProjectProperties(wizard, projectProperties); }
            }
        }
     
      // Runs on every path, including failures, so the wizard is marked clean once this step has
      // been attempted.
      setupWizard.setDirtyState(false);
      
      return flag;
  }
  
  /**
   * Sets the description and access allowed properties of the project
   * @param wizard WizardDefaultAction
   * @param projectProperties ForecastingProjectProperties
   */
  private boolean setProjectProperties(WizardDefaultAction wizard, 
                                ForecastingProjectProperties projectProperties)
  {
    // Expects projectHolder to be set; projectSetup calls this only after creation or replacement
    // succeeded.
    boolean isProceed = false;
      if(projectProperties != null)
        {
          try
            {
              // Copies the description and the public access flag from the wizard's properties
              // onto the project, then stores the holder back in the wizard.
              projectHolder.setNote(projectProperties.getProjectDescription());
              projectHolder.setPublicAccessAllowed(projectProperties.isPublicAccessAllowed());
              wizard.setForecastingProjectHolder(projectHolder);
            
              isProceed = true;
            }
          catch(ForecastingProjectException e)
            {
              // The message is logged at fine level, and the user sees a generic error dialog that
              // carries the exception.
              logger.fine(e.getMessage());
              setCursorBusy(false);
              GenericOptionPane.showErrorDialog(null, 
                                                rb.getString("Wizard.errorDialog.message.txt"), 
                                                rb.getString("Wizard.errorDialog.title.txt"),
                                                (ForecastingException) e);
            }   
        }
      
      return isProceed;
  }
  
  /**
   * Deletes the current project and creates it again under the given name
   * @param wizard WizardDefaultAction
   * @param newProjectName the name of the project
   */
  private boolean editProjectName(WizardDefaultAction wizard, String newProjectName)
  {      
    try
      {            
        if (forecastingSessionHolder.isDeleteAllowed(projectHolder.getSystemName().trim()))
          {
            forecastingSessionHolder.deleteProject(projectHolder.getSystemName().trim(),
                                                   false);
            
            if(dataSpecHolder != null)
              {
                try
                  {
                    // confirm fate of data specification
                    dataSpecHolder = forecastingSessionHolder.openDataSpecification(
                                                            dataSpecHolder.getSystemName());                  
                  }
                catch(ForecastingException e0)
                  {
                    // the data specification could not be opened, so remove it
                    forecastingSessionHolder.removeDataSpecification(dataSpecHolder.getSystemName());
                    dataSpecHolder = null;
                    wizard.setDataSpecificationHolder(dataSpecHolder);
                  }
              }
          }
        else
          {
            Object [] arg = {newProjectName};
            String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), arg);
            setCursorBusy(false);
            JOptionPane.showMessageDialog((ProjectSetupWizard)wizard, message);
            return false;
          }
      }
    catch (ForecastingProjectException fpe)
          {
            setCursorBusy(false);
            GenericOptionPane.showErrorDialog(null, 
                                              rb.getString("Wizard.errorDialog.message.txt"), 
                                              rb.getString("Wizard.errorDialog.title.txt"),
                                              (ForecastingException) fpe);
            return false;
          }
     catch (ForecastingSessionException fse)
        {
          Object [] arg = {newProjectName};
          String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), arg);
          setCursorBusy(false);
          JOptionPane.showMessageDialog((ProjectSetupWizard)wizard, message);
          return false;
        }
     catch (ForecastingException fe)
        {
          setCursorBusy(false);
          GenericOptionPane.showErrorDialog(null, 
                                            rb.getString("Wizard.errorDialog.message.txt"), 
                                            rb.getString("Wizard.errorDialog.title.txt"),
                                            fe);
          return false;
        }
               			            
    try
      {
        ForecastingProjectHolder newProjectHolder = 
                                forecastingSessionHolder.createProject(newProjectName);
        projectHolder = newProjectHolder;
      }
    catch (ForecastingException fe)
      {
        projectHolder = null;
        setCursorBusy(false);
        return handleExceptions(fe, wizard, newProjectName, forecastingSessionHolder);
      }
  
    return true;
  }
  
  /**
   * Handle Exception if the project name already exists
   * @param e ForecastingException
   * @param wizard WizardDefaultAction
   * @param name String
   * @param forecastingSessionHolder ForecastingSessionHolder
   * @return boolean Returns true if the existing project was replaced by a new one, else false. 
   */
  private boolean handleExceptions(ForecastingException e, 
                                   WizardDefaultAction wizard, String name, 
                                   ForecastingSessionHolder forecastingSessionHolder )
  {
    // Unwraps to the root cause so the server's error code can be read. A root that is not a
    // ForecastingException, or an unlisted code, gets a generic error dialog and false.
    Throwable throwable = ApplicationErrorHandler.getRootCause(e);
    if (throwable instanceof ForecastingException)
      {
        ForecastingException rootCause = (ForecastingException) throwable;
        
        int error_code = rootCause.getCode();
        
        // project already exists
        if(error_code == 310)
          {
            try
              {
                // Refuses to replace a project the session will not let this user delete, before
                // asking anything.
                if(! forecastingSessionHolder.isDeleteAllowed(name))
                          { 
                            setCursorBusy(false);
                            JOptionPane.showMessageDialog(this, 
                            rb.getString("ProjectDetailCard.alreadyExistsMessage.isAccessAllowed.txt"));
                            return false;
                          }
                
                // Asks whether to replace the existing project; any answer other than Yes returns
                // false and changes nothing.
                int option = GenericOptionPane.showOptionDialog((ProjectSetupWizard)wizard, 
                                      rb.getString("ProjectDetailCard.alreadyExistsMessage.txt"), 
                                                  rb.getString("ProjectDetailCard.alertWarningTitle.txt"), 
                                                  JOptionPane.YES_NO_OPTION);
                if(option != JOptionPane.YES_OPTION)
                  {  return false; }
                
                try
                  {
                    if(forecastingSessionHolder.isDeleteAllowed(name))
                      {    
                        setCursorBusy(false);
                        // After deleting the old project, builds a new timestamped data
                        // specification and a new project under the same name. The wizard gets the
                        // new data specification, and true tells projectSetup to continue with
                        // projectHolder set.
                        forecastingSessionHolder.deleteProject(name, true);
                      
                        String dataSpecName = tableMetaData.getMemname() + "_" + 
                                                    System.currentTimeMillis();
                        
                        dataSpecHolder = forecastingSessionHolder.createDataSpecification(
                                              tableMetaData.getLibname(), tableMetaData.getMemname(), 
                                                              dataSpecName);
                    
                        wizard.setDataSpecificationHolder(dataSpecHolder);
           
                        projectHolder = forecastingSessionHolder.createProject(name);
                        
                        return true;
                      }
                    else
                      {
                        Object [] arg = {name};
                        String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), arg);
                        setCursorBusy(false);
                        JOptionPane.showMessageDialog((ProjectSetupWizard)wizard, message);
                        return false;
                      }
                  }
                 catch (ForecastingProjectException fpe)
                  {
                    setCursorBusy(false);
                    GenericOptionPane.showErrorDialog(null, 
                                                      rb.getString("Wizard.errorDialog.message.txt"), 
                                                      rb.getString("Wizard.errorDialog.title.txt"),
                                                      (ForecastingException) fpe);
                    return false;
                  }
                 catch (ForecastingSessionException fse)
                    {
                      Object [] arg = {name};
                      String message = MessageFormat.format(rb.getString("ProjectDetailCard.projectInUse.fmt.txt"), arg);
                      setCursorBusy(false);
                      JOptionPane.showMessageDialog((ProjectSetupWizard)wizard, message);
                      return false;
                    }
                 catch (ForecastingException fe)
                    {
                      setCursorBusy(false);
                      GenericOptionPane.showErrorDialog(null,
                                                      rb.getString("Wizard.errorDialog.message.txt"),
                                                      rb.getString("Wizard.errorDialog.title.txt"),
                                                      fe);
                      return false;
                    }
              }
            catch (ForecastingSessionException fse)
              {
                // This outer catch covers the first delete check and the confirmation dialog;
                // exceptions thrown after Yes are caught by the inner handlers.
                GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), 
                        rb.getString("Wizard.errorDialog.title.txt"), (ForecastingException) fse);
                return false;
              }
          }
        // illegal project name
        else if(error_code == 311)
          {
            // Shown as an option dialog with only the default option, so it serves as a warning
            // and the result is ignored.
            GenericOptionPane.showOptionDialog(this, rb
                                               .getString("ProjectDetailCard.invalidProjectName.txt"), 
                                               rb.getString("ProjectDetailCard.alertWarningTitle.txt"), 
                                                  JOptionPane.DEFAULT_OPTION);
            return false;
          }
        else
          {
            GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), 
                                rb.getString("Wizard.errorDialog.title.txt"), e);
            return false;
          }
       
      }
    else 
      {
        GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), 
                            rb.getString("Wizard.errorDialog.title.txt"), e);
        return false;
      }
  }
  /**
   * Execute the back action
   */
  public void back(WizardDefaultAction wizard)
  {   wizard.back(-1);    }
  
  /**
   * Handle the cancel action
   */
  public void cancel(WizardDefaultAction wizard)
  {
    setCursorBusy(true);
    
    if(forecastingSessionHolder != null)
      {
        // Reads the project and data specification from the wizard, not from this page's fields,
        // so anything stored there by this or another page is removed. The local projectHolder
        // hides the field.
        ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
        DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();
        
        // If deleting the project throws, the data specification is still deleted.
        try
          {
            try
              {
                if(projectHolder != null)
                  {
                    // remove the project created by the wizard
                    forecastingSessionHolder.deleteProject(projectHolder.getSystemName(), false);
                  }
              }
            finally
              {
                if(currentDataSpecHolder != null)
                  { 
                    // remove the data specification created by the wizard
                    forecastingSessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());
                  }
              }
          }
        catch (ForecastingException e)
          {
            setCursorBusy(false);
            
            // Errors are reported only when the shared handler did not deal with them, and the
            // cancel still goes through afterwards.
            if(!ApplicationErrorHandler.handleException(e))
              {
                // Either user cannot be identified or some other error has occurred while deleting data spec or project 
                GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), 
                                  rb.getString("Wizard.errorDialog.title.txt"), e);      
              }              
          }
      }
    
    setCursorBusy(false);
    // The wizard is cancelled on every path, including after a failed delete.
    wizard.cancel();
  }
  
  /**
   * Get the step identity
   * @return The heading of the card
   */
  public String getStepIdentitiy()
  {   return rb.getString("DataSetCard.heading.txt");     }

  /**
   * Set the cursor of the parent window to busy or default
   * @param busy boolean
   */
  private void setCursorBusy(boolean busy)
  {
    // Applies the cursor to the window that contains this page, so every component in it shows the
    // same busy or default cursor.
    Window parent = SwingUtilities.getWindowAncestor(this);
    if (busy) 
      { parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); }
    else 
      { parent.setCursor(Cursor.getDefaultCursor()); }
  }

  /**
   * Get the table chooser dimensions
   * @return Dimension
   */
  private Dimension getDataSetChooserSize()
  {
    Dimension size = ScreenSettings.getScreenSize();  
  
    // Integer arithmetic multiplies before dividing: a 1200-pixel-high screen gives 1200*3 = 3600,
    // /20 = 180, minus 29 = 151. Width for 1920 pixels is 1920*2/3 = 1280, minus 200 = 1080.
    int height = size.height * 3/20 - 29;
    int width  = size.width * 2/3 - 200;
    
    return new Dimension(width, height);
  }
  
  /**
   * Get the information panel size
   * @return Dimension
   */
  private Dimension getInformationPanelSize()
  {
    Dimension size = ScreenSettings.getScreenSize();  
  
    // Same width as the chooser, at a tenth of the height: 1200 pixels high gives 120 minus 29 =
    // 91.
    int height = size.height * 1/10 - 29;
    int width  = size.width * 2/3 - 200;
    
    return new Dimension(width, height);
  }
  
  /**
   * An inner class rather than a static one, because its constructor reads selectedDataset from
   * the enclosing card.
   */
  class MetaDataPanel extends JPanel
  {
    private JTextArea description;

    public MetaDataPanel()
    {
      // Four rows by fifteen columns, wrapped at word boundaries and read-only, with the panel
      // background color so it looks like a label.
      description = new JTextArea(4 , 15);
      description.setLineWrap(true);
      description.setWrapStyleWord(true);
      description.setEditable(false);
      description.setBackground(UIManager.getColor("control"));
      description.setFont(selectedDataset.getFont());
      Insets insets = new Insets(0, 5, 5, 0);
      GridBag.addTo(this, description, 0, 0, 1, 1, 1.0, 1.0,
              insets);
    }

    public void setTableMetaData(TableMetaData tableMetaData)
    {
      // A null argument leaves the previous table's label on screen; otherwise the member label is
      // shown with surrounding spaces trimmed.
      if(tableMetaData!=null)
        {
          description.setText(tableMetaData.getMemlabel().trim());
        }
    }
  }
  
}
