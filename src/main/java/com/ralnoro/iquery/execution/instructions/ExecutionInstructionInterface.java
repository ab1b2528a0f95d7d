package com.ralnoro.iquery.execution.instructions;

/**
 * The instructions that a code generator makes for one query (the code to run and how to read
 * its result) and that an execution processor runs.
 */
public interface ExecutionInstructionInterface
{
}
