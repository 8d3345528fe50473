/*
 * Touch listener that hands each touch event on its view to the horizontal list's gestureDetector.
 * It returns the detector's result, so the event counts as consumed exactly when the detector
 * takes it.
 */
package app.pelrolin.widget;

import android.view.MotionEvent;
import android.view.View;

import com.seltenex.vombo.TT_VideoEditing_Module.VM_PelroLin.TT_VM_HorizontalListView;

public class HorizontalListTouchListener implements View.OnTouchListener{

    public final TT_VM_HorizontalListView listView;

    public HorizontalListTouchListener(TT_VM_HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View object, MotionEvent event) {
        return this.listView.gestureDetector.onTouchEvent(event);
    }
}
