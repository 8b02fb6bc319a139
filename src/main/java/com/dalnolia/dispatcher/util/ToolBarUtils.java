/*
 * Wires a clear button to a text field: its visibility follows the text both at once and on every
 * change, and a click empties the field.
 */
package com.dalnolia.dispatcher.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class ToolBarUtils {

    /**
     * The delete view shows while the field has text and clears the field when clicked. Without a
     * delete view nothing is added.
     */
    public static void renderEditText(final EditText editText, final View delete) {
        if (delete == null) {
            return;
        }
        // Set now as well, for text already in the field; INVISIBLE keeps the button's space in
        // the layout.
        delete.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires onTextChanged, which hides the button.
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
