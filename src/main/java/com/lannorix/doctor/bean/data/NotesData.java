/*
 * Shares one Notes object through a static field, null until set.
 */
package com.lannorix.doctor.bean.data;

import com.lannorix.doctor.bean.vo.Notes;

public class NotesData {
	
	private static Notes notes = null;

	public static Notes getNotes() {
		return notes;
	}

	public static void setNotes(Notes notes) {
		NotesData.notes = notes;
	}
}
