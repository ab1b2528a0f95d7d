/*
 * Loads prompt definitions for stored-process tasks through PromptLoader and keeps the resulting
 * holders in a per-session map stored as a session attribute and keyed by task path. Each load
 * first makes sure a prompting application context exists on the Flex session, and registers this
 * object as a session listener. Loading a path that is already cached destroys the previous
 * holder's loader entry, so the map keeps one live holder per path. When the session is destroyed
 * at application level, every cached entry is removed from the loader and the listener is
 * unregistered.
 */
package com.ralnoro.solutions.risk.rmx.flex;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.risk.common.NotificationLevel;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.RiskSessionListener;
import com.ralnoro.solutions.risk.config.TaskDescriptor;
import com.ralnoro.solutions.risk.foundation.FoundationHelper;
import com.ralnoro.solutions.risk.rmx.Playpen;
import com.ralnoro.solutions.risk.rmx.PromptFactory;
import com.ralnoro.svcs.form.PromptLoader;
import com.ralnoro.svcs.form.PromptingApplicationContext;
import com.ralnoro.svcs.form.dto.GroupDTO;

import flex.messaging.FlexContext;
import flex.messaging.FlexSession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DefaultPromptManager implements PromptManager, RiskSessionListener
{
  /**
   * Session attribute under which the path-to-holder map lives; getCache creates the map on first
   * use.
   */
  private static final String PROMPT_CACHE_KEY = "promptloader.prompt.cache";
  private static Logger log = Logger.getLogger(DefaultPromptManager.class);
  private InformationServiceInterface _infoService;
  private PromptFactory _promptFactory;

  public DefaultPromptManager()
  {
    super();
  }

  /**
   * Each cached id is removed from PromptLoader's cache before the map is emptied, so no loader
   * entry outlives the map.
   */
  public void clearCache(RiskSession session)
  {
    Map<String, PromptValuesHolder> cache = getCache(session);
    Iterator<Map.Entry<String, PromptValuesHolder>> iterator = cache.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry<String, PromptValuesHolder> entry = iterator.next();
      PromptLoader.removeObjectFromCache(entry.getValue().id);
    }
    cache.clear();
  }

  /**
   * Returns task URL to prompt id. If a URL appears twice in the list, the second load replaces
   * the first in the cache, the first id is destroyed, and the result holds only the second id.
   */
  public Map<String, String> loadPromptsForTasks(RiskSession session, List<String> taskUrls) throws Exception
  {
    if (log.isDebugEnabled())
    {
      log.debug("received taskUrls");
      for (String taskUrl : taskUrls)
      {
        log.debug("taskUrl is " + taskUrl);
      }
    }
    session.addSessionListener(this);
    ensurePromptingApplicationContext(session);

    Map<String, String> result = new HashMap<String, String>(taskUrls.size());
    Map<String, PromptValuesHolder> cache = getCache(session);
    UserContextInterface uci = FoundationHelper.getUserContext(session);
    for (String taskUrl : taskUrls)
    {
      PromptValuesHolder holder = loadPromptsForStoredProcess(uci, taskUrl);
      result.put(taskUrl, holder.id);
      // put returns the holder it replaced; destroying it frees the loader entry of the earlier
      // load for this path.
      PromptValuesHolder retained = cache.put(taskUrl, holder);
      if (retained != null)
        PromptLoader.destroy(retained.id);
      if (log.isDebugEnabled())
        log.debug("task :" + taskUrl + ", promptId :" + holder.id);
    }
    return result;
  }

  /**
   * Reads the context from the RiskSession attributes but stores a new one on the current
   * FlexSession. Outside a Flex request there is no FlexSession, so nothing is created and null is
   * returned.
   */
  private PromptingApplicationContext ensurePromptingApplicationContext(RiskSession session)
  {
    PromptingApplicationContext context = (PromptingApplicationContext) session.getAttribute("com.ralnoro.prompts.midtier.PromptingApplicationContext");
    if (context == null)
    {
      // have to hack our way to setting up a prompting application context on behalf of the session
      FlexSession flexSession;
      flexSession = FlexContext.getFlexSession();
      if (flexSession != null)
      {
        UserContextInterface uci = FoundationHelper.getUserContext(session);
        context = new PromptingApplicationContext(uci, null);
        flexSession.setAttribute("com.ralnoro.prompts.midtier.PromptingApplicationContext", context);
      }
    }
    return context;
  }

  public PromptValuesHolder loadPromptsForStoredProcess(RiskSession session, String path) throws Exception
  {
    UserContextInterface uci = FoundationHelper.getUserContext(session);
    PromptValuesInterface promptValues = FoundationHelper.getPromptsForStoredProcess(uci, path, _infoService);
    return loadPromptsForStoredProcess(session, path, promptValues);
  }

  /**
   * The new holder is loaded before the old one is touched, so if the load throws, the cached
   * holder for the path stays in place.
   */
  public PromptValuesHolder loadPromptsForStoredProcess(RiskSession session, String path,
      PromptValuesInterface promptValues) throws Exception
  {
    session.addSessionListener(this);
    ensurePromptingApplicationContext(session);
    UserContextInterface uci = FoundationHelper.getUserContext(session);
    PromptValuesHolder holder = loadPromptsForStoredProcess(uci, promptValues);
    Map<String, PromptValuesHolder> cache = getCache(session);

    PromptValuesHolder retained = cache.get(path);
    if (retained != null)
    {
      String id = retained.id;
      PromptLoader.destroy(id);
    }

    cache.put(path, holder);
    return holder;
  }

  /**
   * Job prompts are cached under the task path, so they replace any stored-process prompts cached
   * for the same path.
   */
  public PromptValuesHolder loadJobLevelPrompts(RiskSession session, TaskDescriptor task, Playpen playpen)
      throws Exception
  {
    PromptValuesInterface promptValues = _promptFactory.getJobPrompts(session, task, playpen);
    String taskUrl = task.getPath();
    return loadPromptsForStoredProcess(session, taskUrl, promptValues);
  }

  private PromptValuesHolder loadPromptsForStoredProcess(UserContextInterface user, String path) throws Exception
  {
    PromptValuesInterface promptValues = FoundationHelper.getPromptsForStoredProcess(user, path, _infoService);
    return loadPromptsForStoredProcess(user, promptValues);
  }

  /**
   * The loaded object is cast to GroupDTO and its internalId becomes the holder id used as the
   * cache and loader key. Failures are logged and then rethrown.
   */
  private PromptValuesHolder loadPromptsForStoredProcess(UserContextInterface user, PromptValuesInterface promptValues)
      throws Exception
  {
    try
    {
      Object loaded = PromptLoader.load(promptValues, null, user, null);
      return new PromptValuesHolder(promptValues, ((GroupDTO) loaded).internalId);
    }
    catch (Exception e)
    {
      log.error(e, e);
      throw e;
    }
  }

  /**
   * @see com.ralnoro.solutions.risk.RiskSessionListener#sessionWillBeDestroyed
   */
  public void sessionWillBeDestroyed(RiskSession session, NotificationLevel level)
  {
    // Only application-level destruction clears the cache; other levels leave the cache and the
    // listener in place.
    if (level == NotificationLevel.APPLICATION)
    {
      clearCache(session);
      session.removeSessionListener(this);
    }
  }

  /**
   * @see com.ralnoro.solutions.risk.RiskSessionListener#sessionDestroyed
   */
  public void sessionDestroyed(RiskSession session)
  {
    // no-op
  }

  public void setInformationService(InformationServiceInterface infoService)
  {
    _infoService = infoService;
  }

  public void setPromptFactory(PromptFactory promptFactory)
  {
    _promptFactory = promptFactory;
  }

  public Map<String, PromptValuesHolder> getCache(RiskSession session)
  {
    @SuppressWarnings("unchecked")
    Map<String, PromptValuesHolder> map = (Map<String, PromptValuesHolder>) session.getAttribute(PROMPT_CACHE_KEY);
    if (map == null)
    {
      map = new HashMap<String, PromptValuesHolder>();
      session.setAttribute(PROMPT_CACHE_KEY, map);
    }
    return map;
  }
}
