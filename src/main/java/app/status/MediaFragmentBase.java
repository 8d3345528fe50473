/*
 * Fragment base that adds one static counter, starting at 0 and shared by every instance.
 */
package app.status;

import androidx.fragment.app.Fragment;

public class MediaFragmentBase extends Fragment {

    public static int counter = 0;
}
