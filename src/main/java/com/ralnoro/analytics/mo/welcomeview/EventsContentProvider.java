package com.ralnoro.analytics.mo.welcomeview;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provides the elements that will be displayed in the table.
 * 
 */
public class EventsContentProvider implements IStructuredContentProvider
{

    // the events shown as rows of the table
    private ArrayList messages;

    /**
     * The list is stored as given, not copied, so later changes to it show up the next time the
     * viewer asks for elements.
     */
    public EventsContentProvider(ArrayList messages)
    {
        this.messages = messages;
    }

    /**
     * Gets the elements to display in the table.
     * 
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
     */
    public Object[] getElements(Object inputElement)
    {
        // The input element is ignored and every row comes from the list passed to the
        // constructor; a null list throws here.
        return messages.toArray();
    }

    /**
     * Disposes the content provider.
     * 
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    public void dispose()
    {

    }

    /**
     * Performs actions when the viewer's input changes.
     * 
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
     *      java.lang.Object, java.lang.Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // do nothing
    }

}
