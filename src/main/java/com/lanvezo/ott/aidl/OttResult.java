package com.lanvezo.ott.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer of the OTT service: a bean, a list of beans, a String or an Integer, plus a total
 * count for paged answers.
 */
public class OttResult implements Parcelable {

	private Object obj;
	private int totalCount;

	public OttResult() {
	}

	public OttResult(Object obj) {
		this.obj = obj;
	}

	public OttResult(Object obj, int totalCount) {
		this.obj = obj;
		this.totalCount = totalCount;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel reads totalCount first and obj second; the two orders must stay the
		// same.
		dest.writeInt(totalCount);
		// obj must be a type Parcel.writeValue accepts, such as a Serializable bean, a List, a
		// String or an Integer; other types throw.
		dest.writeValue(obj);
	}

	public static final Parcelable.Creator<OttResult> CREATOR = new Parcelable.Creator<OttResult>() {

		@Override
		public OttResult createFromParcel(Parcel source) {
			int totalCount = source.readInt();
			// This package's class loader, so the beans come back as their own classes.
			return new OttResult(source.readValue(OttResult.class.getClassLoader()), totalCount);
		}

		@Override
		public OttResult[] newArray(int size) {
			return new OttResult[size];
		}
	};
}
