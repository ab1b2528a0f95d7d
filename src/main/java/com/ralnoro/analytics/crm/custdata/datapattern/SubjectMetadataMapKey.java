/*
 * Serializable map key combining a session id and a subject id; two keys are equal when both parts
 * are equal or both null. The hash is cached and cleared by each setter, so a key must not be
 * changed while it sits in a map.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;

public class SubjectMetadataMapKey implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String _subjectId;
	private com.ralnoro.analytics.crm.security.client.SID _sid;
	private int _hash = 0;
	
	public SubjectMetadataMapKey() {
		
	}

	public SubjectMetadataMapKey(SID sid, String subjectId) {
		setSubjectId( subjectId );
		setSID( sid );
	}

	public com.ralnoro.analytics.crm.security.client.SID getSID() {
		return _sid;
	}

	public void setSID( com.ralnoro.analytics.crm.security.client.SID sid ) {
		_sid = sid;
		_hash = 0;
	}

	public String getSubjectId() {
		return _subjectId;
	}

	public void setSubjectId( String subjectId ) {
		_subjectId = subjectId;
		_hash = 0;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals( Object obj ) {
		boolean same = false;
		if( obj instanceof SubjectMetadataMapKey ) {
			SubjectMetadataMapKey that = (SubjectMetadataMapKey)obj;
			same = isSameSID( this.getSID(), that.getSID() ) && isSame( this.getSubjectId(), that.getSubjectId() );
		}
		return same;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Zero means not yet computed, so a hash that really is zero is recomputed on each call.
		if( _hash == 0 ) {
			StringBuffer buf = new StringBuffer();
			// StringBuffer writes "null" for a missing part, so a null SID with subject "S1"
			// hashes as the string "nullS1".
			buf.append( getSID() );
			buf.append( getSubjectId() );
			_hash = buf.toString().hashCode();
		}
		return _hash;
	}

	private boolean isSameSID( com.ralnoro.analytics.crm.security.client.SID sid1, com.ralnoro.analytics.crm.security.client.SID sid2 ) {
		boolean same = false;
		if( ( sid1 == null && sid2 == null ) || ( sid1 != null && sid2 != null && sid1.equals( sid2 ) ) ) {
			same = true;
		}
		return same;
	}

	private boolean isSame( String str1, String str2 ) {
		boolean same = false;
		if( ( str1 == null && str2 == null ) || ( str1 != null && str2 != null && str1.equals( str2 ) ) ) {
			same = true;
		}
		return same;
	}
}
