// Stand-in for the platform's information service (com.ralnoro.services.information.InformationServiceInitializer):
// reads the service's initialization data; the stand-in's holds no repository.
package com.ralnoro.services.information;

public class InformationServiceInitializer {
    public static InformationServiceInitObject parse(org.w3c.dom.Document document) {
        return new InformationServiceInitObject();
    }
}
