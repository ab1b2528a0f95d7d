package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InvalidSASNameException;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.risk.common.RiskException;
import com.ralnoro.risk.common.dimensions.objs.RiskDimEnvironmentSummary;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The EditorPrompt is used for editing an object or setting initial values for a new object.
 * 
 * It is assumed that the underlying object may not yet exist, or that if it does exist that 
 * it may need to be saved with a different name.
 *
 */
public abstract class EditorPrompt extends PromptBuilder implements RiskItemPrompt, View
{
	/**
	 * The view for the application.
	 */
	private View _view;
	/**
	 * The name of the underlying object.
	 */
	private String _name;
	
	/**
	 * The item the prompt was opened for.
	 */
	private RiskItem _item;
	
	/**
	 * The name panel.
	 */
	protected NameEditPanel _nameField;
	
	/**
	 * The description field.
	 */
	protected JTextField _descriptionField;
	
	/**
	 * Determines whether or not this is a new object.
	 */
	protected boolean _isNew = false;
	
	/**
	 * Set on the first load, so later calls do not overwrite what the user typed.
	 */
	boolean _descriptionLoaded = false;
	
	/**
	 * True when the item's object is a MethodProgram or a PortfolioFile.
	 */
	boolean _englishOnly = false;
	
	/**
	 * Empty list.
	 */
	protected final static List EMPTY_LIST = Collections.unmodifiableList(new ArrayList(0));
	
	/**
	 * Creates a new EditorPrompt with the passed in parameters.
	 * @param view view opening this prompt
	 * @param item item to edit
	 */
	public EditorPrompt(View view, RiskItem item)
	{
		super((Frame)getTopLevelWindow(view.getComponent()));	
		setSize(new Dimension(650,350));
		
		_view = view;
		_item = item;
		
		setEnglishOnly(item.getObject() instanceof MethodProgram 
	            || item.getObject() instanceof PortfolioFile);
	}
	
	/**
	 * Creates a new EditorPrompt with the passed in parameters.
	 * @param view view opening this prompt
	 * @param item item to edit
	 * @param createButtons whether to create the buttons
	 */
	public EditorPrompt(View view, RiskItem item, boolean createButtons)
	{
		super((Frame)getTopLevelWindow(view.getComponent()), createButtons);
		setSize(new Dimension(550,300));
		
		_view = view;
		_item = item;
		
		setEnglishOnly(item.getObject() instanceof MethodProgram 
	            || item.getObject() instanceof PortfolioFile);
	}
	
	/**
	 * Gets the risk object type for this editor prompt. You have to implement
	 * this method. It provides DEFAULT names and allows the parent implementation
	 * of this class to call some methods to retrieve lists of names.
	 * @return RiskDimObjectType
	 */
	public abstract RiskDimObjectType getRiskObjectType(); 
	
	/**
	 * Returns the view.
	 * @return view
	 */
	public View getView()
	{
		return _view;
	}
	
	/**
	 * Gets the item that was for the prompt.
	 * @return the item
	 */
	public RiskItem getRiskItem()
	{
	    return _item;
	}

    public NameEditPanel getNamePanel()
    {
        // Created once; the selected and in-use names are loaded only on the first call.
        if(_nameField!=null) return _nameField;
        _nameField = new NameEditPanel(getRiskItem(), getView(), isNew());
        _nameField.createPromptContents();
        
        // getAllocatedNames() wraps a RiskException in a RuntimeException, so this call can throw
        // unchecked.
        _nameField.setSelectedAndInUseNames(getName(), getAllocatedNames());
        
        return _nameField;
    }
	
	/**
	 * Gets the label text for the name field.
	 * @return String
	 */
	public String getNameLabelString()
	{
		return ResourceManager.getResource(EditorPrompt.class, "EditorPrompt.nameField.txt");
	}
	
	/**
	 * Gets the label text for the description field.
	 * @return String
	 */
	public String getDescriptionLabelString()
	{
		return ResourceManager.getResource(EditorPrompt.class, "EditorPrompt.descField.txt");
	}
	
