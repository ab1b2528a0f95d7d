/* Stand-in for the platform's com.ralnoro.modelmanager.client.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.client.reps;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;

/** A data transformation of a model. */
@Data
public class TransformationRep {
    private List<TransformationVariableRep> inputVariables = new ArrayList<>();
    private List<TransformationVariableRep> outputVariables = new ArrayList<>();
    private List<TransformationStepRep> steps = new ArrayList<>();
}
