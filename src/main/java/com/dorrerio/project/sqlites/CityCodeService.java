/*
 * Looks up city code rows by a partial name match, with a fixed fallback city, and counts the
 * table's rows. Failures are caught and printed instead of thrown.
 */
package com.dorrerio.project.sqlites;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dorrerio.project.models.CityCode;

import java.util.List;

public class CityCodeService extends AbstractService<CityCode> {
	public CityCodeService(Dao<CityCode, Integer> dao) {
		super(dao);

	}

	/**
	 * 按城市名前两个字查找城市编码，找不到时返回成都
	 * 
	 * @return
	 */

	public CityCode getCityCodeByName(String cityname) {
		List<CityCode> pushInfo = null;
		try {
			QueryBuilder<CityCode, Integer> f = this.dao.queryBuilder();
			// Matches any name containing the input's first two characters. An input shorter than
			// two characters makes substring throw, and the catch then turns that into a null
			// result.
			f.where().like("city_name", "%" + cityname.substring(0, 2) + "%");
			pushInfo = f.query();
			if (pushInfo == null || pushInfo.size() == 0) {
				QueryBuilder<CityCode, Integer> f1 = this.dao.queryBuilder();
				// like without wildcards acts as an exact match. If that row is missing as well,
				// get(0) throws and the method returns null.
				f1.where().like("city_name", "成都");
				pushInfo = f1.query();
				return pushInfo.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return pushInfo != null && pushInfo.size() > 0 ? pushInfo.get(0) : null;
	}

	public int getAll() {
		List<CityCode> pushInfo = null;
		try {
			QueryBuilder<CityCode, Integer> f = this.dao.queryBuilder();
			pushInfo = f.query();
		} catch (Exception e) {
			e.printStackTrace();

		}
		// A failed query counts as no rows.
		return pushInfo != null ? pushInfo.size() : 0;
	}
}
