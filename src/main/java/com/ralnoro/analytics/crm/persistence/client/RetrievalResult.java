package com.ralnoro.analytics.crm.persistence.client;

import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.io.Serializable;
import java.util.List;

/**
 * The objects read from a store (such as a previous release's) with the problems met reading
 * them.
 */
public class RetrievalResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> _retrievedDOs;

    private ProblemReport _problemReport;

    public RetrievalResult(List<T> retrievedDOs, ProblemReport problemReport) {
        _retrievedDOs = retrievedDOs;
        _problemReport = problemReport;
    }

    public List<T> getRetrievedObjects() {
        return _retrievedDOs;
    }

    public ProblemReport getProblemReport() {
        return _problemReport;
    }
}
