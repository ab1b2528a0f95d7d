/*
 * Serves prompt values per user session using two process-wide maps keyed by session id. One maps
 * each prompt id to the values loaded for it; the other holds the user context registered through
 * addSession. loadPrompts runs PromptLoader with that user context and the thread's locale, then
 * files the values under the returned group id. getPrompts and destroyPrompt look entries up or
 * drop them, and sessionDestroyed releases every prompt of a session at once. getPromptValues
 * instead reads PromptLoader's own storage.
 */
package com.ralnoro.ci.services.common.prompts;

import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.DateDefinition;
import com.ralnoro.prompts.definitions.DateRangeDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.form.PromptLoader;
import com.ralnoro.svcs.form.PromptStorage;
import com.ralnoro.svcs.form.dto.GroupDTO;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class PromptLoaderBean implements PromptLoaderInterface {
    private static ConcurrentMap<String, Map<String, PromptValuesInterface>> cache = new ConcurrentHashMap<>();
    private static ConcurrentMap<String, UserContextInterface> userCache = new ConcurrentHashMap<>();

    public String loadPrompts(final String sessionId, final PromptValuesInterface values) {
        // Null when addSession was not called for this session id; the null context is passed on
        // to PromptLoader as is.
        UserContextInterface uci = userCache.get(sessionId);
        GroupDTO group = (GroupDTO) PromptLoader.load(values, null, uci, LocaleHolder.get().toString());

        ConcurrentHashMap<String, PromptValuesInterface> newMap = new ConcurrentHashMap<String, PromptValuesInterface>();
        // putIfAbsent lets concurrent first loads for one session agree on a single inner map.
        // When another thread won, its map is returned and the new one is discarded.
        Map<String, PromptValuesInterface> sessionPromptMap = cache.putIfAbsent(sessionId, newMap);

        if (sessionPromptMap == null) {
            sessionPromptMap = newMap;
        }
        sessionPromptMap.put(group.internalId, values);

        return group.internalId;
    }

    @Override
    public PromptValuesInterface getPrompts(final String sessionId, final String promptId) {
        Map<String, PromptValuesInterface> sessionPromptMap = cache.get(sessionId);

        if (sessionPromptMap != null) {
            return sessionPromptMap.get(promptId);
        }

        
        // Null both for an unknown session and for an unknown prompt id in a known session.
        return null;
    }

    public void destroyPrompt(final String sessionId, final String promptId) {
        Map<String, PromptValuesInterface> sessionPromptMap = cache.get(sessionId);

        if (sessionPromptMap != null) {
            // PromptLoader.destroy runs only when this call actually removed an entry, so a
            // repeated or unknown prompt id does nothing.
            if (sessionPromptMap.remove(promptId) != null) {
                PromptLoader.destroy(promptId);
            }
        }

        
    }

    public void sessionDestroyed(final String sessionId) {
        Map<String, PromptValuesInterface> entry = cache.remove(sessionId);
        if ((entry != null) && (entry.keySet().size() > 0)) {
            for (String key : entry.keySet()) {
                PromptLoader.destroy(key);
            }
        }
        userCache.remove(sessionId);
    }
    
    public static void addSession(UserContextInterface uci) {
        try {
            // Keyed by the session context's entity key, which must match the session id later
            // passed to loadPrompts for the user context to be found. A RemoteException is
            // rethrown as CIException.
            userCache.put(uci.getSessionContext().getEntityKey(), uci);
        } catch (RemoteException e) {
            throw new CIException("failed to add map entry", e);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.ci.services.common.prompts.PromptLoaderInterface#getPromptValues(java.lang.String)
     */
    @Override
    public PromptValuesInterface getPromptValues(final String promptLoaderId) throws CIException {
        PromptValuesInterface promptValues = null;
        PromptStorage promptStorage = PromptLoader.getPromptStorage(promptLoaderId);
        if (promptStorage != null) {
            promptValues = promptStorage.promptValues;
            // Relative date flags are set on the stored values themselves before they are
            // returned. A missing storage entry raises CIException naming the id.
            CIPromptUtils.setRelativeDateFlags(promptValues);
            return promptValues; 
        }
        final StringBuilder stb = new StringBuilder(80);
        stb.append("unable to find promptValues for PromptLoaderId ");
        stb.append(promptLoaderId);
        throw new CIException(stb.toString());
    }
}
