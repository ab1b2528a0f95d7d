package com.ralnoro.analytics.event;

import java.awt.AWTEventMulticaster;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Turns the selection changes of a component into item events. The event's source is the
 * adapter (getEventSource gives the component); its item is the array of the objects selected
 * (SELECTED), or of those that were selected before the selection was emptied (DESELECTED).
 */
public abstract class ItemEventAdapter implements ItemSelectable
{
    private final Object _source;
    private ItemListener _itemListener;
    private Object[] _selected = new Object[0];

    protected ItemEventAdapter(Object source)
    {
        _source = source;
    }

    /** An adapter that reports its own selection (its event source is itself). */
    protected ItemEventAdapter()
    {
        _source = this;
    }

    /** The component whose selection this adapter reports. */
    public Object getEventSource()
    {
        return _source;
    }

    /** The objects selected now in the component, never null. */
    public abstract Object[] getSelectedObjects();

    public synchronized void addItemListener(ItemListener l)
    {
        _itemListener = AWTEventMulticaster.add(_itemListener, l);
    }

    public synchronized void removeItemListener(ItemListener l)
    {
        _itemListener = AWTEventMulticaster.remove(_itemListener, l);
    }

    /**
     * Called by the subclass when the component's selection changed: reports the new selection,
     * or the old one as deselected when nothing is selected any more.
     */
    protected void selectionChanged()
    {
        Object[] selected = getSelectedObjects();
        Object[] old = _selected;
        _selected = selected;
        if (selected.length > 0)
        {
            processItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selected, ItemEvent.SELECTED));
        }
        else if (old.length > 0)
        {
            processItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, old, ItemEvent.DESELECTED));
        }
    }

    protected void processItemEvent(ItemEvent e)
    {
        ItemListener l = _itemListener;
        if (l != null)
        {
            l.itemStateChanged(e);
        }
    }
}
