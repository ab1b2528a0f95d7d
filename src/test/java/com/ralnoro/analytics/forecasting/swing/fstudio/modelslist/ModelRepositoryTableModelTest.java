/*
 * Builds a models repository and a project as proxies, wraps the project in a holder through its
 * declared constructor and fills a ModelRepositoryHelper that the table model reads from.
 * Specifications come from the specs map, so a test decides which names load and can swap a
 * specification between the first load and a refresh. One test checks that a name failing to load
 * leaves no row behind. The other checks that a refresh of an existing name shows the replacement.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.models.Arima;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The models table lists the specifications of the project's models repository.
 */
class ModelRepositoryTableModelTest
{
    /**
     * Column titles are handed to the table model, and their count also bounds the loop over a
     * row's cells.
     */
    private static final String[] COLUMNS = { "Name", "Details", "Type", "Description" };

    /** Specifications by name; a name without one fails to load. */
    private final Map<String, ModelSpecification> specs = new HashMap<String, ModelSpecification>();

    @Test
    void aModelThatFailsToLoadIsLeftOutOfTheTable() throws Exception
    {
        // Only GOOD has a specification; BROKEN is listed by the repository but throws when
        // loaded.
        specs.put("GOOD", spec("GOOD"));
        ModelRepositoryTableModel model = tableModel("REPO_FAILING", new String[] { "GOOD", "BROKEN" });

        assertEquals(1, model.getRowCount());
        // Reading each of the four cells of the kept row must not throw; the values themselves are
        // not checked.
        for (int column = 0; column < COLUMNS.length; column++)
            model.getValueAt(0, column);
    }

    @Test
    void refreshingWithAnUpdatedModelReplacesItsRow() throws Exception
    {
        specs.put("FIRST", spec("FIRST"));
        ModelRepositoryTableModel model = tableModel("REPO_UPDATED", new String[] { "FIRST" });
        // A new specification under the same name replaces the loaded one in the repository before
        // the refresh.
        ModelSpecification updated = spec("FIRST");
        specs.put("FIRST", updated);

        model.refreshTableModel("FIRST", false, true);

        assertEquals(1, model.getRowCount());
        assertEquals(updated, model.getValueAt(0, 0));
    }

    private static ModelSpecification spec(String name) throws Exception
    {
        ModelSpecification spec = new ARIMAXModelSpecification(new Arima());
        spec.setSASName(new SASName(name));
        return spec;
    }

    /**
     * Each call builds fresh proxies over the given names and the specs field, under a repository
     * name chosen by the caller; the table model's first argument is null.
     */
    private ModelRepositoryTableModel tableModel(final String repositoryName, final String[] names) throws Exception
    {
        final ModelsRepository repository = (ModelsRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { ModelsRepository.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                    {
                        if (method.getName().equals("getModelSpecificationNames"))
                            return names;
                        if (method.getName().equals("getModelSpecification")) {
                            // An unknown name throws ModelsRepositoryException, the failure path
                            // the first test relies on.
                            if (!specs.containsKey(args[0]))
                                throw new ModelsRepositoryException();
                            return specs.get(args[0]);
                        }
                        // hashCode answers by identity; other unlisted calls return null.
                        if (method.getName().equals("hashCode"))
                            return Integer.valueOf(System.identityHashCode(proxy));
                        return null;
                    }
                });
        ForecastingProject project = (ForecastingProject) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { ForecastingProject.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args)
                    {
                        if (method.getName().equals("getProjectModelsCombinedRepositoryName"))
                            return repositoryName;
                        if (method.getName().equals("getProjectModelsCombinedRepository"))
                            return repository;
                        if (method.getName().equals("hashCode"))
                            return Integer.valueOf(System.identityHashCode(proxy));
                        return null;
                    }
                });
        // The constructor is reached by reflection with setAccessible, so the holder is made
        // directly for this project.
        Constructor<ForecastingProjectHolder> constructor =
                ForecastingProjectHolder.class.getDeclaredConstructor(ForecastingProject.class);
        constructor.setAccessible(true);
        ModelRepositoryHelper helper = new ModelRepositoryHelper(constructor.newInstance(project));
        // The helper's map is filled before the table model is built on it.
        helper.initModelSpecMap();
        return new ModelRepositoryTableModel(null, helper, COLUMNS);
    }
}
