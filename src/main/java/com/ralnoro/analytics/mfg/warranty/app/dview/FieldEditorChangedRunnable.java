/*
 * Defers a change notification for a FieldEditor: when run, it calls onValueChange only if the
 * editor is not disposed and none of its child controls has the UI focus, logging at debug level
 * first.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import org.apache.log4j.Logger;

public class FieldEditorChangedRunnable implements Runnable
{
    private FieldEditor _editor;
    
    
    public FieldEditorChangedRunnable(FieldEditor editor)
    {
        _editor = editor;
    }
    
    
    public void run()
    {
        if (!_editor.isDisposed())
        {
            // Fire onValueChange() only when no child of the field editor has the UI focus.
            if (!AppUtil.isChildFocusControl(_editor))
            {
                Logger.getLogger(_editor.getClass()).debug("Field editor does not have a child with the UI focus; firing onValueChanged().");
                _editor.onValueChange();
            }
        }
    }
}
