/*
 * Models a reply that extends BaseModel whose data list holds unit records with community id,
 * state, area, number, type and RID. The values are read and written only through paired
 * accessors.
 */
package com.brivovel.community.vo;

import java.util.List;

public class ReUnitVO extends BaseModel {

	private List<UnitVO> data;

	public List<UnitVO> getData() {
		return data;
	}

	public void setData(List<UnitVO> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each UnitVO needs an enclosing ReUnitVO to be constructed.
	 * UNITAREA is a double, and a missing value reads as 0.0.
	 */
	public class UnitVO{
		private int COMMUNITYID;
		private String STATE;
		private double UNITAREA;
		private String UNITNO;
		private String UNITTYPE;
		private int RID;

		public String getSTATE() {
			return STATE;
		}

		public int getCOMMUNITYID() {
			return COMMUNITYID;
		}

		public void setCOMMUNITYID(int cOMMUNITYID) {
			COMMUNITYID = cOMMUNITYID;
		}

		public void setSTATE(String sTATE) {
			STATE = sTATE;
		}

		public double getUNITAREA() {
			return UNITAREA;
		}

		public void setUNITAREA(double uNITAREA) {
			UNITAREA = uNITAREA;
		}

		public String getUNITNO() {
			return UNITNO;
		}

		public void setUNITNO(String uNITNO) {
			UNITNO = uNITNO;
		}

		public String getUNITTYPE() {
			return UNITTYPE;
		}

		public void setUNITTYPE(String uNITTYPE) {
			UNITTYPE = uNITTYPE;
		}

		public int getRID() {
			return RID;
		}

		public void setRID(int rID) {
			RID = rID;
		}
		
	}

}
