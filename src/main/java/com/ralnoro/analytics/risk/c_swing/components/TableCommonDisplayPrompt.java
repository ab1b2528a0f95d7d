/*
 * Base prompt that hosts a RiskDatasetTableOpenPanel built for one RiskItem, with the panel's
 * first size taken from the given view's component. createPromptContents builds the panel's
 * contents, keeps the window title tied to the panel's title-change property, and registers a
 * CommandDispatcher listener. Whenever a RiskItem command other than ViewTableCommand finishes,
 * that listener dispatches an Updater command that refreshes the panel's model. The button panel
 * gains a NewLibraryButton whose refresh rebuilds the panel's tree and raises its window. destroy
 * expects createPromptContents to have run: it finishes any open table viewer, unregisters the
 * listener and then runs the parent teardown.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.CommandListener;
import com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ViewTableCommand;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewLibraryButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.dsview.TableViewerPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class TableCommonDisplayPrompt extends PromptBuilder {
	
	   /**
	    * The item whose session and data the panel shows; getRiskItem returns it unchanged.
	    */
	   private  RiskItem     _item;
	   /**
	    * Created in createPromptContents and removed in destroy, so the shared dispatcher stops
	    * calling back into a closed prompt.
	    */
	   private CommandListener _listener ;
	   /**
	    * Created in each constructor; it has package access, so subclasses in this package read
	    * and drive it directly.
	    */
	   RiskDatasetTableOpenPanel _panel = null;

	    /**
	     * Command sent through the dispatcher to reload the panel's model; its event and context
	     * arguments are not used.
	     */
	    private class Updater extends Command {
	        public void doCommand(EventObject event, Object context)
	        {
	            if (_panel != null) {
	                _panel.refreshModel();
	            }
	        }
	    }

	    /**
	     * One shared instance, dispatched again each time a qualifying command finishes.
	     */
	    private Updater _updater = new Updater();
	    

	
	 /**
	 * constructor TableCommonDisplayPrompt
	 * 
	 * @param parent
	 * @param view
	 * @param item
	 */
	public TableCommonDisplayPrompt( Frame parent, View view,RiskItem item)
	{
		// Owned by the given frame; this constructor does not set the size or button types,
		// leaving them to the parent or a subclass.
		super(parent);
	     _item = item ;
	    
	     // The panel is created with the view component's current size and the item's own session.
	     _panel = new RiskDatasetTableOpenPanel(_item,view.getComponent().getSize(),_item.getSession(),view, item);
				
	}

	 /**
	 * constructor TableCommonDisplayPrompt
	 * 
	 * @param view
	 * @param item
	 */

   public TableCommonDisplayPrompt(
		View view,
		RiskItem item)
	{
		// Opens as its own JFrame rather than as a child of a frame; the window takes the panel's
		// size and offers only a Cancel button.
		super("javax.swing.JFrame");
		 _item = item ;
		  _panel = new RiskDatasetTableOpenPanel(_item,view.getComponent().getSize(),_item.getSession(),view, item);
		  this.setSize(_panel.getSize());
		this.setPromptButtonTypes(new String[] { "Cancel" });
	}
   
   /**
    * @return the risk item
    * @see com.ralnoro.analytics.risk.c_swing.components.RiskItemUIBuilder#getRiskItem()
    */
    public RiskItem getRiskItem()
    {
    	return _item ;
    }

	 /**
	 * @return the component
	 * @see com.ralnoro.analytics.risk.c_swing.components.PromptBuilder#createPromptContents()
	 */
	protected Component createPromptContents()
	{
    	if ( _panel != null ) {
    		_panel.createPromptContents();
    		_panel.createPromptContents();

            // Keep the window title in sync with the panel title.

            _panel.addPropertyChangeListener(
                      _panel.TITLE_CHANGE,
                      new PropertyChangeListener()
                      {
                         public void propertyChange(PropertyChangeEvent evt)
                         {
                        	 String name = (String) evt.getNewValue();
                        	 updateTitle(name);
                         }
                      });

            // Sets the current title once, since the listener only reacts to later changes.
            updateTitle(_panel.getTitle());
    	}

        // Only RiskItem commands cause a refresh; ViewTableCommand completions are excluded and
        // cause none.
        _listener = new CommandListener() {
            protected void commandFinished(Command command, PropertyChangeEvent evt) {
                if ( command instanceof RiskItemCommand && !(command instanceof ViewTableCommand)) {
                    // The refresh runs as its own dispatched command rather than inline in this
                    // callback; the null event and context are ignored by Updater.
                    CommandDispatcher.dispatchCommand(_updater, null, null, 1);
                }
            }
        };

        // Registered on the shared dispatcher; destroy removes it again.
        CommandDispatcher.addPropertyChangeListener(_listener);
		return _panel ;
	}
	
	
    /**
     * @param options
     * @return the j panel
     * @see com.ralnoro.analytics.risk.c_swing.components.PromptBuilder#createPromptButtonPanel(int)
     */
     protected JPanel createPromptButtonPanel(int options){
      	 // The options argument is not used; the parent always builds its panel with 3.
      	 JPanel panel = super.createPromptButtonPanel(3) ;
     	 //add a library button
     	 NewLibraryButton newLib = new NewLibraryButton(this.getSession().getWorkspace(),true, true) {
                 // The library name passed in is not used; the panel's tree is rebuilt and the
                 // window holding the panel is brought to the front, and any exception, including
                 // one from a missing window ancestor, is swallowed.
                 public void refresh(String caslib) {
                 	try {                    
                         _panel.rebuildTree();
                         Window window = SwingUtilities.getWindowAncestor(_panel) ;
                         window.toFront();
					} catch (Exception e) {
					}
                 }

             };
          
            
             // Placed in the WEST region, which relies on the parent's panel using a BorderLayout.
             panel.add(newLib,BorderLayout.WEST);
               
             return panel;
      }

	   
	   /**
	    * Closes an open table viewer before unregistering the listener and handing off to the
	    * parent teardown.
	    */
	   public void destroy()
	    {
	        if (_panel.isTableViewerOpen())
	        {
	        	TableViewerPanel dsc = _panel.getTableViewerPanel();
	            if ( dsc != null ) {
	            	dsc.done();
	            }
	        }
            CommandDispatcher.removePropertyChangeListener(_listener);
	        super.destroy();
	    }

        /**
         * View-style accessors: the action loader and the session come from the main view, and the
         * component is this prompt's window.
         */
        public ActionLoader getActionLoader()
        {
            return MainView.getView().getActionLoader();
        }

        public java.awt.Component getComponent()
        {
            return this.getWindow();
        }

        public Session getSession()
        {
            return MainView.getView().getSession();
        }

        /**
         * Forwards state updates to the panel when one exists.
         */
        public void updateState()
        {
            if (_panel != null) {
            	_panel.updateState();
            }
        }
      
        
        /**
         * Overridable hook used for every title change coming from the panel.
         */
        protected void updateTitle(String name) {
        	setTitle(name);
        }

}
