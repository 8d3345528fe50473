/*
 * Backs a list of audio entries, with each row showing a song's duration and title. A tap marks a
 * song as chosen and opens the audio editor player with that song's path. getView reuses recycled
 * rows through a ViewHolder stored in the view's tag, and each row's click listener reads the
 * shared songs list by position.
 */
package app.solnelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltenex.vombo.R;
import com.seltenex.vombo.TT_BMLFWT_MyApplication;
import com.seltenex.vombo.TT_VideoEditing_Module.VM_UtilsAndAdapters.TT_VM_EditorAudioPlayer;

import app.magic.AppUtils;
import e.l.a.d.g.a.ox1;

import java.util.ArrayList;

/* 音频列表适配器：将 SongEntry 数组逐条渲染为行布局
 * - 行点击后：设置全局标志并跳转到编辑器播放器 TT_VM_EditorAudioPlayer
 */
public class AudioListAdapter extends BaseAdapter {

    // 运行时引用
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<SongEntry> songs = new ArrayList<>();
    /**
     * Read once from the application's static instance when the adapter is built.
     */
    public TT_BMLFWT_MyApplication app;

    public AudioListAdapter(Context context, ArrayList<SongEntry> coverList) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.songs = coverList;
        app = TT_BMLFWT_MyApplication.instance;
    }

    @Override
    public Object getItem(int i) {
        return songs.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        // 1) 取/建立行视图与控件缓存
        if (view == null) {
            // Inflation and findViewById run only for a new row; a recycled row takes its cached
            // views from the tag.
            viewHolder = new ViewHolder();
            // With a null root, the layout params on the row layout's root are not applied against
            // viewGroup.
            view = inflater.inflate(R.layout.tt_mbitt_audio_select_row, null);

            viewHolder.rowLayout = (LinearLayout) view.findViewById(R.id.mainlinearid);
            viewHolder.titleView = (TextView) view.findViewById(R.id.row_title);
            viewHolder.durationView = (TextView) view.findViewById(R.id.row_Duration);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 2) 绑定展示：时长/标题
        viewHolder.durationView.setText(songs.get(position).duration);
        viewHolder.titleView.setText(songs.get(position).title);

        // 3) 点击：记录全局标志，交由编辑器播放器处理
        viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on every bind, so a recycled row opens the song at its current
            // position, not the one it first showed.
            @Override
            public void onClick(View v) {
                app.musicSelected = true; // 标记已选择音频
                // The chosen path is also stored globally in AppUtils and the application flag, as
                // well as in the intent extras.
                AppUtils.selectedAudioPath= songs.get(position).path;

                ox1.g();
                ox1.f();

                Log.d("ghtfxc ", "a  "+songs.get(position).path);
                Intent intent = new Intent(context, TT_VM_EditorAudioPlayer.class);

                // 传递被点音频路径给编辑器播放器
                Bundle data = new Bundle();
                // The editor receives the path under the key "song", with "isfrom" set to true.
                data.putString("song", songs.get(position).path);
                data.putBoolean("isfrom", true);
                intent.putExtras(data);
                context.startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        // The row count follows songs, the list given to the constructor.
        return songs.size();
    }

    // 行视图缓存
    public static class ViewHolder {
        public LinearLayout rowLayout;
        public TextView titleView;
        public TextView durationView;
    }
}
