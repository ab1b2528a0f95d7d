/*
 * Base for message-driven beans. It keeps the container-supplied context in a protected field for
 * subclasses and clears it on removal. ejbCreate does nothing.
 */
package com.ralnoro.analytics.crm.ejb;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;

/**
 * @see com.ralnoro.analytics.crm.ejb.LogAwareBean
 */
public abstract class AbstractMessageDrivenBean extends LogAwareBean implements MessageDrivenBean
{
  private static final long serialVersionUID = 1L;

  protected MessageDrivenContext _messageContext;

  /**
   * @throws EJBException
   */
  public void setMessageDrivenContext(MessageDrivenContext messageContext) throws EJBException
  {
    _messageContext = messageContext;
  }

  /**
   * @see javax.ejb.MessageDrivenBean#ejbCreate()
   */
  public void ejbCreate()
  {
    return;
  }

  /**
   * @throws EJBException
   * @see javax.ejb.MessageDrivenBean#ejbRemove()
   */
  public void ejbRemove() throws EJBException
  {
    // After removal, subclasses find the context null and must not rely on it.
    _messageContext = null;
  }

}
