/*
 * Shows a project's forecasting hierarchy as a single-selection Swing tree and keeps it in step
 * with the domain events it registered for at construction. Project events rebuild the tree model
 * from the data specification's hierarchy holder, but only while the hierarchy options say to use
 * the data as hierarchy; otherwise the view is hidden and every other event is dropped. Selecting
 * a node may first diagnose the unit, then builds a hierarchy selection event that is fired at
 * once when the view is active, or kept and replayed later by refreshHierarchyTreeView. Events
 * carrying a forecastable unit move the tree selection without sending an event back, and the
 * selected node can be written as a delimited launch-style property and a selection restored from
 * one.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationConfigurationHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers.CustomizeTreeView;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers.HierarchyTreeCustomizer;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingHierarchyHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.PreferencesHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TreeUtils;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.WindowsXPCustomizedTreeUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The Customizable methods delegate to customizeTreeView, which is created only after preferences
 * have been read through a session holder, so they return null or do nothing before then.
 */
public class HierarchyTreeView implements ReceiverView,Customizable{

    private JTree hierarchyTree;
    private JScrollPane treeScroll;
    private DefaultTreeModel treeModel;
    private DataSpecificationHolder dataSpecHolder;
    /**
     * Starts true and is recomputed on each project rebuild from the hierarchy options; while
     * false, processEvent ignores everything except the project events that can rebuild the tree.
     */
    private boolean editable = true;
    /**
     * Last unit known to be selected; the tree listener fires a selection event only for a node
     * different from this one, and getSeriesSelectionProperty encodes it.
     */
    private TreeNode selectedNode;
    private String selected_unit_name = "";
    /**
     * Preference key under which the selected unit's path title is stored when an ID 0, tag 1
     * event tears the view down.
     */
    private final static String SELECTED_UNIT_KEY = "HierarchyTableView.selected_unit";
    private PreferencesHolder preferencesHolder;

    private ForecastingSessionHolder sessionHolder;
    private CustomizeTreeView customizeTreeView;

    private final static String seriesSelectionProperty = "seriesSelection";
    private final static String byVarDelimiterProperty = "byVarDelimiter";
    private final static String defaultDelimiter = "~|";
    /**
     * Set to defaultDelimiter by the constructor and overwritten whenever a launch property
     * supplies a delimiter, so the last value read persists for later encoding.
     */
    private String byVarDelimiter = null;

    private HierarchyTreeCustomizer hierarchyTreeCustomizer;

    private JPanel treePanel;
    /**
     * Most recent selection event built by the tree listener, kept even when it was not fired so
     * refreshHierarchyTreeView can replay it.
     */
    private HierarchySelectionEvent hse = null;

    /**
     * Loaded when the class initializes, together with the two message strings below, so a missing
     * key fails class initialization rather than the first diagnosis.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.resources");

    private static final String diagnoseNeededMSG = rb.getString("HierarchyTreeView.diagnoseNeededMSG.fmt.txt");
    private static final String diagnoseNeededMSGTitle =  rb.getString("HierarchyTreeView.diagnoseNeededMSG.title.txt");


     /**
    * Constructor.
    */
   public HierarchyTreeView() {
   
       byVarDelimiter = defaultDelimiter;
       // Registration happens before any Swing component exists; the tree itself is built lazily
       // by getViewComponent.
       SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
   }

    /**
     * @see ReceiverView#getViewComponent()
     */
    public java.awt.Component getViewComponent() {
        // Built once on the first call and returned unchanged afterwards; the tree starts with an
        // empty model until a project event rebuilds it.
        if (treePanel == null) {            
            treePanel = new JPanel(new BorderLayout(6,6));

            hierarchyTree = new JTree(new DefaultTreeModel(null));

            hierarchyTree.setUI(new WindowsXPCustomizedTreeUI(hierarchyTree));

            treeScroll = new JScrollPane(hierarchyTree);
            treeScroll.getViewport().putClientProperty("EnableWindowBlit", new Boolean(true));
            treePanel.add(treeScroll,  BorderLayout.CENTER);
            // Must run after hierarchyTree is created because it configures the tree's selection
            // model.
            setTreeAestheticDetails();


            treePanel.setBorder(BorderFactory.createCompoundBorder(
                                  BorderFactory.createMatteBorder(1,0,0,0, treePanel.getBackground()),
                                  BorderFactory.createEmptyBorder(3,3,3,0)));
            //register help id
            HelpBroker hb = ForecastStudioHelp.getHelpBroker();
            // Without a help broker the panel simply gets no help key binding.
            if (null != hb) {
               hb.enableHelpKey(treePanel,"fsapp_hierarchy", null);
            }
        }
        return treePanel;
    }

