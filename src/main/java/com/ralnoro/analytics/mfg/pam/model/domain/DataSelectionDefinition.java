/*
 * Holds one data selection's settings on top of the descriptor fields it inherits: a time window,
 * period and interpolation settings, filter-subset sizes, and four sets of child records. Callers
 * use plain accessors, string accessors that format and parse the four Date fields as "MM/dd/yyyy
 * HH:mm:ss", and flag setters that keep only the first character. copy makes a deep duplicate by
 * serializing and deserializing the whole graph, then points each dimension, fact, content and
 * content filter at the duplicate and the new id. getCopyWithoutAssociations makes a shallow
 * duplicate with empty child sets. equals and hashCode use dataSelectionId alone.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import com.ralnoro.analytics.mfg.pam.common.util.AMFSerializationFilterForHibProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Mutable bean: any field may be null, and nothing checks one field against another, for example
 * that the start lies before the end. It implements Serializable, which copy relies on: every
 * object reachable from it, child records included, must also be serializable or copy fails with
 * an IOException.
 */
public class DataSelectionDefinition extends DataSelectionDefinitionDescriptor implements Serializable {

    // Fields

    private static final long serialVersionUID = 1L;
    /**
     * Holds a one-letter flag when set through setIsMarkedDeletedFlag or setMarkedDeletedFlag, but
     * the constructors store whatever string they are given, untruncated; getMarkedDeletedFlag
     * reads only an exact "Y" as true.
     */
    private String isMarkedDeletedFlag;
    /**
     * The start and end date-times also have string forms through the getAdjusted and setAdjusted
     * accessors below, which read and write these same fields.
     */
    private Date dataSelectionStartDateTime;
    private Date dataSelectionEndDateTime;
    private String periodIntervalCode;
    private Integer periodCount;
    /**
     * Start and end of the window; the string setters may fill these from a time of day alone,
     * which leaves them on the epoch day.
     */
    private Date dataSelectionStartTime;
    private Date dataSelectionEndTime;
    /**
     * Same one-letter rule as isMarkedDeletedFlag: the setter keeps only the first character, the
     * constructors do not.
     */
    private String dataSelectionTransposeFlag;
    private Integer interpolationGranularityNo;
    private String interpolationMethodCd;
    private Date runDateTime;
    private Integer filterSubsetColumnCount;
    private Long filterSubsetRowCount;
    private Long filterSubsetSize;
    private String dataSelectionInterpolateFlag;
    private String dataSelectionAggregateFlag;
	private String aggregationMethodEventCd;
	private String aggregationMethodTagCd;
    private String periodicityIntervalCode;
    
    
    
    /**
     * Each set starts empty rather than null so that the add methods work on a default-constructed
     * object; the constructor that takes sets and the setters replace them with the caller's own
     * set objects, which may be null.
     */
    private Set<DataSelectionDimension> dataSelectionDimensions = new HashSet<DataSelectionDimension>(0);
    private Set<DataSelectionFact> dataSelectionFacts = new HashSet<DataSelectionFact>(0);
    private Set<DataSelectionContent> dataSelectionContents = new HashSet<DataSelectionContent>(0);
    /**
     * No constructor fills this set and no add method exists for it; it is assigned only through
     * setDataSelectionlinkedInfo, and elliminateAssociations leaves it alone.
     */
    private Set<DataSelectionLinkedInfo> dataSelectionlinkedInfo = new HashSet<DataSelectionLinkedInfo>(0);
    // Static initializer blocks

	static {
	    // Runs once, when the class is loaded, so the registration is in place before any instance
	    // exists; it names only the two date-time properties, not the time fields or runDateTime.
	    AMFSerializationFilterForHibProxy.addIgnoreProperty(DataSelectionDefinition.class, "dataSelectionStartDateTime");
	    AMFSerializationFilterForHibProxy.addIgnoreProperty(DataSelectionDefinition.class, "dataSelectionEndDateTime");
	}

    // Constructors
    /**
     * Default Constructor.  Empty.
     */
    public DataSelectionDefinition(){
        //default Constructor
    }
    
    /**
     * minimal constructor.
     * @param dataSelectionId
     * @param dataSelCreatedDttm
     * @param dataSelModifiedDttm
     */
    public DataSelectionDefinition(String dataSelectionId,  Date dataSelCreatedDttm,  Date dataSelModifiedDttm){
       // Sets only the inherited id and the two timestamps; every field declared here stays null
       // and the four sets stay empty.
       super(dataSelectionId, dataSelCreatedDttm, dataSelModifiedDttm);
    }

