/*
 * Button action that toggles a Collapsible: each click expands the target if it is collapsed and
 * collapses it otherwise, without consulting isCollapsible.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.exview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ExpandCollapseAction extends AbstractAction {

    Collapsible _collapsible;
    
    public ExpandCollapseAction(Collapsible collapsible) {
        
        _collapsible = collapsible;
    }

    public void actionPerformed(ActionEvent e) {
        if (_collapsible.isCollapsed())
            _collapsible.expand();
        else
            _collapsible.collapse();
    }
}