   /**
     * Sets the selection mode and root handle display for the hierarchy tree.
     */
    private void setTreeAestheticDetails(){
            // Single selection matters because the listener and setSelectionInTree treat the last
            // component of one path as the selected unit.
            hierarchyTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            hierarchyTree.setShowsRootHandles(false);
    }


    /**
     * @see ReceiverView#setEnabled(boolean)
     */
    public void setEnabled(boolean enable) {
        // Enabling here means visibility: the tree and its scroll pane are shown or hidden
        // together, and the call does nothing before getViewComponent has run.
        if(hierarchyTree!=null ){
            hierarchyTree.setVisible(enable);
            treeScroll.setVisible(enable);
        }
   }
           
     /**
     * Get the tree model 
     * 
     * @return DefaultTreeModel -- the tree model that holds all the nodes
     *
     **/
    public DefaultTreeModel getTreeModel(){
        // Null until the first rebuild with a data specification; each rebuild replaces the model
        // rather than changing it.
        return treeModel;
    }


    /**
    * Set the data for the tree
    * @param dataSpecHolder DataSpecificationHolder
    * @throws ForecastingException
    */
    private void setTableData(DataSpecificationHolder dataSpecHolder, int tag)
            throws ForecastingException {

        ForecastingHierarchyHolder hierarchyHolder = null;

        // With a null holder the current model is left as it is.
        if(dataSpecHolder!=null){
            hierarchyHolder = dataSpecHolder.getHierarchyHolder();

            ForecastableUnitHolder _rootNode = hierarchyHolder.getTreeRoot();

            // If the hierarchy has no root, the tree gets an empty model and no unit stays selected.
            if(_rootNode != null) {
                 // The holder's root becomes the model root directly, so the tree's nodes are the
                 // holder objects themselves and the listener can cast selected components to
                 // ForecastableUnitHolder.
                 treeModel = new DefaultTreeModel(_rootNode);
            } else {
                 treeModel = new DefaultTreeModel(null);
                 selectedNode = null;
            }
        }
    }

    private boolean isComponentVisible;
    
      /**
     * @see ReceiverView#isEditable()
     */
    public boolean isEditable() {
        return editable;
    }


     /**
     * @see ReceiverView#setEditable(boolean)
     */
    public void setEditable(boolean editable) {

    }

    public void setComponentVisisble(boolean isComponentVisible) {
        this.isComponentVisible = isComponentVisible;
    }


     /**
     * @see ReceiverView#getReceivableEvents()
     */
    public Class[] getReceivableEvents() {


        // All eight classes are registered by the constructor; processEvent then tells events
        // apart by numeric ID and tag, not by class.
        Class[] events = new Class[8];
        events[0] = com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent.class;
        events[1] = com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent.class;
        events[2] = com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchyFilterEvent.class;
        events[3] = com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.DataSpecificationEvent.class;
        events[4] = com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectOptionsEvent.class;
        events[5] = com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferencesEvent.class;
        events[6] = com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent.class;
        events[7] = com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent.class;
        return events;

    }


