/*
 * Holds one candidate user for a new group chat, passes it between screens as a Parcelable and
 * sorts it for display. Equality and hash code use only the id, so sets and lookups treat two
 * entries with the same id as one user whatever their other fields hold, while sorting uses the
 * time and then the name.
 */
package com.sybetor.welink.chat.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user offered for a new group chat (answerers, commenters, forwarders, same-attention users).
 * Two entries with the same id are the same user.
 */
public class AddGroupUserEntity implements Parcelable, Comparable<AddGroupUserEntity> {
	private String id;
	private String head;
	private String name;
	/**
	 * Kept as a primitive long while the getter and setter use Long, so setTime(null) throws a
	 * NullPointerException when the value is unboxed.
	 */
	private long time;
	/** 1 when picked in the list, else 0. */
	private int isSelect;

	public AddGroupUserEntity() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AddGroupUserEntity))
			return false;
		String other = ((AddGroupUserEntity) o).id;
		return id == null ? other == null : id.equals(other);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	/** Newest first (the list shows a date header where the day changes), then by name. */
	@Override
	public int compareTo(AddGroupUserEntity other) {
		// A larger time sorts first: entries with times 200 and 100 give -1 for the 200 entry.
		// When the times are equal the names decide, and a null name counts as empty, so it sorts
		// before any other name.
		if (time != other.time)
			return time > other.time ? -1 : 1;
		String n1 = name == null ? "" : name;
		String n2 = other.name == null ? "" : other.name;
		return n1.compareTo(n2);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The fields are written in this exact order and createFromParcel reads them back in the
		// same order, so a new field has to be added to both places at the same position. The time
		// goes through writeValue, which boxes it as a Long.
		dest.writeString(id);
		dest.writeString(head);
		dest.writeString(name);
		dest.writeValue(time);
		dest.writeInt(isSelect);
	}

	public static final Parcelable.Creator<AddGroupUserEntity> CREATOR = new Parcelable.Creator<AddGroupUserEntity>() {
		@Override
		public AddGroupUserEntity createFromParcel(Parcel in) {
			AddGroupUserEntity e = new AddGroupUserEntity();
			e.id = in.readString();
			e.head = in.readString();
			e.name = in.readString();
			e.time = (Long) in.readValue(Long.class.getClassLoader());
			e.isSelect = in.readInt();
			return e;
		}

		@Override
		public AddGroupUserEntity[] newArray(int size) {
			return new AddGroupUserEntity[size];
		}
	};
}
