// Stand-in for the platform's logical object framework of its metadata tools (com.ralnoro.metadata.logical.TransportableTypeInterface,
// outside code that cannot be had here): a type whose objects can be exported and imported (promoted).
package com.ralnoro.metadata.logical;

public interface TransportableTypeInterface extends TypeInterface
{
    /** The listener (a promotion ExportListenerInterface) that exports the type's objects. */
    Object getExportListener();
    /** The listener (a promotion ImportListenerInterface) that imports the type's objects. */
    Object getImportListener();
}
