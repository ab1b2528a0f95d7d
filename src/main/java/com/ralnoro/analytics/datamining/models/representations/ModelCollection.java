/*
 * Represents a REST collection of Model items whose constructor fills in fixed defaults: the
 * collection name, a start offset of zero, the Model version, the accepted base media type and a
 * single GET self link. A new instance therefore already describes itself before any items are
 * added. getItems only re-declares the inherited list so the API documentation can describe it.
 */
package com.ralnoro.analytics.datamining.models.representations;

import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpMethod;

/**
 * A Model Container contains a list of Models.
 */
@ApiModel(value = "modelCollection", description = "A collection of models.")
public class ModelCollection extends ResourceCollection<Model> {

	public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.model.collection";
	public static final String MEDIA_TYPE_JSON_VALUE = MEDIA_TYPE_BASE_VALUE + "+json";
	public static final String ACCEPT_TYPES = MEDIA_TYPE_JSON_VALUE;
	
	public ModelCollection() {
		super();
		setName("modelCollection");
		setStart(0L);
		setVersion(Model.VERSION);
		setAccept(MEDIA_TYPE_BASE_VALUE);
		setLinks(new ArrayList<Link>());
		// The self link uses the collection base URI for both of its URI arguments and names
		// Model's media type as the item type of the collection.
		Link self = new Link(HttpMethod.GET.toString(), "self", Model.COLLECTION_BASE_URI, Model.COLLECTION_BASE_URI);
		self.setType(MEDIA_TYPE_BASE_VALUE);
		self.setItemType(Model.MEDIA_TYPE_BASE_VALUE);
		getLinks().add(self);
	}

	@Override
	@ApiModelProperty("The list of models")
	public List<Model> getItems() {
		return super.getItems();
	}

}
