// Stand-in for the platform's log-lines holder (com.ralnoro.editor.LogListHolder): the lines of a log
// with their carriage controls and line types.
package com.ralnoro.editor;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

public class LogListHolder {
    public final StringSeqHolder lines;
    public final CarriageControlSeqHolder carriageControls;
    public final LineTypeSeqHolder lineTypes;

    public LogListHolder(StringSeqHolder lines, CarriageControlSeqHolder carriageControls, LineTypeSeqHolder lineTypes) {
        this.lines = lines;
        this.carriageControls = carriageControls;
        this.lineTypes = lineTypes;
    }

    /** The given log lines (their line types and carriage controls are not kept). */
    public LogListHolder(String[] lines, Integer[] lineTypes) {
        this(new StringSeqHolder(lines), null, null);
    }

    // ---- members used by the risk client
    /** The log lines, or null when there are none. */
    public String[] getLineArray() { return lines == null ? null : lines.value; }
}
