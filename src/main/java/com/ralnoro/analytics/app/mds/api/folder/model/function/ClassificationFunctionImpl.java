/*
 * Adapts a ClassificationModelInterface to MFuncClassification, turning its dataset getters into
 * Content objects and passing the target variables through. Each data getter calls the wrapped
 * model and wraps any ContentInterface in a ContentImpl. On failure it reports the error and
 * returns null instead of throwing. Authorization failures go to InfoListener and anything else to
 * ExceptionListener with the general error message.
 */
package com.ralnoro.analytics.app.mds.api.folder.model.function;

import com.ralnoro.analytics.app.mds.api.content.ContentImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.MFuncClassification;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface;
import com.ralnoro.services.information.metadata.ContentInterface;

public class ClassificationFunctionImpl implements MFuncClassification {
	/**
	 * Package-private and set once in the constructor; the dataset and target getters read it, so
	 * a null model makes each of them report an error and return null.
	 */
	ClassificationModelInterface cmodel;

	public ClassificationFunctionImpl(ClassificationModelInterface cmodel) {
		super();
		this.cmodel = cmodel;
	}

	public Content getAssessmentDataSummary() {
		try {
			ContentInterface ci = cmodel.getAssessmentDataSummary();
			Content c = new ContentImpl(ci);
			// Because the return sits inside the try, the trailing null is reached only after one
			// of the handlers has run.
			return c;
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return null;
	}

		public Content getLiftDataset() {
			try {
				// For example, if getLiftDataset throws an AuthorizationException, InfoListener
				// receives it and the caller gets null, not an exception.
				ContentInterface ci = cmodel.getLiftDataset();
				Content c = new ContentImpl(ci);
				return c;
			} catch (AuthorizationException e) {
				new InfoListener().exceptionThrown(e);
			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}
			return null;
		}

		public Content getRocDataset() {
			try {
				ContentInterface ci = cmodel.getRocDataset();
				Content c = new ContentImpl(ci);
				return c;
			} catch (AuthorizationException e) {
				new InfoListener().exceptionThrown(e);
			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}
			return null;
		}

		public Content getKSDataset() {
			try {
				ContentInterface ci = cmodel.getKSDataset();
				Content c = new ContentImpl(ci);
				return c;
			} catch (AuthorizationException e) {
				new InfoListener().exceptionThrown(e);
			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}
			return null;
		}

		public String getType() {
			// The type is a constant of the model interface and needs no call to the wrapped
			// model, so it cannot fail.
			return ClassificationModelInterface.CLASSIFICATIONMODEL_TYPE;
		}

		public Variable[] getTarget() {
			try {
				// Target variables are returned as the model gives them, with no copy made here.
				return cmodel.getTarget();
			} catch (AuthorizationException e) {
				new InfoListener().exceptionThrown(e);
			} catch (Throwable e) {
				// XXX log detailed exception
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}
			return null;
		}

		public Content getStatbilityDataset() {
			try {
				ContentInterface ci = cmodel.getStatbilityDataset();
				Content c = new ContentImpl(ci);
				return c;
			} catch (AuthorizationException e) {
				new InfoListener().exceptionThrown(e);
			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}
			return null;
		}

		public Content getStatbilityDevDataset() {
			try {
				// getStatbilityDevDataset maps to the model's getStatbilityDeviationDataset, the
				// only getter whose name differs from the call it makes.
				ContentInterface ci = cmodel.getStatbilityDeviationDataset();
				Content c = new ContentImpl(ci);
				return c;
			} catch (AuthorizationException e) {
				new InfoListener().exceptionThrown(e);
			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			}
			return null;
		}
	}
