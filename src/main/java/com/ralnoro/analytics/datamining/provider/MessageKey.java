/*
 * Gives each message constant a fixed, dotted lower-case key string and exposes that string in
 * place of the Java constant name. Each constant passes its key literal to the constructor, which
 * stores it in the final key field. toString returns that field, so concatenating or printing a
 * constant yields its key, such as "sample.txt", rather than "SAMPLE_TXT". toStringList walks
 * values() in declaration order and copies every key into a new mutable list whose positions match
 * the constants' ordinals. The type implements MessageId, so any constant can be passed wherever
 * that interface is accepted.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Key values for retrieving messages for logging.
 */
public enum MessageKey implements MessageId {

	/**
	 * First constant, so its ordinal is 0 and toStringList puts "sample.txt" at index 0, with
	 * SAMPLE_FMT's "sample.fmt" at index 1. The two sample keys differ only in their ending, which
	 * shows that the .txt or .fmt suffix is part of the string toString returns, so the two
	 * constants yield different keys.
	 */
	SAMPLE_TXT(
			"sample.txt"),
	SAMPLE_FMT(
			"sample.fmt"),

	/**
	 * Model lifecycle keys start here at ordinal 2. Create, find and complete use .txt endings,
	 * while update, delete and register use .fmt, so the suffix cannot be inferred from the
	 * constant name and has to be read from each literal.
	 */
	MODEL_NOT_CREATED(
			"model.not.created.txt"),
	MODEL_NOT_FOUND(
			"model.not.found.txt"),
	MODEL_NOT_UPDATED(
			"model.not.updated.fmt"),
	MODEL_NOT_DELETED(
			"model.not.deleted.fmt"),
	MODEL_NOT_REGISTERED(
			"model.not.registered.fmt"),
	MODEL_NOT_COMPLETED(
			"model.not.completed.txt"),

	/**
	 * Most keys are the words of the constant name in lower case joined by dots, as here. Where a
	 * key departs from that pattern it is noted at the constant, because deriving the key from the
	 * name would then give a string this enum never returns.
	 */
	MODEL_NOT_VALID_NODE_PATH(
			"model.not.valid.node.path.fmt"),

	MODEL_NOT_VALID_SWIM_LANE(
			"model.not.valid.swim.lane.fmt"),

	/**
	 * The plain project-not-found key ends in .txt while the by-name variant below ends in .fmt,
	 * so the two lookups resolve to separate strings even though their names differ only by
	 * WITH_NAME.
	 */
	NO_PROJECT_TO_CREATE(
			"no.project.to.create.txt"),
	PROJECT_NOT_FOUND(
			"project.not.found.txt"),
	PROJECT_WITH_NAME_NOT_FOUND(
			"project.with.name.not.found.fmt"),
	FINISH_PROJECT_INVALID_STATE(
			"finish.project.invalid.state.fmt"),
	CANNOT_UPDATE_PROJECT_FOLDER(
			"cannot.update.project.folder.txt"),

	/**
	 * Both this key and REMEDIATION_SERVICE_DOWN further down end in .fmt; the two are declared
	 * far apart, and their distance has no effect other than their ordinals and their positions in
	 * toStringList.
	 */
	CANNOT_CONTACT_SERVICE(
			"cannot.contact.service.fmt"),
	ERROR_RETRIEVING_COMPONENT_TEMPLATES(
			"error.retrieving.component.templates.txt"),
	ERROR_CREATING_COMPONENT(
			"error.creating.component.txt"),
	ERROR_CREATING_FILE(
			"error.creating.file.txt"),

	/**
	 * The three link-not-found keys all end in .fmt. RESOURCE_LINK_TYPE_NOT_FOUND's key starts
	 * with the same words as RESOURCE_LINK_NOT_FOUND's key but adds "type", so a prefix match on
	 * the shorter key would also hit the longer one.
	 */
	SERVICE_LINK_NOT_FOUND(
			"service.link.not.found.fmt"),
	RESOURCE_LINK_NOT_FOUND(
			"resource.link.not.found.fmt"),
	RESOURCE_LINK_TYPE_NOT_FOUND(
			"resource.link.type.not.found.fmt"),

	ERROR_LISTING_FOLDER_MEMBERS(
			"error.listing.folder.members.txt"),
	ERROR_ADDING_RESOURCE_TO_FOLDER(
			"error.adding.resource.to.folder.fmt"),

	/**
	 * The constant name says URL but its key says uri ("error.no.identifier.in.uri.txt"). toString
	 * returns the uri spelling, so searching for a key built from the name will not find this
	 * constant.
	 */
	ERROR_NO_IDENTIFIER_IN_URL(
			"error.no.identifier.in.uri.txt"),
	/**
	 * ERROR_NEW_NODE_* constants are spread across the enum (this group and the invalid and
	 * undefined swim lane ones further down). Their declaration order matters only for ordinal
	 * values and toStringList positions, not for which key each returns.
	 */
	ERROR_NEW_NODE_NO_REFERENCE_NODE(
			"error.new.node.no.reference.node.txt"),
	ERROR_NODE_NOT_FOUND(
			"error.node.not.found.fmt"),
	ERROR_CREATING_NODE(
			"error.creating.node.fmt"),
	ERROR_NEW_NODE_NO_OPERATION(
			"error.new.node.no.operation.txt"),
	ERROR_NEW_NODE_NO_SWIM_LANE(
			"error.new.node.no.swim.lane.txt"),
	ERROR_NEW_NODE_NO_COMPONENT_TEMPLATE(
			"error.new.node.no.component.template.txt"),
	ERROR_NODE_LINK_URI_FORMAT(
			"error.node.link.uri.format.fmt"),
	ERROR_DELETING_NODE(
			"error.deleting.node.fmt"),

	/**
	 * The filter syntax key and the general bad-filter key both end in .fmt; they are separate
	 * strings, so choosing one constant over the other changes the key a caller receives.
	 */
	ERROR_BAD_FILTER_PARAMETER_SYNTAX(
			"error.bad.filter.parameter.syntax.fmt"),
	ERROR_BAD_FILTER(
			"error.bad.filter.fmt"),

	ERROR_RUNNING_ADVISOR(
			"error.running.advisor.fmt"),
	ERROR_UPDATING_METADATA(
			"error.updating.metadata.fmt"),
	ERROR_EXECUTING_ADVISOR_JOB(
			"error.executing.advisor.job.fmt"),

	/**
	 * DATA_TABLE_NOT_FOUND ends in .txt while DATA_TABLE_WITH_URI_NOT_FOUND below ends in .fmt,
	 * mirroring the project pair above where the more specific variant carries the .fmt ending.
	 */
	DATA_TABLE_NOT_FOUND(
			"data.table.not.found.txt"),

	DATA_TABLE_WITH_URI_NOT_FOUND(
			"data.table.with.uri.not.found.fmt"),

	DATA_SOURCE_NOT_FOUND(
			"data.source.not.found.fmt"),

	/**
	 * The constant name contains IS but the key drops it ("data.source.uri.null.txt"), so the key
	 * is not the plain lower-case form of the name.
	 */
	DATA_SOURCE_URI_IS_NULL(
			"data.source.uri.null.txt"),

	DATA_TABLE_NOT_LOADED(
			"data.table.not.loaded.fmt"),

	ERROR_CONTAINER_NOT_FOUND(
			"error.container.not.found.fmt"),

	/**
	 * The constant name says MODELS in plural, but the key uses the singular
	 * "no.model.in.completed.state.fmt".
	 */
	NO_MODELS_IN_COMPLETED_STATE(
			"no.model.in.completed.state.fmt"),

	ERROR_READING_CODE_TEMPLATE(
			"error.reading.code.template.fmt"),
	ERROR_PROCESSING_CODE_TEMPLATE(
			"error.processing.code.template.fmt"),
	METADATA_NOT_FOUND_IN_RESULTS(
			"metadata.not.found.in.results.txt"),

	/**
	 * The session keys are not adjacent: ending a session is declared here while
	 * ERROR_CREATING_CAS_SESSION sits further down with a .txt ending instead of .fmt.
	 */
	ERROR_ENDING_CAS_SESSION(
			"error.ending.cas.session.fmt"),

	ERROR_ENDING_COMPUTE_SESSION(
			"error.ending.compute.session.fmt"),
	ERROR_STARTING_COMPUTE_SESSION(
			"error.starting.compute.session.fmt"),
	/**
	 * The key adds "in.results" after "not.found" and spells scorecode as one word, so it is
	 * longer than the name would suggest: "error.scorecode.not.found.in.results.fmt".
	 */
	ERROR_SCORECODE_NOT_FOUND(
			"error.scorecode.not.found.in.results.fmt"),
	ERROR_FETCHING_NODE_RESULTS(
			"error.fetching.node.results.fmt"),

	ERROR_INVALID_NODE_STATE(
			"error.invalid.node.state.txt"),

	ERROR_NEW_NODE_INVALID_SWIM_LANE(
			"error.new.node.invalid.swim.lane.fmt"),

	ERROR_NEW_NODE_UNDEFINED_SWIM_LANE(
			"error.new.node.undefined.swim.lane.fmt"),

	/**
	 * The folder variant ends in .fmt while the file variant below ends in .txt, so the two
	 * update-link keys differ in suffix as well as in their first word.
	 */
	FOLDER_UPDATE_LINK_NOT_FOUND(
			"folder.update.link.not.found.fmt"),
	FILE_UPDATE_LINK_NOT_FOUND(
			"file.update.link.not.found.txt"),
	/**
	 * This key shares little with the constant name: it reads "error.fetch.pipeline.policy.txt",
	 * with no "cannot", "find" or "datamining", so it cannot be found by deriving it from the
	 * name.
	 */
	CANNOT_FIND_DATAMINING_PIPELINE_POLICY(
			"error.fetch.pipeline.policy.txt"),
	ERROR_UPDATING_PIPELINE(
			"error.updating.pipeline.txt"),
	ERROR_PIPELINE_UPDATE_PATCH(
			"error.pipeline.update.patch.txt"),
	ERROR_ADD_NODE_REFERENCE_NODE_NOT_FOUND(
			"error.add.node.reference.node.not.found.fmt"),
	ERROR_INSERT_NODE_CONNECTION_NOT_FOUND(
			"error.insert.node.connection.not.found.fmt"),
	ERROR_CANNOT_REMOVE_DATA_NODE(
			"error.cannot.remove.data.node.txt"),
	ERROR_CANNOT_REMOVE_MODEL_COMPARE_NODE(
			"error.cannot.remove.model.compare.node.txt"),
	ERROR_NO_PREDECESSOR_NODE(
			"error.no.predecessor.node.fmt"),
	ERROR_NO_MODEL_COMPARE_CONNECTION(
			"error.no.model.compare.connection.fmt"),
	ERROR_TOO_MANY_OUTGOING_CONNECTIONS(
			"error.too.many.outgoing.connections.fmt"),

