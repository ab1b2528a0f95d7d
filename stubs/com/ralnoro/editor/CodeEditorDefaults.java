// Stand-in for the platform's code-editor settings (com.ralnoro.editor.CodeEditorDefaults).
package com.ralnoro.editor;

public class CodeEditorDefaults {
    private final String language;
    private boolean showLineNumbers;

    public CodeEditorDefaults(String language) { this.language = language; }

    /** The settings for code of the server's language. */
    public CodeEditorDefaults() { this("SAS"); }

    public String getLanguage() { return language; }

    public void setShowLineNumbers(boolean show, boolean save) { showLineNumbers = show; }

    public boolean getShowLineNumbers() { return showLineNumbers; }

    private boolean documentColoring;

    public void setDocumentColoring(boolean coloring, boolean save) { documentColoring = coloring; }

    public boolean getDocumentColoring() { return documentColoring; }

    // ---- members used by the model-management client's log dialog
    private final java.util.Map<String, Boolean> booleanProperties = new java.util.HashMap<String, Boolean>();

    /** Sets a setting of the editor by the key of its label ("CodeEditorGeneralPane.ReadOnly.txt": read only). */
    public void setPropertyBoolean(String key, boolean value) { booleanProperties.put(key, value); }

    public boolean getPropertyBoolean(String key) { return Boolean.TRUE.equals(booleanProperties.get(key)); }
}
