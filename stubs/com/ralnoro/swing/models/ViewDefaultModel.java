// Stand-in for the platform's model marker (com.ralnoro.swing.models.ViewDefaultModel): a view that tells whether it
// still shows the model it made itself.
package com.ralnoro.swing.models;

public interface ViewDefaultModel {
    boolean isDefaultModelAttached();
}
