/*
 * Checks under Robolectric that ColorAdapter puts a default entry before the given colours and
 * reports taps through its listener. Holders are created and bound directly, with no RecyclerView.
 * The test then taps the first and last rows and compares the callbacks that were recorded, in
 * order.
 */
package app.animation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorAdapterTest {
    @Test
    public void leadingDefaultEntryThenOneSwatchPerColor() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> picked = new ArrayList<>();
        ColorAdapter adapter = new ColorAdapter(context, new int[]{Color.RED, Color.BLUE},
                new ColorAdapter.ColorSelectListener() {
                    @Override
                    public void onColorSelected(int color) {
                        picked.add(Integer.toHexString(color));
                    }

                    @Override
                    public void onDefaultSelected() {
                        picked.add("default");
                    }
                });
        FrameLayout parent = new FrameLayout(context);
        // Two colours plus the leading default entry give three rows.
        assertEquals(3, adapter.getItemCount());

        ColorAdapter.ColorViewHolder first = bind(adapter, parent, 0);
        ColorAdapter.ColorViewHolder last = bind(adapter, parent, 2);
        // The default row hides its swatch, while a colour row shows it.
        assertEquals(View.INVISIBLE, first.colorView.getVisibility());
        assertEquals(View.VISIBLE, last.colorView.getVisibility());

        first.container.performClick();
        last.container.performClick();
        // Position 2 reports BLUE, the second colour, which confirms that colours are shifted by
        // one after the default entry. Colours are recorded as hex strings, so the list compares
        // by value and in order.
        assertEquals(List.of("default", Integer.toHexString(Color.BLUE)), picked);
    }

    private static ColorAdapter.ColorViewHolder bind(ColorAdapter adapter, FrameLayout parent, int position) {
        // Each call creates a new holder; view type 0 is passed because this adapter is exercised
        // with only one type here.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return (ColorAdapter.ColorViewHolder) holder;
    }
}
