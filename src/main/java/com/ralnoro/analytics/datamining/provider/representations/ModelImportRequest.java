/*
 * Carries a request to import an existing model: a name for it, a URI to a score code file or to
 * an ASTORE table, and a type string naming the kind of model. Each field is a plain String set
 * through its own setter with no checks, so any value, including null, is kept as given, and the
 * two URIs are not checked against the type. equals and hashCode cover the same five values, the
 * four strings and the fixed version, so equal requests hash alike.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This class is a request to import an existing model (either from score code or an ASTORE) into the data mining
 * project.
 */
@ApiModel(value = "modelImportRequest",
          description = "A request to import an existing model (either from score code or an ASTORE) into "
                  + "the data mining project."
)
public class ModelImportRequest {

    /**
     * The basic media type.
     */
    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.model.import" +
            ".request";

    /**
     * JSON media type.
     */
    public static final String MEDIA_TYPE_JSON_VALUE = "application/vnd.sas.analytics.data.mining.model.import.request+json";

    /**
     * Version
     */
    @ApiModelProperty("Version of the resource.  This is version 1.")
    private final int version = 1;

    /**
     * The imported model name
     */
    @ApiModelProperty("The name to assign to the imported model")
    private String importedModelName;

    /**
     * The input file URI
     */
    @ApiModelProperty("The URI of the file that contains the model score code.")
    private String scoreCodeFileUri;

    /**
     * The ASTORE CAS table URI
     */
    @ApiModelProperty("The URI of the CAS table that contains the ASTORE to import.")
    private String astoreTableUri;

    /**
     * The score code type. "DS1","ASTORE","SASPGM"
     */
    @ApiModelProperty("Indicates the type of model being imported. One of DS1, ASTORE, SASPGM")
    private String scoreCodeType;

    public String getImportedModelName() {
        return importedModelName;
    }

    public void setImportedModelName(final String importedModelName) {
        this.importedModelName = importedModelName;
    }

    public String getScoreCodeFileUri() {
        return scoreCodeFileUri;
    }

    public void setScoreCodeFileUri(final String scoreCodeFileUri) {
        this.scoreCodeFileUri = scoreCodeFileUri;
    }

    public String getAstoreTableUri() {
        return astoreTableUri;
    }

    public void setAstoreTableUri(final String astoreTableUri) {
        this.astoreTableUri = astoreTableUri;
    }

    public String getScoreCodeType() {
        return scoreCodeType;
    }

    /**
     * Any string is accepted; nothing here limits it to the values listed in the field's
     * description.
     */
    public void setScoreCodeType(final String scoreCodeType) {
        this.scoreCodeType = scoreCodeType;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // Builds its output by reflection over the instance fields, so a new field appears without
        // editing this method.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so a subclass instance is never equal to a
        // ModelImportRequest.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ModelImportRequest that = (ModelImportRequest) o;
        // Reads the fields directly except version, which goes through its getter and is boxed;
        // since version is always 1, it never decides the result.
        return Objects.equals(importedModelName, that.importedModelName)
                && Objects.equals(scoreCodeFileUri, that.scoreCodeFileUri)
                && Objects.equals(astoreTableUri, that.astoreTableUri) && Objects.equals(getVersion(),
                that.getVersion())
                && Objects.equals(scoreCodeType, that.scoreCodeType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(importedModelName, scoreCodeFileUri, astoreTableUri, version, scoreCodeType);
    }
}
