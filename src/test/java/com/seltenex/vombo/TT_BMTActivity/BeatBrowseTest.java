/*
 * Checks the beat template screens against the catalogue the local server lists. The lists are
 * read through their visible rows: the home grid, the holding and category rows that open theme
 * screens, and the category and pager screens. Every drawable the app looks up by name must decode
 * to something visible. Each test starts from BeatSteps.freshProcess(), so no list or screen
 * carries over between tests.
 */
package com.seltenex.vombo.TT_BMTActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.AppHost;
import com.seltenex.vombo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Browsing the beat templates the stand-in server lists. */
@RunWith(RobolectricTestRunner.class)
public class BeatBrowseTest {

    @Before
    public void setUp() {
        BeatSteps.freshProcess();
    }

    /**
     * Collects the txtName text of every adapter position after BeatSteps.rows(list). A position
     * with no bound view holder gives "?" instead of throwing, so a row that is not laid out shows
     * up as a failed list comparison.
     */
    private static List<String> names(RecyclerView list) {
        BeatSteps.rows(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            names.add(row == null ? "?" : ((TextView) row.itemView.findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    /** The beat video tile's screen: its grid shows page 1, its holding and category rows open their themes. */
    @Test
    public void beatHomeOpensThemes() {
        TT_MbitMainActivity home = Robolectric.buildActivity(TT_MbitMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TT_MbitMainActivity.class)).setup().get();
        // Page 1 of the trending grid holds exactly these two templates, in this order.
        assertEquals(Arrays.asList("Love Hearts", "Birthday Lights"), names(home.trendingRecycler));
        // The category row has 27 entries, one per category name.
        assertEquals(27, home.categoryRecycler.getAdapter().getItemCount());

        // Holding row "Love" asks for the server's page 6
        Activity love = AppHost.launch(BeatSteps.tap(BeatSteps.rows(home.holdingRecycler), 0, 0));
        // Tapping holding row 0 (0 as tap's view id, where other taps pass R.id.imgThumb) launches
        // a BMT_Theme2Activity. The theme's title and list come from the tapped row.
        assertEquals(BMT_Theme2Activity.class, love.getClass());
        assertEquals("Love", ((TextView) love.findViewById(R.id.txtCatName)).getText().toString());
        assertEquals(Arrays.asList("Love Hearts"), names(love.findViewById(R.id.rvCatWise)));

        // Category row "Mahadev" (the second) asks for page 2
        Activity mahadev = AppHost.launch(BeatSteps.tap(BeatSteps.rows(home.categoryRecycler), 1, 0));
        // Row position 1 is the second category, so the title and single template come from that
        // category's page.
        assertEquals("Mahadev", ((TextView) mahadev.findViewById(R.id.txtCatName)).getText().toString());
        assertEquals(Arrays.asList("Mahadev Glow"), names(mahadev.findViewById(R.id.rvCatWise)));
    }

    /** Each category row's icon and each frame of the text bounce effect, looked up by name as the app does, shows. */
    @Test
    public void categoryIconsAndBounceFramesShow() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Builds the drawable names to check. They are the category names in lower case, followed
        // by the bounce frames.
        List<String> names = new ArrayList<>();
        for (String category : TT_MbitMainActivity.categoryNames) {
            names.add(category.toLowerCase());
        }
        for (int i = 0; i < 50; i++) {
            // %04d zero-pads the frame number to four digits, so i = 7 gives wenzi0007 and the
            // range runs wenzi0000 to wenzi0049.
            names.add(String.format(Locale.US, "wenzi%04d", i));
        }
        for (String name : names) {
            // getIdentifier returns 0 for a name with no drawable, so a missing drawable fails
            // this test.
            Bitmap art = BitmapFactory.decodeResource(res, res.getIdentifier(name, "drawable", "com.seltenex.vombo"));
            assertNotNull(name, art);
            int[] pixels = new int[art.getWidth() * art.getHeight()];
            art.getPixels(pixels, 0, art.getWidth(), 0, 0, art.getWidth(), art.getHeight());
            // An image counts as blank when every pixel has zero alpha. At least one pixel must
            // show.
            assertTrue(name + " is blank", Arrays.stream(pixels).anyMatch(p -> Color.alpha(p) > 0));
        }
    }

    /** A home category row opens TT_mbitMVTheme2Activity with the category's extras: it lists that category. */
    @Test
    public void categoryScreenListsItsTemplates() {
        // These are the extras a home category row passes. The screen takes its title from "name"
        // and its category from "cat_id", sorted by "sort_by".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TT_mbitMVTheme2Activity.class)
                .putExtra("sort_by", "new").putExtra("name", "Trending").putExtra("cat_id", "24");
        TT_mbitMVTheme2Activity screen = Robolectric.buildActivity(TT_mbitMVTheme2Activity.class, intent).setup().get();
        assertEquals("Trending", screen.titleText.getText().toString());
        // Both of category 24's templates, the one marked new first
        assertEquals(Arrays.asList("Heart Status", "Neon Frame"), names(screen.recyclerView));
    }

    /** Reached from the lyrical save screen: lists the categories; a category opens the pager that reads it. */
    @Test
    public void bmtMainOpensTheCategoryItSets() {
        TT_BMT_MainActivity main = Robolectric.buildActivity(TT_BMT_MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TT_BMT_MainActivity.class)).setup().get();
        assertEquals(Arrays.asList("Love Hearts", "Birthday Lights"), names(main.trendingRecycler));
        // Rows are laid out before the count and the tap below, since the tap needs a bound row at
        // position 4.
        BeatSteps.rows(main.categoryRecycler);
        assertEquals(27, main.categoryRecycler.getAdapter().getItemCount());

        // "Birthday" is the fifth category: page 5
        Activity pager = AppHost.launch(BeatSteps.tap(main.categoryRecycler, 4, 0));
        assertEquals(BMT_ViewPagerActivity.class, pager.getClass());
        assertEquals("Birthday", ((TextView) pager.findViewById(R.id.txtCatNamePager)).getText().toString());
        RecyclerView strip = pager.findViewById(R.id.rvCatWise);
        assertEquals(Arrays.asList("Birthday Lights"), names(strip));
        // Only the intent the thumbnail tap starts is checked; the preview itself is not launched.
        assertEquals(TT_BMT_PreviewActivity.class.getName(), BeatSteps.tap(strip, 0, R.id.imgThumb).getComponent().getClassName());
    }
}
