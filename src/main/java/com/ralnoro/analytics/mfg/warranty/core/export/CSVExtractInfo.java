package com.ralnoro.analytics.mfg.warranty.core.export;

/**
 * Encapsulates information specific to a table being generated, that would be
 * used to generate the table.
 */
public class CSVExtractInfo {
    /**
     * Expected in the form "<id>_<name>". The rehydration command fails when there is no
     * underscore, and reads the part after the first one.
     */
    private String dataArtifactName; // Name under which the data artifact is
                                     // saved when it is extracted.
    private String metagFileLookupName; // The key to the metag file. May
                                        // require transformation from
                                        // artifact.
    private String libraryName; // The library containing the data.
    /**
     * Set by callers; the rehydration command neither reads nor writes it.
     */
    private SASCodeModelDescriptor sasCodeDescriptor; // Descriptor encapsulates
                                                      // the SAS code to run and
                                                      // related properties.
    private boolean isGeneratedDataset;

    /**
     * Null until the rehydration command fills it. That command falls back to mapping the artifact
     * name onto itself when no entry matches.
     */
    private DataFileToXmlFileMapping dataFileToXmlFileMapping; // Encapsulates
                                                               // a data file
                                                               // to xml file
                                                               // mapping.

    private PDFTableMetadata pdfTableMetadata;

    /**
     * @return Returns the isGeneratedDataset.
     */
    public boolean isGeneratedDataset() {
        // False by default. The rehydration command sets it to true when a template row has flag
        // "1", and never sets it back to false.
        return isGeneratedDataset;
    }

    /**
     * @param isGeneratedDataset
     *            The isGeneratedDataset to set.
     */
    public void setGeneratedDataset(boolean isGeneratedDataset) {
        this.isGeneratedDataset = isGeneratedDataset;
    }

    /**
     * @return Returns the dataArtifactName.
     */
    public String getDataArtifactName() {
        return dataArtifactName;
    }

    /**
     * @param dataArtifactName
     *            The dataArtifactName to set.
     */
    public void setDataArtifactName(String dataArtifactName) {
        this.dataArtifactName = dataArtifactName;
    }

    /**
     * @return Returns the metagFileLookupName.
     */
    public String getMetagFileLookupName() {
        return metagFileLookupName;
    }

    /**
     * @param metagFileLookupName
     *            The metagFileLookupName to set.
     */
    public void setMetagFileLookupName(String metagFileLookupName) {
        this.metagFileLookupName = metagFileLookupName;
    }

    /**
     * @return Returns the libraryName.
     */
    public String getLibraryName() {
        return libraryName;
    }

    /**
     * @param libraryName
     *            The libraryName to set.
     */
    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    /**
     * @return Returns the sasCodeDescriptor.
     */
    public SASCodeModelDescriptor getSasCodeDescriptor() {
        return sasCodeDescriptor;
    }

    /**
     * @param sasCodeDescriptor
     *            The sasCodeDescriptor to set.
     */
    public void setSasCodeDescriptor(SASCodeModelDescriptor sasCodeDescriptor) {
        this.sasCodeDescriptor = sasCodeDescriptor;
    }

    /**
     * @return Returns the dataFileToXmlFileMapping.
     */
    public DataFileToXmlFileMapping getDataFileToXmlFileMapping() {
        return dataFileToXmlFileMapping;
    }

    /**
     * @param dataFileToXmlFileMapping
     *            The dataFileToXmlFileMapping to set.
     */
    public void setDataFileToXmlFileMapping(DataFileToXmlFileMapping dataFileToXmlFileMapping) {
        this.dataFileToXmlFileMapping = dataFileToXmlFileMapping;
    }

    /**
     * @return Returns the pdfTableMetadata.
     */
    public PDFTableMetadata getPdfTableMetadata() {
        // The rehydration command requires this to be set after its derive step and throws if no
        // table metadata matched.
        return pdfTableMetadata;
    }

    /**
     * @param pdfTableMetadata
     *            The pdfTableMetadata to set.
     */
    public void setPdfTableMetadata(PDFTableMetadata pdfTableMetadata) {
        this.pdfTableMetadata = pdfTableMetadata;
    }
}
