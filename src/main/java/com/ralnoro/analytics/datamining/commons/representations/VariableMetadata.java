package com.ralnoro.analytics.datamining.commons.representations;

import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupImpute;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupLevel;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupOrder;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupRole;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupTransform;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * VariableMetadata represents the calculated metadata of a variable (column)
 * in either the source data or metadata from a given point in the pipeline.  
 * The fields that start with new are overridding values that
 * the user provides to modify the calculated values.  The base class provides
 * a general way to pass the metadata between the client and server as well as 
 * to and from the data mining component.
 */
@ApiModel(value = "variableMetadataList", 
        description = "The column found in the source data and the associated metadata.  The metadata defines how the variable will affect the data mining operation.")
public class VariableMetadata {

    /* The variable name. */
    @ApiModelProperty(value = "The variable name.")
    private String name;
    
    /* The type of data for the varible's values. */
    @ApiModelProperty(value = "The type of data for the varible's values.")
    private EnumerationGroupType type;
    
    /* Contains the text label. */
    @ApiModelProperty(value = "Contains the text label.")
    private String label;
    
    /* The variable role.  The role identifies how the variable will 
       be used in data mining operations. */
    @ApiModelProperty(value = "The variable role.  The role identifies how the variable will be used in data mining operations.")
    private EnumerationGroupRole role;
    
    /* The measurement level for the variable. */
    @ApiModelProperty(value = "The measurement level for the variable.")
    private EnumerationGroupLevel level;
    
    /* The formatted value sorting order for class variables. */
    @ApiModelProperty(value = "The formatted value sorting order for class variables.")
    private EnumerationGroupOrder order;
    
    /* The method to use for transforming the variable's values. */
    @ApiModelProperty(value = "The method to use for transforming the variable's values.")
    private EnumerationGroupTransform transformationMethod;
    
    /* The method by which missing values are calculated for the variable. */
    @ApiModelProperty(value = "The method by which missing values are calculated for the variable.")
    private EnumerationGroupImpute imputationMethod;
    
    /* The lower limit of variable values. */
    @ApiModelProperty(value = "The lower limit of variable values.", required = true)
    private Double lowerLimit;
    
    /* The upper limit of variable values. */
    @ApiModelProperty(value = "The upper limit of variable values.", required = true)
    private Double upperLimit;
    
    /* The percentage of rows in the table that contain missing values for this variable. */
    @ApiModelProperty(value = "The percentage of rows in the table that contain missing values for this variable.")
    private Double percentMissing;
    
    /* The number of levels for this variable */
    @ApiModelProperty(value = "The number of levels for this variable")
    private Double numberOfLevels;
    
    /* The minimum value of the variable. */
    @ApiModelProperty(value = "The minimum value of the variable.")
    private Double min;
    
    /* The maximum value of the variable. */
    @ApiModelProperty(value = "The maximum value of the variable.")
    private Double max;
    
    /* The mean value for the variable. */
    @ApiModelProperty(value = "The mean value for the variable.")
    private Double mean;
    
    /* The variable's name uppercased. */
    @ApiModelProperty(value = "The variable's name uppercased.", required = true)
    private String upperCaseName;
    
    /* The variable root name. */
    @ApiModelProperty(value = "The variable root name.", required = true)
    private String rootName;
    
    /* Identifies the data mining component that created the variable, if any. */
    @ApiModelProperty(value = "Identifies the data mining component that created the variable, if any.", required = true)
    private String creator;
    
    /* Specifies the format type of the variable.  One of the following: number, date, time, choice. */
    @ApiModelProperty(value = "Specifies the format type of the variable.  One of the following: number, date, time, choice.", required = true)
    private String formatType;
    
    /* Identifies the general source of a variable such as demographic, financial, historic for record keeping. 
       Such values can be useful in constructing the data, for example. */
    @ApiModelProperty(value = "Identifies the general source of a variable such as demographic, financial, historic for record keeping. "
            + "Such values can be useful in constructing the data, for example.", required = true)
    private String family;
    
    /* The expected univariate distribution. */
    @ApiModelProperty(value = "The expected univariate distribution.", required = true)
    private String distribution;
    
