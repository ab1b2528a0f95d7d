package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.messaging.MessageBroadcaster;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionBinderSupport;
import com.ralnoro.analytics.eminer.visuals.common.core.View;

import javax.swing.JPanel;

/**
 * This abstract class is used as a general implementation for views that are
 * used in the <code>CodeNodeFrame</code>
 */
public abstract class CodeNodePerspective extends JPanel implements View,
    ActionBinderSupport, ActionBinder
{

    protected String name;
    protected String title;
    protected ActionBinder binder;

    protected MessageBroadcaster broadcaster;

    protected CodeNodeFrame parent;

    /** Creates a new instance of CodeNodePerspective */
    public CodeNodePerspective()
    {
        // Leaves parent, name, title and binder null.
        super();
    }

    /**
     * Creates a new instance of <code>CodeNodePerspective</code> with the provided 
     * arguments
     * @param parent The <code>CodeNodeFrame</code> which houses this <code>CodeNodePerspective</code>
     * @param perspectiveName The short name of this <code>CodeNodePerspective</code>
     * @param perspectiveTitle The title of this <code>CodeNodePerspective</code>
     */
    public CodeNodePerspective(CodeNodeFrame parent, String perspectiveName, String perspectiveTitle)
    {
        this.parent = parent;
        name = perspectiveName;
        title = perspectiveTitle;
        // The perspective is its own binder by default, since it implements ActionBinder.
        // setActionBinder replaces it.
        binder = this;
    }


    /**
     * Returns the short name of this <code>CodeNodePerspective</code>.
     * @return The String representation of the name of this <code>CodeNodePerspective</code>
     */
    public String getPerspeciveName()
    {
        return name;
    }

    /**
     * Returns the title of this <code>CodeNodePerspective</code>
     * @return The String representation of the title of this <code>CodeNodePerspective</code>
     */
    public String getTitle()
    {
        return title;
    }

    public void setActionBinder(ActionBinder b)
    {
        binder = b;
    }

    public ActionBinder getActionBinder()
    {
        return binder;
    }

    public void setMessageBroadcaster(MessageBroadcaster b)
    {
        broadcaster = b;
    }

    public MessageBroadcaster getMessageBroadcaster()
    {
        return broadcaster;
    }
    
   /**
    * True when the view holds changes that are not yet written.
    */
   protected abstract boolean needsSaving();

   /**
    * Releases the view's components. Callers should not use the view afterwards.
    */
   public abstract void dispose();
   
}
