/*
 * Base class for the credit-risk Struts actions. execute calls the subclass's release step when a
 * "release" parameter is present, then forwards to "viewIndex". Subclasses use submit to turn the
 * Cancel, Delete, Insert, Commit or row request parameters into one operation on a
 * CreditRiskDataBean. Commit first copies the fields named by getDataBeanPropertiesInForm from the
 * request. The table and language action providers are created once per session and cached there
 * by name, and timeTick keeps running timing totals in instance fields.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.commands.relational.BaseEditCommand;
import com.ralnoro.storage.BaseDataBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class BaseCreditRiskAction extends Action {

    public static final String RELEASE = "release";

    /**
     * Reloads the current page with release=yes; isRelease checks only that the parameter is
     * present.
     */
    public static final String RELEASE_ACTION_SCRIPT = "javascript:window.location=window.location.pathname+'?" + "release=yes'";

    /**
     * The string is left open so callers can append a row index; submit reads it back from the
     * "row" parameter.
     */
    public static final String EDIT_ROW_ACTION_SCRIPT = "javascript:window.location=window.location.pathname+'?" + "row=";

    private static Logger log = Logger.getLogger(BaseCreditRiskAction.class);

    /**
     * Zero means no tick has been recorded yet.
     */
    private long _initTimeTick = 0, _lastTimeTick = 0;

    protected void timeTick() {
        timeTick("");
    }

    protected void timeTick(String msg) {
        if (_initTimeTick == 0) {
            _initTimeTick = System.currentTimeMillis();
        }
        // On the first call previous is still 0, so elapsed reports the whole epoch time in
        // seconds while total is 0.
        long previous = _lastTimeTick;
        _lastTimeTick = System.currentTimeMillis();
        // Milliseconds are converted to seconds, so a 1500 ms gap logs as 1.5.
        double total = (_lastTimeTick - _initTimeTick) / 1000.0;
        double elapsed = (_lastTimeTick - previous) / 1000.0;
        log.debug(msg + "time since first timetick: " + total + "; time since last timetick: " + elapsed);
    }

    public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        if (isRelease(request)) {
            release(map, form, request, response);
        }
        // The forward is "viewIndex" whether or not a release ran.
        return map.findForward("viewIndex");
    }

    protected abstract void release(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception;

    protected boolean isRelease(HttpServletRequest request) {
        // Any value counts as a release, including an empty string.
        String release = request.getParameter(BaseCreditRiskAction.RELEASE);
        if (release != null)
            return true;
        return false;
    }

    protected void submit(HttpServletRequest request, CreditRiskDataBean bean) throws Exception {

        // The first matching parameter wins. If both Cancel and Commit are sent, only cancel runs.
        if (request.getParameter("Cancel") != null) {
            bean.cancel();
        } else if (request.getParameter("Delete") != null) {
            bean.delete();
        } else if (request.getParameter("Insert") != null) {
            bean.insert();
        } else if (request.getParameter("Commit") != null) {
            // Only Commit copies the form fields into the bean before acting.
            populate(request, bean);
            bean.commit();
        } else if (request.getParameter("row") != null) {
            // A non-numeric row value throws NumberFormatException. The bean position is one more
            // than the request value, so row=0 moves to 1.
            int row = Integer.parseInt(request.getParameter("row"));
            bean.move(row + 1);
        }
        // This runs after every branch, including when no known parameter was sent.
        bean.checkErrors();
    }

    protected void populate(HttpServletRequest request, BaseDataBean bean) throws Exception {

        // copy only the fields listed for the form from the request to the bean.
        String[] formProps = getDataBeanPropertiesInForm();
        // An absent request parameter is copied as null. With the default empty list, nothing is
        // copied.
        for (int i = 0; i < formProps.length; i++) {
            BeanUtils.copyProperty(bean, formProps[i], request.getParameter(formProps[i]));
        }
    }

    protected String[] getDataBeanPropertiesInForm() {
        // Subclasses override this to name the bean properties their form submits.
        return new String[] {};
    }

    /**
     * Checks if the request is a table navigation request.
     * 
     * @param request
     */
    protected boolean isNavigation(HttpServletRequest request) throws Exception {
        log.debug("< isNavigation()");

        boolean isNav = false;
        HttpActionProvider actionProv = getTableActionProvider(request);

        actionProv.getExecutableCommand(request);

        // A request counts as navigation when the provider has a command that is not an edit
        // command, or when a row is requested.
        if ((actionProv.getExecutableCommand(request) != null) && !(actionProv.getExecutableCommand(request) instanceof BaseEditCommand))
            isNav = true;
        if (request.getParameter("row") != null)
            isNav = true;
        log.debug("> isNavigation()");
        return isNav;
    }

    /**
     * Appends a name, value pair to the supplied URL. A "?" is appended to the URL if it did not
     * have parameters.
     * 
     * @return The new URL created with both the old URL and the name, value pair parameter.
     * @param url the URL to have a parameter added to it
     * @param name the name of the new parameter
     * @param value the value of the new parameter
     *
     */
    public static String appendNameValuePairToUrl(String url, String name, String value) {
        // A null URL becomes an empty one, and a null value leaves the URL unchanged.
        if (url == null) {
            url = "";
        }
        if (value == null) {
            return url;
        }
        if (url.indexOf("?") == -1) {
            url += "?";
        } else {
            url += "&";
        }
        try {
            // Both parts are URL-encoded: ("a.do?x=1", "n", "a b") gives "a.do?x=1&n=a+b".
            url += URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Should never happen; fall back to the unencoded name = value.
            url += name + "=" + value;
        }
        return url;
    }

    public HttpActionProvider getTableActionProvider(HttpServletRequest request) throws Exception {

        log.debug("< getTableActionProvider()");
        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        HttpActionProvider actionProvider = null;
        // The provider is cached per session, so the locale comes from the request that first
        // created it.
        actionProvider = (HttpActionProvider) crSession.get("tableActionProvider");

        if (actionProvider == null) {
            actionProvider = new HttpActionProvider();
            actionProvider.setLocale(request.getLocale());
            actionProvider.setName("tableActionProvider");
            crSession.put("tableActionProvider", actionProvider);
        }

        log.debug("> getTableActionProvider()");
        return actionProvider;
    }

    public HttpActionProvider getLanguageActionProvider(HttpServletRequest request) throws Exception {

        log.debug("< getLanguageActionProvider()");
        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        HttpActionProvider actionProvider = null;
        actionProvider = (HttpActionProvider) crSession.get("languageActionProvider");

        if (actionProvider == null) {
            actionProvider = new HttpActionProvider();
            actionProvider.setLocale(request.getLocale());
            // Language actions are sent to languageMaint.do under the application's context path.
            actionProvider.setControllerURL(request.getContextPath() + "/languageMaint.do");
            actionProvider.setName("languageActionProvider");
            crSession.put("languageActionProvider", actionProvider);
        }

        log.debug("> getLanguageActionProvider()");
        return actionProvider;
    }

}
