package com.ralnoro.ci.services.staging.dataobjects;

import java.util.Date;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.Logger;

/**
 * This class represents the relevant information from a treatment being
 * recorded.
 * 
 *
 */
public class Treatment {

    /** The log for the service */
    private static final Logger log = Logger.getLogger(Treatment.class);

    /** Separator for the hashed values */
    static final String HASH_CONTRIBUTORS_SEPARATOR = "|";

    /** The tracking Id */
    private final String guid;

    /** The surrogate key related to the treatment */
    private final String surrogateKey;

    /** The treatment code */
    private final String code;

    /** The treatment name */
    private final String name;

    /** The treatment column */
    private final String column;

    /** The treatment description */
    private final String description;

    /** The treatment link text */
    private final String linkText;

    /** The treatment link URL */
    private final String linkUrl;

    /** The treatment image URL */
    private final String imageUrl;

    /** The treatment folder */
    private final String folder;

    /** The treatment parent folder */
    private final String parentFolder;

    /** The treatment start date, null if not specified */
    private final Date startDate;

    /** The treatment end date, null if not specified */
    private final Date endDate;

    /** The treatment targetStart date, null if not specified */
    private final Date targetStartDate;

    /** The treatment targetEnd date, null if not specified */
    private final Date targetEndDate;
    
    /** The tracking code used to de-dupe items */
    private String trackingCode;

    /**
     * Surrogate key related to the treatment contributor, can be null encoded
     * as a String ( <code>'NULL'</code>).
     */
    private final String contributorSurrogateKey;

    /** All the treatment UDFs */
    private final List<Udf<?>> udfs;

    /** The treatment score, and whether it is drawn at random (set by the constructor that takes them). */
    private Double score;
    private Boolean scoreRandomFlag;

    /**
     * Constructor
     * 
     * @param guid
     *            = the tracking id
     * @param surrogateKey
     *            = surrogate key related to the treatment
     * @param code
     *            = the treatment code
     * @param name
     *            = the treatment name
     * @param column
     *            = the treatment column
     * @param description
     *            = the treatment description
     * @param linkText
     *            = the treatment link text
     * @param linkUrl
     *            = the treatment link URL
     * @param imageUrl
     *            = the treatment image URL
     * @param folder
     *            = the treatment folder
     * @param parentFolder
     *            = the treatment parent folder
     * @param contributorSurrogateKey
     *            = surrogate key related to the treatment contributor. can be
     *            null encoded as a String ( <code>'NULL'</code>).
     * @param startDate
     *            = treatment start date
     * @param endDate
     *            = treatment end date
     * @param targetStartDate
     *            = treatment target start date
     * @param targetEndDate
     *            = treatment target end date
     * @param trackingCode
     *            = the tracking code, or null to generate it on demand
     * @param udfs
     *            = a {@link List} of {@link Udf} elements for the treatment
     */
    public Treatment(
            String guid,
            String surrogateKey,
            String code,
            String name,
            String column,
            String description,
            String linkText,
            String linkUrl,
            String imageUrl,
            String folder,
            String parentFolder,
            String contributorSurrogateKey,
            Date startDate,
            Date endDate,
            Date targetStartDate,
            Date targetEndDate,
            String trackingCode,
            List<Udf<?>> udfs) {
        this.guid = guid;
        this.surrogateKey = surrogateKey;
        this.code = code;
        this.name = name;
        this.column = column;
        this.description = description;
        this.linkText = linkText;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
        this.folder = folder;
        this.parentFolder = parentFolder;
        this.contributorSurrogateKey = contributorSurrogateKey;
        this.startDate = startDate;
        this.endDate = endDate;
        this.targetStartDate = targetStartDate;
        this.targetEndDate = targetEndDate;
        // A non-null tracking code given here is returned as is and is never derived from the
        // surrogate key or UDFs.
        this.trackingCode = trackingCode;
        // The list is kept as given. getTrackingString() iterates it, so it must not be null once
        // a tracking code has to be generated.
        this.udfs = udfs;
    }