	/**
	 * Null and empty parameters get separate keys, both ending in .fmt, so a caller that
	 * distinguishes the two cases receives two different strings.
	 */
	ERROR_PARAMETER_CANNOT_BE_NULL(
			"error.parameter.cannot.be.null.fmt"),
	ERROR_PARAMETER_CANNOT_BE_EMPTY(
			"error.parameter.cannot.be.empty.fmt"),

	ERROR_INVALID_PIPELINE_BAD_SWIM_LANE_COUNT(
			"error.invalid.pipeline.bad.swim.lane.count.txt"),
	ERROR_ADDING_COMPONENT_LINKS(
			"error.adding.component.links.txt"),
	/**
	 * ERROR_URI_SYNTAX further down uses "error.uri.syntax.fmt", a prefix of this key; the two are
	 * distinct strings despite the shared start.
	 */
	ERROR_URI_SYNTAX_GARBLED(
			"error.uri.syntax.garbled.fmt"),

	ERROR_CREATING_CAS_SESSION(
			"error.creating.cas.session.txt"),
	ERROR_PROMOTING_TABLE(
			"error.promoting.table.fmt"),
	ERROR_RETRIEVING_CAS_CONNECTION_INFO(
			"error.retrieving.cas.connection.info.fmt"),
	ERROR_RETRIEVING_TABLE_INFO(
			"error.retrieving.table.info.fmt"),
	ERROR_RETRIEVING_CAS_SERVER_INFO(
			"error.retrieving.cas.server.info.fmt"),
	ERROR_RETRIEVING_DATA_SOURCE(
			"error.retrieving.data.source.fmt"),

	ERROR_REGISTERING_MODELS(
			"error.registering.models.txt"),
	ERROR_NO_MODELS_TO_REGISTER(
			"error.no.models.to.register.txt"),
	ERROR_RETRIEVING_ANCESTORS(
			"error.retrieving.ancestors.txt"),
	ERROR_CREATING_COMPUTE_CONTEXT(
			"error.creating.compute.context.txt"),
	ERROR_CREATING_COMPUTE_SERVER_JOB(
			"error.creating.compute.server.job.fmt"),
	ERROR_MONITORING_COMPUTE_JOB(
			"error.monitoring.compute.job.txt"),
	ERROR_CAPTURING_LOG_INFO(
			"error.capturing.log.info.fmt"),
	ERROR_SUBMITTING_SAS_CODE(
			"error.submitting.sas.code.fmt"),
	ERROR_RETRIEVING_FILE_RESOURCES(
			"error.retrieving.file.resources.txt"),
	ERROR_DELETING_FILE_RESOURCE(
			"error.deleting.file.resource.txt"),
	ERROR_RETRIEVING_FILE_CONTENTS(
			"error.retrieving.file.contents.fmt"),
	ERROR_UPDATING_FILE_METADATA(
			"error.updating.file.metadata.fmt"),
	ERROR_EXECUTING_OPERATION_ON_FILE(
			"error.executing.operation.on.file.fmt"),

	/**
	 * This key writes "swimlane" as one word, while ERROR_BAD_SWIM_LANE_INDEX and the other swim
	 * lane keys write "swim.lane", so a search on one spelling misses the other.
	 */
	ERROR_SWIMLANE_INDEX_NOT_FOUND(
			"error.swimlane.index.not.found.txt"),
	ERROR_RETRIEVING_PIPELINE_FOLDER(
			"error.retrieving.pipeline.folder.fmt"),
	ERROR_UPDATING_PROJECT_STATUS(
			"error.updating.project.status.fmt"),
	ERROR_RETRIEVING_PIPELINE(
			"error.retrieving.pipeline.txt"),

