// Stand-in for the platform's holder of a CarriageControl sequence (com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder).
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class CarriageControlSeqHolder {
    public CarriageControl[] value;

    public CarriageControlSeqHolder() {}

    public CarriageControlSeqHolder(CarriageControl[] value) { this.value = value; }
}
