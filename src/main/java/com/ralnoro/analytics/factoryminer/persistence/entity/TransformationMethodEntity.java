/*
 * Maps the sas_wfm_transformation_method table as an enumeration entity whose only own column is
 * its id. The id is a 32-character string that Hibernate's uuid generator fills in on first save.
 * With dynamic insert and update, only non-null columns go into inserts and only changed columns
 * go into updates.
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
 * Class TransformationMethodEntity represents an enumeration of Transformation Methods
 *
 */
@Entity
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "sas_wfm_transformation_method")
public class TransformationMethodEntity extends EnumerationEntity {
	private static final long serialVersionUID = -7544621519366875002L;
	/**
	 * These fourteen strings are the transformation method names declared here, from NONE through
	 * DEFAULT, for callers to compare against.
	 */
	public final static String NONE = "NONE";
	public final static String LOG = "LOG";
	public final static String LOG10 = "LOG10";
	public final static String SQRT = "SQRT";
	public final static String INVERSE = "INVERSE";
	public final static String SQUARE = "SQUARE";
	public final static String EXPONENTIAL = "EXPONENTIAL";
	public final static String CENTER = "CENTER";
	public final static String STANDARDIZE = "STANDARDIZE";
	public final static String RANGE = "RANGE";
	public final static String BUCKET = "BUCKET";
	public final static String PSEUDOPCTL = "PSEUDOPCTL";
	public final static String OPTIMAL = "OPTIMAL";
	public final static String DEFAULT = "DEFAULT";

	/**
	 * Stays null until persisted; the column is not declared unique, but as the primary key it
	 * still identifies the row.
	 */
	@Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid")
    
    @Column(name = "sas_wfm_transformation_method_id", unique = false, nullable = false, length = 32)    
    private String id;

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
		// Gives the superclass "TransformationMethodEntity" as the class name.
		return TransformationMethodEntity.class.getSimpleName();
	}		
}
