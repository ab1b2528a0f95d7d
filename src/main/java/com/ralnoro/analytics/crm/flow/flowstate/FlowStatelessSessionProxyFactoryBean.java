/*
 * A Spring proxy factory bean for a remote stateless session that hands each invocation to the
 * superclass. Its helpers can create a Flow bean through a FlowHome looked up with JNDI properties
 * read from a classpath file, and can check a method name against the two init method names.
 */
package com.ralnoro.analytics.crm.flow.flowstate;

import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.ejb.client.Flow;
import com.ralnoro.analytics.crm.flow.ejb.client.FlowHome;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Properties;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.ejb.access.SimpleRemoteStatelessSessionProxyFactoryBean;

public class FlowStatelessSessionProxyFactoryBean
                extends SimpleRemoteStatelessSessionProxyFactoryBean
{

    private static String initDiagram = "initDiagram";
    private static String initCampaign = "initCampaign";
    
    /**
     * isInitMethod compares method names against these two entries.
     */
    private static String[] initMethods = {initDiagram,initCampaign};
    
    /**
     * A classpath resource path, read by getJndiProperties.
     */
    private static final String MAJNDI_FILE = "spring-config/application.properties";
    
    /**
     * Hands the invocation to the superclass and returns its result.
     */
    @Override
    protected Object doInvoke(MethodInvocation invocation) throws Throwable
    {
        Method method = invocation.getMethod();
        
        method.getName();
        
        return super.doInvoke(invocation);
    }
    
    /**
     * Looks up FlowHome with the file-based JNDI properties and creates a Flow. An
     * ApplicationException is rethrown as it is; any other exception is wrapped with the message
     * "Error creating flow.".
     */
    private Flow getFlow(FlowStateID flowStateID) throws ApplicationException
    {
        try
        {
            FlowHome flowHome = (FlowHome)EJBUtil.getEJB(FlowHome.class,getJndiProperties());
            Flow flow = null;
            if (flowStateID == null)
            {
                flow = flowHome.create();
            }
            else
            {
                flow = flowHome.create();
            }
            return flow;
        }
        catch (Exception e)
        {
            if (e instanceof ApplicationException)
            {
                throw (ApplicationException)e;
            }
            throw new ApplicationException("Error creating flow.",e);
        }
    }
    
    /**
     * Checks each name in turn; a null name returns false, because equals(null) is false.
     */
    private static boolean isInitMethod(String methodName)
    {
        for (int i=0;i<initMethods.length;i++)
        {
            if (initMethods[i].equals(methodName))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies every property from the file into a new Hashtable. A read error is wrapped, and the
     * finally block closes the stream before the return takes effect, ignoring close failures.
     */
    private Hashtable getJndiProperties() throws ApplicationException
    {
        Hashtable jndiHashtable = new Hashtable();
        Properties props = new Properties();
        InputStream in = this.getClass().getClassLoader().getResourceAsStream(MAJNDI_FILE);
        if (in != null)
        {
            try
            {
                props.load(in);
                jndiHashtable.putAll(props);
                return jndiHashtable;
            }
            catch (IOException e)
            {
                throw new ApplicationException("I/O Error reading jndi properties file in FlowStatelessSessionProxyFactoryBean",e);
            }
            finally
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    // ignore close failure
                }
            }
        }
        
        // Reached only when the classpath resource cannot be found.
        throw new ApplicationException("Couldn't load jndi properties file.");
    }
}
