// Stand-in for the platform's com.ralnoro.svcs.validation.impl.MetadataTextSetinitVerifierProvider: reads the
// licence (setinit) texts kept on the metadata server and gives a verifier for each. No licence is kept here:
// it gives the licence stand-in's verifier, which always refuses (it knows no product).
package com.ralnoro.svcs.validation.impl;

import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.util.setinit.Setinit;
import com.ralnoro.util.setinit.SetinitVerifierInterface;

import java.util.ArrayList;
import java.util.List;

public class MetadataTextSetinitVerifierProvider {
    private InformationServiceInterface informationService;
    private UserContextInterface user;

    public void setInformationService(InformationServiceInterface informationService) {
        this.informationService = informationService;
    }

    public void setUser(UserContextInterface user) {
        this.user = user;
    }

    public List<SetinitVerifierInterface> getVerifiers() {
        List<SetinitVerifierInterface> verifiers = new ArrayList<SetinitVerifierInterface>();
        try {
            verifiers.add(Setinit.getSetinitValidator(null));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return verifiers;
    }
}
