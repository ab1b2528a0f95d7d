package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.util.Logger;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

/**
 * Base of the component factories: the logger their messages go to (none: they are dropped) and
 * the transformer that copies a parsed definition into a document of its own.
 */
public abstract class ComponentFactoryBase {

	private Logger _logger;

	/**
	 * Loads the components of this factory.
	 */
	public abstract ComponentMap getComponents() throws ComponentFactoryException;

	public void setLogger(Logger logger) {
		_logger = logger;
	}

	public Logger getLogger() {
		return _logger;
	}

	/**
	 * An identity transformer.
	 */
	protected Transformer getTransformer() throws TransformerConfigurationException {
		return TransformerFactory.newInstance().newTransformer();
	}

	protected void debug(String msg) {
		if (_logger != null) _logger.debug(msg);
	}

	protected void info(String msg) {
		if (_logger != null) _logger.info(msg);
	}

	protected void warn(String msg) {
		if (_logger != null) _logger.warn(msg);
	}

	protected void error(String msg) {
		if (_logger != null) _logger.error(msg);
	}
}
