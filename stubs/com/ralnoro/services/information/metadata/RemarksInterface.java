// Stand-in for the platform's interface (com.ralnoro.services.information.metadata.RemarksInterface).
package com.ralnoro.services.information.metadata;

public interface RemarksInterface {
}
