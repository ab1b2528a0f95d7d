package com.ralnoro.analytics.factoryminer.aspect;

import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.LicenseService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.ResourceReadOnlyException;
import com.ralnoro.analytics.factoryminer.services.util.ParsedURL;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.OptimisticLockException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.web.servlet.HandlerMapping;

/**
 * This is the central aspects class that handles license checks, setting locales based on user request as well as setting the project read-only flag for the duration of
 * a POST, PUT, or DELETE request.
 */
@Aspect
public class FCMRControllerAspects {

    // log using the name of this aspect class
    private static final Logger logger = Logger.getLogger(FCMRControllerAspects.class);

    /**
     * Used only by aroundControllerMethod to set the project read-only flag before a write request
     * and clear it afterwards.
     */
    @Autowired
    private ProjectService projectService;

    @Autowired
    private LicenseService licenseService;

    // constants and variables used for the setProjectReadOnly advice
    private static final String          POST                 = "POST";
    private static final String          PUT                  = "PUT";
    private static final String          DELETE               = "DELETE";
    /**
     * Only these methods trigger the read-only flag. The check is case-sensitive against
     * request.getMethod(), so GET, HEAD and any other method go straight to the controller.
     */
    private static final HashSet<String> writableHttpMethods  = new HashSet<String>(Arrays.asList(POST, PUT, DELETE));
    /**
     * Each run of letters, digits or underscores is one token, and any other character ends it.
     * For example, "/projects/p1/lock" yields "projects", "p1" and "lock".
     */
    private static final Pattern         urlMatcher           = Pattern.compile("\\w+");

    // URL path segments inspected by parseURL
    private static final String          PROJECTS             = "projects";
    private static final String          MODELS               = "models";
    private static final String          JOBS                 = "jobs";
    private static final String          LOCK                 = "lock";
    private static final String          SEGMENTS             = "segments";
    private static final String          JOBTICKET            = "jobTicket";
    private static final String          CANCEL               = "cancel";
    private static final String          READONLY             = "readOnly";
    private static final String          BATCH_RETRAIN        = "batchRetrain";
    private static final String          STATUS               = "status";

    /**
     * Constructor used solely for logging and debugging instantiation of the create object.
     */
    public FCMRControllerAspects() {
        logger.debug("Create FCMRControllerAspects");
    }

    /**
     * All controllers.
     */
    @Pointcut("within(com.ralnoro.analytics.factoryminer.rest.controller..*)")
    public void controllerBean() {
    }

    /**
     * Controllers that extend BaseController.
     */
    @Pointcut("controllerBean() && this(com.ralnoro.analytics.factoryminer.rest.controller.BaseController)")
    public void controllerExtendsBaseController() {
    }

    /**
     * Only annotated methods (REST Services).
     */
    @Pointcut("@annotation(org.springframework.web.bind.annotation.RequestMapping)")
    public void requestMapping() {
    }

    /**
     * the clients locale is needed for the controller.
     */
    @Pointcut("@annotation(com.ralnoro.analytics.factoryminer.rest.LocaleNeeded)")
    public void localeNeeded() {
    }

    ////
    //// Advice
    ////

    /**
     * Before the controller method executes, check the license status
     */
    @Before("controllerExtendsBaseController() && requestMapping())")
    public void checkLicense() throws AccessDeniedException {
        String msg;
        // Only these three statuses block the request with AccessDeniedException. WARNING only
        // logs, and any other status falls through so the controller runs.
        switch (licenseService.getLicenseStatus()) {
            case UNLICENSED:
                msg = RB.getString("license.no.license.message.txt", BaseController.getClientsLocale());
                logger.error(msg);
                throw new AccessDeniedException(msg);
                
            case EXPIRED_SITE:
                msg = RB.getString("license.site.expired.message.txt", BaseController.getClientsLocale());
                logger.error(msg);
                throw new AccessDeniedException(msg);
                
            case EXPIRED_PRODUCT:
                msg = RB.getString("license.product.expired.message.txt", BaseController.getClientsLocale());
                logger.error(msg);
                throw new AccessDeniedException(msg);
                
            case WARNING:
                // The warning is written to the log only. It is not returned to the client, and
                // the request continues.
                Date expirationDate = licenseService.getLicenseExpirationDate();
                msg = MessageFormat.format(RB.getString("license.warning.message.fmt", BaseController.getClientsLocale()), expirationDate);
                logger.warn(msg);
                break;
        }
    }

