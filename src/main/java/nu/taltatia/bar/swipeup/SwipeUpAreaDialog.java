/*
 * Lets the user pick two integer codes, vertical and horizontal, each 0, 1 or 2, through two radio
 * groups whose selection also swaps a Glide-loaded preview. onCreateDialog reads the current and
 * old codes from saved state or arguments, builds the view and zeroes every code unless
 * ProStatus.isPro allowed applying. When applying is allowed, each radio change is reported to the
 * listener at once, so OK only re-sends the final pair before dismissing. Cancel and back send the
 * old pair through onReverted so the listener can undo those live changes.
 */
package nu.taltatia.bar.swipeup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;

import dialog.BaseDialogFragment;
import nu.taltatia.bar.R;
import pro.ProStatus;

public class SwipeUpAreaDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Stays true until onCreateDialog replaces it with ProStatus.isPro; when false, no choice is
     * reported, and any non-zero choice disables OK and shows the warning.
     */
    private boolean canApply = true;
    private SwipeUpAreaListener listener;
    /**
     * Codes the dialog opened with; saved across recreation and sent back through onReverted on
     * cancel.
     */
    private int oldHorizontal;
    private int oldVertical;
    private AppCompatImageView verticalImage;
    private AppCompatImageView horizontalImage;
    private AppCompatButton okButton;
    private AppCompatButton cancelButton;
    private AppCompatTextView warningText;
    /**
     * Current selection, updated on every radio change.
     */
    private int vertical;
    private int horizontal;

    /**
     * Checks the matching radio buttons before registering this as their listener, so the initial
     * check fires no onCheckedChanged and reports nothing. It then loads both previews, wires the
     * buttons and sets the OK and warning state. The view fields assigned here must exist before
     * updateButtons or onCheckedChanged use them.
     */
    private View createContentView(int vertical, int horizontal) {
        View inflate = View.inflate(getActivity(), R.layout.dialog_swipeup_area, null);
        RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.radio_horizontal);
        RadioGroup radioGroup2 = (RadioGroup) inflate.findViewById(R.id.radio_vertical);
        radioGroup.check(toHorizontalRadioId(horizontal));
        radioGroup2.check(toVerticalRadioId(vertical));
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup2.setOnCheckedChangeListener(this);
        AppCompatImageView appCompatImageView = (AppCompatImageView) inflate.findViewById(R.id.image_vertical);
        this.verticalImage = appCompatImageView;
        Glide.with(this).load(getVerticalImageRes(vertical)).into(this.verticalImage);
        AppCompatImageView appCompatImageView2 = (AppCompatImageView) inflate.findViewById(R.id.image_horizontal);
        this.horizontalImage = appCompatImageView2;
        Glide.with(this).load(getHorizontalImageRes(horizontal)).into(this.horizontalImage);
        AppCompatButton appCompatButton = (AppCompatButton) inflate.findViewById(R.id.button_ok);
        this.okButton = appCompatButton;
        appCompatButton.setOnClickListener(new ConfirmClickListener());
        this.cancelButton = (AppCompatButton) inflate.findViewById(R.id.button_cancel);
        this.cancelButton.setOnClickListener(new CancelClickListener());
        this.warningText = (AppCompatTextView) inflate.findViewById(R.id.text_warning);
        updateButtons();
        return inflate;
    }

    /**
     * Anything other than 1 or 2 falls back to the 0 image; for example 5 loads
     * ic_illust_swipe_up_m.
     */
    private int getHorizontalImageRes(int horizontal) {
        if (horizontal == 1) {
            return R.drawable.ic_illust_swipe_up_ml;
        }
        if (horizontal != 2) {
            return R.drawable.ic_illust_swipe_up_m;
        }
        return R.drawable.ic_illust_swipe_up_mr;
    }

    /**
     * 1 loads ic_illust_swipe_up_t and 2 loads ic_illust_swipe_up_c; every other value, 0
     * included, loads ic_illust_swipe_up_b.
     */
    private int getVerticalImageRes(int vertical) {
        if (vertical != 1) {
            if (vertical != 2) {
                return R.drawable.ic_illust_swipe_up_b;
            }
            return R.drawable.ic_illust_swipe_up_c;
        }
        return R.drawable.ic_illust_swipe_up_t;
    }

    /**
     * Inverse of toHorizontalRadioId: radio_l gives 1 and radio_r gives 2. Any other id gives 0,
     * including radio_m and the -1 a RadioGroup passes when its selection is cleared.
     */
    private int toHorizontalValue(int checkedId) {
        if (checkedId == R.id.radio_l) {
            return 1;
        }
        return checkedId != R.id.radio_r ? 0 : 2;
    }

    private int toHorizontalRadioId(int horizontal) {
        if (horizontal != 1) {
            return horizontal != 2 ? R.id.radio_m : R.id.radio_r;
        }
        return R.id.radio_l;
    }

    /**
     * radio_c gives 2 and radio_t gives 1; every other id, radio_b included, gives 0.
     */
    private int toVerticalValue(int checkedId) {
        if (checkedId == R.id.radio_c) {
            return 2;
        }
        return checkedId != R.id.radio_t ? 0 : 1;
    }

    private int toVerticalRadioId(int vertical) {
        if (vertical != 1) {
            return vertical != 2 ? R.id.radio_b : R.id.radio_c;
        }
        return R.id.radio_t;
    }

    /**
     * OK is disabled only when applying is not allowed and at least one code is non-zero. For
     * example, canApply false with vertical 0 and horizontal 2 disables it, while going back to
     * 0/0 enables it again.
     */
    private void updateButtons() {
        if (!this.canApply && (this.vertical != 0 || this.horizontal != 0)) {
            this.warningText.setVisibility(View.VISIBLE);
            this.okButton.setEnabled(false);
        } else {
            this.warningText.setVisibility(View.INVISIBLE);
            this.okButton.setEnabled(true);
        }
    }

    /**
     * The listener is a plain field, not saved state, so a dialog recreated by the system has none
     * until setListener is called again.
     */
    public void setListener(SwipeUpAreaListener listener) {
        this.listener = listener;
    }

    @Override // dialog.BaseDialogFragment, androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        // Both pairs are saved, so a recreated dialog keeps the pending choice and can still
        // revert to the opening codes.
        bundle.putInt("vertical", this.vertical);
        bundle.putInt("old_vertical", this.oldVertical);
        bundle.putInt("horizontal", this.horizontal);
        bundle.putInt("old_horizontal", this.oldHorizontal);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Re-read each time the dialog is built, so a change in pro status takes effect on the
        // next opening.
        this.canApply = ProStatus.isPro(getActivity());
        // Saved state takes priority over the bundle from getArguments(). When values come from that bundle,
        // old and current start equal; with neither, all stay 0.
        if (bundle != null) {
            this.vertical = bundle.getInt("vertical");
            this.oldVertical = bundle.getInt("old_vertical");
            this.horizontal = bundle.getInt("horizontal");
            this.oldHorizontal = bundle.getInt("old_horizontal");
        } else if (getArguments() != null) {
            int vertical = getArguments().getInt("vertical");
            this.oldVertical = vertical;
            this.vertical = vertical;
            int horizontal = getArguments().getInt("horizontal");
            this.oldHorizontal = horizontal;
            this.horizontal = horizontal;
        }
        // Without pro, every code is forced to 0, including restored ones, so the dialog opens on
        // 0/0 with OK enabled and cancel reverts to 0/0.
        if (!this.canApply) {
            this.oldVertical = 0;
            this.vertical = 0;
            this.oldHorizontal = 0;
            this.horizontal = 0;
        }
        // Without an activity, a plain Dialog is returned with no content and no listeners.
        if (getActivity() != null) {
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.addView(createContentView(this.vertical, this.horizontal));
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(frameLayout);
            Dialog dialog = builder.create();
            // Touches outside do not close the dialog, so it ends only through the buttons or
            // back; each of these notifies the listener.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
        return new Dialog(getContext());
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Reached through back or another cancel, which has no view to pass, hence null.
        if (this.listener != null) {
            this.listener.onReverted(null, this.oldVertical, this.oldHorizontal);
        }
        super.onCancel(dialogInterface);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Only a group with a matching id updates its code and preview; a change from any other
        // group still falls through to the report and the button update.
        int id = radioGroup.getId();
        if (id != R.id.radio_horizontal) {
            if (id == R.id.radio_vertical) {
                this.vertical = toVerticalValue(checkedId);
                Glide.with(this).load(getVerticalImageRes(this.vertical)).into(this.verticalImage);
            }
        } else {
            this.horizontal = toHorizontalValue(checkedId);
            Glide.with(this).load(getHorizontalImageRes(this.horizontal)).into(this.horizontalImage);
        }
        // Without pro nothing is reported, so the listener keeps the old pair and only the button
        // state changes.
        if (this.canApply) {
            if (this.listener != null) {
                this.listener.onConfirmed(radioGroup, this.vertical, this.horizontal);
            }
        }
        updateButtons();
    }

    class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The same canApply gate as live changes, so without pro OK only dismisses.
            if (SwipeUpAreaDialog.this.canApply) {
                if (SwipeUpAreaDialog.this.listener != null) {
                    SwipeUpAreaDialog.this.listener.onConfirmed(
                            view, SwipeUpAreaDialog.this.vertical,
                            SwipeUpAreaDialog.this.horizontal);
                }
            }
            // dismiss does not trigger onCancel, so confirming is never followed by a revert.
            SwipeUpAreaDialog.this.dismiss();
        }
    }

    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (SwipeUpAreaDialog.this.listener != null) {
                SwipeUpAreaDialog.this.listener.onReverted(
                        view, SwipeUpAreaDialog.this.oldVertical,
                        SwipeUpAreaDialog.this.oldHorizontal);
            }
            // Closed without onCancel, so the revert above is sent only once.
            SwipeUpAreaDialog.this.dismiss();
        }
    }
}
