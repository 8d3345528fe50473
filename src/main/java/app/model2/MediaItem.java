/*
 * Describes one media entry by title, file path and a selected flag, and lets Android pass it
 * between components as a Parcel. writeToParcel writes the title, the path and then selected as
 * one byte. The Parcel constructor reads them back in that same order, so any new field must go in
 * the same place in both.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {
    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {
        @Override // android.os.Parcelable.Creator
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override // android.os.Parcelable.Creator
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
    public String path;

    public String title;

    /**
     * Stays false for items built from a title and path; the Parcel constructor restores it from
     * the byte.
     */
    public boolean selected;

    public MediaItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public MediaItem(Parcel in) {
        this.title = in.readString();
        this.path = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        this.selected = in.readByte() != 0;
    }

    public String getTitle() {
        return this.title;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.path);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }
}
