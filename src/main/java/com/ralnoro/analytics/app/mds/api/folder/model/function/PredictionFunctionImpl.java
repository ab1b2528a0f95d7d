/*
 * Adapts a PredictionModelInterface to MFuncPrediction, exposing its target variables and
 * stability datasets. Each data getter calls the wrapped model and wraps datasets in ContentImpl.
 * On failure it reports the error, sending authorization failures to InfoListener and others to
 * ExceptionListener, then returns null.
 */
package com.ralnoro.analytics.app.mds.api.folder.model.function;

import com.ralnoro.analytics.app.mds.api.content.ContentImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.MFuncPrediction;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;
import com.ralnoro.services.information.metadata.ContentInterface;

public class PredictionFunctionImpl implements MFuncPrediction {
	/**
	 * Set once by the constructor; a null model makes each data getter report an error and return
	 * null instead of throwing.
	 */
	PredictionModelInterface pmodel;

	public PredictionFunctionImpl(PredictionModelInterface pmodel) {
		super();
		this.pmodel = pmodel;
	}
	
	


	public Variable[] getTarget() {
		try {
			return pmodel.getTarget();
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		}
		return null;
	}

		public Content getStatbilityDataset() {
			try {
				ContentInterface ci = pmodel.getStatbilityDataset();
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
				// Maps getStatbilityDevDataset onto the model's getStatbilityDeviationDataset.
				ContentInterface ci = pmodel.getStatbilityDeviationDataset();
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
			// The type comes from an interface constant, so it does not touch pmodel and cannot
			// fail.
			return PredictionModelInterface.PREDICTIONMODEL_TYPE;
		}
}
