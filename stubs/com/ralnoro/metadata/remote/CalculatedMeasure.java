// Stand-in for the metadata server's model (com.ralnoro.metadata.remote.CalculatedMeasure): a measure of a cube that
// is computed from other measures.
package com.ralnoro.metadata.remote;

public interface CalculatedMeasure extends Measure
{
}
