/*
 * Stores two path strings in static fields shared by all callers. Both start as empty strings and
 * change only through their setters.
 */
package com.lannorix.doctor.bean.data;

public class FilesData {

	private static String filePath = "";
	private static String projectIntroducePath = "";

	public static String getFilePath() {
		return filePath;
	}

	public static void setFilePath(String filePath) {
		FilesData.filePath = filePath;
	}

	public static String getProjectIntroducePath() {
		return projectIntroducePath;
	}

	public static void setProjectIntroducePath(String projectIntroducePath) {
		FilesData.projectIntroducePath = projectIntroducePath;
	}
}
