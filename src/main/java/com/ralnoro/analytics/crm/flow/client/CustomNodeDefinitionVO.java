package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.custdata.client.SubjectVO;

/**
 * A custom node of a marketing diagram as the diagram tools edit it: the stored process it runs and
 * its input and output subjects.
 */
public class CustomNodeDefinitionVO extends NodeDefinitionVO {

    private static final long serialVersionUID = 1L;

    public StoredProcDetailVO storedProcess;
    public SubjectVO subjectIn;
    public SubjectVO subjectOut;
}