     /**
     * @see ReceiverView#processEvent(DomainEvent)
     */
    public void processEvent(final DomainEvent event) {

        // Project events with tag 5, 3 or 0 are handled before the editable check, so a rebuild
        // can switch the view back on after a project that did not use its data as hierarchy.
        // Rebuild errors clear the busy indicator and go to the application error handler first; a
        // dialog appears only when the handler reports it could not deal with the error.
        if (event.getID() == 0 &&
            (event.getTag() == 5 ||
             event.getTag() == 3 ||
             event.getTag() == 0))  {

            ForecastingProject project =
                (ForecastingProject)event.getDomainObject();
            if (project != null) {
                try {
                    rebuildHierarchyTree(project, event.getTag());
                } catch (ForecastingException e) {
                    BusyStateIndicator.setBusy(false);
                    if (!ApplicationErrorHandler.handleException(e)) {
                        GenericOptionPane.showErrorDialog(rb.getString("HierarchyTreeView.errorDetail.txt"),"",e);
                    }
                }
            }
            // Returns even when the domain object is null, so these tags never reach the branches
            // below.
            return;
        }

        // While editable is false, every remaining event is ignored, including the ID 11 event
        // that sets sessionHolder.
        if(!editable) {
            return;
        }

        int eventId=event.getID();
        int eventTag =event.getTag();

        if(eventId ==0) {

            if(eventTag ==2  ||
               eventTag ==4){
                // Only repaints; the model is not rebuilt, so text and icons are redrawn from the
                // existing holders.
                updateHierarchyTree();
            }else if(eventTag ==1) {
               // The path title must be saved before the teardown below clears preferencesHolder.
               if ((preferencesHolder!=null) &&
                    (selectedNode!=null)) {
                     preferencesHolder.setPreferences(SELECTED_UNIT_KEY,
                             ((ForecastableUnitHolder)selectedNode).getPathAsTitle());
                } 

                setEnabled(false);
                // The listener is detached during teardown; rebuildHierarchyTree attaches it again
                // after installing the next model.
                hierarchyTree.removeTreeSelectionListener(selectionListener);
                this.dataSpecHolder=null;
                preferencesHolder =null;
                // Clearing customizeTreeView lets the next rebuild create a new customizer, since
                // a rebuild only creates one when this is null.
                customizeTreeView = null;
                hierarchyTreeCustomizer = null;
                hse = null;
                isHierarchyTreeViewSelected = false;
                isHSEFired = false;
                isTreeSelected = false;
            }else if(eventTag==6) {
                ForecastingProject project =
                                   (ForecastingProject)event.getDomainObject();               
               if(project!=null){
                   try {
                       ForecastingProjectHolder projectHolder =
                           DomainHolderMap.getProjectHolder(project);
                       if(projectHolder!=null){
                           ForecastingHierarchyHolder hierarchyHolder = null;
                           hierarchyHolder = projectHolder.getHierarchyHolder();                           
                           if(hierarchyHolder!=null){
                               // Overrides are refreshed on the project's hierarchy holder before
                               // the repaint below; a ForecastingException here is only printed
                               // and the repaint still happens.
                               hierarchyHolder.updateOverrides();
                           }                          
                       }
                   } catch (ForecastingException e) {                    
                       e.printStackTrace();
                   }
               }
               // update the hierachy tree
               hierarchyTree.revalidate();
               hierarchyTree.repaint();
            }
        }else if(eventId ==2) {

            ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();

            if (unit != null) {
                try {
                    // selectedNode is set before the tree selection changes, so the listener sees
                    // the same holder, fires nothing and does not send the selection back to where
                    // it came from.
                    selectedNode =
                            DomainHolderMap.getUnitHolder(unit);
                    if (selectedNode != null) {
                        setSelectionInTree(selectedNode);
                    }
                } catch (ForecastingException e) {

                    e.printStackTrace();
                }

            }
        }else if(eventId ==3) {

                // A repaint alone; neither model nor renderer changes.
                hierarchyTree.revalidate();
                hierarchyTree.repaint();
        }else if(eventId ==8){
                //update hierarchy tree
                 hierarchyTree.revalidate();
                  hierarchyTree.repaint();


                  // update cell renderer
                  if (sessionHolder!=null) {
                         // Preferences are read again from the session holder and a new customizer
                         // and renderer are built every time, unlike a rebuild, which builds a
                         // customizer only when none exists. If reading fails, preferencesHolder
                         // becomes null and any earlier customizer still supplies the renderer's
                         // icons.
                         try {
                            this.preferencesHolder =
                                    sessionHolder.getPreferencesHolder();
                         } catch (ForecastingException e) {
                             this.preferencesHolder =null;
                         }
                     }
                     if (preferencesHolder != null){
                         hierarchyTreeCustomizer = new HierarchyTreeCustomizer();                       
                         hierarchyTreeCustomizer.setUserPreferences(preferencesHolder);
                         customizeTreeView = new CustomizeTreeView(hierarchyTreeCustomizer);
                     }

                     //Customize the icons
                     if (customizeTreeView != null) {
                         CustomizeIconTreeCellRenderer renderer =
                                new CustomizeIconTreeCellRenderer(customizeTreeView.getCustomizableIcons());

                         hierarchyTree.setCellRenderer(renderer);                
                     }
        }else if(eventId ==11){

           // Only tag 0 is acted on; the session's holder is kept for later rebuilds and
           // preference refreshes, and becomes null if the lookup fails.
           if(eventTag==0) {

               ForecastingSession session =
                   (ForecastingSession)event.getDomainObject();
               if (session != null) {
                   try {
                       sessionHolder =
                               DomainHolderMap.getSessionHolder(session);
                   } catch (ForecastingException e) {
                       sessionHolder=null;
                   }
               }

           }
       }else if(eventId ==1 || eventId ==9){
                 // Applies a renderer built from the current customizer's icons without reading
                 // preferences again; nothing happens before a customizer exists.
                 if (customizeTreeView != null) {
                     CustomizeIconTreeCellRenderer renderer =
                            new CustomizeIconTreeCellRenderer(customizeTreeView.getCustomizableIcons());

                     hierarchyTree.setCellRenderer(renderer);                
                 }
       }
    }

