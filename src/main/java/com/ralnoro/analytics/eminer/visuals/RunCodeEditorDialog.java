package com.ralnoro.analytics.eminer.visuals;

import java.util.ArrayList;
import java.util.List;

/**
 * Code editor dialog with OK and Cancel buttons.
 */
public class RunCodeEditorDialog extends CodeEditorDialog {

//////////////////////////////////////////////////////////////////////////////
//                             Non-Public Methods
//////////////////////////////////////////////////////////////////////////////
    /**
     * Overridden button panel list.
     */
    protected List getButtons() {
        // The dialog shows only OK and Cancel, in that order.
        ArrayList list = new ArrayList();
        list.add(btnOk);
        list.add(btnCancel);
        return list;
    }
}
