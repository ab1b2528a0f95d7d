package com.ralnoro.risk.workgroups.api.base;

/** Stand-in for the platform's solution of a work group (outside code): its name. */
public class SolutionDetailAttributes {

    private final String name;

    public SolutionDetailAttributes(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