    /**
    * Read the launch properties for "seriesSelection"
    * @return String that is the value for "seriesSelection", or null if not defined
    */
    private String getSeriesSelectionFromLaunchProperties() {
        String selectedSeries = null;
        // A missing launch properties object gives null, the same result as an undefined key.
        Properties props = ApplicationConfigurationHelper.getLaunchProperties();
        if (props != null) {
            selectedSeries =
                    props.getProperty(seriesSelectionProperty);

        }

        return selectedSeries;
    }

  /**
     * Read the launch properties for "byVarDelimiter"
     * @return String that is the value for "byVarDelimiter", or null if not defined
     */
    private String getByVarDelimterFromProperties() {
        String delimter = null;
        Properties props =
            ApplicationConfigurationHelper.getLaunchProperties();
        if (props != null) {
            delimter =
                    props.getProperty(byVarDelimiterProperty);
        }

        return delimter;
    }

    /**
     * Get the byVarDelimiter property and value as a String of type "propertyName=value"
     * For example: 'byVarDelimiter=~|'
     */
    public String getBYVarDelimitersProperty() {
        // The launch property takes precedence over the field, but unlike getSelectionValue and
        // getPathForSeriesSelection this method does not copy it into byVarDelimiter.
        String prop = byVarDelimiterProperty + "=";
        String delimtier = getByVarDelimterFromProperties();
        if (delimtier == null)
            prop += byVarDelimiter;
        else {

            prop += delimtier;
        }
        return prop;

    }

    /**
     * Get the series selection property and value as a String of type "propertyName=value"
     */
    public String getSeriesSelectionProperty() {
        String prop = seriesSelectionProperty + "=";
        // With no selected node the value is empty, giving just 'seriesSelection='. For node B
        // under A under the root with the default delimiter the result is
        // 'seriesSelection=A~|B~|', which is the form getPathForSeriesSelection parses.
        prop += getSelectionValue(selectedNode).toString();
        return prop;
    }

    /**
     * Recurse up the hierarchy
     */
    private StringBuffer getSelectionValue(TreeNode selection) {
        // Recursion stops at the model root, which adds nothing, so the result lists each node
        // below the root from the top down, each followed by the delimiter. Trace with root R,
        // child A, grandchild B: B asks for A, A asks for R, which returns empty; A gives 'A~|'
        // and B gives 'A~|B~|'. A non-null selection needs treeModel to be set.
        StringBuffer selected = new StringBuffer();
        String delimtier = getByVarDelimterFromProperties();
        if (delimtier != null) {
            byVarDelimiter = delimtier;
        }
        if (selection == null)
            return selected;
        if (((TreeNode)treeModel.getRoot()).equals(selection)) {            
            return selected;
        }
        // A parentless node that is not the model root is still written, as a single segment.
        if (selection.getParent() != null)
            return selected.append(getSelectionValue(selection.getParent())).append(selection.toString()).append(byVarDelimiter);
        else
            return selected.append(selection.toString()).append(byVarDelimiter);
    }


