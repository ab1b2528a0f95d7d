/* Stand-in for the analytics server's client API (not available here): an out-parameter holder. */
package com.ralnoro.iom.SAS.IFormatServicePackage;

public final class FormattingMethodSeqHolder {
    public FormattingMethod[] value;

    public FormattingMethodSeqHolder() {
    }

    public FormattingMethodSeqHolder(FormattingMethod[] value) {
        this.value = value;
    }
}
