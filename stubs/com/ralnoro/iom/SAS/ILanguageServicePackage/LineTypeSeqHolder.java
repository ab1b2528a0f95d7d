// Stand-in for the platform's holder of a LineType sequence (com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder).
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class LineTypeSeqHolder {
    public LineType[] value;

    public LineTypeSeqHolder() {}

    public LineTypeSeqHolder(LineType[] value) { this.value = value; }
}