    /**
     * Build the path specified by the series selection
     * @return TreePath - the path to select in the hierarchy. This will be the root path if there is no specified series selection
     */
    private TreePath getPathForSeriesSelection() {
        TreePath path = null;
        // get byVarDelimiter
        String delimtier = getByVarDelimterFromProperties();
        if (delimtier != null) {
            byVarDelimiter = delimtier;
        }
        String seriesSelection = getSeriesSelectionFromLaunchProperties();
        if (seriesSelection != null) {
            // StringTokenizer treats each character of the delimiter as a separate delimiter and
            // skips empty tokens, so with '~|' the text 'A~|B~|' gives the tokens A and B, and a
            // lone '~' or '|' also splits.
            StringTokenizer tokens = new StringTokenizer(seriesSelection, byVarDelimiter);
            // One slot for each token plus one for the root: two tokens give a path of three,
            // namely the root, its child named A and that child's child named B.
            ForecastableUnitHolder[] pathComponents = new ForecastableUnitHolder[tokens.countTokens() + 1];
            // set the root component
            int i = 0;            
            ForecastableUnitHolder root = (ForecastableUnitHolder)treeModel.getRoot();
            pathComponents[i] = root;
            ForecastableUnitHolder temp = root;// to hold the parent in interim
            String byVal = null;
            while (tokens.hasMoreTokens()) {
                byVal = tokens.nextToken();
                // Blank segments and '.' are looked up as the child named '_ _'.
                if(byVal == null || byVal.trim().length() == 0 ||
                    byVal.trim().compareTo(".") == 0) {
                    byVal = "_ _";
                }
                i++;                
                // Each name is looked up among the previous node's children; setSeriesSelection
                // catches any exception thrown by this walk and selects the first row instead.
                pathComponents[i] = (ForecastableUnitHolder)temp.getChildNamed(byVal);
                 temp = pathComponents[i];
            }
            path = new TreePath(pathComponents);
        }else {
           // With no launch selection the path holds only the root.
           path = new TreePath(treeModel.getRoot());                    
        }
        return path;
    }


    /**
     * Select the series specified by the seriesSelection property, if defined
     *
     **/
    private void setSeriesSelection() {
         try {
             TreePath selectionPath = getPathForSeriesSelection();
             // The listener is attached at this point, and selectedNode changes only afterwards,
             // so the listener still compares against the previous selection.
             hierarchyTree.setSelectionPath(selectionPath);
             selectedNode = (ForecastableUnitHolder)selectionPath.getLastPathComponent();
         }catch(Exception e) {
             // Any failure while building or applying the path falls back to selecting the first
             // visible row.
             hierarchyTree.setSelectionRow(0);
         }
     }


    /**
     *Updates the hierarchy tree with overrides
     */
    private void updateHierarchyTree() {
        hierarchyTree.revalidate();
        hierarchyTree.repaint();
    }
    
