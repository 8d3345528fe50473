package app.favorite.ui;

import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FMT_CreateActivity;

import h.a.o.b;

public class ProgressObserver implements b<Integer> {
    public ProgressObserver(TT_FMT_CreateActivity TT_FMT_CreateActivity) {

    }

    @Override
    public void a(final Integer progress) {

    }
}
