package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.CMPTask;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * @exclude
 * This class is the base class for other FcmpPackageExplorer actions
 * which are activated on entities in the FcmpPackageExplorer tree.  Base
 * functionality shared by many sub-classes lives here.
 */
public abstract class BaseEtsEntityAction extends BaseActionImpl implements ActionEtsEntity
{	
	//this static block loads the resources associated to this class.	
	static { ResourceManager.loadBundle(FCmpActionResourceKeys.class); }
		
	/**
	 * This is the EtsEntity currently selected in the FcmpPackageExplorer.
	 * It is only set when the selection is an ETSSasCodeSummary; for any
	 * other selection it remains null.
	 */
	protected ETSSasCodeSummary _selection = null;		
	
	/**
	 * This is the interface implemented by classes that manage access to actions
	 * during display of FcmpPackageExplorer trees.
	 */
	protected FCmpViewManager _viewManager = null;
	
	/**
	 * If this is true, the selected object's isReadOnly method will be checked
	 * during calls to setSelected.
	 */
	protected boolean _denyOnReadOnly = false;
	
	/**
	 * If this is true, then the current selection is marked as isReadOnly.
	 * This variable is used as part of the determination of being enabled.
	 */
	protected boolean _isReadOnly = false;
	
	
	/**
	 * Short form constructor.  See the full one for descriptions.
	 */
	public BaseEtsEntityAction(
		FCmpViewManager m,
		String labelResourceKey,
		String imageResourceKey)
	{
		// The short form passes no description or accelerator key, adds no ellipsis, and leaves
		// the read only check off, so read only entities stay enabled.
		this( m, labelResourceKey, null, null, imageResourceKey, false, false );
	}
	
	
	
	/**
	 * Constructs a new BaseEtsEntityAction, using a set of resource bundle 
	 * keys to locate the strings and icons associated to the menu item
	 * representing this action.
	 * @param m                    is the fcmp view manager. 
	 * @param labelResourceKey     correlates to the menu item text.
	 * @param shortDescriptionKey  correlates to a longer help text.
	 * @param acceleratorKey       correlates to the keyboard accelerator.
	 * @param imageResourceKey     correlates to the icon image displayed when
	 *                             the action is selected directly from a tree,
	 *                             menu item, or toolbar button.
	 * @param withElipse           if true, appends '...' to the menu item text.
	 * @param denyRO               if true, the read only property of the 
	 *                             specified selected entity in a call to
	 *                             setSelected() is checked.
	 */
	public BaseEtsEntityAction(
		FCmpViewManager m,
		String labelResourceKey,
		String shortDescriptionKey,
		String acceleratorKey,
		String imageResourceKey,
		boolean withElipse,
		boolean denyRO)
	{
		super(
			labelResourceKey, 
			shortDescriptionKey, 
			acceleratorKey, 
			imageResourceKey, 
			withElipse);

		// This must be set before any selection arrives, because subclasses read _viewManager in
		// determineEnabled and doCommand.
		setViewManager( m );
		// When this is false, checkReadPrivs does nothing and read only status never affects
		// enablement.
		_denyOnReadOnly  = denyRO;
	}
	
	
	
