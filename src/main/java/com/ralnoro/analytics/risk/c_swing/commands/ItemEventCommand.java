package com.ralnoro.analytics.risk.c_swing.commands;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.EventObject;

/**
 * A command that listens for ItemAction events. This is to be used in
 * conjunction with JCheckBox, JRadioButton or another thing on the
 * Swing side that throw the ItemEvent instead of the ActionEvent.
 * 
 */
public class ItemEventCommand extends Command implements ItemListener
{

    public ItemEventCommand()
    {
        // Vetoes the start of any execution while isExecutable() is false, so a disabled command
        // does not run through dispatch.
        addVetoableChangeListener(new CommandListener()
        {
            protected void commandStart(Command command, PropertyChangeEvent event) throws PropertyVetoException
            {
                if (!command.isExecutable())
                {
                    throw new PropertyVetoException("Command: " + command + "CANCELED", event);
                }
            }
        });
    }

    /**
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public final void itemStateChanged(ItemEvent event)
    {
        try
        {
            // This path calls the handlers directly with the stored context and skips canDoCommand
            // and the veto. Any state other than SELECTED counts as deselection.
            if (ItemEvent.SELECTED == event.getStateChange())
            {
                this.itemSelected(event, getContext());
            } else
            {
                this.itemDeselected(event, getContext());
            }
        } catch (Exception e)
        {
            // Checked exceptions are wrapped because ItemListener cannot throw them.
            throw new RuntimeException(e);
        }
    }

    /**
     * @inheritDoc
     */
    protected boolean canDoCommand(EventObject event, Object context)
    {
        // Only item events can execute this command; other event types are rejected.
        return event instanceof ItemEvent;
    }

    /**
     * 
     * @param event
     * @param context
     * @throws Exception
     * @inheritDoc
     */
    protected void doCommand(EventObject event, Object context) throws Exception
    {
        if (event instanceof ItemEvent)
        {
            ItemEvent e = (ItemEvent) event;
            if (ItemEvent.SELECTED == e.getStateChange())
            {
                this.itemSelected(e, context);
            } else
            {
                this.itemDeselected(e, context);
            }
        }
    }

    /**
     * A command that is executed when the corresponding object is
     * selected in the UI.
     * 
     * @param context
     * @throws Exception
     */
    protected void itemSelected(ItemEvent e, Object context) throws Exception
    {
    }

    /**
     * A command that is executed when the corresponding object is deselected in the UI
     * 
     * @param context
     * @throws Exception
     */
    protected void itemDeselected(ItemEvent e, Object context) throws Exception
    {
    }

}
