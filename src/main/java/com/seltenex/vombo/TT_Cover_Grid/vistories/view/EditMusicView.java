/*
 * Lets the user pick the background music for a story: a local file, no music, or a bundled track
 * from an asset category. A horizontal category list drives everything. Index 0 means the local
 * file, index 1 means no music, and higher indexes are asset folders whose tracks show in a second
 * list. The fields musicPath, timeStart and fromStart are shared state, and each change is
 * reported through MusicSelectListener.onMusicSelected with the path built by getMusicSelect.
 * setOnEditMusicViewListener should be called before the user interacts, and the host calls
 * setLocalMusic once a file has been picked.
 */
package com.seltenex.vombo.TT_Cover_Grid.vistories.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_Cover_Grid.seekbar.TT_TimeStartAudioSeekBar;

import app.animation.CategoryAdapter;
import app.animation.MusicDotAdapter;

import e.l.a.d.g.a.ox1;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Its category and track state sit in public fields that the inner listeners read and write
 * directly.
 */
public class EditMusicView extends LinearLayout {

	/**
	 * One handler serves the local-pick area and the previous and next track buttons, so it tells
	 * them apart by comparing view identity.
	 */
	public class ClickListener implements View.OnClickListener {

		 public void onClick(View view) {
			  // Picking a local file only asks the host to open a picker. It returns early, so no
			  // track change is reported.
			  if (view == selectLocalMusicLayout) {
				   listener.onMusicPickRequested();
				   return;
			  }
			  if (view == nextMusicButton) {
				   // Stepping wraps around at both ends. With 3 tracks, next from index 2 gives 0
				   // and previous from index 0 gives 2.
				   musicAdapter.selectedIndex++;
				   if (musicAdapter.selectedIndex >= musicAdapter.items.size()) {
						musicAdapter.selectedIndex = 0;
				   }
			  } else if (view == preMusicButton) {
				   musicAdapter.selectedIndex--;
				   if (musicAdapter.selectedIndex < 0) {
						musicAdapter.selectedIndex = musicAdapter.items.size() - 1;
				   }
			  }
			  // Redraws the track list so the highlighted track follows selectedIndex before the
			  // new choice is reported.
			  resetMusicSelection();
			  if (listener != null) {
				   try {
						timeStart = 0;
						fromStart = true;
						listener.onMusicSelected(getMusicSelect(), timeStart, fromStart);
				   } catch (IOException e) {
						((Throwable) e).printStackTrace();
				   }
			  }
		 }
	}

	/**
	 * Maps the chosen category index to a panel: 0 is the local file, 1 is no music, and anything
	 * else is an asset category.
	 */
	public class MusicEditListener implements CategoryAdapter.CategorySelectListener {

		 public void onCategorySelected(int i, String str) throws IOException {
			  if (i == 0) {
				   doNotUseMusicText.setVisibility(View.GONE);
				   selectMusicLayout.setVisibility(View.GONE);
				   // An empty musicPath means no local file has been chosen yet, so the host is
				   // asked to pick one. setLocalMusic fills the path in later.
				   if (musicPath.equals("")) {
						if (listener != null) {
							 listener.onMusicPickRequested();
						}
				   } else {
						// Re-selecting an existing local file restarts it at defaultTimeStart with
						// fromStart false, instead of resetting to 0.
						timeStart = defaultTimeStart;
						listener.onMusicSelected(musicPath, timeStart, false);
						localMusicLayout.setVisibility(View.VISIBLE);
				   }
			  } else if (i == 1) {
				   showNoMusic();
			  } else {
				   showCategoryPanel();
			  }
		 }
	}

	/**
	 * Dragging only stores the start time. The host hears about it once, when tracking stops, with
	 * fromStart false so it uses timeStart.
	 */
	public class SeekBarListenerImpl implements TT_TimeStartAudioSeekBar.SeekBarChangeListener {
		 public EditMusicView editMusicView = EditMusicView.this;

		 public void onProgressChanged(float startTime) {
			  // The cast truncates the value, so 12.7 becomes 12.
			  timeStart = (int) startTime;
		 }

		 public void onStopTracking() throws IOException {
			  fromStart = false;
			  listener.onMusicSelected(musicPath, timeStart, fromStart);
		 }
	}

