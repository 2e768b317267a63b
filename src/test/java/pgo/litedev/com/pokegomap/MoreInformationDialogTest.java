/*
 * Checks the information dialog shown on first start. Its close button removes it. After reopening
 * it from the info icon, the imprint link swaps it for the imprint dialog.
 */
package pgo.litedev.com.pokegomap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MoreInformationDialogTest extends AppTest {

    @Test
    public void closeAndImprintLink() {
        MapsActivity activity = start().get();
        // The dialog is already open right after the first start, so it can be closed without
        // opening it first.
        dialog(activity, "MoreInformationDialog").getView().findViewById(R.id.txt_close).performClick();
        idle();
        assertNull(dialog(activity, "MoreInformationDialog"));

        activity.findViewById(R.id.moreInfoIcon).performClick();
        idle();
        dialog(activity, "MoreInformationDialog").getView().findViewById(R.id.imprintTextView).performClick();
        idle();
        assertNull(dialog(activity, "MoreInformationDialog"));
        assertNotNull(dialog(activity, "ImpressumDialog"));
    }
}