	ERROR_GLOBAL_METADATA_NULL(
			"error.global.metadata.null.txt"),
	/**
	 * ERROR_GLOBAL_METADATA_FOUND and ERROR_GLOBAL_METADATA_NOT_FOUND differ only by the word
	 * "not" in their keys, so picking the wrong constant flips the key between the two.
	 */
	ERROR_GLOBAL_METADATA_FOUND(
			"error.global.metadata.found.txt"),
	ERROR_GLOBAL_METADATA_NOT_FOUND(
			"error.global.metadata.not.found.txt"),
	ERROR_DATA_MINING_FOLDER_NOT_FOUND(
			"error.data.mining.folder.not.found.txt"),
	ERROR_DATA_MINING_FOLDER_NOT_RETRIEVED(
			"error.data.mining.folder.not.retrieved.txt"),
	ERROR_GLOBAL_METADATA_NOT_CREATED(
			"error.global.metadata.not.created.txt"),
	ERROR_GLOBAL_METADATA_NOT_UPDATED(
			"error.global.metadata.not.updated.txt"),
	ERROR_GLOBAL_METADATA_NOT_DELETED(
			"error.global.metadata.not.deleted.txt"),
	/**
	 * The key reorders the name's words, putting "multiple" last:
	 * "error.global.metadata.multiple.txt".
	 */
	ERROR_MULTIPLE_GLOBAL_METADATA(
			"error.global.metadata.multiple.txt"),
	ERROR_UNABLE_TO_AUTHENTICATE(
			"error.unable.to.authenticate.txt"),
	ERROR_GLOBAL_METADATA_INPUT_INVALID(
			"error.global.metadata.input.invalid.txt"),
	ERROR_GLOBAL_METADATA_OUTPUT_INVALID(
			"error.global.metadata.output.invalid.txt"),
	/**
	 * The key does not mention properties; it reads "error.node.update.failed.fmt", so it cannot
	 * be derived from the constant name.
	 */
	ERROR_UPDATING_NODE_PROPERTIES(
			"error.node.update.failed.fmt"),
	ERROR_NODE_IN_RUNNING_STATE(
			"error.node.in.running.state.fmt"),
	ERROR_FILE_RESOURCE_SELF_REL_NOT_FOUND(
			"error.file.resource.self.rel.not.found.txt"),
	/**
	 * The key shortens "file.resource" to "file"
	 * ("error.global.metadata.file.not.found.in.collection.txt"), unlike the other FILE_RESOURCE
	 * keys, which keep both words.
	 */
	ERROR_GLOBAL_METADATA_FILE_RESOURCE_NOT_FOUND_IN_COLLECTION(
			"error.global.metadata.file.not.found.in.collection.txt"),
	/**
	 * As with DATA_SOURCE_URI_IS_NULL, the IS of the name is dropped from the key:
	 * "error.oauth.token.null.txt".
	 */
	ERROR_OAUTH_TOKEN_IS_NULL(
			"error.oauth.token.null.txt"),
	ERROR_GLOBAL_METADATA_OUTPUT_SYNTAX_INVALID(
			"error.global.metadata.output.syntax.invalid.txt"),
	ERROR_GLOBAL_METADATA_OUTPUT_MAP_INVALID(
			"error.global.metadata.output.map.invalid.txt"),
	ERROR_GLOBAL_METADATA_OUTPUT_CANNOT_PROCESS(
			"error.global.metadata.output.cannot.process.txt"),
	ERROR_UPDATE_JOB(
			"error.update.job.txt"),
	ERROR_MISSING_JOB_PROPERTY(
			"error.missing.job.property.fmt"),
	NO_PROVIDER_FOUND_FOR_PROCESSING_JOB(
			"no.provider.found.for.processing.job.txt"),
	ERROR_FILE_RESOURCE_CANNOT_BE_FOUND(
			"error.file.resource.cannot.be.found.fmt"),
	ERROR_MULTIPLE_FILE_RESOURCES(
			"error.multiple.file.resources.fmt"),
	ERROR_READING_FILE(
			"error.reading.file.fmt"),
	/**
	 * The create and method returns-null keys are separate .fmt strings, so each constant yields
	 * its own key.
	 */
	ERROR_CREATE_RETURNS_NULL(
			"error.create.returns.null.fmt"),
	ERROR_METHOD_RETURNS_NULL(
			"error.method.returns.null.fmt"),
	ERROR_URI_SYNTAX(
			"error.uri.syntax.fmt"),
	ERROR_PARTITION_SETTINGS_INPUT_INVALID(
			"error.partition.settings.input.invalid.fmt"),
	ERROR_PARTITION_SETTINGS_NOT_FOUND(
			"error.partition.settings.not.found.txt"),
	/**
	 * The key adds "found" after the name's words ("error.multiple.partition.settings.found.txt"),
	 * unlike ERROR_MULTIPLE_GLOBAL_METADATA above, which moves "multiple" to the end instead.
	 */
	ERROR_MULTIPLE_PARTITION_SETTINGS(
			"error.multiple.partition.settings.found.txt"),
	ERROR_PARTITION_SETTINGS_NOT_UPDATED(
			"error.partition.settings.not.updated.fmt"),
	ERROR_PARTITION_SETTINGS_NOT_SAVED(
			"error.partition.settings.not.saved.txt"),
	ERROR_PARTITION_SETTINGS_PREFERENCE_INVALID(
			"error.partition.settings.preference.invalid.fmt"),
	ERROR_PARTITION_FAILED(
			"error.partition.failed.txt"),
	ERROR_PARTITION_WAIT_FAILED(
			"error.partition.wait.failed.txt"),
	/**
	 * Here "datamining" is one word in the key, ERROR_DATA_MINING_FOLDER_NOT_FOUND above splits it
	 * as "data.mining", and CANNOT_FIND_DATAMINING_PIPELINE_POLICY omits it, so no single spelling
	 * finds all three.
	 */
	ERROR_COMPONENT_NOT_PART_OF_DATAMINING_PROJECT(
			"error.component.not.part.of.datamining.project.txt"),
	ERROR_PARTITION_NOT_ENABLED(
			"error.partition.not.enabled.fmt"),
	ERROR_PROJECT_PARTITION_SETTINGS_INPUT_INVALID(
			"error.project.partition.settings.input.invalid.fmt"),
	ERROR_PROJECT_PARTITION_SETTINGS_NOT_PERSISTED(
			"error.project.partition.settings.not.persisted.fmt"),
	ERROR_PARTITION_SETTINGS_TRAIN_INPUT_INVALID(
			"error.partition.settings.train.input.invalid.fmt"),
	ERROR_PARTITION_SETTINGS_VALIDATION_INPUT_INVALID(
			"error.partition.settings.validation.input.invalid.fmt"),
	ERROR_PARTITION_SETTINGS_TEST_INPUT_INVALID(
			"error.partition.settings.test.input.invalid.fmt"),
	ERROR_PARTITION_TABLE_NAME_NOT_FOUND(
			"error.partition.table.name.not.found.txt"),
	ERROR_FINDING_PARTITION_TABLE(
			"error.finding.partition.table.txt"),
	ERROR_RETRIEVING_USER_PREFERENCES(
			"error.retrieving.user.preferences.txt"),
	ERROR_CALLING_RESULTS_LINK(
			"error.calling.results.link.fmt"),
	ERROR_CANNOT_RUN_PARTITION(
			"error.cannot.run.partition.txt"),
	ERROR_PARTITION_ALREADY_RUNNING(
			"error.partition.already.running.txt"),
	/**
	 * The default partition, default sampling and default classification cutoff families each
	 * declare the same run of twelve .txt keys in the same order: null, not found, not retrieved,
	 * three output errors, found, multiple, input invalid, not created, not updated and not
	 * deleted. Entry n of one run matches entry n of the others.
	 */
	ERROR_DEFAULT_PARTITION_SETTINGS_NULL(
			"error.default.partition.settings.null.txt"),
	ERROR_DEFAULT_PARTITION_SETTINGS_NOT_FOUND(
			"error.default.partition.settings.not.found.txt"),
	ERROR_DEFAULT_PARTITION_SETTINGS_NOT_RETRIEVED(
			"error.default.partition.settings.not.retrieved.txt"),
	ERROR_DEFAULT_PARTITION_SETTINGS_OUTPUT_SYNTAX_INVALID(
			"error.default.partition.settings.output.syntax.invalid.txt"),
	ERROR_DEFAULT_PARTITION_SETTINGS_OUTPUT_MAP_INVALID(
			"error.default.partition.settings.output.map.invalid.txt"),
	ERROR_DEFAULT_PARTITION_SETTINGS_OUTPUT_CANNOT_PROCESS(
			"error.default.partition.settings.output.cannot.process.txt"),
	ERROR_DEFAULT_PARTITION_SETTINGS_FOUND(
			"error.default.partition.settings.found.txt"),
	ERROR_MULTIPLE_DEFAULT_PARTITION_SETTINGS(
			"error.multiple.default.partition.settings.txt"),
	ERROR_DEFAULT_PARTITION_SETTINGS_INPUT_INVALID(
			"error.default.partition.settings.input.invalid.txt"),
	ERROR_DEFAULT_PARTITION_SETTINGS_NOT_CREATED(
			"error.default.partition.settings.not.created.txt"),
	ERROR_DEFAULT_PARTITION_SETTINGS_NOT_UPDATED(
			"error.default.partition.settings.not.updated.txt"),
	ERROR_DEFAULT_PARTITION_SETTINGS_NOT_DELETED(
			"error.default.partition.settings.not.deleted.txt"),
	ERROR_RETRIEVING_PROJECT_PARTITION_RESULTS(
			"error.retrieving.project.partition.results.txt"),
	/**
	 * The sampling run starts here, in the same order as the partition run above, so each sampling
	 * key sits at a fixed ordinal offset from its partition counterpart.
	 */
	ERROR_DEFAULT_SAMPLING_SETTINGS_NULL(
			"error.default.sampling.settings.null.txt"),
	ERROR_DEFAULT_SAMPLING_SETTINGS_NOT_FOUND(
			"error.default.sampling.settings.not.found.txt"),
	ERROR_DEFAULT_SAMPLING_SETTINGS_NOT_RETRIEVED(
			"error.default.sampling.settings.not.retrieved.txt"),
	ERROR_DEFAULT_SAMPLING_SETTINGS_OUTPUT_SYNTAX_INVALID(
			"error.default.sampling.settings.output.syntax.invalid.txt"),
	ERROR_DEFAULT_SAMPLING_SETTINGS_OUTPUT_MAP_INVALID(
			"error.default.sampling.settings.output.map.invalid.txt"),
	ERROR_DEFAULT_SAMPLING_SETTINGS_OUTPUT_CANNOT_PROCESS(
			"error.default.sampling.settings.output.cannot.process.txt"),
	ERROR_DEFAULT_SAMPLING_SETTINGS_FOUND(
			"error.default.sampling.settings.found.txt"),
	ERROR_MULTIPLE_DEFAULT_SAMPLING_SETTINGS(
			"error.multiple.default.sampling.settings.txt"),
	ERROR_DEFAULT_SAMPLING_SETTINGS_INPUT_INVALID(
			"error.default.sampling.settings.input.invalid.txt"),
	ERROR_DEFAULT_SAMPLING_SETTINGS_NOT_CREATED(
			"error.default.sampling.settings.not.created.txt"),
	ERROR_DEFAULT_SAMPLING_SETTINGS_NOT_UPDATED(
			"error.default.sampling.settings.not.updated.txt"),
	ERROR_DEFAULT_SAMPLING_SETTINGS_NOT_DELETED(
			"error.default.sampling.settings.not.deleted.txt"),
	/**
	 * After the default sampling run, the non-default sampling keys mix endings: the percentage,
	 * validation, update and project-level keys use .fmt while not found and not saved use .txt.
	 */
	ERROR_SAMPLING_SETTINGS_SAMPLING_PERCENTAGE_INPUT_INVALID(
			"error.sampling.settings.sampling.percentage.input.invalid.fmt"),
	ERROR_SAMPLING_SETTINGS_VALIDATION_FAILED(
			"error.sampling.settings.validation.failed.fmt"),
	ERROR_SAMPLING_SETTINGS_NOT_FOUND(
			"error.sampling.settings.not.found.txt"),
	ERROR_SAMPLING_SETTINGS_NOT_SAVED(
			"error.sampling.settings.not.saved.txt"),
	ERROR_SAMPLING_SETTINGS_NOT_UPDATED(
			"error.sampling.settings.not.updated.fmt"),
	ERROR_PROJECT_SAMPLING_SETTINGS_INPUT_INVALID(
			"error.project.sampling.settings.input.invalid.fmt"),
	ERROR_PROJECT_SAMPLING_SETTINGS_NOT_PERSISTED(
			"error.project.sampling.settings.not.persisted.fmt"),
	/**
	 * Third twelve-key run, in the same order as the partition and sampling runs above, all with
	 * .txt endings.
	 */
	ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_NULL(
			"error.default.classification.cutoff.settings.null.txt"),
	ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_FOUND(
			"error.default.classification.cutoff.settings.not.found.txt"),
	ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_RETRIEVED(
			"error.default.classification.cutoff.settings.not.retrieved.txt"),
	ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_OUTPUT_SYNTAX_INVALID(
			"error.default.classification.cutoff.settings.output.syntax.invalid.txt"),
	ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_OUTPUT_MAP_INVALID(
			"error.default.classification.cutoff.settings.output.map.invalid.txt"),
	ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_OUTPUT_CANNOT_PROCESS(
			"error.default.classification.cutoff.settings.output.cannot.process.txt"),
	ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_FOUND(
			"error.default.classification.cutoff.settings.found.txt"),
	ERROR_MULTIPLE_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS(
			"error.multiple.default.classification.cutoff.settings.txt"),
	ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_INPUT_INVALID(
			"error.default.classification.cutoff.settings.input.invalid.txt"),
	ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_CREATED(
			"error.default.classification.cutoff.settings.not.created.txt"),
	ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_UPDATED(
			"error.default.classification.cutoff.settings.not.updated.txt"),
	ERROR_DEFAULT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_DELETED(
			"error.default.classification.cutoff.settings.not.deleted.txt"),
	/**
	 * These two longest keys repeat "classification.cutoff" twice, just as their constant names
	 * do, and differ only in "less.than.min" against "more.than.max".
	 */
	ERROR_CLASSIFICATION_CUTOFF_SETTINGS_CLASSIFICATION_CUTOFF_VALUE_LESS_THAN_MIN_VALUE(
			"error.classification.cutoff.settings.classification.cutoff.value.less.than.min.value.fmt"),
	ERROR_CLASSIFICATION_CUTOFF_SETTINGS_CLASSIFICATION_CUTOFF_VALUE_MORE_THAN_MAX_VALUE(
			"error.classification.cutoff.settings.classification.cutoff.value.more.than.max.value.fmt"),
	ERROR_CLASSIFICATION_CUTOFF_SETTINGS_VALIDATION_FAILED(
			"error.classification.cutoff.settings.validation.failed.fmt"),
	/**
	 * Unlike its neighbours, this key has no "error." prefix, so keys in an error group do not
	 * necessarily start with that word.
	 */
	CANNOT_PARSE_CLASSIFICATION_CUTOFF_VALUE(
			"cannot.parse.classification.cutoff.value.fmt"),
	ERROR_CLASSIFICATION_CUTOFF_SETTINGS_NOT_FOUND(
			"error.classification.cutoff.settings.not.found.fmt"),
	ERROR_CLASSIFICATION_CUTOFF_SETTINGS_NOT_SAVED(
			"error.classification.cutoff.settings.not.saved.fmt"),
	ERROR_CLASSIFICATION_CUTOFF_SETTINGS_NOT_UPDATED(
			"error.classification.cutoff.settings.not.updated.fmt"),
	ERROR_PROJECT_CLASSIFICATION_CUTOFF_SETTINGS_INPUT_INVALID(
			"error.project.classification.cutoff.settings.input.invalid.fmt"),
	ERROR_PROJECT_CLASSIFICATION_CUTOFF_SETTINGS_NOT_PERSISTED(
			"error.project.classification.cutoff.settings.not.persisted.fmt"),
	ERROR_PROJECT_DEBUG_SETTINGS_NOT_PERSISTED(
			"error.project.debug.settings.not.persisted.fmt"),
	/**
	 * ERROR_UNKNOWN yields "error.unknown.fmt", whereas the plain UNKNOWN constant further down
	 * yields "unknown.txt"; the two are distinct keys.
	 */
	ERROR_UNKNOWN(
			"error.unknown.fmt"),
	ERROR_INSTANTIATING_EXCEPTION(
			"error.instantiating.exception.fmt"),
	ERROR_BAD_JSON_PATCH(
			"error.bad.json.patch.txt"),
	ERROR_BAD_PIPELINE_JSON_PATCH(
			"error.bad.pipeline.json.patch.txt"),
	ERROR_BAD_SWIM_LANE_INDEX(
			"error.bad.swim.lane.index.fmt"),
	ERROR_DATA_COMPONENT_RESULTS(
			"error.data.component.results.txt"),
	/**
	 * Remediation keys are spelled two ways in this enum: some start with "remediation." as here,
	 * and others end their stem with ".remediation", as TARGET_NOT_DEFINED_REMEDIATION and
	 * COMPARE_SETTINGS_REMEDIATION do.
	 */
	REMEDIATION_CONTACT_SUPPORT(
			"remediation.contact.support.txt"),
	REMEDIATION_SERVICE_DOWN(
			"remediation.service.down.fmt"),
	/**
	 * These invalid-value keys prepend "error." and drop "value" from the name; for example this
	 * one reads "error.invalid.class.statistic.fmt".
	 */
	INVALID_CLASS_STATISTIC_VALUE(
			"error.invalid.class.statistic.fmt"),
	INVALID_INTERVAL_STATISTIC_VALUE(
			"error.invalid.interval.statistic.fmt"),
	INVALID_SELECTION_TABLE_VALUE(
			"error.invalid.selection.table.fmt"),
	INVALID_SELECTION_DEPTH_VALUE(
			"error.invalid.selection.depth.fmt"),
	INVALID_CUTOFF_VALUE(
			"error.invalid.cutoff.fmt"),
	COMPARE_SETTINGS_REMEDIATION(
			"compare.settings.remediation.txt"),
	ERROR_COMPARE_SETTINGS_NOT_SAVED(
			"error.compare.settings.not.saved.txt"),
	ERROR_RETRIEVING_PROJECT(
			"error.retrieving.project.txt"),
	/**
	 * The constant name says READING but the key says retrieving
	 * ("error.retrieving.project.compare.settings.txt").
	 */
	ERROR_READING_PROJECT_COMPARE_SETTINGS(
			"error.retrieving.project.compare.settings.txt"),
	ERROR_GENERATING_AGGREGATE_REPORTS(
			"error.generating.aggregate.reports.txt"),
	DATAMINING_CONTEXT_NOT_FOUND(
			"datamining.context.not.found.txt"),
	ERROR_SUBMITTING_JOB(
			"error.submitting.job.txt"),
	/**
	 * The key reorders the name's words ("error.monitoring.job.failed.fmt"), so it cannot be found
	 * by lower-casing the name.
	 */
	ERROR_JOB_MONITORING_FAILED(
			"error.monitoring.job.failed.fmt"),
	/**
	 * From here the constants include non-error text such as job descriptions, names and column
	 * headings; their keys carry no "error." prefix, so the prefix cannot be used to tell errors
	 * from other messages.
	 */
	ADVISOR_JOB_DESCRIPTION(
			"advisor.job.description.fmt"),
	PARTITION_JOB_NAME(
			"partition.job.name.txt"),
	/**
	 * The column heading keys all end in ".column.txt" and are declared together, so they occupy
	 * consecutive positions in toStringList.
	 */
	CHAMPION_COLUMN(
			"champion.column.txt"),
	REGISTERED_COLUMN(
			"registered.column.txt"),
	CHALLENGER_COLUMN(
			"challenger.column.txt"),
	PUBLISHED_COLUMN(
			"published.column.txt"),
	OVERRIDE_CHAMPION_COLUMN(
			"override.champion.column.txt"),
	PIPELINE_CHAMPION_COLUMN(
			"pipeline.champion.column.txt"),
	PIPELINE_NAME_COLUMN(
			"pipeline.name.column.txt"),
	NAME_COLUMN(
			"name.column.txt"),
	ALGORITHM_NAME_COLUMN(
			"algorithm.name.column.txt"),
	PROPERTY_NAME_COLUMN(
			"property.name.column.txt"),
	PROPERTY_VALUE_COLUMN(
			"property.value.column.txt"),
	ID_COLUMN(
			"id.column.txt"),
	/**
	 * The target-not-defined key and its remediation are declared next to each other; the
	 * remediation key appends ".remediation" to the same stem.
	 */
	TARGET_NOT_DEFINED(
			"target.not.defined.txt"),
	TARGET_NOT_DEFINED_REMEDIATION(
			"target.not.defined.remediation.txt"),
	CHAMPION_STATISTIC_NOT_FOUND(
			"champion.statistic.not.found.txt"),
	MODEL_ASSESSMENT_STATISTICS_NOT_FOUND(
			"model.assessment.statistics.not.found.fmt"),
	COMPARE_PARTITION_VALUE_NOT_FOUND(
			"compare.partition.value.not.found.txt"),
	/**
	 * The name says COMPARISON but the key uses "compare":
	 * "error.generating.model.compare.result.txt".
	 */
	ERROR_GENERATING_MODEL_COMPARISON_RESULT(
			"error.generating.model.compare.result.txt"),
	ERROR_RETRIEVING_RESOURCE_ANCESTOR(
			"error.retrieving.resource.ancestor.txt"),
	CANNOT_FIND_COMPONENT_IN_PROJECT(
			"cannot.find.component.in.project.txt"),
	ERROR_PARAMETER_NOT_DEFINED_FOR_STATISTIC(
			"error.parameter.not.defined.for.statistic.fmt"),
	ERROR_LISTING_MODELS_FOR_PROJECT(
			"error.listing.models.for.project.txt"),
	NO_MODELS_FOUND_FOR_PROJECT(
			"no.models.found.for.project.txt"),
	MODEL_NOT_FOUND_IN_PROJECT(
			"model.not.found.in.project.txt"),
	/**
	 * The key inserts "project", reading "error.overriding.project.champion.txt", a word the
	 * constant name lacks.
	 */
	ERROR_OVERRIDING_CHAMPION(
			"error.overriding.project.champion.txt"),
	ERROR_FINDING_PIPELINE_TEMPLATE(
			"error.finding.pipeline.template.txt"),

