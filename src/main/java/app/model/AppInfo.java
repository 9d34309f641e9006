/*
 * Holds a label, a package name and a locked flag. The Parcel form writes the two strings, then
 * the flag as one byte; the Parcel constructor reads them back in that same order, and CREATOR
 * rebuilds instances from it.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A launchable app of the list, handed from the splash to the main screen as a Parcelable.
 */
public class AppInfo implements Parcelable {
    private final String label;
    private final String packageName;
    /**
     * Not final: setLocked changes it after construction.
     */
    private boolean locked;

    public AppInfo(String label, String packageName, boolean locked) {
        this.label = label;
        this.packageName = packageName;
        this.locked = locked;
    }

    /**
     * Reads must follow writeToParcel field by field; a change to one needs the same change in the
     * other.
     */
    protected AppInfo(Parcel in) {
        label = in.readString();
        packageName = in.readString();
        locked = in.readByte() != 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(packageName);
        // The boolean goes out as byte 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (locked ? 1 : 0));
    }
}
