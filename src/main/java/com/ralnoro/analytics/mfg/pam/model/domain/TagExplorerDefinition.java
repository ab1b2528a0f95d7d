/*
 * Holds one tag explorer definition: descriptive fields, a data time window, a maximum observation
 * number, and two sets of child objects (tags and events) that each point back to this object. The
 * add methods set that back-reference before inserting. The "Adjusted" accessors turn the window
 * dates into text and back using the pattern MM/dd/yyyy HH:mm:ss. copy builds a definition under a
 * new id and moves the existing tag objects onto it. equals and hashCode use the explorer id
 * alone.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.IOException;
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
 * A definition of a tag explorer
 */
public class TagExplorerDefinition implements Serializable {

	/**
	 * Generated serial version UID 
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Tag explorer identifier
	 */
	private String tagExplorerId;
	private String tagExplorerName;
	private String tagExplorerDesc;
	private String personOmrName;
	private Date dataStartDateTime;
	private Date dataEndDateTime;
	private Date tagExplorerCreatedDate;
	private Date tagExplorerModifiedDate;
	private int maxObsNo;
	
	/**
	 * Both child sets start empty so the add methods work on an instance built by the no-argument
	 * or id-only constructor. The seven-argument constructor and the setters store the caller's
	 * set by reference, so changes through either handle are shared. A null set makes the add and
	 * list methods throw NullPointerException.
	 */
	private Set<TagExplorerDefinitionTag> tagExplorerDefinitionTags = new HashSet<TagExplorerDefinitionTag>();
	private Set<DataExplorerDefinitionEvent> dataExplorerDefinitionEvents = new HashSet<DataExplorerDefinitionEvent>();
	
	
	/**
	 * default 
	 */
    public TagExplorerDefinition() {
    	
    }    
 
    
    /**
	 * constructor with tag explorer id 
	 */
    public TagExplorerDefinition(final String tagExplorerId) {
		super();
		this.tagExplorerId = tagExplorerId;
	}

    
    /**
	 * constructor with required properties 
	 */
	public TagExplorerDefinition(final String tagExplorerId, final String tagExplorerNm, final String tagExplorerDesc, 
			final String personOmrNm, final Date dataStartDttm, final Date dataEndDttm, final Set<TagExplorerDefinitionTag> definitionTags) {
		super();
		this.tagExplorerId = tagExplorerId;
		this.tagExplorerName = tagExplorerNm;
		this.tagExplorerDesc = tagExplorerDesc;
		this.personOmrName = personOmrNm;
		this.dataStartDateTime = dataStartDttm;
		this.dataEndDateTime = dataEndDttm;
		this.tagExplorerDefinitionTags = definitionTags;
		this.maxObsNo = 0;
	}

    
	/**
	 * @return the tagExplorerId
	 */
	public String getTagExplorerId() {
		return tagExplorerId;
	}

	/**
	 * @param tagExplorerId the tag explorer id to set
	 */
	public void setTagExplorerId(final String tagExplorerId) {
		this.tagExplorerId = tagExplorerId;
	}

	/**
	 * @return the tagExplorerName
	 */
	public String getTagExplorerName() {
		return tagExplorerName;
	}

	/**
	 * @param tagExplorerName the tag explorer name to set
	 */
	public void setTagExplorerName(final String tagExplorerName) {
		this.tagExplorerName = tagExplorerName;
	}

	/**
	 * @return the tagExplorerDesc
	 */
	public String getTagExplorerDesc() {
		return tagExplorerDesc;
	}

	/**
	 * @param tagExplorerDesc the tag explorer desc to set
	 */
	public void setTagExplorerDesc(final String tagExplorerDesc) {
		this.tagExplorerDesc = tagExplorerDesc;
	}

	 /**
     * @return the person omr name
     */
	public String getPersonOmrName() {
		return personOmrName;
	}

	/**
	 * @param personOmrName the person omr name to set
	 */
	public void setPersonOmrName(final String personOmrName) {
		this.personOmrName = personOmrName;
	}

	
	/**
	 * @return the data start date-time 
	 */
	public Date getDataStartDateTime() {
		return dataStartDateTime;
	}

	/**
	 * @param obsStartDttm the date-time to set
	 */
	public void setDataStartDateTime(final Date obsStartDttm) {
		this.dataStartDateTime = obsStartDttm;
	}

