/*
 * PublicWay declares no fields or methods.
 */
package com.lannorix.doctor.photo.util;

public class PublicWay {
}
