// Stand-in for CrystalRangeSeekbar (com.crystal.crystalrangeseekbar): interfaces.OnRangeSeekbarChangeListener
package e.e.a.a;

public interface a {
    /** valueChanged: the selected range, each end between the bar's min and max. */
    void a(Number minValue, Number maxValue);
}
