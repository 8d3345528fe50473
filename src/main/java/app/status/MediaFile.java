/*
 * The parcel holds path as a string, then selected as one byte; the Parcel constructor reads them
 * back in that same order, so the two must change together. CREATOR is what Android uses to
 * rebuild single instances and arrays from a Parcel.
 */
package app.status;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One status or saved media file; selected tells whether a copy of it is already in WDownload.
 * Parcelable, so whole lists travel to the viewer in an intent.
 */
public class MediaFile implements Parcelable {
    public String path;
    public boolean selected;

    public MediaFile(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    protected MediaFile(Parcel in) {
        path = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        selected = in.readByte() != 0;
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
