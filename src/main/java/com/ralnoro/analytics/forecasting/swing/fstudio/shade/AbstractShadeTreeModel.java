package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import javax.swing.JComponent;

/**
 * Base shade tree node holding a title, optional contents, child nodes and detachable and open
 * flags. Subclasses decide how persist saves the state.
 */
public abstract class AbstractShadeTreeModel implements ShadeTreeModel
{
    
    //Instance Variables
    private String title;
    private JComponent contents;
    private ShadeTreeModel[] children;
    private boolean detachable;
    private boolean openState;
    /**
     * Starts true and no constructor changes it; only setAddedToView does.
     */
    private boolean addedToView= true;

    /**
     * Constructor for when you would like to create a detachable ShadeTreeModel with children
     * @param title
     * @param contents - JComponent
     * @param children - ShadeTreeModel[]
     * @param detachable - boolean
     */
    public AbstractShadeTreeModel(String title, JComponent contents, ShadeTreeModel[] children, boolean detachable, boolean openState)
    {
        
        this.title = title;
        this.contents = contents;
        // A null children array becomes an empty one, so getChildren never returns null and
        // callers can iterate without a check.
        this.children = (children!=null? children : new ShadeTreeModel[0]);
        this.detachable = detachable;
        this.openState = openState;
    }

    
    /**
     * Constructor for when you would like to create a default ShadeTreeModel (detachable) with children
     * @param title
     * @param contents - JComponent
     * @param children - ShadeTreeModel[]
     */
    public AbstractShadeTreeModel(String title, JComponent contents, ShadeTreeModel[] children)
    {        
        // Omitted flags default to detachable and initially open.
        this(title,contents,children,true, true);
    }
    
    /**
     * Constructor for when you would like to create a default ShadeTreeModel (detachable) with no children
     * @param title
     * @param contents - JComponent        
     */
    public AbstractShadeTreeModel(String title, JComponent contents)
    {
        this(title,contents,new ShadeTreeModel[0]);
    }
    
    /**
     * Constructor for when you would like to create a default ShadeTreeModel (detachable) with no children
     * and no contents (only a node with children)
     * @param title
     * @param children - ShadeTreeModel[]
     */
    public AbstractShadeTreeModel(String title, ShadeTreeModel[] children)
    {        
        // Contents are null here, so the node carries only its children.
        this(title,null,children);
    }    

    
    @Override
    public String getTitle()
    {
        return this.title;
    }    
    
    @Override
    public JComponent getContents()
    {
        return this.contents;
    }


    @Override
    public ShadeTreeModel[] getChildren()
    {
        // Returns the stored array itself, not a copy, so changing its elements changes this
        // model.
        return this.children;
    }


    @Override
    public boolean isDetachable()
    {
        return this.detachable;
    }


    protected void setDetachable(boolean detach)
    {
        this.detachable = detach;
    }


    @Override
    public boolean isOpen()
    {
        return this.openState;
    }

    

    @Override
    public void setOpen(boolean isOpen)
    {
        this.openState = isOpen;
    }


    @Override
    public boolean isAddedToView()
    {
        return this.addedToView;
    }
    
    @Override
    public void setAddedToView(boolean add)
    {
        this.addedToView = add;
    }
    
    /**
     * Save/persist the current shade tree state.
     */
    public abstract void persist();

}// end of class
