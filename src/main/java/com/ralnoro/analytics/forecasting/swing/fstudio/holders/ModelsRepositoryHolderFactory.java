/*
 * Provides cached ModelsRepositoryHolder objects and accepts either a forecasting project or a
 * models repository as the domain object. Both getters call the base getHolder and cast its
 * result. computeKey and createNewInstance branch on the same two types, so each supported input
 * gets both a key and a holder. A project is keyed by its combined repository's name and wrapped
 * around that combined repository. A bare repository is keyed by its hash code written as a
 * decimal string.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;

class ModelsRepositoryHolderFactory extends AbstractDomainHolderFactory {


    public ModelsRepositoryHolder getModelsRepositoryHolder(ForecastingProject project) throws ForecastingException {
        // A null result is returned as null, and any holder of another type is rejected.
        DomainHolder domainHolder = super.getHolder(project);
        ModelsRepositoryHolder modelsRepoHolder = null;
        if (domainHolder != null) {
            if (domainHolder instanceof ModelsRepositoryHolder) {
                modelsRepoHolder = (ModelsRepositoryHolder) domainHolder;
            }
            else {
                throw new ClassCastException("Expecting a ModelsRepositoryHolder object");
            }
        }
        return modelsRepoHolder;
    }

    public ModelsRepositoryHolder getModelsRepositoryHolder( ModelsRepository modelRepo ) throws ForecastingException {
        // Takes the same path as the project overload, except that the repository itself is the
        // object used to build the key and the holder.
        DomainHolder domainHolder = super.getHolder(modelRepo);
        ModelsRepositoryHolder repositoryHolder = null;
        if (domainHolder != null) {
            if (domainHolder instanceof ModelsRepositoryHolder) {
                repositoryHolder = (ModelsRepositoryHolder) domainHolder;
            }
            else {
                throw new ClassCastException("Expecting a ModelsRepositoryHolder object");
            }
        }
        return repositoryHolder;
    }

    @Override
    public boolean cachingSupported() {
        // Unlike the selection-list factory, this factory reports caching as supported, which is
        // why computeKey builds keys from the input.
        return true;
    }

    @Override
    public Object computeKey(Object domainObject) {
        Object key = null;
        if( domainObject instanceof ForecastingProject )
        {
            ForecastingProject project = (ForecastingProject) domainObject;
            // Two projects that report the same combined repository name produce equal keys.
            key = project.getProjectModelsCombinedRepositoryName();
        }
        else if ( domainObject instanceof ModelsRepository )
        {
            ModelsRepository modelRepo = (ModelsRepository) domainObject;
            // The hash code becomes the key, so a hash of 42 gives "42". Two distinct repositories
            // with equal hash codes get the same key.
            key = Integer.toString( modelRepo.hashCode() );
        }
        else
        {
            // Any other type is rejected, and so is null, because instanceof is false for null.
            // The message names only ForecastingProject.
            throw new ClassCastException("Expecting a ForecastingProject object");
        }
        return key;
    }

    @Override
    public DomainHolder createNewInstance(Object domainObject) throws ForecastingException {
        ForecastingProject project = null;
        ModelsRepository modelRepo = null;
        ModelsRepositoryHolder modelRepoHolder = null;
        if (domainObject instanceof ForecastingProject ) 
        {
            project = (ForecastingProject) domainObject;
            // The project constructor fetches the combined repository, and that call may throw
            // ForecastingProjectException.
            modelRepoHolder = new ModelsRepositoryHolder( project );
        }
        else if ( domainObject instanceof ModelsRepository )
        {
            modelRepo = (ModelsRepository) domainObject;
            modelRepoHolder = new ModelsRepositoryHolder( modelRepo );
        }
        else
        {
            // Keeps the same accepted types as computeKey.
            throw new ClassCastException("Expecting a ForecastingProject object");
        }
        return modelRepoHolder;
    }

}
