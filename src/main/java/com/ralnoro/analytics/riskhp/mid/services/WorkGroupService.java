package com.ralnoro.analytics.riskhp.mid.services;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.rest.template.ServiceTemplate;
import com.ralnoro.risk.common.web.RiskSessionHolder;
import com.ralnoro.risk.workgroups.api.UserDetails;
import com.ralnoro.risk.workgroups.api.UserDetailsWorkGroup;
import com.ralnoro.risk.workgroups.common.service.ServiceTemplateWrapper;
import com.ralnoro.risk.workgroups.common.service.WorkGroupCachingRestHelper;
import com.ralnoro.risk.workgroups.common.service.WorkGroupRestHelper;
import com.ralnoro.risk.workgroups.common.service.exceptions.RWGNoLinkFoundException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * This class wraps up calls to the Risk Work Group component.
 * In all methods the current user taken from the RiskSession is used to retrieve the
 * user details for the user.
 * The assumption for these methods is that the current user has authenticated correctly.
 */
public class WorkGroupService implements ApplicationContextAware {
  private Log log;

  private ApplicationContext _appCtxt;

  public ApplicationContext getApplicationContext() {
		return _appCtxt;
	}
  
  /**
   * Spring may inject the context both through this annotation and through
   * ApplicationContextAware; either way the same context is stored.
   */
  @Autowired
	public void setApplicationContext(ApplicationContext ctxt) {
  	this._appCtxt = ctxt;
	}
  
	public WorkGroupService() {
    super();
    // The logger is keyed by the runtime class, so subclasses log under their own name.
    LogFactory logFactory = LogFactory.getFactory();
    log = logFactory.getLog(getClass());
  }

  /**
   * Get all the work groups assigned to the current user.
   * @return
   */
  public List<UserDetailsWorkGroup> getUserWorkGroupDetails() {
    // make the assuption here that the user has already authenticated

    // get the user's details from the rest apis
    final UserDetails userDetails = getUserDetails();

    // Null only when the work group component offers no user details link; every other failure
    // throws from getUserDetails().
    if (null == userDetails) {
      return null;
    }

    // this should be populated
    final List<UserDetailsWorkGroup> userWgDetails = userDetails
        .getGroups();

    // An empty group list is reported as null, not as an empty list, so callers must test for
    // null.
    if (null == userWgDetails || userWgDetails.size() == 0) {
      // no groups defined or set up for this user.
      return null;
    }

    return userWgDetails;
  }

  /**
   * Given a list of work group names, return a detail list of the configured
   * details for that WG name for the current user.
   * If null or no wgNames are passed in, all assigned work groups are returned
   * @param workGroupNames
   * @return
   */
  public List<UserDetailsWorkGroup> getUserWorkGroupDetails(final List<String> workGroupNames) {

    final long startTime = System.currentTimeMillis();

    log.trace("Enter --> getUserWorkGroupDetails(" + String.valueOf(workGroupNames) + ")");

    // make the assuption here that the user has already authenticated

    // get the user's details from the rest apis
    final UserDetails userDetails = getUserDetails();

    if (null == userDetails) {
      return null;
    }

    // this should be populated
    final List<UserDetailsWorkGroup> userWgDetails = userDetails
        .getGroups();

    if (null == userWgDetails || userWgDetails.size() == 0) {
      // no groups defined or set up for this user.
      return null;
    }

    // Null or empty names return the full assigned list as held by UserDetails.
    if (workGroupNames == null || workGroupNames.size() == 0) {

      log.trace("Exit <-- getUserWorkGroupDetails() took " + (System.currentTimeMillis() - startTime)
          + "ms");

      return userWgDetails;
    }

    // otherwise iterate through and find the details and add
    // the details of just the ones we want
    final List<UserDetailsWorkGroup> selectedWgDetails = new ArrayList<UserDetailsWorkGroup>();

    // The result follows the order of the requested names and matches case-insensitively. A name
    // asked for twice is added twice, and unmatched names are dropped, so the result can be an
    // empty list rather than null.
    for (final String workGroupName : workGroupNames) {
      for (final UserDetailsWorkGroup userDetailsWorkGroup : userWgDetails) {
        if (userDetailsWorkGroup.getName().equalsIgnoreCase(workGroupName)) {
          selectedWgDetails.add(userDetailsWorkGroup);
          break;
        }
      }

    }

    log.trace("Exit <-- getUserWorkGroupDetails() took " + (System.currentTimeMillis() - startTime)
        + "ms");

    return selectedWgDetails;
  }