     /**
     * full constructor.
      * @param dataSelectionId
     * @param dataSelectionName
     * @param dataSelectionDescription
     * @param dataSelectionStatusCode
     * @param isSharedFlag
     * @param isMarkedDeletedFlag
     * @param dataSelCreatedDttm
     * @param dataSelModifiedDttm
     * @param dataSelectionStartDateTime
     * @param dataSelectionEndDttm
     * @param periodIntervalCd
     * @param periodCnt
     * @param dataSelectionStartTm
     * @param dataSelectionEndTm
     * @param dataSelectionTransposeFlag
     * @param interpolationGranularityNo
     * @param interpolationMethodCd
     * @param personOmrNm
     * @param runDttm
     * @param filterSubsetColumnCount
     * @param filterSubsetRowCount
     * @param filterSubsetSize
     * @param dataSelectionDimensions
     * @param dataSelectionFacts
     * @param dataSelectionContents
     */
    public DataSelectionDefinition( String dataSelectionId 
                                  ,  String dataSelectionName
                                  ,  String dataSelectionDescription
                                  ,  String dataSelectionStatusCode
                                  ,  String isSharedFlag
                                  ,  String isMarkedDeletedFlag
                                  ,  Date dataSelCreatedDttm
                                  ,  Date dataSelModifiedDttm
                                  ,  Date dataSelectionStartDateTime
                                  ,  Date dataSelectionEndDttm
                                  ,  String periodIntervalCd
                                  ,  Integer periodCnt
                                  ,  Date dataSelectionStartTm
                                  ,  Date dataSelectionEndTm
                                  ,  String dataSelectionTransposeFlag 
                                  ,  Integer interpolationGranularityNo
                                  ,  String interpolationMethodCd
                                  ,  String personOmrNm
                                  ,  Date runDttm
                                  ,  Integer filterSubsetColumnCount
                                  ,  Long filterSubsetRowCount
                                  ,  Long filterSubsetSize
                                  ,  String dataSelectionInterpolateFlag
                                  ,  String dataSelectionAggregateFlag
                                  ,  String aggregationMethodEventCd
                                  ,  String aggregationMethodTagCd
                                  ,  String periodicityIntervalCode                                  
                                  ,  Set<DataSelectionDimension> dataSelectionDimensions
                                  ,  Set<DataSelectionFact> dataSelectionFacts
                                  ,  Set<DataSelectionContent> dataSelectionContents 
                         
           ) {
           // The superclass constructor takes its arguments in a different order from this
           // parameter list: personOmrNm comes fourth and the status code and shared flag come
           // last, so a new parameter must be placed to match that order.
           super(dataSelectionId, 
        		   dataSelectionName, 
        		   dataSelectionDescription, 
        		   personOmrNm, 
        		   dataSelCreatedDttm,
        		   dataSelModifiedDttm, 
        		   dataSelectionStatusCode, 
        		   isSharedFlag);
        // Stored exactly as passed: unlike setIsMarkedDeletedFlag and
        // setDataSelectionTransposeFlag, no flag is cut to one character here.
        this.isMarkedDeletedFlag = isMarkedDeletedFlag;
        this.dataSelectionStartDateTime = dataSelectionStartDateTime;
        this.dataSelectionEndDateTime = dataSelectionEndDttm;
        this.periodIntervalCode = periodIntervalCd;
          this.periodCount = periodCnt;
          this.dataSelectionStartTime = dataSelectionStartTm;
          this.dataSelectionEndTime = dataSelectionEndTm;
          this.dataSelectionTransposeFlag = dataSelectionTransposeFlag;
          this.interpolationGranularityNo = interpolationGranularityNo;
          this.interpolationMethodCd = interpolationMethodCd;      
          this.runDateTime = runDttm;
          this.filterSubsetColumnCount = filterSubsetColumnCount;
          this.filterSubsetRowCount = filterSubsetRowCount;
          this.filterSubsetSize = filterSubsetSize;
          // The caller's set objects are kept by reference, so later changes to them show here. A
          // null argument leaves that set null, which makes the matching add method and copy throw
          // NullPointerException. The linked-info set is not a parameter and keeps its empty
          // default.
          this.dataSelectionDimensions = dataSelectionDimensions;
          this.dataSelectionFacts = dataSelectionFacts;
          this.dataSelectionContents = dataSelectionContents;  
          this.dataSelectionInterpolateFlag	=	dataSelectionInterpolateFlag;
          this.dataSelectionAggregateFlag	=	dataSelectionAggregateFlag;
          this.aggregationMethodEventCd = aggregationMethodEventCd;
          this.aggregationMethodTagCd = aggregationMethodTagCd;
          this.periodicityIntervalCode = periodicityIntervalCode;
     
    }

