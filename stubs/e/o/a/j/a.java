// Stand-in for ImagePicker (com.nguyenhoanglam:ImagePicker): model.Config
package e.o.a.j;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** The picker's settings, handed to the picker screen under the extra "ImagePickerConfig". */
public class a implements Parcelable {
    /** toolbar colour, status bar colour, toolbar text colour, progress bar colour, background colour ("#RRGGBB") */
    public String c;
    public String d;
    public String e_4;
    public String f;
    public String g;
    /** camera only */
    public boolean h;
    /** multiple mode */
    public boolean i;
    /** folder mode */
    public boolean j;
    /** show camera */
    public boolean k;
    /** max number of images */
    public int l;
    /** done title, folder title, image title, limit message */
    public String m;
    public String n;
    public String o;
    public String p;
    /** save path */
    public d_2 q;
    /** always show done button */
    public boolean r;
    /** keep screen on */
    public boolean s;
    /** request code */
    public int t;
    /** images already selected */
    public ArrayList<c_2> u;

    public a() {
    }

    /** setCameraOnly */
    public void b(boolean cameraOnly) {
        h = cameraOnly;
    }

    /** setMultipleMode */
    public void e(boolean multipleMode) {
        i = multipleMode;
    }

    /** setFolderMode */
    public void c(boolean folderMode) {
        j = folderMode;
    }

    /** setShowCamera */
    public void f(boolean showCamera) {
        k = showCamera;
    }

    /** setDoneTitle */
    public void a(String title) {
        m = title;
    }

    /** setFolderTitle */
    public void b(String title) {
        n = title;
    }

    /** setImageTitle */
    public void c(String title) {
        o = title;
    }

    /** setLimitMessage */
    public void d(String message) {
        p = message;
    }

    /** setMaxSize */
    public void a(int maxSize) {
        l = maxSize;
    }

    /** setSavePath */
    public void a(d_2 savePath) {
        q = savePath;
    }

    /** setAlwaysShowDoneButton */
    public void a(boolean alwaysShowDoneButton) {
        r = alwaysShowDoneButton;
    }

    /** setRequestCode */
    public void b(int requestCode) {
        t = requestCode;
    }

    /** setKeepScreenOn */
    public void d(boolean keepScreenOn) {
        s = keepScreenOn;
    }

    /** isCameraOnly */
    public boolean d() {
        return h;
    }

    protected a(Parcel in) {
        c = in.readString();
        d = in.readString();
        e_4 = in.readString();
        f = in.readString();
        g = in.readString();
        h = in.readByte() != 0;
        i = in.readByte() != 0;
        j = in.readByte() != 0;
        k = in.readByte() != 0;
        l = in.readInt();
        m = in.readString();
        n = in.readString();
        o = in.readString();
        p = in.readString();
        q = in.readParcelable(d_2.class.getClassLoader());
        r = in.readByte() != 0;
        s = in.readByte() != 0;
        t = in.readInt();
        u = in.createTypedArrayList(c_2.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(c);
        dest.writeString(d);
        dest.writeString(e_4);
        dest.writeString(f);
        dest.writeString(g);
        dest.writeByte((byte) (h ? 1 : 0));
        dest.writeByte((byte) (i ? 1 : 0));
        dest.writeByte((byte) (j ? 1 : 0));
        dest.writeByte((byte) (k ? 1 : 0));
        dest.writeInt(l);
        dest.writeString(m);
        dest.writeString(n);
        dest.writeString(o);
        dest.writeString(p);
        dest.writeParcelable(q, flags);
        dest.writeByte((byte) (r ? 1 : 0));
        dest.writeByte((byte) (s ? 1 : 0));
        dest.writeInt(t);
        dest.writeTypedList(u);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<a> CREATOR = new Creator<a>() {
        @Override
        public a createFromParcel(Parcel in) {
            return new a(in);
        }

        @Override
        public a[] newArray(int size) {
            return new a[size];
        }
    };
}
