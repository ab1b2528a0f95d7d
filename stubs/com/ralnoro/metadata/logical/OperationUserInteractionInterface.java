// Stand-in for the platform's logical object framework of its metadata tools
// (com.ralnoro.metadata.logical.OperationUserInteractionInterface, outside code that cannot be had here): whether an
// operation may ask its user.
package com.ralnoro.metadata.logical;

public interface OperationUserInteractionInterface
{
    boolean isUserInteractionSupported();
}
