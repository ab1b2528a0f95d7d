/*
 * Exposes per-session override operations by delegating to a MidtierOverrideProcessor stored in
 * request.session.overrideProcessor. The processor has a lifecycle: create first calls
 * assertProject(request, true) and requires that no processor exists, destroy requires one, and
 * every other method except setOverrideLabelMap asserts that one exists. Calls must therefore fall
 * between create and destroy on the same session. Failed checks raise IllegalStateException, while
 * OverrideException from the processor passes through unchanged.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.overrides;

import com.ralnoro.analytics.forecasting.client.api.Overrides;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictPoint;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictRoot;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConstants;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideException;
import com.ralnoro.analytics.forecasting.client.api.overrides.ReconciliationFailurePoint;
import com.ralnoro.analytics.forecasting.client.impl.overrides.OverrideMap;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;

import java.util.List;
import java.util.Map;

public class OverrideProcessorService extends MidtierService {

    public OverrideProcessorService(MidtierContext midtier) {
        super(midtier);
    }

    /**
     * Throws when the presence of the processor differs from the expected state; for example
     * exists=true with a null processor gives the "does not exist" message, and exists=false with
     * one present gives "already exists".
     */
    private void assertOverrideProcessor(MidtierRequestContext request, boolean exists) {
        if ((request.session.overrideProcessor != null) != exists) {
            throw new IllegalStateException(exists ? "Override processor context does not exist" : "Override processor context already exists");
        }
    }

    public void create(MidtierRequestContext request) {
        assertProject(request, true);
        assertOverrideProcessor(request, false);
        // The processor is built from this request and kept on the session field, where every
        // guarded method looks it up.
        request.session.overrideProcessor = new MidtierOverrideProcessor(request);
    }

    public void destroy(MidtierRequestContext request) {
        assertOverrideProcessor(request, true);
        // Clearing the field lets create succeed again; until then every guarded method throws.
        request.session.overrideProcessor = null;
    }

    public OverrideMap setOverrides(MidtierRequestContext request, String libName, Overrides overrides,
            boolean useRecfor, String[] byValues, String whereStatement, boolean deleteOld, boolean deleteNew, double horizonStart, double horizonEnd) throws OverrideException {
        assertOverrideProcessor(request, true);
        // All filtering, deletion and horizon arguments go to the processor unchanged; this layer
        // adds only the existence check.
        return request.session.overrideProcessor.setOverrides(request, libName, overrides, useRecfor, byValues, whereStatement, deleteOld, deleteNew, horizonStart, horizonEnd);
    }

    public Overrides getOverrides(MidtierRequestContext request, String libName, int type, String whereStatement, boolean includeMissing) throws OverrideException {
        assertOverrideProcessor(request, true);
        return request.session.overrideProcessor.getOverrides(request, libName, type, whereStatement, includeMissing);
    }

    public boolean doesOverrideDatasetExist(MidtierRequestContext request, String libName, int type) throws OverrideException {
        assertOverrideProcessor(request, true);
        return request.session.overrideProcessor.doesOverrideDatasetExist(request, libName, type);
    }

    public void deleteOverrides(MidtierRequestContext request, String libName, int type, String code, int mode) throws OverrideException {
        assertOverrideProcessor(request, true);
        request.session.overrideProcessor.deleteOverrides(request, libName, type, code, mode);
    }

    /**
     * Writes into the processor's cachedHierInfo, so the cached name is lost when destroy drops
     * the processor.
     */
    public void cacheTimeIdVarName(MidtierRequestContext request, String timeIdVarName) {
        assertOverrideProcessor(request, true);
        request.session.overrideProcessor.cachedHierInfo.setTimeIdVarName(timeIdVarName);
    }

    /**
     * Like the time ID cache, these by-variable details live only as long as the current
     * processor.
     */
    public void cacheByVarNamesTypesFormats(MidtierRequestContext request, String libName, ByVariable[] byVars) {
        assertOverrideProcessor(request, true);
        request.session.overrideProcessor.cachedHierInfo.setByVarNamesTypesFormats(libName, byVars);
    }

    /**
     * The processor must exist, but the answer comes from the information service checking whether
     * the NODESUM dataset is in libName, without using the processor.
     */
    public boolean isNodesumPresent(MidtierRequestContext request, String libName) {
        assertOverrideProcessor(request, true);
        return midtier.services.information.dataSetExists(request, libName, OverrideConstants.NODESUM_DATASET_NAME);
    }

    public boolean isOverridesConflictPresent(MidtierRequestContext request, String code, String rootLibname, int type) throws OverrideException {
        assertOverrideProcessor(request, true);
        return request.session.overrideProcessor.isOverridesConflictPresent(request, code, rootLibname, type);
    }

    public String[] retrieveOverrideConflictLevels(MidtierRequestContext request, String rootLibname, int type) throws OverrideException {
        assertOverrideProcessor(request, true);
        return request.session.overrideProcessor.retrieveOverrideConflictLevels(request, rootLibname, type);
    }

    public List<OverrideConflictRoot> getOverrideConflictRoots(MidtierRequestContext request, String libname, int type) throws OverrideException {
        assertOverrideProcessor(request, true);
        return request.session.overrideProcessor.getOverrideConflictRoots(request, libname, type);
    }

    public List<OverrideConflictPoint> getLevelOverrides(MidtierRequestContext request, String libName, int type) throws OverrideException {
        assertOverrideProcessor(request, true);
        return request.session.overrideProcessor.getLevelOverrides(request, libName, type);
    }

    public List<ReconciliationFailurePoint> retrieveReconFailures(MidtierRequestContext request, String libname, int type) throws OverrideException {
        assertOverrideProcessor(request, true);
        return request.session.overrideProcessor.retrieveReconFailures(request, libname, type);
    }

    /**
     * Unlike its neighbours this declares no OverrideException; the library names and count are
     * passed through as given.
     */
    public boolean isReconFailurePresent(MidtierRequestContext request, String[] libnames, int nlib, int type) {
        assertOverrideProcessor(request, true);
        return request.session.overrideProcessor.isReconFailurePresent(request, libnames, nlib, type);
    }

    /**
     * Needs no processor context, so it works before create. With useServersLocale set true, the
     * ovrdLabelMap argument is not passed on and setOvrdLabelMap receives null for both arguments.
     */
    public void setOverrideLabelMap(MidtierRequestContext request, Map ovrdLabelMap) {
        boolean useServersLocale = true; // the server's locale labels are always used
        if (useServersLocale) {
            OverrideConstants.setOvrdLabelMap(null, null);
        } else {
            OverrideConstants.setOvrdLabelMap(ovrdLabelMap, null);
        }
    }
}
