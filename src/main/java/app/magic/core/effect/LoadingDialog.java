/*
 * Gives a static dismiss that forwards to the inherited dismissProgressDialog, closing the shared
 * dialog.
 */
package app.magic.core.effect;

import app.effect.CursorHelper;

/**
 * The progress dialog of the magic screens under the name the gallery uses; it is the same dialog
 * as CursorHelper.progressDialog.
 */
public class LoadingDialog extends CursorHelper {
    public static void dismiss() {
        dismissProgressDialog();
    }
}
