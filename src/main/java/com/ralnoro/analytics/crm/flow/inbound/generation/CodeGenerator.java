/*
 * Contract for code generators: createCode appends generated code to the given builder and returns
 * a list of ProcessVariable.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.List;

public interface CodeGenerator {
    public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException;
}
