/*
 * Persists project, project-preference and data-specification state as XML files through
 * java.beans XMLEncoder and XMLDecoder, over streams from the session's stream handler. Each
 * loader first checks that the file exists. It then rewrites old class names in the file on disk
 * according to the configured MutationRules, and only then decodes it, so the decoder sees current
 * names. Project beans get a further in-memory upgrade after decoding. Problems the listeners
 * receive are logged and swallowed, except an I/O failure while storing.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.data;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationState;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectLayout;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectState;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.forecasting.util.StreamUtility;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

public class BeanService extends MidtierService
{
	private static final Logger logger = Logger.getLogger(BeanService.class);
	/**
	 * Never rethrows. NullPointerExceptions about a null target and RuntimeExceptions mentioning
	 * "=Class.new()" are dropped silently. Instantiation, class-not-found and recognised
	 * missing-method errors get a short warning, and anything else is logged with its stack trace,
	 * so decoding carries on past unknown classes or properties.
	 */
	private static final ExceptionListener NULL_LISTENER = new ExceptionListener()
	{
		public void exceptionThrown(Exception e)
		{
			if (e instanceof NullPointerException)
			{
				String msg = e.getMessage();
				if (msg != null && msg.indexOf("target should not be null") >= 0) return;
			}
			else if (e instanceof RuntimeException)
			{
				String msg  = e.getMessage();
				if (msg != null && msg.indexOf("=Class.new()") >= 0) return;
			}
			else if (e instanceof InstantiationException)
			{
				logger.warn("Missing default constructor: " + e.getMessage());
				return;
			}
			else if (e instanceof ClassNotFoundException)
			{
				logger.warn("Missing class: " + e.getMessage());
				return;
			}
			else if (e instanceof NoSuchMethodException)
			{
				String msg = e.getMessage();
				final String signature = "<unbound>=";
				// Only the text after "<unbound>=" is logged; a message without that marker falls
				// through to the general warning below.
				int clip = msg.indexOf(signature);
				if (clip >= 0)
				{
					msg = msg.substring(clip + signature.length());
					logger.warn("Missing method: " + msg);
					return;
				}
			}
			logger.warn("Unexcepted exception -- ignored", e);
		}
	};

	public BeanService(MidtierContext midtier)
	{
		super(midtier);
	}

	private Object loadBean(MidtierRequestContext request, String path)
	{
		InputStream is = request.session.server.streamHandler.getInputStream(path, MVAFileResourceType.FILESYSTEM);
		XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(is));
		decoder.setExceptionListener(NULL_LISTENER);
		logger.info("Loading persisted bean: " + path);
		try
		{
			// Only the first object in the file is returned; close runs even if reading throws.
			return decoder.readObject();
		}
		finally
		{
			decoder.close();
		}
	}

	private void storeBean(MidtierRequestContext request, String path, Object obj)

	{
		OutputStream os = request.session.server.streamHandler.getOutputStream(path, MVAFileResourceType.FILESYSTEM);
		XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(os));
		// XMLEncoder hands write errors to its listener instead of throwing, so the first
		// IOException is kept in this one-element array, which the anonymous listener can fill
		// because only the array reference has to be final.
		final Exception[] failure = new Exception[1];
		encoder.setExceptionListener(new ExceptionListener()
		{
			public void exceptionThrown(Exception e)
			{
				if (e instanceof IOException && failure[0] == null) failure[0] = e;
				NULL_LISTENER.exceptionThrown(e);
			}
		});
		logger.info("Storing persisted bean: " + path);
		try
		{
			encoder.writeObject(obj);
		}
		finally
		{
			encoder.close();
		}
		// Checked only after close, because close flushes the buffered output and a write failure
		// may appear only then.
		if (failure[0] != null) throw new IllegalStateException("Failed to store bean: " + path, failure[0]);
	}

	//
	// The following mutators are applied to project beans
	// once the bean has been loaded into the system. These
	// mutators look for old releases of the file and take
	// appropriate action.
	//
	
	private ProjectState mutateProjectBean(ProjectState bean)
	{
		//
		// Look to see if the project is an older format. Make sure we populate
		// the version so it will be modified if it is subsequently re-written,
		// and set the owning user ID if it is missing from the project.
		//

		if (bean == null) return null;
		if (bean.getVersion() == null || bean.getVersion().length() == 0) bean.setVersion("1.2");
		// An owner already present is never overwritten, and nothing is set when the creator is
		// also missing.
		if (bean.getOwningUserID() == null && bean.getCreatedByUserID() != null)
		{
			bean.setOwningUserID(bean.getCreatedByUserID());
		}

		return bean;
	}

	private <T> T loadMutatedBean(MidtierRequestContext request, Class<T> clazz, String dir, String file, MutationRules rules)
	{
		// A missing file gives null with nothing touched. Otherwise the rewrite replaces the file
		// on disk before decoding, so the upgraded class names stay in the file even if the bean
		// is never stored again.
		if (! midtier.services.file.pathExists(request, dir, file)) return null;
		String path = PathUtility.extendPath(dir, file, null, false);
		mutateClassReferences(request, path, rules);
		return (T) loadBean(request, path);
	}

	public ProjectState loadProjectBean(MidtierRequestContext request, String dir)
	{
		ProjectState bean = loadMutatedBean(request, ProjectState.class, dir, "Project.xml", midtier.options.projectMutationRules);
		return mutateProjectBean(bean);
	}

	public void storeProjectBean(MidtierRequestContext request, String dir, ProjectState bean)
	{
		storeBean(request, PathUtility.extendPath(dir, "Project.xml", null, false), bean);
	}

	public ProjectPreferences loadProjectPreferencesBean(MidtierRequestContext request, String dir)
	{
		try
		{
			// Unlike the other loaders, any failure here, including a failed rewrite or decode, is
			// logged and returned as null, the same result as a missing file.
			return loadMutatedBean(request, ProjectPreferences.class, ProjectLayout.getPreferencesLocation(dir), "ProjectPreferences.xml", midtier.options.projectPreferencesMutationRules);
		}
		catch (Exception ex)
		{
			logger.warn("Failed to load preferences from file system at " + dir, ex);
			return null;
		}
	}

	public void storeProjectPreferencesBean(MidtierRequestContext request, String dir, ProjectPreferences prefs)
	{
		storeBean(request, PathUtility.extendPath(ProjectLayout.getPreferencesLocation(dir), "ProjectPreferences.xml", null, false), prefs);
	}

	public DataSpecificationState loadDataSpecificationBean(MidtierRequestContext request, String dir)
	{
		return loadMutatedBean(request, DataSpecificationState.class, dir, "DataSpecification.xml", midtier.options.dataSpecificationMutationRules);
	}

	public void storeDataSpecificationBean(MidtierRequestContext request, String dir, DataSpecificationState bean)
	{
		storeBean(request, PathUtility.extendPath(dir, "DataSpecification.xml", null, false), bean);
	}

	//
	// General-purpose mutator
	//
	
	private void mutateClassReferences(MidtierRequestContext request, String path, MutationRules rules)
	{
		//
		// Rewrite class references in the file according to the mutation rules.
		//

		if (rules.isEmpty()) return;
		// The empty check above must stay first: rules from the no-argument constructor have a
		// null commonPrefix, which the lastIndexOf call below cannot take. Output goes to a
		// sibling file named path plus ".tmp".
		InputStream is = request.session.server.streamHandler.getInputStream(path, MVAFileResourceType.FILESYSTEM);
		OutputStream os = request.session.server.streamHandler.getOutputStream(path + ".tmp", MVAFileResourceType.FILESYSTEM);
		BufferedReader reader = null;
		BufferedWriter writer;
		try
		{
			reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
			writer = null;
		}
		catch (UnsupportedEncodingException ex)
		{
			// This should not be a problem
			throw new IllegalStateException(ex);
		}
		try
		{
			writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
		}
		catch (UnsupportedEncodingException ex)
		{
			// The reader already wraps the input stream, so it is closed before rethrowing.
			StreamUtility.close(reader);
			// This should not be a problem
			throw new IllegalStateException(ex);
		}
		try
		{
			for (String line; (line = reader.readLine()) != null;)
			{
				//
				// Trek from end of string to beginning as needed.
				//
				for (int mark = line.length(); mark > 0;)
				{
					// Searching backwards keeps earlier match positions valid, since a splice only
					// changes text from mark on. The loop ends when no match is left or a match
					// sits at index 0, which is never rewritten. Example: in
					// class="com.ralnoro.analytics.forecasting.old.Foo" with that prefix, mark
					// lands on "com", dot on the closing quote, and the text between them is the
					// name looked up.
					if ((mark = line.lastIndexOf(rules.commonPrefix, mark)) > 0)
					{
						// The class name is taken to end at the next double quote; a prefix with
						// no later quote is left as is.
						int dot = line.indexOf("\"", mark);
						if (dot > 0)
						{
							String replace = rules.getMutatedClassName(line.substring(mark, dot));
							if (replace != null)
							{
								//
								// Merge.
								//
								StringBuilder sb = new StringBuilder();
								sb.append(line.substring(0, mark));
								sb.append(replace);
								sb.append(line.substring(dot));
								line = sb.toString();
							}
						}
						// Stepping back one character makes the next search find only occurrences
						// that start before this one, so a replacement is never rescanned.
						--mark;
					}
				}
				writer.write(line);
				writer.newLine();
			}
		}
		catch (IOException ex)
		{
			// This should not be a problem
			throw new IllegalStateException(ex);
		}
		finally
		{
			StreamUtility.close(reader);
			StreamUtility.close(writer);
		}
		//
		// Replace original with mutated.
		//
		try
		{
			// Deletes the original first, then renames the rewritten copy over it; any failure
			// becomes IllegalStateException.
			request.session.server.workspaceHelper.renamePath(path + ".tmp", path, true);
		}
		catch (Throwable t)
		{
			throw new IllegalStateException("Failed to replace original file with mutated one", t);
		}
	}
}
