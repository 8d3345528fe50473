/*
 * Groups the photo list into albums by title and shows one row per album. onCreateView first drops
 * the albums and names it added on an earlier call, adds each title not yet in albumNames, then
 * builds an Album for every name holding the photos whose title matches it, and records the first
 * match of each name as a LabeledPath row. The caller sets photos, albums, albumNames and listener
 * before the view is created; context comes from onCreate.
 */
package app.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

import app.photoedit.adapter.AlbumAdapter;
import app.model2.Album;
import app.model2.LabeledPath;
import app.model2.MediaItem;
import widget.SpacingItemDecoration;
import e.b.b.a.a;

import java.util.ArrayList;

public class AlbumFragment extends Fragment {



    public AlbumFragment(){

    }
    public Context context;
    public AlbumAdapter adapter;
    public ArrayList<Album> albums=new ArrayList<>();
    public ArrayList<String> albumNames=new ArrayList<>();
    /**
     * Static, so the list points at the last created view until that view is destroyed.
     */
    public static RecyclerView albumList;
    /**
     * Track what onCreateView added to albums and albumNames, so a repeated view creation removes
     * those entries instead of adding duplicates.
     */
    private final ArrayList<Album> builtAlbums=new ArrayList<>();
    private final ArrayList<String> builtNames=new ArrayList<>();
    public ArrayList<MediaItem> photos=new ArrayList<>();
    public AlbumAdapter.AlbumSelectListener listener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v=inflater.inflate(R.layout.tt_mbitt_magic_fragment_album,container,false);

        albums.removeAll(builtAlbums);
        albumNames.removeAll(builtNames);
        builtAlbums.clear();
        builtNames.clear();
        ArrayList<LabeledPath> paths=a.outlineList(albums);
      for(int i=0;i<photos.size();i++){
          try {
              String name = photos.get(i).getTitle();

              boolean contains = false;
              // a failed comparison leaves the name out
              boolean failed = false;
              // A null title makes equals throw, so the name is marked failed and left out.
              for (int j = 0; j < albumNames.size(); j++) {
                  try {
                      if (name.equals(albumNames.get(j))) {
                          contains = true;
                      }
                  } catch (Exception e) {
                      e.printStackTrace();
                      failed = true;
                      break;
                  }
              }
              if (!failed && contains == false) {
                  albumNames.add(name);
                  builtNames.add(name);
              }
          }
          catch(Exception e)
          {
              e.printStackTrace();
          }
      }

        for(int i=0;i<albumNames.size();i++){
            try {

                // Every album starts with the first photo's path; with no photos this get throws,
                // the outer catch skips the album, and no album is built.
                Album album = new Album(albumNames.get(i), photos.get(0).path, new ArrayList<MediaItem>());
                boolean front = true;
                for (int j = 0; j < photos.size(); j++) {
                    try {
                        if (albumNames.get(i).equals(photos.get(j).getTitle())) {

                            // Only the first photo matching a name becomes its row in paths, so
                            // each name with matches adds one row; a name with no match still gets
                            // an empty album but no row.
                            if (front == true) {
                                try {
                                    paths.add(new LabeledPath(albumNames.get(i), photos.get(j).path));
                                    front = false;
                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            MediaItem item = photos.get(j);
                            album.items.add(item);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Albums built by an earlier view creation are removed before building again.
                albums.add(album);
                builtAlbums.add(album);
            }
            catch(Exception e)
            {
                try {
                    e.printStackTrace();
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }

        }



        albumList = (RecyclerView) v.findViewById(R.id.rv_fr_album);
        albumList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        albumList.addItemDecoration(new SpacingItemDecoration(15));

        // The adapter gets paths rather than albums: the list created before the loops plus one
        // first-match row per name.
        adapter = new AlbumAdapter(context, paths, listener);
        albumList.setAdapter(adapter);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Clears the shared field only while it still holds this view's list, so a list from a
        // newer fragment is kept.
        if (getView() != null && albumList == getView().findViewById(R.id.rv_fr_album)) {
            albumList = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so it is ready before onCreateView passes it to the adapter.
        context = getActivity().getBaseContext();
    }
}
