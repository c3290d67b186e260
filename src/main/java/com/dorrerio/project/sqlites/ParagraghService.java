/*
 * Wraps an ORMLite DAO for ParagraphInfo rows with helpers to delete, insert-or-update and query
 * by plan, using the dao field and the insert/update methods of AbstractService. Every method
 * catches its exception and only prints the stack trace, so callers get no error signal. After a
 * failure the query returns null, and a delete or write simply has no effect.
 */
package com.dorrerio.project.sqlites;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dorrerio.project.models.ParagraphInfo;
import com.dorrerio.project.models.PlanInfo;

import java.sql.SQLException;
import java.util.List;

public class ParagraghService extends AbstractService<ParagraphInfo>{

    public ParagraghService(Dao<ParagraphInfo, Integer> dao) {
        super(dao);
    }

    /**
     * 清除所有的段落
     */
    public void clearaAllData(){
        try {
            // With no where clause, the delete builder removes every row in the table.
            DeleteBuilder<ParagraphInfo, Integer> builder = dao.deleteBuilder();
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除不属于指定行程计划的段落
     */
    public void clearaUpUnUseData(int planId){
        try {
            DeleteBuilder<ParagraphInfo, Integer> builder = dao.deleteBuilder();
            // A single DELETE keeps only the rows whose plan_id equals planId and drops the rows
            // of every other plan.
            builder.where().ne("plan_id", planId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void smartInsertChannel(ParagraphInfo paragraghInfo){
        try {
            QueryBuilder<ParagraphInfo, Integer> builder = dao.queryBuilder();
            // The lookup by _id decides the write: an empty result inserts the object, and any
            // match updates it. The check and the write are separate statements.
            builder.where().eq("_id", paragraghInfo.getId());
            List<ParagraphInfo> query = builder.query();
            if(query.size() == 0){
                insert(paragraghInfo);
            }else{
                update(paragraghInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ParagraphInfo> getAllData(PlanInfo info) {
        List<ParagraphInfo> pushInfo = null;
        try {
            QueryBuilder<ParagraphInfo, Integer> builder = dao.queryBuilder();
            // A null info throws NullPointerException here, and the SQLException catch does not
            // cover it.
            builder.where().eq("plan_id", info.getId());
            pushInfo = builder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returns null if the query failed; otherwise returns a list that is empty when the plan
        // has no paragraphs.
        return pushInfo;
    }


}
