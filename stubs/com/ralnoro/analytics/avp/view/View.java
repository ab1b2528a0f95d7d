/*
 * Stand-in for the platform desktop-application framework's view (com.ralnoro.analytics.avp.view.View): a small working
 * replacement on JPanel with a title and an icon, that shows the master object of its perspective when it is of a type
 * the view accepts. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.view;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JPanel;

public abstract class View extends JPanel
{
    protected Perspective perspective;
    protected String title;
    protected Icon icon;

    public View() { this(null, null, null); }

    public View(String title, Icon icon, Perspective perspective)
    {
        super(new BorderLayout());
        this.title = title;
        this.icon = icon;
        this.perspective = perspective;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public Icon getIcon() { return icon; }

    public Perspective getPerspective() { return perspective; }

    /** Shows the perspective's master object. */
    public abstract void updateData();

    /** Whether the view shows objects of this one's type. */
    protected abstract boolean isValidDataObjectType(Object selectedObj);

    /** Shows the object where the view accepts its type; tells whether it did. */
    public boolean showDataObject(Object selectedObj)
    {
        if (selectedObj == null || !isValidDataObjectType(selectedObj)) return false;
        updateData();
        return true;
    }

    // ---- members used by the model-management client's template editor
    /** Ends the editing of a value in the view (views with editors override it). */
    public void stopEditing() { }
}
