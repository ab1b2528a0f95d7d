package com.ralnoro.analytics.mfg.warranty.core.export;

/**
 * One entry describing an artifact in an analysis PDF report. templateType is expected to be one
 * of the TEMPLATETYPE_ constants, but no value is rejected.
 */
public class AnalysisPDFContentInfo {
    /** Table report */
    public static final int TEMPLATETYPE_TABLE = 0;
    /** Graphic report */
    public static final int TEMPLATETYPE_GRAPHIC = 1;
    /** Tab report */
    public static final int TEMPLATETYPE_TAB = 2;
    /** Report header */
    public static final int TEMPLATETYPE_REPORT_HEADER = 3;
    /** Heading which may be used to organize sections and sub-sections */
    public static final int TEMPLATETYPE_HEADING = 4;

    /**
     * analysisType, generateArtifactFlag and templateType have no setters and are fixed at
     * construction.
     */
    private String analysisType;
    private String artifactName;
    private int order;
    private boolean generateArtifactFlag;
    private int templateType;
    private String fileName;
    private String title;
    /**
     * Kept apart from templateType; nothing keeps it consistent with TEMPLATETYPE_GRAPHIC.
     */
    private boolean isGraphic;

    /**
     * Copies every field one by one; a null argument throws a NullPointerException.
     */
    public AnalysisPDFContentInfo(AnalysisPDFContentInfo orig) {
        analysisType = orig.analysisType;
        artifactName = orig.artifactName;
        order = orig.order;
        generateArtifactFlag = orig.generateArtifactFlag;
        templateType = orig.templateType;

        fileName = orig.fileName;
        title = orig.title;
        isGraphic = orig.isGraphic;
    }

    /**
     * Leaves fileName and title null and isGraphic false.
     */
    public AnalysisPDFContentInfo(String analysisType, String artifactName, int order, boolean generateArtifact,
            int templateType) {
        this.analysisType = analysisType;
        this.artifactName = artifactName;
        this.order = order;
        this.generateArtifactFlag = generateArtifact;
        this.templateType = templateType;
    }

    public AnalysisPDFContentInfo(String analysisType, String artifactName, int order, boolean generateArtifact,
            int templateType, String file, String title, boolean isGraphic) {
        this(analysisType, artifactName, order, generateArtifact, templateType);
        this.fileName = file;
        this.title = title;
        this.isGraphic = isGraphic;
    }

    /**
     * @return Returns the analysisType.
     */
    public String getAnalysisType() {
        return analysisType;
    }

    /**
     * @param artifactName
     *            The artifactName to set.
     */
    public void setArtifactName(String artifactName) {
        this.artifactName = artifactName;
    }

    /**
     * @return Returns the artifactName.
     */
    public String getArtifactName() {
        return artifactName;
    }

    /**
     * @param order
     *            The order to set.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * @return Returns the order.
     */
    public int getOrder() {
        return order;
    }

    /**
     * Returns flag indicating if artifact should be produced.
     * 
     * @return boolean
     */
    public boolean getGenerateArtifactFlag() {
        return generateArtifactFlag;
    }

    /**
     * @return Returns the templateType, one of the TEMPLATETYPE_ constants
     *         of this class.
     */
    public int getTemplateType() {
        return templateType;
    }

    /**
     * @param fileName
     *            The fileName to set.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return Returns the fileName.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param title
     *            The title to set.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return Returns the title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return Returns the isGraphic.
     */
    public boolean isGraphic() {
        return isGraphic;
    }
}