	/**
	 * Gets the descriptionField field.
	 * @return JTextField
	 */
	public JTextField getDescriptionFieldNoData()
	{
	    if(_descriptionField!=null) return _descriptionField;
		_descriptionField = new JTextField("", 40);
		// Input is limited to 40 characters, the same as the field's column count.
		UIUtilities.addDocumentFilter(_descriptionField, new DocumentSizeFilter(40));
		
		return _descriptionField;
	}
	
	/**
	 * Unlike getDescriptionFieldNoData(), this also fills the field with the stored description.
	 */
	public JTextField getDescriptionField()
	{
	    _descriptionField = getDescriptionFieldNoData();
	    loadDescriptionField();
	    return _descriptionField;
	}
	
	/**
	 * Makes sure the description is loaded.
	 */
	public void loadDescriptionField()
	{
	    if(_descriptionLoaded) return;
	    _descriptionLoaded = true;
	    
	    String description = null;
        RiskItem ri = getRiskItem();
        // The item's label wins; a null or empty label counts as missing.
        description = (ri!=null && ri.getDisplayLabel()!=null && ri.getDisplayLabel().length()>0) 
                        ? ri.getDisplayLabel() 
                        : null;
	    
		if(description==null)
		{
			RiskObject it = getRiskObject();
			if(it!=null) description = it.getDescription();
		}
		
		description = description==null 
			        ? getDefaultDescription() 
			        : description;
			
       	// The loaded flag is set even when no field exists yet, so a field created later is not
       	// filled by another call here.
       	if(_descriptionField!=null) _descriptionField.setText(description==null ? "" : description);
	}
	
	/**
	 * Returns the default description, empty by default. 
	 * Called on load by loadDescriptionField() if no description is found.
	 * @return String
	 */
	protected String getDefaultDescription() { return ""; }
    
    /**
     * Can be overridden to use different insets for the entire grid bag layout.
     * @see #commonInsets()
     * @return Insets
     */
    protected Insets getTopInsets()
    {
        Insets insets = commonInsets();
        // Only the top grows; the common 7,7,7,7 becomes 12,7,7,7.
        return new Insets(insets.top+5, insets.left, insets.bottom, insets.right);
    }
    
    /**
     * Returns common insets.
     * @return Insets
     */
    protected Insets commonInsets() 
    { 
        return new Insets(7,7,7,7); 
    }
	
	/**
	 * Creates the prompt contents.
	 * @return Component
	 */
	public Component createContents()
	{
		Component c = super.createContents();
		
		// Write the title with the name of this object
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();
		String title = getTitle();
		String name = getName();
		// The title comes from getRBKEY() + "title", with the object name as {0}.
		String template = rb.getString(rbkey+"title");
		Object [] args = { name };
		title = (new ResourceManager.MessageFormat(template)).format(args);
		
		// Set the title.
		setTitle(title);
		
		return c;
	}
	
	/**
	 * Indicates whether this is a new object.
	 * @return boolean
	 */
	public boolean isNew()
	{
		return _isNew;
	}
	
	/**
	 * Sets whether or not this is a new object.
	 * @param b boolean.
	 */
	public void setNew(boolean b)
	{
		_isNew = b;
	}
	
	/**
	 * Gets the name of the underlying metadata objects. The default implementation
	 * of this method uses the RiskObject attached to the RiskItem. If you want to 
	 * override *that* behavior, then override this method. Otherwise don't.
	 * @return The name.
	 */
	public String getName()
	{
		// The name is cached after the first call, so later changes to the object's name are not
		// seen here.
		if(_name!=null) return _name;
		if(_item!=null)
		{
		    try {
		        RiskObject object = (RiskObject) _item.getObject();
		        _name = object!=null ? object.getName() : null;
		    } catch(Exception e) {
		        // Reached when the item's object is not a RiskObject; the item's own name is used.
		        _name = _item.getName();
		    }
		}

		_name = _name==null ? getDefaultName() : _name;
		return _name;
	}
	
