/*
 * An empty DialogFragment subclass that declares no members of its own.
 */
package com.branodex.git.vimukthiapp.Dialog;

import android.support.v4.app.DialogFragment;

public class ClubsDialog_old extends  DialogFragment {
}