    private void rebuildHierarchyTree(ForecastingProject project, int tag) throws ForecastingException {
        DataSpecificationHierarchyOptions hierarchyOptions;
        // A null project only hides an existing tree.
        if (project == null) {            
            if (hierarchyTree != null) {
                this.setEnabled(false);
            }   
            return;
        }        
        dataSpecHolder = DomainHolderMap.getDataSpecHolder(project);       
        hierarchyOptions =
             dataSpecHolder.getDataSpecificationHierarchyOptions();            
        // With no hierarchy options, editable keeps the value it already had.
        if (hierarchyOptions != null) {           
            if (hierarchyOptions.getUseDataAsHierarchy()) {
                editable = true;
                this.setComponentVisisble(true);
            } else {
                editable = false;
                this.setComponentVisisble(false);
            }
        }
        
        if (editable) {
            try {
                setTableData(dataSpecHolder, tag);
            } catch (ForecastingProjectException pe) {
                BusyStateIndicator.setBusy(false);                
                    GenericOptionPane.showErrorDialog(rb.getString("HierarchyTreeView.errorDetail.txt"),"",pe);
                return;
            } catch (ForecastingException e) {
                BusyStateIndicator.setBusy(false);
                boolean candealwith =
                    ApplicationErrorHandler.handleException(e);
                if (!candealwith) {                    
                    GenericOptionPane.showErrorDialog(rb.getString("HierarchyTreeView.errorDetail.txt"),"",e);
                }
                return;
            }
            // get the preferences and set up the tree customizer
            if (sessionHolder != null) {
                 try {
                     this.preferencesHolder =
                             sessionHolder.getPreferencesHolder();
                 } catch (ForecastingException e) {
                     this.preferencesHolder =null;
                 }
                 // A customizer is made here only when none exists yet. The saved tab index sets
                 // visibility: -1 is treated as tab 0, tab 0 makes the component visible and any
                 // other index makes it invisible.
                 if (((preferencesHolder!=null) && (dataSpecHolder!=null)) && (customizeTreeView==null)){
                     hierarchyTreeCustomizer = new HierarchyTreeCustomizer();                       
                     hierarchyTreeCustomizer.setUserPreferences(preferencesHolder);
                     customizeTreeView = new CustomizeTreeView(hierarchyTreeCustomizer);   
                     int selected_tab = preferencesHolder.getPreferences("HierarchyComponentView.SELECTED_TAB",0);                      
                      if (selected_tab ==-1){
                             selected_tab = 0;
                         }
                     if (selected_tab ==0){
                         this.setComponentVisisble(true);
                     }else {                                        
                         this.setComponentVisisble(false);
                     }
                 }
             }
            // The listener is removed while the model is swapped, so the selection reset done by
            // JTree.setModel does not reach it, and attached again before the series selection is
            // applied so that selection can fire.
            hierarchyTree.removeTreeSelectionListener(selectionListener);
            hierarchyTree.setModel(getTreeModel());
            
            hierarchyTree.addTreeSelectionListener(selectionListener);

            
             //Customize the icons
             if (customizeTreeView != null) {
                 CustomizeIconTreeCellRenderer renderer =
                        new CustomizeIconTreeCellRenderer(customizeTreeView.getCustomizableIcons());

                 hierarchyTree.setCellRenderer(renderer);                
             }
               
            // A new UI instance is installed after the model and renderer change, then the first
            // row is expanded so its children show before a selection is made.
            hierarchyTree.setUI(new WindowsXPCustomizedTreeUI(hierarchyTree));
            hierarchyTree.expandRow(0);
            setSeriesSelection();          
            // The tree is shown only after the new model and selection are in place.
            this.setEnabled(true);
            
        }
    }

    /**
     * Find the node under the given root whose path title matches the given path
     */
    private ForecastableUnitHolder getTreeNode(ForecastableUnitHolder rootNode, String treePath) {
        // Linear search over every node TreeUtils.getAllNodes collects under rootNode, comparing
        // path titles exactly; returns the first match in list order, or null when none match.
        ArrayList list = new ArrayList();
        list = TreeUtils.getAllNodes(rootNode, list, false);
        int size = list.size();
        ForecastableUnitHolder treeNode = null;
        for(int i=0; i<size; i++) {
            treeNode = (ForecastableUnitHolder)list.get(i);
            if(treeNode != null && treeNode.getPathAsTitle().compareTo(treePath) == 0) {
                return treeNode;
            }
        }
        return null;
    }


    
    private TreeSelectionListener selectionListener =
        new TreeSelectionListener() {
            // Runs for every selection change, including those made in code by setSeriesSelection
            // and setSelectionInTree.
            public void valueChanged(TreeSelectionEvent e) {


                ForecastableUnitHolder holder =
                    (ForecastableUnitHolder)e.getPath().getLastPathComponent();
                if(holder != null) {
                    boolean isDiagnosed=false;
                    try{
                       // A unit that needs diagnosis is diagnosed on this thread while the busy
                       // indicator shows the formatted message with the unit's name; if
                       // ForecastableUnitException is thrown, the indicator is cleared and the
                       // unit counts as not diagnosed.
                       if(holder.isDiagnoseNeeded()){
                            BusyStateIndicator.setBusy(true,MessageFormat.format(diagnoseNeededMSG,  new String[] {holder.getName() } ),diagnoseNeededMSGTitle );    
                            holder.diagnose();
                            isDiagnosed = true;
                            BusyStateIndicator.setBusy(false);  
                        }  
                    }catch(ForecastableUnitException ex){
                          BusyStateIndicator.setBusy(false);     
                    }
                    // Created and stored for every selection, even when not fired, so
                    // refreshHierarchyTreeView can replay it later.
                    hse =
                            holder.createHierarchySelectionEvent();               
                    // Fires only while the view is active and only for a node other than
                    // selectedNode, which suppresses repeats and selections already recorded by
                    // processEvent. isTreeSelected then tells refreshHierarchyTreeView that this
                    // selection was already announced. After a fresh diagnosis, a domain event
                    // created with argument 0 is fired after the selection event.
                    if((isHierarchyTreeViewSelected)&&(hse!=null) && (holder!= selectedNode)) {
                              BusyStateIndicator.setCursorBusy(true);                       
                              hse.fire();                            
                              selectedNode = holder;  
                              isTreeSelected = true;
                              if(isDiagnosed){                         
                                holder.createDomainEvent(0).fire();   
                              }
                              BusyStateIndicator.setCursorBusy(false);                              
                       }
                }
            }
        };
    

