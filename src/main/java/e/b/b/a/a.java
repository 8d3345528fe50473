/*
 * Thin static wrappers used across screens: each longer alias forwards straight to one of the
 * single-letter methods, so callers get the same string builder, empty list, bounced view,
 * inflated layout, appended log line or window background whichever name they use. No state is
 * kept between calls.
 */
package e.b.b.a;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.magic.AppUtils;

import java.util.ArrayList;

/**
 * Small shared helpers: string builders for log lines, fresh lists, the click bounce, item
 * inflation and the dialog window background. Several members go by more than one name, as
 * their callers use them.
 */
public class a {

    /**
     * Each call makes a new builder, so callers that go on appending through b never share text.
     */
    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String text) {
        return a(text);
    }

    public static StringBuilder newBuilder(String text) {
        return a(text);
    }

    public static StringBuilder of(String text) {
        return a(text);
    }

    /**
     * A new empty list to take the place of the given one.
     */
    public static <T> ArrayList<T> a(ArrayList<?> list) {
        // The argument is not read. T is taken from the caller's assignment, not from the
        // argument's element type.
        return new ArrayList<>();
    }

    public static <T> ArrayList<T> listFrom(ArrayList<?> list) {
        return a(list);
    }

    public static <T> ArrayList<T> freshList(ArrayList<?> list) {
        return a(list);
    }

    public static <T> ArrayList<T> outlineList(ArrayList<?> list) {
        return a(list);
    }

    /**
     * Plays the click bounce on the view and returns it.
     */
    public static View a(Activity activity, View view) {
        // Returning the same view lets a caller chain the bounce into its own click handling.
        AppUtils.startBounceAnimation(activity, view);
        return view;
    }

    public static View apply(Activity activity, View view) {
        return a(activity, view);
    }

    public static View handleClick(Activity activity, View view) {
        return a(activity, view);
    }

    public static View animateClick(Activity activity, View view) {
        return a(activity, view);
    }

    public static View findTarget(Activity activity, View view) {
        return a(activity, view);
    }

    public static View prepareClickedView(Activity activity, View view) {
        return a(activity, view);
    }

    public static View getClickView(Activity activity, View view) {
        return a(activity, view);
    }

    /**
     * Only the parent's context is used. When attach is true the view is added to root, and the
     * inflater then returns root rather than the new view.
     */
    public static View a(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /**
     * Appends the value and logs the line under the tag.
     */
    public static void b(StringBuilder sb, int value, String tag) {
        // The append changes sb itself, so repeated calls on one builder accumulate: "n=" with 3
        // logs "n=3", and a second call with 4 logs "n=34".
        Log.d(tag, sb.append(value).toString());
    }

    public static void appendAndLog(StringBuilder sb, int value, String tag) {
        b(sb, value, tag);
    }

    public static void append(StringBuilder sb, int value, String tag) {
        b(sb, value, tag);
    }

    public static void applyWindowStyle(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