	/**
	 * Returns null when no start is set. Otherwise it formats with two-digit month and day,
	 * four-digit year and a 24-hour clock in the JVM default time zone, so three in the afternoon
	 * shows 15 as the hour.
	 */
	public String getAdjustedDataStartDateTime() {
		
		if(dataStartDateTime == null) {
			
			return(null);
		}
		
		// A new formatter is built on each call because SimpleDateFormat keeps mutable state, and
		// one instance should not be shared across threads.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		
		String formattedDate = formatter.format(dataStartDateTime);
		
		return(formattedDate);		
	}

	/**
	 * A null argument leaves the start unchanged, so only setDataStartDateTime(null) can clear it.
	 * Text that fails to parse prints a stack trace and also keeps the old value, and no error
	 * reaches the caller. The formatter is lenient by default, so an out-of-range part such as
	 * month 13 rolls over into the next year instead of failing.
	 */
	public void setAdjustedDataStartDateTime(String formattedDate) {
		
		if(formattedDate == null ) {
			
			return;
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		
		try {
			
			this.dataStartDateTime = formatter.parse(formattedDate);
			
		} catch (ParseException e) {
		
			e.printStackTrace();
		}
	}

	/**
	 * @return the data end date-time 
	 */
	public Date getDataEndDateTime() {
		return dataEndDateTime;
	}

	/**
	 * @param obsEndDttm the date-time to set
	 */
	public void setDataEndDateTime(final Date obsEndDttm) {
		this.dataEndDateTime = obsEndDttm;
	}

	/**
	 * Formats the end of the window the same way as the start getter, and returns null when no end
	 * is set.
	 */
	public String getAdjustedDataEndDateTime() {
		
		if(dataEndDateTime == null) {
			
			return(null);
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		
		String formattedDate = formatter.format(dataEndDateTime);
		
		return(formattedDate);		
	}

	/**
	 * Mirrors setAdjustedDataStartDateTime for the end: null input and unparseable text both keep
	 * the previous end value.
	 */
	public void setAdjustedDataEndDateTime(String formattedDate) {
		
		if(formattedDate == null ) {
			
			return;
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		
		try {
			
			this.dataEndDateTime = formatter.parse(formattedDate);
			
		} catch (ParseException e) {
		
			e.printStackTrace();
		}
	}

	
	/**
	 * @return the tagExplorerDefinitionTags
	 */
	public Set<TagExplorerDefinitionTag> getTagExplorerDefinitionTags() {
		return tagExplorerDefinitionTags;
	}

	/**
	 * @param tagExplorerDefinitionTags the tagExplorerDefinitionTags to set
	 */
	public void setTagExplorerDefinitionTags(final Set<TagExplorerDefinitionTag> tagExplorerDefinitionTags) {
		this.tagExplorerDefinitionTags = tagExplorerDefinitionTags;
	}

	/**
	 * Returns a new ArrayList snapshot in the set's iteration order, which for a HashSet is not
	 * insertion order. Adding to or removing from the list leaves the set unchanged.
	 */
	public List<TagExplorerDefinitionTag> getTagExplorerDefinitionTagsAsList() {
		
		return(new ArrayList<TagExplorerDefinitionTag>(tagExplorerDefinitionTags));
	}
	
	/**
	 * add a TagExplorerDefinitionTag property
	 */
	public void addTagExplorerDefinitionTag(final TagExplorerDefinitionTag tag) {
			
		// Sets the back-reference before adding. TagExplorerDefinitionTag overrides only toString,
		// so the set treats two tag objects as duplicates only when they are the same instance.
		tag.setTagExplorer(this);
		tagExplorerDefinitionTags.add(tag);
	}
	
	
	/**
	 * Prepare for detaching
	 */
	public void elliminateAssociations() {

		// After this both child sets are null. The getters return null, and the add and AsList
		// methods throw NullPointerException until the setters install new sets.
		tagExplorerDefinitionTags = null;
		dataExplorerDefinitionEvents = null;
	}
	
	
	/**
	 * @return the dataExplorerDefinitionEvents
	 */
	public Set<DataExplorerDefinitionEvent> getDataExplorerDefinitionEvents() {
		return dataExplorerDefinitionEvents;
	}

	/**
	 * @param dataExplorerDefinitionEvents the dataExplorerDefinitionEvents to set
	 */
	public void setDataExplorerDefinitionEvents(final Set<DataExplorerDefinitionEvent> dataExplorerDefinitionEvents) {
		this.dataExplorerDefinitionEvents = dataExplorerDefinitionEvents;
	}
	
	public List<DataExplorerDefinitionEvent> getDataExplorerDefinitionEventsAsList() {
		
		return(new ArrayList<DataExplorerDefinitionEvent>(dataExplorerDefinitionEvents));
	}

	/**
	 * add a DataExplorerDefinitionEvent property
	 */
	public void addDataExplorerDefinitionEvent(final DataExplorerDefinitionEvent pair) {
			
		// Sets the event's owning definition before adding, in the same order as for tags. copy
		// does not carry events over.
		pair.setDefinition(this);
		dataExplorerDefinitionEvents.add(pair);
	}

	public void setTagExplorerCreatedDate(Date tagExplorerCreatedDate) {
		this.tagExplorerCreatedDate = tagExplorerCreatedDate;
	}

	public Date getTagExplorerCreatedDate() {
		return tagExplorerCreatedDate;
	}

	public void setTagExplorerModifiedDate(Date tagExplorerModifiedDate) {
		this.tagExplorerModifiedDate = tagExplorerModifiedDate;
	}

	public Date getTagExplorerModifiedDate() {
		return tagExplorerModifiedDate;
	}


	public int getMaxObsNo() {
		
		return this.maxObsNo;
	}

	/**
	 * set max observation no
	 */
	public void setMaxObsNo(final int value) {
		
		this.maxObsNo = value;
	}

	
	/**
	 * create shallow copy of this instance
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 */
	public TagExplorerDefinition copy(final String newId) throws ClassNotFoundException, IOException {

		// create shallow copy of this instance
    	TagExplorerDefinition tedNew = new TagExplorerDefinition();

		// The new instance gets every scalar field. Its event set stays the empty set from the
		// field initializer, since only tags are transferred below.
		tedNew.setTagExplorerId(newId);
		tedNew.setTagExplorerName(getTagExplorerName());
		tedNew.setTagExplorerDesc(getTagExplorerDesc());
		tedNew.setTagExplorerModifiedDate(getTagExplorerModifiedDate());
		tedNew.setDataEndDateTime(getDataEndDateTime());
		tedNew.setDataStartDateTime(getDataStartDateTime());
		tedNew.setPersonOmrName(getPersonOmrName());
		tedNew.setTagExplorerCreatedDate(getTagExplorerCreatedDate());
		tedNew.setMaxObsNo(getMaxObsNo());
		
		// move the tags of this instance over to the new definition
		Iterator<TagExplorerDefinitionTag> itrTagExplorerTags = getTagExplorerDefinitionTags().iterator();

		while(itrTagExplorerTags.hasNext()) {
			
			TagExplorerDefinitionTag d = itrTagExplorerTags.next();
			
			d.setTagExplorer(tedNew);
			// Rewrites each tag's composite id to the new explorer id, so every tag needs a
			// non-null id or this throws NullPointerException. The same tag objects stay in this
			// instance's set while also joining the copy's set, and they now point at the copy.
			d.getId().setTagExplorerId(tedNew.getTagExplorerId() );
			tedNew.addTagExplorerDefinitionTag(d);
		}
		
		return(tedNew);
	}
	

	/**
	 * To string
	 */
	@Override
	public String toString() {
	        
	        // Lists only the id, name, description, person name, window dates and maxObsNo. The
	        // child sets and the created and modified dates are left out.
	        ToStringBuilder object = new ToStringBuilder(this)
	                .append("TagExplorerId",this.tagExplorerId)
	        		.append("TagExplorerName",this.tagExplorerName)
	        		.append("TagExplorerDesc",this.tagExplorerDesc)
	        		.append("PersonOmrName",this.personOmrName)
	        		.append("DataStartDateTime",this.dataStartDateTime)
	        		.append("DataEndDateTime",this.dataEndDateTime)
	        		.append("MaxObsNo",this.maxObsNo);
	        
	        return object.toString();
	}

	/**
	 * Over-ridden equals
	 */
	@Override
	public boolean equals(Object other) {
	        
		if (!(other instanceof TagExplorerDefinition)) return false;
		TagExplorerDefinition castOther = (TagExplorerDefinition) other;
	           
		// Two definitions are equal when their explorer ids are equal or both null. No other field
		// is compared.
		return (this.tagExplorerId == null) ? castOther.tagExplorerId == null : this.tagExplorerId.equals(castOther.tagExplorerId);
	}
	  

	/**
	 * Over-ridden hashcode
	 */
	@Override
	public int hashCode() {
	        
	        // Returns 0 for a null id, which matches equals. Changing the id through
	        // setTagExplorerId after the instance is placed in a hash-based collection changes its
	        // hash.
	        return (this.tagExplorerId == null) ? 0 : this.tagExplorerId.hashCode();
	}
	
};
