/*
 * Shows modal alert dialogs with a fixed title and a content layout inflated from resources. The
 * context must be an Activity, because it is cast to get the layout inflater. Neither dialog can
 * be dismissed with back or outside taps, so the OK button is the only way out.
 */
package com.veltario.abmmobile.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import com.veltario.abmmobile.R;

public class InternalNotification {
    /**
     * Pressing OK closes the dialog and also finishes the calling Activity.
     */
    public static void dialogSyncMessage(final Context context) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setCancelable(false);
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        builder.setView(inflater.inflate(R.layout.dialog_sync_message, null));

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity)context).finish();
            }
        });

        builder.show();
    }

    /**
     * Pressing OK only closes the dialog, because the listener does nothing and the builder
     * dismisses the dialog on any button.
     */
    public static void dialogNoNotasMessage(final Context context) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setCancelable(false);
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        builder.setView(inflater.inflate(R.layout.dialog_notas_message, null));

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }
}
