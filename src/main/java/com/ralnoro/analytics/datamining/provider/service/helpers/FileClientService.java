/*
 * Declares the client contract for a remote file service, with constants naming the service, its
 * root and per-file URI prefix, four relation keys, a content endpoint and a parent parameter. Its
 * operations create file resources from in-memory bytes, read them back by URI or by folder and
 * name, update their contents or metadata, copy and delete them, and link them to folders or other
 * objects by URI. Most operations come as a pair, one form taking an extra HttpHeaders argument
 * and one without.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ConflictException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.folders.representations.Folder;
import com.ralnoro.svcs.file.representations.FileResource;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;

public interface FileClientService {
    public static final String FILE_SERVICE_NAME = "files";
    public static final String FILES_ROOT_CONTEXT = "/files";
    /**
     * Ends with a slash, unlike FILES_ROOT_CONTEXT, while FILE_ENDPOINT_CONTENT begins with one.
     */
    public static final String FILES_URI_PREFIX = "/files/files/";
    public static final String FILES_REL_PATCH = "patch";
    public static final String FILES_REL_UPDATE_CONTENT = "updateContent";
    public static final String FILES_REL_CONTENT = "content";
    public static final String FILES_REL_COLLECTION = "files";
    public static final String FILE_ENDPOINT_CONTENT = "/content";
    public static final String FILE_PARENT_PARAMETER = "parentUri";
    
    /**
     * A file can be tied either to a Folder object or to any object given only by its URI string.
     */
    public FileResource associateFileToFolder(FileResource file, Folder folder) throws ServerErrorException, BadRequestException;
    public FileResource associateFileToFolder(FileResource file, Folder folder, HttpHeaders headers) throws ServerErrorException, BadRequestException;
    public FileResource associateFileToObject(FileResource file, String objectUri) throws ServerErrorException, BadRequestException;
    public FileResource associateFileToObject(FileResource file, String objectUri, HttpHeaders headers) throws ServerErrorException, BadRequestException;
    /**
     * Besides the exceptions most methods declare, copying also declares ResourceException.
     */
    public FileResource copyFileResource(FileResource file) throws ServerErrorException, BadRequestException, ResourceException;
    public FileResource createFileResource(ByteArrayResource contents, String name) throws ServerErrorException, BadRequestException;
    public FileResource createFileResource(ByteArrayResource contents, String name, HttpHeaders headers) throws BadRequestException, ServerErrorException;
    /**
     * Has no headerless form; parentUri and parentType are plain strings, so nothing here checks
     * that they agree.
     */
    public FileResource createFileResourceInFolder(ByteArrayResource contents, String name, HttpHeaders headers,
    		String parentUri, String parentType) throws BadRequestException, ServerErrorException;
    public FileResource getFileResource(String uri) throws ServerErrorException, BadRequestException;
    public FileResource getFileResource(String uri, HttpHeaders headers) throws ServerErrorException, BadRequestException;
    public FileResource updateFileResourceContents(FileResource file, ByteArrayResource contents, String name, HttpHeaders headers) throws ServerErrorException, BadRequestException;
    /**
     * Deletion returns an HttpStatus rather than a resource, and the target may be named by URI
     * string or by a FileResource.
     */
    public HttpStatus deleteFileResource(String fileUri) throws ServerErrorException, BadRequestException;
    public HttpStatus deleteFileResource(String fileUri, HttpHeaders headers) throws ServerErrorException, BadRequestException;
    public HttpStatus deleteFileResource(FileResource file) throws ServerErrorException, BadRequestException;
    public ResourceCollection<FileResource> findFilesByAssociatedObject(String uri) throws ServerErrorException, BadRequestException;
    public ResourceCollection<FileResource> findFilesByAssociatedObject(String uri, HttpHeaders headers) throws ServerErrorException, BadRequestException;
    /**
     * Narrows the associated-object search by one attribute name and value pair; results come as a
     * ResourceCollection.
     */
    public ResourceCollection<FileResource> findFilesByAssociatedObjectAndAttribute(String uri, String name, String value) throws ServerErrorException, BadRequestException;
    public ByteArrayResource getFileContents(FileResource file) throws ServerErrorException, BadRequestException;
    /**
     * This headers form declares ResourceException where the headerless form declares
     * BadRequestException, so callers must handle a different set of checked exceptions.
     */
    public ByteArrayResource getFileContents(FileResource file, HttpHeaders headers) throws ServerErrorException, ResourceException;
    public FileResource updateFileResourceMetadata(FileResource file) throws ServerErrorException, BadRequestException;
    public FileResource updateFileResourceMetadata(FileResource file, HttpHeaders headers) throws ServerErrorException, BadRequestException;
	/**
	 * The only operation declaring ConflictException, alongside the usual server and bad request
	 * exceptions.
	 */
	public FileResource getFileResource(Folder folder, String fileResourceName, HttpHeaders headers) 
			throws ConflictException, ServerErrorException, BadRequestException;
}
