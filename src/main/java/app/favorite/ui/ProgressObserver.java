package app.favorite.ui;

import com.seltenex.vombo.TT_Face_Module.FMT_FaceActivity.TT_FMT_CreateActivity;

import io.reactivex.functions.Consumer;

public class ProgressObserver implements Consumer<Integer> {
    public ProgressObserver(TT_FMT_CreateActivity TT_FMT_CreateActivity) {

    }

    @Override
    public void accept(final Integer progress) {

    }
}
