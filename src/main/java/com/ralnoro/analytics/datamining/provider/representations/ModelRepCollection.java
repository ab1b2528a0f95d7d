/*
 * Typed ResourceCollection of ModelRep items, created with start 0, version 1 and the dmcasproject
 * model JSON accept type. getItems delegates to the superclass list typed as ModelRep.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.modelmanager.client.reps.ModelRep;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(value = "modelRepCollection",
          description = "NOTE - This is not visible externally."
)
public class ModelRepCollection extends ResourceCollection<ModelRep> {

    public ModelRepCollection() {
        setStart(0L);
        setVersion(1);
        setAccept("application/vnd.sas.models.model.dmcasproject+json");
    }

    @Override
    public List<ModelRep> getItems() {
        return super.getItems();
    }
}
