/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class LineTypeSeqHolder {
    public Object[] value;
}
