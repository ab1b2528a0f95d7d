package com.ralnoro.risk.workgroups.api;

import java.util.List;

/** Stand-in for the platform's work group of a user (outside code): its name, display name and the solutions in it. */
public class UserDetailsWorkGroup {

    private final String name;
    private final String displayName;
    private final boolean recommendedPrimaryGroup;
    private final List<UserSolutionDetails> solutions;

    public UserDetailsWorkGroup(String name, String displayName, boolean recommendedPrimaryGroup, List<UserSolutionDetails> solutions) {
        this.name = name;
        this.displayName = displayName;
        this.recommendedPrimaryGroup = recommendedPrimaryGroup;
        this.solutions = solutions;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isRecommendedPrimaryGroup() {
        return recommendedPrimaryGroup;
    }

    public List<UserSolutionDetails> getSolutions() {
        return solutions;
    }
}