	/**
	 * Associates this action implementation with a FCmpViewManager.
	 * @param vm
	 */
	public void setViewManager( FCmpViewManager vm )
	{
		_viewManager = vm;		
	}
	
	
	/**
	 * Returns a reference to the view manager associated to this action.
	 * @return a reference to the view manager associated to this action.
	 */
	public FCmpViewManager getViewManager()
	{
		return _viewManager;
	}
	
	
	/**
	 * Sets the current EtsEntity for this action to work on; the read only
	 * checks are run as a background task.
	 * @param s is the EtsEntity under consideration.
	 */
	public void setSelected(Object s)
	{
		setSelected( s, true );
	}
	
	
	/**
	 * Stores the selection without any enablement checks.  Subclasses can
	 * override this to accept other EtsEntity types.
	 */
	protected void setSelectedObj(Object s, boolean checksInThread)
	{
		// Only ETSSasCodeSummary is kept. Any other object, including null, clears the selection,
		// so getSelected returns null and isApplicable fails.
		if(s instanceof ETSSasCodeSummary) 
		{
			_selection = (ETSSasCodeSummary)s;
		}
		else
		{
			_selection = null;
		}		
	}
	
	
	/**
	 * Sets the current selection and determines whether this action is enabled.
	 * 
	 * @param s is the object selected in the FcmpPackageExplorer
	 * @param checksInThread if true, the read only check runs as a background
	 *                       task and determineEnabled() is called afterwards on
	 *                       the Swing thread; if false, the read only check runs
	 *                       in the calling thread and determineEnabled() is run
	 *                       on the Swing thread before this method returns.
	 */
	public void setSelected( Object s, boolean checksInThread )
	{
		// The selection must be stored before the checks below, because checkReadPrivs and
		// determineEnabled both read it through getSelected.
		setSelectedObj( s, checksInThread );
				
		//disable until the enablement has been determined, so that this action
		//is never enabled falsely in the meantime
		this.setEnabled(false);
		
		if( checksInThread )
		{
			// isReadOnly is queried off the Swing thread. determineEnabled then runs on the Swing
			// thread because it calls setEnabled, which changes Swing state.
			CMPTask task = new CMPTask( "MenuItemAction", 3 )
			{
				protected Object doOnBackgroundThread()
				{
					BaseEtsEntityAction.this.checkReadPrivs();
					return null;
				}
				
				protected void doLastOnSwingThread()
				{
					BaseEtsEntityAction.this.determineEnabled();
				}
			};
			
			task.start();
		}
		else
		{
			checkReadPrivs();
			
			// invokeAndWait cannot be called from the event dispatch thread itself, so on that
			// thread determineEnabled is called directly.
			if( SwingUtilities.isEventDispatchThread() )
			{
				determineEnabled();
			}
			else
			{
				try
				{
					// This blocks until determineEnabled has run, so enablement is settled when
					// this method returns.
					SwingUtilities.invokeAndWait(
						new Runnable()
						{
							public void run()
							{
								determineEnabled();
							}	
						});
				}
				catch( Exception e ){}
			}
		}
	}
		
	
	/**
	 * This method is responsible for finding out the read only status
	 * for the current selection.
	 */
	protected void checkReadPrivs()
	{
		if( _denyOnReadOnly )
		{
			// This goes through getSelected rather than _selection, so subclasses that override
			// getSelected have their own selection checked.
			if( getSelected() != null)
			{
				_isReadOnly = getSelected().isReadOnly();
			}
		}		
	}
	
	
	/**
	 * This method is responsible for determining whether or not this action
	 * should be enabled, based on the current EtsEntity selection and the
	 * read only properties that were gained during any background thread
	 * activity associated to setSelected().
	 * @return the state of the isEnabled() method when we are done.
	 */
	protected boolean determineEnabled()
	{
		//the first thing to do is to only worry about being enabled if the 
		//current selection is applicable.
		if(isApplicable())
		{	
			//read only selections disable this action
			if(_denyOnReadOnly)
			{
				//allow/deny based on the current readonly knowledge
				setEnabled(!_isReadOnly);
			}
			
			else
			{
				//by default (for sub-classes that do not change it), we are enabled
				setEnabled(true);
			}
		}
		else
		{				
			//not applicable, go away
			setEnabled( false );
		}
		// Subclasses call this first and stop when it returns false, then narrow enablement
		// further.
		return isEnabled();
	}
	
	
	/**
	 * Checks the current selection against a set of criteria unique to 
	 * whatever sub-class is executing.  The simple base class returns
	 * true when the selection is not null.
	 * @return true if the current selection is applicable to this action.
	 */
	protected boolean isApplicable()
	{
		//the most basic of checks
		return getSelected() != null;
	}	
	
	
	/**
	 * @return the currently selected object, or null if there is none. */
	public ETSEntitySummary getSelected()
	{
		// Subclasses that keep their selection in another field override this, and isApplicable
		// and checkReadPrivs follow the override.
		return _selection;
	}
	
	
	
	/**
	 * This method adds the action to the specified list, IF the action
	 * deems it applicable to be on a popup.
	 */
	public boolean addToPopup( ArrayList listOfActions )
	{
		//sub-classes can override this to take more definitive control!
		if( isApplicable() )
		{
			// The action is added at most once per call, and the result reports whether it was
			// added.
			listOfActions.add( this );
			return true;
		}
		
		return false;
	}
	
	
	
	
	/**
	 * This method is the ActionListener (Swing) interface.
	 */
	public void actionPerformed(ActionEvent ae)
	{		
		// From any other thread the command is queued, and this method returns before doCommand
		// runs.
		if( SwingUtilities.isEventDispatchThread() )
		{
			runDoCommand1();	
		}
		else
		{
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						runDoCommand1();
					}	
				});
		}
	}
	
	
	
	
	/**
	 * Runs doCommand(), reporting and rethrowing any failure as a RuntimeException.
	 */
	final protected void runDoCommand1()
	{
		try
		{
			doCommand();
		}
		catch( Throwable t )
		{
			System.err.println( t.getMessage() );
			t.printStackTrace();
			
			// RuntimeExceptions are rethrown unchanged. Checked exceptions and Errors are wrapped,
			// so neither this method nor actionPerformed needs a throws clause.
			if( t instanceof RuntimeException )
			{
				throw (RuntimeException)t;
			}
			
			throw new RuntimeException( t );
		}
	}
	
	
	
	/**
	 * Subclasses implement doCommand() to do what the action is supposed to
	 * do.
	 */
	abstract protected void doCommand();	
}
