/*
 * Builds a list dialog whose rows come from MODES and passes the tapped row's label text to
 * whatever listener was set before the dialog was shown.
 */
package com.sample.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks where a new picture comes from and reports the chosen label.
 */
public class PicModeSelectorDialog extends DialogFragment {

    /**
     * Receives the label string itself, e.g. "From Gallery", so a receiver must compare against
     * these exact texts.
     */
    public interface OnPicModeSelectedListener {
        void onPicModeSelected(String mode);
    }

    /**
     * The click reports the row's index in this array: 0 is the camera row and 1 the gallery row.
     */
    private static final String[] MODES = {"From Camera", "From Gallery"};

    private OnPicModeSelectedListener listener;

    public void setOnPicModeSelectedListener(OnPicModeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Select picture")
                .setItems(MODES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener the tap is dropped, and the item list still closes
                        // the dialog.
                        if (listener != null) {
                            listener.onPicModeSelected(MODES[which]);
                        }
                    }
                })
                .create();
    }
}
