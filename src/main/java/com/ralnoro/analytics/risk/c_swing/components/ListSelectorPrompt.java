/*
 * A dialog with OK and Cancel buttons built around a JListSelector, used to pick items for a
 * RiskItem. The constructor splits all items into an available side and a selected side. The
 * selector's item events are re-sourced to this prompt and passed on to listeners that were added
 * through AWTEventMulticaster. Pressing OK stores the selector's current selection, and
 * getSelectedObjects returns that stored selection.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

public class ListSelectorPrompt extends PromptBuilder implements ItemSelectable
{
    private RiskItem _item;
    private JListSelector _listSelector;
    private ItemListener _itemListener;
    private Object[] _selectedItems;
    
    public ListSelectorPrompt(final View parentView, final RiskItem item
        , final Object[] allItems)
    {
        // Passes a null selected array to the main constructor.
        this(parentView, item, (Object[])null, allItems);
    }

    public ListSelectorPrompt(final View parentView, final RiskItem item
        , final Object selectedItem, final Object[] allItems)
    {
        // Wraps the single item in a one-element array; a null item gives an array that holds one
        // null.
        this(parentView, item, new Object[]{selectedItem}, allItems);
    }
    
    
    public ListSelectorPrompt(final View parentView, final RiskItem item
        , final Object[] selectedItems, final Object[] allItems)
    {
        // The top-level window of the parent view's component is cast to Frame and used as the
        // dialog's owner.
        super((Frame)getTopLevelWindow(parentView.getComponent()));
        setPromptButtonTypes(new String[]{"OK", "Cancel"});
        _item = item;
        _selectedItems = selectedItems;
        // items not already selected
        final Object[] availableItems = ArrayOp.intersection(allItems, ArrayOp.xor(allItems, selectedItems));
        final JListSelector listSelector = getListSelector();
        listSelector.setAvailableListItems(availableItems);
        listSelector.setSelectedListItems(selectedItems);
        // Sets a fixed initial size of 350 by 300 pixels.
        setSize(350, 300);
    }
    
    public void setAvailableHeaderText(final String header)
    {
        getListSelector().setAvailableHeaderText(header);
    }
    
    public void setSelectedHeaderText(final String header)
    {
        getListSelector().setSelectedHeaderText(header);
    }
    
    public String getAvailableHeaderText()
    {
        return getListSelector().getAvailableHeaderText();
    }
    
    public String getSelectedHeaderText()
    {
        return getListSelector().getSelectedHeaderText();
    }
    
    public RiskItem getRiskItem()
    {
        return _item;
    }
    
    protected JListSelector getListSelector()
    {
        // Created lazily, once; the item listener that forwards events to this prompt is attached
        // only at creation.
        if (_listSelector != null) return _listSelector;
        _listSelector = new JListSelector();
        _listSelector.addItemListener(new ItemListener()
        {
            public void itemStateChanged(final ItemEvent e)
            {
                processItemStateChanged(e);
            }
        });
        return _listSelector;
    }
    
    protected Component createPromptContents()
    {
        final JPanel panel = new JPanel();
        final Insets insets = new Insets(7, 7, 7, 7);
        GridBag.addTo(panel, getListSelector(), 0, 1, 1, 1, 1.0, 1.0, insets);
        return panel;
    }

    public void doOK()
    {
        // keep the selection made in the list selector
        _selectedItems = getListSelector().getSelectedObjects();
        // This is the only place that replaces _selectedItems; until it runs, getSelectedObjects
        // returns the array passed to the constructor, which may be null.
        super.doOK();
    }
    
    // ItemSelectable
    
    public void addItemListener(final ItemListener listener)
    {
        // The multicaster chains listeners, so any number can be added, and removing one leaves
        // the others in place.
        _itemListener = AWTEventMulticaster.add(_itemListener, listener);
    }
    
    public void removeItemListener(final ItemListener listener)
    {
        _itemListener = AWTEventMulticaster.remove(_itemListener, listener);
    }
    
    public Object[] getSelectedObjects()
    {
        return _selectedItems;
    }
    
    public void processItemStateChanged(final ItemEvent event)
    {
        fireItemStateChanged(event);
    }
    
    // re-sources the event to this prompt before passing it on
    protected void fireItemStateChanged(ItemEvent event)
    {
        // Does nothing when no listener is registered. The copied event keeps the original ID,
        // item and state change.
        if (_itemListener != null)
        {
            if (event.getSource() != this)
            {
                event = new ItemEvent(this, event.getID(), event.getItem()
                    , event.getStateChange());
            }
            _itemListener.itemStateChanged(event);
        }
    }
}
