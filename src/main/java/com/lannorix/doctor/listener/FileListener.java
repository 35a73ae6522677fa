/*
 * Asks the implementer to delete the file at a list position.
 */
package com.lannorix.doctor.listener;

public interface FileListener {
    void deleteFile(int pos);
}
