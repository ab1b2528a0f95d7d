/*
 * Stand-in for the platform desktop-application framework's selection (com.ralnoro.analytics.avp.util.Selection).
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

public class Selection implements ISelection
{
    private final Object source;
    private final Object[] selected;

    public Selection(Object source, Object... selected)
    {
        this.source = source;
        this.selected = selected;
    }

    public Object getSource() { return source; }

    public Object getFirstSelected() { return selected.length == 0 ? null : selected[0]; }

    public Object[] getSelected() { return selected; }
}
