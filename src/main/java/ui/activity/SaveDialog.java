package ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import th.lanvabex.saleshooq.R;

import briribex.util.StringUtil;

/**
 * Class creates UI dialog view for saving current view along with key name with it
 * <p>
 * The user is forced to press either
 * positive or negative button to be able to dismiss the dialog completely.
 */
@SuppressLint("ValidFragment")
public class SaveDialog extends DialogFragment implements TextWatcher, View.OnClickListener
{
    /**
     * Activity and listener come from the constructor rather than fragment arguments, hence the
     * ValidFragment suppression. When the system recreates the dialog, onAttach takes them from the
     * host activity.
     */
    private Activity mActivity;
    private IDialogClickListener mDialogClickListener;
    private EditText mKeyEditText;
    private String mEstimatedSize;
    private Button mBtnOk, mBtnCancel;
    private String mAutoFillText;

    public SaveDialog(Activity activity,
                      IDialogClickListener dialogClickListener)
    {

        this.mActivity = activity;
        this.mDialogClickListener = dialogClickListener;
    }

    public SaveDialog()
    {
        this(null, null);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (mActivity == null)
        {
            mActivity = activity;
        }
        if (mDialogClickListener == null && activity instanceof IDialogClickListener)
        {
            mDialogClickListener = (IDialogClickListener) activity;
        }
    }

    /**
     * Method sets dialog values
     *
     * @param estimatedSize   Estimated size
     * @param autoFillLocName auto populated saved view key
     */
    public void setInfo(String estimatedSize, String autoFillLocName)
    {
        this.mEstimatedSize = estimatedSize;
        this.mAutoFillText = autoFillLocName;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View saveConfigView = mActivity.getLayoutInflater().inflate(R.layout.saved_locations_dialog, null);
        if (saveConfigView != null)
        {
            builder.setView(saveConfigView);
            mKeyEditText = saveConfigView.findViewById(R.id.location_name);
            mKeyEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            mKeyEditText.setText(mAutoFillText);
            mKeyEditText.addTextChangedListener(this);
            // The estimated size only controls whether the size text is visible. Its value is not
            // written into the view.
            if (!StringUtil.isNullOrEmpty(mEstimatedSize))
            {
                TextView sizeText = saveConfigView.findViewById(R.id.size_text);
                sizeText.setVisibility(View.VISIBLE);
            }

            mBtnOk = saveConfigView.findViewById(R.id.btnOk);
            // Ok starts disabled and greyed when the prefilled key is empty, for example when
            // setInfo was never called.
            boolean isKeyNameNullOrEmpty = StringUtil.isNullOrEmpty(getKey());
            setButtonColor(!isKeyNameNullOrEmpty);
            mBtnOk.setEnabled(!isKeyNameNullOrEmpty);
            mBtnCancel = saveConfigView.findViewById(R.id.btnCancel);
            mBtnOk.setOnClickListener(this);
            mBtnCancel.setOnClickListener(this);

        }
        builder.setTitle(getCustomTitle());
        AlertDialog selectionDialog = builder.create();
        // Touching outside the dialog does not dismiss it. The Ok and Cancel buttons close it.
        selectionDialog.setCanceledOnTouchOutside(false);
        Window window = selectionDialog.getWindow();
        if (window != null)
        {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.lsPrimaryBackground)));
        }
        return selectionDialog;
    }

    private SpannableString getCustomTitle()
    {
        String title = getString(R.string.new_group_name);
        SpannableString spanText = new SpannableString(title);
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lsPrimaryTextColor)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * Method returns the key name provide by the user
     *
     * @return key name
     */
    public String getKey()
    {
        // Reads the edit field directly, so this is valid only after onCreateDialog has built the
        // view.
        return mKeyEditText.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Keeps Ok's enabled state and color in step with the text after every edit.
        boolean isKeyNameNullOrEmpty = StringUtil.isNullOrEmpty(editable.toString());
        setButtonColor(!isKeyNameNullOrEmpty);
        mBtnOk.setEnabled(!isKeyNameNullOrEmpty);
    }

    /**
     * Primary text color when enabled, hint color when disabled.
     */
    private void setButtonColor(boolean enable)
    {
        if (enable)
        {
            mBtnOk.setTextColor(getResources().getColor(R.color.lsPrimaryTextColor));
        } else
        {
            mBtnOk.setTextColor(getResources().getColor(R.color.lsSearchHintTextColor));
        }
    }

    @Override
    public void onClick(View v)
    {
        // The listener's boolean results are ignored. The dialog is dismissed after either button.
        if (v.getId() == R.id.btnOk)
        {
            if (mDialogClickListener != null)
            {
                mDialogClickListener.onClickOk(getKey());
            }
            dismiss();
        } else if (v.getId() == R.id.btnCancel)
        {
            if (mDialogClickListener != null)
            {
                mDialogClickListener.onCancelClick();
            }
            dismiss();
        }
    }

    /**
     * An interface defines callbacks for save dialogue box
     */
    public interface IDialogClickListener
    {
        /**
         * Method invokes onclick ok for save service for saving locations
         *
         * @param key Key name for location save configuration
         * @return true/false
         */
        boolean onClickOk(String key);

        /**
         * Method invokes on cancel click for save dialog
         *
         * @return true/false
         */
        boolean onCancelClick();
    }

}
