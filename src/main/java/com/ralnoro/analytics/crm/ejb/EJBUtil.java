package com.ralnoro.analytics.crm.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;

import java.text.MessageFormat;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Encapsulates key EJB handling logic, especially any casting that takes place.
 * 
 */
public class EJBUtil
{
  private static final String LOCAL_HOME = "LocalHome";
  private static final String HOME = "Home";
  private static final String LOCAL_REF = "java:comp/env/ejb/ma/{0}L";
  private static final String REMOTE_REF = "java:comp/env/ejb/ma/{0}R";
  private static final String DOT = ".";

  /**
   * Returns a reference to the passed interface. The JNDI name is derived
   * from the passed class: an interface named xxxLocalHome is looked up as
   * java:comp/env/ejb/ma/xxxL, an interface named xxxHome as
   * java:comp/env/ejb/ma/xxxR (narrowed to the passed interface).
   * 
   * @param ejbIfc
   * @return Object
   * @throws InfrastructureException
   * @throws CodingException
   */
  public static Object getEJB(Class ejbIfc) 
  	throws InfrastructureException, CodingException
  {
    return (getEJB(ejbIfc, new Hashtable()));
  }

  /**
   * Same as getEJB(Class), using the passed environment properties for the
   * initial context.
   * 
   * @see #getEJB(Class)
   */
  public static Object getEJB(Class ejbIfc, Hashtable properties) throws InfrastructureException, CodingException
  {
    String className;
    int idx;
    String format;
    String base;
    String ref;
    InitialContext ictx;
    Object homeObj;

    className = ejbIfc.getName();
    // Only the simple name is matched, so the package never affects the reference.
    if ((idx = className.lastIndexOf(DOT)) != -1)
    {
      className = className.substring(idx + 1);
    }
    // LocalHome must be tested before Home. Otherwise "FooLocalHome" would match Home, giving base
    // "FooLocal" and the remote reference.
    if ((idx = className.lastIndexOf(LOCAL_HOME)) != -1)
    {
      format = LOCAL_REF;
    }
    else if ((idx = className.lastIndexOf(HOME)) != -1)
    {
      format = REMOTE_REF;
    }
    else
    {
      throw new CodingException("unknown interface: " + ejbIfc.getName());
    }
    // Base is the text before the last match. For example, "DiagnosticsLocalHome" gives
    // "Diagnostics" and "java:comp/env/ejb/ma/DiagnosticsL".
    base = className.substring(0, idx);
    ref = MessageFormat.format(format, base);
    try
    {
      // A new context is built on every call. An empty table gives the default environment.
      ictx = new InitialContext(properties);
      homeObj = ictx.lookup(ref);
      // Reference comparison works because format is always one of the two constants. Only remote
      // homes are narrowed.
      if (format == REMOTE_REF)
      {
        homeObj = PortableRemoteObject.narrow(homeObj, ejbIfc);
      }
      return (homeObj);
    }
    catch (NamingException e)
    {
      // Naming failures get a "JNDI error" prefix. Any other failure keeps its own message.
      throw new InfrastructureException("JNDI error: " + e.getMessage(), e);
    }
    catch (Exception e)
    {
      throw new InfrastructureException(e.getMessage(), e);
    }
  }
}
