package com.ralnoro.ci.services.common.bctx;

import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.plugins.Component;

/**
 * A plug-in's part of the business contexts: it folds its own data into a business context as
 * the context is created, validated, saved, loaded and selected, counts its objects in a context,
 * checks an information map, and may refuse that a context be chosen.
 */
public abstract class BusinessContextComponent implements Component {

	public abstract BusinessContextVO saving(BusinessContextVO bcvo) throws CIException;

	public abstract BusinessContextVO creating(BusinessContextVO bcvo) throws CIException;

	public abstract BusinessContextVO validating(BusinessContextVO bcvo) throws CIException;

	public abstract BusinessContextVO loading(BusinessContextRecord bcr, BusinessContextVO bcvo) throws CIException;

	public abstract BusinessContextVO selecting(BusinessContextRecord bcr, BusinessContextVO bcvo);

	/** The number of this plug-in's objects in the business context. */
	public abstract int count(BusinessContextConciseVO bcvo) throws CIException;

	/** Checks the information map at the URL; gives a line of its details ("" when it has none). */
	public abstract String validatingInformationMap(String informationMapURL) throws CIException;

	/** Throws when no business context may be chosen now. */
	public abstract void beforeChoosing() throws CIException;
}
