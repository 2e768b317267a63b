/*
 * Base for the app's dialogs. It keeps the dialog's root view between onViewCreated and
 * onDestroyView and calls the subclass's initializeViews once that view exists. The dialog closes
 * itself whenever the fragment pauses.
 */
package pgo.litedev.com.pokegomap.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Non-null only between onViewCreated and onDestroyView; findView depends on it.
     */
    protected View mainLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainLayout = view;
        initializeViews();
    }

    protected abstract void initializeViews();

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mainLayout = null;
    }

    @Override
    public Context getContext() {
        // Needs the fragment to be attached, because getActivity() is null otherwise.
        return this.getActivity().getApplicationContext();
    }

    protected void deactivateDialogTitle() {
        // DialogFragment applies a style only if it is set before the dialog is created, for
        // example in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    protected void setDimAmount(float amount) {
        // getDialog() is null until the dialog has been created.
        getDialog().getWindow().setDimAmount(amount);
    }

    protected final <E extends View> E findView(int id) {
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the result is assigned.
        return (E) this.mainLayout.findViewById(id);
    }
}
