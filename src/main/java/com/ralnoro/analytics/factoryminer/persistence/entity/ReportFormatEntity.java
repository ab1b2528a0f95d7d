/*
 * Maps the sas_wfm_report_format table as an enumeration entity and adds a nullable media type
 * column. The string id is generated by Hibernate's uuid strategy when the row is first saved.
 * Dynamic insert and update make Hibernate write only non-null columns on insert and only changed
 * columns on update.
 */
package com.ralnoro.analytics.factoryminer.persistence.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 
 * Class ReportFormatEntity represents an enumeration of Report Formats
 *
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "sas_wfm_report_format")
public class ReportFormatEntity extends EnumerationEntity {
	private static final long serialVersionUID = -8819737725424499382L;
	/**
	 * These are the report format names declared here, held as plain strings for comparison.
	 */
	public final static String UNDEFINED = "UNDEFINED";
	public final static String PDF = "PDF";
	public final static String RTF = "RTF";	
	
	/**
	 * Stays null until Hibernate assigns a 32-character uuid on first persist.
	 */
	@Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    
    @Column(name = "sas_wfm_report_format_id", unique = false, nullable = false, length = 32)    
    private String id;
    
    /**
     * At most 40 characters; it starts null and remains so until setMediaType is called.
     */
    @Column(name="media_type_nm", unique=false, nullable = true, length = 40)
    private String mediaType = null;


	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	protected String getClassName() {
		// Gives the superclass "ReportFormatEntity" as the class name.
		return ReportFormatEntity.class.getSimpleName();
	}

	/**
	 * Returns mediaType
	 * @return mediaType
	 */
	public final String getMediaType() {
		return mediaType;
	}

	/**
	 * Sets mediaType
	 * @param type mediaType
	 */
	public final void setMediaType(String type) {
		this.mediaType = type;
	}
		
	
}
