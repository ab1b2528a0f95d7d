/*
 * Toggle view whose content is a NotesPane wrapped in a DefaultReceiverView; passing itself lets
 * the pane listen to its toggles and toggle it from the close button. It starts unselected, and
 * its component comes from the wrapper.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.notes;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;

import java.awt.Component;

public class NotesView extends AbstractToggleView {
    DefaultReceiverView notesView = null;

    public NotesView() {
    	_isSelected = false;
        notesView = new DefaultReceiverView( new NotesPane( this));
    }



    protected void doCustomSetEditable() {}

    protected void doCustomToggle(){}
    
    public Component getViewComponent() {
        return notesView.getViewComponent();
    }


}
