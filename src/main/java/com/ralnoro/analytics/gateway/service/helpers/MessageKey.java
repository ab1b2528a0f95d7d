/*
 * Enumerates message identifiers, each bound to a fixed dotted key string that callers such as
 * JobExecutionServiceHelperImpl pass to AuditHelper.getClientLocaleMessage to obtain client-locale
 * text. The private constructor stores the key in a final field, and toString returns it, so any
 * string conversion of a constant yields the key rather than the constant's name. toStringList
 * gathers the keys in declaration order, one entry per constant.
 */
package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.commons.logging.MessageId;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * name() still returns the Java identifier, e.g. "UNABLE_TO_CREATE_A_FOLDER_TXT", while toString
 * returns "unable.to.create.a.folder.txt"; code that needs the key must use toString, not name().
 */
public enum MessageKey implements MessageId {

	/**
	 * Declaration order fixes each constant's ordinal and its place in toStringList, starting here
	 * at ordinal 0; adding a constant in the middle of the list shifts every later ordinal.
	 */
	ERROR_GETTING_ACCESS_CONTROLS_ON_CASLIB_TXT("error.getting.access.controls.on.caslib.txt"),
	COULD_NOT_FIND_THE_FOLDERS_SERVICE_TXT("could.not.find.the.folders.service.txt"),
	UNABLE_TO_CREATE_A_FOLDER_TXT("unable.to.create.a.folder.txt"),

