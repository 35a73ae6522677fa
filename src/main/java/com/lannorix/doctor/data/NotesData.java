/*
 * Holds one shared Notes object in a static field, which stays null until setNotes stores one.
 */
package com.lannorix.doctor.data;

import com.lannorix.doctor.domain.Notes;

/**
 * 手记
 */
public class NotesData {
    private static Notes notes = null;

    public static Notes getNotes() {
        return notes;
    }

    public static void setNotes(Notes notes) {
        NotesData.notes = notes;
    }
}
