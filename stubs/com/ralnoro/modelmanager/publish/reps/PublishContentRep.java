/* Stand-in for the platform's com.ralnoro.modelmanager.publish.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.publish.reps;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;

/** The code that publishing a model sends. */
@Data
public class PublishContentRep {
    public enum CodeType { ds1, ds2, astore }

    private String modelName;
    private String sourceUri;
    private String principalId;
    private String code;
    private String codeType;
    private List<String> analyticStoreUri = new ArrayList<>();
}
