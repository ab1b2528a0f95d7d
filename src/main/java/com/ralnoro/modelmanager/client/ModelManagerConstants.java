/*
 * Holds four public static final String constants and no other state or methods; every value is a
 * fixed literal.
 */
package com.ralnoro.modelmanager.client;

public class ModelManagerConstants {
    public final static String CREATE_WORKFLOW_INSTANCE = "CreateWorkflowInstance";
    public final static String VIEW_PUBLISH_HISTORY = "ViewPublishHistory";
    public final static String MODEL_MANAGER_WORK_FLOW = "Model Manager Workflow 13.1";
    public final static String MODEL_MANAGER_JAVASVCS = "Model Manager JavaSvcs 13.1";
}
