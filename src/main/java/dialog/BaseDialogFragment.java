package dialog;

import androidx.fragment.app.DialogFragment;

/** The base of the app's dialogs; each builds its own in onCreateDialog. */
public abstract class BaseDialogFragment extends DialogFragment {
}
