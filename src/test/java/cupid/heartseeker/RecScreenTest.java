/*
 * Opens the recovery screen through drawer item 3 and checks that each of its nine buttons opens
 * an alert with the expected title. buttons and titles are parallel arrays paired by index, not by
 * name; for example ButtonTRA must open the storage dialog. The two arrays must keep the same
 * length and order.
 */
package cupid.heartseeker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.recovery.AppStrings;
import app.recovery.RecoveryFragment;

@RunWith(RobolectricTestRunner.class)
public class RecScreenTest extends AppTestBase {

    @Test
    public void eachButtonOpensItsOwnDialog() {
        Activity_Main main = startMain(true);
        select(main, 3);
        RecoveryFragment rec = (RecoveryFragment) content(main);
        AppStrings strings = AppStrings.get();
        int[] buttons = {R.id.ButtonPhotoRecovery, R.id.ButtonTRA, R.id.ButtonVideoRecovery, R.id.ButtonAudioRecovery,
                R.id.ButtonPhotoBin, R.id.ButtonVidBin, R.id.ButtonDocumentRecovery, R.id.ButtonDRBin, R.id.ButtonARBin};
        String[] titles = {strings.helpDialogTitle, strings.storageDialogTitle, strings.folderDialogTitle, strings.photoHelpTitle,
                strings.binPhotoDialogTitle, strings.videoInfoTitle, strings.imageDialogTitle, strings.videoHelpTitle, strings.audioHelpTitle};
        for (int i = 0; i < buttons.length; i++) {
            rec.rootView.findViewById(buttons[i]).performClick();
            // Each click is checked against the latest alert, so every button's dialog must appear
            // by the time the click returns.
            assertEquals(titles[i], title(latestAlert()));
        }
    }
}
