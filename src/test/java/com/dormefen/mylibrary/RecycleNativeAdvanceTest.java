/*
 * Exercises RecycleNativeAdvance, the screen that lists DirFactory's metadata tree, and
 * RecyclerViewFragment, which shows the same rows inside it. storeMetadata loads METADATA into
 * DirFactory before each test, so every screen starts from the same four root entries: a folder
 * holding a subfolder and a page, a quiz, a PDF and a page. Rows are read and tapped through the
 * RecyclerView's attached children after the main looper idles. The intent each tap starts comes
 * from the activity's shadow. Subclasses of the ad types let tests put a native ad in the list and
 * play a rewarded ad's callbacks.
 */
package com.dormefen.mylibrary;

import static android.os.Looper.getMainLooper;
import static com.dormefen.mylibrary.TestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dormefen.mylibrary.topics.DirFactory;
import com.dormefen.mylibrary.topics.DirInfo;
import com.dormefen.mylibrary.topics.JSONHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The topic list, folders, opening a file, the list as a fragment. */
@RunWith(RobolectricTestRunner.class)
public class RecycleNativeAdvanceTest {
    /**
     * Rows show display names. Basics has none, and its row shows its name instead.
     */
    private static final String METADATA = "{\"files\":["
            + "{\"name\":\"Java_Module_1\",\"displayName\":\"Java\",\"isDir\":true,\"files\":["
            + "  {\"name\":\"Basics\",\"isDir\":true,\"files\":[{\"name\":\"a.pdf\",\"displayName\":\"a\",\"data_type\":\"PDF\",\"path\":\"/d/a.pdf\"}]},"
            + "  {\"name\":\"notes.html\",\"displayName\":\"notes\",\"path\":\"/d/notes.html\"}]},"
            + "{\"name\":\"quiz1.json\",\"displayName\":\"Quiz-Set 1\",\"isQuiz\":true,\"path\":\"/d/quiz1.json\"},"
            + "{\"name\":\"guide.pdf\",\"displayName\":\"guide\",\"data_type\":\"PDF\",\"path\":\"/d/guide.pdf\"},"
            + "{\"name\":\"hindipre_intro.html\",\"displayName\":\"hindipre_intro\",\"path\":\"/d/hindipre_intro.html\"}]}";

    @Before
    public void storeMetadata() {
        // The screens read their tree from DirFactory through its static add, so it is filled
        // again before each test.
        DirFactory.add((DirInfo) JSONHandler.readObjectFromString(METADATA, DirInfo.class));
    }

    /** A native ad as the ad service hands it out, which knows whether it was destroyed. */
    private static class NativeAd extends UnifiedNativeAd {
        /**
         * Set by destroy, so a test can tell whether the list released the ad.
         */
        boolean destroyed;
        public String getHeadline() { return "Learn faster"; }
        public String getBody() { return "Flash cards"; }
        public String getCallToAction() { return "Install"; }
        public String getPrice() { return "Free"; }
        public String getStore() { return "Store"; }
        public String getAdvertiser() { return "Cards Inc"; }
        public Double getStarRating() { return 4.5; }
        public void destroy() { destroyed = true; }
    }

    /** A rewarded ad that is ready to show, so that a test can play its callbacks. */
    private static class LoadedRewardedAd extends RewardedVideoAd {
        RewardedVideoAdListener listener;
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { this.listener = listener; }
        /**
         * Returns true every time, so a tap goes to the ad instead of opening the item.
         */
        public boolean isLoaded() { return true; }
    }

    private static RecyclerViewFragment addFragment(RecycleNativeAdvance activity) {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
        return fragment;
    }

    private static RecycleNativeAdvance open(Intent intent) {
        return Robolectric.buildActivity(RecycleNativeAdvance.class, intent).setup().get();
    }

