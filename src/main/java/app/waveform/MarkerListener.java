package app.waveform;

import com.seltenex.vombo.TT_BMT_view.TT_BMT_MarkerView;

/**
 * Callbacks for marker interaction. Drag and scale report float values, while align and move back
 * report int values.
 */
public interface MarkerListener {
    void onEditEnd();

    void onMarkerAligned(TT_BMT_MarkerView marker, int value);

    void onMarkerDragged(TT_BMT_MarkerView marker, float value);

    void onMarkerPressed(TT_BMT_MarkerView marker);

    void onMarkerReleased(TT_BMT_MarkerView marker);

    void onMarkerScaled(TT_BMT_MarkerView marker, float value);

    void onMarkerSelected(TT_BMT_MarkerView marker);

    void onMarkerMovedBack(TT_BMT_MarkerView marker, int value);

    void onSelectionCleared();
}
