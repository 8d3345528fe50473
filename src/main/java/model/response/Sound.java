package model.response;

import e.l.c.t.a;
import e.l.c.t.c_2;

/**
 * Sound entry whose JSON keys map to fields through the annotations. audio_size is a primitive
 * int, so it reads 0 when the key is absent.
 */
public class Sound {

    @a
    @c_2("id")
    public Integer id;
    @a
    @c_2("name")
    public String name;
    @a
    @c_2("audio")
    public String audio;
    @a
    @c_2("audio_size")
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
