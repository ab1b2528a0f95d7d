package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SubjectDO extends BaseDO
{

    private static final long serialVersionUID = 1L;

    private String _id;

    private String _name;

    private String _metadataTablePrefix;

    // maps related SubjectDO's to the relationship value with this SubjectDO
    private java.util.Map _relationships = new java.util.HashMap();

    /**
     * Default code value -1 indicates the code is not assigned.
     */
    private int _code = -1; 

    private static List<String> fieldsInConciseDO = Arrays.asList(
            "id",
            "name",
            "metadataTablePrefix",
            "code"
    );

    @Override
    public List<String> getFieldsInConciseDO() {
        List<String> list = super.getFieldsInConciseDO();
        list.addAll(fieldsInConciseDO);
        return list;
    }
    
	/**
     * Default constructor.
     */
    public SubjectDO()
    {
    }

    /**
     * Constructs a SubjectDO with the specified id.
     * 
     * @param id
     */
    public SubjectDO( String id )
    {
		// The id is normalized through massageSubject both here and in setId. As a result, equals
		// and hashCode always see the normalized form.
		_id = massageSubject(id);
    }

    /**
     * Gets the ID of the subject
     * 
     * @return String
     */
    public String getId()
    {
        return _id;
    }

    /**
     * Sets the ID of the subject
     * 
     * @param id
     */
    public void setId( String id )
    {
        _id = massageSubject(id);
    }

    /**
     * Gets the name of the subject
     * 
     * @return String
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Sets the name of the subject
     * 
     * @param
     */
    public void setName( String name )
    {
        _name = name;
    }

    /**
     * Gets the metadataTablePrefix of the subject
     * 
     * @return String
     */
    public String getMetadataTablePrefix()
    {
        return _metadataTablePrefix;
    }

    /**
     * Sets the metadataTablePrefix of the subject
     * 
     * @param
     */
    public void setMetadataTablePrefix( String metadataTablePrefix )
    {
        _metadataTablePrefix = metadataTablePrefix;
    }

    /**
     * Gets the SubjectRelationship value between the passed-in Subject and this
     * subject, defaults to "None".
     * 
     * @return String
     */
    public String getSubjectRelationship( SubjectDO subject )
    {
        String result = (String) _relationships.get(subject);
        // An absent entry, and one stored with a null relationship, both read as "None".
        return result == null ? "None" : result;
    }

    /**
     * Add the Subject relationship value between the passed-in Subject and this
     * subject.
     * 
     * @param subject
     * @param relationship
     */
    public void addSubjectRelationship( SubjectDO subject, String relationship )
    {
        _relationships.put(subject, relationship);
    }

    /**
     * getter for the relationships hash table; always returns null
     * <p>
     * 
     * @return HashMap
     */
    public HashMap getRelationships()
    {
        return null;
    }

    /**
     * setter for the relationships hash table; does nothing
     * <p>
     */
    public void setRelationships( HashMap map )
    {
    }

    public String toString()
    {
        // Returns the name, which is null until setName is called.
        return getName();
    }

    /**
     * equals
     * 
     * @param Object
     *            obj - the Object to test equality.
     * @return true if obj is a SubjectDO with the same id.
     */
    public boolean equals( Object obj )
    {
        boolean rval = false;
        if (obj instanceof SubjectDO) {
            String id1 = ((SubjectDO) obj).getId();
            String id2 = getId();
            rval = (id1==null && id2==null) || (id1 != null && id1.equals(id2)) ;
        }
        return rval;
    }

    /**
     * hashCode () - overriden along with equals to hashCode that matches equals logic.
     */
    @Override
	public int hashCode(){
    	// A null id hashes to 0, so hashCode stays consistent with equals for subjects without an
    	// id.
    	if (getId() == null) return 0;
    	return getId().hashCode();
    }

	/**
	 * Returns the short number code for this subject. Default code is -1.
	 * <p>
	 * 
	 * @return int
	 */
	public int getCode()
	{
		return _code;
	}

	/**
	 * Sets the short number code for this subject. Code values must be between
	 * 0 and 99 inclusive, or -1 for not assigned.
	 * <p>
	 * 
	 * @param code
	 */
	public void setCode( int code )
	{
		// Values -1, 0 and 99 are accepted, while -2 and 100 throw. The message appends the
		// rejected value with no separator.
		if ( (code != -1) && (code<0 || code>99) ) {
		    throw new IllegalArgumentException("SubjectDO:setCode: Illegal code value (not between 0 and 99 or -1 for 'not assigned')" + code);
		}
		_code = code;
	}
	
	/**
	 * Copies only the id, which is normalized again by massageSubject, and the name. The code goes
	 * back to -1, and the prefix and relationships start empty.
	 */
	public SubjectDO lightClone() {
	    SubjectDO newDO = new SubjectDO(getId());
	    newDO.setName(getName());
	    return newDO;
	}

	/**
	 * Copies this subject's id and name into the given VO (such as a map node's candidate subject).
	 */
	public void updateSubjectVO(SubjectVO vo) {
	    vo.id = getId();
	    vo.name = getName();
	}

	/**
	 * @return the subject as the client shows it (id and name)
	 */
	public SubjectVO toSubjectVO() {
	    SubjectVO vo = new SubjectVO();
	    updateSubjectVO(vo);
	    return vo;
	}

}
