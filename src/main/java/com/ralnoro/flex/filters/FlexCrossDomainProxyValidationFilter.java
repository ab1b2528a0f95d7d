/*
 * Guards the cross-domain proxy servlet: a request is forwarded only when its encoded destUrl
 * parameter decodes to a URL whose scheme, host and port prefix appears in an allow list, and
 * otherwise gets a 403 response. There are two allow lists. The system list is built from the
 * configuration service's application registrations. The configured list comes from the
 * application's settings, or from the filter init parameter when the settings give none. Both
 * lists are loaded once, in the static initializers of the nested holder classes, the first time a
 * request is checked. After that they stay fixed for the life of the class.
 */
package com.ralnoro.flex.filters;

import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.annotation.Nullable;
import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * Applies only to the servlet named CrossDomainProxyServlet, on direct requests and on forwards.
 */
@WebFilter(
    filterName="FlexCrossDomainProxyValidationFilter",
    displayName="com.ralnoro.flex.filters.FlexCrossDomainProxyValidationFilter",
    servletNames="CrossDomainProxyServlet",
    dispatcherTypes={ DispatcherType.REQUEST, DispatcherType.FORWARD }
)
public class FlexCrossDomainProxyValidationFilter implements Filter {

    private static Logger logger = Logger.getLogger(FlexCrossDomainProxyValidationFilter.class);

    private static final String REQ_PARAM_DEST_URL = "destUrl";

    // Used both as the filter init parameter name and as the property name read from the
    // application settings.
    private static final String SAS_WEB_CDPS_KNOWN_HOSTS = "sas.web.cdps.knownHosts";

    private static final String INIT_PARAM_APP_NAME = "application-name";

    // Static, written by init and read by Holder's static initializer. A value set after Holder
    // has loaded has no effect.
    private static String filterConfiguredOptions = null;

    @Override
    public void destroy() {

    }

    // A missing destUrl parameter makes isAllowed throw a ServletException instead of producing a
    // 403.
    @Override
    public void doFilter(ServletRequest sreq, ServletResponse sres, FilterChain fc) throws IOException, ServletException {
        HttpServletRequest req = (HttpServletRequest) sreq;

        String destUrl = req.getParameter(REQ_PARAM_DEST_URL);

        if (isAllowed(destUrl)) {
            fc.doFilter(req, sres);
        } else {
            // Passes the raw, still-encoded parameter, so the log and the error page show what the
            // client sent.
            forbiddenResponse(req, (HttpServletResponse) sres, destUrl);
        }
    }

    @Override
    public void init(FilterConfig fc) throws ServletException {
        if(null != fc){
            filterConfiguredOptions=fc.getInitParameter(SAS_WEB_CDPS_KNOWN_HOSTS);
        }
    }

    private boolean isAllowed(String destUrl) throws ServletException{
        if(destUrl == null){
            throw new ServletException("Request parameter " + REQ_PARAM_DEST_URL +  " can not be null..");
        }
        try
        {
            // Unencoded destinations are rejected before any decode attempt.
            if(!SasPasswordString.isEncoded(destUrl)){
                logger.error("Attempting to use FlexCrossDomainProxyValidationFilter with an unencoded destination host.  " +
                    "This is considered a security hole and is not allowed.");
                return false;
            }
            try{
                destUrl = SasPasswordString.decode(destUrl);
            }catch(SasPasswordEncodingException spee){
                spee.printStackTrace();
                logger.error("Error attempting to decode FlexCrossDomainProxyValidationFilter destination host.");
                return false;
            }
            // removes extra details from destUrl, only urls that begin with... dest host url
            String destUrlHost = destUrl.substring(0,destUrl.indexOf("/", destUrl.indexOf("//") + 2) + 1).toLowerCase(Locale.ENGLISH);
            if (StringUtils.isEmpty(destUrlHost)){
                return false;
            }

            // Only the warning message below uses this lowercased value; destUrlHost is lowercased
            // when it is extracted.
            destUrl = destUrl.toLowerCase();


            // This is the first touch of Holder, which loads both lists. System hosts are allowed
            // quietly, while configured hosts are allowed with a warning. A null list counts as no
            // match.
            if(null != Holder.systemKnownHosts
                && Holder.systemKnownHosts.contains(destUrlHost)){
                return true;
            }else if(Holder.configuredKnownHosts != null
                 && Holder.configuredKnownHosts.contains(destUrlHost)){
                logger.warn("Allowing invocation of a possible external url:" + destUrl);
                return true;
            } else {
                return false;
            }
        } catch(IndexOutOfBoundsException iobe)
        {
            // Any index failure while slicing the URL ends in a denial and is logged only at debug
            // level.
            if (logger.isDebugEnabled()) logger.debug(iobe);
        }
        return false;
    }

