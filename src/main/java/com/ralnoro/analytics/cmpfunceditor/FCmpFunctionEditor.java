package com.ralnoro.analytics.cmpfunceditor;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

/**
 * Interactive CMP function editor. A single shared instance is created
 * on the first call to getFunctionEditor.
 *
 **/
public class FCmpFunctionEditor extends EditorTool {

    private static FCmpFunctionEditor _instance = null;

    public static synchronized boolean exists() {
        return _instance != null;
    }

    public static synchronized FCmpFunctionEditor getFunctionEditor() {
        if (_instance == null) {
            _instance = new FCmpFunctionEditor();
        }
        return _instance;
    }

    /* if (dmm == null) then this is our dmm
     * so dispose the editor
     */
    public static synchronized void destroy(DataModelManager dmm) {
        if (_instance == null) {
            return;
        }
        // cleanup may clear _instance, so the next getFunctionEditor builds a new editor.
        _instance.cleanup(dmm);
    }

    /* if (dmm == null) then this is our dmm
     * so dispose the editor
     */
    protected void cleanup(DataModelManager dmm) {
        super.cleanup(dmm);
        // _instance is released on every cleanup of this editor, also when the desktop was kept
        // because dmm differed.
        if (_instance != null && equals(_instance)) {
            _instance = null;
        }
    }

    // private on purpose. clients must use the static methods
    private FCmpFunctionEditor() {
        // Constructor must be minimalist. do not create desktop at this time
    }

    /**
     * This editor shows function views.
     */
    protected FCmpDataModeTypes getViewMode() {
        return FCmpDataModeTypes.FUNCTIONS;
    }
}