	MODEL_COMPARE_TABLE_NAME(
			"model.compare.table.name.txt"),

	MODEL_COMPARE_PROPERTIES_TABLE_NAME(
			"model.compare.properties.table.name.txt"),

	ERROR_RETRIEVING_COMPONENTS(
			"error.retrieving.components.txt"),

	/**
	 * This key says "model.components" while its remediation below says "modelling.components", so
	 * the pair does not share one stem.
	 */
	NO_MODELLING_COMPONENTS_MATCHED_FILTER(
			"no.model.components.matched.filter.txt"),

	NO_MODELLING_COMPONENTS_MATCHED_FILTER_REMEDIATION(
			"no.modelling.components.matched.filter.remediation.txt"),

	ERROR_CREATING_MODEL(
			"error.creating.model.fmt"),

	ERROR_CREATING_MODEL_IN_PIPELINE(
			"error.creating.model.in.pipeline.fmt"),

	ERROR_MODEL_CREATE_NOT_MODELLING_COMPONENT(
			"error.model.create.not.modelling.component.fmt"),

	ERROR_MODEL_CREATE_COMPONENT_NOT_COMPLETE(
			"error.model.create.component.not.complete.fmt"),

	ERROR_MODEL_CREATE_MODEL_EXIST_FOR_COMPONENT(
			"error.model.create.model.exist.for.component.fmt"),

	ERROR_UPDATING_COMPONENT(
			"error.updating.component.fmt"),

	ERROR_RETRIEVING_COMPONENT(
			"error.retrieving.component.txt"),

	ERROR_RETRIEVING_COMPONENT_WITH_NAME(
			"error.retrieving.component.with.name.fmt"),

	ERROR_INCORRECT_COLLECTION_COUNT_RETURNED(
			"error.incorrect.collection.count.returned.fmt"),

	ERROR_NO_MODEL_FOR_COMPONENT(
			"error.no.model.for.component.fmt"),

	/**
	 * The key reads "error.update.created.pipeline.fmt"; neither "post" nor "create" appears in
	 * that form.
	 */
	ERROR_POST_CREATE_PIPELINE(
			"error.update.created.pipeline.fmt"),

	ERROR_EMPTY_RESPONSE_BODY_RETURNED_BY_SERVICE(
			"error.empty.response.body.returned.by.service.fmt"),

	ERROR_RETRIEVING_MODEL(
			"error.retrieving.model.txt"),

	ERROR_DELETING_MODEL(
			"error.deleting.model.txt"),

	ERROR_UPDATING_MODEL(
			"error.updating.model.txt"),

	ERROR_RETRIEVING_PROJECT_MODEL_COLLECTION(
			"error.retrieving.project.model.collection.txt"),

	/**
	 * The three NO_*_REMEDIATION keys here start with "remediation.specify." rather than ending in
	 * ".remediation", and none mentions "no".
	 */
	NO_HOLDOUT_TABLE_REMEDIATION(
			"remediation.specify.holdout.table.txt"),

	NO_OUTPUT_CAS_LIB_REMEDIATION(
			"remediation.specify.output.cas.lib.txt"),

	NO_OUTPUT_TABLE_REMEDIATION(
			"remediation.specify.output.table.txt"),

	ERROR_UPDATE_FOLDER(
			"error.update.folder.txt"),

	ERROR_INVALID_PAGE_SIZE(
			"error.invalid.page.size.fmt"),

	ERROR_CREATING_SCORING_COMPONENTS(
			"error.creating.scoring.components.fmt"),

	ERROR_DELETING_COMPONENT(
			"error.deleting.component.fmt"),

	ERROR_CREATE_FLOW(
			"error.create.flow.fmt"),

	ERROR_LISTING_JOB_DEFINITIONS(
			"error.listing.job.definitions.txt"),

	MODEL_NOT_FOUND_REMEDIATION(
			"model.not.found.remediation.fmt"),

	ERROR_INVALID_DOWNLOAD_CODE_TYPE(
			"error.invalid.download.code.type.fmt"),

	ERROR_FETCHING_CAS_LIB(
			"error.fetching.cas.lib.fmt"),

	/**
	 * The problem key ends in .fmt and its remediation in .txt; SAVE_DATA_URI_IS_NOT_CAS_LIB and
	 * its remediation below both use .txt.
	 */
	NO_PROJECT_SAVE_DATA_CAS_LIB(
			"no.project.save.data.cas.lib.fmt"),

	NO_PROJECT_SAVE_DATA_CAS_LIB_REMEDIATION(
			"no.project.save.data.cas.lib.remediation.txt"),

	SAVE_DATA_URI_IS_NOT_CAS_LIB(
			"save.data.uri.is.not.cas.lib.txt"),

	SAVE_DATA_URI_IS_NOT_CAS_LIB_REMEDIATION(
			"save.data.uri.is.not.cas.lib.remediation.txt"),

	ERROR_ADDING_FOLDER_MEMBER(
			"error.adding.folder.member.fmt"),

	ERROR_DELETING_FOLDER_MEMBER(
			"error.deleting.folder.member.fmt"),

	ERROR_DELETING_FOLDER(
			"error.deleting.folder.fmt"),

	ERROR_RETRIEVING_FOLDER_MEMBER(
			"error.retrieving.folder.member.fmt"),

	ERROR_FINDING_MODELS_FOR_COMPONENT(
			"error.finding.models.for.component.txt"),

	ERROR_READING_DATA_TABLE_INFO(
			"error.reading.data.table.info.txt"),

	/**
	 * The log link title keys start with "project.log." and end with ".title.txt";
	 * PARTITION_LOG_TITLE in the later group uses "partition.log.title.txt" instead, a separate
	 * string.
	 */
	ADVISOR_LOG_LINK_TITLE(
			"project.log.advisor.title.txt"),

	PARTITION_LOG_LINK_TITLE(
			"project.log.partition.title.txt"),

	RETRAINING_MACRO_LOG_LINK_TITLE(
			"project.log.retraining.macro.title.txt"),

	BATCH_RETRAIN_LOG_LINK_TITLE(
			"project.log.batch.retrain.title.txt"),

	INITIATE_BATCH_RETRAIN_LOG_LINK_TITLE(
			"project.log.initiate.batch.retrain.title.txt"),

	PROJECT_ID_NOT_FOUND_REMEDIATION(
			"project.id.not.found.remediation.txt"),

	PROJECT_STATUS_NOT_FOUND(
			"project.status.not.found.txt"),

	PROJECT_PROPERTIES_NOT_FOUND(
			"project.properties.not.found.txt"),

