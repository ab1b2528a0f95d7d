/*
 * Editor dialog for a project sequence. The top holds the name and description, the centre a
 * ProjectSequenceEditPanel, and a split pane on the right a ProjectTreePanel with details for one
 * project. createContents lets the parent build the layout, then starts a background thread in
 * three phases: it shows a busy message on the Swing thread, reads project names and the sequence
 * from the environment off that thread, and fills the edit panel back on the Swing thread. doOK
 * copies the selected project names and the options dataset into the sequence before the parent's
 * OK handling. getProjectSequence finds or creates that sequence once and caches it for later
 * calls.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.ProjectSequence;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class ProjectSequenceEditorPrompt extends EditorPrompt
{
    
    /**
     * Filled on first use by getProjectSequence and reused afterwards.
     */
    protected ProjectSequence       _projectSequence;
    protected JButton               _projectDetailsButton;
    protected JLabel                _projectDetailNameLabel;
    protected JLabel                _projectDetailDescLabel;
    protected JLabel                _optionsDetNameLbl;
    protected ProjectSequenceEditPanel _editPanel;
    protected ProjectTreePanel      _treePanel;
    protected JPanel                _mainPanel;
    protected JSplitPane            _horizontalSP;

    
    public ProjectSequenceEditorPrompt(View view, RiskItem item) {
        super(view, item);
        


        setSize(1000, 575);
        // Created here, before any contents are built, because createPromptContents and the
        // populate thread both use it.
        _editPanel = new ProjectSequenceEditPanel();
    }

    @Override
    public RiskDimObjectType getRiskObjectType() {
        return RiskDimObjectType.RISKD_PROJECT_SEQUENCE;
    }

    /**
     * Create the contents
     * 
     * @return not null
     */
    @Override
    protected Component createPromptContents() {

        
        // Create panel
        JPanel nPanel = new JPanel(new GridBagLayout());

        int row = 0;
        Insets insets = new Insets(5, 5, 5, 5);

        GridBag.addTo(nPanel, new JLabel(getNameLabelString()), 0, row, 1, 1, 0.0, 0.0, insets);
        // The post-increment puts the name panel on the current row and moves the description to
        // the next one.
        GridBag.addTo(nPanel, getNamePanel(), 1, row++, 1, 1, 0.1, 0.1, insets);

        GridBag.addTo(nPanel, new JLabel(getDescriptionLabelString()), 0, row, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(nPanel, super.getDescriptionField(), 1, row++, 1, 1, 0.1, 0.1, insets);
        
        
        
        /*
         * Add Project Selector panel
         */
        JPanel editor = this._editPanel.getEditPanel();
        
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(nPanel, BorderLayout.NORTH);
        panel.add(editor, BorderLayout.CENTER);
        
        panel.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
        
        /*
         * Create Tree panel
         */
        this._treePanel = new ProjectTreePanel(getEnvironment());
        JPanel prjSummaryPanel = _treePanel.getProjectSummaryPanel();
        // The fixed preferred size gives the summary panel a starting width in the split pane.
        prjSummaryPanel.setPreferredSize(new Dimension(320, 502));
        
        try
        {
            // If the names cannot be read, the exception is ignored and the tree panel is left
            // without a project list.
            this._treePanel.setProjects(getEnvironment().getProjectNames());
        }
        catch (RiskException e1)
        {
        }
        
        /*
         * Create Horizontal Split Pane w/Editor panels
         */
        _horizontalSP = new JSplitPane(
                JSplitPane.HORIZONTAL_SPLIT, panel, prjSummaryPanel);
        _horizontalSP.setDividerSize(10);
        // A weight of 0.7 gives the editor side 70% of any extra width when the dialog is resized.
        _horizontalSP.setResizeWeight(0.7);
        _horizontalSP.setOneTouchExpandable(true);
        _mainPanel = new JPanel(new BorderLayout());
        _mainPanel.add(_horizontalSP, BorderLayout.CENTER);
        
        
        return _mainPanel;
    }

    @Override
    public Component createContents()
    {
        Component c = super.createContents();

        // The thread starts only after the contents exist, because finalSwingStuff writes into the
        // edit panel.
        Thread populate = new PopulateSwingComponents();
        populate.start();

        return c;
    }
    
    protected void processTreePopulateRequest()
    {
        // Uses the name highlighted in the available list, or in the selected list if the
        // available list has no highlight.
        String project = this._editPanel.getActiveNameSelectionFromLists();
        
        if(StringUtility.isNullOrEmpty(project)){
            _treePanel.setProject(null);
            _treePanel.clearTreeData();
        }
        else{
            
            Project prj = null;
            try
            {
                prj = getEnvironment().getProject(project);
            }
            catch (RiskException e1)
            {
                // On failure the stack trace is printed and prj stays null, so the tree is cleared
                // below.
                e1.printStackTrace();
            }
            
            if(prj!=null){
                _treePanel.setProject(prj);
                _treePanel.loadProjectDataToVisuals();
            }
            else{
                _treePanel.setProject(null);
                _treePanel.clearTreeData();
            }
        }
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doOK()
    {
        ProjectSequence seq = getProjectSequence();
        
        // The order of the selected list becomes the order of projects in the sequence.
        seq.setProjectNames(this._editPanel.getItemsFromSelectsList());
        
        String opfull = this._editPanel.getOptionsDatasetName();
        
        // The dataset name is stored as typed, including "" when the field is empty.
        seq.setOptionsDatasetName(opfull);
        
        super.doOK();
    }

    @Override
    public boolean saveBeforeClose()
    {
        return true;
    }

    @Override
    protected RiskObject getRiskObject()
    {
        return getProjectSequence();
    }

    
    // --------------------------------------------------------------- Helpers
    public ProjectSequence getProjectSequence()
    {
        // Once found or created, the same sequence is returned, so doOK and the populate thread
        // work on one object.
        if (_projectSequence != null) return _projectSequence;

        try
        {
            Environment env = getRiskItem().getEnvironment();
            if(env==null)
            {
                // Falls back to the session's current environment when the item has none; with
                // neither, null is returned.
                env = getSession().getCurrentEnvironment();
            }
            if(env==null)
            {
                return null;
            }
            
            // Lookup order: the item's own object if it is a ProjectSequence, then a sequence with
            // the item's name in the environment, and otherwise a new one.
            Object o = getRiskItem().getObject();
            _projectSequence = o instanceof ProjectSequence ? (ProjectSequence) o : null;
            if(_projectSequence == null)
            {
                _projectSequence = env.getProjectSequence(getRiskItem().getName());
            }
            if(_projectSequence == null)
            {
                _projectSequence = env.createProjectSequence();
            }
     
        }
        catch (RiskException re)
        {
            throw new RuntimeException(re);
        }
        
        return _projectSequence;
    }

    // ========================================================= Inner Classes
    protected class PopulateSwingComponents extends Thread
    {
        /**
         * Filled by serverCalls on the worker thread and read by finalSwingStuff on the Swing
         * thread.
         */
        String[]  _envProjectNames;
        String[]  _seqProjectNames;
        
        String    _seqOutputDS;

        Component _component;

        /**
         * Set by the first Swing step if it fails, and checked once invokeAndWait has returned, so
         * that the server calls are skipped.
         */
        boolean   _quit = false;

        public PopulateSwingComponents()
        {
            _component = getView().getComponent();

            // Falls back to the main view's component so error prompts still have a parent.
            if (_component == null)
                _component = MainView.getView().getComponent();
        }

        public void initialSwingStuff() throws RiskException
        {
            ResourceBundle rb = ResourceManager.getResourceBundle(ProjectSequenceEditorPrompt.class);

            String msg = rb.getString("ProjectSequenceEditorPrompt.dataload.progressbar");

            setBusy(true, msg);
        }

        public void serverCalls() throws RiskException
        {
            _envProjectNames = getEnvironment().getProjectNames();
            ProjectSequence seq = getProjectSequence();
            _seqProjectNames = seq.getProjectNames();
            
            String seqOptionsDS = seq.getOptionsDatasetName();
            // Null or empty becomes "", so the edit panel's dataset field is never given null.
            if(StringUtility.isNullOrEmpty(seqOptionsDS))
            {
                _seqOutputDS = "";
            }
            else
            {
                _seqOutputDS = seqOptionsDS;
            }

            
        }

        protected void finalSwingStuff()
        {
            
            _editPanel.setSelectorData(_envProjectNames, _seqProjectNames);
            _editPanel.setOptionsDatasetName(_seqOutputDS);
            
        }

        @Override
        public void run()
        {
            AbstractSystemManager asm = AbstractSystemManager.getInstance();
            try
            {
                Runnable r = AbstractSystemManager.getNewRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            initialSwingStuff();
                        }
                        catch (Exception e)
                        {
                            UnhandledExceptionPrompt.handleUnhandledException(_component, e);
                            _quit = true;
                        }
                    }
                }, asm);
                // Blocks the worker until the busy message has been shown, so the busy state is
                // set before any server call begins.
                SwingUtilities.invokeAndWait(r);

                if (_quit) return;

                // Runs on this worker thread so the environment calls do not block the Swing
                // thread.
                serverCalls();

                SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    // The finally block clears the busy state even if filling the
                                    // edit panel throws.
                                    finalSwingStuff();
                                }
                                finally
                                {
                                    setBusy(false, "");
                                }
                            }
                        }, asm));
            }
            catch (Exception e)
            {
                // Any failure in invokeAndWait or the server calls is reported, and the busy state
                // is then cleared on the Swing thread.
                UnhandledExceptionPrompt.handleUnhandledException(_component, e);
                SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                setBusy(false, "");
                            }
                        }, asm));
            }
        }
    }

    
}
