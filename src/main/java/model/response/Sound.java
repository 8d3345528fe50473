/*
 * Gson model for one sound, mapping the JSON "id", "name", "audio" and "audio_size" fields.
 */
package model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sound {

    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("audio")
    public String audio;
    /**
     * A primitive int, so a missing "audio_size" leaves it 0 rather than null.
     */
    @Expose
    @SerializedName("audio_size")
    public int audioSize;

    public String getAudio() {
        return audio;
    }

    public int getAudioSize() {
        return audioSize;
    }

    public String getName() {
        return name;
    }
}