     /**
     * full constructor.
     * @param dataSelectionId
     * @param dataSelectionName
     * @param dataSelectionDescription
     * @param dataSelectionStatusCode
     * @param isSharedFlag
     * @param isMarkedDeletedFlag
     * @param dataSelCreatedDttm
     * @param dataSelModifiedDttm
     * @param dataSelectionStartDateTime
     * @param dataSelectionEndDttm
     * @param periodIntervalCd
     * @param periodCnt
     * @param dataSelectionStartTm
     * @param dataSelectionEndTm
     * @param dataSelectionTransposeFlg
     * @param interpolationGranularityNo
     * @param interpolationMethodCd
     * @param personOmrNm
     * @param runDttm
     * @param filterSubsetColumnCount
     * @param filterSubsetRowCount
     * @param filterSubsetSize
     */
    public DataSelectionDefinition( String dataSelectionId 
                                  ,  String dataSelectionName
                                  ,  String dataSelectionDescription
                                  ,  String dataSelectionStatusCode
                                  ,  String isSharedFlag
                                  ,  String isMarkedDeletedFlag
                                  ,  Date dataSelCreatedDttm
                                  ,  Date dataSelModifiedDttm
                                  ,  Date dataSelectionStartDateTime
                                  ,  Date dataSelectionEndDttm
                                  ,  String periodIntervalCd
                                  ,  Integer periodCnt
                                  ,  Date dataSelectionStartTm
                                  ,  Date dataSelectionEndTm
                                  ,  String dataSelectionTransposeFlg
                                  ,  Integer interpolationGranularityNo
                                  ,  String interpolationMethodCd
                                  ,  String personOmrNm
                                  ,  Date runDttm
                                  ,  Integer filterSubsetColumnCount
                                  ,  Long filterSubsetRowCount
                                  ,  Long filterSubsetSize
                                  ,  String dataSelectionInterpolateFlag
                                  ,  String dataSelectionAggregateFlag
                                  ,  String aggregationMethodEventCd
                                  ,  String aggregationMethodTagCd
                                  ,  String periodicityIntervalCode                                  
           ) {
           // Same as the constructor above but without the three sets, which keep their empty
           // HashSet defaults; getCopyWithoutAssociations relies on this.
           super(dataSelectionId, 
        		   dataSelectionName, 
        		   dataSelectionDescription, 
        		   personOmrNm, 
        		   dataSelCreatedDttm,
        		   dataSelModifiedDttm, 
        		   dataSelectionStatusCode, 
        		   isSharedFlag);
          this.isMarkedDeletedFlag = isMarkedDeletedFlag;
          this.dataSelectionStartDateTime = dataSelectionStartDateTime;
          this.dataSelectionEndDateTime = dataSelectionEndDttm;
          this.periodIntervalCode = periodIntervalCd;
          this.periodCount = periodCnt;
          this.dataSelectionStartTime = dataSelectionStartTm;
          this.dataSelectionEndTime = dataSelectionEndTm;
          this.dataSelectionTransposeFlag = dataSelectionTransposeFlg;
          this.interpolationGranularityNo = interpolationGranularityNo;
          this.interpolationMethodCd = interpolationMethodCd;      
          this.runDateTime = runDttm;
          this.filterSubsetColumnCount = filterSubsetColumnCount;
          this.filterSubsetRowCount = filterSubsetRowCount;
          this.filterSubsetSize = filterSubsetSize;
          this.dataSelectionInterpolateFlag	=	dataSelectionInterpolateFlag;
          this.dataSelectionAggregateFlag	=	dataSelectionAggregateFlag;
          this.aggregationMethodEventCd = aggregationMethodEventCd;
          this.aggregationMethodTagCd = aggregationMethodTagCd;
          this.periodicityIntervalCode = periodicityIntervalCode;
     
    }
    
    

	public String getDataSelectionInterpolateFlag() {
		return dataSelectionInterpolateFlag;
	}

	public void setDataSelectionInterpolateFlag(String dataSelectionInterpolateFlag) {
		this.dataSelectionInterpolateFlag = dataSelectionInterpolateFlag;
	}

	public String getDataSelectionAggregateFlag() {
		return dataSelectionAggregateFlag;
	}

	public void setDataSelectionAggregateFlag(String dataSelectionAggregateFlag) {
		this.dataSelectionAggregateFlag = dataSelectionAggregateFlag;
	}

	public String getAggregationMethodEventCd() {
		return aggregationMethodEventCd;
	}

