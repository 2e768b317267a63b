/*
 * Shows an information screen with two tappable texts: one closes the dialog, and the other closes
 * it and opens ImpressumDialog. Both clicks go through this dialog's own onClick, which switches
 * on the view id.
 */
package pgo.litedev.com.pokegomap.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import pgo.litedev.com.pokegomap.R;
import pgo.litedev.com.pokegomap.util.BaseDialogFragment;

public class MoreInformationDialog extends BaseDialogFragment implements View.OnClickListener {

    public static MoreInformationDialog newInstance() {
        return new MoreInformationDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.more_information_dialog, container, false);
    }

    @Override
    protected void initializeViews() {
        TextView txtClose = findView(R.id.txt_close);
        TextView txtContact = findView(R.id.imprintTextView);
        txtClose.setOnClickListener(this);
        txtContact.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_close:
                dismiss();
                break;

            // Dismisses first, then shows the new dialog through the activity's fragment manager,
            // so the new dialog is not tied to this one.
            case R.id.imprintTextView:
                dismiss();
                ImpressumDialog dialog = ImpressumDialog.newInstance();
                dialog.show(getActivity().getSupportFragmentManager(), "ImpressumDialog");
                break;
        }
    }
}
