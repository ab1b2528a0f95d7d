/*
 * Gives a repository named by a library and a member access to a remote delegate. A query accepts
 * a code-generating visitor, appends a run statement to the SAS code it builds, and sends that
 * code to the delegate. The names that come back are then fetched one at a time as catalog
 * entries. Saves and removals generate SAS code the same way, run it on the delegate and then mark
 * the project as modified. The ESMBEST model is a special case: it is read from classpath XML,
 * cached in a static field and reported as absent by exists. Remote failures are mostly rethrown
 * as Error, but getModelNamed returns null instead, and exists relies on that.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.models.codegenerator.NotYetImplemented;
import com.ralnoro.analytics.forecasting.models.codegenerator.RemoveEntryGenerator;
import com.ralnoro.analytics.forecasting.models.repository.CatalogEntry;
import com.ralnoro.analytics.forecasting.models.repository.HpfModelRepository;
import com.ralnoro.analytics.forecasting.models.repository.XmlModelEntry;
import com.ralnoro.analytics.forecasting.models.visitors.GenerateCodeVisitor;
import com.ralnoro.analytics.forecasting.models.visitors.GenerateModelSpecVisitor;
import com.ralnoro.analytics.forecasting.models.visitors.GenerateRepository;
import com.ralnoro.analytics.forecasting.models.visitors.RepositoryVisitor;
import com.ralnoro.analytics.forecasting.models.visitors.Visitable;
import com.ralnoro.analytics.forecasting.models.visitors.VisitableMustImplement;
import com.ralnoro.analytics.forecasting.models.visitors.Visitor;
import com.ralnoro.analytics.forecasting.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.rmi.models.ModelFactory;
import com.ralnoro.analytics.forecasting.rmi.modelspec.ModelIsReadOnlyException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * An RMI implementation of the HpfModelRepository.<br>
 */

