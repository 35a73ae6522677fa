/*
 * Five sources for entering material: camera, temp file, text, photos, media.
 */
package com.lannorix.doctor.listener;

/**
 * Description: 选择录入资料
 */
public interface SelectFileListener {

    void fromCamera();

    void fromTempFile();

    void fromText();

    void fromPhotos();

    void fromMedia();

}
