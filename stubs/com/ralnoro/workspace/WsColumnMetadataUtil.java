// Stand-in for the platform's column metadata helper of the workspace (com.ralnoro.workspace.WsColumnMetadataUtil):
// whether a text is a format (or informat) name as a column's metadata may hold it.
package com.ralnoro.workspace;

public final class WsColumnMetadataUtil
{
    private WsColumnMetadataUtil() {}

    /**
     * Whether the text is a format name: an optional "$", a name of letters, digits and underscores
     * (a letter or underscore first, a letter or underscore last), an optional width, a period and
     * optional decimals, e.g. "DATE9.", "$CHAR10.", "COMMA12.2". The kind (format or informat) and the
     * language are not told apart here.
     */
    public static boolean isFmtNameValid(String name, boolean isFormat, String langCode)
    {
        return name != null && name.matches("\\$?([A-Za-z_]([A-Za-z0-9_]*[A-Za-z_])?)?[0-9]*\\.[0-9]*") && !name.matches("\\$?\\.[0-9]*");
    }
}
