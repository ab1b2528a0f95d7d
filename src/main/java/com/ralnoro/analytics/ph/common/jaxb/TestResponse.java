package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A response of the design server web service (the body that it answers to `test`): testOutput.
 */
public class TestResponse implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected List<TestOutput> testOutput;

    public List<TestOutput> getTestOutput() {
        if (testOutput == null) {
            testOutput = new ArrayList<TestOutput>();
        }
        return testOutput;
    }
}
