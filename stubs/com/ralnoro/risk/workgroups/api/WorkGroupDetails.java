package com.ralnoro.risk.workgroups.api;

import com.ralnoro.risk.workgroups.api.base.SolutionDetailAttributes;

import java.util.List;

/** Stand-in for the platform's work group (outside code): the solutions in it. */
public class WorkGroupDetails {

    private final List<SolutionDetailAttributes> solutions;

    public WorkGroupDetails(List<SolutionDetailAttributes> solutions) {
        this.solutions = solutions;
    }

    public List<SolutionDetailAttributes> getSolutions() {
        return solutions;
    }
}
