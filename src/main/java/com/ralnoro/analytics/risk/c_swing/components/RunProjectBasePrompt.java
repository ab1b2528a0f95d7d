/*
 * Builds the shared dialog for running a project-like item and turns the user's choices into a run
 * task. Subclasses supply the item names, the lookup of one item by name, the task factory and the
 * label, and createPromptContents builds the form from them. Selecting a name in the project combo
 * loads that item (cached per prompt) and copies its currency, option dataset, cross
 * classification, output settings and run date into the form. On OK, fillTask copies the final
 * form values into a lazily created task before the base dialog closes.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.risk.c_shared.models.Currencies;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ProjectBase;
import com.ralnoro.analytics.risk.c_shared.models.RunProjectBaseTask;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.DatasetBrowseButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.JDateChooserUtil;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JDateChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class RunProjectBasePrompt extends PromptBuilder {

    /**
     * Tree item the prompt was opened for; its environment is preferred by getEnvironment.
     */
    protected RiskItem _item;

    protected View _view;

    /**
     * Created on first call to getRunProjectTask and reused afterwards, so fillTask always fills
     * the same task object.
     */
    protected RunProjectBaseTask _task;

    protected JComboBox _projects;

    /**
     * Item currently selected in the project combo, as loaded by processProjectNameChange.
     */
    protected ProjectBase _project;

    /**
     * Items already loaded, keyed by the exact name string from the combo, so reselecting a name
     * does not query the environment again.
     */
    protected Map<String, ProjectBase> _projectCache;

    /**
     * Name to preselect once the contents are built; may be null.
     */
    protected String _projectName;

    protected JComboBox _crossClassCombo;

    protected JTextField _optionDatasetTF;

    protected JButton _pathBrowseButton;

    protected CaseInsensitiveJComboBox _currency;

    protected Currencies _currencies;

    protected JDateChooser _dateChooser;

    protected JCheckBox _runBatchReports;

    protected JCheckBox _batch;
    
    protected ActionAdapter _actionAdapter;
    
    protected OutOptionsPanel _outputOptionsPanel;
     
    public RunProjectBasePrompt(View view, RiskItem item, String projectName) {
        // The top-level window of the view's component becomes the dialog owner and must be a
        // Frame for this cast to succeed.
        super((Frame)getTopLevelWindow(view.getComponent()));
        _view = view;
        _item = item;
        _projectName = projectName;
        _projectCache = new HashMap<String, ProjectBase>();
        _actionAdapter = new ActionAdapter(this);
        setSize(530, 460);
        getWindow().setPreferredSize(new Dimension(530, 460));
    }
    

    protected abstract ProjectBase getProjectItemFromEnv(String projectName)
        throws RiskException;

    protected abstract RunProjectBaseTask createTask();

    protected abstract String[] getProjectItemNames() throws RiskException;
    
    protected abstract String getObjectLabelText();
    
    // -----------------------------------------------------------------------------------
    /**
     * This method builds/creates all the standard ui components used in the
     * runproject prompt and associated subclasses. By the time this method returns, all
     * the components that are added to the contents panel will have been given a default
     * value.
     * 
     * @return Component
     */
    @Override
    protected Component createPromptContents() {

        Environment env = getEnvironment();
        JPanel panel = new JPanel();
        try {
        	
        	ResourceBundle rb = ResourceManager.getResourceBundle(RunProjectBasePrompt.class);
        	ActionAdapter aa = new ActionAdapter(this);

        	// ==========================
        	// ==  PROJECT NAME  ========
        	// ========================== 
        	Vector comboitems = new Vector();
        	List list = new CaseInsensitiveList();
        	// Names are put into a CaseInsensitiveList before sorting so the combo shows them in
        	// that list's order.
        	list.addAll(Arrays.asList(getProjectItemNames()));
        	Collections.sort(list);
        	comboitems.addAll(list);
        	_projects = new CaseInsensitiveJComboBox(comboitems);
            
        	// ============================
        	// ==  CROSS CLASSIFICATION  ==
        	// ============================
        	comboitems = new Vector();
        	// The same list object is reused for the cross classification names, so it must be
        	// cleared first.
        	list.clear();
        	list.addAll(Arrays.asList(env.getCrossClassificationNames()));
        	Collections.sort(list);
        	// The blank entry is inserted after sorting so it stays first; when it is selected
        	// getCrossClassificationName returns " ", not null.
        	list.add(0, " ");	// Add one blank line at top
            comboitems.addAll(list);
           _crossClassCombo = new CaseInsensitiveJComboBox(comboitems);
            
           // ======================
           // ==  CURRENCY LIST  ===
           // ====================== 
   		   _currencies = env.getCurrencies();
   		   String[] currencyCodes = _currencies.getCurrencyCodes();
   		   // A null code array still yields an empty, usable currency combo.
   		   if (currencyCodes == null) currencyCodes = new String[0];
           _currency = new CaseInsensitiveJComboBox(currencyCodes);
           // Each currency entry is rendered through a MessageFormat pattern taken from the
           // resource bundle.
           _currency.setRenderer(new CurrencyListCellRenderer(_currencies, new MessageFormat(rb.getString("RunProjectPrompt.format.currency"))));
               
           // ==========================
           // ==  PATH_TO_OPTIONDS  ====
           // ========================== 
           _optionDatasetTF = new JTextField(16);
           JTextField tf =  _optionDatasetTF;
           DocumentSizeFilter filter = new DocumentSizeFilter(100);
           UIUtilities.addDocumentFilter(tf, filter);

           // The browse button reads its starting name from the option dataset field and writes
           // the chosen name back to it, so a browsed dataset replaces whatever was typed.
           _pathBrowseButton = new DatasetBrowseButton(null, false, true) {
               public String preSelectedName() {
            	   return getOptionDatasetName();
               }
               public void setSelectedName(String name) {
            	   setOptionDatasetName(name);
               }
           };

           // Form layout: labels in column 0, controls from column 1; the project combo and option
           // dataset field span three columns, with the browse button in column 4.
           int row = 0;
           Insets insets = new Insets(17, 7, 7, 7);
           JLabel label = new JLabel(getObjectLabelText());
           GridBag.addTo(panel, label, 0, row, 1, 1, 0, 0, insets);
           GridBag.addTo(panel, _projects, 1, row, 3, 1, 1, 0, insets);
          
           insets = new Insets(7, 7, 7, 7);
           ++row;
           label = new JLabel(rb.getString("RunProjectPrompt.label.currency"));
           GridBag.addTo(panel, label, 0, row, 1, 1, 0, 0, insets);
           GridBag.addTo(panel, _currency, 1, row, 1, 1, 0, 0, insets);
           
           // ============================
           // ==  PROJECT RUN DATE  ======
           // ============================        
           ++row;
           label = new JLabel(rb.getString("RunProjectPrompt.label.date"));
           _dateChooser = JDateChooserUtil.createDateChooser();
           GridBag.addTo(panel, label, 0, row, 1, 1, 0, 0, insets);
           GridBag.addTo(panel, _dateChooser, 1, row, 1, 1, 0, 0, insets);
   	  
           ++row;
           label = new JLabel(rb.getString("RunProjectPrompt.label.crossclass"));  // Cross Classification
           GridBag.addTo(panel, label, 0, row, 1, 1, 0, 0, insets);
           GridBag.addTo(panel, _crossClassCombo, 1, row, 1, 1, 0, 0, insets);
    		
           ++row;
           label = new JLabel(rb.getString("RunProjectPrompt.label.optionds")); // Path to Option Dataset
           GridBag.addTo(panel, label, 0, row, 1, 1, 0, 0, insets);
           GridBag.addTo(panel, _optionDatasetTF, 1, row, 3, 1, 0, 0, insets);
           GridBag.addTo(panel, _pathBrowseButton, 4, row, 1, 1, 0, 0, new Insets(7, 7, 7, 20));
           
           ++row;
           _runBatchReports = new JCheckBox(rb.getString("RunProjectPrompt.checkbox.batch"));
           GridBag.addTo(panel, _runBatchReports, 0, row, 2, 1, 0, 0, insets);

           // Only created when a subclass has not already supplied one before the contents were
           // built.
           if (_outputOptionsPanel == null)
        		 _outputOptionsPanel = new OutOptionsPanel();
        	   JPanel outcomponents = _outputOptionsPanel.getComponent();
           _outputOptionsPanel.setAllowInvalidOutLib(true);

           ++row;
           // The output options panel gets weight 1 in both directions, so it takes the extra
           // space when the dialog grows.
           GridBag.addTo(panel, outcomponents, 0, row, 0, 2, 1, 1, 
        		         new Insets(insets.top+7, insets.left, insets.bottom+7, insets.right));
           ++row;
           // If a subclass wants to add a panel of buttons to this dialog, use getButtonPanel
         
           ++row;
           // Subclasses add their own row of buttons by overriding getButtonPanel; the default
           // returns null and no row is added.
           JPanel p = getButtonPanel();

           if (p != null) {
	           ++row;
	           GridBag.addTo(panel, p, 0, row, 4, 1, 0, 0, insets);
           }
           ++ row;	  
           // An empty label with vertical weight 1 is the last row, which keeps the rows above
           // packed toward the top.
           GridBag.addTo(panel, new JLabel(), 0, row, 1, 4, 0.0, 1.0, insets); // Vertical strut to keep everything at the top

           // Selecting a name loads the item and fills the form; every event, including
           // deselection, then enables OK only while the combo reports a selected object.
           _projects.addItemListener(new ItemListener() {
 	            public void itemStateChanged(ItemEvent e) {
                	 if (ItemEvent.SELECTED == e.getStateChange()) 
                        processProjectNameChange((String) e.getItem());
 	            	 Object[] selected = e.getItemSelectable().getSelectedObjects();
                	 setOKButtonEnabled(selected != null && selected.length > 0);
               }
           });

           // Clearing the selection after the listener is installed means the following
           // setProjectName produces a SELECTED event, which loads the item and fills the other
           // fields.
           _projects.setSelectedIndex(-1); 
           
           setProjectName(_projectName);
           return panel;
        }
        catch (RiskException re) {
           // A failure while reading names from the environment is rethrown unchecked, since this
           // override cannot declare RiskException.
           throw new RuntimeException(re);
        }
    }
    
   protected ProjectBase getProject() {
       return _project;
   }
   
   protected JPanel getButtonPanel() {
	   return null;
   }

   protected void setOKButtonEnabled(boolean enabled) {
	   // Relies on the base dialog having a prompt button registered under "OK".
	   super.getPromptButton("OK").setEnabled(enabled);
   }

   protected String getOutputDirectory() {
	   return _outputOptionsPanel.getOutputSubDirectory();
   } 

   protected String getOptionDatasetName() {
       return _optionDatasetTF.getText();
   }

    // -----------------------------------------------------------------------------------

    protected String getCrossClassificationName() {
        // Returns the selected entry as text, or null when nothing is selected.
        Object o = _crossClassCombo.getSelectedItem();
        if (o == null)
        	return null;
        return String.valueOf(o);
    }
   
    public RiskItem getRiskItem() {
        return _item;
    }

    // -----------------------------------------------------------------------------------
    public RunProjectBaseTask getRunProjectTask() {

        // If the task has already been created, no work is needed
        if (_task != null) {
            return _task;
        }

        // Create the task
        _task = createTask();
        return _task;
    }

    /**
     * Sets all the values in the RunProjectTask based on what was input by the user in
     * the prompt. This method should be called once at the time the task is about to be
     * executed and all the fields in the prompt are finalized. It is critical that this
     * method be called before the task is actually executed.
     * 
     * @return RunProjectBaseTask
     */
    public RunProjectBaseTask fillTask() {

        // Blank project names and currency codes are not written, so the task keeps whatever
        // values it already had for them.
        RunProjectBaseTask task = getRunProjectTask();
        String name = getProjectName();
        if (name != null && name.trim().length() > 0) {
            task.setProjectName(name);
        }
        String code = getCurrencyCode();
        if (code != null && code.trim().length() > 0) {
            task.setCurrencyCode(code);
        }
        
        // Set output dir if specified; else use default
        boolean needDefaultOutput = true;
        task.setOutputOption(_outputOptionsPanel.getOutputOption());
        // Option 2 takes the output library and option 3 the output subdirectory; any other
        // option, or a blank value, falls through to the default directory. Example: option 3 with
        // an empty subdirectory leaves needDefaultOutput true and sets "risk_results".
        switch (task.getOutputOption()) {
        	case 2:
        		String outlib = getOutputLib();
        		if (outlib != null && outlib.trim().length() > 0 ) {
        			task.setOutputLib(outlib);
        			needDefaultOutput = false;
        		};
        		break;
        		
        	case 3:
        		String outdir = getOutputDirectory();
        		if (outdir != null && outdir.trim().length() > 0) {
        			task.setOutputDirectory(outdir);
        			needDefaultOutput = false;
        		};
        		break;
        }
        if (needDefaultOutput) {
        	task.setOutputDirectory("risk_results");  // Used when no output library or directory was given
        };

        // getRunDate returns null when the chooser fails, and the task's run date is then left
        // unchanged.
        Date date = getRunDate();
        if (date != null) {
            task.setRunDate(date);
        }

        String crossClass = getCrossClassificationName();
        if (crossClass != null) {
            task.setCrossClassificationName(crossClass);
        }
        String optionDs = getOptionDatasetName();
        // The field text is never null here, so an empty field still sets an empty option dataset
        // name.
        if (optionDs != null) {
            task.setOptionDatasetName(optionDs);
        }


        task.setRunReports(isRunReports());

        return task;
    }

    public void doOK() {
        // Filling first ensures the task holds the final form values before the base dialog
        // finishes OK handling.
        fillTask();
        super.doOK();
    }

    // -----------------------------------------------------------------------------------

    protected void setProjectName(String value) {
        // OK is enabled from the requested name alone, before the combo selection (and the
        // listener it triggers) happens.
        setOKButtonEnabled(value != null && value.trim().length() > 0);
        if (value != null) {
            _projects.setSelectedItem(value);
        }
        else {
            _projects.setSelectedIndex(-1);
        }
    }

    protected void setOptionDatasetName(String name) {
        if (name == null) {
            // A null name clears the field rather than leaving the previous text.
            name = "";
        }
        _optionDatasetTF.setText(name);
    }

    @SuppressWarnings("unchecked")
	protected void setCrossClassName(String value) {
        if (value != null) {
            _crossClassCombo.setSelectedItem(value);
        }
        else {
            _crossClassCombo.setSelectedIndex(-1);
        }
    }

    protected void setCurrencyCode(String value) {
        if (value != null) {
        	CaseInsensitiveListComboBoxModel model = (CaseInsensitiveListComboBoxModel)_currency.getModel();
        	// A code the environment did not list is added and the model resorted, so an item's
        	// own currency can still be selected.
        	if (!model.contains(value)) {
        		model.add(value);
        		Collections.sort(model);
        	}
            _currency.setSelectedItem(value);
        }
        else {
            _currency.setSelectedIndex(-1);
        }
    }

    protected void setRunDate(Date value) {
        // A missing run date defaults to the current date and time.
        value = (value == null)?new Date():value;
        _dateChooser.setSelectedDate(value);
    }

    protected String getProjectName() {
        // Assumes combo box is not editable
        return (String) _projects.getSelectedItem();
    }

    protected String getCurrencyCode() {

        int index = _currency.getSelectedIndex();
        // An index of -1 means no selection and maps to null, which fillTask skips.
        return index != -1?(String) _currency.getSelectedItem():null;
    }

    protected String getOutputLib()  {
		return _outputOptionsPanel.getOutputLibrary();
	}
 

    protected Date getRunDate() {
        // Any exception from the chooser is treated as no date.
        try {
            return _dateChooser.getSelectedDate();
        }
        catch (Exception e) {
            return null;
        }
    }

    protected boolean isRunReports() {
        return _runBatchReports.isSelected();
    }

    protected void processProjectNameChange(String projectName) {

        // Looks the item up in the cache first; on a miss it asks the subclass and caches the
        // result, rethrowing environment errors unchecked.
        _project = _projectCache.get(projectName);
        if (_project == null) {
            try {
                _project = getProjectItemFromEnv(projectName);
                _projectCache.put(projectName, _project);
            }
            catch (RiskException e) {
                throw new RuntimeException(e);
            }
        }
        // These calls overwrite the user's current form values with the newly selected item's
        // saved settings.
        setCurrencyCode(_project.getCurrencyCode());
        setOptionDatasetName(_project.getOptionsDatasetName());
        setCrossClassName(_project.getCrossClassificationName());
        _outputOptionsPanel.setOutputSubDirectory(_project.getOutputDirectory());
        _outputOptionsPanel.setOutputLibrary(_project.getOutputLib());
        _outputOptionsPanel.setOutputOption(_project.getOutputOption());
        setRunDate(_project.getRunDate());
    }

   // ------------------------------------------------------------------
    protected View getView() {
		return _view;
	}


   // ------------------------------------------------------------------
    protected Session getSession(){
    	return getView().getSession();
    };
    
    // ------------------------------------------------------------------
    public Environment getEnvironment() {
        // The risk item's environment is used when present; otherwise the current environment of
        // the view's session is returned, or null when there is no view or session.
        Environment env = null;
        RiskItem riskItem = getRiskItem();
        if (riskItem != null) {
            env = riskItem.getEnvironment();
        }
        if (env != null) {
            return env;
        }
        Session session = getSession();
        if (session == null) {
            View view = getView();
            session = (view != null)?view.getSession():null;
        }
        if (session != null) {
            session.getCurrentEnvironment();
        }
        View view = getView();
        if (view != null) {
           	session = view.getSession();
        }
        if (session != null) {
        	env = session.getCurrentEnvironment();
        }
         return env;
    }
}