	PROJECT_STATUS_KEY_MISSING(
			"project.status.key.missing.txt"),

	PROJECT_ERROR_PERSISTING_STARTUP_CODE(
			"project.error.persisting.startup.code.fmt"),

	/**
	 * The no-log-found keys start with "project.info." rather than "project.", so the constant
	 * name leaves out a word the key contains.
	 */
	PROJECT_NO_ADVISOR_LOG_FOUND(
			"project.info.no.advisor.log.found.fmt"),

	PROJECT_NO_PARTITION_LOG_FOUND(
			"project.info.no.partition.log.found.fmt"),

	ERROR_TERADATA_PORT_VALUE_INVALID(
			"error.teradata.port.value.invalid.fmt"),

	ERROR_GENERATING_COMPONENT_REPORTS(
			"error.generating.component.reports.txt"),
	PUBLISH_MODELS_FAILED(
			"publish.models.failed.txt"),
	PUBLISH_MODELS_REQUEST_CREATE_FAILED(
			"publish.models.request.create.failed.fmt"),
	ERROR_TERADATA_CASLIB_ATTRS_INVALID(
			"error.teradata.caslib.attrs.invalid.fmt"),
	ERROR_TERADATA_CASLIB_TYPE_MISSING(
			"error.teradata.caslib.type.missing.fmt"),
	COMPONENT_REPORT_NOT_FOUND(
			"component.report.not.found.fmt"),
	NO_REPORTS_FOUND_FOR_MODEL_COMPONENT(
			"no.reports.found.for.model.component.fmt"),
	/**
	 * The key writes "scorecode" as one word, whereas the name splits SCORE_CODE, so the key reads
	 * "no.scorecode.or.astore.found.for.model.fmt".
	 */
	NO_SCORE_CODE_OR_ASTORE_FOUND_FOR_MODEL(
			"no.scorecode.or.astore.found.for.model.fmt"),
	MODEL_ID_COMPONENT_ID_MAP_NOT_FOUND(
			"model.id.component.id.map.not.found.txt"),
	MODEL_IDS_NOT_FOUND_FOR_COMPONENT_IDS(
			"model.ids.not.found.for.component.ids.txt"),
	MODEL_REPRESENTATIONS_NOT_FOUND(
			"model.representations.not.found.txt"),
	COMPONENT_REPRESENTATIONS_NOT_FOUND(
			"component.representations.not.found.txt"),
	/**
	 * The three missing-identity keys (security context, authentication, current user information)
	 * are all .txt; the user detail and access token keys that follow use .fmt.
	 */
	ERROR_NO_SECURITY_CONTEXT(
			"error.no.security.context.txt"),
	ERROR_NO_AUTHENTICATION(
			"error.no.authentication.txt"),
	ERROR_NO_CURRENT_USER_INFORMATION(
			"error.no.current.user.information.txt"),
	ERROR_RETRIEVING_USER_DETAILS(
			"error.retrieving.user.details.fmt"),
	ERROR_RETRIEVING_USER_ACCESS_TOKEN(
			"error.retrieving.user.access.token.fmt"),
	ERROR_MODEL_SCORING_OPERATION_FAILED(
			"error.model.scoring.operation.failed.fmt"),
	ERROR_PROJECT_DATA_NOT_FOUND(
			"error.project.data.not.found.fmt"),
	ERROR_FETCHING_COMPONENT_TEMPLATE(
			"error.fetching.component.template.fmt"),
	ERROR_READING_CAS_SERVER_INFO(
			"error.reading.cas.server.info.txt"),
	ERROR_SUBMITTING_PARTITION_JOB(
			"error.submitting.partition.job.fmt"),
	ERROR_RETRIEVING_PARTITION_TABLE_INFO(
			"error.retrieving.partition.table.info.fmt"),
	ERROR_PARTITION_SETTINGS_CANNOT_BE_WRITTEN_TO_FILE(
			"error.partition.settings.cannot.be.written.to.file.fmt"),
	ERROR_COMPONENT_NOT_COMPLETED(
			"error.component.not.completed.txt"),
	ERROR_GLOBAL_METADATA_FILE_CONTENTS_NOT_FOUND(
			"error.global.metadata.file.contents.not.found.txt"),
	ERROR_GLOBAL_METADATA_FILE_CONTENTS_NOT_RETRIEVED(
			"error.global.metadata.file.contents.not.retrieved.txt"),
	ERROR_RETRIEVING_MODEL_FROM_REPOSITORY(
			"error.retrieving.model.from.repository.txt"),
	ERROR_UNHANDLED_PROVIDER_CREATION_ERROR(
			"error.unhandled.provider.creation.error.txt"),
	ERROR_NO_MODEL_COMPONENT_IN_PIPELINE(
			"error.no.model.component.in.pipeline.fmt"),
	ERROR_NO_INTERACTIVE_DATA_PREP_COMPONENT_IN_PIPELINE(
			"error.no.interactive.data.prep.component.in.pipeline.fmt"),
	ERROR_CMR_PIPELINE_PROTOTYPE_NOT_FOUND(
			"error.cmr.pipeline.prototype.not.found.fmt"),
	ERROR_CMR_PIPELINE_COULD_NOT_BE_READ(
			"error.cmr.pipeline.could.not.be.read.fmt"),
	ERROR_CANNOT_FIND_PROJECT_PARENT_FOLDER(
			"error.cannot.find.project.parent.folder.txt"),
	ERROR_INVALID_MODEL_IMPORT_REQUEST_INVALID_SCORE_CODE_TYPE(
			"error.invalid.model.import.request.invalid.score.code.type.fmt"),
	ERROR_INVALID_MODEL_IMPORT_REMEDIATION(
			"error.invalid.model.import.remediation.txt"),
	ERROR_ASTORE_IMPORT_MISSING_ASTORE_FILE(
			"error.astore.import.missing.astore.file.txt"),
	ERROR_SCORE_CODE_IMPORT_MISSING_SCORE_CODE_FILE(
			"error.score.code.import.missing.score.code.file.txt"),
	ERROR_ASTORE_FILE_SPECIFIED_FOR_NON_ASTORE_IMPORT(
			"error.astore.file.specified.for.non.astore.import.txt"),
	ERROR_FINDING_IMPORTED_MODEL_COMPONENT(
			"error.finding.imported.model.component.fmt"),
	ERROR_IMPORTED_MODEL_NOT_ASSOCIATED_WITH_PROJECT(
			"error.imported.model.not.associated.with.project.fmt"),
	ERROR_CREATING_PIPELINE_FOR_IMPORTED_MODEL(
			"error.creating.pipeline.for.imported.model.fmt"),
	ERROR_READING_IMPORTED_MODEL_PIPELINE_TEMPLATE(
			"error.reading.imported.model.pipeline.template.txt"),
	ERROR_PARSING_IMPORTED_MODEL_PIPELINE_TEMPLATE(
			"error.parsing.imported.model.pipeline.template.txt"),
	ERROR_UPDATING_FLOW(
			"error.updating.flow.fmt"),
	ERROR_RESOURCE_SUMMARY_IS_NOT_TEMPLATE_SUMMARY(
			"error.resource.summary.is.not.template.summary.fmt"),
	ERROR_RETRIEVING_COMPONENT_TEMPLATE(
			"error.retrieving.component.template.fmt"),
	ERROR_REMOVING_COMPONENT_FROM_FLOW(
			"error.removing.component.from.flow.fmt"),
	ERROR_LISTING_SUBFOLDERS(
			"error.listing.subfolders.fmt"),
	ERROR_SCORING_IMPORTED_MODEL(
			"error.scoring.imported.model.fmt"),
	ERROR_FAILED_TO_LOAD_MACRO_PROPERTIES_FILE(
			"error.failed.to.load.macro.properties.file.txt"),
	ERROR_CREATING_COMPONENT_FOR_IMPORTED_MODEL(
			"error.creating.component.for.imported.model.fmt"),
	ERROR_RETRAINING_TABLE_ON_DIFFERENT_CAS_SERVER(
			"error.retraining.table.on.different.cas.server.fmt"),
	ERROR_SUBMITTING_JOB_TO_INITIATE_RETRAINING(
			"error.submitting.job.to.initiate.retraining.fmt"),
	ERROR_SUBMITTING_BATCH_RETRAINING_JOB(
			"error.submitting.batch.retraining.job.fmt"),
	ERROR_RUNNING_RETRAINING_MACRO(
			"error.running.retraining.macro.txt"),
	ERROR_RUNNING_INITIATE_RETRAINING_JOB(
			"error.running.initiate.retraining.job.txt"),
	ERROR_RUNNING_BATCH_RETRAINING_JOB(
			"error.running.batch.retraining.job.txt"),
	/**
	 * This key has no "error." prefix although it sits among retraining error keys; the
	 * RETRAINING_FAILED_* keys that follow also start with "retraining." rather than "error.".
	 */
	INVALID_RETRAINING_PROPERTIES(
			"invalid.retraining.properties.fmt"),
	RETRAINING_FAILED_MACRO_NOT_RUN(
			"retraining.failed.macro.not.run.txt"),
	RETRAINING_FAILED_PROJECT_NOT_FOUND(
			"retraining.failed.project.not.found.txt"),
	RETRAINING_FAILED_PROJECT_FOLDER_NOT_UPDATED(
			"retraining.failed.project.folder.not.updated.txt"),
	RETRAINING_FAILED_PARTITION_NOT_RUN(
			"retraining.failed.partition.not.run.txt"),
	INITIATE_RETRAINING_JOB_DESCRIPTION(
			"initiate.retraining.job.description.fmt"),
	BATCH_RETRAINING_JOB_DESCRIPTION(
			"batch.retraining.job.description.fmt"),
	RETRAINING_FAILED_PIPELINES_NOT_RUN(
			"retraining.failed.pipelines.not.run.txt"),
	RETRAINING_FAILED_PIPELINES_NOT_FOUND(
			"retraining.failed.pipelines.not.found.fmt"),
	RETRAINING_FAILED_PIPELINE_NOT_FOUND(
			"retraining.failed.pipeline.not.found.fmt"),
	/**
	 * Marked dirty and, further down, RETRAINING_FAILED_PIPELINE_NOT_MARKED_MODIFIED are separate
	 * .fmt keys, so each constant yields its own string.
	 */
	RETRAINING_FAILED_PIPELINE_NOT_MARKED_DIRTY(
			"retraining.failed.pipeline.not.marked.dirty.fmt"),
	RETRAINING_FAILED_MONITOR_PIPELINE_JOBS_FAILED(
			"retraining.failed.monitor.pipeline.jobs.failed.txt"),
	RUN_PIPELINE_FAILED(
			"run.pipeline.failed.txt"),
	RUN_PIPELINE_MONITORING_FAILED(
			"run.pipeline.monitoring.failed.txt"),
	ERROR_FINDING_JOB(
			"error.finding.job.txt"),
	ERROR_RUNNING_INITIATE_RETRAINING_JOB_PROJECT_FOLDER_NOT_FOUND(
			"error.running.initiate.retraining.job.project.folder.not.found.txt"),
	ERROR_RUNNING_INITIATE_RETRAINING_JOB_INVALID_REQUEST(
			"error.running.initiate.retraining.job.invalid.request.txt"),
	ERROR_RUNNING_BATCH_RETRAINING_JOB_PROJECT_FOLDER_NOT_FOUND(
			"error.running.batch.retraining.job.project.folder.not.found.txt"),
	ERROR_RUNNING_BATCH_RETRAINING_JOB_INVALID_REQUEST(
			"error.running.batch.retraining.job.invalid.request.txt"),
	INTERACTIVE_MODEL_NAME(
			"interactive.model.name.fmt"),
	INTERACTIVE_MODEL_DESCRIPTION(
			"interactive.model.description.fmt"),
	ERROR_CMR_PIPELINE_PROTOTYPE_NULL(
			"error.cmr.pipeline.prototype.null.txt"),
	ERROR_CMR_PIPELINE_PROTOTYPE_SWIMLANES_NULL(
			"error.cmr.pipeline.prototype.swimlanes.null.txt"),
	ERROR_CMR_PIPELINE_PROTOTYPE_NO_SUPERVISED_SWIM_LANE(
			"error.cmr.pipeline.prototype.no.supervised.swim.lane.txt"),
	ERROR_CMR_PIPELINE_PROTOTYPE_NULL_SUPERVISED_SWIM_LANE(
			"error.cmr.pipeline.prototype.null.supervised.swim.lane.txt"),
	ERROR_CMR_PIPELINE_PROTOTYPE_NO_SUPERVISED_LEARNING_COMPONENTS(
			"error.cmr.pipeline.prototype.no.supervised.learning.components.txt"),
	/**
	 * The key drops "has" and reads "error.cmr.pipeline.prototype.no.cmr.model.txt".
	 */
	ERROR_CMR_PIPELINE_PROTOTYPE_HAS_NO_CMR_MODEL(
			"error.cmr.pipeline.prototype.no.cmr.model.txt"),
	/**
	 * Algorithm name keys are the lower-case constant name plus ".txt", with no prefix; UNKNOWN at
	 * the end of this group yields "unknown.txt", not the "error.unknown.fmt" of ERROR_UNKNOWN.
	 */
	FOREST(
			"forest.txt"),
	GLM(
			"glm.txt"),
	GRADBOOST(
			"gradboost.txt"),
	LINEARREG(
			"linearreg.txt"),
	LOGISTICREG(
			"logisticreg.txt"),
	NEURAL(
			"neural.txt"),
	SVM(
			"svm.txt"),
	TREE(
			"tree.txt"),
	UNKNOWN(
			"unknown.txt"),
	ERROR_MODIFY_ENSEMBLE_CONNECTION_NOT_ENSEMBLE_MODEL(
			"error.modify.ensemble.connection.not.ensemble.model.txt"),
	ERROR_ATTEMPT_TO_ENSEMBLE_NON_MODELING_COMPONENT(
			"error.attempt.to.ensemble.non.modeling.component.txt"),
	ERROR_UPDATE_PIPELINE(
			"error.update.pipeline.fmt"),
	/**
	 * The job lookup keys mix endings: invalid log id, job member, job link, retrieving job and
	 * log file link use .fmt, while job log link and retrieving job log use .txt.
	 */
	ERROR_INVALID_LOG_ID(
			"error.invalid.log.id.fmt"),
	ERROR_JOB_MEMBER_NOT_FOUND(
			"error.job.member.not.found.fmt"),
	ERROR_JOB_LINK_NOT_FOUND(
			"error.job.link.not.found.fmt"),
	ERROR_RETRIEVING_JOB(
			"error.retrieving.job.fmt"),
	ERROR_JOB_LOG_LINK_NOT_FOUND(
			"error.job.log.link.not.found.txt"),
	ERROR_RETRIEVING_JOB_LOG(
			"error.retrieving.job.log.txt"),
	ERROR_JOB_LOG_FILE_LINK_NOT_FOUND(
			"error.job.log.file.link.not.found.fmt"),
	RETRAINING_FAILED_PIPELINE_NOT_MARKED_MODIFIED(
			"retraining.failed.pipeline.not.marked.modified.fmt"),
	ERROR_READING_RETRAINING_DATA_TABLE_INFO(
			"error.reading.retraining.data.table.info.fmt"),
	RETRAINING_FAILED_PIPELINES_NOT_RETRIEVED_AND_COMPONENTS_NOT_MARKED_MODIFIED(
			"retraining.failed.pipelines.not.retrieved.and.components.not.marked.modified.fmt"),
	/**
	 * The key drops FULL ("retraining.failed.pipelines.not.retrieved.fmt"), which is also the
	 * start of the RETRAINING_FAILED_PIPELINES_NOT_RETRIEVED_AND_COMPONENTS_NOT_MARKED_MODIFIED
	 * key above; they remain distinct strings.
	 */
	RETRAINING_FAILED_FULL_PIPELINES_NOT_RETRIEVED(
			"retraining.failed.pipelines.not.retrieved.fmt"),
	PROJECT_COMPONENTS_NOT_MARKED_MODIFIED(
			"project.components.not.marked.modified.fmt"),
	RETRAINING_JOB_ALREADY_RUNNING(
			"retraining.job.already.running.txt"),
	ERROR_RETRIEVING_FOLDER_MEMBERS(
			"error.retrieving.folder.members.fmt"),
	ERROR_GETTING_JOB_STATE(
			"error.getting.job.state.fmt"),
	TOO_MANY_RETRAINING_JOB_MEMBERS_RETURNED(
			"too.many.retraining.job.members.returned.fmt"),
	RETRAINING_FAILED_PIPELINE_RUN_NOT_STARTED(
			"retraining.failed.pipeline.run.not.started.txt"),
	ERROR_MARKING_COMPONENT_AS_MODIFIED(
			"error.marking.component.as.modified.fmt"),
	/**
	 * The key drops FOUND ("no.champion.model.for.project.txt"), unlike the folder and component
	 * variants below, which keep "found".
	 */
	NO_CHAMPION_MODEL_FOUND_FOR_PROJECT(
			"no.champion.model.for.project.txt"),
	NO_CHAMPION_MODEL_FOLDER_FOUND_FOR_PROJECT(
			"no.champion.model.folder.found.for.project.fmt"),
	NO_CHAMPION_MODEL_COMPONENT_FOUND_FOR_PROJECT(
			"no.champion.model.component.found.for.project.fmt"),
	ERROR_GETTING_PIPELINE_FROM_FOLDER(
			"error.getting.pipeline.from.folder.fmt"),
	RETRAINING_FAILED_ERROR_GETTING_PIPELINES(
			"retraining.failed.error.getting.pipelines.txt"),
	RETRAINING_FAILED_ERROR_MARKING_ALL_COMPONENTS_AS_MODIFIED(
			"retraining.failed.error.marking.all.components.as.modified.txt"),
	RETRAINING_FAILED_CANNOT_GET_CHAMPION_MODEL_COMPONENT_MAP(
			"retraining.failed.cannot.get.champion.model.component.map.txt"),
	RETRAINING_FAILED_CANNOT_REGISTER_CHAMPION_MODEL(
			"retraining.failed.cannot.register.champion.model.txt"),
	RETRAINING_FAILED_ERROR_GETTING_PROJECT_REPRESENTATION(
			"retraining.failed.error.getting.project.representation.txt"),
	/**
	 * A RETRAINING_FAILED_ variant of this key is declared just above with its own string, so the
	 * two constants yield different keys for the retraining and general cases.
	 */
	ERROR_GETTING_PROJECT_REPRESENTATION(
			"error.getting.project.representation.txt"),
	ERROR_UPDATING_PROJECT(
			"error.updating.project.txt"),
	ERROR_RETRIEVING_MODELS(
			"error.retrieving.models.txt"),
	/**
	 * The remediation for this error says "target.variable" where the error key says
	 * "target.defined", so the pair shares no common stem.
	 */
	ERROR_MORE_THAN_ONE_TARGET_DEFINED(
			"error.more.than.one.target.defined.txt"),
	REMEDIATION_MORE_THAN_ONE_TARGET_VARIABLE(
			"remediation.more.than.one.target.variable.txt"),
	ERROR_NO_VARIABLE_METADATA_WAS_FOUND(
			"error.no.variable.metadata.was.found.txt"),
	ERROR_RETRIEVING_PLAN(
			"error.retrieving.plan.txt"),
	ERROR_COPYING_PLAN_FILE(
			"error.copying.plan.file.txt"),
	ERROR_FAILED_TO_SET_METADATA_REGISTERING_FILE(
			"error.failed.to.set.metadata.registering.file.txt"),
	ERROR_FAILED_TO_ADD_FILE_MEMBER_TO_FOLDER_REGISTERING_FILE(
			"error.failed.to.add.file.member.to.folder.registering.file.txt"),
	ERROR_COMPONENT_NOT_METADATA_COMPONENT(
			"error.component.not.metadata.component.txt"),
	METADATA_COMPONENT_REMEDIATION(
			"metadata.component.remediation.txt"),
	/**
	 * The variable-not-found error and its remediation, and the modify-existing-target pair below,
	 * each pair a .fmt error key with a .txt remediation key.
	 */
	ERROR_VARIABLE_NOT_FOUND_IN_METADATA(
			"error.variable.not.found.in.metadata.fmt"),
	ERROR_VARIABLE_NOT_FOUND_IN_METADATA_REMEDIATION(
			"error.variable.not.found.in.metadata.remediation.txt"),
	ERROR_METADATA_COMPONENT_MODIFY_EXISTING_TARGET(
			"error.metadata.component.modify.existing.target.fmt"),
	ERROR_METADATA_COMPONENT_MODIFY_EXISTING_TARGET_REMEDIATION(
			"error.metadata.component.modify.existing.target.remediation.txt"),
	ERROR_METADATA_COMPONENT_SET_NEW_TARGET(
			"error.metadata.component.set.new.target.fmt"),
	ERROR_METADATA_COMPONENT_SET_NEW_PARTITION(
			"error.metadata.component.set.new.partition.fmt"),
	ERROR_METADATA_COMPONENT_SET_NEW_TARGET_REMEDIATION(
			"error.metadata.component.set.new.target.remediation.txt"),
	ERROR_RUNNING_MANAGE_VARIABLES_MACRO(
			"error.running.manage.variables.macro.fmt"),
	/**
	 * The key drops STATE ("error.job.not.complete.manage.variables.fmt"), while
	 * ERROR_JOB_STATE_MANAGE_VARIABLES keeps "state".
	 */
	ERROR_JOB_STATE_NOT_COMPLETE_MANAGE_VARIABLES(
			"error.job.not.complete.manage.variables.fmt"),
	ERROR_JOB_STATE_MANAGE_VARIABLES(
			"error.job.state.manage.variables.fmt"),
	ERROR_MONITORING_MANAGE_VARIABLES_JOB(
			"error.monitoring.manage.variables.job.fmt"),
	/**
	 * The constant name says VARIABLE in the singular, but the key says "manage.variables".
	 */
	ERROR_UPDATING_MANAGE_VARIABLE_METADATA_INFORMATION(
			"error.updating.manage.variables.metadata.information.fmt"),
	ERROR_MULTIPLE_DEFAULT_PIPELINE_TEMPLATES_IN_PREFERENCES(
			"error.multiple.default.pipeline.templates.in.preferences.fmt"),
	ERROR_RETRIEVING_DEFAULT_PIPELINE_TEMPLATE_FROM_PREFERENCES(
			"error.retrieving.default.pipeline.template.from.preferences.txt"),
	COMPONENT_NOT_COMPLETE_REMEDIATION(
			"component.not.complete.remediation.txt"),
	NO_PLAN_FOR_PROJECT(
			"no.plan.for.project.txt"),
	/**
	 * The plan and endpoint heading keys all end in ".header.txt" and have no error prefix.
	 */
	SAVED_PLAN_HEADER(
			"saved.plan.header.txt"),
	CURRENT_PLAN_HEADER(
			"current.plan.header.txt"),
	RETRAIN_ENDPOINT_HEADER(
			"retrain.endpoint.header.txt"),
	GET_JOB_STATUS_HEADER(
			"get.job.status.header.txt"),
	RETRAIN_GET_CHAMPION_HEADER(
			"retrain.get.champion.header.txt"),
	ERROR_FAILED_TO_PARSE_PLAN_FILE(
			"error.failed.to.parse.plan.file.txt"),
	ERROR_RUNNING_COMPONENT_DELETE_JOB(
			"error.running.component.delete.job.txt"),
	CANNOT_FIND_PROJECT_FOLDER_FOR_COMPONENT(
			"cannot.find.project.folder.for.component.fmt"),
	ERROR_COMPONENT_DELETE_JOB_NOT_SUBMITTED(
			"error.component.delete.job.not.submitted.fmt"),
	ERROR_RETRIEVING_FOLDERS(
			"error.retrieving.folders.txt"),
	ERROR_FETCHING_COMPONENT_FOLDERS(
			"error.fetching.component.folders.fmt"),
	PROJECT_RESOURCE_DELETE_JOB_FAILED(
			"project.resource.delete.job.failed.txt"),
	ERROR_DEBUG_SETTINGS_NOT_FOUND(
			"error.debug.settings.not.found.fmt"),
	ERROR_UPDATING_PREFERENCE(
			"error.updating.preference.txt"),
	ERROR_MULTIPLE_USER_PREFERENCES_FOR_EXPRESSION(
			"error.multiple.user.preferences.for.expression.fmt"),
	/**
	 * The two dangling-component keys share the stem
	 * "error.resolve.dangling.components.caused.new." and differ only in whether "dangling"
	 * follows it.
	 */
	ERROR_RESOLVE_DANGLING_COMPONENTS_CAUSED_NEW_COMPONENTS(
			"error.resolve.dangling.components.caused.new.components.fmt"),
	ERROR_PIPELINE_CYCLE_DETECTED(
			"error.pipeline.cycle.detected.fmt"),
	ERROR_RESOLVE_DANGLING_COMPONENTS_CAUSED_NEW_DANGLING_COMPONENTS(
			"error.resolve.dangling.components.caused.new.dangling.components.fmt"),
	ERROR_PIPELINE_DOES_NOT_HAVE_DATA_COMPONENT(
			"error.pipeline.does.not.have.data.component.fmt"),
	/**
	 * The move request keys all start with "error.move." and end in .fmt, including
	 * ERROR_MOVE_ATTEMPT_TO_MODIFY_COMPONENT_ID, whose key has "attempt" where its neighbours have
	 * "request".
	 */
	ERROR_MOVE_REQUEST_MISSING_DESTINATION(
			"error.move.request.missing.destination.fmt"),
	ERROR_MOVE_REQUEST_MISSING_SOURCE(
			"error.move.request.missing.source.fmt"),
	ERROR_MOVE_ATTEMPT_TO_MODIFY_COMPONENT_ID(
			"error.move.attempt.to.modify.component.id.fmt"),
	ERROR_MOVE_REQUEST_MISSING_COMPONENT_ID(
			"error.move.request.missing.component.id.fmt"),
	ERROR_MOVE_REQUEST_COMPONENT_CANNOT_BE_MOVED(
			"error.move.request.component.cannot.be.moved.fmt"),
	ERROR_MOVE_REQUEST_COMPONENT_NOT_IN_SPECIFIED_SWIM_LANE(
			"error.move.request.component.not.in.specified.swim.lane.fmt"),
	ERROR_MOVE_REQUEST_INVALID_DESTINATION(
			"error.move.request.invalid.destination.fmt"),