   private void setSelectionInTree(TreeNode holder) {
        if (holder != null) {
             // Collects the node and its ancestors leaf first, then reverses them so the TreePath
             // runs from the root down as JTree expects; for B under A under root R the vector
             // holds B, A, R and the path is R, A, B.
             Vector vectNode = new Vector();

             TreeNode node = holder;
             while(node!=null) {
                 vectNode.addElement(node);
                 node = (ForecastableUnitHolder)node.getParent();
             }

             Object prodNodes[] = new Object[vectNode.size()];
             for(int i=0; i<vectNode.size(); i++) {
                 prodNodes[i] = vectNode.elementAt(vectNode.size()-i-1);
             }

             TreePath treePath = new TreePath(prodNodes);

             TreePath treePath1 = hierarchyTree.getSelectionPath();
             // The tree is changed and scrolled only when the path differs from the current
             // selection, while selectedNode is recorded either way.
             if(treePath1== null || !treePath1.equals(treePath)) {
                hierarchyTree.setSelectionPath(treePath);
                hierarchyTree.scrollPathToVisible(treePath);
                hierarchyTree.getAnchorSelectionPath();
             }
             selectedNode = holder;
        }
    }
    
    private boolean isHierarchyTreeViewSelected = false;
    private boolean isHSEFired=false;
    private boolean isTreeSelected=false;
    

    public void refreshHierarchyTreeView(boolean isSelected){
        // On activation the stored event is replayed only if the tree has not fired one itself
        // since the last deactivation; deactivation clears the flags so the next activation
        // replays again.
        isHierarchyTreeViewSelected = isSelected;
        if (isSelected) {
            if((hse!=null) && (!isTreeSelected)){                

                BusyStateIndicator.setCursorBusy(true); 
                hse.fire();  
                isHSEFired = true;
                BusyStateIndicator.setCursorBusy(false);                
                
            } 
           
        }else {
            isTreeSelected = false;
            isHSEFired = false;
            isHierarchyTreeViewSelected =false;
        }        
    }

    /**
     * Returns null until a customizer exists; getTabTitle and getCustomComponent below follow the
     * same rule.
     */
    public String getHelpId() {
        if (customizeTreeView!=null) {
            return (customizeTreeView.getHelpId());
        }else{
            return null;
        }        
    }

    public String getTabTitle (){
        if (customizeTreeView!=null) {
            return (customizeTreeView.getTabTitle());
        } else {
            return null;
        }         
    }

    public Component getCustomComponent() {
        if (customizeTreeView!=null){
            return (customizeTreeView.getCustomComponent());
        } else {
            return null;
        }
    }

    /**
     * Saving and resetting do nothing before a customizer exists.
     */
    public void saveCustomPrefernces(){
        if (customizeTreeView!=null){
            customizeTreeView.saveCustomPrefernces();
        }        
    }

    public void resetToDefaultPrefernces() {
        if (customizeTreeView !=null) {
            customizeTreeView.resetToDefaultPrefernces();
        }
    }

    public void doDefaultButtonAction(ActionEvent ae) {
        
    }
    
    public String getHierarchyTreeViewTitle() {
        // The title is read from the resource bundle on every call.
        return rb.getString("HierarchyTreeView.hierarchy.txt");
    }
   
}
