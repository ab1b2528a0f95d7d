package com.ralnoro.analytics.forecasting.models.repository;

import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.models.visitors.RepositoryVisitor;
import com.ralnoro.analytics.forecasting.models.visitors.Visitor;
import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.rmi.modelspec.ModelIsReadOnlyException;

import java.io.Serializable;

/** This file describes the HpfModelRepository interface, the
* set of operations a repository persistence must provide.
* <p>
* This interface describes the model repository interface for PROC
* HPF.
*/
public interface HpfModelRepository extends Serializable
  {
    /** Save an entry in the repository.
     * <p>
     * @param model  A model object that represents the model to store.
     * @throws ModelsRepositoryException
     */
    public void save(ForecastModel model) throws ModelsRepositoryException;

    /** Fetch a set of all the active models in the repostory.
     *
     * @return  An array of ForecastModel objects or an empty array.
     */
    public ForecastModel[] getModels();

    /**  Fetch a set of all the active selection lists in the repository.
     *
     * @return  An array of HpfModelSelectionList objects or an empty array.
     */
    public HpfModelSelectionList[] getSelectionLists() throws Exception;

    /** Fetch a model object for a specified model specification name
     * such as LIB.CAT.MODSPEC.XML in this repository.
     * <p>
     * @param modelName  The name of a model in this repository.
     * @return  The ForecastModel or null if it is not found.
     * @throws exception on failed reads or parse failures.
     */
    public ForecastModel getModelNamed(String modelName) throws Exception;

    /** Get a string used to describe this repository to users.
     *
     * @return  A repository describing string.
     */
    public String getDisplayString();

    /** Remove a named entry from this repository.
     *
     * @param specname  A fully qualified specification entry name.
     * @throws ModelsRepositoryException when an error occurs removing the name.
     */
    public void removeEntryNamed(String specname) throws ModelsRepositoryException;

    /** Get an array of all the selection lists in the current model repository
     * that reference the model specification.
     * <p>
     * @param model  A ForecastModel object to search for.
     * @throws Exception on any repository runtime error.
     * <p>
     * @return  An array of HpfModelSelectionList objects.
     */
    public HpfModelSelectionList[] getSelectionListsThatUseModel(ForecastModel model) throws Exception;

    /** Fetch an array of all of the selection lists in the current model repository
     * that reference the model specification having the given name.
     * <p>
     * @param modelName  A fully qualified specification entry name.
     * @throws Exception on any repository runtime error.
     * <p>
     * @return  An array of HpfModelSelectionList objects.
     */
    public HpfModelSelectionList[] getSelectionListsThatUseModelNamed(String modelName) throws Exception;

    /** Fetch an array of all of the models in the current model repository
     * that are in the selection list having the given name.
     * <p>
     * @param nameSelectionList  A fully qualified specification name for a selection list.
     * @throws Exception on any repository runtime error.
     * <p>
     * @return  An array of ForecastModel objects.
     */
    public ForecastModel[] getModlelsContainedInSelectionListNamed(String nameSelectionList) throws Exception;

    /**
     * Takes the selection list object instead of its name, unlike the method above. It declares
     * Exception, so callers must handle any repository error.
     */
    public ForecastModel[] getModlelsContainedInSelectionList(HpfModelSelectionList selList) throws Exception;

    /** Accept a visitor
     *
     * @param visitor
     */
    public void accept(Visitor visitor);

    /** Accept a repository visitor
     * <p>
     * @param visitor
     */
    public void accept(RepositoryVisitor visitor);

    /**
     * Returns the name as a plain String, while exists has an overload that takes a SASName. It is
     * separate from getDisplayString, which is the text meant for users.
     */
    public String getSasName();

    /** Fetch an array of the names of all of the selection lists in the current model repository
     * that reference the SAS event with the given name. If no event is found with the given name
     * we also return an empty array.
     * <p>
     * @param eventName  An unqualified, un-specified name for a SAS event in the current environment.
     * <p>
     * @return  An array of name strings for the selection lists.
     */
    public String[] getSelectionListNamesThatUseEventNamed(String eventName);

    /**
     * Takes a whole program as one string. Every failure comes back as a checked Exception, so
     * callers cannot tell failure kinds apart by the declared type.
     */
    public void runThis(String progString) throws Exception;

    /**
     * Returns the HpfModelSelectionList form, while getSelectionListSpecNamed returns the
     * ModelSelectionList specification and is documented to give null when nothing is found. This
     * method declares Exception instead.
     */
    public HpfModelSelectionList getSelectionListNamed(String susedSelList) throws Exception;

    /**
     * Takes a model name like getModelNamed does, but returns the XML text rather than a
     * ForecastModel. It declares Exception for failed reads.
     */
    public String getXmlStringForModelNamed(String modelName) throws Exception;

    /** Save the model specification in the repository.
     * <p>
     * @param modspec  The model specification to save.
     */
    public void save(ModelSpecification modspec) throws ModelIsReadOnlyException;

    /** Get the selection list from the repository by name.
     *
     * @param susedSelList  The fully qualified name of the entry for the selection list in the repository.
     * <p>
     * @return  The selection list specification if it is found or null otherwise. */
    public ModelSelectionList getSelectionListSpecNamed(String susedSelList);

    /** Get a model from a repository by its name.
     *
     * @return  The model specification if it is found or null otherwise. */
    public ModelSpecification getModelSpecNamed(String name);

    /** Determines if a model specification exists.
     *
     * @param spec  The model specification to look for in the repository.
     * <p>
     * @return  True if this element exists in the catalog.
     */
    public boolean exists(ModelSpecification spec);

    /** Determines if the model exists in the repository as an active entry.
     * @return  True if this model exists in the catalog.
     */
    public boolean exists(ForecastModel model);

    /** Determines if a named entry exists.
     *
     * @param specname  The fully qualified name of the entry in the repository.
     * <p>
     * @return  True if this element exists in the catalog.
     */
    public boolean exists(SASName specname);

    /** Determines if a named entry exists.
     *
     * @param specname  The fully qualified name for the entry in the repository.
     * <p>
     * @return  True if this element exists in the catalog.
     */
    public boolean exists(String specname);
  }