    private void forbiddenResponse(HttpServletRequest req, HttpServletResponse res, String destUrl) throws IOException {
        logger.warn("Blocked invocation of destination url:" + destUrl + " through Cross domain proxy.");
        // The destination is HTML-escaped because it comes straight from the request and is echoed
        // into the error page.
        res.sendError(HttpServletResponse.SC_FORBIDDEN, MessageFormat.format("The SAS server has attempted to access content from an unauthorized site: {0}", StringEscapeUtils.escapeHtml(destUrl)));
    }

    // Looks up the configuration service bean and reads the known-hosts property from the settings
    // of the application named by the servlet context's application-name parameter. A failed bean
    // lookup, including a missing web application context, is logged and swallowed. The method
    // returns null when the service, application, settings or property is absent. Values are
    // lowercased so that they can match the lowercased URL prefixes.
    @Nullable
    private static Set<String> getKnownHostsConfiguredForCrossDomainProxy()
    {
        WebApplicationContext ac = ContextLoader.getCurrentWebApplicationContext();

        ConfigurationServiceInterface configService = null;

        try
        {
            configService = ac.getBean("svcs.configurationService",
                ConfigurationServiceInterface.class);
            if (null == configService)
            {
                throw new IllegalStateException(
                    "Cannot obtain ConfigurationServiceInterface from Spring's ApplicationContext.");
            }
        }
        catch(Exception e)
        {
            logger.error(e.getMessage(), e);
            //ignore the exception
        }

        if (configService != null)
        {
            String applicationName = ac.getServletContext().getInitParameter(
                INIT_PARAM_APP_NAME);
            Application app = configService.getApplication(applicationName);
            if (app != null)
            {
                Properties appSettings = app.getSettings();
                if (appSettings != null)
                {
                    String val = appSettings.getProperty(SAS_WEB_CDPS_KNOWN_HOSTS);
                    if (null != val)
                    {
                        return commaDelimitedListToSet(val.toLowerCase());
                    }
                }
            }
        }
        return null;
    }

    // Strips at most one leading and one trailing comma and then splits on commas without trimming
    // whitespace. For example, ",a,b," gives {a, b} and ",," gives null. Null or empty input also
    // gives null.
    @Nullable
    private static HashSet<String> commaDelimitedListToSet(String input)
    {
        if (StringUtils.isEmpty(input))
        {
            return null;
        }
        if (input.charAt(0) == ',')
        {
            input = input.substring(1);
        }
        if (input.length() > 0 && input.charAt(input.length() - 1) == ',')
        {
            input = input.substring(0, input.length() - 1);
        }

        if (StringUtils.isEmpty(input))
        {
            return null;
        }
        String[] values = org.springframework.util.StringUtils.commaDelimitedListToStringArray(input);
        if (values == null)
        {
            return null;
        }
        HashSet<String> resultSet = new HashSet<String>(values.length);
        for (String val : values)
        {
            resultSet.add(val);
        }
        return resultSet;
    }

    // initialization on demand holder idiom
    private static class Holder
    {

