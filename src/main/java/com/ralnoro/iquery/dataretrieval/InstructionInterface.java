package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.execution.instructions.ExecutionInstructionInterface;
import com.ralnoro.iquery.metadata.business.DataSelection;

/**
 * Implemented by the strategies that can hand out the execution instructions of a data
 * selection without running them, for a caller (the entity) that runs them itself.
 */
public interface InstructionInterface
{
    ExecutionInstructionInterface createInstructions(DataSelection dataSelection, EntityInterface caller)
            throws IQueryServicesException;
}