	/**
	 * Most keys are the constant name lowercased with underscores turned into dots, and the _FMT
	 * or _TXT suffix of the name matches the .fmt or .txt ending of the key.
	 */
	CANNOT_FIND_PROJECT_FMT("cannot.find.project.fmt"),
	NO_PROVIDER_FOUND_FOR_ID_FMT("no.provider.found.for.id.fmt"),
	FOLDER_FOR_PROJECT_DOES_NOT_CONTAIN_A_SELF_LINK_FMT("folder.for.project.does.not.contain.a.self.link.fmt"),
	ERROR_GETTING_ROOT_API_FOR_FMT("error.getting.root.api.for.fmt"),
	PIPELINES_API_DOES_NOT_CONTAIN_A_LINK_FOR_PIPELINE_CREATION_TXT("pipelines.api.does.not.contain.a.link.for.pipeline.creation.txt"),
	UNABLE_TO_CREATE_PIPELINE_IN_PROJECT_FMT("unable.to.create.pipeline.in.project.fmt"),
	CREATED_PIPELINE_DOES_NOT_CONTAIN_EXPECTED_LINKS_FMT("created.pipeline.does.not.contain.expected.links.fmt"),
	UNABLE_TO_CREATE_PIPELINE_FOLDER_IN_PROJECT_FMT("unable.to.create.pipeline.folder.in.project.fmt"),
	THE_CREATED_PIPELINE_FOLDER_DID_NOT_CONTAIN_THE_EXPECTED_LINKS_TXT("the.created.pipeline.folder.did.not.contain.the.expected.links.txt"),
	UNABLE_TO_UPDATE_PIPELINE_FOLDER_TXT("unable.to.update.pipeline.folder.txt"),
	NO_SELF_LINK_FOUND_ON_PIPELINE_TXT("no.self.link.found.on.pipeline.txt"),
	CREATED_COMPONENT_IN_CREATED_PIPELINE_IN_PROJECT_DOES_NOT_CONTAIN_THE_EXPECTED_LINKS_FMT("created.component.in.created.pipeline.in.project.does.not.contain.the.expected.links.fmt"),
	ERROR_CREATING_FOLDER_MEMBER_TXT("error.creating.folder.member.txt"),
	ERROR_SUBMITTING_JOB_FOR_FLOW_TXT("error.submitting.job.for.flow.txt"),
	UNABLE_TO_CREATE_FOLDER_FOR_COMPONENT_IN_PIPELINE_IN_PROJECT_FMT("unable.to.create.folder.for.component.in.pipeline.in.project.fmt"),
	CREATED_FOLDER_DOES_NOT_CONTAIN_THE_EXPECTED_LINKS_TXT("created.folder.does.not.contain.the.expected.links.txt"),
	PROJECT_NOT_FOUND_FMT("project.not.found.fmt"),
	NO_PIPELINES_LINK_FOUND_ON_PIPELINES_API_TXT("no.pipelines.link.found.on.pipelines.api.txt"),
	ERROR_FETCHING_PIPELINE_SUMMARIES_FOR_PROJECT_FMT("error.fetching.pipeline.summaries.for.project.fmt"),
	COULD_NOT_FIND_PIPELINE_FMT("could.not.find.pipeline.fmt"),
	COULD_NOT_FIND_JOB_RESOURCE_FOR_PIPELINE_FMT("could.not.find.job.resource.for.pipeline.fmt"),
	UNABLE_TO_CANCEL_BECAUSE_PREVIOUS_JOB_IS_NOT_IN_CANCELLABLE_STATE_TXT("unable.to.cancel.because.previous.job.is.not.in.cancellable.state.txt"),
	NO_FLOW_LINK_FOUND_ON_PIPELINE_TXT("no.flow.link.found.on.pipeline.txt"),
	COULD_NOT_FIND_FLOW_RESOURCE_FOR_PIPELINE_FMT("could.not.find.flow.resource.for.pipeline.fmt"),
	NO_UPDATE_LINK_FOUND_ON_FLOW_TXT("no.update.link.found.on.flow.txt"),
	NO_CANCEL_LINK_FOUND_ON_FLOW_TXT("no.cancel.link.found.on.flow.txt"),
	/**
	 * This key contains "resource", which the constant name lacks, so the key cannot be rebuilt
	 * from name(); the next constant does the same.
	 */
	COULD_NOT_UPDATE_FLOW_FOR_PIPELINE_FMT("could.not.update.flow.resource.for.pipeline.fmt"),
	COULD_NOT_CANCEL_FLOW_FOR_PIPELINE_FMT("could.not.cancel.flow.resource.for.pipeline.fmt"),
	NO_UPDATE_LINK_FOUND_ON_JOB_TXT("no.update.link.found.on.job.txt"),
	COULD_NOT_UPDATE_FLOW_JOB_IN_PIPELINE_FOLDER_FMT("could.not.update.flow.job.in.pipeline.folder.fmt"),
	COULD_NOT_RETRIEVE_MEMBER_FROM_PIPELINE_FOLDER_FMT("could.not.retrieve.member.from.pipeline.folder.fmt"),
	COULD_NOT_RETRIEVE_MEMBER_FROM_FOLDER_FMT("could.not.retrieve.member.from.folder.fmt"),
	RETRIEVED_MULTIPLE_JOB_MEMBER_FROM_FOLDER_FMT("retrieved.multiple.job.member.from.folder.fmt"),
	NO_MEMBERS_LINK_FOUND_ON_FOLDER_TXT("no.members.link.found.on.folder.txt"),
	NO_MEMBERS_LINK_FOUND_ON_PIPELINE_FOLDER_TXT("no.members.link.found.on.pipeline.folder.txt"),
	COULD_NOT_RETRIEVE_PIPELINE_FROM_FOLDER_FMT("could.not.retrieve.pipeline.from.folder.fmt"),
	UNABLE_TO_ENCODE_COMPONENT_MEDIA_TYPE_TXT("unable.to.encode.component.media.type.txt"),
	COULD_NOT_FIND_PIPELINE_RESOURCE_FOR_PIPELINE_FMT("could.not.find.pipeline.resource.for.pipeline.fmt"),
	ERROR_GETTING_FULL_PIPELINE_TXT("error.getting.full.pipeline.txt"),
	COULD_NOT_RETRIEVE_MEMBER_COLLECTION_USING_MEMBER_LINK_FMT("could.not.retrieve.member.collection.using.member.link.fmt"),
	COULD_NOT_FIND_A_NODE_WITH_ID_FMT("could.not.find.a.node.with.id.fmt"),
	NO_SELF_LINK_FOUND_ON_COMPONENT_TXT("no.self.link.found.on.component.txt"),
	FAILED_TO_RETRIEVE_COMPONENT_FOR_NODE_FMT("failed.to.retrieve.component.for.node.fmt"),
	COULD_NOT_FIND_A_SELF_LINK_IN_PROJECT_FOLDER_FMT("could.not.find.a.self.link.in.project.folder.fmt"),
	NO_SELF_LINK_FOUND_ON_JOB_TXT("no.self.link.found.on.job.txt"),
	/**
	 * The key spells "addmember" as one word where the name has ADD_MEMBER;
	 * COULD_NOT_FIND_AN_ADD_MEMBER_LINK_FOR_FOLDER_FMT further down does likewise.
	 */
	COULD_NOT_FIND_AN_ADD_MEMBER_LINK_FOR_PIPELINE_FOLDER_FMT("could.not.find.an.addmember.link.for.pipeline.folder.fmt"),

