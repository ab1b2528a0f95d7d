/*
 * Checks that deleting several projects reports an error when an earlier delete failed, even
 * though the last one succeeded. The proxied IStoredProcess hands out the queued replies in call
 * order, one per deleted project.
 */
package com.ralnoro.analytics.mo.storedprocess;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.junit.jupiter.api.Test;

class ProjectStoredProcessTest {

    /** Two projects are deleted; the first delete fails and the second succeeds. */
    @Test
    void deleteProjectsReportsAnEarlierFailedDelete() throws Exception {
        // Replies follow the order in which calls arrive, and a third call would make the iterator
        // throw NoSuchElementException.
        final Iterator<String> results = Arrays.asList("status=FAILED", "status=SUCCESS").iterator();
        ProjectStoredProcess projectStoredProcess = new ProjectStoredProcess();
        projectStoredProcess.setStoredProcess((IStoredProcess) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { IStoredProcess.class }, (proxy, method, args) -> new StoredProcessReturnValue(results.next())));
        List<Project> projects = new ArrayList<Project>();
        // Ids 1 and 2 give two projects, one for each queued reply.
        for (int id = 1; id <= 2; id++) {
            Project project = new Project();
            project.setId(id);
            projects.add(project);
        }

        // The result must still be an error, so the later success must not overwrite the first
        // failure.
        assertTrue(projectStoredProcess.deleteProjects(null, projects).isError());
    }
}
