/*
 * Holds the modification date, modifying user and business contexts of a definition, on top of
 * what LockableDO provides. The two list overrides add business contexts to the parent's fields
 * not persisted, and add date and user to the fields of the concise form.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DefinitionDO extends LockableDO
{
	private static final long serialVersionUID = 1L;
	private Date _dateModified;
	/**
	 * Starts as an empty string, so a definition made with the no-argument constructor reports ""
	 * rather than null until a user is set.
	 */
	private String _whoModified = "";
	private List _businessContexts;

	/**
	 * CONSTRUCTORS
	 *
	 */

  public DefinitionDO( String id )
  {
    setId( id );
  }

  private static List<String> fieldsToNotPersist = Arrays.asList(new String[] {"businessContexts"});

	@SuppressWarnings("unchecked")
	@Override
	public List<String> getFieldsToNotPersist() {
		// Appends "businessContexts" to the parent's list, so the contexts are left out of
		// persistence along with the parent's own exclusions.
		List<String> list = super.getFieldsToNotPersist();
		list.addAll(DefinitionDO.fieldsToNotPersist);
		return list;
	}

  /** @see BaseDO#getFieldsInConciseDO() */
  private static List<String> fieldsInConciseDO =
	    Arrays.asList(new String[] { "dateModified", "whoModified" });

  @SuppressWarnings("unchecked")
  @Override
  public List<String> getFieldsInConciseDO() {
      List<String> list = super.getFieldsInConciseDO();
      list.addAll(DefinitionDO.fieldsInConciseDO);
      return list;
  }

  public DefinitionDO()
	{
	}

	/**
	 * Copies the modification date and user from an existing definition.
	 */
	public DefinitionDO( DefinitionDO existingDefinitionDO ) throws ApplicationException
	{
    // Only the date and user are copied after this, so the source's id and business contexts are
    // not carried over; a null source throws NullPointerException.
    this();
		_dateModified = existingDefinitionDO.getDateModified();
		_whoModified = existingDefinitionDO.getWhoModified();
	}

	public Date getDateModified()
	{
		return _dateModified;
	}

	public void setDateModified( Date modDate )
	{
		_dateModified = modDate;
	}

	public String getWhoModified()
	{
		return _whoModified;
	}

	public void setWhoModified( String whoModified )
	{
		_whoModified = whoModified;
	}

  /**
   * Bean-style alias for setWhoModified().
   * @param user
   */
  public void setModifiedUser( String user )
  {
    setWhoModified( user );
  }

	public void setBusinessContexts(List businessContexts) {
		_businessContexts = businessContexts;
  }

	/**
	 * @return List of {@link String} that contains all the Business Contexts the current object is a member of.
	 */
	public List getBusinessContexts(){
		return _businessContexts;
	}
}
