// Stand-in for the platform's code editor (com.ralnoro.editor.language.SasLanguageParser): the parser of the
// server's language in a code editor document, which colours the code by the procedure it is in.
package com.ralnoro.editor.language;

public class SasLanguageParser {
    private String defaultProcContext;

    /** The procedure that code outside any procedure statement is read as part of. */
    public void setDefaultProcContext(String proc) { defaultProcContext = proc; }
}
