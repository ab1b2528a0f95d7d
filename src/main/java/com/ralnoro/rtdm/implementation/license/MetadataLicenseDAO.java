/*
 * Produces a license status by reading license verifiers from a metadata service and handing them
 * to a builder together with a fixed product identifier. Each call creates a fresh verifier
 * provider and passes it the helper's information service and privileged user before asking for
 * verifiers.
 */
package com.ralnoro.rtdm.implementation.license;

import com.ralnoro.analytics.ph.common.session.PFSHelper;
import com.ralnoro.svcs.validation.impl.MetadataTextSetinitVerifierProvider;
import com.ralnoro.util.setinit.SetinitVerifierInterface;

import java.util.List;

import org.apache.log4j.Logger;

public class MetadataLicenseDAO implements LicenseDAO {
    private static String PROD_NUM = "PRODNUM533";

    private static final Logger _logger = Logger.getLogger(MetadataLicenseDAO.class);

    private final PFSHelper _helper;
    private final LicenseStatusBuilder _builder;

    public MetadataLicenseDAO(PFSHelper helper, LicenseStatusBuilder builder) {
        super();
        _helper = helper;
        _builder = builder;
    }

    @Override
    public LicenseStatus getLicenseStatus() {
        MetadataTextSetinitVerifierProvider verifierProvider = new MetadataTextSetinitVerifierProvider();

        // A helper that reports not OK is reinitialized on demand. Nothing is caught in this
        // method, so failures in init or in the lookup propagate to the caller.
        if (!_helper.isOK()) {
            _helper.init();
        }

        verifierProvider.setInformationService(_helper.getInformationService());

        verifierProvider.setUser(_helper.getPrivilegedUser());

        List<SetinitVerifierInterface> list = verifierProvider.getVerifiers();

        // The builder alone chooses which status, if any, to return; the result is passed on
        // unchecked.
        return _builder.createLicenseStatusFromVerifiers(list, PROD_NUM);
    }
}