	/**
	 * Similar wording still means separate keys: NO_FLOW_LINK_FOUND_TXT here and
	 * NO_FLOW_LINK_FOUND_ON_PIPELINE_TXT above map to different strings.
	 */
	JOB_DEFINITION_COLLECTION_LINK_NOT_PRESENT_TXT("job.definition.collection.link.not.present.txt"),
	NO_COMPONENT_SELF_LINK_TXT("no.component.self.link.txt"),
	NO_FLOW_LINK_FOUND_TXT("no.flow.link.found.txt"),
	ERROR_FETCHING_FLOW_TXT("error.fetching.flow.txt"),
	ERROR_FETCHING_THE_FLOW_JOB_DEFINITION_TXT("error.fetching.the.flow.job.definition.txt"),
	EXPECTED_ONE_FLOW_DEFINITION_BUT_FOUND_FMT("expected.one.flow.definition.but.found.fmt"),
	ERROR_GETTING_JOB_DEFINITIONS_ROOT_API_TXT("error.getting.job.definitions.root.api.txt"),

	ERROR_DELETING_RESOURCE_FMT("error.deleting.resource.fmt"),
	/**
	 * This is a separate key from PROJECT_NOT_FOUND_FMT above; looking up text with one will not
	 * find the other's entry.
	 */
	PROJECT_WAS_NOT_FOUND_FMT("project.was.not.found.fmt"),
	ERROR_UPDATING_PROJECT_FOLDER_WITH_ID_FMT("error.updating.project.folder.with.id.fmt"),
	ERROR_CREATING_CASLIB_TXT("error.creating.caslib.txt"),
	ERROR_DELETING_CASLIB_TXT("error.deleting.caslib.txt"),
	ERROR_FETCHING_CAS_ATTRIBUTES_TXT("error.fetching.cas.attributes.txt"),
	PROJECT_WITH_NAME_ALREADY_EXISTS_FMT("project.with.name.already.exists.fmt"),
	PLEASE_SPECIFY_A_DIFFERENT_PROJECT_NAME_TXT("please.specify.a.different.project.name.txt"),
	MISSING_SELF_LINK_FOR_PROJECT_FOLDER_FMT("missing.self.link.for.project.folder.fmt"),
	ALLOW_THE_GATEWAY_SERVICE_USER_TO_REMOVE_RESOURCES_FOR_A_DELETED_PROJECT_TXT("allow.the.gateway.service.user.to.remove.resources.for.a.deleted.project.txt"),

	CANNOT_FIND_COMPONENT_FOLDER_FMT("cannot.find.component.folder.fmt"),

