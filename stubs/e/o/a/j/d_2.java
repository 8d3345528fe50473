// Stand-in for ImagePicker (com.nguyenhoanglam:ImagePicker): model.SavePath
package e.o.a.j;

import android.os.Parcel;
import android.os.Parcelable;

/** Where photos taken from the picker are saved: a folder name, or a full path. */
public class d_2 implements Parcelable {
    /** DEFAULT: the "Camera" folder. */
    public static final d_2 d = new d_2("Camera", false);

    public final String a;
    public final boolean b;

    public d_2(String path, boolean isFullPath) {
        a = path;
        b = isFullPath;
    }

    protected d_2(Parcel in) {
        a = in.readString();
        b = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeByte((byte) (b ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<d_2> CREATOR = new Creator<d_2>() {
        @Override
        public d_2 createFromParcel(Parcel in) {
            return new d_2(in);
        }

        @Override
        public d_2[] newArray(int size) {
            return new d_2[size];
        }
    };
}
