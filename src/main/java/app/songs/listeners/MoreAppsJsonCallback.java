/*
 * Receives the more-apps JSON array from the networking library. It turns each object into an
 * AppInfo added to activity.items and attaches an AppAdapter to the activity's recycler view. The
 * shared loading dialog is dismissed on both error and response.
 */
package app.songs.listeners;

import com.seltenex.vombo.TT_BMTActivity.TT_BMTMoreAppActivity;

import app.magic.AppUtils;
import app.models.AppInfo;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppsJsonCallback implements JSONArrayRequestListener {
    public final TT_BMTMoreAppActivity activity;

    public MoreAppsJsonCallback(TT_BMTMoreAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        AppUtils.dismissLoadingDialog();
    }

    @Override
    public void onResponse(JSONArray jsonArray) {
        AppUtils.dismissLoadingDialog();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The id arrives as a string and is parsed to int. The key packege must match the
                // server field exactly as spelled.
                this.activity.items.add(new AppInfo(Integer.parseInt(jsonObject.getString("id")), jsonObject.getString("name"), jsonObject.getString("packege"), jsonObject.getString("icon")));
                // A new adapter is built and set after each added item, so the list shows every
                // item parsed so far.
                if (this.activity.items.size() > 0) {
                    this.activity.adapter = this.activity.new AppAdapter(this.activity.activity, this.activity.items);
                    this.activity.recyclerView.setAdapter(this.activity.adapter);
                }
            } catch (JSONException exception) {
                AppUtils.dismissLoadingDialog();
                exception.printStackTrace();
            }
        }
    }
}