	CONTAINER_FOLDER_NOT_FOUND_TXT("container.folder.not.found.txt"),
	CONTAINER_FOLDER_HAS_NO_PROPERTIES_TXT("container.folder.has.no.properties.txt"),
	CONTAINER_FOLDER_DOES_NOT_CONTAIN_LINKS_TXT("container.folder.does.not.contain.links.txt"),
	CONTAINER_FOLDER_HAS_NO_MEDIA_TYPE_PROPERTY_TXT("container.folder.has.no.media.type.property.txt"),
	CONTAINER_FOLDER_DOES_NOT_HAVE_A_MEMBERS_LINK_TXT("container.folder.does.not.have.a.members.link.txt"),
	BADLY_FORMED_URI_WHEN_LISTING_FOLDER_MEMBERS_TXT("badly.formed.uri.when.listing.folder.members.txt"),
	CANNOT_FIND_RESOURCE_MEMBER_FOR_CONTAINER_OBJECT_FMT("cannot.find.resource.member.for.container.object.fmt"),
	UNABLE_TO_FIND_CONTAINER_FMT("unable.to.find.container.fmt"),
	CONTAINER_DOES_NOT_HAVE_LINKS_TXT("container.does.not.have.links.txt"),
	ERROR_LISTING_FOLDER_MEMBERS_TXT("error.listing.folder.members.txt"),
	ERROR_ADDING_RESOURCE_TO_FOLDER_FMT("error.adding.resource.to.folder.fmt"),

	/*
	 * Job execution
	 */
	UNABLE_TO_SUBMIT_JOB_REQUEST_TXT("unable.to.submit.job.request.txt"),
	/**
	 * JobExecutionServiceHelperImpl uses this for a failed user-details lookup, a failed token
	 * request and a failed job post; UNABLE_TO_SUBMIT_JOB_REQUEST_TXT above covers a missing
	 * security context, authentication or user name.
	 */
	ERROR_SUBMITTING_JOB_TXT("error.submitting.job.txt"),
	/**
	 * The message when getRootApi cannot read the root API; no error code accompanies it there.
	 */
	ERROR_GETTING_JOB_EXECUTION_ROOT_API_TXT("error.getting.job.execution.root.api.txt"),
	/**
	 * Used both when the root has no "create" link and when findRunningJobs finds no "jobs" link.
	 */
	NO_JOB_CREATION_LINK_PRESENT_TXT("no.job.creation.link.present.txt"),

	CANNOT_FIND_FOLDER_FMT("cannot.find.folder.fmt"),
	FOLDERS_SERVICE_CANNOT_BE_FOUND_TXT("folders.service.cannot.be.found.txt"),
	FOLDERS_COLLECTION_LINK_CANNOT_BE_FOUND_TXT("folders.collection.link.cannot.be.found.txt"),
	FOLDERS_ANCESTORS_LINK_CANNOT_BE_FOUND_TXT("folders.ancestors.link.cannot.be.found.txt"),
	/**
	 * JobExecutionServiceHelperImpl uses this key when the "jobs" link URI is malformed while
	 * listing running jobs.
	 */
	ERROR_GETTING_THE_LIST_OF_FOLDERS_TXT("error.getting.the.list.of.folders.txt"),
	MORE_THAN_FOLDERS_MATCHED_THE_SPECIFIED_FILTER_FMT("more.than.folders.matched.the.specified.filter.fmt"),
	/**
	 * This entry and the next share wording but end in .fmt and .txt, so they resolve to different
	 * strings; callers choose by constant.
	 */
	UNABLE_TO_UPDATE_FOLDER_FMT("unable.to.update.folder.fmt"),
	UNABLE_TO_UPDATE_FOLDER_TXT("unable.to.update.folder.txt"),
	COULD_NOT_FIND_AN_ADD_MEMBER_LINK_FOR_FOLDER_FMT("could.not.find.an.addmember.link.for.folder.fmt"),
	FOLDER_MEMBER_COULD_NOT_BE_CREATED_DUE_TO_UNEXPECTED_ERROR_TXT("folder.member.could.not.be.created.due.to.unexpected.error.txt"),
	COULD_NOT_FIND_A_MEMBERS_LINK_FOR_FOLDER_FMT("could.not.find.a.members.link.for.folder.fmt"),
	FOLDER_DOES_NOT_HAVE_A_MEMBERS_LINK_TXT("folder.does.not.have.a.members.link.txt"),
	FOLDER_DOES_NOT_HAVE_A_DELETE_LINK_TXT("folder.does.not.have.a.delete.link.txt"),
	FOLDER_MEMBERS_NOT_RETURNED_FROM_CALL_TO_LINK_FMT("folder.members.not.returned.from.call.to.link.fmt"),
	FOLDER_MEMBERS_COULD_NOT_BE_FETCHED_DUE_TO_UNEXPECTED_ERROR_TXT("folder.members.could.not.be.fetched.due.to.unexpected.error.txt"),
	FOLDER_MEMBERS_COULD_NOT_BE_DELETED_DUE_TO_UNEXPECTED_ERROR_TXT("folder.members.could.not.be.deleted.due.to.unexpected.error.txt"),