	public void setAggregationMethodEventCd(String aggregationMethodEventCd) {
		this.aggregationMethodEventCd = aggregationMethodEventCd;
	}

	public String getAggregationMethodTagCd() {
		return aggregationMethodTagCd;
	}

	public void setAggregationMethodTagCd(String aggregationMethodTagCd) {
		this.aggregationMethodTagCd = aggregationMethodTagCd;
	}
    
    
    public String getPeriodicityIntervalCode(){
        return periodicityIntervalCode;
    }
    
    public void setPeriodicityIntervalCode( String periodicityIntervalCode ){
        this.periodicityIntervalCode = periodicityIntervalCode;
        
    }

// Property accessors

  


    public String getIsMarkedDeletedFlag() {
        return this.isMarkedDeletedFlag;
    }
    
    /**
     * Keeps only the first character, so "Yes" is stored as "Y" and "No" as "N"; null is stored as
     * null. An empty string makes substring throw StringIndexOutOfBoundsException and leaves the
     * field unchanged.
     */
    public void setIsMarkedDeletedFlag(String isMarkedDeletedFlag) {
        if (isMarkedDeletedFlag != null ) {
        	this.isMarkedDeletedFlag = isMarkedDeletedFlag.substring(0, 1);
        } else {
        	this.isMarkedDeletedFlag = isMarkedDeletedFlag;
        }
        
    }

	/**
	 * Boolean view of the same field, paired with setMarkedDeletedFlag: its "Y" reads back true
	 * and its "N" reads back false.
	 */
	public boolean getMarkedDeletedFlag() {
		// A null flag reads as false, and the match is exact and case-sensitive. "y", "N" or
		// anything else reads as false.
		return "Y".equals(this.isMarkedDeletedFlag);
	}

	/**
	 * Always stores "Y" or "N", never null, so after this call the string getter returns one of
	 * those two letters.
	 */
	public void setMarkedDeletedFlag(boolean markedDeletedFlag ) {
		if ( markedDeletedFlag == true ) {
			isMarkedDeletedFlag = "Y";
		} else {
			isMarkedDeletedFlag = "N";
		}
	}


    public Date getDataSelectionStartDateTime() {
        return this.dataSelectionStartDateTime;
    }
    
    /**
     * Stores the reference as given, so the caller's Date and this field are the same object.
     */
    public void setDataSelectionStartDateTime(Date dataSelectionStartDateTime) {
        this.dataSelectionStartDateTime = dataSelectionStartDateTime;
    }
    
    /**
     * Formats in the default time zone with a two-digit month and day, a four-digit year and a
     * 24-hour clock. This is the pattern setAdjustedDataSelectionStartDateTime parses, so a value
     * survives the round trip to the second; milliseconds are dropped.
     */
    public String getAdjustedDataSelectionStartDateTime() {
    	if ( dataSelectionStartDateTime == null ) 
    		return null;
    	
        // A new formatter per call, because SimpleDateFormat keeps mutable state and is not safe
        // to share across threads.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return formatter.format(dataSelectionStartDateTime);
    }
    
    /**
     * A null value is ignored and keeps the current date-time, so this setter cannot clear the
     * field; setDataSelectionStartDateTime(null) does that.
     */
    public void setAdjustedDataSelectionStartDateTime(String value) {
    	if ( value == null ) return;
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		try {
			// SimpleDateFormat is lenient by default, so out-of-range parts roll over: a month of
			// 13 becomes January of the next year. Text after the seconds is ignored.
			dataSelectionStartDateTime = formatter.parse(value);
		} catch (ParseException e) {
			// On text that does not match, the stack trace goes to standard error, nothing is
			// thrown to the caller, and the field keeps its old value.
			e.printStackTrace();
		}
    }
    
    public Date getDataSelectionEndDateTime() {
        return this.dataSelectionEndDateTime;
    }
    
    public void setDataSelectionEndDateTime(Date dataSelectionEndDttm) {
        this.dataSelectionEndDateTime = dataSelectionEndDttm;
    }

    /**
     * Same pattern, time zone and null handling as getAdjustedDataSelectionStartDateTime.
     */
    public String getAdjustedDataSelectionEndDateTime() {
    	if ( dataSelectionEndDateTime == null ) return null;
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return formatter.format(dataSelectionEndDateTime);
    }
    
