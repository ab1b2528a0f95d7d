// Stand-in for the platform's database migration tool's exception (com.ralnoro.smu.webinfpltfm.DbException).
package com.ralnoro.smu.webinfpltfm;

public class DbException extends Exception {
    public DbException(String message) { super(message); }
}
