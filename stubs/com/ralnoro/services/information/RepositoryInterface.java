// Stand-in for the platform's interface (com.ralnoro.services.information.RepositoryInterface).
package com.ralnoro.services.information;

public interface RepositoryInterface {
}
