/*
 * Wraps one named property of a context object and keeps a cached copy of its value, read from the
 * context through a reflective read method and written back through a write method. Name, display
 * name, description, hidden flag and UI group are stored in a FeatureDescriptor. Binding a context
 * with setContext loads the value and then notifies the registered ContextChangeListeners.
 * getPropertyEditor builds an editor that is wired both ways, so an edit comes back through
 * propertyChange, updates the value and is passed on to the other listeners. setReadMethod must be
 * called before setValue, setDefaultValue or load, because the property type is the read method's
 * return type.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor.PropertyEditor;

import java.beans.FeatureDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.SpinnerModel;

public class Property implements PropertyChangeListener {
    
    /**
     * value is the cached copy that editors change; contextObject is the instance that the read
     * and write methods are invoked on.
     */
    private Object value, defaultValue, contextObject;
    /**
     * Starts as an empty array rather than null, so callers can iterate before any domain is set.
     */
    private Object[] domainValues = new Object[0];
    private SpinnerModel rangeModel;
    private Class propertyEditorClass;
    private FeatureDescriptor featureDescriptor;
    private Class contextClass;
    /**
     * Holds ContextChangeListeners, including each editor built by getPropertyEditor that
     * implements that interface.
     */
    private ArrayList contextListeners;
    private Action action;
    private Method readMethod, writeMethod;
    private boolean isEditable, useParent, enabled;
    
    private Property parentProperty;
    
    private static Logger logger = Logger.getLogger(Property.class.getName());
    private static ResourceBundle rb =
            ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.property.resources");

    /**
     * Attribute key under which the UI group name is stored in the FeatureDescriptor.
     */
    private static String GROUP_TAG = "Group";
    
    static public int DEFAULT_UI_GROUP = 0;
    
    /**
     * A new property is enabled and not editable, and has no parent, editor class or read method;
     * getPropertyType fails until setReadMethod is called.
     */
    public Property(String name, Class contextClass) {
        featureDescriptor = new java.beans.FeatureDescriptor();
        featureDescriptor.setName(name);
        this.contextClass = contextClass;
        
         contextListeners = new ArrayList();
        setParentProperty(null);
        setUseParent(false);
        setEnabled(true);
       
    }

    //================================
    protected void addContextChangeListener(ContextChangeListener ccl)
    {
        // ArrayList does not check for duplicates, so a listener added twice is notified twice.
        contextListeners.add(ccl);
    }
    
    //================================
    public void setValue(Object o) throws Exception {
	// The type comes from the read method, so setReadMethod must be called first. null is never
	// accepted: isInstance rejects it, and a ClassCastException is thrown.
	Class pType=getPropertyType();
	if (pType.isInstance(o))
	    value = o;
	else
	    throw new ClassCastException("Expecting a "+pType.getName()+" instead of "+(o==null ? "null" : o.getClass().getName())+" for the property "+getDisplayName());
    }

    public Property  getParentProperty() {
	return parentProperty;
    }

    public void setParentProperty(Property pp) {
	parentProperty=pp;
    }

    public void setUseParent(boolean ok) {
	useParent=ok;
    }
    public void setEnabled(boolean ok) {
	enabled = ok;
    }
    
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden()
    {
        return featureDescriptor.isHidden();
    }
    
    public void setHidden(boolean hidden)
    {
        featureDescriptor.setHidden(hidden);
    }
    
    
    public boolean isUseParent() {
	return useParent;
    }
    
    public String getName()                   { return featureDescriptor.getName(); }
    public String getDisplayName()            { return featureDescriptor.getDisplayName(); }
    public String getShortDescription()       { return featureDescriptor.getShortDescription(); }
    public Class getContextClass()            { return contextClass; }
    public Object getContext()                { return contextObject; }
    /**
     * Returns null when setUIGroupName was never called.
     */
    public String getUIGroupName()            { return (String) featureDescriptor.getValue(GROUP_TAG);}
    
    /**
     * Invokes the editor class's own declared constructor that takes exactly one Property, passing
     * this. Every call creates and registers a new editor. The editor hears context changes, and
     * its property changes come back to propertyChange. On any reflective failure the stack trace
     * is printed and null is returned.
     */
    final public PropertyEditor getPropertyEditor()
    {
        Object obj = null;
        
        try {
            Class[] paramTypes = { Property.class};
            Constructor constr = getPropertyEditorClass().getDeclaredConstructor(paramTypes);
            Object[] initArgs  = { this };
            obj = constr.newInstance(initArgs);
            
            if (obj instanceof  ContextChangeListener) addContextChangeListener((ContextChangeListener) obj);
            if (obj instanceof  PropertyEditor) ((PropertyEditor) obj).addPropertyChangeListener(this);
        }
        catch(Exception ex) {ex.printStackTrace();}
        
        return (PropertyEditor) obj ;
    }
    public Class getPropertyEditorClass()     { return propertyEditorClass; }
    
    public Class getPropertyType()
    {
        return getReadMethod().getReturnType();
    }
    
    public  Method getReadMethod()
    { 
        return readMethod; 
    }
    
    public Method getWriteMethod()            { return writeMethod; }
    
    /**
     * Always null, and setReadArgs ignores its argument; load invokes the read method with no
     * arguments.
     */
    public Object[] getReadArgs()             { return null; }
    
    public Object getValue()                   { return value; }
    
    public Object[] getDomainValues()         { return domainValues; }
    public Object getDefaultValue()           { return defaultValue; }
    public SpinnerModel getRangeModel()       { return rangeModel; }
    public Object[] getWriteArgs() { return null; }
    
    public boolean isEditable()
    {
        return isEditable;
    }
    
    public void setDisplayName(String name)
    {
        featureDescriptor.setDisplayName(name);
    }
    
    public void setShortDescription(String desc)
    {
        featureDescriptor.setShortDescription(desc);
    }
    
    
    public void setContext(Object contextObject) 
    { 
            setContext(contextObject,true);
    }
    
    /**
     * Any object that is not an instance of the context class is ignored silently, and so is null,
     * because isInstance(null) is false. With makeCall false, only the reference is stored. With
     * true, the value is loaded first so that listeners see the new value.
     */
    public void setContext(Object contextObject, boolean makeCall) 
    { 
       if (!getContextClass().isInstance(contextObject)) return;
        
        this.contextObject=contextObject; 
        
        if (makeCall) load();
        
        if (makeCall)
        {
            ContextChangeEvent cce = new ContextChangeEvent(this);
        
        
            // Iterating over a copy lets a listener register new listeners during notification
            // without a ConcurrentModificationException.
            ArrayList temp = (ArrayList)contextListeners.clone();
        
            for(int i=0; i < temp.size(); i++)
            {
                ContextChangeListener ccl = (ContextChangeListener) temp.get(i);
                ccl.contextChange(cce);
            }
        }
    } 
    
    /**
     * Behaves like setContext(obj, false): it binds without loading and without notifying.
     */
    public void setDeferredContext(Object contextObject) 
    { 
       if (!getContextClass().isInstance(contextObject)) return;
        
        this.contextObject=contextObject; 
    }
    

    public void setUIGroupName(String name)   { featureDescriptor.setValue(GROUP_TAG, name); }
    public void setPropertyEditorClass(Class editorClass) { this.propertyEditorClass = editorClass; }
    public void setReadMethod(Method read)    {  readMethod = read; }
    public void setWriteMethod(Method write)  {  writeMethod = write; }
    public void setReadArgs(Object[] args)  { ; }
    public void setEditable(boolean editable) { this.isEditable = editable; }
    public void setWriteArgs(Object[] args) { ; }
    public void setDomainValues(Object [] domain) { this.domainValues = domain; }
    /**
     * defaultValue is assigned before setValue checks the type, so a default of the wrong type is
     * kept there even though ClassCastException is thrown.
     */
    public void setDefaultValue(Object defaultValue) throws Exception{ this.defaultValue = defaultValue; this.setValue(defaultValue);}
    public void setRangeModel(SpinnerModel rangeModel) { this.rangeModel = rangeModel; }
    public void setAction(Action action) { this.action = action; }
    public Action getAction() { return action; }
    
    
    /**
     * Passes the cached value as the single argument to the write method on the context, and does
     * nothing if there is no write method. Errors are printed and logged at FINE with the property
     * name, and are not rethrown.
     */
    public final void save() { 
	try {
	    java.lang.reflect.Method m=getWriteMethod();
	    Object[] args=new Object[1];
	    args[0]= getValue();
            if (m != null) {
                m.invoke(getContext(),args);
            }
	}
	catch (Exception e) { 
            e.printStackTrace();
            String[] args = { getName() };
	    logger.fine(MessageFormat.format(rb.getString("Property.savingPropertyError.fmt.txt"),args)); 
	}
    }

    /**
     * Keeps the read result only if it is an instance of the property type; a null result
     * therefore leaves the old value in place. Any exception, including a missing read method or
     * context, is printed and swallowed.
     */
    public final void load() { 
	try {
	    Method m=getReadMethod();
            
            Object tempValue = m.invoke(getContext());
  
            if (getPropertyType().isInstance(tempValue))
                value = tempValue;
            
	}
	catch (Exception e)  { 
            e.printStackTrace();
	}
    }

    public void propertyChange(PropertyChangeEvent pce)
    {
        // This is an identity check, so only the same object is skipped; an equal but distinct
        // object still goes on.
        if (pce.getNewValue() == getValue()) return;
        
        // listeners are notified even if setting the value fails.
        try
        {
            setValue(pce.getNewValue());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        Object source = pce.getSource();
        
        ContextChangeEvent cce = new ContextChangeEvent(this);
        
        ArrayList temp = (ArrayList)contextListeners.clone();
        
        for(int i=0; i < temp.size(); i++)
        {
            // The source is skipped, typically the editor that fired the change, so it is not told
            // about its own edit while the other editors are refreshed.
            if(temp.get(i) != source)
            {
                ContextChangeListener ccl = (ContextChangeListener) temp.get(i);
                ccl.contextChange(cce);
            }
        }
    }
}
