/*
 * Shows an untitled first-start screen whose OK text simply closes it; nothing is stored or
 * returned.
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

public class FirstStartDialog extends BaseDialogFragment {

    /**
     * Takes no arguments, because the dialog carries no state.
     */
    public static FirstStartDialog newInstance() {
        return new FirstStartDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.firststart_dialog, container, false);
    }

    @Override
    protected void initializeViews() {
        // The only wired control: tapping it dismisses the dialog with no other effect.
        TextView ok = findView(R.id.txt_tutorial_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
