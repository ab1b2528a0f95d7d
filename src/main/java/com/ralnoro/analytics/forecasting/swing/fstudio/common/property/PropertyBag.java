/*
 * Holds an ordered list of Property objects and one Saveable context. Subclasses supply
 * createNewBag so that filters can return bags of the same type. Filtered bags share the same
 * Property instances but carry no context of their own. save writes the editable properties back
 * and then saves the context. The setContext variants push the context down to every property.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property;

import java.util.ArrayList;

public abstract class PropertyBag {
    
    private ArrayList propertyList;
    private String name; 
    private Saveable context;
    
    protected PropertyBag()
    {
        // The name stays empty except for bags built by getPropertyBagByUIGroup.
        name = "";
        propertyList = new ArrayList();
    }

    private void setName(String name) { this.name = name; }
    
    public int       size() { return propertyList.size();}
    public String    getName() { return name; }
    public Property  getPropertyAt(int index) { return (Property)propertyList.get(index); }
        
    /**
     * Scans the list in order and returns the first property whose name matches, or null if none
     * does.
     */
    public Property  getPropertyByName(String name)
    {
        int index = -1;
        
        for(int i=0;i<size();++i)
        {
            Property p = getPropertyAt(i);
            
            if(p.getName().equals(name))
            {
                index = i;
                break;
            }
        }
        
        if(index != -1) return getPropertyAt(index);
        
        return null;
    }
    
    
    
    /**
     * A null argument returns this bag itself rather than a copy. Otherwise contexts are compared
     * by identity. The new bag's context is null, so its save writes the properties but saves no
     * context.
     */
    public PropertyBag getPropertyBagByContext(Object context)
    {
        if(context == null) return this;
        
        PropertyBag retProps = createNewBag();
        
        for(int i=0; i < size(); ++i)
        {
            Property p = getPropertyAt(i);
            if(p.getContext() == context) retProps.addProperty(p);
        }
        
        return retProps;
    }
    
    /**
     * Classes are compared with ==, so a property declared for a superclass does not match a
     * subclass argument.
     */
    public PropertyBag getPropertyBagByContextClass(Class contextclass)
    {
        if(contextclass == null) return this;
        
        PropertyBag retProps = createNewBag();
        
        for(int i=0; i < size(); ++i)
        {
            Property p = getPropertyAt(i);
            if(p.getContextClass() == contextclass) retProps.addProperty(p);
        }
        
        return retProps;
    }
    
    /**
     * The returned bag is named after the group; properties with no group never match.
     */
    public PropertyBag getPropertyBagByUIGroup(String uigroup)
    {
        if(uigroup == null) return this;
        
        PropertyBag retProps = createNewBag();
        retProps.setName(uigroup);
        
        for(int i=0; i < size(); ++i)
        {
            Property p = getPropertyAt(i);
            if(uigroup.equals(p.getUIGroupName()))
                retProps.addProperty(p);
        }
        
        return retProps;
    }
    
    protected void addProperty(Property p)
    {
        propertyList.add(p);
    }
    
    
    abstract protected PropertyBag createNewBag(); 
    
    /**
     * Skips properties that are not editable, then saves the context once, after all property
     * writes.
     */
    public final void save() throws Exception{ 
        
	for(int i=0; i < size(); i++) { 
	    Property obj=getPropertyAt(i); 
	    if(obj.isEditable()) obj.save(); 
	}
        
        if(context!=null)
            context.save();  
    }

    /**
     * Reloads every property from its context, whether or not it is editable.
     */
    public final void load() { 
	for(int i=0; i < size(); i++) { 
	    Property obj=getPropertyAt(i); 
	    obj.load(); 
	}
     
    }

    /**
     * Property.setContext ignores objects that are not instances of its context class. In a bag of
     * mixed classes, only the matching properties bind, load and notify their listeners.
     */
    public void setContext(Saveable obj) { 
        context=obj;
	for(int i=0; i < size(); i++) { 
	    Property p=getPropertyAt(i); 
	    p.setContext(obj); 
	}
    }

    public void setContext(Saveable obj, boolean b) { 
	context=obj;
	for(int i=0; i < size(); i++) { 
	    Property p=getPropertyAt(i); 
	    p.setContext(obj, b); 
	}
    }

    public Saveable getContext() {
        return context;
    }
    
    public void setDeferredContext(Saveable obj) { 
	context=obj;
	for(int i=0; i < size(); i++) { 
	    Property p=getPropertyAt(i); 
	    p.setDeferredContext(obj); 
	}
    }
       
}
