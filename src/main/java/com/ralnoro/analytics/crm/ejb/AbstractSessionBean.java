package com.ralnoro.analytics.crm.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * The base of the session beans: keeps the session context that the container sets.
 *
 * @see com.ralnoro.analytics.crm.ejb.LogAwareBean
 */
public abstract class AbstractSessionBean extends LogAwareBean implements SessionBean
{
  private static final long serialVersionUID = 1L;

  /**
   * Set by the container. It is null before setSessionContext and after ejbRemove.
   */
  protected SessionContext _sessionContext;

  /**
   * @throws EJBException
   */
  public void setSessionContext(SessionContext sessionContext) throws EJBException
  {
    _sessionContext = sessionContext;
  }

  /**
   * @throws CreateException
   */
  public void ejbCreate() throws CreateException
  {
    // No creation work is needed at this level.
    return;
  }

  /**
   * @throws EJBException
   * @see javax.ejb.SessionBean#ejbRemove()
   */
  public void ejbRemove() throws EJBException
  {
    // Dropped on removal, so subclasses must not use it after ejbRemove.
    _sessionContext = null;
  }

  /**
   * @see javax.ejb.SessionBean#ejbActivate()
   */
  public void ejbActivate() throws EJBException
  {
    // Nothing is kept apart from the context.
    return;
  }

  /**
   * @see javax.ejb.SessionBean#ejbPassivate()
   */
  public void ejbPassivate() throws EJBException
  {
    // Nothing is kept apart from the context.
    return;
  }
}
