/* Stand-in for the platform's com.ralnoro.modelmanager.client.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.client.reps;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;

/** An interaction term of a model. */
@Data
public class InteractionRep {
    private String name;
    private String type;
    private List<String> variables = new ArrayList<>();
}
