/*
 * Main window of the model desktop application, built on FCmpDesktop and serving as the
 * ETSModelViewManager for spec and fitted model entities. When the class is loaded it registers
 * resource locators and loads every key bundle, so each later ResourceManager lookup has its
 * strings. Every public fitted-model view method goes through routeFittedCall, which runs a
 * LoadContentsTask to verify the summary and load its details off the Swing thread. It then
 * dispatches on a key string to the matching private method whose name ends in 2. Most of those
 * methods look for an open internal frame by title and reuse it, or build the view in an FCmpTask
 * split into initialSwingWork, fCmpDoOnBackgroundThread and completedSwingWork, with the task's
 * fields carrying state between those phases. The lazily built SilkStyle, the model browser, the
 * about manager and the display mode are instance state shared by all views.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.app;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.ConfirmMessageVerifier;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.FCmpDataModeTypes;
import com.ralnoro.analytics.cmpfunceditor.app.FCmpDesktop;
import com.ralnoro.analytics.cmpfunceditor.app.FCmpInternalDialog;
import com.ralnoro.analytics.cmpfunceditor.app.FCmpInternalEntityDialog;
import com.ralnoro.analytics.cmpfunceditor.app.FCmpJDesktop;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.resources.FCmpResourceLocatorAnchor;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMDIDesktop;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMDIDesktopControlPanel;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpTree;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.Actions;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.BaseActionImpl;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelDataKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSpecSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.FCmpDataEmKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.exceptions.ETSModelExceptionKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.resources.ETSModelResourceLocatorAnchor;
import com.ralnoro.analytics.cmpfuncetsmdl.utils.HelpPrompt;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.BrowserModel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.DataSetExistCheck;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.ETSModelComponentKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.ETSModelConvertCheckHelper;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.ETSModelFittedPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.ETSModelSpecPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.ETSModelTree;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.FitWizardPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.TimeSeriesTask;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions.ETSModelActionResourceKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.FitViewer;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.MEComponentKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard.FitWizardKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.ActualPredictedComparisonPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.DistributionPlotResults;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.FittedModelCovarianceResults;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.FittedModelDistributionDataInput;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.ModelEditorResultKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.ModelSummaryResults;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.ParameterEstimatePlotResults;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.ResidualErrorsResults;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.ResultsEquationCombined;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.SilkStyle;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.TimeSeriesResults;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.ActualPredictedDataSource;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.ResidualDataModel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted.FittedResourceKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.mapping.MappingKeys;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JMenuItem;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * This class is the base content window for the stand alone Desktop application.
 */
public class ETSModelDesktop extends FCmpDesktop implements ETSModelViewManager {

    /*
     * Registers the resource locators and loads the resource bundles.
     */
    public static void loadResourceBundles() {
        // Any exception while registering the anchors is ignored, so the bundle loop below still
        // runs.
        try {
            ResourceManager.addResourceLocatorAnchor(new FCmpResourceLocatorAnchor());
            ResourceManager.addResourceLocatorAnchor(new ETSModelResourceLocatorAnchor());
        } catch (Exception e) {}
        
        // Key classes whose resource bundles are loaded; all later getString and getImage calls in
        // this desktop resolve their keys against these bundles.
        Class[] bundles = {ETSAppKeys.class,
                           FCmpDataEmKeys.class,
                           ETSModelDataKeys.class,
                           ETSModelExceptionKeys.class,
                           ETSModelActionResourceKeys.class,
                           FitWizardKeys.class,
                           ModelEditorResultKeys.class,
                           FittedResourceKeys.class,
                           MappingKeys.class,
                           MEComponentKeys.class,
                           ETSModelComponentKeys.class
        };
        // Each bundle is loaded inside its own try, so a bundle that fails to load does not stop
        // the ones after it.
        int len = bundles.length;
        for (int i = 0; i < len; i++) {
            try {
                ResourceManager.loadBundle (bundles [i]);
            }
            catch (Exception e) {}
        }
    }
    static {
        // Runs once when the class is initialized, so the resource strings used by
        // configureDisplay and the views are loaded before any instance exists. ETSAppKeys is
        // loaded here outside any try, and then again by the loop inside loadResourceBundles.
        ResourceManager.loadBundle(ETSAppKeys.class);
        loadResourceBundles();
    }
    
  
    
    /**
     * internal frame hosting the model browser
     */
    private FCmpInternalDialog _modelBrowserFrame = null;
    /**
     * Browser model behind the model browser frame; showModelBrowserView creates it when it is
     * null, and the frame's close listener calls done() on it and sets it back to null.
     */
    private BrowserModel _modelBrowser = null;
    /**
     * Style shared by every plot and result view this desktop builds; getSilkStyle creates it on
     * first use, and setSilkStyle can replace it.
     */
    protected SilkStyle _silkStyle = null;
	protected JFrame _fittedResultsEditor = null;
	
	/**
	 * About-box system manager, created on the first call to getAboutSystemManager and reused
	 * after that.
	 */
	protected AbstractSystemManager _aboutManager = null;
	
	/**
	 * Data mode passed in at construction; addBrowsers, createActions and createFCmpTree each read
	 * it to decide which browsers, actions and tree variant to use.
	 */
	private FCmpDataModeTypes _displayMode = null;
	
    /**
     * Creates a desktop that is not standalone and uses alternating row colors.
     */
    public ETSModelDesktop(FCmpDataModeTypes mode) {
        // Delegates with standalone set to false and alternateRowColors set to true, so this
        // desktop uses the non-preproduction title, logo and help set.
        this(mode,false,true);
    }
    
    /**
     * Constructor for informing if application is the EtsModelDesktop and is in preproduction mode.
     */
    public ETSModelDesktop(FCmpDataModeTypes mode, boolean standalone, boolean alternateRowColors) {
        // The superclass keeps both flags, which are read later as _standalone and
        // _alternateRowColors.
        super(standalone,alternateRowColors);
        _displayMode = mode;
    }
    
