// Stand-in for the platform's report repository (com.ralnoro.report.repository.OMRID): the
// metadata server connection that report ids are resolved through, set once for the process.
package com.ralnoro.report.repository;

import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.user.UserContextInterface;

public class OMRID
{
    private static InformationServiceInterface informationService;
    private static UserContextInterface securedUser;

    public static void setInformationService(InformationServiceInterface info) { informationService = info; }

    public static void setSecuredUser(UserContextInterface user) { securedUser = user; }
}
