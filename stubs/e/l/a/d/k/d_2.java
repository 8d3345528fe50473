// Stand-in for play-services-tasks com.google.android.gms.tasks.OnCompleteListener.
package e.l.a.d.k;

public interface d_2<TResult> {
    /** onComplete */
    void a(i_2<TResult> task);
}
