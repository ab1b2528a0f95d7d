/*
 * Builds each workspace service as a dynamic proxy whose handler switches on the method name and
 * returns null for calls it does not handle. Every proxy from one instance shares the recorded
 * lines and the two maps. Lines written through a text stream therefore land in files and can be
 * read back by a later stream, and assertions can read all of them directly. A workspace comes
 * from newWorkspaceByLogicalName and leads to the language, file, data and utilities services; an
 * assigned fileref leads to text streams.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.ReadLines;
import com.ralnoro.svcs.streaming.client.types.ReadLinesResponse;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.streaming.client.types.WriteLines;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ArrayOfStringsType;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.FileInfo;
import com.ralnoro.svcs.workspace.client.types.FileInfoStatusType;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariables;
import com.ralnoro.svcs.workspace.client.types.GetOutputVariablesResponse;
import com.ralnoro.svcs.workspace.client.types.OptionType;
import com.ralnoro.svcs.workspace.client.types.RowOfStringsType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;
import com.ralnoro.svcs.workspace.client.types.TableOfStringsType;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A workspace server double for the mid tier's services: the code submitted is recorded, the work
 * folder (WORK=/work) holds the files that a test puts there (by name) or that the code writes,
 * and macro variables read back as the test sets them (unset ones are empty).
 */
class FakeWorkspaceServer implements WorkspaceFactoryServiceInterface {

	/**
	 * The value getOption returns, whatever option is asked for.
	 */
	static final String WORK = "/work";

	/**
	 * Every source line passed to submitLines, in order across all calls.
	 */
	final List<String> submitted = new ArrayList<String>();
	/**
	 * File contents by path, with lines joined by newlines; tests or write streams fill it, and
	 * doesFileExist, getFileInfo and read streams consult it.
	 */
	final Map<String, String> files = new HashMap<String, String>();
	/**
	 * Values for getOutputVariables, by variable name.
	 */
	final Map<String, String> macros = new HashMap<String, String>();
	/**
	 * The logical name most recently asked for, kept so a test can check it.
	 */
	String logicalName;

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler h) {
		return (T) Proxy.newProxyInstance(FakeWorkspaceServer.class.getClassLoader(), new Class<?>[] {type}, h);
	}

	@Override
	public WorkspaceServiceInterface newWorkspaceByLogicalName(String name) {
		logicalName = name;
		// Each service getter builds a fresh proxy, yet all of them share this instance's state.
		return proxy(WorkspaceServiceInterface.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getLanguageService": return language();
			case "getFileService": return fileService();
			case "getDataService": return dataService();
			// The utilities service is an anonymous class, not a proxy, and getOption ignores the
			// option name.
			case "getUtilitiesService": return new UtilitiesServiceInterface() {
				@Override
				public OptionType getOption(String option) {
					return new OptionType() {
						@Override
						public <V> V getValue() {
							return (V) WORK;
						}
					};
				}
			};
			// Every other workspace method returns null.
			default: return null;
			}
		});
	}

	private LanguageServiceInterface language() {
		return proxy(LanguageServiceInterface.class, (p, m, a) -> {
			// submitLines appends the lines; every other language call does nothing and returns
			// null.
			if ("submitLines".equals(m.getName())) {
				submitted.addAll(((SubmitLinesType) a[0]).getSourceLine());
			}
			return null;
		});
	}

	private DataServiceInterface dataService() {
		return proxy(DataServiceInterface.class, (p, m, a) -> {
			// Only getOutputVariables is answered; every other data call returns null.
			if (!"getOutputVariables".equals(m.getName())) {
				return null;
			}
			TableOfStringsType table = new TableOfStringsType();
			// One row per requested name, in request order, holding the name and its value; a name
			// not present in macros gets an empty value.
			for (String name : ((GetOutputVariables) a[0]).getOutputVariableNames().getItem()) {
				RowOfStringsType row = new RowOfStringsType();
				row.setCells(new ArrayList<String>(Arrays.asList(name, macros.containsKey(name) ? macros.get(name) : "")));
				table.getRows().add(row);
			}
			GetOutputVariablesResponse response = new GetOutputVariablesResponse();
			response.setValues(table);
			return response;
		});
	}

	private FileServiceInterface fileService() {
		return proxy(FileServiceInterface.class, (p, m, a) -> {
			switch (m.getName()) {
			// assignFileref returns a fileref bound to the external file's path; doesFileExist
			// checks the path against files.
			case "assignFileref": return fileref(((AssignFileref) a[0]).getExternalFile());
			case "doesFileExist": return files.containsKey(a[0]);
			default: return null;
			}
		});
	}

	private FilerefServiceInterface fileref(String path) {
		return proxy(FilerefServiceInterface.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getFileInfo":
				FileInfo info = new FileInfo();
				FileInfo.Status status = new FileInfo.Status();
				// The status is looked up when getFileInfo is called, not when the fileref is
				// assigned, so a file written after assignment shows as existing.
				status.setValue(files.containsKey(path) ? FileInfoStatusType.FILE_EXISTS : FileInfoStatusType.FILE_DOES_NOT_EXIST);
				info.setStatus(status);
				return info;
			case "openTextStream":
				// Only WRITE mode opens the stream for writing; every other mode reads.
				return stream(path, ((TextStreamOpenMode) a[0]).getOpenMode() == StreamOpenModeType.WRITE);
			// Every fileref reports the same name.
			case "getFilerefName": return "_inputfile";
			default: return null;
			}
		});
	}

	/**
	 * A read stream copies the file's lines when it is opened, so later writes to the path do not
	 * change it; the path must already be in files when a read stream opens.
	 */
	private TextStreamServiceInterface stream(String path, boolean write) {
		List<String> lines = new ArrayList<String>();
		if (!write) {
			lines.addAll(Arrays.asList(files.get(path).split("\n")));
		}
		return proxy(TextStreamServiceInterface.class, (p, m, a) -> {
			switch (m.getName()) {
			case "readLines":
				// readLines hands out at most the requested number of lines from the front and
				// removes them, so successive calls walk through the file. For example, 5 lines
				// read 3 at a time give 3, then 2, then none.
				int n = Math.min(((ReadLines) a[0]).getNumLinesRequested(), lines.size());
				ArrayOfStringsType read = new ArrayOfStringsType();
				read.setItem(new ArrayList<String>(lines.subList(0, n)));
				lines.subList(0, n).clear();
				ReadLinesResponse response = new ReadLinesResponse();
				response.setTextLines(read);
				return response;
			case "writeLines":
				// Each writeLines call replaces the whole file with that call's lines, so a second
				// call on the same stream overwrites the first instead of appending to it.
				files.put(path, String.join("\n", ((WriteLines) a[0]).getTextLines().getItem()));
				return null;
			default: return null;
			}
		});
	}
}
