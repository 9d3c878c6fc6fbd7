/*
 * A Parcelable record of one picked image: its local path, whether and where it was compressed,
 * whether it was uploaded, and two url strings. The Parcel constructor and writeToParcel handle
 * the six fields in the same order, so an instance can travel in an Intent or Bundle and come back
 * equal field by field.
 */
package com.taltanor.ui.phtoto_picker_fit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked image: its local path (and compressed copy), and once uploaded, its server urls.
 */
public class CommonMedia implements Parcelable {
    private String path;
    private boolean compressed;
    private String compressPath;
    private boolean uploadOk;
    private String totalUrl;
    private String endUrlstr;

    public CommonMedia() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; adding a field means changing both methods
     * together.
     */
    protected CommonMedia(Parcel in) {
        path = in.readString();
        // Booleans travel as one byte each: written as 1 or 0, and any nonzero byte is read back
        // as true.
        compressed = in.readByte() != 0;
        compressPath = in.readString();
        uploadOk = in.readByte() != 0;
        totalUrl = in.readString();
        endUrlstr = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<CommonMedia> CREATOR = new Creator<CommonMedia>() {
        @Override
        public CommonMedia createFromParcel(Parcel in) {
            return new CommonMedia(in);
        }

        @Override
        public CommonMedia[] newArray(int size) {
            return new CommonMedia[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeString(compressPath);
        dest.writeByte((byte) (uploadOk ? 1 : 0));
        dest.writeString(totalUrl);
        dest.writeString(endUrlstr);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setUploadOk(boolean uploadOk) {
        this.uploadOk = uploadOk;
    }

    public void setTotalUrl(String totalUrl) {
        this.totalUrl = totalUrl;
    }

    public String getEndUrlstr() {
        return endUrlstr;
    }

    public void setEndUrlstr(String endUrlstr) {
        this.endUrlstr = endUrlstr;
    }
}