	/**
	 * Index 0 holds an empty placeholder for the local file and index 1 holds the no-music label.
	 * The rest come from ox1.c for "audio", so category i maps to folder "audio/" +
	 * categories.get(i).
	 */
	public ArrayList<String> categories;
	/**
	 * The empty string means that no local file has been chosen, and every check compares against
	 * it with equals("").
	 */
	public String musicPath = "";
	public boolean fromStart = true;
	public int defaultTimeStart = 0;
	public int timeStart = 0;
	public MusicDotAdapter musicAdapter;
	public CategoryAdapter categoryAdapter;
	public EditMusicView.MusicSelectListener listener;
	public LinearLayout selectLocalMusicLayout;
	public RelativeLayout localMusicLayout;

	public TextView localAudioNameText;
	public TT_TimeStartAudioSeekBar timeStartSeekBar;
	public TextView doNotUseMusicText;
	public RecyclerView categoryRecycler;
	public LinearLayout selectMusicLayout;
	public ImageView preMusicButton;
	public RecyclerView musicRecycler;
	public ImageView nextMusicButton;
	public ArrayList<String> musicList;

	public View.OnClickListener clickListener = new EditMusicView.ClickListener();
	public CategoryAdapter.CategorySelectListener categoryListener = new MusicEditListener();
	public TT_TimeStartAudioSeekBar.SeekBarChangeListener seekBarListener = new SeekBarListenerImpl();


	/**
	 * The path is "" for no music, the local path for category 0, or "audio/<category>/<track>"
	 * for a bundled track.
	 */
	public interface MusicSelectListener {
		void onMusicSelected(String path, int timeStart, boolean fromStart) throws IOException;

		void onMusicPickRequested();

	}

	/**
	 * Told when the user starts dragging the music start-time bar.
	 */
	public interface MusicEventListener {
		void onSeekStart();
	}

	public MusicEventListener musicEventListener;

	public void setMusicEventListener(MusicEventListener musicEventListener) {
		 this.musicEventListener = musicEventListener;
	}
	/**
	 * Must run after the layout is inflated, because every findViewById here looks inside the
	 * inflated layout.
	 */
	public final void bindViews() {
		 TextView durationAnimationText = findViewById(R.id.tvDurationAnimation);
		 selectLocalMusicLayout = findViewById(R.id.layoutSelectLocalMusic);

		 localAudioNameText = findViewById(R.id.tvNameLocalAudio);
		 localMusicLayout = findViewById(R.id.layoutEditMusicLocal);
		 timeStartSeekBar = findViewById(R.id.timeStartSeekBar);


		 preMusicButton = findViewById(R.id.btnPreMusic);
		 TrebucTextView nameMusicText = findViewById(R.id.tvNameMusic);
		 musicRecycler = findViewById(R.id.rcvMusic);
		 nextMusicButton = findViewById(R.id.btnNextMusic);
		 categoryRecycler = findViewById(R.id.rcvCategoryMusic);
		 doNotUseMusicText = findViewById(R.id.tvDoNotUseMusic);

		 selectMusicLayout = findViewById(R.id.layoutSelectMusic);

		 timeStartSeekBar.setOnSeekBarChangeListener(this.seekBarListener);

		 selectLocalMusicLayout.setOnClickListener(this.clickListener);
		 nextMusicButton.setOnClickListener(this.clickListener);
		 preMusicButton.setOnClickListener(this.clickListener);

	}

	/**
	 * Uses the local music if one was chosen, otherwise falls back to "no music".
	 */
	public void applyLocalMusic() throws IOException {
		 // With no local file, this falls back to category 1 and reports no music through
		 // showNoMusic, which resets the start to 0.
		 if (this.musicPath.equals("")) {
			  this.categoryAdapter.selected = 1;
			  this.showNoMusic();
			  return;
		 }
		 this.timeStart = this.defaultTimeStart;
		 this.fromStart = false;
		 this.listener.onMusicSelected(this.getMusicSelect(), this.timeStart, this.fromStart);
	}