  /**
   * A shortcut method to just return the details of one workgroup. If you pass
   * in null or an empty string, this method will look for and return the
   * work group that is flagged as the recommended (primary) group for this user.
   * 
   * @param workGroupName
   * @return
   */
  public UserDetailsWorkGroup getUserWorkGroupDetails(final String workGroupName) {
    final long startTime = System.currentTimeMillis();

    log.trace("Enter --> getUserWorkGroupDetails(" + workGroupName + ")");

    // get the user's details from the rest apis
    final UserDetails userDetails = getUserDetails();

    if (null == userDetails) {
      return null;
    }

    // this should be populated
    final List<UserDetailsWorkGroup> userWgDetails = userDetails
        .getGroups();

    if (null == userWgDetails || userWgDetails.size() == 0) {
      // no groups defined or set up for this user.
      return null;
    }

    String wgName = workGroupName;

    // A whitespace-only name counts as no name and selects the recommended primary group.
    if (wgName != null && wgName.trim().length() == 0) {
      wgName = null;
    }

    // otherwise iterate through and find the details and add
    // the details of just the ones we want
    for (final UserDetailsWorkGroup userDetailsWorkGroup : userWgDetails) {
      // The first group in list order wins. If no group is flagged as primary, null is returned.
      if (wgName == null) {

        // return the primary group here
        if (userDetailsWorkGroup.isRecommendedPrimaryGroup()) {
          return userDetailsWorkGroup;
        }
      } else if (userDetailsWorkGroup.getName().equalsIgnoreCase(wgName)) {
        return userDetailsWorkGroup;
      }
    }

    log.trace("Exit <-- getUserWorkGroupDetails() took " + (System.currentTimeMillis() - startTime)
        + "ms");

    return null;
  }

  /**
   * Retrieve the details for the current user. If there is no link to the
   * user details, null will be returned.
   * 
   * @return
   */
  public UserDetails getUserDetails() {
    final RiskSession session = RiskSessionHolder.getSession();
    // Locks on the session object, so concurrent requests in one session do not create the helper
    // or cache twice through this path.
    synchronized (session) {
      return doGetUserDetails();
    }
  }

  private UserDetails doGetUserDetails() {

    UserDetails user = null;

    // Read before the call so the name is available for the warning and the exception below.
    final String userNm = RiskSessionHolder.getSession().getUser().getName();

    try {

      Exception et = null;

      try {

        // call another service to check if the user is there.
        user = getRestHelper().getUserDetails("swcProperties=true");

      } catch (final RWGNoLinkFoundException e) {
        // A missing link is not an error here; it becomes the null result documented above.
        return null;
      } catch (final Exception e) {
        et = e;
      }

      if (null == user) {

        log.warn("The work group assignment details were requested for user "
            + userNm
            + ". No details were found. This user may not have permissions to view workgroups or an error occurred with the retrieval.");

        // If the call returned null without throwing, et is null and no cause is attached.
        throw new WorkGroupUserNotFoundException(new Object[] {
          userNm
        }, ExceptionUtils.getRootCause(et) != null ? ExceptionUtils.getRootCause(et) : et);

      }

      return user;

    } catch (final RuntimeException re) {
      // WorkGroupUserNotFoundException is unchecked, since it comes through a method with no
      // throws clause, so it reaches the caller unchanged instead of being wrapped below.
      throw re;
    } catch (final Exception e) {
      // Commons Lang returns null from getRootCause when e has no cause, so the wrapper may carry
      // no cause.
      throw new WorkGroupServiceException(ExceptionUtils.getRootCause(e));
    }
  }
  
  public String getPublicWorkGroupName()
  {
  	return getRestHelper().getPublicWorkGroupName();
  }
  

  /**
   * Session attribute key for the work group cache.
   */
  private static final String RWG_CACHE_KEY = WorkGroupService.class.getName() + "[HP][RWGCache]";

  /**
   * Keys include the class name, so each session holds at most one helper and one cache for this
   * service.
   */
  private static final String RWG_REST_HELPER_KEY = WorkGroupService.class.getName() + "[HP][RWGHelper]";
  
  protected WorkGroupRestHelper getRestHelper() {

    final RiskSession session = RiskSessionHolder.getSession();
    // Created lazily on first use and reused for the rest of the session.
    WorkGroupRestHelper helper = (WorkGroupRestHelper) session.getAttribute(RWG_REST_HELPER_KEY);
    if (null == helper) {
      RepoHPServiceTemplateWrapper wrapper = new RepoHPServiceTemplateWrapper("riskWorkGroupTemplate",
          this.getApplicationContext());
      
      // Cache lookups go to the session-scoped map, so cached work group data never crosses
      // sessions.
      helper = new WorkGroupCachingRestHelper(wrapper) {
        
        @Override
        protected Map getRWGCache() {
          return WorkGroupService.this.getRWGCache();
        }
      };
      
      session.setAttribute(RWG_REST_HELPER_KEY, helper);
    }
    
    return helper;
  }

  protected class RepoHPServiceTemplateWrapper extends ServiceTemplateWrapper {

    public RepoHPServiceTemplateWrapper(String templateBeanName,
        ApplicationContext applicationContext) {
      super(templateBeanName, applicationContext);
    }

    @Override
    public Map getRWGCache() {
      return WorkGroupService.this.getRWGCache();
    }

    @Override
    public List<Link> getRootLinks() throws Exception {
      // Casting through Object lets the compiler accept the conversion from the declared template
      // type. A template bean of another type fails here with ClassCastException.
      return ((ServiceTemplate) getTemplate()).getRootLinks();
    }
    
  }

  protected Map getRWGCache() {
      
    final RiskSession session = RiskSessionHolder.getSession();
    // Raw HashMap created on first use and kept in the session for the helper's cache.
    Map ret = (Map) session.getAttribute(RWG_CACHE_KEY);
    
    if (null == ret) {
      ret = new HashMap();
      session.setAttribute(RWG_CACHE_KEY, ret);
    }
    
    return ret;
  }
}
