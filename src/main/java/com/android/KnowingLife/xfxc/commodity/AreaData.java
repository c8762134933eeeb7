/*
 * Builds the region pick lists for a three-level province, city and county selector from the local
 * database. Each load method queries DBService and puts a placeholder entry named "全部" at index 0.
 * It then copies every returned MciRegionInfo row, field by field, into a new AreaInfo in query
 * order. Cities and counties are looked up by the id of a parent region, so a province's RID feeds
 * loadCity and a city's RID feeds loadCounty.
 */
package com.android.KnowingLife.xfxc.commodity;

import com.android.KnowingLife.data.bean.webbean.MciRegionInfo;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.xfxc.commodity.bean.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaData {
	
	/**
	 * Per-level counters; each is reset to 0 when its level is reloaded.
	 */
	private static int iCurrentProvice=0;
	private static int iCurrentCity=0;
	private static int iCurrentCounty=0;
	
	
	/**
	 * Queries top-level regions with getAreaInfo(true, ""). The placeholder is added before any
	 * rows, so the result always has at least one element, and an empty query yields just that
	 * entry.
	 */
	public static List<AreaInfo> loadProvice(String currentId){
		iCurrentProvice=0;
		List<MciRegionInfo> info = new DBService().getAreaInfo(true, "");
		AreaInfo areaInfo = new AreaInfo();
		areaInfo.setFName("全部");
		areaInfo.setFRID("");
		List<AreaInfo> proviceInfos = new ArrayList<AreaInfo>();
		proviceInfos.add(areaInfo);
		if(info.size()>0){
			for (int i = 0; i < info.size(); i++) {
				MciRegionInfo aInfo = info.get(i);
				// Seven fields are copied here; a field added to AreaInfo must be copied here and
				// in the other two loaders.
				AreaInfo areaInfo1 = new AreaInfo();
				areaInfo1.setFFullName(aInfo.getFFullName());
				areaInfo1.setFGradeCode(aInfo.getFGradeCode());
				areaInfo1.setFIsDeleted(aInfo.getIsFIsDeleted());
				areaInfo1.setFName(aInfo.getFName());
				areaInfo1.setFOrderNo(aInfo.getFOrderNo());
				areaInfo1.setFRID(aInfo.getFRID());
				areaInfo1.setFUpRID(aInfo.getFUpRID());
				proviceInfos.add(areaInfo1);
			}
			return proviceInfos;
		}else{
			return proviceInfos;
		}
	}
	
	/**
	 * Loads the children of region sUpId with getAreaInfo(false, sUpId), using the same
	 * placeholder-first layout as loadProvice.
	 */
	public static List<AreaInfo> loadCity(String sUpId,String currentId){
		iCurrentCity=0;
		List<MciRegionInfo> info = new DBService().getAreaInfo(false, sUpId);
		AreaInfo areaInfo = new AreaInfo();
		areaInfo.setFName("全部");
		areaInfo.setFRID("");
		List<AreaInfo> cityInfos = new ArrayList<AreaInfo>();
		cityInfos.add(areaInfo);
		if(info.size()>0){
			for (int i = 0; i < info.size(); i++) {
				MciRegionInfo aInfo = info.get(i);
				AreaInfo areaInfo1 = new AreaInfo();
				areaInfo1.setFFullName(aInfo.getFFullName());
				areaInfo1.setFGradeCode(aInfo.getFGradeCode());
				areaInfo1.setFIsDeleted(aInfo.getIsFIsDeleted());
				areaInfo1.setFName(aInfo.getFName());
				areaInfo1.setFOrderNo(aInfo.getFOrderNo());
				areaInfo1.setFRID(aInfo.getFRID());
				areaInfo1.setFUpRID(aInfo.getFUpRID());
				cityInfos.add(areaInfo1);
			}
			return cityInfos;
		}else{
			return cityInfos;
		}
	}
	
	/**
	 * Same query and layout as loadCity, one level down, with a city's RID passed as sUpId.
	 */
	public static List<AreaInfo> loadCounty(String sUpId,String currentId){
		iCurrentCounty=0;
		List<MciRegionInfo> info = new DBService().getAreaInfo(false, sUpId);
		AreaInfo areaInfo = new AreaInfo();
		areaInfo.setFName("全部");
		areaInfo.setFRID("");
		List<AreaInfo> countyInfos = new ArrayList<AreaInfo>();
		countyInfos.add(areaInfo);
		if(info.size()>0){
			for (int i = 0; i < info.size(); i++) {
				MciRegionInfo aInfo = info.get(i);
				AreaInfo areaInfo1 = new AreaInfo();
				areaInfo1.setFFullName(aInfo.getFFullName());
				areaInfo1.setFGradeCode(aInfo.getFGradeCode());
				areaInfo1.setFIsDeleted(aInfo.getIsFIsDeleted());
				areaInfo1.setFName(aInfo.getFName());
				areaInfo1.setFOrderNo(aInfo.getFOrderNo());
				areaInfo1.setFRID(aInfo.getFRID());
				areaInfo1.setFUpRID(aInfo.getFUpRID());
				countyInfos.add(areaInfo1);
			}
			return countyInfos;
			
		}else{
			return countyInfos;
		
		}
		
	}
	
}