    private static List<String> rows(RecyclerView list) {
        // Idling lets pending layout run, so the rows are attached before they are read.
        shadowOf(getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.menu_item_name);
            // Ad rows have no menu_item_name and are recorded as ad. Only attached children are
            // seen, so these lists are short enough to be fully on screen.
            names.add(name == null ? "ad" : name.getText().toString());
        }
        return names;
    }

    private static Intent click(RecycleNativeAdvance activity, RecyclerView list, int row) {
        shadowOf(getMainLooper()).idle();
        list.getChildAt(row).performClick();
        // Null when the tap started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listShowsOneRowPerRootEntryByDisplayName() {
        ActivityController<RecycleNativeAdvance> controller = Robolectric.buildActivity(RecycleNativeAdvance.class).setup();

        RecyclerView list = controller.get().findViewById(R.id.recycler_view2);
        assertEquals(Arrays.asList("Java", "Quiz-Set 1", "guide", "hindipre_intro"), rows(list));
        // a rotation builds the screen again, from its saved state
        controller.recreate();
        // recreate builds a new activity, so the list is looked up again.
        list = controller.get().findViewById(R.id.recycler_view2);
        assertEquals(Arrays.asList("Java", "Quiz-Set 1", "guide", "hindipre_intro"), rows(list));
    }

    @Test
    public void folderRowsOpenTheirFolderAtAnyDepth() {
        RecycleNativeAdvance top = open(null);
        Intent java = click(top, (RecyclerView) top.findViewById(R.id.recycler_view2), 0);
        assertEquals(RecycleNativeAdvance.class.getName(), java.getComponent().getClassName());
        // A folder row starts another RecycleNativeAdvance with the folder's name as INPUT.
        assertEquals("Java_Module_1", java.getStringExtra(DirFactory.INPUT));

        RecycleNativeAdvance second = open(java);
        RecyclerView list = second.findViewById(R.id.recycler_view2);
        assertEquals(Arrays.asList("Basics", "notes"), rows(list));

        Intent basics = click(second, list, 0);
        // INPUT becomes the comma-joined folder names from the root down, and the screen it opens
        // lists Basics inside Java_Module_1.
        assertEquals("Java_Module_1,Basics", basics.getStringExtra(DirFactory.INPUT));
        assertEquals(Arrays.asList("a"), rows((RecyclerView) open(basics).findViewById(R.id.recycler_view2)));
    }

    @Test
    public void fileRowOpensAtOnceWithoutALoadedAd() {
        RecycleNativeAdvance activity = open(null);
        // The two interstitials are separate objects, and getmInterstitialAd_img returns the one
        // the activity already holds for that id.
        assertNotSame(activity.mInterstitialAd, activity.mInterstitialAd_img);
        assertSame(MyListner.getmInterstitialAd_img(activity, DirFactory.INTERSTITIAL_ID_IMG), activity.mInterstitialAd_img);

        // No interstitial has loaded, so tapping the PDF row at index 2 opens PDFActivity_lib
        // right away.
        Intent pdf = click(activity, (RecyclerView) activity.findViewById(R.id.recycler_view2), 2);
        assertEquals(PDFActivity_lib.class.getName(), pdf.getComponent().getClassName());
        assertEquals("//d/guide.pdf", pdf.getStringExtra(DirFactory.FILE_PATH));
        // guide has no isLocal, so it opens as a CLOUD file, and FILE_PATH carries its path with
        // one more leading slash.
        assertEquals(DirFactory.DFS_TYPE.CLOUD.name(), pdf.getStringExtra(DirFactory.FS_TYPE));
    }

    @Test
    public void fragmentListsTheHostsRowsAndOpensTheirScreens() {
        RecycleNativeAdvance activity = open(null);
        RecyclerViewFragment fragment = addFragment(activity);
        assertNotSame(fragment.mInterstitialAd, fragment.mInterstitialAd_img);

        // The fragment's list has its own id, recycler_view, separate from the host's
        // recycler_view2.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Java", "Quiz-Set 1", "guide", "hindipre_intro"), rows(list));

        Intent pdf = click(activity, list, 2);
        assertEquals(PDFActivity_lib.class.getName(), pdf.getComponent().getClassName());
        // Taps in the fragment pass the row's display name as the titles extra.
        assertEquals("guide", pdf.getStringExtra("titles"));
        Intent page = click(activity, list, 3);
        assertEquals(DescriptionActivity_lib.class.getName(), page.getComponent().getClassName());
        assertEquals("hindipre_intro", page.getStringExtra("titles"));
    }

    @Test
    public void rewardedAdOpensTheItemOnceWhenItCloses() {
        RecycleNativeAdvance activity = open(null);
        RecyclerViewFragment fragment = addFragment(activity);
        LoadedRewardedAd rewarded = new LoadedRewardedAd();
        // Set directly so the fragment uses this ready ad instead of one from the ad service.
        fragment.rewardedAd = rewarded;
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // With a loaded rewarded ad, the tap shows the ad and starts nothing yet.
        assertNull(click(activity, list, 2));
        rewarded.listener.onRewardedVideoCompleted();
        rewarded.listener.onRewardedVideoAdClosed();
        // The item opens when the ad closes after the reward, and it opens only once.
        assertEquals("guide", shadowOf(activity).getNextStartedActivity().getStringExtra("titles"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the reload after the close fails: nothing opens
        rewarded.listener.onRewardedVideoAdFailedToLoad(3);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fragmentFollowsItsHostAcrossARotation() {
        ActivityController<RecycleNativeAdvance> controller = Robolectric.buildActivity(RecycleNativeAdvance.class).setup();
        addFragment(controller.get());

        controller.recreate();

        RecycleNativeAdvance host = controller.get();
        RecyclerViewFragment fragment = (RecyclerViewFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // After recreate, the fragment's activity field points at the new host, and it shares that
        // host's own item list object rather than a copy.
        assertSame(host, fragment.activity);
        assertSame(host.getRecyclerViewItems(), field(fragment, "mRecyclerViewItems"));
    }

    @Test
    public void nativeAdFromTheQueueShowsAsAnAdRow() throws InterruptedException {
        NativeAd nativeAd = new NativeAd();
        // adsQueue is static, so the ad is already waiting when the screen is built, and it takes
        // the first row.
        MyListner.adsQueue.put(nativeAd);

        RecycleNativeAdvance activity = open(null);

        RecyclerView list = activity.findViewById(R.id.recycler_view2);
        assertEquals(Arrays.asList("ad", "Java"), rows(list).subList(0, 2));
        View ad = list.getChildAt(0);
        assertEquals("Learn faster", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Install", ((TextView) ad.findViewById(R.id.ad_call_to_action)).getText().toString());
        // The adapter puts no click listener on ad rows, so this tap starts nothing.
        ad.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a row opened from the fragment leaves the list's ads alive for the way back
        RecyclerView fragmentList = (RecyclerView) addFragment(activity).getView();
        assertEquals("Java", click(activity, fragmentList, 1).getStringExtra("titles"));
        // Opening a row from the fragment must not destroy the native ads that the host list still
        // shows.
        assertFalse(nativeAd.destroyed);
    }
}