	/**
	 * The constants from here to ERROR_READING_FOLDER continue the same name-and-key pattern,
	 * covering score report, zip, step code, job logging, partition and retraining status, scoring
	 * macro, table, publish and project archiving keys. The semicolon after the last constant ends
	 * the constant list, so any new constant must come before it. Keys here also depart from their
	 * names in places, for example "encoding.query.param.error.txt" and
	 * "score.holdout.component.name.fmt".
	 */
	ERROR_FAILED_TO_MAP_TARGET_INFO(
			"error.failed.to.map.target.info.txt"), ERROR_NO_REPORT_FOUND_FOR_REGISTRATION(
					"error.no.report.found.for.registration.fmt"), ERROR_NO_VALUE_PROPERTY_IN_REPORT(
							"error.no.value.property.in.report.fmt"), ERROR_FAILED_TO_MAP_SCORE_IO_REPORT(
									"error.failed.to.map.score.io.report.fmt"), ERROR_NON_MODELING_COMPONENT(
											"error.non.modeling.component.fmt"), ERROR_EMPTY_SCORE_CODE_REPORT(
													"error.empty.score.code.report.txt"), ERROR_NO_SCORE_CODE_IN_SCORE_CODE_REPORT(
															"error.no.score.code.in.score.code.report.txt"), ERROR_CLOSING_ZIP_ENTRY(
																	"error.closing.zip.entry.fmt"), ERROR_FINISHING_ZIP_STREAM(
																			"error.finishing.zip.stream.txt"), ERROR_CREATING_ZIP_ENTRY(
																					"error.creating.zip.entry.fmt"), ERROR_WRITING_ZIP_CONTENTS(
																							"error.writing.zip.contents.fmt"), ERROR_NO_CODE_IN_STEP(
																									"error.no.code.in.step.txt"), ERROR_CODE_AND_URI_IN_STEP(
																											"error.code.and.uri.in.step.txt"), ERROR_UNKNOWN_METADATA_UPDATE_REPORT(
																													"error.unknown.metadata.update.report.fmt"), ERROR_TABLE_ATTRIBUTES_QUERY_FAILED(
																															"error.table.attributes.query.failed.txt"), ERROR_NON_TEXT_CODE_FOUND_IN_STEP(
																																	"error.non.text.code.found.in.step.fmt"), ERROR_NOT_A_CODE_COMPONENT(
																																			"error.not.a.code.component.txt"), ERROR_MISSING_COMPONENT_PROPERTIES(
																																					"error.missing.component.properties.txt"), ERROR_FAILED_TO_DELETE_MODEL_FROM_CMR(
																																							"error.failed.to.delete.model.from.cmr.fmt"), PARTITION_LOG_TITLE(
																																									"partition.log.title.txt"), RETRAINING_MACRO_LOG_TITLE(
																																											"retraining.macro.log.title.txt"), INITIATE_RETRAINING_LOG_TITLE(
																																													"initiate.retraining.log.title.txt"), BATCH_RETRAINING_LOG_TITLE(
																																															"batch.retraining.log.title.txt"), ERROR_CREATING_JOB_LOGGER_FILE(
																																																	"error.creating.job.logger.file.txt"), ERROR_MAPPING_JOB_LOGGER_CONTENTS(
																																																			"error.mapping.job.logger.contents.txt"), ERROR_ACCESSING_FILES_SERVICE(
																																																					"error.accessing.files.service.txt"), ERROR_SETTING_LOG_LOCATION_FOR_JOB(
																																																							"error.setting.log.location.for.job.txt"), ERROR_ACCESSING_FILES_SERVICE_TO_FLUSH_LOGS(
																																																									"error.accessing.files.service.to.flush.logs.txt"), ERROR_MAPPING_CONTENTS_TO_FLUSH_LOGS(
																																																											"error.mapping.contents.to.flush.logs.txt"), ERROR_FETCHING_FILES_SERVICE_LINK_TO_FLUSH_LOGS(
																																																													"error.fetching.files.service.link.to.flush.logs.txt"), RUN_PARTITION_SUCCESSFUL(
																																																															"run.partition.successful.fmt"), RUN_PARTITION_FAILED(
																																																																	"run.partition.failed.fmt"), INITIATE_RETRAINING_SUCCESSFUL(
																																																																			"initiate.retraining.successful.fmt"), BATCH_RETRAINING_SUCCESSFUL(
																																																																					"batch.retraining.successful.fmt"), PARTITION_ALREADY_RUN(
																																																																							"partition.already.run.txt"), PARTITION_TABLE_LOADED(
																																																																									"partition.table.loaded.txt"), RETRAINING_MACRO_SUCCEEDED(
																																																																											"retraining.macro.succeeded.txt"), PARTITION_JOB_SUCCEEDED(
																																																																													"partition.job.succeeded.txt"), MARKED_COMPONENTS_MODIFIED(
																																																																															"marked.components.modified.txt"), RUN_ALL_PIPELINES_SUCCEEDED(
																																																																																	"run.all.pipelines.succeeded.txt"), REGISTER_CHAMPION_SUCCEEDED(
																																																																																			"register.champion.succeeded.txt"), SCORING_DEFINITION_NAME(
																																																																																					"scoring.definition.name.fmt"), ERROR_RETRIEVING_TABLE_COLUMNS(
																																																																																							"error.retrieving.table.columns.fmt"), ERROR_SCORE_TABLE_INCORRECT_COLUMN_COUNT(
																																																																																									"error.score.table.incorrect.column.count.fmt"), ERROR_SCORE_TABLE_UNMATCHED_COLUMNS(
																																																																																											"error.score.table.unmatched.columns.fmt"), ERROR_CREATING_SCORE_DEFINITION(
																																																																																													"error.creating.score.definition.fmt"), ERROR_SCORING_TABLE_IS_NOT_A_CAS_TABLE(
																																																																																															"error.scoring.table.is.not.a.cas.table.txt"), ERROR_TABLE_MISSING_EXPECTED_ATTRIBUTES(
																																																																																																	"error.table.missing.expected.attributes.txt"), ERROR_TABLE_MISSING_CAS_SERVER_INFO(
																																																																																																			"error.table.missing.cas.server.info.txt"), ERROR_UNRECOGNIZED_SCORED_OBJECT(
																																																																																																					"error.unrecognized.scored.object.txt"), PARTITION_TABLE_NOT_FOUND(
																																																																																																							"partition.table.not.found.fmt"), CANNOT_DETERMINE_IF_COMPONENT_RUN_NEEDED(
																																																																																																									"cannot.determine.if.component.run.needed.txt"), CANNOT_VERIFY_PARTITION_ALREADY_RUN_INVALID_REQUEST(
																																																																																																											"cannot.verify.partition.already.run.invalid.request.txt"), CANNOT_VERIFY_PARTITION_ALREADY_RUN_PARTITION_TABLE_DETAILS_NOT_FOUND(
																																																																																																													"cannot.verify.partition.already.run.partition.table.details.not.found.txt"), CANNOT_VERIFY_PARTITION_ALREADY_RUN_PROJECT_FOLDER_NOT_FOUND(
																																																																																																															"cannot.verify.partition.already.run.project.folder.not.found.txt"), SCORE_OPERATION_NAME(
																																																																																																																	"score.operation.name.fmt"), ERROR_CREATING_SCORE_EXECUTION_RESOURCE(
																																																																																																																			"error.creating.score.execution.resource.txt"), SCORE_MACRO_NAME(
																																																																																																																					"score.macro.name.txt"), SCORE_MACRO_DESCRIPTION(
																																																																																																																							"score.macro.description.txt"), SCORE_MACRO_INSTRUCTIONS(
																																																																																																																									"score.macro.instructions.txt"), SCORE_MACRO_USER_NAME_INFO(
																																																																																																																											"score.macro.user.name.info.txt"), SCORE_MACRO_PASSWORD_INFO(
																																																																																																																													"score.macro.password.info.txt"), SCORE_MACRO_DATA_SOURCE_INFO(
																																																																																																																															"score.macro.data.source.info.txt"), SCORE_MACRO_HOST_NAME_INFO(
																																																																																																																																	"score.macro.host.name.info.txt"), SCORE_MACRO_PORT_NUMBER_INFO(
																																																																																																																																			"score.macro.port.number.info.txt"), SCORE_MACRO_TOKEN_INFO(
																																																																																																																																					"score.macro.token.info.txt"), SCORE_MACRO_PROJECT_ID_INFO(
																																																																																																																																							"score.macro.project.id.info.txt"), SCORE_MACRO_MODEL_ID_INFO(
																																																																																																																																									"score.macro.model.id.info.txt"), SCORE_MACRO_OUTPUT_LIB_INFO(
																																																																																																																																											"score.macro.output.lib.info.txt"), SCORE_MACRO_OUTPUT_TABLE_INFO(
																																																																																																																																													"score.macro.output.table.info.txt"), ERROR_MODEL_IMPORT_NAME_TOO_LONG(
																																																																																																																																															"error.model.import.name.too.long.fmt"), REMEDIATION_REDUCE_NAME_LENGTH(
																																																																																																																																																	"remediation.reduce.name.length.fmt"), ERROR_LOADING_PARTITION_TABLE(
																																																																																																																																																			"error.loading.partition.table.txt"), ERROR_UPDATING_PROJECT_FOLDER(
																																																																																																																																																					"error.updating.project.folder.txt"), ERROR_RETRIEVING_PROJECT_PIPELINES(
																																																																																																																																																							"error.retrieving.project.pipelines.txt"), ERROR_NO_ADVISOR_JOB_SELF_LINK(
																																																																																																																																																									"error.no.advisor.job.self.link.txt"), ERROR_UPDATING_PROJECT_FROM_MODEL(
																																																																																																																																																											"error.updating.project.from.model.txt"), ERROR_REGISTERED_MODEL_NO_DATA_SOURCE_URI(
																																																																																																																																																													"error.registered.model.no.data.source.uri.txt"), ERROR_CREATE_PROJECT_REQUEST_INVALID(
																																																																																																																																																															"error.create.project.request.invalid.txt"), ERROR_PROJECT_DATA_SOURCE_NOT_CASLIB(
																																																																																																																																																																	"error.project.data.source.not.caslib.txt"), ERROR_RETRIEVING_PROJECT_DATA_SOURCE(
																																																																																																																																																																			"error.retrieving.project.data.source.txt"), ERROR_CAS_TABLE_MISSING_REQUIRED_PROPERTY(
																																																																																																																																																																					"error.cas.table.missing.property.fmt"), ERROR_LISTING_CAS_LIBS(
																																																																																																																																																																							"error.listing.cas.libs.fmt"), ERROR_FINDING_CAS_LIB(
																																																																																																																																																																									"error.finding.cas.lib.fmt"), ERROR_LISTING_TABLES(
																																																																																																																																																																											"error.listing.tables.fmt"), ERROR_FINDING_TABLE(
																																																																																																																																																																													"error.finding.table.fmt"), ERROR_FINDING_CAS_INFORMATION_PROVIDER(
																																																																																																																																																																															"error.finding.cas.provider.txt"), ERROR_RETRIEVING_PRODUCT_LICENSE(
																																																																																																																																																																																	"error.retrieving.product.license.fmt"), ERROR_FINDING_TABLE_FROM_URI(
																																																																																																																																																																																			"error.finding.table.from.uri.fmt"), ERROR_PROJECT_MISSING_REQUIRED_PROPERTY(
																																																																																																																																																																																					"error.project.missing.required.property.fmt"), ERROR_LISTING_PUBLISH_SERVERS(
																																																																																																																																																																																							"error.listing.publish.servers.txt"), ERROR_FINDING_PUBLISH_SERVER(
																																																																																																																																																																																									"error.finding.publish.server.fmt"), MODEL_PUBLISH_NAME(
																																																																																																																																																																																											"model.publish.name.fmt"), MODEL_PUBLISH_PROJECT_NOTES(
																																																																																																																																																																																													"model.publish.project.notes.fmt"), ERROR_GETTING_DB_CONNECTION_INFORMATION(
																																																																																																																																																																																															"error.getting.db.connection.information.txt"), ERROR_ARCHIVING_PROJECT_JSON_MAPPER(
																																																																																																																																																																																																	"error.archiving.project.json.mapper.txt"), ERROR_UPDATE_INTERNAL_PIPELINE(
																																																																																																																																																																																																			"error.update.internal.pipeline.fmt"), CANNOT_PERFORM_RETRAINING_PIPELINE_CURRENTLY_RUNNING(
																																																																																																																																																																																																					"cannot.perform.retraining.pipeline.currently.running.txt"), CANNOT_PERFORM_RETRAINING_TARGET_DOES_NOT_EXIST(
																																																																																																																																																																																																							"retraining.failed.target.does.not.exist.fmt"), ERROR_ALLOCATE_PROJECT_CAS_LIB(
																																																																																																																																																																																																									"error.allocate.project.cas.lib.fmt"), ERROR_UNARCHIVING_PROJECT_JSON_MAPPER(
																																																																																																																																																																																																											"error.unarchiving.project.json.mapper.txt"), ERROR_COPYING_CAS_TABLE(
																																																																																																																																																																																																													"error.copying.cas.table.fmt"), EPSCORECODE_COMMENT1(
																																																																																																																																																																																																															"epscorecode.comment1.fmt"), EPSCORECODE_COMMENT2(
																																																																																																																																																																																																																	"epscorecode.comment2.txt"), ERROR_DUPLICATE_PIPELINE_NAME(
																																																																																																																																																																																																																			"error.duplicate.pipeline.name.fmt"), ERROR_UPDATING_COMPONENT_METADATA(
																																																																																																																																																																																																																					"error.updating.component.metadata.fmt"), ERROR_DELETING_PIPELINE(
																																																																																																																																																																																																																							"error.deleting.pipeline.fmt"), ERROR_RETRIEVING_PIPELINE_FOR_COMPONENT(
																																																																																																																																																																																																																									"error.retrieving.pipeline.for.component.txt"), ERROR_TABLE_NOT_ON_PROJECT_CAS_SERVER(
																																																																																																																																																																																																																											"error.specified.table.not.on.project.cas.server.fmt"), ERROR_COMPONENT_JOB_NOT_FOUND(
																																																																																																																																																																																																																													"error.component.job.not.found.fmt"), SCORE_HOLD_OUT_COMPONENT_NAME(
																																																																																																																																																																																																																															"score.holdout.component.name.fmt"), ERROR_ENCODING_QUERY_PARAM(
																																																																																																																																																																																																																																	"encoding.query.param.error.txt"), ERROR_GRANTING_DB_USER_SCHEMA_ACCESS(
																																																																																																																																																																																																																																			"error.granting.db.user.schema.access.txt"), CANNOT_RETRAIN_LOCKED_PROJECT(
																																																																																																																																																																																																																																					"cannot.retrain.locked.project.fmt"), CANNOT_RETRAIN_READ_ONLY_PROJECT(
																																																																																																																																																																																																																																							"cannot.retrain.read.only.project.txt"), ERROR_READING_FOLDER(
																																																																																																																																																																																																																																									"error.reading.folder.fmt");

