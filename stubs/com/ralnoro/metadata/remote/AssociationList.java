// Stand-in for the platform's class (com.ralnoro.metadata.remote.AssociationList).
package com.ralnoro.metadata.remote;

public class AssociationList {
}
