// Stand-in for play-services-tasks com.google.android.gms.tasks.Task.
package e.l.a.d.k;

public abstract class i_2<TResult> {
    /** addOnCompleteListener: the listener is called on the main thread once the task is complete. */
    public abstract i_2<TResult> a(d_2<TResult> listener);

    /** getResult */
    public abstract TResult b();

    /** isSuccessful */
    public abstract boolean d();
}