    /* Contains additional information about the variable.  Data mining components 
       might set the value of this field. */
    @ApiModelProperty(value = "Contains additional information about the variable. Data mining components might set the value of this field.", required = true)
    private String comment;
    
    /* The variable type. */
    @ApiModelProperty(value = "The variable type.", required = true)
    private String variableType;
    
    /* Specifies the format of a variable. */
    @ApiModelProperty(value = "Specifies the format of a variable.", required = true)
    private String format;
    
    /* Indicates the variable input format. */
    @ApiModelProperty(value = "Indicates the variable input format.", required = true)
    private String inputFormat;
    
    /* Indicate whether the variable is indexed. */
    @ApiModelProperty(value = "Indicate whether the variable is indexed.", required = true)
    private String index;
    
    /* Indicates the index type if the variable is indexed */
    @ApiModelProperty(value = "Indicates the index type if the variable is indexed", required = true)
    private String indexType;
    
    /* The variable length. */
    @ApiModelProperty(value = "The variable length.", required = true)
    private Double length;
    
    /* The number of observations in the table for the variable. */
    @ApiModelProperty(value = "The number of observations in the table for the variable.", required = true)
    private Double numberOfObservations;
    
    /* The sum of the frequency values for the variable.  This can be used 
       to calculate the relative frequecny of a particular value. */
    @ApiModelProperty(value = "The sum of the frequency values for the variable.  This can be used to calculate "
            + "the relative frequecny of a particular value.", required = true)
    private Double sumOfFrequencies;
    
    /* The total number of missing values for the variable. */
    @ApiModelProperty(value = "The total number of missing values for the variable.", required = true)
    private Double numberOfMisses;
    
    /* The standard deviation for the variable's values. */
    @ApiModelProperty(value = "The standard deviation for the variable's values.", required = true)
    private Double standardDeviation;
    
    /* The skewness for interval variables only. For class variables, . is displayed. 
       Skewness measures the amout of symmetry in the distribution. */
    @ApiModelProperty(value = "The skewness for interval variables only. For class variables, . is displayed. "
            + " Skewness measures the amout of symmetry in the distribution.", required = true)
    private Double skewness;
    
    /* The kurtosis values for interval variables only. For class variables, . is displayed. 
       Kurtosis identifies the flatness or peakness of a distribution. */
    @ApiModelProperty(value = "The kurtosis values for interval variables only. For class variables, . is displayed. "
            + " Kurtosis identifies the flatness or peakness of a distribution.", required = true)
    private Double kurtosis;
    
    /* The percentage of values for the variable that occur in the first level. */
    @ApiModelProperty(value = "The percentage of values for the variable that occur in the first level.", required = true)
    private Double levelPercent1;
    
    /* The percentage of values for the variable that occur in the second level. */
    @ApiModelProperty(value = "The percentage of values for the variable that occur in the second level.", required = true)
    private Double levelPercent2;

    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @param name the name to set
     */
    public void setName(final String name) {
        // Does not update upperCaseName or rootName. Those are set independently, so a name of
        // "Age" can sit beside a null upperCaseName.
        this.name = name;
    }

    /**
     * @return the type
     */
    public EnumerationGroupType getType() {
        return this.type;
    }