	/**
	 * Gets the default object name.
	 * @return String
	 */
	public String getDefaultName()
	{
		RiskDimObjectType type = getRiskObjectType();
		
		try {
		    // Any failure, including a missing environment, gives an empty default name.
		    String value = getEnvironment().getDefaultName(type, Locale.getDefault());
			return value;
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Returns the already used name for this object type. This method
	 * may be overridden to provide a more efficient implementation then
	 * the default implementation provided.
	 * @return List of strings.
	 */
	protected List<String> getAllocatedNames()
	{
		List<String> names = null;
		
		try { 
			names = getEnvironmentSummary().getNameIDs(getRiskObjectType());
					
			return names;
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * This method is called during the doOK() method to determine
	 * whether the object needs to be saved under a new name. It returns true
	 * if the object exists but has no name.
	 * 
	 * <p>If nameWithinAdded() returns true, it returns whether the object is new
	 * and its name is already among the allocated names.
	 * @return boolean
	 */
	protected boolean shouldSaveAs()
	{
		RiskObject object = getRiskObject();
		String name = object!=null ? object.getName() : null;
		// An existing object without a name always needs a save-as name.
		boolean state = object!=null && name==null;
		if(state)
		{
			return true;
		} 
		if(nameWithinAdded())
		{
			// Matches names in a locale-aware, case-insensitive way.
			List list = new CaseInsensitiveList(StringOp.getLocaleAwareCaseInsensitiveComparator(),getAllocatedNames());
			return isNew() && list.contains(name);
		}
		return state;
	}
	
	/**
	 * If this returns true, shouldSaveAs() looks the name up in the allocated names.
	 * Returns false by default; override to provide different behavior.
	 * @return boolean
	 */
	protected boolean nameWithinAdded()
	{
		return false;
	}
	
	/**
	 * Override to return the real RiskObject.
	 * @return RiskObject or null.
	 */
	protected abstract RiskObject getRiskObject();
	
	/**
	 * This is called from doOK() by default to push the name and description
	 * into the object.
	 * @param object The server metadata object, or null.
	 * @return boolean Return true to allow the actual saving to proceed or false
	 *                 to indicate an inconsistency that halts the saving of the object.
	 */
	public boolean pushBasicDataToServerObject(RiskObject object)
	{
		// The name is only pushed for new objects whose name panel was created; an invalid name
		// stops the save.
		if(isNew() && object!=null && _nameField!=null) 
		{
			String nameToSet = getNamePanel().getSelectedName();
			if(!getNamePanel().isValidNameInput(nameToSet)) return false;			
			object.setName(nameToSet);
		}
		if(object!=null)
		{
			if(_descriptionField!=null) object.setDescription(_descriptionField.getText());
		}
		
		return true;
	}
	
	/**
	 * Pushes the data into the backing object, asks for a save-as name if needed,
	 * validates the object and then either saves it or closes the prompt.
	 * @see #shouldSaveAs()
	 */
	public void doOK()
	{
		// Get the underlying object.
		RiskObject object = getRiskObject();
		if(!pushBasicDataToServerObject(object)) return;
		
		// Kept so the name can be restored if validation rejects a save-as name.
		String origname = object!=null ? object.getName() : null;
		
		// Save as (depending on overrides)
		if(!promptForSaveAsName(object)) return;
		
		try 
		{
			// Validation
			boolean validates = validateObject(object);
			if(validates)
			{
				// saveBeforeClose() is false by default, so the prompt closes without saving.
				if(saveBeforeClose())
				{
					SaveThread st = new SaveThread(object);
					st.start();
				} 
				else 
				{
					super.doOK();
				}
			}
		} 
		catch (InvalidSASNameException e) 
		{
			UIUtilities.showMessageDialog(getView().getComponent(), e.getMessage());
			object.setName(origname);
		}
		catch (com.ralnoro.analytics.risk.c_shared.util.RiskException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	public boolean saveBeforeClose() { return false; }
	
	protected class SaveThread extends Thread
	{
		RiskObject object = null;
		/**
		 * 2 until the save succeeds, then 0; read on the event thread to decide whether to close.
		 */
		int result = 2;
		
		public SaveThread(RiskObject obj)
		{
			object = obj;
		}
		
		public void run()
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run() 
				{ 
					setBusy(true, getRB().getString("global.saveaction.status.txt")); 
				}
			});
			
			try 
			{
				object.save();
				result = 0;
			} 
			catch (Exception e) 
			{
		        // On failure the prompt stays open with the busy state cleared.
		        UnhandledExceptionPrompt.handleUnhandledException(getWindow(), e);
		        result = 2;
			} 
			finally
			{
				SwingUtilities.invokeLater(new Runnable()
					{
						public void run() 
						{ 
							setBusy(false, ""); 
							if (result==0) trueOK();
						}
					});
			}
		}
	}

	public void trueOK()
	{
		RiskItem item = getRiskItem();
		Class c = item.getObjectClass();
		try 
		{
			// From the name of the class, we create the class name for the
			// object. We make sure to strip off "EditorPrompt"/"NewPrompt" representations.
			String className = getClass().getSimpleName().replace("EditorPrompt","").replace("NewPrompt","");

			Class target = null;
			try {
				className = RiskObject.class.getPackage().getName() + "." + className;
				target = Class.forName(className);
			} catch (Exception e) {}
			
			// The label is only updated when that class exists and the item's object class is of
			// it; otherwise the prompt just closes.
			if(target!=null && ClassOp.isA(c, target))
			{
				if (_descriptionField!=null) item.setLabel(_descriptionField.getText());
			}
			
		}
		catch (Exception e) {}
		
		super.doOK();
	}
	
	public Session getSession() 
	{
		// use the global session
		return MainView.getView().getSession();
	}

	public ActionLoader getActionLoader() 
	{
		// not needed
		return null;
	}

	public Component getComponent() 
	{
		// return this prompt
		return getWindow();
	}

	public void updateState() 
	{
		// NOOP
	}
	
    protected boolean promptForSaveAsName(RiskObject object)
    {
        if(this.shouldSaveAs())
        {
            ResourceBundle rb = getRB();
            String rbkey = getRBKEY();
            
            // Get Save-As name
            List allocatedNames = getAllocatedNames();
 
            SaveAsPrompt prompt = new SaveAsPrompt((Window) getWindow(), getRiskItem(), 
                    rb.getString(rbkey+"saveAs.caption"), getName(), allocatedNames);
            prompt.setModal(true);
            prompt.setVisible(true);
            
            // 0 renames the object, 2 cancels the save, and any other code continues with the
            // current name.
            switch(prompt.getReturnCode())
            {
            case 0:
                // OK
                String selectedName = prompt.getSelectedName();
                object.setName(selectedName);
                break;
            case 2:
                // Cancelled
                return false;
            default:
                break;
            }
        }
        
        return true;
    }	
    
    /**
     * This validates the underlying object. Default implementation merely calls the
     * implementation of RiskObject.
     * @param object
     * @throws com.ralnoro.analytics.risk.c_shared.util.RiskException
     */
    protected boolean validateObject(RiskObject object) throws com.ralnoro.analytics.risk.c_shared.util.RiskException
    {
        if(object!=null) object.validate();
        return true;
    }

    public boolean isEnglishOnly()
    {
        return _englishOnly;
    }
    
    public void setEnglishOnly(boolean only)
    {
        _englishOnly = only;
    }
    
    /**
     * Prefers the item's environment; otherwise it takes the current environment of the view's
     * session, or of getSession() when there is no view.
     */
    public Environment getEnvironment() 
    {
    	Environment env = null;
    	
    	// Use the environment on the risk item
    	RiskItem riskItem = getRiskItem();
    	if(riskItem!=null) env = riskItem.getEnvironment();
    	if(env!=null) return env;
    	
    	// If none was set, use the session environment
		Session session = getSession();
		if(session==null)
		{
			View view = getView();
			session = view!=null ? view.getSession() : null;
		}
		if(session!=null) session.getCurrentEnvironment();
		
		// As a last resort, extract the environment for the 
		// current session. 
		View view = getView();
		if(view!=null) session = view.getSession();
    	if(session!=null) env = session.getCurrentEnvironment();
    	return env;
	}
    
    public RiskDimEnvironmentSummary getEnvironmentSummary()
    {
        // Assumes getEnvironment() found an environment.
        return getEnvironment().getEnvironmentSummary();
    }
}
