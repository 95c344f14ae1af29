/*
 * Models a reply that extends BaseModel whose data list holds community entries, each with only a
 * name and an int RID. The data field is package-private as well as exposed through getData and
 * setData.
 */
package com.brivovel.community.vo;

import java.util.List;

public class ReCommunityVO extends BaseModel {

	List<CommunityVO> data;
	
	public List<CommunityVO> getData() {
		return data;
	}

	public void setData(List<CommunityVO> data) {
		this.data = data;
	}



	public class CommunityVO{
		
		private String COMMUNITYNAME;
		
		
		private int RID;


		

		public String getCOMMUNITYNAME() {
			return COMMUNITYNAME;
		}

		public void setCOMMUNITYNAME(String cOMMUNITYNAME) {
			COMMUNITYNAME = cOMMUNITYNAME;
		}

		public int getRID() {
			return RID;
		}

		public void setRID(int rID) {
			RID = rID;
		}	
		
	}

}
