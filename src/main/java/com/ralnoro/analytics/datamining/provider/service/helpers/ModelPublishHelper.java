package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.provider.representations.PublishRepCollection;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.util.Map;

/**
 * Interface to publish a model to a publish destination
 *
 */
public interface ModelPublishHelper {

  /**
   * Key in a component's properties that selects the score code type when the component has no
   * astore.
   */
  final static String COMPONENT_PROPERTY_SCORE_CODE_FORMAT = "scoreCodeFormat";
  /**
   * Shared names of caslib attributes, the model table, data row fields and the Teradata database
   * type, for use by implementations. Interface fields are implicitly public static final.
   */
  final static String CASLIB_ATTR_SERVER = "server";
  final static String CASLIB_ATTR_PORT = "port";
  final static String CASLIB_ATTR_DATABASE = "database";
  final static String CASLIB_ATTR_CASLIB_TYPE = "caslibType";
  final static String SAS_MODEL_TABLE = "SAS_MODEL_TABLE";
  final static String DATA_ROW_ATTR_CONTENTS = "contents";
  final static String TERADATA = "TERADATA";
  
  /**
   * Publishes the models specified in the modelComponentMap
   * 
   * @param projectId the id of the project with the models that will be published
   * @param modelComponentMap a map of model to component that will be published
   * @param casLibUri the uri to the caslib where the astores will be read from
   * @return meta data about the published content
   * @throws BadRequestException
   * @throws ServerErrorException
   */
  PublishRepCollection publishProjectModels(String projectId,
      Map<Model, AnalyticsComponent> modelComponentMap, String casLibUri) throws BadRequestException, ServerErrorException;
  
}
