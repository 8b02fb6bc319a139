package com.mdroid.lib.core.dialog;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * Stand-in for the mdroid core library's dialog callbacks.
 */
public interface IDialog {

    interface OnClickListener {
        void onClick(DialogPlus dialog, View view);
    }
}