	/**
	 * Two constants share this line and the next; each still gets its own ordinal, the left one
	 * first.
	 */
	ERROR_GETTING_CAS_SERVER_NAME_TXT("error.getting.cas.server.name.txt"), EMPTY_RESPONSE_FMT("empty.response.fmt"),
	MISSING_CASLIB_LINK_FMT("missing.caslib.link.fmt"), MISSING_CAS_TABLE_LINK_FMT("missing.cas.table.link.fmt"),
	INVALID_LINK_URI_FMT("invalid.link.uri.fmt"),
	ERROR_DELETING_CASLIB_SOURCES_FMT("error.deleting.caslib.sources.fmt"),
	CONTAINS_DATA_PRODUCED_BY_ANALYTICS_PROJECT_FMT("contains.data.produced.by.analytics.project.fmt"),
	FAILED_TO_GET_CASLIB_FMT("failed.to.get.caslib.fmt"), PROJECT_DATA_SOURCE_NOT_FOUND_FMT("project.data.source.not.found.fmt"),
	PROJECT_DATA_SOURCE_REALLOCATE_FMT("project.data.source.reallocate.fmt"),
	CAS_SESSION_START_FAILED_FMT("cas.session.start.failed.fmt"),

	MISSING_REL_CASSESSION_FMT("missing.rel.cassession.fmt"), 
	RESOURCE_NOT_FOUND_FMT("resource.not.found.fmt"),
	
	MISSING_REL_CASMANAGEMENT_FMT("missing.rel.casmanagement.fmt"), 
	CAS_SESSION_END_FAILED_FMT("cas.session.end.failed.fmt"), 
	/**
	 * The semicolon ends the constant list; a new constant must go before it, with a comma after
	 * the previous one.
	 */
	FAILED_TO_RETRIEVE_CAS_SERVER_FMT("failed.to.retrieve.cas.server.fmt");

	/**
	 * Set once in the constructor and never changed, so each constant's key is fixed for the life
	 * of the program.
	 */
	private final String key;

	/**
	 * Each constant's string argument becomes its key unchanged.
	 */
	private MessageKey(String inKey) {
		key = inKey;
	}

	/**
	 * Returns the key, not the identifier, so string concatenation and String.valueOf on a
	 * constant give the dotted key.
	 */
	@Override
	public String toString() {
		return key;
	}

	/**
	 * Builds a new mutable ArrayList on each call, so a caller may change it without affecting the
	 * enum or other callers.
	 */
	public static List<String> toStringList() {

		// Presized to the constant count, since exactly one key is added per constant.
		final List<String> msgKeys = new ArrayList<>(MessageKey.values().length);
		// Streams the constants in declaration order, maps each through toString to its key, and
		// copies the collected list into msgKeys.
		msgKeys.addAll(Stream.of(MessageKey.values()).map(MessageKey::toString).collect(Collectors.toList()));
		return msgKeys;
	}
}