    /**
     * Executes before the request is handled by the controller to set the clients locale for response messages
     */
    @Before("controllerExtendsBaseController() && requestMapping() && localeNeeded()")
    public void setClientLocale(JoinPoint jp) {

        // This cast cannot fail, because the pointcut matches only when the executing object is a
        // BaseController.
        BaseController base = (BaseController)jp.getThis();
        HttpServletRequest servletRequest = base.getServletRequest();
        // Without a servlet request, the JVM default locale is used instead of the client's.
        Locale locale = servletRequest == null ? Locale.getDefault() : servletRequest.getLocale();
        logger.trace("beforeControllerMethod() locale=" + locale.toString()
                + ", using default=" + (servletRequest == null ? "true" : "false"));

        // store the locale on the BaseController for this request
        base.setClientsLocale(locale);

    }

    /**
     * Executes after the request has been handled by the controller to clean up the locale setting
     */
    @After("controllerExtendsBaseController() && requestMapping() && localeNeeded()")
    public void clearClientLocale(JoinPoint jp) {

        logger.trace("afterControllerMethod()");
        BaseController base = (BaseController)jp.getThis();
        // @After advice runs whether the controller returns or throws, so the locale is cleared in
        // both cases.
        base.removeClientsLocale();

    }

    /**
     * Executes around all REST controller methods to set the project read-only flag for POST, PUT, and DELETE requests and clear it after the request has been handled
     * 
     * @param inputJoinPoint Pass the object of interest for getting the caller URL
     * @return The object to return to the caller (should not be changed here, but we need to return it)
     * @throws Throwable Including ResourceReadOnlyException if the project read-only flag cannot be set
     */
    @Around("controllerExtendsBaseController() && requestMapping()")
    public Object aroundControllerMethod(ProceedingJoinPoint inputJoinPoint) throws Throwable {

        // the return value if we don't throw an exception
        Object returnValue = null;

        // get the servlet request object
        BaseController base = (BaseController)inputJoinPoint.getThis();
        HttpServletRequest request = base.getServletRequest();

        // get the request URL within the handler mapping
        String completeURL = (String)request.getAttribute(HandlerMapping.PATH_WITHIN_HANDLER_MAPPING_ATTRIBUTE);

        // parse the URL to get the project, model or job ID
        ParsedURL parsedURL = this.parseURL(request.getMethod(), completeURL);

        // Only a true result from setProjectReadOnly leads to unsetProjectReadOnly below, so a
        // request that did not set the flag never clears it.
        boolean readOnlyFlagSet = false;

        // this only applies to POST, PUT, and DELETE requests against project, model, or job resources
        if (writableHttpMethods.contains(request.getMethod())
            && (parsedURL.isProjectResource() || parsedURL.isModelResource() || parsedURL.isJobResource())) {

            Throwable checkForError = null;

            logger.trace("Invoking project read-only advice on URL - \"" + completeURL + "\", parsed URL - " + parsedURL);

            // before the ReST method is called

            // set the project read-only flag
            try {
                // If this throws OptimisticLockException, the controller is never called and
                // nothing is unset, because readOnlyFlagSet is still false.
                readOnlyFlagSet = projectService.setProjectReadOnly(parsedURL);
            }
            catch (OptimisticLockException toCatch) {
                String msg = RB.getString("project.read.only.flag.set.txt", BaseController.getClientsLocale());
                logger.error(msg);
                // convert the OptimisticLockException to a ResourceReadOnlyException
                throw new ResourceReadOnlyException(msg);
            }

            // Calling proceed inside try/finally makes the flag reset after a normal return and
            // after any Exception.
            try {
                // call the actual controller method
                returnValue = inputJoinPoint.proceed();
            }
            catch (Throwable toCatch) {
                // remember the failure so the read-only flag is not reset after an Error
                checkForError = toCatch;
                // rethrow the error
                throw toCatch;
            }
            finally {
                // only reset the read-only flag if we set it and if we didn't get an Error
                if (readOnlyFlagSet && !(checkForError instanceof Error)) {
                    // After an Error (for example OutOfMemoryError), this call is skipped and the
                    // flag stays set.
                    projectService.unsetProjectReadOnly(parsedURL);
                }
            }
        }
        else {
            // just call the controller method for all non-POST, non-PUT, and non-DELETE requests, or if the URL doesn't target the resource types above
            returnValue = inputJoinPoint.proceed();
        }
        // This is the controller's own result, passed back unchanged on both paths.
        return returnValue;

    }

