package com.ralnoro.graphics.util;

/**
 * Stand-in for the platform's graphics utilities (outside code, part of its graphics engine): the
 * graphs here keep no links to their data models, so there is nothing to detach.
 */
public final class GraphUtilities {

    private GraphUtilities() {
    }

    public static void detachFromDataModel(Object dataModel) {
    }
}