    /**
     * Same rules as setAdjustedDataSelectionStartDateTime: null is ignored, a parse failure is
     * printed and swallowed, and the old value stays.
     */
    public void setAdjustedDataSelectionEndDateTime(String value) {
    	if ( value == null ) return;
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		try {
			dataSelectionEndDateTime = formatter.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    }
    
    
    public String getPeriodIntervalCode() {
        return this.periodIntervalCode;
    }
    
    public void setPeriodIntervalCode(String periodIntervalCd) {
        this.periodIntervalCode = periodIntervalCd;
    }

    public Integer getPeriodCount() {
            return this.periodCount;
    }

    public void setPeriodCount(Integer periodCnt) {
        this.periodCount = periodCnt;
    }
    

    public Date getDataSelectionStartTime() {
        return this.dataSelectionStartTime;
    }
    
    public void setDataSelectionStartTime(Date dataSelectionStartTm) {
        this.dataSelectionStartTime = dataSelectionStartTm;
    
    }
    
    /**
     * Formats with the full date even though the field may hold only a time of day; a value parsed
     * from "14:05:09" comes back with the epoch day's date in front.
     */
    public String getAdjustedDataSelectionStartTime() {
    	if ( dataSelectionStartTime == null ) return null;
    	
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return formatter.format(dataSelectionStartTime);
    }

    /**
     * Null is ignored as in the other string setters, and a parse failure is printed and
     * swallowed, keeping the old value.
     */
    public void setAdjustedDataSelectionStartTime(String value) {
    	if ( value == null ) return;
    	
        // Parses the date and time that the getter gives, or a time of day alone, which then lies
        // on the epoch day in the default time zone. For example, "14:05:09" becomes that time on
        // the epoch day.
        SimpleDateFormat formatter = new SimpleDateFormat(value.indexOf('/') != -1 ? "MM/dd/yyyy HH:mm:ss" : "HH:mm:ss");
		try {
			// The getter always writes a date with slashes, so a round trip through
			// getAdjustedDataSelectionStartTime takes the full pattern, not the time-only one.
			dataSelectionStartTime = formatter.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    }

    
    public Date getDataSelectionEndTime() {
        return this.dataSelectionEndTime;
    }
    
    public void setDataSelectionEndTime(Date dataSelectionEndTm) {
        this.dataSelectionEndTime = dataSelectionEndTm;
    }

    
    /**
     * Same as getAdjustedDataSelectionStartTime: full date and time, even when only the time of
     * day was set.
     */
    public String getAdjustedDataSelectionEndTime() {
    	if ( dataSelectionEndTime == null ) return null;
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return formatter.format(dataSelectionEndTime);
    }

    /**
     * Null is ignored and keeps the current end time.
     */
    public void setAdjustedDataSelectionEndTime(String value) {
    	if ( value == null ) return;
        // Parses as setAdjustedDataSelectionStartTime does: a time of day alone comes out on the
        // epoch day.
        SimpleDateFormat formatter = new SimpleDateFormat(value.indexOf('/') != -1 ? "MM/dd/yyyy HH:mm:ss" : "HH:mm:ss");
		try {
			dataSelectionEndTime = formatter.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    }


    public String getDataSelectionTransposeFlag() {
        return this.dataSelectionTransposeFlag;
    }
    
    /**
     * Same one-character rule as setIsMarkedDeletedFlag: "Yes" becomes "Y", null stays null, and
     * an empty string throws StringIndexOutOfBoundsException.
     */
    public void setDataSelectionTransposeFlag(String dataSelectionTransposeFlg) {
        if ( dataSelectionTransposeFlg != null ) {
        	this.dataSelectionTransposeFlag = dataSelectionTransposeFlg.substring(0, 1);
        } else {
        	this.dataSelectionTransposeFlag = dataSelectionTransposeFlg;
        }
        
    }

    
    public Integer getInterpolationGranularityNo() {
        return this.interpolationGranularityNo;
    }
    
    public void setInterpolationGranularityNo(Integer interpolationGranularityNo) {
        this.interpolationGranularityNo = interpolationGranularityNo;
    }

    
    public String getInterpolationMethodCd() {
        return this.interpolationMethodCd;
    }
    
    public void setInterpolationMethodCd(String interpolationMethodCd) {
        this.interpolationMethodCd = interpolationMethodCd;
    }

    
    public Date getRunDateTime() {
        return this.runDateTime;
    }
    
    public void setRunDateTime(Date runDttm) {
        this.runDateTime = runDttm;
    }
    
    public Integer getFilterSubsetColumnCount() {
        return this.filterSubsetColumnCount;
    }
    
    public void setFilterSubsetColumnCount(Integer filterSubsetColumnCount) {
        this.filterSubsetColumnCount = filterSubsetColumnCount;
    }

    
    public Long getFilterSubsetRowCount() {
        return this.filterSubsetRowCount;
    }
    
    public void setFilterSubsetRowCount(Long filterSubsetRowCount) {
        this.filterSubsetRowCount = filterSubsetRowCount;
    }

    
    public Long getFilterSubsetSize() {
        return this.filterSubsetSize;
    }
    
    public void setFilterSubsetSize(Long filterSubsetSize) {
        this.filterSubsetSize = filterSubsetSize;
    }

    
    /**
     * Returns the live set, not a copy, so a caller's changes go straight into this object; the
     * AsList method below gives a detached list instead.
     */
    public Set<DataSelectionDimension> getDataSelectionDimensions() {
        return this.dataSelectionDimensions;
    }
    
    /**
     * Builds a new ArrayList on each call, so changing the list leaves the set alone, though the
     * elements themselves are shared. The order is whatever the HashSet iterates, which need not
     * match insertion order. A null set yields an empty list rather than null.
     */
    public List<DataSelectionDimension> getDataSelectionDimensionsAsList() {
        List<DataSelectionDimension> asList = null;
        if ( this.dataSelectionDimensions == null ) {
        	asList = new ArrayList<DataSelectionDimension>();
        } else { 
            //copy the set to list
            asList = new ArrayList<DataSelectionDimension>(this.dataSelectionDimensions);
        }
        return asList;
    }
    
    public void setDataSelectionDimensions(Set<DataSelectionDimension> dataSelectionDimensions) {
        this.dataSelectionDimensions = dataSelectionDimensions;
    }
    
    /**
     * Sets the back reference before adding, so the child points here even when the set already
     * holds an equal element and add leaves the set unchanged. Needs a non-null dimension and a
     * non-null set; after elliminateAssociations the set is null and this throws
     * NullPointerException after the back reference is already set.
     */
    public void addDataSelectionDimension(DataSelectionDimension dimension) {
    	dimension.setDataSelection(this);
        this.dataSelectionDimensions.add(dimension);
    }

    
    /**
     * Live set, as with getDataSelectionDimensions.
     */
    public Set<DataSelectionFact> getDataSelectionFacts() {
        return this.dataSelectionFacts;
    }

    /**
     * Same as getDataSelectionDimensionsAsList: a fresh list in HashSet order, empty for a null
     * set.
     */
    public List<DataSelectionFact> getDataSelectionFactsAsList() {
        List<DataSelectionFact> asList = null;
        if ( this.dataSelectionFacts == null ) {
        	asList = new ArrayList<DataSelectionFact>();
        } else { 
	        //copy the set to list
	        asList = new ArrayList<DataSelectionFact>(this.dataSelectionFacts);
        }
        return asList;
    }
    
    public void setDataSelectionFacts(Set<DataSelectionFact> dataSelectionFacts) {
        this.dataSelectionFacts = dataSelectionFacts;
    }

    /**
     * Same order and preconditions as addDataSelectionDimension.
     */
    public void addDataSelectionFact(DataSelectionFact fact) {
    	fact.setDataSelection(this);
        this.dataSelectionFacts.add(fact);
    }

    
    public Set<DataSelectionContent> getDataSelectionContents() {
        return this.dataSelectionContents;
    }
    
    /**
     * Same copying rules as the other AsList methods.
     */
    public List<DataSelectionContent> getDataSelectionContentsAsList() {
        List<DataSelectionContent> asList = null;
        if ( this.dataSelectionContents == null ) {
        	asList = new ArrayList<DataSelectionContent>();
        } else { 
            //copy the set to list
            asList = new ArrayList<DataSelectionContent>(this.dataSelectionContents);
        }
        return asList;
    }
    
    public void setDataSelectionContents(Set<DataSelectionContent> dataSelectionConents) {
        this.dataSelectionContents = dataSelectionConents;
    }
    
    public Set<DataSelectionLinkedInfo> getDataSelectionlinkedInfo() {
        return this.dataSelectionlinkedInfo;
    }
    
    /**
     * Same copying rules as the other AsList methods: a detached list, empty when the set is null.
     */
    public List<DataSelectionLinkedInfo> getDataSelectionLinkedInfoAsList() {
        List<DataSelectionLinkedInfo> asList = null;
        if ( this.dataSelectionlinkedInfo == null ) {
        	asList = new ArrayList<DataSelectionLinkedInfo>();
        } else { 
            //copy the set to list
            asList = new ArrayList<DataSelectionLinkedInfo>(this.dataSelectionlinkedInfo);
        }
        return asList;
    }
    
    /**
     * Replaces the set by reference; this is the only member here that assigns the linked-info
     * field after construction.
     */
    public void setDataSelectionlinkedInfo(Set<DataSelectionLinkedInfo> dataSelectionlinkedInfo) {
        this.dataSelectionlinkedInfo = dataSelectionlinkedInfo;
    }

    /**
     * Same order and preconditions as addDataSelectionDimension: back reference first, then add,
     * and a null contents set throws NullPointerException.
     */
    public void addDataSelectionContent(DataSelectionContent tag) {
    	tag.setDataSelection(this);
        this.dataSelectionContents.add(tag);
    }
    
    
    /**
     * Deep copy through Java serialization: this object and everything it reaches are written to
     * an in-memory byte array and read back as a separate object graph. The copy then gets newDSId
     * through setDataSelectionId, and each dimension, fact, content and content data filter is
     * pointed at the copy and given newDSId in its id. Throws IOException if anything reachable is
     * not serializable, and ClassNotFoundException if a class cannot be resolved on reading.
     */
    public DataSelectionDefinition copy(String newDSId) throws ClassNotFoundException, IOException {

    	ObjectOutputStream objOutputStream = null;
    	ObjectInputStream objInputStream = null;
    	DataSelectionDefinition dsd = null;
    	Object deepCopy = null;
    	try {

    		//Deep copy code block
	    	ByteArrayOutputStream byteArrOs = new ByteArrayOutputStream();
	    	objOutputStream = new ObjectOutputStream(byteArrOs);
	    	objOutputStream.writeObject(this);
	    	ByteArrayInputStream byteArrIs = new ByteArrayInputStream(byteArrOs.toByteArray());
	    	objInputStream = new ObjectInputStream(byteArrIs);
	    	deepCopy = objInputStream.readObject();
	    	if ( deepCopy != null ) {
	    		dsd = (DataSelectionDefinition)deepCopy;
	    		dsd.setDataSelectionId(newDSId);
	    	}
    	} catch ( IOException e ) {
    		throw e;
    	} catch ( ClassNotFoundException err){
    		throw err;
    	} finally {
    		// Runs on success and on failure; each stream is closed only if it was opened, since a
    		// failure in an earlier step leaves the later one null.
    		if ( objOutputStream != null ) objOutputStream.close();
    		if ( objInputStream != null ) objInputStream.close();
    	}
    	
    	// Associate all members of the new DS to the newDSId
    	//DataSelectionDimension
    	Iterator<DataSelectionDimension> itrDimensions = dsd.getDataSelectionDimensions().iterator();
    	// Both the back reference and the data selection part of each child's id are reset, so the
    	// duplicate's children carry newDSId rather than the source's id. This needs each set and
    	// each child's getId() to be non-null, otherwise a NullPointerException escapes after the
    	// streams are closed.
    	DataSelectionDimension dsDim = null;
     	while( itrDimensions.hasNext() ){
   			dsDim = itrDimensions.next();
  			dsDim.setDataSelection(dsd);
  			dsDim.getId().setDataSelectionId(newDSId);
    	}
    	
       	//DataSelectionfact
    	Iterator<DataSelectionFact> itrFacts = dsd.getDataSelectionFacts().iterator();
    	DataSelectionFact dsFact = null;
     	while( itrFacts.hasNext() ){
     		dsFact = itrFacts.next();
     		dsFact.setDataSelection(dsd);
     		dsFact.getId().setDataSelectionId(newDSId);
    	}
     	
    	//ContentTag
    	Iterator<DataSelectionContent> itrContents = dsd.getDataSelectionContents().iterator();
    	DataSelectionContent dsContent = null;
     	while( itrContents.hasNext() ){
     		dsContent = itrContents.next();
     		dsContent.setDataSelection(dsd);
     		dsContent.getId().setDataSelectionId(newDSId);
     		//ContentTag Filters
     		Iterator<DataSelectionContentDataFilter> itrContentFilters = dsContent.getDataSelectionContentDataFilters().iterator();
     		// Content data filters hang off each content and carry the data selection id in their
     		// own ids, so they are re-keyed one level down and pointed at the copied content
     		// rather than at dsd.
     		DataSelectionContentDataFilter dsContentFilter = null;
     		while( itrContentFilters.hasNext() ) {
     			dsContentFilter = itrContentFilters.next();
     			dsContentFilter.setDataSelectionContent(dsContent);
     			dsContentFilter.getId().setDataSelectionId(newDSId);
     		}
     	}
     	
        // The duplicate equals the original only if newDSId equals the original's id, because
        // equals compares dataSelectionId alone.
        return dsd;
    }
    
    
    /**
     * Nulls the dimension, fact and content sets but not the linked-info set. Afterwards the
     * AsList methods return empty lists, while the add methods and copy throw NullPointerException
     * until new sets are supplied through the setters.
     */
    public void elliminateAssociations() {
    	this.dataSelectionFacts = null;
    	this.dataSelectionDimensions = null;
    	this.dataSelectionContents = null;
    }
    
    /**
     * The copy is shallow: its Date fields are the same Date objects as this one's, so changing
     * one through Date.setTime shows in both.
     */
    public DataSelectionDefinition getCopyWithoutAssociations() {

    	// Uses the constructor without sets, so the result has fresh empty sets, not nulls. It
    	// keeps the same dataSelectionId and therefore equals this object. The start and end
    	// date-times are passed and stored by that constructor.
    	return (new DataSelectionDefinition( dataSelectionId
		    		                       , dataSelectionName
		                                   , dataSelectionDescription
		                                   , dataSelectionStatusCode
		                                   , isSharedFlag
		                                   , isMarkedDeletedFlag
		                                     , dataSelectionCreatedDate
		                                     , dataSelectionModifiedDate
		                                     , dataSelectionStartDateTime
		                                     , dataSelectionEndDateTime
		                                     , periodIntervalCode
		                                     , periodCount
		                                     , dataSelectionStartTime
		                                     , dataSelectionEndTime
		                                     , dataSelectionTransposeFlag
		                                     , interpolationGranularityNo
		                                     , interpolationMethodCd
		                                     , personOmrName
		                                     , runDateTime
		                                     , filterSubsetColumnCount
		                                     , filterSubsetRowCount
		                                     , filterSubsetSize
		                                   , dataSelectionInterpolateFlag
		                                   , dataSelectionAggregateFlag
		                                   , aggregationMethodEventCd
		                                   , aggregationMethodTagCd
		                                   , periodicityIntervalCode
		                                   ) );
    	
      	
    }
    

    
  /**
   * Lists the identity fields and most settings. runDateTime, personOmrName, the interpolate and
   * aggregate flags, the two aggregation codes, the periodicity code and all four sets are left
   * out, so printing never walks the child records. Dates print through Date.toString, not the
   * MM/dd/yyyy pattern.
   */
  @Override
  public String toString() {
          return new ToStringBuilder(this)
          .append("DataSelectionId", this.dataSelectionId)
          .append("Name", this.dataSelectionName)
          .append("Description", this.dataSelectionDescription)
          .append("ModifiedDate", this.dataSelectionModifiedDate)
          .append("CreatedDate", this.dataSelectionCreatedDate)
          .append("DataSelectionStatusCode", this.dataSelectionStatusCode)
          .append("Isshared", this.isSharedFlag)
          .append("IsMarkedDeletedFlag", this.isMarkedDeletedFlag)
          .append("PeriodIntervalCode", this.periodIntervalCode)
          .append("PeriodCount",this.periodCount)
          .append("DataSelectionTransposeFlag",this.dataSelectionTransposeFlag)
          .append("Startdate", this.dataSelectionStartDateTime)
          .append("Enddate", this.dataSelectionEndDateTime)
          .append("StartTime", this.dataSelectionStartTime)
          .append("EndTime", this.dataSelectionEndTime)
          .append("InterpolationGranularityNo", this.interpolationGranularityNo)
          .append("InterpolationMethodCd",this.interpolationMethodCd)
          .append("FilterSubsetColumnCount",this.filterSubsetColumnCount)
          .append("FilterSubsetRowCount",this.filterSubsetRowCount)
          .append("FilterSubsetDataSetSize",this.filterSubsetSize)
          
  	.toString();
  }
  
  
  /**
   * Identity is the dataSelectionId alone: two objects with the same id are equal whatever their
   * other fields, two with null ids are equal, and a null argument or another type gives false.
   * instanceof also accepts subclasses.
   */
  @Override  
  public boolean equals(Object other)
  {
    if ( !(other instanceof DataSelectionDefinition) ) {
      return false;
    }
    DataSelectionDefinition castOther = (DataSelectionDefinition) other; 
    return ( this.dataSelectionId == null ? castOther.dataSelectionId == null
            : this.dataSelectionId.equals(castOther.dataSelectionId) );
    
  }
  
/**
 * Agrees with equals: the id's hash, or 0 for a null id. Changing the id through
 * setDataSelectionId while the object sits in a HashSet or HashMap leaves it in the wrong bucket.
 */
@Override    
 public int hashCode() { 
     return this.dataSelectionId==null ? 0 : this.dataSelectionId.hashCode();   
}
    
}