    /**
     * Constructor of a treatment with its score and random score flag; the other parameters as above.
     */
    public Treatment(String guid, String surrogateKey, String code, String name, String column,
            String description, Double score, Boolean scoreRandomFlag, String linkText, String linkUrl,
            String imageUrl, String folder, String parentFolder, String contributorSurrogateKey,
            Date startDate, Date endDate, Date targetStartDate, Date targetEndDate, String trackingCode,
            List<Udf<?>> udfs) {
        this(guid, surrogateKey, code, name, column, description, linkText, linkUrl, imageUrl, folder,
                parentFolder, contributorSurrogateKey, startDate, endDate, targetStartDate, targetEndDate,
                trackingCode, udfs);
        this.score = score;
        this.scoreRandomFlag = scoreRandomFlag;
    }

    /**
     * @return the score, or null when none was given
     */
    public Double getScore() {
        return score;
    }

    /**
     * @return the guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * @return the surrogateKey
     */
    public String getSurrogateKey() {
        return surrogateKey;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the column
     */
    public String getColumn() {
        return column;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the linkText
     */
    public String getLinkText() {
        return linkText;
    }

    /**
     * @return the linkUrl
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * @return the imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @return the folder
     */
    public String getFolder() {
        return folder;
    }

    /**
     * @return the parentFolder
     */
    public String getParentFolder() {
        return parentFolder;
    }

    /**
     * @return the surrogate key related to the treatment contributor, can be null encoded as a String ( <code>'NULL'</code>).
     */
    public String getContributorSurrogateKey() {
        return contributorSurrogateKey;
    }

    /**
     * @return the startDate
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * @return the endDate
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * @return the targetStartDate
     */
    public Date getTargetStartDate() {
        return targetStartDate;
    }

    /**
     * @return the targetEndDate
     */
    public Date getTargetEndDate() {
        return targetEndDate;
    }

    /**
     * @return the udfs. This {@link List} is variable.
     */
    public List<Udf<?>> getUdfs() {
        return udfs;
    }

    /**
     * Generates a tracking code which can be used to de-dupe items easily.
     * @return the tracking code generated from the surrogate key and the dynamic UDFs.  If the tracking string consists of the surrogate key only, the surrogate key is used and no hash is generated.
     */
    public String getTrackingCode() {
        // If we've generated a tracking code value, just return that
        if (trackingCode != null) {
            return trackingCode;
        }

        // The result is cached in trackingCode, so UDFs changed after the first call no longer
        // affect the code, equals() or hashCode(). Threads racing here compute the same value from
        // the same inputs.
        String trackingString = getTrackingString();
        if (log.isTraceEnabled()) {
            log.trace("Generating hash value from: " + trackingString);
            log.trace("Hash value: " + DigestUtils.md5Hex(trackingString));
        }
        // If the tracking string consists of the surrogate key only, use the
        // key itself and avoid hashing
        if (trackingString.equals(surrogateKey)) {
            trackingCode = surrogateKey;
        } else {
            trackingCode = DigestUtils.md5Hex(trackingString);
        }
        return trackingCode;
    }

    /**
     * @return the tracking string, surrogate key and the dynamic UDFs separated
     *         by the hash separator
     */
    @Deprecated
    String getTrackingString() {
        // Only dynamic UDFs contribute, each through toString() and in list order, so reordering
        // the list changes the code.
        StringBuilder gen = new StringBuilder();
        addHashingValue(gen, surrogateKey);
        for (Udf<?> udf : udfs) {
            if (udf.isDynamic()) {
                addHashingValue(gen, udf.toString());
            }
        }
        return gen.toString();
    }

    /**
     * Add a new value to the hashed values
     * 
     * @param sb
     *            = the StringBuilder
     * @param value
     *            = the value to add
     */
    static void addHashingValue(StringBuilder sb, String value) {
        // Null and empty values are skipped entirely, leaving no empty slot, so a skipped value
        // and an absent one give the same string.
        if ((value == null) || (value.length() <= 0)) {
            return;
        }
        // The separator goes only between values, never at the start: "42" followed by "a" gives
        // "42|a".
        if (sb.length() > 0) {
            sb.append(HASH_CONTRIBUTORS_SEPARATOR);
        }
        sb.append(value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Derived from the tracking code to stay consistent with equals(). Calling it generates
        // and caches the code if needed.
        return getTrackingCode().hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so a subclass instance never equals a Treatment even
        // with the same tracking code.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Treatment other = (Treatment) obj;
        // Equality rests on the tracking code alone; name, dates and other fields are not
        // compared.
        if (!getTrackingCode().equals(other.getTrackingCode())) {
            return false;
        }
        return true;
    }

}
