package app.trending.ui;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.seltenex.vombo.TT_BMTActivity.TT_BMTDrawerActivity;

public class TrendingFragment extends Fragment {

    /**
     * Static, so one adapter reference is shared by every instance of this fragment.
     */
    public static TrendingAdapter adapter;

    // These values are built at class load but not kept anywhere.
    static {
        // Runs once, at class load, so the drawer activity's static URL getter must work before
        // any fragment exists.
        String url_ = TT_BMTDrawerActivity.GetTrendingUrl() + "1";
        String[] indiaCatName = {"Trending", "Mahadev", "Partically",
                "TikTik", "Birthday", "Love", "English", "Sad", "Attitude",
                "Festival", "Funny", "God", "Greetings", "Kannada",
                "Cool", "Lyrical", "Magical", "Punjabi", "Remix",
                "Rock", "Dialogue", "Tamil", "Unplugged", "Bengali",
                "Bhojpuri", "Marathi", "Rajasthani"};
        // The six counts pair by index with the six tags below, e.g. "Love" with 6 and "Dialogue"
        // with 21.
        Integer[] numberOfSubCat = {6, 5, 10, 11, 13, 21};
        String[] indiaCatTag = {"Love", "Birthday", "Festival", "Funny", "Greetings", "Dialogue"};
    }

    public abstract class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The "new" badges are read from the shared id list on bind, so every row is rebound.
         */
        public void updateList(ArrayList<Integer> ids) {
            notifyDataSetChanged();
        }
    }

}
