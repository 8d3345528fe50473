/*
 * Click handler that opens TT_BMTDrawerActivity from the fragment's host activity and then
 * finishes that host, so the drawer screen replaces it instead of stacking on it.
 */
package app.template.ui;

import android.content.Intent;
import android.view.View;

import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;

public class DrawerReturnClickListener implements View.OnClickListener {
    public final TemplateFragment fragment;

    public DrawerReturnClickListener(TemplateFragment templateFragment) {
        this.fragment = templateFragment;
    }

    @Override 
    public void onClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), TT_BMTDrawerActivity.class));
        this.fragment.getActivity().finish();
    }
}