    /**
     * @param type the type to set
     */
    public void setType(final EnumerationGroupType type) {
        // The type is compared by identity in equals(). A null type equals only another null type.
        this.type = type;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(final String label) {
        this.label = label;
    }

    /**
     * @return the role
     */
    public EnumerationGroupRole getRole() {
        return this.role;
    }

    /**
     * @param role the role to set
     */
    public void setRole(final EnumerationGroupRole role) {
        this.role = role;
    }

    /**
     * @return the level
     */
    public EnumerationGroupLevel getLevel() {
        return this.level;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(final EnumerationGroupLevel level) {
        this.level = level;
    }

    /**
     * @return the order
     */
    public EnumerationGroupOrder getOrder() {
        return this.order;
    }

    /**
     * @param order the order to set
     */
    public void setOrder(final EnumerationGroupOrder order) {
        this.order = order;
    }

    /**
     * @return the transformationMethod
     */
    public EnumerationGroupTransform getTransformationMethod() {
        return this.transformationMethod;
    }

    /**
     * @param transformationMethod the transformationMethod to set
     */
    public void setTransformationMethod(final EnumerationGroupTransform transformationMethod) {
        this.transformationMethod = transformationMethod;
    }

    /**
     * @return the imputationMethod
     */
    public EnumerationGroupImpute getImputationMethod() {
        return this.imputationMethod;
    }

    /**
     * @param imputationMethod the imputationMethod to set
     */
    public void setImputationMethod(final EnumerationGroupImpute imputationMethod) {
        this.imputationMethod = imputationMethod;
    }

    /**
     * @return the lowerLimit
     */
    public Double getLowerLimit() {
        return lowerLimit;
    }

    /**
     * @param lowerLimit the lowerLimit to set
     */
    public void setLowerLimit(Double lowerLimit) {
        // Null is accepted despite required = true in the API model; that flag only marks the
        // field in the generated description.
        this.lowerLimit = lowerLimit;
    }

    /**
     * @return the upperLimit
     */
    public Double getUpperLimit() {
        return upperLimit;
    }

    /**
     * @param upperLimit the upperLimit to set
     */
    public void setUpperLimit(Double upperLimit) {
        // Not checked against lowerLimit, min or max, so any pair of values is stored as given.
        this.upperLimit = upperLimit;
    }

    /**
     * @return the percentMissing
     */
    public Double getPercentMissing() {
        return percentMissing;
    }

    /**
     * @param percentMissing the percentMissing to set
     */
    public void setPercentMissing(Double percentMissing) {
        // No range is enforced: values outside 0 to 100, negatives, NaN and null are all stored.
        this.percentMissing = percentMissing;
    }

    /**
     * @return the numberOfLevels
     */
    public Double getNumberOfLevels() {
        return numberOfLevels;
    }

    /**
     * @param numberOfLevels the numberOfLevels to set
     */
    public void setNumberOfLevels(Double numberOfLevels) {
        // Held as a Double, so a count of 3 is stored and compared as 3.0, and null is allowed.
        this.numberOfLevels = numberOfLevels;
    }

    /**
     * @return the min
     */
    public Double getMin() {
        return min;
    }

    /**
     * @param min the min to set
     */
    public void setMin(Double min) {
        // Independent of lowerLimit. A min of 2.0 and a lowerLimit of 5.0 can coexist.
        this.min = min;
    }

    /**
     * @return the max
     */
    public Double getMax() {
        return max;
    }

    /**
     * @param max the max to set
     */
    public void setMax(Double max) {
        // Not checked against min, so a max smaller than min is kept as given.
        this.max = max;
    }

    /**
     * @return the mean
     */
    public Double getMean() {
        return mean;
    }

    /**
     * @param mean the mean to set
     */
    public void setMean(Double mean) {
        this.mean = mean;
    }

    /**
     * @return the upperCaseName
     */
    public String getUpperCaseName() {
        return upperCaseName;
    }

    /**
     * @param upperCaseName the upperCaseName to set
     */
    public void setUpperCaseName(String upperCaseName) {
        // Not derived from name. It holds whatever the caller supplies, and equals() compares it
        // separately from name.
        this.upperCaseName = upperCaseName;
    }

    /**
     * @return the rootName
     */
    public String getRootName() {
        return rootName;
    }

    /**
     * @param rootName the rootName to set
     */
    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    /**
     * @return the creator
     */
    public String getCreator() {
        return creator;
    }

    /**
     * @param creator the creator to set
     */
    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * @return the formatType
     */
    public String getFormatType() {
        return formatType;
    }

    /**
     * @param formatType the formatType to set
     */
    public void setFormatType(String formatType) {
        // The API text lists number, date, time and choice, but any string, including null, is
        // accepted here.
        this.formatType = formatType;
    }

    /**
     * @return the family
     */
    public String getFamily() {
        return family;
    }

    /**
     * @param family the family to set
     */
    public void setFamily(String family) {
        this.family = family;
    }

    /**
     * @return the distribution
     */
    public String getDistribution() {
        return distribution;
    }

    /**
     * @param distribution the distribution to set
     */
    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @return the variableType
     */
    public String getVariableType() {
        return variableType;
    }

    /**
     * @param variableType the variableType to set
     */
    public void setVariableType(String variableType) {
        this.variableType = variableType;
    }

    /**
     * @return the format
     */
    public String getFormat() {
        return format;
    }

    /**
     * @param format the format to set
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * @return the inputFormat
     */
    public String getInputFormat() {
        return inputFormat;
    }

    /**
     * @param inputFormat the inputFormat to set
     */
    public void setInputFormat(String inputFormat) {
        this.inputFormat = inputFormat;
    }

    /**
     * @return the index
     */
    public String getIndex() {
        return index;
    }

    /**
     * @param index the index to set
     */
    public void setIndex(String index) {
        // Stored as a String rather than a boolean, so equality depends on the exact text
        // supplied.
        this.index = index;
    }

    /**
     * @return the indexType
     */
    public String getIndexType() {
        return indexType;
    }

    /**
     * @param indexType the indexType to set
     */
    public void setIndexType(String indexType) {
        // Nothing here requires index to be set before indexType has a value.
        this.indexType = indexType;
    }

    /**
     * @return the length
     */
    public Double getLength() {
        return length;
    }

    /**
     * @param length the length to set
     */
    public void setLength(Double length) {
        // Held as a Double, so a length of 8 is compared as 8.0.
        this.length = length;
    }

    /**
     * @return the numberOfObservations
     */
    public Double getNumberOfObservations() {
        return numberOfObservations;
    }

    /**
     * @param numberOfObservations the numberOfObservations to set
     */
    public void setNumberOfObservations(Double numberOfObservations) {
        // No relation to numberOfMisses or sumOfFrequencies is enforced between these counts.
        this.numberOfObservations = numberOfObservations;
    }

    /**
     * @return the sumOfFrequencies
     */
    public Double getSumOfFrequencies() {
        return sumOfFrequencies;
    }

    /**
     * @param sumOfFrequencies the sumOfFrequencies to set
     */
    public void setSumOfFrequencies(Double sumOfFrequencies) {
        this.sumOfFrequencies = sumOfFrequencies;
    }

    /**
     * @return the numberOfMisses
     */
    public Double getNumberOfMisses() {
        return numberOfMisses;
    }

    /**
     * @param numberOfMisses the numberOfMisses to set
     */
    public void setNumberOfMisses(Double numberOfMisses) {
        this.numberOfMisses = numberOfMisses;
    }

    /**
     * @return the standardDeviation
     */
    public Double getStandardDeviation() {
        return standardDeviation;
    }

    /**
     * @param standardDeviation the standardDeviation to set
     */
    public void setStandardDeviation(Double standardDeviation) {
        this.standardDeviation = standardDeviation;
    }

    /**
     * @return the skewness
     */
    public Double getSkewness() {
        return skewness;
    }

    /**
     * @param skewness the skewness to set
     */
    public void setSkewness(Double skewness) {
        // The "." mentioned for class variables is a display convention; this field can only hold
        // a number or null.
        this.skewness = skewness;
    }

    /**
     * @return the kurtosis
     */
    public Double getKurtosis() {
        return kurtosis;
    }

    /**
     * @param kurtosis the kurtosis to set
     */
    public void setKurtosis(Double kurtosis) {
        // Like skewness, this holds a number or null; nothing marks a class variable here.
        this.kurtosis = kurtosis;
    }

    /**
     * @return the levelPercent1
     */
    public Double getLevelPercent1() {
        return levelPercent1;
    }

    /**
     * @param levelPercent1 the levelPercent1 to set
     */
    public void setLevelPercent1(Double levelPercent1) {
        // Only the first two levels have percentage fields; other levels are not represented.
        this.levelPercent1 = levelPercent1;
    }

    /**
     * @return the levelPercent2
     */
    public Double getLevelPercent2() {
        return levelPercent2;
    }

    /**
     * @param levelPercent2 the levelPercent2 to set
     */
    public void setLevelPercent2(Double levelPercent2) {
        this.levelPercent2 = levelPercent2;
    }

    /**
     * Requires the exact same runtime class, so instances of a subclass never equal a plain
     * VariableMetadata.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Enum fields compare by identity and everything else by Objects.equals, so two nulls
        // always match. Double.equals treats NaN as equal to NaN but 0.0 as unequal to -0.0, so a
        // mean of 0.0 and a mean of -0.0 make two objects unequal.
        VariableMetadata that = (VariableMetadata) o;
        return Objects.equals(getName(), that.getName()) 
                && getType() == that.getType()
                && Objects.equals(getLabel(), that.getLabel())
                && getRole() == that.getRole()
                && getLevel() == that.getLevel()
                && getOrder() == that.getOrder()
                && getTransformationMethod() == that.getTransformationMethod()
                && getImputationMethod() == that.getImputationMethod()
                && Objects.equals(getLowerLimit(), that.getLowerLimit())
                && Objects.equals(getUpperLimit(), that.getUpperLimit())
                && Objects.equals(getPercentMissing(), that.getPercentMissing())
                && Objects.equals(getNumberOfLevels(), that.getNumberOfLevels())
                && Objects.equals(getMin(), that.getMin())
                && Objects.equals(getMax(), that.getMax())
                && Objects.equals(getMean(), that.getMean())
                && Objects.equals(getUpperCaseName(), that.getUpperCaseName())
                && Objects.equals(getRootName(), that.getRootName())
                && Objects.equals(getCreator(), that.getCreator())
                && Objects.equals(getFormatType(), that.getFormatType())
                && Objects.equals(getFamily(), that.getFamily())
                && Objects.equals(getDistribution(), that.getDistribution())
                && Objects.equals(getComment(), that.getComment())
                && Objects.equals(getVariableType(), that.getVariableType())
                && Objects.equals(getFormat(), that.getFormat())
                && Objects.equals(getInputFormat(), that.getInputFormat())
                && Objects.equals(getIndex(), that.getIndex())
                && Objects.equals(getIndexType(), that.getIndexType())
                && Objects.equals(getLength(), that.getLength())
                && Objects.equals(getNumberOfObservations(), that.getNumberOfObservations())
                && Objects.equals(getSumOfFrequencies(), that.getSumOfFrequencies())
                && Objects.equals(getNumberOfMisses(), that.getNumberOfMisses())
                && Objects.equals(getStandardDeviation(), that.getStandardDeviation())
                && Objects.equals(getSkewness(), that.getSkewness())
                && Objects.equals(getKurtosis(), that.getKurtosis())
                && Objects.equals(getLevelPercent1(), that.getLevelPercent1())
                && Objects.equals(getLevelPercent2(), that.getLevelPercent2());
    }
    
    @Override
    public int hashCode() {
        
        // Must list the same fields as equals(), or equal objects could hash differently.
        // Objects.hash also gives 0.0 and -0.0 different hashes, which matches equals().
        return Objects.hash(getName(), getType(), getLabel(), getRole(), getLevel(), getOrder(),
                getTransformationMethod(), getImputationMethod(), 
                getLowerLimit(), getUpperLimit(), 
                getPercentMissing(), getNumberOfLevels(),
                getMin(), getMax(), getMean(), getUpperCaseName(),
                getRootName(), getCreator(), getFormatType(), getFamily(),
                getDistribution(), getComment(), getVariableType(), getFormat(),
                getInputFormat(), getIndex(), getIndexType(), getLength(),
                getNumberOfObservations(), getSumOfFrequencies(), getNumberOfMisses(),
                getStandardDeviation(), getSkewness(), getKurtosis(), getLevelPercent1(),
                getLevelPercent2());
    }
    
    @Override
    public String toString() {
        // Reflection picks up every non-static field, so new fields appear without changing this
        // method. Subclasses get their own fields included too.
        return ToStringBuilder.reflectionToString(this);
    }
    
}
