/*
 * Holds the text shown in the page header banner, kept as one instance per credit-risk session.
 * getFrom looks the model up in that session under its class name and, on the first request,
 * builds it with the configured application title as the main name and an empty secondary name,
 * then stores it. Later calls return the same object, so the setters change what every later page
 * in that session shows.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.services.user.UserContextInterface;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Model for the header banner
 */
public class BannerModel extends BaseTemplateSupport implements Serializable {
    static Logger log = Logger.getLogger(BannerModel.class);

    /** Template to use if no template is specified. */
    protected String DEFAULT_TEMPLATE = "banner";

    private String _contextPath;

    private String _bannerName = "";

    /**
     * Returns the banner model stored in the session, creating it on first use.
     */
    public static BannerModel getFrom(HttpServletRequest request) throws Exception {

        CreditRiskSession crSession = CreditRiskSession.getFrom(request);
        SecurityManager securityManager = crSession.getSecurityManager();
        // The session key is the fully qualified class name, so there is one banner per session.
        BannerModel bannerModel = (BannerModel) crSession.get(BannerModel.class.getName());
        if (bannerModel == null) {

            crSession.getRB();
            UserContextInterface user = null;
            user = securityManager.getLoggedInUser();
            securityManager.getPortalProfileForUser(user);
            log.debug("D doing the banner");
            bannerModel = new BannerModel();

            crSession.getHelpContentsUrl();

            securityManager.getLoggedInUserName();

            // The main banner text defaults to the "app.title" configuration value until
            // setNameInBanner replaces it.
            bannerModel._bannerName = Config.get("app.title");

            // The secondary name starts as an empty string, not null.
            bannerModel._secondaryBannerName = "";

            // Storing the model here makes every later getFrom call for this session skip the
            // creation branch.
            crSession.put(BannerModel.class.getName(), bannerModel);
        }
        return bannerModel;
    }

    // state change

    public void setContextPath(String contextPath) {
        this._contextPath = contextPath;
    }

    public String getContextPath() {
        return _contextPath;
    }

    private String _secondaryBannerName;

    /**
     * true if the back-link action should be shown.
     */
    public boolean getCanShowBackLink() {
        return true;
    }

    /**
     * The constructor is private, so getFrom is the only way to obtain an instance.
     */
    private BannerModel() {
    }

    public void setNameInBanner(String bannerName) {
        this._bannerName = bannerName;
    }

    public String getNameInBanner() {
        return _bannerName;
    }

    public void setSecondaryNameInBanner(String bannerName) {
        this._secondaryBannerName = bannerName;
    }

    public String getSecondaryNameInBanner() {
        return _secondaryBannerName;
    }

}