    @Override
    public void createComponents() {
        // The help doc set is fixed to "etsme" before the superclass builds the components, so it
        // is already in place while they are created.
        HelpPrompt.setDocSet("etsme");
        super.createComponents();
    }
    
    
    @Override
    protected void configureDisplay() {
        // Default keys for the title and icon; standalone mode swaps only the title key, so the
        // icon stays the same. With standalone false the title comes from
        // "ETSModel.ApplicationName.txt".
        String titleKey = "ETSModel.ApplicationName.txt";
        String iconKey = "ETSModelDesktop.fcmpIcon.image";
        if (_standalone) {
            titleKey = "ETSModel.preproduction.ApplicationName.txt";
        }
       
       setTitle(ResourceManager.getString(titleKey)); 
       // getImage returns an ImageIcon, and its underlying Image becomes the frame icon.
       setIconImage(ResourceManager.getImage(iconKey).getImage());
    }

    
    @Override
    protected FCmpInternalEntityDialog createInternalEntityDialog(ETSEntitySummary entity, boolean isEntityEditable) {
        // The fitted case has to be tested first: getModelEntity casts a fitted summary to
        // ETSModelSummary, so a fitted entity would also match the ETSModelSummary branch and get
        // the wrong dialog.
        if (entity instanceof ETSFittedModelSummary) {
            return new ETSModelInternalEntityDialog(entity.getFullName(),
                    true,true,true,true, isEntityEditable);
        }
        else if (entity instanceof ETSModelSummary) {
            return new ETSMEEntityInternalDialog(entity.getFullName(),
                    true,true,true,true, isEntityEditable);
        }
        else {
            return super.createInternalEntityDialog(entity, isEntityEditable);
        }
    }
    
    @Override
    protected boolean isEditableForm(Object o) {
        // A frame is editable if the superclass says so or if it is a fit-wizard dialog. A plain
        // internal frame also counts when its title contains the fit-results title prefix.
        boolean editable = super.isEditableForm(o) || o instanceof FCmpInternalFitDialog;
        if(!editable && o instanceof JInternalFrame ) {
            JInternalFrame ifo = (JInternalFrame)o;
            // Matches the frames built by displayFitResults2, whose title is this resource string
            // followed by the entity's full name.
            if(ifo.getTitle().contains(ResourceManager.getString("ETSModelDesktop.FitResults.title"))) {
                return true;
            }
        }
        return editable;
    }
    
