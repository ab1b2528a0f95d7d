/*
 * Stand-in for the platform desktop-application framework's selection keeper
 * (com.ralnoro.analytics.avp.util.SelectionHandler): keeps the last selection and tells its listeners of each new one.
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

public class SelectionHandler extends Observable
{
    private ISelection selection;

    public ISelection getSelectionEvent() { return selection; }

    public void setSelectionEvent(ISelection evt)
    {
        selection = evt;
        notifyListeners(evt);
    }
}
