/*
 * Models a reply that extends BaseModel whose data holds a list of HouseLease entries, and it is
 * Serializable. When it is serialized, the list object that data refers to is written along with
 * it.
 */
package com.brivovel.community.vo;

import java.io.Serializable;
import java.util.List;

public class RsHouseLease extends BaseModel implements Serializable {

	private List<HouseLease> data;

	public List<HouseLease> getData() {
		return data;
	}

	public void setData(List<HouseLease> data) {
		this.data = data;
	}

}