	/**
	 * Reloads the track list for the selected category, selects its first track, and reports it
	 * from time 0.
	 */
	public final void showCategoryPanel() throws IOException {
		 this.localMusicLayout.setVisibility(View.GONE);

		 this.doNotUseMusicText.setVisibility(View.GONE);
		 this.selectMusicLayout.setVisibility(View.VISIBLE);

		 // For selected index 2 with categories ["", label, "pop"], the folder is "audio/pop".
		 this.musicList = ox1.c(getContext(), "audio/" + this.categories.get(this.categoryAdapter.selected));
		 this.musicAdapter.items = this.musicList;
		 this.musicAdapter.selectedIndex = 0;
		 this.resetMusicSelection();
		 if (this.listener != null) {
			  this.timeStart = 0;
			  this.fromStart = true;
			  this.listener.onMusicSelected(this.getMusicSelect(), this.timeStart, this.fromStart);
		 }

	}

	/**
	 * Hides the local-file and track panels and reports whatever getMusicSelect returns, which is
	 * "" when the category selection is 1.
	 */
	public final void showNoMusic() throws IOException {
		 localMusicLayout.setVisibility(View.GONE);

		 doNotUseMusicText.setVisibility(View.VISIBLE);
		 selectMusicLayout.setVisibility(View.GONE);

		 if (listener != null) {
			  timeStart = 0;
			  fromStart = true;
			  listener.onMusicSelected(getMusicSelect(), timeStart, fromStart);
		 }
	}

	/**
	 * Builds the path from the category and track selections. For example, category 2 "pop" with
	 * musicList ["a.mp3", "b.mp3"] and selectedIndex 1 gives "audio/pop/b.mp3".
	 */
	public String getMusicSelect() {
		 if (categoryAdapter.selected == 0)
			  return musicPath;
		 if (categoryAdapter.selected == 1)
			  return "";
		 return "audio/" + categories.get(categoryAdapter.selected) + "/" + musicList.get(musicAdapter.selectedIndex);
	}

	/**
	 * The steps run in order: inflate, bind views, build the category list, then create both
	 * adapters. Both adapters need views found by bindViews.
	 */
	public final void initViews() {
		 inflate(getContext(), R.layout.view_edit_music, this);
		 bindViews();
		 this.categories = new ArrayList<>();
		 this.categories.add("");
		 this.categories.add(getContext().getString(R.string.no_music));
		 this.categories.addAll(ox1.c(getContext(), "audio"));
		 this.categoryRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		 this.categoryAdapter = new CategoryAdapter(getContext(), this.categories, this.categoryListener);
		 this.categoryRecycler.setAdapter(this.categoryAdapter);
		 this.musicRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		 this.musicAdapter = new MusicDotAdapter(getContext(), musicList);
		 this.musicRecycler.setAdapter(this.musicAdapter);

	}

	public final void resetMusicSelection() {
		 this.musicAdapter.notifyDataSetChanged();
	}

	public int getTimeStart() {
		 return this.timeStart;
	}

	/**
	 * Every constructor calls initViews, so the layout and adapters exist as soon as the view is
	 * constructed.
	 */
	public EditMusicView(Context context) {
		 super(context);
		 initViews();
	}

	public EditMusicView(Context context, AttributeSet attributeSet) {
		 super(context, attributeSet);
		 initViews();
	}

	public EditMusicView(Context context, AttributeSet attributeSet, int i) {
		 super(context, attributeSet, i);
		 initViews();
	}

	/**
	 * Stores the local path and shows its name. The long and the second string go to the
	 * start-time bar's setup. The listener is not called here.
	 */
	public void setLocalMusic(String str, String str2, long j, String str3) {
		 this.musicPath = str;
		 this.timeStart = 0;
		 this.fromStart = false;
		 this.localMusicLayout.setVisibility(View.VISIBLE);
		 this.timeStartSeekBar.setup(j, str3);
		 this.localAudioNameText.setText(str2);
	}

	/**
	 * Most calls to this listener are guarded by a null check, but applyLocalMusic, the local-file
	 * branch of category selection and the seek bar's stop handler call it without one.
	 */
	public void setOnEditMusicViewListener(EditMusicView.MusicSelectListener onEditMusicViewListener) {
		 this.listener = onEditMusicViewListener;
	}

}
