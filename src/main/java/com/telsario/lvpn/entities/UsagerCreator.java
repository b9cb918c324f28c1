/*
 * Rebuilds a Usager from a Parcel for Android's Parcelable mechanism. Fields are read in a fixed
 * order: month, today, appStats, dailyAverage, dailyRows, totals. The side that writes the parcel
 * must use the same order. createFromParcel and newArray hand off to the typed helpers.
 */
package com.telsario.lvpn.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

class UsagerCreator implements Parcelable.Creator {

    public Usager fromParcel(Parcel parcel) {
        Usager usager = new Usager();
        usager.month = parcel.readLong();
        usager.today = parcel.readLong();
        // The class loader lets the parcel rebuild AppStats elements inside the list.
        usager.appStats = parcel.readArrayList(AppStats.class.getClassLoader());
        usager.dailyAverage = parcel.readLong();
        usager.dailyRows = parcel.readArrayList(Map.class.getClassLoader());
        usager.totals = parcel.readHashMap(Map.class.getClassLoader());

        return usager;
    }

    public Usager[] newUsagerArray(int size) {
        return new Usager[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newUsagerArray(size);
    }

}