    /**
     * Lazily builds one anonymous SilkStyle and returns the same instance to every caller until
     * setSilkStyle replaces it.
     */
    public SilkStyle getSilkStyle() {
        if (_silkStyle == null) {
        	_silkStyle = new SilkStyle() {
        		
        		public String getDefaultSilkStyle() {
        			// The style name is read from the "CommonSilkStyle.txt" resource on every
        			// call, so it follows whichever bundle is loaded.
        			return ResourceManager.getString("CommonSilkStyle.txt");
        		}

        		public void setSilkStyle(BaseElementComponent bec) {
        			SILKGlobal global = SILKGlobal.getInstance();
        			// Reads the global StyleCollection from SILKGlobal property 48; the cast
        			// assumes that property holds a StyleCollection.
        			StyleCollection sc = (StyleCollection) global.getPropertyValue(48);
        			Style myStyle = null;
        			myStyle = sc.getStyle(getDefaultSilkStyle());
        			// If no style with the default name exists, a warning is logged and the
        			// component keeps its current style.
        			if (myStyle == null) {
        				AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,ResourceManager.getString("FCmp.SilkStyleNotFound.fmt.txt", getDefaultSilkStyle()));
        			} 
        			else {	        			
	        			// The found style becomes the collection's current style as well as the
	        			// component's own style.
	        			sc.setCurrentStyle(myStyle);
	        			bec.setStyle(myStyle);	        		
        			}
        		}                
            };
        }
        return _silkStyle;
    }
    
    public void setSilkStyle(SilkStyle s) {
        _silkStyle = s;
    }
    
    //override for ETSModelSummary to be different that ETSSasCodeSummary
    public void openView(ETSEntitySummary e) {
        // Model summaries go through the virtual display(e), so an override in a subclass applies
        // to them. Any other entity calls FCmpDesktop's display directly.
        if (e instanceof ETSModelSummary) {
            display(e);
        }
        else {
            super.display(e);
        }
    }
    
    
    public void showModelBrowserView() {
        // Only one browser frame exists at a time; while it is open, later calls just activate it
        // again.
        if (_modelBrowserFrame == null) {
            if (_modelBrowser == null) {
                // The browser starts with the tree panel's current display constraint, and the
                // listener below keeps it in step after that.
                _modelBrowser = new BrowserModel(getDataModelManager(),this,_treePanel.getDisplayConstraint());
            }
            
            // Forwards changes to the tree panel's DISPLAY_CONSTRAINT property to the browser; a
            // new value that is null or not an Integer is ignored.
            final PropertyChangeListener constraintListener = new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent e) {
                            if (e.getNewValue() != null && e.getNewValue() instanceof Integer) {
                                _modelBrowser.setDisplayConstraint(((Integer)e.getNewValue()).intValue());
                            }
                        }
            };
            // Registered only when the frame is created, and removed in internalFrameClosed, so at
            // most one such listener is attached at a time.
            _treePanel.addPropertyChangeListener("DISPLAY_CONSTRAINT",constraintListener);
            
            // The frame is built with the four booleans set to true and the browser panel as its
            // content.
            _modelBrowserFrame = new ETSMEInternalDialog(ResourceManager.getString("ETSModelDesktop.ModelBrowser.title"), true,true,true,true);
            _modelBrowserFrame.setContentPanel(_modelBrowser.getPanel());
            
           
            _modelBrowserFrame.addInternalFrameListener(new InternalFrameAdapter() {
                        public void internalFrameClosing(InternalFrameEvent e) {
                        }

                        // On close the listener is detached, the browser is released with done(),
                        // and both fields are set to null, so the next showModelBrowserView builds
                        // a fresh browser and frame.
                        public void internalFrameClosed(InternalFrameEvent e) {
                            _treePanel.removePropertyChangeListener("DISPLAY_CONSTRAINT",constraintListener);
                            if (_modelBrowser != null) {
                                _modelBrowser.done();
                                _modelBrowser = null;
                            }
                            _modelBrowserFrame = null;
                        }
                    });
           
        }
        
        // Reached both for a newly built frame and for the one already open.
        activateFrame(_modelBrowserFrame);
    }
    
    public void fitWizard(ETSModelSummary usum) {
        // Routed through routeFittedCall so the summary is verified and its details loaded before
        // fitWizard2 runs on the Swing thread.
        routeFittedCall("fitWizard",usum);
    }
		
    public void fitWizard2(ETSModelSummary usum) {
        // A fitted model opens the fit task on the object returned by clone(), with the original's
        // full name passed alongside. Any other model summary opens the new-fitted-model wizard
        // instead.
        if (usum instanceof ETSFittedModelSummary) {
            ETSFittedModelSummary sum = (ETSFittedModelSummary)((ETSFittedModelSummary)usum).clone();
            FCmpFitDesktopTask f = new FCmpFitDesktopTask(this, sum, false, usum.getFullName(), this);
            f.start();
        }
        else {
            newFittedModelView((ETSEntitySummary)usum);
        }
    }
    
    /**
     * The fitted-model lookup comes first, so when a fitted model and a spec model share a
     * library, dataset and name, the fitted one is returned. Only if it is absent is the spec
     * lookup's result returned.
     */
    public ETSModelSummary getModelEntity(String libraryName, String datasetName, String name) {
        
        ETSEntitySummary fitted = getDataModelManager().getElement(ETSEntitySummaryType.FITTED_MODEL, libraryName, datasetName,null,name);
        if (fitted != null) {
            return (ETSModelSummary)fitted;
        }
        
        return (ETSModelSummary)getDataModelManager().getElement(ETSEntitySummaryType.SPEC_MODEL, libraryName, datasetName,null,name);
        
    } 
         
    
    /**
     * Spec and fitted summaries get their own detail panels, both wired to the status bar. Every
     * other type falls back to the superclass view.
     */
    protected JPanel getDetailView(ETSEntitySummary e)  throws FeEntityDetailsNotFoundException, FeEntityConvertException{
        if (e instanceof ETSModelSpecSummary) {
            return new ETSModelSpecPanel((ETSSasCodeSummary)(ETSModelSpecSummary)e,getStatusPanel().getStatusBar());
        }
        else if (e instanceof ETSFittedModelSummary) {
            return new ETSModelFittedPanel((ETSSasCodeSummary)(ETSFittedModelSummary)e,getStatusPanel().getStatusBar());
        }
        else {
            return super.getDetailView(e);
        }
    }
    
    protected FCmpInternalDialog buildFrame(ETSSasCodeSummary entity) {
        FCmpInternalDialog jif = super.buildFrame(entity);
        // After the superclass builds the frame, ETS dialogs get a checkHelp call; other frame
        // types are returned unchanged.
        if (jif instanceof ETSMEEntityInternalDialog ) {
            ((ETSMEEntityInternalDialog)jif).checkHelp();
        }
        else if (jif instanceof ETSMEInternalDialog ) {
            ((ETSMEInternalDialog)jif).checkHelp();
        }
        return jif;
    }
    
   
    public void newModelTemplateView(String library, String dataset, String group, String name) {
        
        // Opens a new spec-model view; the fourth argument, passed as null, sits between dataset
        // and group.
        newView(library,dataset,null,group,name,ETSEntitySummaryType.SPEC_MODEL);
    }
    
    public void newFittedModelView(ETSEntitySummary sum) {
        // With no summary given, the wizard starts from the WORK library entity looked up in the
        // data model manager.
        if (sum == null) {
            sum = getDataModelManager().getElement(ETSEntitySummaryType.LIBRARY,"WORK", null,null,"WORK");
        }
        newFittedModelViewW(sum);
    }
    
    protected void  newFittedModelViewW(ETSEntitySummary usum) {
       // A non-null summary must pass verifyItIs92; if that returns null the method returns and
       // opens nothing. A null summary skips the check and reaches the wizard as null.
       final ETSEntitySummary asum =  usum != null ? verifyItIs92(usum) : null ;
       if(usum != null && asum == null) {
           return;
       }
       final ETSEntitySummary sum = asum;
       // The wizard panel is built in initialSwingWork and its dialog in completedSwingWork, so
       // the panel exists before the dialog wraps it. The background step is empty.
       final FCmpTask t = new FCmpTask("NewFittedModel",getBusyMechanism()) {
               private FitWizardPanel fp = null;
               
                protected Object initialSwingWork() throws Exception {
                    fp = new FitWizardPanel(getSilkStyle());                    
                    fp.setSasCodeSummary(sum);                    
                    return null;
                }

                protected void completedSwingWork() throws Exception {
                    // The dialog title comes from the panel, and syntax checking is turned on
                    // before the dialog is shown.
                    FCmpInternalFitDialog jif = new FCmpInternalFitDialog(fp,fp.title(),true,true,true,true);
                    jif.setSyntaxChecker(true);                   
                    activateFrame(jif);
                }

               protected void fCmpDoOnBackgroundThread() throws Exception {
                }


                
                 };
           t.start();     
    }
    
	public void displayFitResults(ETSFittedModelSummary entity) {
        // Routed so the fitted model's details are loaded before displayFitResults2 builds the
        // viewer.
        routeFittedCall("displayFitResults",entity);
	}
    
	private void displayFitResults2(ETSFittedModelSummary entity) {

        // The title is the "FitResults" prefix plus the full name, which is the same pattern
        // isEditableForm matches to treat these frames as editable.
        final String title = ResourceManager.getString("ETSModelDesktop.FitResults.title") + entity.getFullName();        
        JInternalFrame iframe = getInternalFrame(title);
        
        // Unlike the other result views, an open results frame is not reused: it is closed, and a
        // new viewer is always built.
        if (iframe != null) {

            iframe.doDefaultCloseAction();
            
        } 
        final ETSFittedModelSummary entit = entity; 
        final FCmpTask query = new FCmpTask(title,getBusyMechanism()) {
            
            protected void completedSwingWork() throws Exception {
                
                // The viewer and its frame are built in completedSwingWork; the background step
                // does nothing.
                FitViewer fitViewer = new FitViewer(entit, false);
                JPanel panel = fitViewer.getJPanel();
                
                
                final JInternalFrame iframe2 = new JInternalFrame(title, true, true, true, true);
                iframe2.setContentPane(panel);
                // The frame is sized to the viewer panel's preferred size before it is activated.
                iframe2.setSize(panel.getPreferredSize());
                activateFrame(iframe2);
             }

            
            protected void fCmpDoOnBackgroundThread() throws Exception {
            }
        };
        query.start();
        
   }

      
    public void openTimeSeriesView(ETSFittedModelSummary  ufittedModel) {
        routeFittedCall("openTimeSeriesView",ufittedModel);
    }
    
    private void openTimeSeriesView2( ETSFittedModelSummary fittedModel) {
        // If the model's details cannot be read, the warning is logged and the task still starts.
        // datasetName stays null if getInputData failed, and idName stays null if either call
        // failed.
        String datasetName = null;
        String idName = null;
        try {
            datasetName = fittedModel.getInputData();
            idName = fittedModel.getSymbols().getID();
        } catch (FeEntityDetailsNotFoundException e) {
            String msg =  ResourceManager.getString("ETSModelDesktop.FailedModelLoadData.fmt.txt",new Object[]{fittedModel.getFullName()});
            AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, msg,e);
        }
        (new TimeSeriesTask(fittedModel.getDataModelManager(),datasetName,fittedModel.getIntervalName(),idName,getSilkStyle(),this) {
             
            private JInternalFrame _iframe;
            private String _title;
            
            // Looks for an open time-series frame under the title built from the full name. The
            // finally block makes sure the superclass's initialSwingWork runs even if the lookup
            // throws, and its result is what this method returns.
            protected Object initialSwingWork() throws Exception {
                Object retval = null;
                try {
                    _iframe = null;                   
                    _title = ResourceManager.getString("FCmp.TimeSeriesTitle.fmt.txt",fittedModel.getFullName());
                    _iframe = ETSModelDesktop.this.getInternalFrame(_title);
                }
                finally {
                   retval = super.initialSwingWork();
                }
                return retval;
            }
       
            // The superclass's background load runs only when no frame with this title is open, so
            // reopening a view does not reload the data.
            protected void fCmpDoOnBackgroundThread() {
                if (_iframe == null) {
                    super.fCmpDoOnBackgroundThread();
                }
            }
           
            // A new frame is built from the task's time-series panel only when none was found;
            // either way the frame is activated.
            protected void displayResults() throws Exception {
                if (_iframe == null) {
                    JPanel timeSeriesPanel = getTimeSeriesPanel();
                   ETSMEInternalDialog eid = new ETSMEInternalDialog(_title,true,true,true,true);
                    _iframe = (JInternalFrame)eid;
                    eid.setContentPanel(timeSeriesPanel);
                    eid.setHelpKey(getHelpKey());
                }         
                ETSModelDesktop.this.activateFrame(_iframe);
            }        
        }).start();    
    }
    
    public void openResidualsPlotView(ETSFittedModelSummary  ufittedModel) {
        routeFittedCall("openResidualsPlotView",ufittedModel);
    }
    
    private void openResidualsPlotView2(final ETSFittedModelSummary  fittedModel) {       
        (new FCmpTask("Open Residuals Plot",getBusyMechanism()) {
            private JInternalFrame _iframe;
            private String _title;
            private boolean _badData = false;
            private TimeSeriesResults _plotResults;
            private String _failureMsg;
            
            // Stops early if the residual data set named by the model does not exist. It records
            // the message from DataSetExistCheck, sets it as the task's default error message and
            // throws, while the finally block still runs super.initialSwingWork. The two later
            // phases check _failureMsg and then do nothing.
            protected Object initialSwingWork() throws Exception {
                Object retval = null;
                try {
                    _iframe = null;
                    _plotResults = null;
                    _title = ResourceManager.getString("FCmp.ResidualsTitle.fmt.txt",fittedModel.getFullName());
                    _iframe = getInternalFrame(_title);
                    if (_iframe == null) {
                        _failureMsg = DataSetExistCheck.checkDatasetExists(fittedModel.getResidualDataSetName(),fittedModel.getDataModelManager());
                        if (_failureMsg != null) {
                            setDefaultErrorMsg(_failureMsg);
                            throw new Exception(_failureMsg);
                        }
                    }
                }
                finally {
                   retval = super.initialSwingWork();
                }
                return retval;
            }  
            
            // The residual data set is read off the Swing thread, and only when no frame was found
            // and the existence check passed.
            protected void fCmpDoOnBackgroundThread() {
               
                if (_failureMsg == null) {
               
                    if (_iframe == null) {
                        ResultSet rs = null;
                        try {
                            
                            // If this throws SQLException, rs stays null: the error is logged and
                            // shown, and the null check below then marks the data as bad.
                            rs = fittedModel.getResidualDataSet();
                        
                        }
                        catch (SQLException sqle) {
                            String msg = ResourceManager.getString("FCmp.Err.GetResidualDataSet.fmt.txt",new Object[]{fittedModel.getFullName()});
                            AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,msg + "\n" + sqle.getMessage(),sqle);
                            UserMessage.showErrorMessage(ETSModelDesktop.this, msg);
                            
                        }
                        // _badData makes completedSwingWork show the bad-residual-data message
                        // instead of building a plot.
                        if (rs == null) {
                            _badData = true;
                            return;
                        }
                        String idName = null;
                        try {
                            // If the ID symbol is missing, the warning is logged and the data
                            // model is built with a null ID name.
                            idName = fittedModel.getSymbols().getID();
                        } catch (FeEntityDetailsNotFoundException e) {
                            AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, e.getMessage(),e);
                            idName = null;
                        }
                        ResidualDataModel dataModel = new ResidualDataModel(rs,fittedModel.getDataModelManager(),fittedModel.getIntervalName(),idName,fittedModel);
                        // The plot opens with two items selected: the series plot and raw data
                        // labels from the bundle.
                        List initialItems = new Vector();
                       
                        initialItems.add(ResourceManager.getString("METS_SeriesPlot.txt"));
                        initialItems.add(ResourceManager.getString("METS_RawData.txt"));
                        // estType stays null when the model has no final estimation method
                        // recorded; the results object then receives null.
                        ETSFitEstMethodType estType = null;
                        try {
                             estType = fittedModel.getFinalEstimationMethod();
                        }
                        catch (FeEntityDetailsNotFoundException e) {
                            
                        }
                        _plotResults  = new TimeSeriesResults(dataModel,initialItems,getSilkStyle(),estType);
                    }
                }
            }  
                       
            protected void completedSwingWork() throws Exception {
                try {
                    if (_failureMsg == null) {
                        if (_badData) {
                            UserMessage.showErrorMessage(ETSModelDesktop.this,ResourceManager.getString("FCmp.Msg.BadResidualData.txt"));
                        }
                        else {
                            if (_iframe == null) {
                                // The plot panel is requested at 640 by 482 pixels, the same size
                                // used by the other result plots here.
                                JPanel plotPanel = _plotResults.getJPanel(new Dimension(640,482));
                               
                                ETSMEInternalDialog  eid = new ETSMEInternalDialog(_title,true,true,true,true);
                                _iframe = (JInternalFrame)eid;
                                eid.setContentPanel(plotPanel);
                                eid.setHelpKey("Results.ResidualPlots");
                            }
                            activateFrame(_iframe);
                        }
                    }
                }
                finally {
                    // In the finally block, so the superclass's completion step runs on every
                    // path, including failure and bad data.
                    super.completedSwingWork();
                }
            }        
        }).start();    
    }
    
    public void openResidualErrorsView(ETSFittedModelSummary  ufittedModel) {
        routeFittedCall("openResidualErrorsView",ufittedModel);
    }
    
    private void openResidualErrorsView2( final ETSFittedModelSummary  fittedModel) {
        (new FCmpTask("Open Residual Errors",getBusyMechanism()) {
            private JInternalFrame _iframe;
            private ResidualErrorsResults _residErrorsResults;
            
            // Only the frame lookup happens here. This view has no data-set existence check, so a
            // read failure shows up later as a null result set.
            protected Object initialSwingWork() throws Exception {
                Object retval = null;
                try {
                    _iframe = null;
                    _residErrorsResults = null;
                    // Reuse depends on this static title matching the instance getTitle() used for
                    // the frame's title below; if the two differ, the lookup never finds the open
                    // frame.
                    String title = ResidualErrorsResults.getTitle(fittedModel.getFullName());
                    _iframe = getInternalFrame(title);
                }
                finally {
                   retval = super.initialSwingWork();
                }
                return retval;
            }  
            
            protected void fCmpDoOnBackgroundThread() {
               
                if (_iframe == null) {
                    ResultSet rs = null;
                    try {
                        
                        // On SQLException rs stays null and the method returns, leaving
                        // _residErrorsResults null.
                        rs = fittedModel.getResidualErrorsDataSet();
                    
                    }
                    catch (SQLException sqle) {
                        String msg = ResourceManager.getString("FCmp.Err.GetResidualErrorsDataSet.txt",new Object[]{fittedModel.getFullName()});
                        AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,msg + "\n" + sqle.getMessage(), sqle);
                        UserMessage.showErrorMessage(ETSModelDesktop.this,msg);
                    }
                    if (rs == null) {
                        return;
                    }
                    ETSFitEstMethodType estType = null;
                    try {
                         estType = fittedModel.getFinalEstimationMethod();
                    }
                    catch (FeEntityDetailsNotFoundException e) {
                        
                    }
                    _residErrorsResults = new ResidualErrorsResults(fittedModel.getFullName(),rs,getSilkStyle(),estType);
                }
            }  
                       
            protected void completedSwingWork()  throws Exception {
                try {
                    // nothing to show when the data set could not be read
                    if (_iframe == null && _residErrorsResults == null) {
                        return;
                    }
                    if (_iframe == null) {
                        JPanel plotPanel = _residErrorsResults.getJPanel(new Dimension(640,482));
                     
                       
                        // The frame takes its title and help key from the results object.
                        ETSMEInternalDialog  imf = new ETSMEInternalDialog(_residErrorsResults.getTitle(),true,true,true,true);
                        _iframe = (JInternalFrame)imf;
                        imf.setContentPanel(plotPanel);
                        imf.setHelpKey(_residErrorsResults.getHelpKey());
                    }
                    activateFrame(_iframe);
                }
                finally {
                    super.completedSwingWork();
                }
            }        
        }).start();     
    }
    
    public void openActualPredictedPlotView(ETSFittedModelSummary  ufittedModel) {
        routeFittedCall("openActualPredictedPlotView",ufittedModel);
    }
    
    
    private void openActualPredictedPlotView2( final ETSFittedModelSummary  fittedModel) {
        (new FCmpTask("Open Actual v/s Predicted Plot",getBusyMechanism()) {
            private JInternalFrame _iframe;
            private String _title;
            private boolean _badData = false;
            private ActualPredictedComparisonPanel _panel;
            private String _failureMsg;
            
            // Same pre-check as the residuals plot: if no frame is open, the residual data set
            // named by the model must exist, or the task is aborted with that message.
            protected Object initialSwingWork() throws Exception {
                Object retval = null;
                try {
                    _iframe = null;
                    _panel = null;
                    _title = ResourceManager.getString("FCmp.ActualPredictedTitle.fmt.txt",fittedModel.getFullName());
                    _iframe = getInternalFrame(_title);
                    if (_iframe == null) {
                        _failureMsg = DataSetExistCheck.checkDatasetExists(fittedModel.getResidualDataSetName(),fittedModel.getDataModelManager());
                        if (_failureMsg != null) {
                            setDefaultErrorMsg(_failureMsg);
                            throw new Exception(_failureMsg);
                        }
                    }
                }
                finally {
                   retval = super.initialSwingWork();
                }
                return retval;
            } 
            
             protected void fCmpDoOnBackgroundThread() {
               
                if (_failureMsg == null) {
                    if (_iframe == null) {
                        ResultSet rs = null;
                        try {
                            
                            // The actual-versus-predicted rows come from their own data set; a
                            // null result, whether from SQLException or not, sets _badData.
                            rs = fittedModel.getActualPredictedDataSet();
                        
                        }
                        catch (SQLException sqle) {
                            String msg = ResourceManager.getString("FCmp.Err.GetResidualDataSet.fmt.txt",new Object[]{fittedModel.getFullName()});
                            AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,msg + "\n" + sqle.getMessage(),sqle);
                            UserMessage.showErrorMessage(ETSModelDesktop.this, msg);
                            
                        }
                        if (rs == null) {
                            _badData = true;
                            return;
                        }
                        String idName = null;
                        try {
                            // A missing ID symbol is logged, and the data source is then built
                            // with a null ID name.
                            idName = fittedModel.getSymbols().getID();
                        } catch (FeEntityDetailsNotFoundException e) {
                            AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, e.getMessage(),e);
                            idName = null;
                        }
                        ActualPredictedDataSource dataModel = new ActualPredictedDataSource(rs,fittedModel.getDataModelManager(),idName,fittedModel);
                         // The comparison panel is built in the background step, and
                         // completedSwingWork later fetches its JPanel.
                         _panel = new ActualPredictedComparisonPanel(dataModel,getSilkStyle());
                        
                    }
                }
            }  
             
             protected void completedSwingWork() throws Exception {
                try {
                    if (_failureMsg == null) {
                        // Bad data shows the actual-predicted error message and builds no frame.
                        if (_badData) {
                            UserMessage.showErrorMessage(ETSModelDesktop.this,ResourceManager.getString("FCmp.Msg.BadActualPredictedData.txt"));
                        }
                        else {
                            if (_iframe == null) {
                                JPanel plotPanel = _panel.getJPanel();
                               
                                ETSMEInternalDialog emeid = new ETSMEInternalDialog(_title,true,true,true,true);
                                _iframe = (JInternalFrame)emeid;
                                emeid.setContentPanel(plotPanel);
                                emeid.setHelpKey(_panel.getHelpKey());
                            }
                            activateFrame(_iframe);
                        }
                    }
                }
                finally {
                    super.completedSwingWork();
                }
            }        
        }).start();    
    }

    public void openCombineEqResults(final ETSFittedModelSummary ufittedModel) {
        routeFittedCall("openCombineEqResults",ufittedModel);
    }
    
    private void openCombineEqResults2(final ETSFittedModelSummary fittedModel) {
        // Runs directly on the calling thread, which under routeFittedCall is the Swing thread. If
        // a frame with this title is already open, the method does nothing.
        String title = ResultsEquationCombined.getTitle(fittedModel.getFullName());
        
        JInternalFrame iframe = getInternalFrame(title);

        if (iframe == null) {
            try {
                // getFinalEstimationMethod can throw here; any exception from this block is logged
                // and shown as the failed-load message, and no frame is activated.
                ResultsEquationCombined n = new ResultsEquationCombined(fittedModel,  this, getSilkStyle(), fittedModel.getFinalEstimationMethod());
                iframe = (JInternalFrame)new ETSMEInternalDialog(title,true,true,true,true);
                final String finalTitle = title;
                // When the panel fires DATA_LOADED with Boolean false, the frame with this title
                // is looked up again and closed, so a view whose data failed to load does not stay
                // open.
                PropertyChangeListener foopcl = new PropertyChangeListener (){
                    public void propertyChange(PropertyChangeEvent evt) {
                        if(evt.getNewValue() instanceof Boolean && !((Boolean)evt.getNewValue()).booleanValue()) {
                            JInternalFrame mframe = getInternalFrame(finalTitle);
                            mframe.doDefaultCloseAction();
                        }
                    }
                };
                
                JPanel panel = n.getJPanel();
                panel.addPropertyChangeListener("DATA_LOADED",foopcl);
                ((ETSMEInternalDialog)iframe).setContentPanel(panel);
                // The frame is sized to the panel's preferred size, activated, and then resized to
                // 620 by 800, so 620 by 800 is the size it ends with.
                iframe.setSize(panel.getPreferredSize());
                ((ETSMEInternalDialog)iframe).setHelpKey(n.getHelpKey());
                
                activateFrame(iframe);
                iframe.setSize(new Dimension(620, 800));
            } catch (Exception e) { 
                String msg = ResourceManager.getString("ETSModelDesktop.FailedModelLoadData.fmt.txt",new Object[]{fittedModel.getFullName()});
                AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, msg, e);
                UserMessage.showErrorMessage(this, msg);
            }
        }
    }

    public void openParameterEstView(ETSFittedModelSummary  ufittedModel) {
        routeFittedCall("openParameterEstView",ufittedModel);
    }
    
    private void openParameterEstView2( final ETSFittedModelSummary  fittedModel) {
        (new FCmpTask("Open Parameter Estimate Plot",getBusyMechanism()) {
            private JInternalFrame _iframe;
            private ParameterEstimatePlotResults _plotResults;
            
            protected Object initialSwingWork() throws Exception {
                Object retval = null;
                try {
                    _iframe = null;
                    _plotResults = null;
                    String title = ParameterEstimatePlotResults.getTitle(fittedModel.getFullName());
                    _iframe = getInternalFrame(title);
                }
                finally {
                   retval = super.initialSwingWork();
                }
                return retval;
            }  
            
             protected void fCmpDoOnBackgroundThread() {
               
                if (_iframe == null) {
                    ResultSet rs = null;
                    try {
                        
                        rs = fittedModel.getWorkingParametersDataSet();
                    
                    }
                    catch (SQLException sqle) {
                        String msg = ResourceManager.getString("FCmp.Err.GetParameterDataSet.fmt.txt",new Object[]{fittedModel.getFullName()});
                        AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,msg + "\n" + sqle.getMessage(),sqle);
                        UserMessage.showErrorMessage(ETSModelDesktop.this, msg);
                        
                    }
                    if (rs == null) {
                        return;
                    }
                    ETSFitEstMethodType etype = null;
                    try {
                        etype = fittedModel.getFinalEstimationMethod();
                    }
                    catch (FeEntityDetailsNotFoundException fe) {
                        
                    }
                    _plotResults = new ParameterEstimatePlotResults(fittedModel.getFullName(),rs,getSilkStyle(),etype);
                }
            }  
             
             protected void completedSwingWork() throws Exception {
                try {
                    // nothing to show when the data set could not be read
                    if (_iframe == null && _plotResults == null) {
                        return;
                    }
                    if (_iframe == null) {
                        JPanel plotPanel = _plotResults.getJPanel(new Dimension(640,482));
                       
                        ETSMEInternalDialog ifr = new ETSMEInternalDialog(_plotResults.getTitle(),true,true,true,true);
                        _iframe = ifr;
                        ifr.setContentPanel(plotPanel);
                        ifr.setHelpKey(_plotResults.getHelpKey());
                    }
                    activateFrame(_iframe);
                }
                finally {
                    super.completedSwingWork();
                }
            }        
        }).start();    
    }
    
    public void openCovMatrixView(ETSFittedModelSummary  ufittedModel) 
    {
		routeFittedCall("openCovMatrixView",ufittedModel);
    }
    
    private void openCovMatrixView2(final ETSFittedModelSummary fittedModel) {
        // An open covariance frame is activated and returned at once, without reading any data.
        String title = FittedModelCovarianceResults.getTitle(fittedModel.getFullName());
        
        JInternalFrame existing = getInternalFrame(title);

        if (existing != null) {
            activateFrame(existing);
            return;
        }
        ResultSet ccvCorRS = null;
        ResultSet ccvCovRS = null;
        ResultSet parmCorRS = null;
        ResultSet parmCovRS = null;
        try {
            // All four data sets are read on the calling thread. If one throws, the ones already
            // read are closed; for example, a failure on the third call closes the first two, and
            // the two still null are skipped by closeResultSet.
            ccvCovRS = fittedModel.getWorkingEquationCovarianceDataSet();
            ccvCorRS = fittedModel.getWorkingEquationCorrelationDataSet();
            parmCovRS = fittedModel.getWorkingParameterCovarianceDataSet();
            parmCorRS = fittedModel.getWorkingParameterCorrelationDataSet();
         }
        catch (SQLException sqle) {
            String msg = ResourceManager.getString("FCmp.Err.GetCovDataSet.fmt.txt",new Object[]{fittedModel.getFullName()});
            AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,msg + "\n" + sqle.getMessage(),sqle);
            UserMessage.showErrorMessage(ETSModelDesktop.this, msg);
            closeResultSet(ccvCovRS);
            closeResultSet(ccvCorRS);
            closeResultSet(parmCovRS);
            closeResultSet(parmCorRS);
            return;
        }
        // A missing estimation method leaves estType null, and the results are built anyway.
        ETSFitEstMethodType estType = null;
        try {
             estType = fittedModel.getFinalEstimationMethod();
        }
        catch (FeEntityDetailsNotFoundException e) {
            
        }
        // The four result sets are passed in the order equation covariance, equation correlation,
        // parameter covariance, parameter correlation, with a 640 by 482 plot size.
        FittedModelCovarianceResults  fittedCov =  new FittedModelCovarianceResults(fittedModel.getFullName(),estType,new Dimension(640,482), ccvCovRS,ccvCorRS, parmCovRS,parmCorRS, getSilkStyle());
        JPanel plotPanel = fittedCov.getJPanel();
     
        ETSMEInternalDialog iframe = new ETSMEInternalDialog(fittedCov.getTitle(),true,true,true,true);
        iframe.setContentPanel(plotPanel);
        iframe.setHelpKey(fittedCov.getHelpKey());
        activateFrame(iframe);
        
    }
    
    /**
     * A null result set is ignored, and any SQLException from close is dropped, so cleanup never
     * throws.
     */
    private static void closeResultSet(ResultSet rs) {
        if (rs != null) {
            try {
                rs.close();
            }
            catch (SQLException e) {
            }
        }
    }
    
    public void openDistPlotView(ETSFittedModelSummary  ufittedModel) {
        routeFittedCall("openDistPlotView",ufittedModel);
    }
    
    private void openDistPlotView2(final ETSFittedModelSummary fittedModel) {
        // As with the covariance view, an open frame is activated and nothing is recomputed.
        String title = DistributionPlotResults.getTitle(fittedModel.getFullName());
        
        JInternalFrame existing = getInternalFrame(title);

        if (existing != null) {
            activateFrame(existing);
            return;
        }
  
        (new FCmpTask("Get Distribution Plot " + title,getBusyMechanism()) {
            // The task's fields carry the dialog answers, the failure message and the result set
            // from one phase to the next.
            FittedModelDistributionDataInput   di = null;
            int userResponse;
            int nrep = 0;
            int nstep = 0;
            int seed = 0;
            String failureMsg = null;
            ResultSet distributionDataSet = null;
            
            //called on AWT thread
            // Asks the user for the simulation settings
            protected Object initialSwingWork() throws Exception {
                // The model's input data set must exist before the dialog is shown; if it does
                // not, the message is set and thrown, and the later phases see failureMsg set.
                failureMsg = DataSetExistCheck.checkDatasetExists(fittedModel.getInputData(),fittedModel.getDataModelManager());
                if (failureMsg != null) {
                    setDefaultErrorMsg(failureMsg);
                    throw new Exception(failureMsg);
                }
                di = new FittedModelDistributionDataInput(fittedModel.getName());
                
                // The verifier accepts any input, so the dialog closes on whatever the user
                // entered.
                ConfirmMessageVerifier cmv = new ConfirmMessageVerifier() {
                    public boolean verifyInput(JDialog parentOfMessage,Object message,int selectedOption)
                    {
                        return true;
                    }
                    public void add(ConfirmMessageVerifier verifier){}
                };
                userResponse = UserMessage.showConfirmationDialog(ETSModelDesktop.this,di.getJPanel(),di.getTitle(),
                                                                       JOptionPane.OK_CANCEL_OPTION, JOptionPane.DEFAULT_OPTION, false, cmv);
                
                // With OK_CANCEL_OPTION an OK press returns OK_OPTION, which has the same value as
                // YES_OPTION in JOptionPane. On cancel, nrep, nstep and seed stay 0 and are never
                // used.
                if (userResponse == JOptionPane.YES_OPTION) {
                    nrep = di.getNumberOfReplications();
                    nstep = di.getNumberOfStepsInTime();
                    seed = di.getRandomSeed();
                }
                return null;
            }
            
            // Builds the distribution data set off the AWT thread
            protected  void fCmpDoOnBackgroundThread() {
               // Skips the work when the pre-check failed or the user cancelled.
               if (failureMsg != null || userResponse != JOptionPane.YES_OPTION) {
                    return;
               }
               try {
                   // The simulation runs with the replications, time steps and seed the user
                   // entered. On SQLException the error is shown and failureMsg is set, so
                   // completedSwingWork shows no plot.
                   distributionDataSet = fittedModel.getDistributionDataSet(nrep,nstep,seed);
               }
               catch (SQLException sqle) {
                   String msg = ResourceManager.getString("FCmp.Err.GetDistributionDataSet.fmt.txt",new Object[]{fittedModel.getFullName()});
                   AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,msg + "\n" + sqle.getMessage(),sqle);
                   UserMessage.showErrorMessage(ETSModelDesktop.this, msg);
                   failureMsg = msg;
                   setDefaultErrorMsg(failureMsg);
                   return;
               }
               // After the call succeeds, the distribution data set must also exist by name; if
               // not, the task fails with a RuntimeException carrying that message.
               failureMsg = DataSetExistCheck.checkDatasetExists(fittedModel.getDistributionDataSetName(),fittedModel.getDataModelManager());
               if (failureMsg != null) {
                   setDefaultErrorMsg(failureMsg);
                   throw new RuntimeException(failureMsg);
               }
            }
            
            //Called on AWT Thread
            // Do Final Presentation and cleanup
            protected void completedSwingWork()  throws Exception {
                try {
                    
                    // A plot is built only when every check passed and the user confirmed;
                    // otherwise only the superclass completion step runs.
                    if (failureMsg == null && userResponse == JOptionPane.YES_OPTION) {
                        DistributionPlotResults plotResults  = new DistributionPlotResults(fittedModel.getFullName(),
                                new Dimension(640,482), fittedModel.getDistributionDataSetName(),distributionDataSet, getSilkStyle());
                        
                        JPanel plotPanel = plotResults.getJPanel();
                          
                        ETSMEInternalDialog iframe = new ETSMEInternalDialog(plotResults.getTitle(),true,true,true,true);
                        iframe.setContentPanel(plotPanel);
                        activateFrame(iframe);
                    }
                }
                finally {
                    super.completedSwingWork();
                }
            }
        }).start();     
    }

    /**
     * Does nothing for null. Otherwise the summary is cast to ETSSasCodeSummary and loaded by
     * LoadContentsTask, and completedSwingWork then picks the private handler by key. Each public
     * view method passes its own name as the key, so a new view needs a matching branch here; an
     * unknown key does nothing.
     */
    protected void routeFittedCall(String key, final ETSModelSummary usum1) {
    	if (usum1 == null) {
    		return;
    	}
        (new LoadContentsTask(key,(ETSSasCodeSummary)usum1) {
               protected void completedSwingWork() throws Exception {
                   // fitWizard is handled before the cast to a fitted summary, because the wizard
                   // also accepts spec models.
                   if (key.equals("fitWizard")) {
                       fitWizard2((ETSModelSummary)sum);
                       return;
                   }
                   // Every other key comes from a public method whose parameter is typed
                   // ETSFittedModelSummary, so this cast holds for them.
                   ETSFittedModelSummary fsum = (ETSFittedModelSummary)sum;                   
                   if (key.equals("openParameterEstView")) {
                       openParameterEstView2(fsum);
                   }
                   else if (key.equals("openTimeSeriesView")) {
                       openTimeSeriesView2(fsum);
                   }
                   else if (key.equals("openActualPredictedPlotView")) {
                       openActualPredictedPlotView2(fsum);
                   }
                   else if (key.equals("openResidualsPlotView")) {
                       openResidualsPlotView2(fsum);
                   } else if (key.equals("openDistPlotView"))
                   {
                     openDistPlotView2(fsum);
                   }
                   else if (key.equals("openCovMatrixView")) {
                       openCovMatrixView2(fsum);
                   }
                   else if (key.equals("displayFitResults")) {
                       displayFitResults2(fsum);
                   }
                   else if (key.equals("openResidualErrorsView")) {
                       openResidualErrorsView2(fsum);
                   }
                   else if (key.equals("openCombineEqResults")) {
                       openCombineEqResults2(fsum);
                   }
                   
               } 
        }).start();
     }
    
    
    @Override
    protected FCmpJDesktop createJDesktop() {
    	// The preproduction logo replaces the default one when the desktop runs standalone,
    	// matching the title switch in configureDisplay.
    	String appImageName = "ETSModelDesktop.fcmpLogo.image";
    	if (this._standalone) {
    		appImageName = "ETSModelDesktop.preproduction.fcmpLogo.image";
    	}
    	ImageIcon appImage = ResourceManager.getImage(appImageName);
    	return new FCmpJDesktop(appImage);    		
    }
    
    @Override
    protected FCmpMDIDesktopControlPanel createDesktopControl(FCmpMDIDesktop desktop) {
        // The desktop's control panel is built with all four options enabled.
        return new FCmpMDIDesktopControlPanel(desktop,true,true,true,true);
    }
    
    protected void addBrowsers(JMenu view)
    {
        // The superclass's browsers are added only in ALL mode; the model browser item is added in
        // every mode.
        if(FCmpDataModeTypes.ALL.equals(_displayMode)) {
        	super.addBrowsers(view);
        }

        view.add(new JMenuItem(new ModelBrowserAction()));
    }
    
    @Override
    protected Actions createActions() {
    	// Fully qualified to pick the ETS model Actions, whose class name is the same as the
    	// imported Actions return type.
    	return new com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions.Actions(this,_displayMode);
    }
    
    @Override
    protected FCmpTree createFCmpTree() {
    	// The tree gets the same display mode and row-color setting as the rest of the desktop.
    	return new ETSModelTree(_displayMode, _alternateRowColors);
    }
    
    @Override
    protected boolean searchPathApplicable() {
    	return true;
    }
    
    
    public void displayModelSummary(ETSModelSummary m)
    {
    	// Runs on the calling thread. An open summary frame with this title is activated and
    	// nothing new is built.
    	final String title = ModelSummaryResults.getTitle(m.getFullName());
        
        JInternalFrame existing = getInternalFrame(title);

        if (existing != null) {
            activateFrame(existing);
            return;
        }
    	
    	ModelSummaryResults sumResults = new ModelSummaryResults(m);
    	JPanel resPanel = sumResults.getJPanel();
    	// Panels are filled after getJPanel has created the results panel, and the frame is built
    	// from that panel.
    	sumResults.populatePanels();
    	ETSMEInternalDialog iframe = new ETSMEInternalDialog(sumResults.getTitle(),true,true,true,true);
        iframe.setContentPanel(resPanel);
        iframe.setHelpKey(sumResults.getHelpKey());
        activateFrame(iframe);           
    }
    
    /**
     * Menu action added by addBrowsers; the first two arguments to super are the same resource
     * key, and the icon comes from an image key.
     */
    public class ModelBrowserAction extends BaseActionImpl {
        public ModelBrowserAction () {
            super("FCmp.menu.showModelBrowser.txt","FCmp.menu.showModelBrowser.txt" ,null,"FCmp.menu.showModelBrowser.image",true);
        }
        
        public void actionPerformed(ActionEvent ae) {

    		// The browser is shown from completedSwingWork of an otherwise empty task, so the
    		// opening goes through the task's busy mechanism.
    		FCmpTask task = new FCmpTask("Show Model Browser Task", getBusyMechanism()) {
    			protected void fCmpDoOnBackgroundThread() {	
    			}
    			protected void completedSwingWork() throws Exception {
	    			showModelBrowserView();
    			}
    		};
    		task.start();         
        }
    }
    
    /**
     * Loads an entity's details for routeFittedCall; sum is read by the anonymous subclass there
     * once loading has finished.
     */
    protected  class LoadContentsTask extends FCmpTask {
         ETSSasCodeSummary sum = null;
        Exception e = null;
        public LoadContentsTask(String name, ETSSasCodeSummary s) {
            super(name,ETSModelDesktop.this.getBusyMechanism());
            sum = s;
        }
        
        protected Object    initialSwingWork() throws Exception {
            // verifyItIs92 may return a different summary object or null, and the result replaces
            // sum before the background step runs.
            sum = (ETSSasCodeSummary)verifyItIs92(sum);
            return  null;
        }
                
        protected void fCmpDoOnBackgroundThread() throws Exception {
            // A null summary after verification fails the task with the repository-read-failed
            // message.
            if (sum == null) {
            	String msg = ResourceManager.getString("ETSModelDesktop.RespositoryReadFailed.txt");
                setDefaultErrorMsg(msg);
                throw new Exception(msg);
            }
            try {
                // A missing-details exception is stored in the field e, and the same message is
                // set before the exception is rethrown, so the task fails.
                sum.loadDetailsFromDataset();
            }
            catch (FeEntityDetailsNotFoundException excep) {
                e = excep;
                setDefaultErrorMsg(ResourceManager.getString("ETSModelDesktop.RespositoryReadFailed.txt"));
                
               throw e;
            }
        }
    }
    
    @Override
    protected ETSEntitySummary checkForConvert(ETSEntitySummary s,
			Component parent) {    	
		// Delegates to the helper, passing this desktop rather than the parent argument.
		return ETSModelConvertCheckHelper.checkForConvert(s,this);
	}
    
	public String getHelpMenuResourceKey()
	{
		// Resource key for the application help menu entry.
		return "ETSModel.ApplicationHelp.menu.txt";
	}
	
    @Override
	public boolean isHelpAvailable()
	{
		// Help is reported as available in every mode.
		return true;
	}
	
    @Override
	public String getHelpSetDocTag()
	{
		// A standalone desktop uses the "etsme" help set, matching the doc set chosen in
		// createComponents; otherwise it uses "riskjgui".
		if(_standalone)
		{
			//For the ETSModelDesktop application run standalone
			return "etsme";
		}
		else
		{
			//Otherwise use the risk GUI help set
			return "riskjgui";
		}
	}
	
  	@Override
	protected AbstractSystemManager getAboutSystemManager()
	{
		// Created once and cached. The anonymous subclass returns this desktop as the main frame,
		// so the about dialog is parented to this window.
		if (_aboutManager == null) {
			_aboutManager = new ETSModelsSystemManager()
			{
				public Frame getMainFrame()
				{
					return ETSModelDesktop.this;
				}
			};
		}
		
		return _aboutManager;
	}
}
