/*
 * Stand-in for the platform desktop-application framework's view container (com.ralnoro.analytics.avp.view.ViewContainer):
 * a titled panel that shows one view and updates it when its perspective's master object changes. Only the members
 * that the model-management client calls.
 */
package com.ralnoro.analytics.avp.view;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ViewContainer extends JPanel implements PropertyChangeListener
{
    protected String title;
    protected View view;

    public ViewContainer() { super(new BorderLayout()); }

    public void setTitle(String title)
    {
        this.title = title;
        setBorder(BorderFactory.createTitledBorder(title));
    }

    public String getTitle() { return title; }

    public void setView(View v)
    {
        if (view != null) remove(view);
        view = v;
        add(v, BorderLayout.CENTER);
        revalidate();
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        if (view != null && Perspective.MASTER_OBJECT.equals(evt.getPropertyName())) view.showDataObject(evt.getNewValue());
    }
}
