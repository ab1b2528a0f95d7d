// Stand-in for the platform's code-editor languages (com.ralnoro.editor.CodeLanguage): the kind of
// code an editor shows.
package com.ralnoro.editor;

public final class CodeLanguage {
    public static final CodeLanguage SAS = new CodeLanguage("SAS");
    public static final CodeLanguage JAVA = new CodeLanguage("JAVA");
    public static final CodeLanguage HTML = new CodeLanguage("HTML");
    public static final CodeLanguage TEXT = new CodeLanguage("TEXT");

    private final String name;

    private CodeLanguage(String name) { this.name = name; }

    public String toString() { return name; }
}
