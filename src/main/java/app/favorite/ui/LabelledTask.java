package app.favorite.ui;

import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FMT_CreateActivity;

import h.a.g_2;

public class LabelledTask implements g_2<Integer> {
    public final String label;
    public LabelledTask(TT_FMT_CreateActivity TT_FMT_CreateActivity, String label) {
        this.label = label;

    }
}
