package com.ralnoro.lasr;

/**
 * Stand-in for the platform's client of its LASR in-memory analytics server: LASRSchemaDefinitionOptions.
 * Only the members that the suite calls; no server is reached here.
 */
public class LASRSchemaDefinitionOptions {

    private java.util.List<java.lang.String> pSecondaryTableNames;
    private int pFlags2;

    public LASRSchemaDefinitionOptions() {
    }

    public void addDimension(com.ralnoro.lasr.LASRSchemaDimension p0) {
    }

    public void setFlags2(int p0) {
        this.pFlags2 = p0;
    }

    public void setSecondaryTableNames(java.util.List<java.lang.String> p0) {
        this.pSecondaryTableNames = p0;
    }
}
