package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.commands.EnvironmentBrowseOpenCommand;
import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.ui.ListComboBoxModel;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Base for prompts that list environment names. It reloads them when the session fires
 * "librefAdded". destroy() must be called to remove the session listener.
 */
public abstract class EnvPrompt extends PromptBuilder implements PropertyChangeListener {


	/** view */
	protected View _view = null;
	
	/**
	 * contructs an environment prompt
	 * 
	 * @param view the view
	 */
	public EnvPrompt(View view) {
		// The view's top-level window is cast to Frame, and the session is taken from the view, so
		// the view must not be null.
		super((Frame)getTopLevelWindow(view.getComponent()));
		_view = view;
		//register us as a propertychange listener
		getSession().addPropertyChangeListener(this);
	}
	
	public View getView() {
		return this._view;
	}
	
	/**
	 * gets the session
	 * @return session or null
	 */
	public Session getSession() {
		return _view != null ? _view.getSession() : null;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	
		// The property name is compared case-insensitively; all other events are ignored.
		if (evt.getPropertyName().equalsIgnoreCase("librefAdded") ) {
			processReload();
		}
	}
	
	/**
	 * Pulls the environment names from the data layer; called on a worker thread.
	 * 
	 * @return String array of names
	 * @throws RiskException if an error occurs while pulling the envnames
	 */
	protected String[] pullEnvNamesFromDataLayer() throws RiskException {
		return getSession().getEnvironmentNames(true);
	}
	
	/**
	 * this method should populate the given combos (or list) with the environment names
	 * 
	 * @param envnames environment names
	 */
	protected abstract void populateEnvCombos(final String[] envnames);
	
	/**
	 * subordinate can handle this to cleanup as needed
	 */
	protected void doneLoad() {
		
	}
	
	/**
	 * ensures the environment combo is fully reloaded
	 */
	protected void reloadEnvCombos() {
		
		// Three stages: the EDT shows the busy message, a worker thread fetches the names, and the
		// EDT fills the combos. This keeps the server call off the event thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				
				// disable the ui, while we gen the list (for a spell)
				setBusy(true, getRB().getString(getRBKEY()+"infomsg.retrievingNames.txt"));

				Thread t = new Thread() {

					public void run() {

						try {

							// pull the names off the server (we call this code
							// on our own thread)
							final String[] names = pullEnvNamesFromDataLayer();

							// populate the combo in the swing thread
							SwingUtilities.invokeLater(new Runnable() {

								public void run() {
									try {

										// Combos are filled before the busy state is cleared and
										// before doneLoad() runs.
										populateEnvCombos(names);

										// wrap up the swing stuff
										setBusy(false, "");
										doneLoad();
									} catch (Exception w) {
										w.printStackTrace();
										UnhandledExceptionPrompt.handleUnhandledException(null, w);
									}
								}
							});
						} catch (Exception w) {
							// A fetch failure is reported with no parent component.
							SwingUtilities.invokeLater(new Runnable() { public void run() { setBusy(false, ""); } });
							UnhandledExceptionPrompt.handleUnhandledException(null, w);
						}
					}
				};
				t.start();
			}
		});
	}
	
	/**
	 * processes a load request for the combo's
	 */
	protected void processReload() {
		// Either path reaches reloadEnvCombos(), which queues its own work on the EDT.
		if (SwingUtilities.isEventDispatchThread()) {
			reloadEnvCombos();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					reloadEnvCombos();
				}
			});
		}
	}

	/**
	 * processes the envname list into a list for use in a combo or list
	 * 
	 * @param names the names to process
	 * @param allowCurrentEnvironment true to allow the current environment to be selectable.. 
	 * @param env current environment
	 * @return List of valid environment names
	 */
	public List processEnvList(String[] names, boolean allowCurrentEnvironment, Environment env) {
		
		CaseInsensitiveList list = new CaseInsensitiveList(StringOp.getLocaleAwareCaseInsensitiveComparator());
		list.addAll(Arrays.asList(names));

		if (! allowCurrentEnvironment && env != null) {
			try {
				String name = env.getNameWithLibRef();
				// The current environment is removed case-insensitively. If its name cannot be
				// read, it stays in the list.
				list.remove(name);
			} catch (Exception w) {
				// no-op
			}
		}
		
		CaseInsensitiveList list2 = new CaseInsensitiveList();
		for (int i = 0; i < list.size(); i++) {
			String envName = (String) list.get(i);
			// Keeps only names whose library part passes EnvLibNameSelector's checks.
			if (isValidEnvironmentName(envName)) {
				list2.add(envName );
			}
		}
		return list2;
	}

	/**
     * creates a browse button that uses the command framework. 
     * 
     * @param buttonText the text on the button
     * @return the button
     */
    protected JButton createBrowseButton(String buttonText) {
    	
        JButton button = new JButton(buttonText);
        button.setActionCommand("browse");
        // The command is stored under "command" for doBrowse() to fetch. The button's enabled
        // state is fixed when it is created.
        button.addActionListener(new ActionAdapter(this));
        
        EnvironmentBrowseOpenCommand browseCommand = new EnvironmentBrowseOpenCommand();
        button.putClientProperty("command", browseCommand);
        button.setEnabled(browseCommand.isExecutable());
        return button;
    }
    
    /**
     * performs the browse modification to the environment name combo. 
     * 
     * @param event the browse button evento
     */
    public void doBrowse(EventObject event, Environment env, JComboBox environmentsCombo) {
    	
        try {
            
            //pull the browse open command from the command pairing
            JComponent component = (JComponent) event.getSource();
            // The event source must be a button made by createBrowseButton(). Any failure here is
            // only printed.
            EnvironmentBrowseOpenCommand command = (EnvironmentBrowseOpenCommand) component.getClientProperty("command");
            
            if (env != null) {
                command.setSelectedDataset(env.getNameWithLibRef());
            }
            
            //execute the browse WITHOUT a thread (needs to be immediate) and
            //wait for the results..
            if (command.execute()) {
                
                //yup we picked something
                String ds = command.getSelectedName();
                // The combo model must be a ListComboBoxModel. The chosen name is added only if
                // absent, then selected.
                if (ds != null) {
                    
                    //add if not already in the list .. then select it.
                	ListComboBoxModel model = (ListComboBoxModel)environmentsCombo.getModel();
                	if (!model.contains(ds)) {
                		model.add(ds);
                    }
                	environmentsCombo.setSelectedItem(ds);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    public void destroy() {
    	try {
    		// Errors are ignored so super.destroy() always runs.
    		getSession().removePropertyChangeListener(this);
    	} catch (Exception e) {
    		//ignore
    	}
    	super.destroy();
    }
    
    /**
     * returns true/false if the envname given is valid
     * @param envname envname (LIB.DATASET)
     * @return true if valid/otherwise false
     */
    public boolean isValidEnvironmentName(String envname) {
    	return EnvLibNameSelector.isValidEnvironmentName(getSession(), envname);
    }
    
}
