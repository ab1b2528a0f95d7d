package com.ralnoro.analytics.validation.representations;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;

/** A validation model: its validation items. */
import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;

@Data
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
// the bootstrap reads a validation model from its XML file
@javax.xml.bind.annotation.XmlRootElement(name = "validationModel")
public class ValidationModel extends RevisionTrackingResource {
    private List<ValidationItem> items = new ArrayList<>();
}
