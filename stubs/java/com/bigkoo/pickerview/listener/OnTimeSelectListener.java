// Stand-in for the picker library's OnTimeSelectListener: told the picked time when the user submits.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /**
     * Called on submit with the picked time and the submit button.
     */
    void onTimeSelect(Date date, View v);
}
