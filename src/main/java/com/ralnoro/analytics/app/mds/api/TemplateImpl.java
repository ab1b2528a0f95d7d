package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Template;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * Wraps the metadata of the template folder given to the constructor; its lifecycle templates are
 * the repository's.
 */
public class TemplateImpl extends AbstractMetadata implements Template {
	private static final Log	log				= new Log4JLogger(TemplateImpl.class.getName());

	public final static String	TYPE_TEMPLATE	= "Template";

	// / CONSTRUCTOR
	public TemplateImpl(Object serverObject) {
		super(serverObject);

	}

	/**
	 * Copies only the first lifecycle template, under its own name, into the track. Failures are
	 * reported through listeners and never thrown, so the caller cannot tell whether a copy
	 * happened.
	 */
	public void copyLifecycleFromTemplate(VersionImpl track) {
		try {
			List<MetadataDTO> lifecycles = ServiceClientFactory.getMMRepositoryService().getLifecycleTemplates();
			MetadataDTO lifecycle = null;
			// An empty list is logged and nothing is copied. A null list throws here and falls
			// into the Throwable branch.
			if (lifecycles.size() < 1) {
				log.error("No lifecycle templates have been loaded into the Template folder so none exist to copy.");
				return;
			}
			// Get the first lifecycle found and copy it to the track folder
			lifecycle = lifecycles.get(0);
			ServiceClientFactory.getMMRepositoryService().copyToObject(lifecycle.getId(), track.getMetadataDTO().getId(), lifecycle.getName());
		} catch (AuthorizationException e) {
			// Authorization failures go to InfoListener. Every other failure goes to
			// ExceptionListener.
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
	}

	/**
	 * Returns the Model Management Path for the the business context.
	 */
	public String getMMPath() {
		return null;
	}

	public String getNotes() {
		return null;
	}

	public void setNotes(String notes) {
	}

}
