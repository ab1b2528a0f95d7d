/*
 * Reads, saves, renames and removes the model and selection-list entries of one repository named
 * by a library and member, through the session's midtier services. Each query has a
 * RepositoryVisitor generate SAS code, appends a run statement, submits it, and then reads names
 * back from a work dataset ("specifications" or "selections"). Each of those names is then fetched
 * on its own as an XML catalog entry in this library and member. Writes also submit generated code
 * and then update the current project's last-modified time. setForecastingSession must be called
 * before any method that reaches the services. The ESMBEST model is never stored in the
 * repository: it is read from a classpath XML resource and cached in a static field.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.repository;

import com.ralnoro.analytics.forecasting.models.repository.CatalogEntry;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.models.ModelFactory;
import com.ralnoro.analytics.forecasting.client.api.models.repository.ModelIsReadOnlyException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.models.codegenerator.NotYetImplemented;
import com.ralnoro.analytics.forecasting.client.impl.models.codegenerator.RemoveEntryGenerator;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.GenerateModelSpecVisitor;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.GenerateRepository;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.RepositoryVisitor;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class HpfModelRepository {
	private static final long serialVersionUID = 1L;

	/**
	 * Names of the work datasets that the generated query code fills with entry names;
	 * getModelNamesFromDatasetNamed reads them back after the code is submitted.
	 */
	private static String MODEL_TEMP_DATA_SET = "specifications";
	private static String SELECTION_LIST_TEMP_DATA_SET = "selections";

	/**
	 * Resolved relative to this class's package, so the XML must be packaged next to the class on
	 * the classpath.
	 */
	private static String ESMBEST_XML_FILE = ResourceUtility.getResourcePath(HpfModelRepository.class.getPackage(),
			"esmbest.xml");
	/**
	 * Filled lazily by esmbest() and shared by every instance, so every caller gets the same
	 * object.
	 */
	private static ForecastModel ESMBEST;

	private ForecastingSessionImpl _session;

	private ModelSpecificationFactory _factory;

	private String _libname;

	private String _memberName;

	/**
	 * Splits on dots: "mylib.models" gives libname "mylib" and member "models". Any segments after
	 * the second are ignored, and a name with no dot fails on parts[1] with
	 * ArrayIndexOutOfBoundsException. If the specification factory cannot be created, the
	 * constructor throws an Error.
	 */
	public HpfModelRepository(String qualifiedRepositoryName) {
		String[] parts = qualifiedRepositoryName.split("\\."); //$NON-NLS-1$
		_libname = parts[0].trim();
		_memberName = parts[1].trim();

		try {
			_factory = ModelSpecificationFactory.createInstance();
		} catch (ForecastingException fe) {
			throw new Error(fe);
		}
	}

	/**
	 * Reads _session on every call, so it fails until setForecastingSession has been called.
	 */
	private RemoteServiceArray services() {
		return _session.getMidtierServices();
	}

	public void accept(RepositoryVisitor visitor) {
		visitor.visit(this);
	}

	public void setForecastingSession(ForecastingSessionImpl session) {
		this._session = session;
	}

	/**
	 * Addresses one entry as libname.member.name with entry type XML, the form that every remote
	 * lookup in this class uses.
	 */
	private CatalogEntry catalogEntryFor(String unqualifiedModelName) {
		return new CatalogEntry(getLibname(), getMemberName(), unqualifiedModelName, "XML"); //$NON-NLS-1$
	}

	/**
	 * Copies the elements in list order; any element that is not a ForecastModel throws
	 * ClassCastException.
	 */
	private ForecastModel[] convertToModelArray(List models) {
		ForecastModel[] ans = new ForecastModel[models.size()];
		Iterator slists = models.iterator();
		int index = 0;
		while (slists.hasNext()) {
			ans[index] = (ForecastModel) slists.next();
			index++;
		}
		return ans;
	}

	private HpfModelSelectionList[] convertToSelectionListArray(List selLists) {
		HpfModelSelectionList[] ans = new HpfModelSelectionList[selLists.size()];
		Iterator slists = selLists.iterator();
		int index = 0;
		while (slists.hasNext()) {
			ans[index] = (HpfModelSelectionList) slists.next();
			index++;
		}
		return ans;
	}

	public String getDisplayString() {
		return getSasName();
	}

	protected String getLibname() {
		return _libname;
	}

	protected String getMemberName() {
		return _memberName;
	}

	/**
	 * ESMBEST, in any case, comes from the classpath and skips the name check. Any other null or
	 * empty name throws IllegalStateException. If the remote lookup fails, the method returns
	 * null, and exists() reads that null as "absent".
	 */
	public ForecastModel getModelNamed(String unqualifiedModelName) {

		if ("ESMBEST".equalsIgnoreCase(unqualifiedModelName)) {
			return esmbest();
		}
		else {
			checkName(unqualifiedModelName);
			CatalogEntry entry = catalogEntryFor(unqualifiedModelName);
			ForecastModel ans;
			try {
				ans = services().model.getModelNamed(_session.getSessionKey(), entry);
			} catch (Exception e) {
				ans = null;
			}
			return ans;
		}
	}

	/**
	 * @return the models contained in the given selection list or an empty array if there are no models contained
	 */
	public ForecastModel[] getModlelsContainedInSelectionList(HpfModelSelectionList selList) throws Exception {
		// The visitor's code writes the names of the list's models into the "specifications" work
		// dataset; "run;" closes the generated step before submission.
		RepositoryVisitor visitor = new RetrieveModelsInSelectionList(selList);
		this.accept(visitor);
		String sasCode = visitor.getSasCodeString();
		sasCode += "\nrun;"; //$NON-NLS-1$
		try {
			// If the code created no dataset, getNamesFor returns an empty list, so the result is
			// an empty array and not a failure.
			Iterator modelNames = (getNamesFor(sasCode, MODEL_TEMP_DATA_SET).iterator());
			List models = retrieveModelEntriesNamed(modelNames);
			return convertToModelArray(models);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	public ForecastModel[] getModlelsContainedInSelectionListNamed(String name) throws Exception {
		// Always throws, whatever the name.
		throw new NotYetImplemented("getModlelsContainedInSelectionListNamed", getClass()); //$NON-NLS-1$
	}

	public String getSasName() {
		return _libname + "." + _memberName; //$NON-NLS-1$
	}

	/**
	 * The results include any that are associated with a specific model, and those that are not.
	 */
	public HpfModelSelectionList[] getSelectionLists() {
		try {
			// One remote lookup per selection-list name, made after the separate name query.
			Iterator modelNames = Arrays.asList(getSelectionListNames()).iterator();
			List selLists = retrieveModelEntriesNamed(modelNames);
			return convertToSelectionListArray(selLists);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * Matches on the model's SAS name string and delegates.
	 */
	public HpfModelSelectionList[] getSelectionListsThatUseModel(ForecastModel model) {
		return getSelectionListsThatUseModelNamed(model.getSASNameString());
	}

	public HpfModelSelectionList[] getSelectionListsThatUseModelNamed(String modelName) {
		RepositoryVisitor visitor = new RetrieveSelectionListsThatUseModel(modelName);
		this.accept(visitor);
		String sasCode = visitor.getSasCodeString();
		sasCode += "\nrun;"; //$NON-NLS-1$
		try {
			Iterator modelNames = getNamesFor(sasCode, SELECTION_LIST_TEMP_DATA_SET).iterator();
			List selLists = retrieveModelEntriesNamed(modelNames);
			return convertToSelectionListArray(selLists);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * @return a list of the names of the selection lists that contain the given model
	 */
	public List getSelectionListNamesForModelNamed(String modelName) {
		RepositoryVisitor visitor = new RetrieveSelectionListsThatUseModel(modelName);
		this.accept(visitor);
		String sasCode = visitor.getSasCodeString();
		sasCode += "\nrun;"; //$NON-NLS-1$
		try {
			return getNamesFor(sasCode, SELECTION_LIST_TEMP_DATA_SET);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	public void removeEntryNamed(String entryName) throws ModelIsReadOnlyException {
		// The read-only check runs first, so a default model throws before anything is deleted.
		// Each selection list that references the name is then fetched, has the model taken out,
		// and is saved with overwrite.
		checkReadOnly(entryName);
		removeOnlyTheEntryNamed(entryName);
		Iterator selectionLists = getSelectionListNamesForModelNamed(entryName).iterator();
		while (selectionLists.hasNext()) {
			String selectionListName = (String) selectionLists.next();
			HpfModelSelectionList msl = getSelectionListNamed(selectionListName);
			msl.removeModelNamed(entryName);
			save(msl, true);
		}
	}

	public void removeOnlyTheEntryNamed(final String entryName) {
		// Does nothing when the entry is absent; because exists() is false for ESMBEST, ESMBEST is
		// never removed here.
		if (exists(entryName)) {
			RemoveEntryGenerator generator = new RemoveEntryGenerator(this);
			String sasCode = generator.toSas(entryName) + "\nrun ; "; //$NON-NLS-1$
			try {
				services().code.submitCode(_session.getSessionKey(), sasCode, true);
				_session.getCurrentProject().updateLastModifiedTime();
			} catch (Exception e) {
				throw new Error(e);
			}
		}
	}

	/**
	 * Returns null when the named entry is a plain model, because the cast fails.
	 */
	public HpfModelSelectionList getSelectionListNamed(String modelName) {
		HpfModelSelectionList ans = null;
		checkName(modelName);
		try {
			ans = (HpfModelSelectionList) getModelNamed(modelName);
		} catch (ClassCastException e) {
			ans = null;
		}
		return ans;
	}

	private void checkName(String modelName) {
		// Rejects only null and empty names; a name of blanks passes.
		if (null != modelName && !"".equals(modelName)) { //$NON-NLS-1$
			// ok
		}
		else {
			throw new IllegalStateException(
					"Invalid name requested from repository. The name (not including angle rackets) was: <" //$NON-NLS-1$
							+ modelName + "> "); //$NON-NLS-1$
		}

	}

	/**
	 * Makes one remote call per name and keeps the input order. The first failure aborts the whole
	 * batch as an Error.
	 */
	private List retrieveModelEntriesNamed(Iterator modelNames) {
		List models = new ArrayList();
		try {
			while (modelNames.hasNext()) {
				String name = (String) modelNames.next();
				ForecastModel model = services().model.getModelNamed(_session.getSessionKey(), catalogEntryFor(name));
				models.add(model);
			}
		} catch (Exception e) {
			throw new Error(e);
		}
		return models;
	}

	public void save(ForecastModel model, boolean overwrite) throws ModelIsReadOnlyException {

		// special case of ESMBEST
		if (!"_ESMBEST".equalsIgnoreCase(model.getSASNameString())) { //$NON-NLS-1$
			checkReadOnly(model.getSASNameString());
		}

		// With overwrite false, an existing entry leads to the IllegalStateException below. The
		// return inside try is what keeps a successful write from reaching that throw. ESMBEST
		// names always pass, since exists() reports them absent.
		if (overwrite || !exists(model)) {
			// The visitor is given the repository's lib.member name so the generated code writes
			// into this repository.
			GenerateModelSpecVisitor visitor = new GenerateModelSpecVisitor(getSasName());
			model.accept(visitor);
			String sasCode = visitor.getSasCodeString() + "\nrun ; "; //$NON-NLS-1$
			try {
				services().code.submitCode(_session.getSessionKey(), sasCode, true);
				_session.getCurrentProject().updateLastModifiedTime();
				return;
			} catch (Exception e) {
				throw new Error(e);
			}
		}
		throw new IllegalStateException(
				"A repository entry with the same name already exists: " + model.getSASNameString()); //$NON-NLS-1$
	}

	/**
	 * Check if there is a dfltmodel object with the given name
	 * 
	 * @throws ModelIsReadOnlyException
	 */
	public void checkReadOnly(String modelName) throws ModelIsReadOnlyException {
		// Any exception during lookup, such as checkName rejecting an empty name, is swallowed,
		// and the name then counts as not read-only.
		boolean isReadOnly = false;
		ModelSpecification m = null;
		try {
			m = getModelSpecNamed(modelName);
		} catch (Exception e_swallow) {
			// model does not exist
		}
		if (null != m) {
			isReadOnly = m.isHpfDfltModel();
		}
		if (isReadOnly) {
			throw new ModelIsReadOnlyException(modelName);
		}
	}

	public String[] getSelectionListNames() {
		GenerateRepository visitor = new RetrieveSelectionLists();
		this.accept(visitor);
		String sasCode = visitor.getSasCodeString();
		sasCode += "\nrun;"; //$NON-NLS-1$
		try {
			List names = getNamesFor(sasCode, SELECTION_LIST_TEMP_DATA_SET);
			return convertToStringArray(names);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * The array is sized to the list, so toArray fills and returns that same array.
	 */
	private String[] convertToStringArray(List names) {
		String[] ans = new String[names.size()];
		return (String[]) names.toArray(ans);
	}

	public String[] getModelNames() {
		GenerateRepository visitor = new RetrieveAllModels();
		this.accept(visitor);
		String sasCode = visitor.getSasCodeString();
		sasCode += "\nrun;"; //$NON-NLS-1$
		try {
			List names = getNamesFor(sasCode, MODEL_TEMP_DATA_SET);
			return convertToStringArray(names);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	public String[] getSelectionListNamesThatUseEventNamed(String eventName) {
		GenerateRepository visitor = new RetrieveSelectionListsThatUseEvent(eventName);
		this.accept(visitor);
		String sasCode = visitor.getSasCodeString();
		sasCode += "\nrun;"; //$NON-NLS-1$
		try {
			List names = getNamesFor(sasCode, SELECTION_LIST_TEMP_DATA_SET);
			return convertToStringArray(names);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * Parses the resource only on the first call. The name is reset to "esmbest" on every call,
	 * which undoes any renaming a caller made to the shared object.
	 */
	private ForecastModel esmbest() {
		if (null == ESMBEST) {
			ESMBEST = readModelFromClasspath(ESMBEST_XML_FILE);
		}
		ESMBEST.setSASName("esmbest"); //$NON-NLS-1$
		return ESMBEST;
	}

	private ForecastModel readModelFromClasspath(String modelFile) {
		try {
			ModelFactory factory = new ModelFactory();
			String xmlString = readXMLFromClasspath(modelFile);
			return factory.createModel(xmlString);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * Any failure, including a missing resource that leaves the stream null, becomes an Error
	 * naming the path; the cause is not attached.
	 */
	private String readXMLFromClasspath(String resourcePath) {
		try {
			ModelFactory factory = new ModelFactory();
			InputStream in = this.getClass().getResourceAsStream(resourcePath);
			InputStreamReader isr = new InputStreamReader(in, "UTF-8"); //$NON-NLS-1$
			BufferedReader reader = new BufferedReader(isr);
			String ans = factory.getFileContents(reader);
			return ans;
		} catch (Exception e) {
			throw new Error("could not find resource: " + resourcePath); //$NON-NLS-1$
		}

	}

	public String getXmlStringForModelNamed(String unqualifiedModelName) throws Exception {
		// Accepts both "ESMBEST" and "_ESMBEST", while getModelNamed matches only "ESMBEST".
		if ("ESMBEST".equalsIgnoreCase(unqualifiedModelName) || "_ESMBEST".equalsIgnoreCase(unqualifiedModelName)) { //$NON-NLS-1$ //$NON-NLS-2$
			return readXMLFromClasspath(ESMBEST_XML_FILE);
		} else {
			CatalogEntry ce = catalogEntryFor(unqualifiedModelName);
			return services().model.getXmlStringForModelNamed(_session.getSessionKey(), ce);
		}
	}

	/**
	 * The factory receives the result of getModelNamed, which is null when the lookup failed.
	 */
	public ModelSpecification getModelSpecNamed(String modelName) {
		ForecastModel model = getModelNamed(modelName);
		return _factory.createModelSpecificationFrom(model);
	}

	public ModelSelectionList getSelectionListSpecNamed(String mslName) {
		return (ModelSelectionList) getModelSpecNamed(mslName);
	}

	public boolean exists(ModelSpecification modelSpec) {
		return exists(modelSpec.getForecastModel());
	}

	public boolean exists(ForecastModel model) {
		return exists(model.getSASNameString());
	}

	public boolean exists(SASName sasName) {
		return exists(sasName.toString());
	}

	/**
	 * Decides existence by a full remote lookup through getModelNamed, so the call costs one
	 * service request.
	 */
	public boolean exists(String name) {
		boolean ans;
		if ("ESMBEST".equalsIgnoreCase(name) || "_ESMBEST".equalsIgnoreCase(name)) { //$NON-NLS-1$ //$NON-NLS-2$
			// Because this is false, save(..., false) on ESMBEST writes it and never reports a
			// duplicate.
			ans = false; // ESMBEST is read from the classpath, not stored in the repository
		}
		else {
			if (null == this.getModelNamed(name)) {
				ans = false;
			}
			else {
				ans = true;
			}
		}
		return ans;
	}

	/**
	 * Order matters. The old name is checked for read-only first. Each referencing selection list
	 * is then renamed internally, its stored entry removed, and saved again. Only after that is
	 * the old model entry removed, and the model renamed and saved with overwrite, which replaces
	 * any existing entry under the new name. The save also runs the read-only check on the new
	 * name.
	 */
	public void renameModel(ModelSpecification modelSpec, String newName) throws ModelIsReadOnlyException {
		String oldName = modelSpec.getSASName().toString();
		checkReadOnly(oldName);

		Iterator mslNames = getSelectionListNamesForModelNamed(oldName).iterator();
		while (mslNames.hasNext()) {
			String mslName = (String) mslNames.next();
			ModelSelectionList msl = getSelectionListSpecNamed(mslName);
			msl.renameModel(oldName, newName);
			removeOnlyTheEntryNamed(mslName);
			this.save(msl.getHpfModelSelectionList(), true);
		}

		removeEntryNamed(oldName);
		modelSpec.setSASName(newName);
		this.save(modelSpec.getForecastModel(), true);
	}

	public void checkModelReferences(String modelName) throws ModelsRepositoryException {
		// Fetches each referencing list in full just to test whether there are any.
		HpfModelSelectionList[] msls = getSelectionListsThatUseModelNamed(modelName);
		if (msls.length > 0) {
			// The error code and the model name go to the exception as its message arguments.
			throw new ModelsRepositoryException(
					"This model is used in one or more selection lists and will not be deleted unless the force option is used: " //$NON-NLS-1$
							+ modelName,
					32773, new String[] { modelName });
		}
	}

	public String getUniqueName(String baseName) throws ModelsRepositoryException {
		try {
			// The midtier gets the qualified "lib.member" name; any failure there is wrapped in
			// ModelsRepositoryException.
			return services().model.getUniqueName(_session.getSessionKey(), (getLibname() + "." + getMemberName()), //$NON-NLS-1$
					baseName);
		} catch (Exception e) {
			throw new ModelsRepositoryException(e);
		}
	}

	/**
	 * Submits the code, then reads the names it wrote to the given work dataset.
	 */
	private List getNamesFor(String sasCode, String dataset) throws Exception {
		// Submits the code first, since the dataset read next exists only after the code has run.
		services().code.submitCode(_session.getSessionKey(), sasCode, true);
		return getModelNamesFromDatasetNamed(dataset);
	}

	private List getModelNamesFromDatasetNamed(String datasetName) throws Exception {
		List ans = new ArrayList();
		// Lists the datasets in the work library first, so a query that produced no dataset gives
		// an empty list and no query is sent.
		String[] datasets = services().information.getDataSets(_session.getSessionKey(), "work"); //$NON-NLS-1$
		if (0 > ConversionUtility.locateString(datasets, datasetName, false)) {
			return ans;
		}
		// Each string in the query result is taken as one entry name.
		String[] names = services().query.submitStringArrayQuery(_session.getSessionKey(),
				"select * from work." + datasetName, true, false); //$NON-NLS-1$
		// the EXMODEL entry is left out of the results
		for (String name : names) {
			// EXMODEL is matched ignoring case.
			if (!name.equalsIgnoreCase("EXMODEL") ) //$NON-NLS-1$
				ans.add(name);
		}
		return ans;
	}
}