public abstract class HpfModelRepositoryRmi
		implements Visitable, HpfModelRepository {

	/**
	 * Classpath location of the XML that defines the built-in ESMBEST model; both esmbest and
	 * getXmlStringForModelNamed read it.
	 */
	static private String ESMBEST_XML_FILE = "/com/ralnoro/analytics/forecasting/esmbest.xml";
	/**
	 * Bare stylesheet file name; LocalizedClasspathResolver turns it into a per-language path
	 * before renderModelAsText reads it.
	 */
	static private String UNRESOLVED_XSLT_FILE = "StyleSheetModelDisplay.xsl";

	/**
	 * Loaded once and shared by every instance, so every caller of esmbest receives the same
	 * object.
	 */
	static private ForecastModel ESMBEST;
	/**
	 * Shared by all instances; renderModelAsText sets its URI resolver under a lock because that
	 * resolver is state on this shared object.
	 */
	static private TransformerFactory TRANSFORMER_FACTORY; // lazily created;

	/**
	 * Runs the generated SAS code and answers name and model lookups; getDelegate throws an Error
	 * when it is null.
	 */
	private RemoteRepositoryRmi _delegate;
	private String _libname;
	private String _memberName;

	/**
	 * Returns the trimmed text before the first dot, so "work.models" gives "work"; the asserts
	 * require a dot that is not the first character.
	 */
	private static String extractLibname(String qualifiedRepositoryName) {
		assert null != qualifiedRepositoryName;
		assert qualifiedRepositoryName.indexOf(".") > 0;
		String libname = qualifiedRepositoryName.split("\\.")[0].trim();
		assert libname.length() > 0;
		return libname;
	}

	/**
	 * Returns the trimmed text between the first and second dots, so "work.models" gives "models"
	 * and "a.b.c" gives "b".
	 */
	private static String extractMemberName(String qualifiedRepositoryName) {
		assert null != qualifiedRepositoryName;
		assert qualifiedRepositoryName.indexOf(".") > 0;
		String memberName = qualifiedRepositoryName.split("\\.")[1].trim();
		assert memberName.length() > 0;
		return memberName;
	}

	/**
	 * Splits a name such as "lib.member" into its two parts and passes them on to the
	 * three-argument constructor.
	 */
	public HpfModelRepositoryRmi(String qualifiedRepositoryName,
			RemoteRepositoryRmi delegate) {
		this(extractLibname(qualifiedRepositoryName),
				extractMemberName(qualifiedRepositoryName), delegate);
	}

	public HpfModelRepositoryRmi(String libname, String name,
			RemoteRepositoryRmi delegate) {
		_delegate = delegate;
		_libname = libname;
		_memberName = name;

		// A failure to create the specification factory becomes an Error, so construction never
		// completes without a factory.
		try {
			_factory = ModelSpecificationFactory.createInstance();
		} catch (ForecastingException fe) {
			throw new java.lang.Error(fe);
		}
	}

	/**
	 * Creates the shared factory on first use and returns the same instance afterwards.
	 */
	private TransformerFactory getXslTransformer() {
		if (null == TRANSFORMER_FACTORY) {
			TRANSFORMER_FACTORY = TransformerFactory.newInstance();
		}
		return TRANSFORMER_FACTORY;
	}

	public void accept(GenerateCodeVisitor visitor) {
		visitor.visit(this);
	}

	public void accept(RepositoryVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Overloads are chosen at compile time, so a visitor whose static type is Visitor lands here
	 * even if it is a RepositoryVisitor, and it is rejected.
	 */
	public void accept(Visitor v) {
		throw new VisitableMustImplement(v, this);
	}

	/**
	 * Builds the lookup key for an entry of this repository from the library, the member and the
	 * unqualified model name.
	 */
	private CatalogEntry catalogEntryFor(String unqualifiedModelName) {
		return new XmlModelEntry(getLibname(), getMemberName(),
				unqualifiedModelName);
	}

	/**
	 * Copies the elements in iteration order, casting each one; an element that is not a
	 * ForecastModel raises ClassCastException.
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

	/**
	 * Same copy as convertToModelArray, but each entry fetched by name must actually be a
	 * selection list or the cast fails.
	 */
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

	public RemoteRepositoryRmi getDelegate() {
		// Error is not an Exception, so the "Delegate not available" Error passes through this
		// catch unchanged.
		try {
			if (null == _delegate) {
				throw new Error("Delegate not available!");
			}
		} catch (Exception e) {
			throw new Error(e);
		}
		return _delegate;
	}

	@Override
	public abstract String getDisplayString();

	protected String getLibname() {
		return _libname;
	}

	protected String getMemberName() {
		return _memberName;
	}

	/**
	 * Order of checks: ESMBEST in any case returns the classpath model; a null or empty name
	 * throws InvalidNameRequestedFromRepository; otherwise the delegate is asked.
	 */
	public com.ralnoro.analytics.forecasting.models.ForecastModel getModelNamed(
			String unqualifiedModelName) {
		if ("ESMBEST".equalsIgnoreCase(unqualifiedModelName)) {
			return esmbest();
		}
		checkName(unqualifiedModelName);
		CatalogEntry entry = catalogEntryFor(unqualifiedModelName);

		ForecastModel ans;
		try {
			ans = getDelegate().getModelNamed(entry);
		} catch (Exception e) {
			ans = null;
		}
		return ans;
	}

	/**
	 * Runs the all-models query to get the names, then makes one further delegate call per name to
	 * fetch each model.
	 */
	public com.ralnoro.analytics.forecasting.models.ForecastModel[] getModels() {
		GenerateRepository visitor = new RetrieveAllModels();
		accept(visitor);
		String sasCode = visitor.getSasCodeString();
		// Every generated query ends with a run statement before it is submitted; each query
		// method appends the same suffix.
		sasCode = sasCode + "\nrun;";

		try {
			Iterator modelNames = getDelegate()
					.getModelNamesFor(sasCode).iterator();
			List models = retrieveModelEntriesNamed(modelNames);
			return convertToModelArray(models);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * Same flow as getModels, but the generated query only matches models listed in the given
	 * selection list.
	 */
	public ForecastModel[] getModlelsContainedInSelectionList(
			com.ralnoro.analytics.forecasting.models.HpfModelSelectionList selList)
					throws Exception {

		RepositoryVisitor visitor = new RetrieveModelsInSelectionList(selList);
		accept(visitor);
		String sasCode = visitor.getSasCodeString();
		sasCode = sasCode + "\nrun;";

		try {
			Iterator modelNames = getDelegate()
					.getModelNamesFor(sasCode).iterator();
			List models = retrieveModelEntriesNamed(modelNames);
			return convertToModelArray(models);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	public ForecastModel[] getModlelsContainedInSelectionListNamed(
			String name) throws java.lang.Exception {
		throw new NotYetImplemented("getModlelsContainedInSelectionListNamed",
				getClass());
	}

	/**
	 * For example, library "work" and member "models" give "work.models"; getUniqueName builds the
	 * same string.
	 */
	public String getSasName() {
		return _libname + "." + _memberName;

	}

	/**
	 * Lists the names first, then loads each one as a model entry and casts it to a selection
	 * list.
	 */
	public HpfModelSelectionList[] getSelectionLists() {
		try {
			Iterator modelNames = Arrays.asList(getSelectionListNames())
					.iterator();
			List selLists = retrieveModelEntriesNamed(modelNames);
			return convertToSelectionListArray(selLists);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	public HpfModelSelectionList[] getSelectionListsThatUseModel(
			ForecastModel model) {
		return getSelectionListsThatUseModelNamed(model.getSASNameString());
	}

	/**
	 * Queries the names of the selection lists that reference modelName and loads each one;
	 * checkModelReferences treats an empty result as an unreferenced model.
	 */
	public HpfModelSelectionList[] getSelectionListsThatUseModelNamed(
			String modelName) {

		RepositoryVisitor visitor = new RetrieveSelectionListsThatUseModel(
				modelName);
		accept(visitor);
		String sasCode = visitor.getSasCodeString();
		sasCode = sasCode + "\nrun;";

		try {
			Iterator modelNames = getDelegate()
					.getSelectionListNamesFor(sasCode).iterator();
			List selLists = retrieveModelEntriesNamed(modelNames);
			return convertToSelectionListArray(selLists);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * Runs the same query as getSelectionListsThatUseModelNamed but returns only the names, with
	 * no fetch per list.
	 */
	public List getSelectionListNamesForModelNamed(String modelName) {
		RepositoryVisitor visitor = new RetrieveSelectionListsThatUseModel(
				modelName);
		accept(visitor);
		String sasCode = visitor.getSasCodeString();
		sasCode = sasCode + "\nrun;";

		try {
			return getDelegate().getSelectionListNamesFor(sasCode);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	public void removeEntryNamed(String entryName)
			throws ModelIsReadOnlyException {
		removeEntryNamed(entryName, this); // redirect
	}

	public void removeEntryNamed(String entryName,
			HpfModelRepository secondaryRepo)
					throws ModelIsReadOnlyException {

		// The read-only check runs first, so a default model throws before anything is removed or
		// rewritten.
		checkReadOnly(entryName);

		removeOnlyTheEntryNamed(entryName);
		// Each selection list that references the removed name is loaded, has that model taken
		// out, and is saved back with overwrite on.
		Iterator selectionLists = getSelectionListNamesForModelNamed(entryName)
				.iterator();
		while (selectionLists.hasNext()) {
			String selectionListName = (String) selectionLists.next();
			HpfModelSelectionList msl = getSelectionListNamed(
					selectionListName);
			msl.removeModelNamed(entryName);
			save(msl, true);
		}
	}

	/**
	 * Does nothing when exists reports the name absent, which includes ESMBEST names; selection
	 * lists that reference the name are left untouched.
	 */
	public void removeOnlyTheEntryNamed(String entryName) {
		if (exists(entryName)) {
			RemoveEntryGenerator generator = new RemoveEntryGenerator(this);
			String sasCode = generator.toSas(entryName) + "\nrun ; ";

			try {
				getDelegate().runThisCode(sasCode);
				getDelegate().updateProjectLastModifiedTime();
			} catch (Exception e) {
				throw new Error(e);
			}
		}
	}

	/**
	 * Returns null both when nothing is stored under the name and when the stored entry is a plain
	 * model rather than a selection list.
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

	/**
	 * Only null and "" are rejected; a name made only of spaces passes.
	 */
	private void checkName(String modelName) {
		if ((null == modelName) || ("".equals(modelName))) {
			throw new InvalidNameRequestedFromRepository(modelName);
		}
	}

	/**
	 * Makes one delegate call per name; the first failure throws an Error for the whole batch, so
	 * partial results are never returned.
	 */
	private List retrieveModelEntriesNamed(Iterator modelNames) {
		List models = new ArrayList();
		try {
			while (modelNames.hasNext()) {
				String name = (String) modelNames.next();
				ForecastModel model = getDelegate()
						.getModelNamed(catalogEntryFor(name));
				models.add(model);
			}
		} catch (Exception e) {
			throw new Error(e);
		}
		return models;
	}

	public void runThis(String s) throws Exception {
		getDelegate().runThisCode(s);
	}

	/**
	 * Steps: a read-only check (skipped for "_ESMBEST"), a duplicate check when overwrite is
	 * false, code generation aimed at this repository's SAS name, the run, then the project
	 * timestamp update.
	 */
	public void save(ForecastModel model, boolean overwrite)
			throws ModelIsReadOnlyException {

		if (!"_ESMBEST".equalsIgnoreCase(model.getSASNameString())) {
			checkReadOnly(model.getSASNameString());
		}
		// exists reports ESMBEST names as absent, so this duplicate check never blocks saving
		// them.
		if ((false == overwrite) && (exists(model))) {
			throw new DuplicateRepositoryEntry(model.getSASNameString());
		}
		GenerateModelSpecVisitor visitor = new GenerateModelSpecVisitor(
				getSasName());
		model.accept(visitor);

		String sasCode = visitor.getSasCodeString() + "\nrun ; ";
		try {
			getDelegate().runThisCode(sasCode);
			getDelegate().updateProjectLastModifiedTime();
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * Read-only means the stored specification reports itself as an HPF default model; if the
	 * lookup throws or gives null, the name counts as writable.
	 */
	public void checkReadOnly(String modelName) throws ModelIsReadOnlyException {
		boolean isReadOnly = false;
		ModelSpecification m = null;
		try {
			m = getModelSpecNamed(modelName);
		} catch (Exception e) {
			// a model that cannot be read is not treated as read-only
		}
		if (null != m) {
			isReadOnly = m.isHpfDfltModel();
		}
		if (isReadOnly) {
			throw new ModelIsReadOnlyException(modelName);
		}
	}

	/**
	 * The one-argument save always overwrites an existing entry.
	 */
	public void save(ForecastModel model) throws ModelIsReadOnlyException {
		save(model, true);

	}

	private void checkUnique(ForecastModel model) {
		checkUnique(model.getSASNameString());
	}

	/**
	 * Compares against the upper-cased name, so "myModel" is looked up as "MYMODEL" among the
	 * model and selection-list names.
	 */
	private void checkUnique(String entryName) {
		List entries = new ArrayList();
		entries.addAll(Arrays.asList(getModelNames()));
		entries.addAll(Arrays.asList(getSelectionListNames()));
		if (entries.contains(entryName.toUpperCase())) {
			throw new DuplicateRepositoryEntry(entryName);
		}
	}

	public String[] getSelectionListNames() {
		GenerateRepository visitor = new RetrieveAllSelectionLists();
		accept(visitor);
		String sasCode = visitor.getSasCodeString();
		sasCode = sasCode + "\nrun;";

		try {
			List names = getDelegate().getSelectionListNamesFor(sasCode);
			return convertToStringArray(names);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * toArray fills and returns the pre-sized array; a non-String element raises
	 * ArrayStoreException.
	 */
	private String[] convertToStringArray(List names) {
		String[] ans = new String[names.size()];
		return (String[]) names.toArray(ans);
	}

	public String[] getModelNames() {
		GenerateRepository visitor = new RetrieveAllModels();
		accept(visitor);
		String sasCode = visitor.getSasCodeString();
		sasCode = sasCode + "\nrun;";

		try {
			List names = getDelegate().getModelNamesFor(sasCode);
			return convertToStringArray(names);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * Same query pattern as the other name lookups; returns the names of the selection lists that
	 * reference the event.
	 */
	public String[] getSelectionListNamesThatUseEventNamed(String eventName) {
		GenerateRepository visitor = new RetrieveSelectionListsThatUseEvent(
				eventName);
		accept(visitor);
		String sasCode = visitor.getSasCodeString();
		sasCode = sasCode + "\nrun;";

		try {
			List names = getDelegate().getSelectionListNamesFor(sasCode);
			return convertToStringArray(names);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * The cached model is renamed "esmbest" on every call, which resets any name a caller set on
	 * the shared instance.
	 */
	private ForecastModel esmbest() {
		if (null == ESMBEST) {
			ESMBEST = readModelFromCLasspath(ESMBEST_XML_FILE);
		}
		ESMBEST.setSASName("esmbest");
		return ESMBEST;
	}

	private ForecastModel readModelFromCLasspath(String modelFile) {
		try {
			ModelFactory factory = new ModelFactory();
			String xmlString = readFileFromClasspath(modelFile);
			return factory.createModel(xmlString);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * Any failure, including a missing resource whose null stream makes the InputStreamReader
	 * constructor throw, is reported as "could not find" plus the path.
	 */
	private String readFileFromClasspath(String filename) {
		try {
			ModelFactory factory = new ModelFactory();
			InputStream in = getClass().getResourceAsStream(filename);

			// Classpath files are read as UTF-8
			InputStreamReader isr = new InputStreamReader(in, "UTF-8");
			BufferedReader reader = new BufferedReader(isr);
			String ans = factory.getFileContents(reader);
			return ans;
		} catch (Exception e) {
			throw new java.lang.Error("could not find: " + filename);
		}
	}

	/**
	 * ESMBEST and _ESMBEST return the raw classpath XML; other names go to the delegate, and
	 * renderModelAsText checks that result for null.
	 */
	public String getXmlStringForModelNamed(String unqualifiedModelName)
			throws Exception {
		if ("ESMBEST".equalsIgnoreCase(unqualifiedModelName)
				|| "_ESMBEST".equalsIgnoreCase(unqualifiedModelName)) {
			return readFileFromClasspath(ESMBEST_XML_FILE);
		} else {
			CatalogEntry ce = catalogEntryFor(unqualifiedModelName);
			return getDelegate().getXmlStringForModelNamed(ce);
		}
	}

	/**
	 * Goes through getModelNamed, so the ESMBEST special case and the null-on-failure rule both
	 * apply, then wraps the result using the factory made in the constructor.
	 */
	public ModelSpecification getModelSpecNamed(String modelName) {
		ForecastModel model = getModelNamed(modelName);
		return _factory.createModelSpecificationFrom(model);
	}

	/**
	 * The cast throws ClassCastException when the specification is not a selection list.
	 */
	public ModelSelectionList getSelectionListSpecNamed(String mslName) {
		return (ModelSelectionList) getModelSpecNamed(mslName);
	}

	/**
	 * Assigned once in the constructor; getModelSpecNamed depends on it.
	 */
	private ModelSpecificationFactory _factory;

	/**
	 * Saves the specification's underlying model, with overwrite on.
	 */
	public void save(com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification modelSpec)
			throws ModelIsReadOnlyException {
		ForecastModel model = modelSpec.getForecastModel();
		assert null != model;
		save(model);
	}

	public boolean exists(
			com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification modelSpec) {
		return exists(modelSpec.getForecastModel());
	}

	public boolean exists(ForecastModel model) {
		return exists(model.getSASNameString());
	}

	public boolean exists(SASName sasName) {
		return exists(sasName.toString());
	}

	/**
	 * ESMBEST names always give false even though getModelNamed returns a model for them; any
	 * other name counts as present only if the lookup returns non-null.
	 */
	public boolean exists(String name) {
		boolean ans;
		if ("ESMBEST".equalsIgnoreCase(name)
				|| "_ESMBEST".equalsIgnoreCase(name)) {
			ans = false;
		} else {
			if (null == getModelNamed(name)) {
				ans = false;
			} else {
				ans = true;
			}
		}
		return ans;
	}

	public void removeEntryNamed(SASName sasName)
			throws ModelIsReadOnlyException {
		removeEntryNamed(sasName.toString());
	}

	/**
	 * Order: read-only check on the old name; rewrite each referencing selection list with the new
	 * name; remove the old model entry; rename the specification and save it.
	 */
	public void renameModel(
			com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification modelSpec,
			String newName) throws ModelIsReadOnlyException {
		String oldName = modelSpec.getSASName().toString();
		checkReadOnly(oldName);
		Iterator mslNames = getSelectionListNamesForModelNamed(oldName)
				.iterator();
		while (mslNames.hasNext()) {
			String mslName = (String) mslNames.next();
			ModelSelectionList msl = getSelectionListSpecNamed(mslName);
			// Each list is removed and then saved again, so the stored copy is the renamed
			// version.
			msl.renameModel(oldName, newName);

			// First delete the old version of the selection list,
			removeOnlyTheEntryNamed(mslName);
			// then write it back out to SAS.
			save(msl.getHpfModelSelectionList(), true);

		}
		// Remove the entry under its old name, then save it under the new one.
		removeEntryNamed(oldName);
		modelSpec.setSASName(newName);
		save(modelSpec);
	}

	/**
	 * Throws when at least one selection list references the model; the exception carries those
	 * lists.
	 */
	public void checkModelReferences(String modelName)
			throws ModelsRepositoryException {
		HpfModelSelectionList[] msls = getSelectionListsThatUseModelNamed(
				modelName);
		if (msls.length > 0) {
			throw new ModelIsUsedInOneOrMoreSelectionLists(modelName, msls);
		}
	}

	/**
	 * The delegate picks the name from the full "lib.member" repository name and the base name;
	 * failures are wrapped as ModelsRepositoryException rather than Error.
	 */
	public String getUniqueName(String baseName)
			throws ModelsRepositoryException {
		try {
			return getDelegate().getUniqueName(getLibname() + "."
					+ getMemberName(), baseName);
		} catch (Exception e) {
			throw new ModelsRepositoryException(e);
		}
	}

	/**
	 * Fetches the model XML, picks the stylesheet for the locale's language (falling back to US
	 * English), and transforms with UTF-8 output. Every Throwable, including ModelNotFound, is
	 * caught and turned into a message, so callers get a string rather than an exception.
	 */
	public String renderModelAsText(String modelname, Locale locale)
			throws ModelsRepositoryException {

		String ans;
		try {
			System.out.println(
					"modelname:" + modelname + "locale:" + locale.getCountry());
			// get the XML out of the model here...
			String xmlString = getXmlStringForModelNamed(modelname);
			if (null == xmlString) {
				throw new ModelNotFound(modelname, getDisplayString());
			}
			LocalizedClasspathResolver resolver = new LocalizedClasspathResolver(
					locale);
			String localizedXsltFileName = resolver
					.getLocalizedResourceName(UNRESOLVED_XSLT_FILE);
			StringReader xmlReader = new StringReader(xmlString);
			Source xmlSource = new StreamSource(xmlReader);

			String xsltString = readFileFromClasspath(localizedXsltFileName);
			StringReader xsltReader = new StringReader(xsltString);
			Source xsltSource = new StreamSource(xsltReader);

			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory factory = getXslTransformer();
			Transformer trans;
			// The resolver is set and the transformer created under one lock, so another thread
			// cannot swap the shared resolver between the two calls.
			synchronized (factory) {
				factory.setURIResolver(resolver);
				trans = factory.newTransformer(xsltSource);
			}
			trans.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			trans.transform(xmlSource, result);
			return result.getWriter().toString();

		} catch (Throwable e) {
			ans = "Model name: " + modelname + "\n\t" + "text not available due to: "
					+ "\n\t" + e;
		}

		return ans;
	}

}
