// Stand-in for ImagePicker (com.nguyenhoanglam:ImagePicker): model.Image
package e.o.a.j;

import android.os.Parcel;
import android.os.Parcelable;

/** One picked image. */
public class c_2 implements Parcelable {
    /** path of the image file */
    public String d;

    public c_2(String path) {
        d = path;
    }

    protected c_2(Parcel in) {
        d = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(d);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<c_2> CREATOR = new Creator<c_2>() {
        @Override
        public c_2 createFromParcel(Parcel in) {
            return new c_2(in);
        }

        @Override
        public c_2[] newArray(int size) {
            return new c_2[size];
        }
    };
}
