/*
 * Runs a single project: the item names, the lookup and the task all come from the environment's
 * project calls. It adds an Options and a Trace button below the form; both work on the currently
 * selected project. Options edited through the Options button are stored on the cached project
 * object, and fillTask copies that project's options into the task when it is a RunProjectTask.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.ProjectBase;
import com.ralnoro.analytics.risk.c_shared.models.RunProjectBaseTask;
import com.ralnoro.analytics.risk.c_shared.models.RunProjectTask;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.TraceOptionsOpenCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.options.RiskOptionsPrompt;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

public class RunProjectPrompt extends RunProjectBasePrompt {

	/**
	 * Both fields are filled together by getActions on first use.
	 */
	protected com.ralnoro.analytics.risk.c_shared.util.Enum _actions = null;

	protected AbstractButton[] _buttons = null;


    public RunProjectPrompt(View view, RiskItem item, String projectName) {
        super(view, item, projectName);
    }

    protected JPanel getButtonPanel() {
    	JPanel p = createButtonPanel();
        AbstractButton button;
        // getButton creates each button once and reuses it, and sets the same action command on
        // it.
        button = getButton("options");
        button.setActionCommand("options");
        p.add(button);
        button = getButton("trace");
        button.setActionCommand("trace");
        p.add(button);
        return p;
    }

    protected String getObjectLabelText() {
        ResourceBundle rb = ResourceManager.getResourceBundle(RunProjectBasePrompt.class);
        return rb.getString("RunProjectPrompt.label.project");
    }

    protected String[] getProjectItemNames() throws RiskException {
        Environment env = getEnvironment();
        return env.getProjectNames();
    }

    protected ProjectBase getProjectItemFromEnv(String projectName) throws RiskException {
        Environment env = getEnvironment();
        return env.getProject(projectName);
    }

    public RunProjectBaseTask createTask() {
        Environment env = getEnvironment();
        try {
            return env.createRunProjectTask();
        }
        catch (RiskException e) {
            throw new RuntimeException(e);
        }
    }
    public RunProjectBaseTask fillTask() {

    	RunProjectBaseTask task = super.fillTask();

    	if (task instanceof RunProjectTask) {
    		// Casts the selected item to Project; getProject returns null until a name has been
    		// selected.
    		Project prj = (Project)getProject();
    		((RunProjectTask)task).setProjectOptions(prj.getProjectOptions());
    	};
    	return task;
    }
    
    public void doTrace() {
		// The anonymous item reports the selected project as its object and Project as its class,
		// so the trace command works on that project rather than on the tree item.
		RiskItem item = new RiskItem(_item.getEnvironment()) { // Override to return a valid object
			public Object getObject() {
				return _project;	
			}
			public Class getObjectClass() {
				return Project.class;
			}
		};
	    
		TraceOptionsOpenCommand command = new TraceOptionsOpenCommand();
		// Dispatched with a null first argument and the wrapped item.
		CommandDispatcher.dispatchCommand(command, null, item);
    }

    public void doOptions() {
    	RiskItem item = new RiskItem(_item.getEnvironment()) { // Override to return a valid object
    		public Object getObject() {
    			return _project;	
    		}
    		public Class getObjectClass() {
    			return Project.class;
    		}
    	};
    	
    	// Modal, so setVisible returns only after the options prompt closes.
    	RiskOptionsPrompt prompt = new RiskOptionsPrompt(_view, item);
    	prompt.setModal(true);
    	prompt.setVisible(true);
    	switch (prompt.getReturnCode()) {
    		// On return code 0 the edited options replace those on the selected project; because
    		// that object stays in the prompt's cache, fillTask later copies them into the task.
    		case 0:
    			Project prj = (Project) getProject();
    			prj.setProjectOptions(prompt.getRiskOptions());
    			break;
    	}
    };
    

    protected AbstractButton getButton(String id) {
  	   com.ralnoro.analytics.risk.c_shared.util.Enum actions = getActions();
  	   AbstractButton[] buttons = getButtons();
      
  	   // The button's slot in the array is the index that the actions Enum gives for the id.
  	   int i = actions.valueOf(id);
  	   if (buttons[i] != null) 	return buttons[i];
      
  	   String rbkey = getRBKEY();
  	   ResourceBundle rb = getRB();
      
  	   // The caption comes from the bundle key formed by getRBKEY() + "button." + id, and clicks
  	   // go to the shared action adapter with the id as command.
  	   buttons[i] = new JButton(rb.getString(rbkey + "button." + id));
  	   buttons[i].setActionCommand(id);       
  	   buttons[i].addActionListener(_actionAdapter);
      
  	   return buttons[i];
    }
    
    
    protected com.ralnoro.analytics.risk.c_shared.util.Enum getActions() {
        if (_actions == null) {
     	   // The button array is sized from the actions so every action id has a slot.
     	   _actions = new com.ralnoro.analytics.risk.c_shared.util.Enum("options;trace");
     	   _buttons = new AbstractButton[_actions.size()];
        }
        return _actions;
    }

    protected AbstractButton[] getButtons() {
        // Creating the actions also creates the array, so this guarantees a non-null result.
        if (_buttons ==  null) {
     	   getActions();
        }
        return _buttons;
    }
}