    /**
     * Parses the project, model or job ID from the input URL
     *
     * @param inputMethod The HTTP method
     * @param inputURL The request path within the handler mapping
     * @return The parsed URL
     */
    protected ParsedURL parseURL(String inputMethod, String inputURL) {

        // return value
        ParsedURL returnValue = new ParsedURL(inputURL);

        // check if there is anything to parse
        if (inputURL != null && !inputURL.isEmpty()) {

            // use a local matcher that finds runs of word characters
            Matcher matcher = urlMatcher.matcher(inputURL);

            // find the first path segment
            if (matcher.find(0)) {

                // flag used to determine if we should add the resource to the return object below
                boolean skip = false;

                // look for the projects keyword
                if (PROJECTS.equalsIgnoreCase(matcher.group())) {
                    // get the expected project ID
                    if (matcher.find()) {
                        // Only the token directly after "projects" is taken as the ID. The next
                        // token decides whether to skip it or mark an exception.
                        String projectId = matcher.group();

                        // for lock, readOnly, and batchRetrain project API's we need to skip the project ID
                        if (matcher.find()) {
                            // The HTTP method is compared case-sensitively, while path keywords
                            // are compared ignoring case.
                            if (PUT.equals(inputMethod) && LOCK.equalsIgnoreCase(matcher.group())) {
                                skip = true;
                            }
                            else if (POST.equals(inputMethod) && SEGMENTS.equalsIgnoreCase(matcher.group())) {
                                // for import segments for scoring, a POST to the jobs resource is marked as an exception
                                if (matcher.find() && matcher.find() && JOBS.equalsIgnoreCase(matcher.group())) {
                                    // For "POST /projects/p1/segments/s1/jobs" the two finds step
                                    // over "s1" to "jobs". The exception flag is set, and project
                                    // ID "p1" is still recorded.
                                    returnValue.setException(true);
                                }
                            }
                            else if (PUT.equals(inputMethod) && JOBTICKET.equalsIgnoreCase(matcher.group())) {
                                // for cancel job, a PUT to the cancel resource of a jobTicket is marked as an exception
                                if (matcher.find() && matcher.find() && CANCEL.equalsIgnoreCase(matcher.group())) {
                                    // For "PUT /projects/p1/jobTicket/t1/cancel" the exception
                                    // flag is set, and "p1" is still recorded.
                                    returnValue.setException(true);
                                }
                            }
                            else if (PUT.equals(inputMethod) && READONLY.equalsIgnoreCase(matcher.group())) {
                                skip = true;
                            }
                            else if (DELETE.equals(inputMethod) && BATCH_RETRAIN.equalsIgnoreCase(matcher.group())) {
                                skip = true;
                            }
                        }
                        // skip suppresses only the ID. For "PUT /projects/p1/lock" no project ID
                        // is recorded.
                        if (!skip) {
                            returnValue.setProjectId(projectId);
                        }
                    }
                }
                // or look for the models keyword
                else if (MODELS.equalsIgnoreCase(matcher.group())) {
                    if (matcher.find()) {
                        // this is model ID and not project ID so save it as that
                        String modelId = matcher.group();
                        if (matcher.find()) {
                            // skip model- or job-related APIs
                            if (POST.equals(inputMethod) && JOBS.equalsIgnoreCase(matcher.group())) {
                                returnValue.setException(true);
                            }
                            else if (PUT.equals(inputMethod) && STATUS.equalsIgnoreCase(matcher.group())) {
                                returnValue.setException(true);
                            }
                        }
                        // skip is never set in the models branch, so the model ID is always
                        // recorded. "jobs" and "status" only set the exception flag.
                        if (!skip) {
                            returnValue.setModelId(modelId);
                        }
                    }
                }
                // or look for the jobs keyword
                else if (JOBS.equalsIgnoreCase(matcher.group())) {
                    if (matcher.find()) {
                        // this is job ID and not project ID so save it as that
                        String jobId = matcher.group();
                        if (matcher.find()) {
                            if (PUT.equals(inputMethod) && STATUS.equalsIgnoreCase(matcher.group())) {
                                // For "PUT /jobs/j1/status" no job ID is recorded.
                                skip = true;
                            }
                        }
                        if (!skip)
                            returnValue.setJobId(jobId);
                    }
                }

            }

        }

        // A null or empty URL, or one whose first token is not projects, models or jobs, returns a
        // ParsedURL with no IDs or exception set.
        return returnValue;

    }

}