	/**
	 * Set once by the constructor and final, so a constant's key cannot change after class
	 * initialization and every toString call on the same constant returns the same string.
	 */
	private final String key;

	/**
	 * Runs once per constant during enum initialization, in declaration order. It stores the
	 * argument exactly as given, with no check or trimming, so a null or blank argument would come
	 * straight back out of toString; each constant here passes a non-null string literal.
	 */
	private MessageKey(final String inKey) {
		this.key = inKey;
	}

	/**
	 * Returns the key rather than the constant name: String.valueOf(SAMPLE_TXT) gives
	 * "sample.txt". name() still returns "SAMPLE_TXT", and valueOf matches names only, so
	 * MessageKey.valueOf("sample.txt") throws IllegalArgumentException; this enum offers no lookup
	 * from key back to constant.
	 */
	@Override
	public String toString() {
		return this.key;
	}

	/**
	 * Returns every key in declaration order, so index i holds values()[i].toString(); for
	 * example, index 0 is "sample.txt" and index 1 is "sample.fmt". Each call builds a new
	 * ArrayList, so a caller may modify the result without affecting the enum or later calls.
	 */
	public static List<String> toStringList() {
		// Sized to the constant count so that addAll can fill the list without growing its backing
		// array. values() returns a fresh array copy each time, and both calls here see the same
		// constants in the same order.
		List<String> msgKeys = new ArrayList<>(MessageKey.values().length);
		// Stream.of keeps the array's order, and map and Collectors.toList preserve it, so the
		// keys arrive in ordinal order and are then copied into msgKeys. Nothing is deduplicated:
		// if two constants ever shared a key string, it would appear twice.
		msgKeys.addAll(
				Stream.of(MessageKey.values())
				.map(MessageKey::toString)
				.collect(Collectors.toList()));
		// The returned list's size always equals values().length, and it is never empty because
		// the enum declares constants.
		return msgKeys;
	}
}
