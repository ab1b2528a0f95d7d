package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.ui.components.BusyGlassPanel;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.commands.EnvironmentBrowseOpenCommand;
import com.ralnoro.analytics.ui.ListComboBoxModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * This is the superclass for any component that uses Risk environments,
 * containing general logic for manipulating environments that is common to
 * many JOM classes.
 */
public abstract class EnvPrompt extends PromptBuilder implements PropertyChangeListener
{
    protected View _view=null;
    
    public EnvPrompt(View view)
    {
         // The session must already exist here; the prompt subscribes to it and destroy()
         // unsubscribes.
         super((Frame)getTopLevelWindow(view.getComponent()));
        _view = view;
        getSession().addPropertyChangeListener(this);
    }

    public View getView() {return _view;}
    /**
     * Null when the prompt has no view.
     */
    public Session getSession() {return _view!=null ? (_view.getSession()) : null;}

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only "librefAdded", matched ignoring case, triggers a reload. Other properties are
        // ignored.
        if(evt.getPropertyName().equalsIgnoreCase("librefAdded")){
            processReload();
        }
    }

    /**
     * Thread that loads the environment names in the background while the
     * GUI is blocked by a busy glass pane.
     *
     */
    protected class ReloadThread extends Thread
    {
        // variables needed to interact with the GUI blocking mechanism
        JRootPane           _rootpane = null;
        BusyGlassPanel      _oldGlassPane = null;
        Component           _savedGlassPane = null;

        // This is the thing we came for . . .
        String[] _envNames = new String[0];
        
        Component _baseComponent = null;
        
        public ReloadThread(Component c)
        {
            _baseComponent = c;
        }
        
        /**
         * Lock, fetch and unlock are posted in that order. Both runnables go through the same
         * event queue, so the unlock always runs after the lock.
         */
        public void run()
        {
            // first, set the locked/waiting-to-load state
            SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void run()
                    {
                        // Walks up to the enclosing root pane. If there is none, no busy panel is
                        // shown and the unlock step does nothing.
                        Container cw = _baseComponent instanceof Container ? (Container)_baseComponent : _baseComponent.getParent();
                        while(cw != null && !(cw instanceof JRootPane)) {
                            cw = cw.getParent();
                        }
                        if(cw != null){
                            _rootpane = (JRootPane)cw;
                            _savedGlassPane = _rootpane.getGlassPane();
                            _oldGlassPane = new BusyGlassPanel(1L);
                            ((JRootPane)cw).setGlassPane(_oldGlassPane);
                            _oldGlassPane.setVisible(true);
                            _oldGlassPane.showProgressDialog(getRB().getString(getRBKEY()+"infomsg.retrievingAvail.txt"));
                        }
                    }
                });
            
            // now do the actual work.  This call to the data layer\server could take time.
            try{
                // If the fetch fails, _envNames stays an empty array, so the combos are populated
                // with no names.
                _envNames = pullEnvNamesFromDataLayer();
            }catch(Exception e){
            	e.printStackTrace();
            }

            // now set the unlocked state again
            SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void run()
                    {
                        try{
                            populateEnvCombos(_envNames);
                        } catch (Exception w) {
                          w.printStackTrace();
                            return;
                        }
                        finally
                        {
                            // This runs even when populate throws, because the return inside catch
                            // still passes through finally.
                            if(_rootpane != null)
                            {
                                BusyGlassPanel bp = null;
                                if(_rootpane.getGlassPane() instanceof BusyGlassPanel){
                                    bp = (BusyGlassPanel)_rootpane.getGlassPane();
                                }
                                if(bp != null){
                                    bp.setVisible(false);
                                }
                                _rootpane.setGlassPane(_savedGlassPane);
                            }
                        }
                    }
                });

        }
    }

    /**
     * This routine actually fetches the avail env names from the data layer.
     * Its probably a better design to break up the State and Gather Data methods however . . .
     * <p> this is a simple/flat routine now that could block for an RPC to the server . . as long
     * as any calling mech handles that potentially delay, its ok.</p>
     * 
     * @return String[] the environment names
     */
    protected String[] pullEnvNamesFromDataLayer() throws RiskException
    {
        // This may block on a server round trip, so callers must not run it on the event thread.
        return getSession().getEnvironmentNames(true);
    }
    
    /**
     * Receive the available environment names for population into the combos. GUI thread.
     * @param envNames The list of environment names to populate into component(s)
     */
    protected abstract void populateEnvCombos(String[] envNames);

    /**
     * Called after a load+populate is completed, async and sync. By default, this is a no-op,
     * subclasses should override to do something interesting.
     */
    protected void doneLoad()
    {}
    
    /**
     * This method is invoked when the datalayer changes one of the valid environment list items.  The intent
     * here is to log the fact, then reload the combos so the user can be aware.  This can take time
     * so we'll use the pro-active GUI lock/busy.
     */
    protected void reloadEnvCombos()
    {
        // note: we are already gui-thread here
        SwingUtilities.invokeLater(
            new Runnable()
            {
                // The GUI stays busy until the names have been populated, so a second fetch cannot
                // start while one is running.
                public void run()
                {
                    // block the gui, we don't wanna ask this method
                    // for names more than once at a time.
                    setBusy(true, getRB().getString(getRBKEY()+"infomsg.retrievingNames.txt"));

                    // start a thread to do the async work;
                    Thread t = new Thread()
                    {
                        public void run()
                        {
                            try{
                                // now do the actual work.  This call to the data layer\server could take time.
                                final String[] names = pullEnvNamesFromDataLayer();
                                // Combo updates must happen on the event thread, so the result is
                                // handed back there.
                                SwingUtilities.invokeLater(
                                    new Runnable()
                                    {
                                        public void run()
                                        {
                                            try{
                                                // setBusy(false) and doneLoad run only when
                                                // populateEnvCombos returns normally. On an
                                                // exception, handling passes to
                                                // UnhandledExceptionPrompt instead.
                                                populateEnvCombos(names);
                                                setBusy(false, "");
                                                doneLoad();
                                            } catch (Exception w) {
                                              w.printStackTrace();
                            	              UnhandledExceptionPrompt.handleUnhandledException(null, w);
                                            }
                                        }
                                    });
                            }catch(Exception w){
                                SwingUtilities.invokeLater(new Runnable(){ public void run(){ setBusy(false, ""); }});
                                UnhandledExceptionPrompt.handleUnhandledException(null, w);
                            }
                        }
                    };
                    t.start();
                }
            });
    }

    /**
     * Process the current new combo select list, then repopulates the
     * combos.
     */
    protected void processReload()
    {
        // Both branches end with the work posted to the event thread, because reloadEnvCombos
        // posts again itself.
        if(SwingUtilities.isEventDispatchThread()) {
            reloadEnvCombos();
        } else {
            SwingUtilities.invokeLater( new Runnable(){ public void run(){ reloadEnvCombos(); }});
        }
    }
    
    /**
     * This method takes the list of environment names and: 
     * <ul> <li>optionally removes the current active environment if user is doing an inherit
     *          <p>e.g. do not inherit from itself </p></li>
     *      <li>rectifies differences in env name cases (e.g. some are upper, some are lower)
     *          to avoid duplicate listings</li>
     * </ul>
     * The results here are then used for populating any display combos.
     * 
     * @param names an array of environment names
     * @param allowCurrentEnvironment false, remove the current environment if inherit caller    
     * @param env The environment from which inheritance is comming/begin processed.
     * @return a list of the refined env names
     */
    public List processEnvList(String[] names, 
                               boolean allowCurrentEnvironment, 
                               Environment env)
    {
        // case insensitive list for removing duplicate item in mixed case environment names
        CaseInsensitiveList list = new CaseInsensitiveList(String.CASE_INSENSITIVE_ORDER);
        list.addAll(Arrays.asList(names));

        // remove the current environment
        if(allowCurrentEnvironment == false && env != null){
            // A failure to get or remove the current name is ignored, and the list is kept as it
            // was.
            try {
                String name = env.getNameWithLibRef();
                list.remove(name);
            } catch (Exception w) {
            }
        }
        
        // Keeps the order of the deduplicated list and drops names whose library fails
        // isValidLibraryName.
        CaseInsensitiveList validNames =new CaseInsensitiveList();
        // Filter out invalid names.
        for(int i=0;i<list.size();i++){
            String envName = (String)list.get(i);
            if(isValidEnvironmentName(envName)){
                validNames.add(envName);
            }
        }
        
        return validNames;
    }
    
    protected JButton createBrowseButton(String buttonText)
    {
        JButton button = new JButton(buttonText);
        button.setActionCommand("browse");
        // doBrowse reads the command back from the source component under the "command" key, so
        // both steps must use the same key.
        button.addActionListener(new ActionAdapter(this));
        EnvironmentBrowseOpenCommand command = new EnvironmentBrowseOpenCommand();
        button.putClientProperty("command",command);
        // The button is disabled when the command cannot run at creation time.
        button.setEnabled(command.isExecutable());
        return button;
    }

    /**
     * The default action taken if a user wants to browse memory or disk looking for 
     * an environment to load into this prompt. Basically, they want to add something
     * to the datasets\combo as if they'd typed it. Therefore, this really opens the
     * browse-dialog for them, gets the results, and adds it into the dataset\combo
     * and selects that.
     * 
     * @param event The event that caused the browse
     */
    public void doBrowse(EventObject event, Environment env, JComboBox environmentsCombo)
    {
        try 
        {
            // The event source must be a component built by createBrowseButton. Any other source
            // fails the cast, which is caught and printed.
            JComponent component = (JComponent)event.getSource();
            EnvironmentBrowseOpenCommand command = (EnvironmentBrowseOpenCommand)component.getClientProperty("command");
            // preselect the given environment
            if(env != null){
                command.setSelectedDataset(env.getNameWithLibRef());
            }
            if(command.execute())
            {
                String ds = command.getSelectedName(); 
                if(ds != null)
                {
                    // The combo must use a ListComboBoxModel. The chosen name is added only if
                    // absent, then selected.
                    ListComboBoxModel model = (ListComboBoxModel)environmentsCombo.getModel();
                    if(!model.contains(ds)){
                        model.add(ds);
                    }
                    environmentsCombo.setSelectedItem(ds);
                }
            } 
        } 
        catch (Exception e)
        {
          e.printStackTrace();
        }
    }

    public void destroy()
    {
        try{
            // Any failure to unsubscribe is ignored, so super.destroy() always runs.
            getSession().removePropertyChangeListener(this);
        }catch(Exception e){}
        super.destroy();
    }    
    
    /**
     * Checks whether a library may be offered to the user. Risk libraries,
     * temporary libraries and MAPS are not acceptable.
     * 
     * Note: this is an instance method that does not have side-effects on other processes
     * @param libname the library name to check
     * @return boolean true if the name is an acceptable library name
     */
    public boolean isValidLibraryName(String libname)
    {
    	return isValidLibraryName(getSession(), libname);
    }

    /**
     * Checks whether a library may be offered to the user. Risk libraries,
     * temporary libraries and MAPS are not acceptable.
     * 
     * Note: this is a static method that does not have side-effects on other processes
     * @param session The Session object to check for project, sasLib, etc
     * @param libname the library name to check
     * @return boolean true if the name is an acceptable library name
     */
	public static boolean isValidLibraryName(Session session,String libname)
	{
		// The session must be non-null. "MAPS" is rejected in any case.
		if(session.isRiskLib(libname))
			return false;
		if(session.isItATmp(libname))
			return false;
		if(libname.equalsIgnoreCase("MAPS"))
			return false;
		return true;
	}

	/**
     * Checks whether an environment may be offered to the user. A name qualified
     * with a library is acceptable when its library is acceptable.
     * 
     * Note: this is an instance method that does not have side-effects on other processes
     * @param envname the name of the environment to check
     * @return boolean true if the name is an acceptable environment name
     */
	public boolean isValidEnvironmentName(String envname)
	{
	    return isValidEnvironmentName(getSession(), envname);
	}

	/**
     * Checks whether an environment may be offered to the user. A name qualified
     * with a library is acceptable when its library is acceptable.
     * 
     * Note: this is a static method that does not have side-effects on other processes
     * @param session The Session object to check for project, sasLib, etc
     * @param envname the name of the environment to check
     * @return boolean true if the name is an acceptable environment name
     */
	public static boolean isValidEnvironmentName(Session session, String envname)
	{
		// Only text before the first dot is checked as a library. For example, "mylib.env" checks
		// "mylib". A name with no dot, or with a dot at index 0, is accepted as is.
		int dot = envname.indexOf(".");
		if(dot > 0)
		{
			String libname = envname.substring(0, dot);
			return isValidLibraryName(session, libname);
		}
		return true;
	}

	
	/**
     * Gets a list of the valid libary Librefs.
     * @return list of library Librefs
     */
    public List<String> getValidLibNamesFromServer() throws RiskException{
         
        List<String> libs = new ArrayList<String>();
        List<String> validLibs = new ArrayList<String>();
        libs.addAll(_view.getSession().getWritableLibraryNames());
        
        // Filter out invalid names.
        for(int i=0;i<libs.size();i++){
            // Names are trimmed before checking, so the returned list holds trimmed names.
            String libname = libs.get(i).trim();
            if(isValidLibraryName(libname)){
                validLibs.add(libname);
            }
        }
        // The sort is locale-aware and ignores case.
        Collections.sort(validLibs, StringOp.getLocaleAwareCaseInsensitiveComparator());
        return validLibs;
    }
}
