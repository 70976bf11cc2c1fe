/*
 * Adds an input filter to an EditText that strips whitespace from typed or pasted text, placed
 * after the filters the field already has.
 */
package com.privanor.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Input filters for edit fields.
 */
public class EditTextFilter {

    private EditTextFilter() {
    }

    /**
     * Keeps blanks (spaces, tabs, line breaks) out of the field, typed or pasted; the filters the
     * field already has stay.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        if (editText == null) {
            return;
        }
        InputFilter noBlanks = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // kept stays null until the first blank is found, and returning null tells the
                // framework to accept the source unchanged, so text without blanks is never
                // copied.
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isWhitespace(c)) {
                        if (kept == null) {
                            // At the first blank, the part before it is copied; for "a b" this
                            // gives "a", then 'b' is appended and "ab" replaces the input.
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.append(c);
                    }
                }
                return kept;
            }
        };
        // A new array one longer keeps the old filters in their order and runs the blank filter
        // last.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = noBlanks;
        editText.setFilters(filters);
    }
}
