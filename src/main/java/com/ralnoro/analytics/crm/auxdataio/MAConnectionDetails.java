package com.ralnoro.analytics.crm.auxdataio;

/**
 * MAConnectionDetails
 *
 * Encapsulates information needed to connect to MA in one parameter
 *
 */
public class MAConnectionDetails
{
    /**
     * Plain holder with no validation; any field may be null. Only the business context name can
     * change after construction.
     */
    String _user;
    String _pass;
    String _domain;
    // business context name.
    String _businessContextName;
    String _namingProvider;


    /**
     * Default Constructor
     *
     */
    public MAConnectionDetails()
    {
        // All-null details still work as a connection key, which then reads "null null null null".
        _user = null;
        _pass = null;
        _domain = null;
        _businessContextName = null;
        _namingProvider = null;
    }

    /**
     * Normal Constructor
     *
     * @param user String
     * @param pass String
     * @param domain String
     * @param businessContextName String
     * @param namingProvider String
     */
    public MAConnectionDetails(String user, String pass, String domain, String businessContextName, String namingProvider)
    {
        _user = user;
        _pass = pass;
        _domain = domain;
        _businessContextName = businessContextName;
        _namingProvider = namingProvider;
    }

    /**
     * @return user for the connection
     */
    public String getUser()
    {
        return _user;
    }


    /**
     * @return password for user (a security concern)
     */
    public String getPass()
    {
        return _pass;
    }


    /**
     * @return domain for this user or null
     */
    public String getDomain()
    {
        return _domain;
    }


    /**
     * Set the business context name for this connection.
     *
     * @param name String.
     */
    public void setBusinessContextName(String name)
    {
        _businessContextName = name;
    }

    /**
     *
     * @return String - the business context name for this connection.
     */
    public String getBusinessContextName()
    {
        return _businessContextName;
    }


    /**
     * @return naming provider for this connection
     */
    public String getNamingProvider()
    {
        return _namingProvider;
    }


    /**
     * @return String
     */
    public String toString()
    {
        // Null fields print as "null".
        StringBuffer buf = new StringBuffer("Connection details");
        buf.append(" :user <" + getUser() + ">");
        // The password is masked so this string can go into logs.
        buf.append(" :pass <********>");
        buf.append(" :business context<" + getBusinessContextName() + ">");
        buf.append(" :domain <" + getDomain() + ">");
        buf.append(" :naming provider<" + getNamingProvider() + ">");
        return buf.toString();
    }
}
