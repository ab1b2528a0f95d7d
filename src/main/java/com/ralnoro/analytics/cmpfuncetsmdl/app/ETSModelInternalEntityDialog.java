package com.ralnoro.analytics.cmpfuncetsmdl.app;

import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.FcmpElementPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;

public class ETSModelInternalEntityDialog extends ETSMEEntityInternalDialog
{
    /**
     * Constructor
     * 
     * @param title
     * @param resizable
     * @param closable
     * @param maximizable
     * @param iconifiable
     * @param isEditable
     */
    public ETSModelInternalEntityDialog(String title,
                                        boolean resizable,
                                        boolean closable,
                                        boolean maximizable,
                                        boolean iconifiable,
                                        boolean isEditable)
    {
        super(title, resizable, closable, maximizable, iconifiable, isEditable);
    }
    
    /**
     * Creates the task that fits the model of the given element panel.
     * The task closes and disposes this dialog through its view callbacks.
     * 
     * @param ep ElementPanel object containing proc code and data.
     * @param syntaxCheckingOnly Indicates if the proc/data should just be
     *                           subjected to a syntax check or be full submitted.
     */
    @Override
    protected FCmpTask createSubmitTask(FcmpElementPanel ep,
                                        boolean syntaxCheckingOnly)
    {
        // Both casts assume the dialog sits on an ETSModelDesktop and that the panel's summary is
        // an ETSFittedModelSummary. Anything else throws ClassCastException.
        return new FCmpFitDesktopTask((ETSModelDesktop)getFCmpDesktop(),
                                             (ETSFittedModelSummary)ep.getSasCodeSummary(),
                                             syntaxCheckingOnly,
                                             ep.getSasCodeSummary().getFullName(),
                                             this)
        {
            // The task closes and disposes its view through these callbacks, which act on the
            // enclosing dialog.
            protected void closeView() {
                
                ETSModelInternalEntityDialog.this.close();                
            }
            protected void disposeView() {
                
                ETSModelInternalEntityDialog.this.dispose();
            }
        };
    }

}
