// Stand-in for the platform's metadata promotion API (com.ralnoro.metadata.promotion.Log): the log of a
// promotion (export or import) operation.
package com.ralnoro.metadata.promotion;

public interface Log {
}
