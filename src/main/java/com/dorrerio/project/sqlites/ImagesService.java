/*
 * Stores the images attached to a paragraph. It can delete all images or one paragraph's images,
 * upsert by id, load a paragraph's images, and replace a paragraph's whole image set in one call.
 * Each failure is caught and printed, leaving the table as it stood at that point.
 */
package com.dorrerio.project.sqlites;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.dorrerio.project.models.ParagraphImage;
import com.dorrerio.project.models.ParagraphInfo;

import java.sql.SQLException;
import java.util.List;

public class ImagesService extends AbstractService<ParagraphImage> {
	public ImagesService(Dao<ParagraphImage, Integer> dao) {
		super(dao);
	}

	// 清除所有数据
	public void clearaAllData() {
		try {
			DeleteBuilder<ParagraphImage, Integer> delete = dao.deleteBuilder();
			delete.delete();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	// 清除指定段落的图片
	public void clearaUpUnUseData(int paragraphId) {
		try {
			DeleteBuilder<ParagraphImage, Integer> delete = dao.deleteBuilder();
			Where<ParagraphImage, Integer> where = delete.where();
			where.eq("paragragh_info_id", paragraphId);
			delete.delete();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	// 添加或修改
	public void smartInsertChannel(ParagraphImage imgs) {
		try {
			QueryBuilder<ParagraphImage, Integer> q = dao.queryBuilder();
			Where<ParagraphImage, Integer> where = q.where();
			where.eq("_id", imgs.getId());
			List<ParagraphImage> temp = q.query();
			if (temp.size() == 0) {
				insert(imgs);
			} else {
				update(imgs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取段落的所有图片
	 * 
	 * @return
	 */

	public List<ParagraphImage> getAllData(ParagraphInfo info) {
		List<ParagraphImage> pushInfo = null;
		try {
			QueryBuilder<ParagraphImage, Integer> f = this.dao.queryBuilder();
			// Returns null if the query fails and an empty list when the paragraph has no images.
			f.where().eq("paragragh_info_id", info.getId());
			pushInfo = f.query();
		} catch (SQLException e) {
			e.printStackTrace();

		}
		return pushInfo;
	}

	public void insertNewImages(List<ParagraphImage> imgs, ParagraphInfo info) {
		// Deletes the paragraph's existing rows first so that images absent from imgs do not
		// linger; a null list leaves the paragraph with no images. Each image is linked to info
		// before saving. The steps are separate statements, so a failure midway leaves a partial
		// set.
		clearaUpUnUseData(info.getId());
		if (imgs != null) {
			for (ParagraphImage img : imgs) {
				img.setParagraghInfo(info);
				smartInsertChannel(img);
			}

		}
	}
}
