package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.util.Command;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * JLabel-based implementation that implements action like behaviors.
 * 
 */
public class JLinkLabel extends JLabel implements MouseListener
{
    /**
     * Raw text without markup; the superclass holds the HTML-wrapped form.
     */
    private String _text = "";
    private String _id;
    /**
     * Used only by getMaximumSize to measure the plain text.
     */
    private JLabel _sizeLabel = new JLabel("");
    private EventListenerList _listeners = new EventListenerList();
    private Command _command = null;
    private Object _commandArgs = null;
    private Object _userObject = null;

    // --------------------- Constructors ---------------------
    /**
     * Creates a empty clickable label
     */
    public JLinkLabel()
    {
        this("");
    }

    /**
     * Creates a clickable label using the given text.
     */
    public JLinkLabel(String text)
    {
        // JLabel's own constructor already calls the overridden setText before this class's fields
        // are initialised. setText therefore touches only _text and the superclass, and this call
        // sets the real text afterwards.
        setText(text);
        addMouseListener(this); // register with ourself
    }

    /**
     * Creates a clickable label using the given text and ID.
     */
    public JLinkLabel(String text, String id)
    {
        this(text);
        _id = id;
    }

    // --------------------- Public Interface ---------------------

    /**
     * Gets the ID of the link
     */
    public String getId()
    {
        return _id;
    }

    /**
     * Set the ID of this link
     */
    public void setId(String id)
    {
        _id = id;
    }

    // Override behavior to ensure the correct formatting of the text
    public void setText(String text)
    {
        // Save the text to be used when we change are mouse over state changes
        _text = text;

        // Since we are setting new text, we need make the link text
        // unhighlighted
        setLinkActive(false);
    }

    /**
     * Sets the appearance and state of the link.
     * 
     * @param active
     *            True if the link should be active; otherwise, false for
     *            unhighlighted.
     */
    public void setLinkActive(boolean active)
    {
        // Check the active parameter
        if (active)
        {
            // Change the color and add an underline
            setForeground(Color.red);
            // Red and underlined while the mouse is over the link.
            super.setText("<HTML><FONT><U>" + _text + "</U></FONT></HTML>");
        }
        else
        {
            // Change the color back to unhighlighted and remove the underline
            setForeground(Color.blue);
            // Blue with no underline when inactive. setText always returns the link to this state,
            // even while the mouse is over it.
            super.setText("<HTML>" + _text + "</HTML>");
        }
    }

    /**
     * Gets the user object associated with this link.
     */
    public Object getUserObject()
    {
        return _userObject;
    }

    /**
     * Sets a user object associated with this link.
     */
    public void setUserObject(Object userObject)
    {
        _userObject = userObject;
    }

    /**
     * Sets the command to process when the link is clicked.
     */
    public void setCommand(Command cmd, Object args)
    {
        _command = cmd;
        _commandArgs = args;
    }

    // --------------------- Event Implementation ---------------------
    public Dimension getMaximumSize()
    {
        // Use a label without the html tags to get the size of the text
        _sizeLabel.setText(_text);

        // Measures the text without HTML tags so the markup does not count. The link never grows
        // wider than its text.
        return _sizeLabel.getPreferredSize();
    }

    public void addActionListener(ActionListener l)
    {
        _listeners.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l)
    {
        _listeners.remove(ActionListener.class, l);
    }

    public void mouseEntered(MouseEvent event)
    {
        // Update the label to be underlined and highlighted red
        setLinkActive(true);

        // Change the cursor to a hand
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent event)
    {
        // Update the label to be unhighlighted and not underlined
        setLinkActive(false);

        // Change the cursor back to the default arrow
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void mousePressed(MouseEvent event)
    {
        // Acts on a left-button press, not on a click, which is why mouseReleased and mouseClicked
        // are empty. Action listeners are notified before the command runs.
        if (SwingUtilities.isLeftMouseButton(event))
        {
            // Fire an action for this event
            fireActionEvent();

            // If we have a command object associated with this link,
            // execute it.
            if (_command != null)
            {
                _command.execute(_commandArgs);
            }
        }
    }

    public void mouseReleased(MouseEvent event)
    {
    }

    public void mouseClicked(MouseEvent event)
    {
    }

    // --------------------- Private Methods ---------------------

    /*
     * Fires a action event for this object.
     */
    private void fireActionEvent()
    {
        // The action command is null, so listeners cannot tell events apart by command.
        // getListeners returns a new array, so listeners added or removed during dispatch do not
        // change this pass.
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                            null);

        // Notify all the standard event listeners
        EventListener listeners[] = _listeners.getListeners(ActionListener.class);
        // We need to deliver the events in the inverse order in which the
        // listeners were added
        for (int i = listeners.length - 1; i >= 0; i--)
        {
            ((ActionListener) listeners[i]).actionPerformed(event);
        }
    }
}
