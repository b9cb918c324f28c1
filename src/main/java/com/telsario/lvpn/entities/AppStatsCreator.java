/*
 * Rebuilds AppStats from a Parcel by reading fields in the order writeToParcel wrote them, with
 * typed helpers behind the raw Creator methods.
 */
package com.telsario.lvpn.entities;

import android.os.Parcel;
import android.os.Parcelable;

class AppStatsCreator implements Parcelable.Creator {

    public AppStats readFromParcel(Parcel in) {
        AppStats o = new AppStats();
        // Writes go straight to package-private fields; a change in order here or in writeToParcel
        // shifts every later value.
        o.id = in.readLong();
        o.uid = in.readLong();
        o.startTime = in.readString();
        o.bytesDl = in.readLong();
        o.bytesUl = in.readLong();
        o.wifiDl = in.readLong();
        o.wifiUl = in.readLong();
        o.mobileDl = in.readLong();
        o.mobileUl = in.readLong();
        o.lvpnDl = in.readLong();
        o.lvpnUl = in.readLong();
        o.timestamp = in.readString();
        return o;
    }

    public AppStats[] allocateArray(int size) {
        return new AppStats[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return allocateArray(size);
    }

}
