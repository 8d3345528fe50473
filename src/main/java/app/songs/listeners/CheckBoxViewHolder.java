/*
 * Song-list row holder that finds the row's check box once, so each bind can set its label,
 * checked state and listener directly.
 */
package app.songs.listeners;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.seltenex.vombo.R;

public class CheckBoxViewHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBox;

    public CheckBoxViewHolder(View itemView) {
        super(itemView);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.appChkBox);
    }
}
