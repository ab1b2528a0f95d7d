/*
 * Checks that DefaultPromptManager, asked twice for the prompts of the same task in one session,
 * removes the first prompt id from the PromptLoader cache and keeps the second. The information
 * service stub resolves every path to one stored process. That stored process's service object
 * returns the same proxied prompt values each time. Both loads therefore see identical prompts,
 * and only the release of the earlier entry tells them apart.
 */
package com.ralnoro.solutions.risk.rmx.flex;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.form.PromptLoader;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The prompt manager loads the prompts of a session's stored process tasks into the prompt loader, whose ids the
 * client gets, and keeps them per session until they are released.
 */
class DefaultPromptManagerTest
{
    @Test
    @SuppressWarnings("unchecked")
    void loadingATasksPromptsAgainReleasesTheEarlierOnes() throws Exception
    {
        // Every call on the prompt values returns null; only the object's identity matters.
        final PromptValuesInterface values = (PromptValuesInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {PromptValuesInterface.class}, (proxy, method, args) -> null);
        final StoredProcess2Interface service = new StoredProcess2Interface()
        {
            public <T> T getPromptValues() { return (T) values; }
        };
        final StoredProcessInterface stp = new StoredProcessInterface()
        {
            public <T> T newServiceObject() { return (T) service; }
        };
        DefaultPromptManager manager = new DefaultPromptManager();
        manager.setInformationService(new InformationServiceInterface()
        {
            // search finds nothing, and getObjectByPath resolves any path to the stored process
            // above.
            public List<?> search(UserContextInterface user, Filter filter) { return Collections.emptyList(); }
            public Object getObjectByPath(UserContextInterface user, PathUrl path) { return stp; }
        });
        RiskSession session = new RiskSession("analyst", Locale.US);
        List<String> tasks = Collections.singletonList("/Products/Risk/Tasks/Market risk(StoredProcess)");

        // Each load returns a map from task path to the id under which that task's prompts sit in
        // the PromptLoader cache.
        String first = manager.loadPromptsForTasks(session, tasks).get(tasks.get(0));
        String second = manager.loadPromptsForTasks(session, tasks).get(tasks.get(0));
        // The first id must be gone after the second load, while the second id stays cached.
        assertNull(PromptLoader.getObjectFromCache(first));
        assertNotNull(PromptLoader.getObjectFromCache(second));
    }
}
