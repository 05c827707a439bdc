/*
 * Holds the filter screen's texture and overlay indices together with an id taken from a static
 * counter. It passes through a Parcel as three ints in a fixed order. The copy constructor and
 * copyFrom carry the id over from their source, while differsFrom looks only at the two indices.
 */
package com.photo.frame.collageFunction.helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The filter screen's state: which texture and which light overlay are chosen (0 is none). Each new
 * parameter gets its own id; a copy keeps the id of the one it copies.
 */
public class Parameter implements Parcelable {

    /**
     * This counter is shared by every instance in the process and starts at 0, so the first id
     * handed out is 1.
     */
    private static int nextId;

    public int id;
    public int textureIndex;
    public int overlayIndex;

    public Parameter() {
        id = ++nextId;
    }

    public Parameter(Parameter other) {
        // This constructor leaves nextId alone; the id comes from other.
        copyFrom(other);
    }

    public int getId() {
        return id;
    }

    public void copyFrom(Parameter other) {
        id = other.id;
        textureIndex = other.textureIndex;
        overlayIndex = other.overlayIndex;
    }

    public void reset() {
        textureIndex = 0;
        overlayIndex = 0;
    }

    /**
     * Ids are ignored, so a copy and its source with the same indices do not differ.
     */
    public boolean differsFrom(Parameter other) {
        return textureIndex != other.textureIndex || overlayIndex != other.overlayIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in createFromParcel.
        dest.writeInt(id);
        dest.writeInt(textureIndex);
        dest.writeInt(overlayIndex);
    }

    public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel in) {
            // The no-argument constructor advances nextId, but the id it assigns is replaced by
            // the one read next.
            Parameter parameter = new Parameter();
            parameter.id = in.readInt();
            parameter.textureIndex = in.readInt();
            parameter.overlayIndex = in.readInt();
            return parameter;
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };
}
