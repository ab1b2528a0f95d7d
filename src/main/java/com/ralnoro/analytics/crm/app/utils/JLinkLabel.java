/*
 * Renders a JLabel as a clickable hyperlink. Text given to setText is prepared for HTML, stored,
 * and wrapped in an HTML DIV by setLinkActive, which underlines it while the mouse hovers and
 * colours it blue while linking is enabled. A left-button release inside the label, or space or
 * enter while it has focus, goes through doLink. doLink notifies the registered ActionListeners
 * and then runs the optional Command with its stored arguments. Each text change fires a
 * "linkText" property change so an enclosing container can lay itself out again.
 */
package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.util.Command;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

public class JLinkLabel extends JLabel implements MouseListener {
    /**
     * Prepared HTML body of the label, kept apart from JLabel's own text so setLinkActive can wrap
     * it again in either style.
     */
    private String _text = "";
    private EventListenerList _listeners = new EventListenerList();
    private Command _command = null;
    private Object _commandArgs = null;
    private Object _userObject = null;
    private boolean _linkEnabled = true;
    /**
     * Pixel width for the DIV; any negative value leaves the width unset so the HTML view wraps by
     * itself.
     */
    private int _linkWidth = -1;

    public JLinkLabel() {
        this("");
    }

    public JLinkLabel(String text) {
        setText(text);
        setBorder(new LabelFocusBorder(this));
        // The space and enter bindings are WHEN_FOCUSED, so they only fire once a caller makes the
        // label focusable.
        setFocusable(false);
        addMouseListener(this);
        addKeyboardActions();
    }

    /**
     * Specify the label's text.
     */
    public void setText(String text) {
        String oldText = _text;
        _text = AppHelper.prepareTextForHTML(text);
        // Rendering must come after _text is updated; resetting to inactive also drops any hover
        // underline left from the old text.
        setLinkActive(false);
        // The old and new values are the prepared strings, not the raw argument.
        firePropertyChange("linkText", oldText, _text); // listened to by
                                                        // JLinkField
    }

    public void setLinkActive(boolean active) {
        // The colour is applied again on every render, so setLinkEnabled changes it without any
        // extra call.
        setForeground(isLinkEnabled() ? Color.blue
                : UIManager.getColor("Label.foreground"));
        String width = "";
        // For example, a width of 200 gives the style "width: 200px"; with -1 the style reads
        // "width: " with no value.
        if (_linkWidth >= 0) {
            width = _linkWidth + "px";
        }
        if (active) {
            super.setText("<HTML><DIV style=\"width: " + width + "\"><FONT><U>" + _text
                    + "</U></FONT></DIV></HTML>");
        } else {
            super.setText("<HTML><DIV style=\"width: " + width + "\">" + _text
                    + "</DIV></HTML>");
        }
    }

    public void setLinkEnabled(boolean enabled) {
        // Disabling also blocks hover styling, cursor changes and doLink.
        _linkEnabled = enabled;
        setLinkActive(false);
    }

    public boolean isLinkEnabled() {
        return _linkEnabled;
    }

    public Object getUserObject() {
        return _userObject;
    }

    public void setUserObject(Object userObject) {
        _userObject = userObject;
    }

    public void setCommand(Command cmd, Object args) {
        _command = cmd;
        _commandArgs = args;
    }

    /**
     * Specify the link width (in pixels) for the label. If negative, just rely on
     * Java's word wrap functionality.
     */
    public void setLinkWidth(int width) {
        _linkWidth = width;
        setLinkActive(false);
    }

    public void addActionListener(ActionListener l) {
        _listeners.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        _listeners.remove(ActionListener.class, l);
    }

    // ********* MouseListener implementation ****************************

    public void mouseEntered(MouseEvent event) {
        if (isLinkEnabled()) {
            setLinkActive(true);
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

    public void mouseExited(MouseEvent event) {
        if (isLinkEnabled()) {
            setLinkActive(false);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void mouseReleased(MouseEvent event) {
        // Because the release point must lie within the label, a user can cancel a click by
        // dragging off it before releasing.
        if (SwingUtilities.isLeftMouseButton(event) && contains(event.getPoint()))
            doLink();
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    // ********* End MouseListener implementation ****************************

    // ********* Helpers ****************************

    public void doLink() {
        if (isLinkEnabled()) {
            // Listeners run before the command, so each listener sees the state before the command
            // acts.
            fireActionEvent();
            if (_command != null) {
                _command.execute(_commandArgs);
            }
        }
    }

    private void fireActionEvent() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
        EventListener[] listeners = _listeners.getListeners(ActionListener.class);
        // Listeners are notified from the last registered to the first.
        for (int i = listeners.length - 1; i >= 0; i--) {
            ((ActionListener) listeners[i]).actionPerformed(event);
        }
    }

    private void addKeyboardActions() {
        // action to be performed when the space or enter key is pressed
        Action linkAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                doLink();
            }
        };

        // associate the action with the space bar and enter keys
        getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "linkAction");
        getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "linkAction");
        // Both keystrokes share one action key, so replacing "linkAction" in the action map
        // changes both.
        getActionMap().put("linkAction", linkAction);
    }
} // end JLinkLabel