        static Set<String> configuredKnownHosts = null;

        static Set<String> systemKnownHosts = null;

        /**
         * Application settings take precedence. The filter init parameter is used only when the
         * settings yield null.
         */
        static
        {

            Set<String> configKnownHosts = getKnownHostsConfiguredForCrossDomainProxy();

            if(null != configKnownHosts){
                configuredKnownHosts = configKnownHosts;
            }else if(null != filterConfiguredOptions){
                configuredKnownHosts = commaDelimitedListToSet(filterConfiguredOptions);
            }

            // Both calls return the same static field of KnownHostsUtil, so the second call does
            // not rebuild the set.
            if(null != getSystemKnownHosts()){
                systemKnownHosts = getSystemKnownHosts();
            }
        }
    }

    // The first call triggers KnownHostsUtil's static initializer. The result is null when the
    // configuration service could not be obtained.
    @Nullable
    public static Set<String> getSystemKnownHosts(){
         try{
             return KnownHostsUtil.systemKnownAppUrls;
         }
         catch (Exception re)
         {
            logger.error(re);
            return null;
         }
    }

    /**
     * Util class to get the known hosts from system registered applications
     */
    private static class KnownHostsUtil{


        /**
         * Stays null when the configuration service bean is unavailable. It is set once and never
         * refreshed.
         */
        @Nullable
        private static Set<String> systemKnownAppUrls;

        static{
            // Repeats the bean lookup used for the configured hosts. A failure is logged and
            // leaves the set null.
            WebApplicationContext ac = ContextLoader.getCurrentWebApplicationContext();

            ConfigurationServiceInterface configService = null;

            try
            {
                configService = ac.getBean("svcs.configurationService",
                    ConfigurationServiceInterface.class);
                if (null == configService)
                {
                    throw new IllegalStateException(
                        "Cannot obtain ConfigurationServiceInterface from Spring's ApplicationContext.");
                }
            }
            catch(Exception e)
            {
                logger.error(e.getMessage(), e);
                //ignore the exception
            }

            if (null != configService){
                systemKnownAppUrls = getSystemKnownHosts(configService);
            }
        }

        /**
         * Takes the union of the prefixes of every registration. Duplicate addresses shared by
         * several registrations collapse in the set. The capacity allows about two entries per
         * registration.
         */
        static Set<String> getSystemKnownHosts(ConfigurationServiceInterface configService){
            List <ApplicationRegistration> registrations =  configService.getRegistrations();
            Set<String> knownHosts = new HashSet<String>(registrations.size()*2);
            for(ApplicationRegistration registration : registrations){
                knownHosts.addAll(getAppKnownHosts(registration));
            }

            return knownHosts;
        }

        /**
         * figure out the known hosts for the application registration.
         *
         * @param registration
         * @return known hosts for the registration
         */
        static Set<String> getAppKnownHosts(ApplicationRegistration registration) {
          // Each registration contributes both its external address and its internal address.
          Set<String> knownHosts = new HashSet<String>(2);

          knownHosts.addAll(getKnownHosts(registration.getExternalProtocol(), registration.getExternalHost(), registration.getExternalPort()));
          knownHosts.addAll(getKnownHosts(registration.getProtocol(), registration.getHost(), registration.getPort()));

          return knownHosts;
        }

        static Set<String> getKnownHosts(String protocol , String host ,int port){
            Set<String> referers = new HashSet<String>(2);
            StringBuilder sb = new StringBuilder(protocol.toLowerCase(Locale.ENGLISH));
            sb.append("://");
            sb.append(host.toLowerCase(Locale.ENGLISH));
            String excludingPort = sb.toString();
            referers.add(excludingPort + ":" + port + "/");

            //default http and default https ports
            if ((80 == port && "http".equals(protocol)) || (443 == port && protocol.equals("https")))
            {
                referers.add(excludingPort + "/");
            }
            return referers;
        }
    }
}
