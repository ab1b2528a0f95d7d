package com.ralnoro.modelmanager.manager.filter;

import com.ralnoro.modelmanager.domain.MMWorkflowUserDTO;

/**
 * Context data for the user making the request within the current thread.
 */
public class MMWorkflowContext {

    /**
     * Holds one user per thread. Nothing here clears it, so a thread keeps its last user until it
     * is set again.
     */
    private static ThreadLocal userGroup = new ThreadLocal();

    public static void setUserGroup(MMWorkflowUserDTO user) {
        userGroup.set(user);
    }

    public static MMWorkflowUserDTO getUser() {
        return (MMWorkflowUserDTO) userGroup.get();
    }
}
