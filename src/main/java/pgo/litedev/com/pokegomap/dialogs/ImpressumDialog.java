/*
 * Displays the impressum layout in an untitled dialog and wires no controls, so it closes only
 * through the dialog's default cancel behaviour, such as Back.
 */
package pgo.litedev.com.pokegomap.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import pgo.litedev.com.pokegomap.R;
import pgo.litedev.com.pokegomap.util.BaseDialogFragment;

public class ImpressumDialog extends BaseDialogFragment {

    public static ImpressumDialog newInstance() {
        return new ImpressumDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.impressum_fragment, container, false);
    }

    /**
     * Left empty because nothing in the layout needs binding.
     */
    @Override
    protected void initializeViews() {

    }
}
