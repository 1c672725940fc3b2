/*
 * Shows a native Android alert dialog when Unity asks for one and reports what happens to it by
 * queuing events through PendingEventManager for one Unity object, each event carrying the
 * caller's payload. A display event is queued as soon as the dialog is shown, and a positive or
 * negative event when the matching button is tapped.
 */
package com.cydero.messaging;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cydero.unity.PendingEventManager;
import com.unity3d.player.UnityPlayer;

public class MessagingEventManager
{
    /**
     * Name of the Unity receiver object that every event queued here targets.
     */
    private static final String OBJ_CYDERO_MESSAGING_MANAGER = "CyderoMessagingManager";

    public static void showSystemDialog(final String title, final String message, 
        final String yesButtonText, final String noButtonText, final String payload)
    {
        // Dialogs must be built and shown on the UI thread, so the work is posted there and the
        // caller returns before the dialog appears.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable("".equals(yesButtonText) && "".equals(noButtonText));

                // An empty text leaves that button out.
                if (!"".equals(yesButtonText)) {
                    builder.setPositiveButton(yesButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PendingEventManager.addEventsForUnity(OBJ_CYDERO_MESSAGING_MANAGER, "OnSystemDialogPositiveAction", payload);
                        }
                    });
                }

                if (!"".equals(noButtonText)) {
                    builder.setNegativeButton(noButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PendingEventManager.addEventsForUnity(OBJ_CYDERO_MESSAGING_MANAGER, "OnSystemDialogNegativeAction", payload);
                        }
                    });
                }

                builder.show();
                // Queued after show() returns; no cancel listener is set, so cancelling a
                // buttonless dialog queues no further event.
                PendingEventManager.addEventsForUnity(OBJ_CYDERO_MESSAGING_MANAGER, "OnSystemDialogDisplay", payload);
            }
        });
    }
}
