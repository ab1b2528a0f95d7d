/*
 * Snapshots the text of one text component each time it gains focus, then compares the current
 * text with that snapshot when focus is lost and fires a "valueChanged" ActionEvent to the
 * registered listeners if they differ. When temporary losses are ignored, such a loss only sets a
 * flag, so the next focus gain keeps the earlier snapshot.
 */
package com.ralnoro.analytics.crm.app.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.JTextComponent;

/**
 * Class for generating action events when the text content of a JTextComponent
 * changes.  Action events are fired when focus is lost (non-temporary) and the
 * textual contents have changed since gaining focus.
 */
public class TextComponentChangeNotifier implements FocusListener {
    /**
     * Null until focus is first gained, so a focus loss before then always counts as a change.
     */
    private String _textValue;
    private List _listeners;
    /**
     * Set by an ignored temporary loss and cleared by the next focus gain.
     */
    private boolean _tempFocusLoss;
    private boolean _ignoreTempFocusLoss;
    
    /** This constructor turns on temporary focus handling. */
    public TextComponentChangeNotifier(JTextComponent comp) {
        this(comp, true);
    }
    
    public TextComponentChangeNotifier(JTextComponent comp, boolean ignoreTempFocusLoss) {
        super();
        _listeners = new ArrayList();
        _tempFocusLoss = false;
        comp.addFocusListener(this);
        _ignoreTempFocusLoss = ignoreTempFocusLoss;
    }
    
    public void addActionListener(ActionListener l) {
        _listeners.add(l);
    }
    
    public void removeActionListener(ActionListener l) {
        _listeners.remove(l);
    }
    
    public void focusGained(FocusEvent e) {
        if (_tempFocusLoss) {
            _tempFocusLoss = false;
        }
        else {
            _textValue = getTextValue(e);
        }
    }
    
    public void focusLost(FocusEvent e) {
        // Permanent losses are always checked; temporary losses are checked only when they are not
        // ignored.
        if (!e.isTemporary() || !_ignoreTempFocusLoss) {
            String val = getTextValue(e);
            if (!val.equals(_textValue)) {
                fireActionEvent();
                _tempFocusLoss = false;
            }
        }
        else {
            _tempFocusLoss = true;
        }
    }
    
    private String getTextValue(FocusEvent e) {
        return ((JTextComponent)e.getComponent()).getText();
    }
    
    private void fireActionEvent() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "valueChanged");
        // Listeners run from last added to first.
        for (int i = _listeners.size() - 1; i >= 0; --i) {
            ((ActionListener)_listeners.get(i)).actionPerformed(event);
        }
    }
}
