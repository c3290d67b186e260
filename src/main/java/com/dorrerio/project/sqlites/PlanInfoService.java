/*
 * Wraps an ORMLite DAO for PlanInfo rows with helpers to delete, insert-or-update, look up by id,
 * fetch the newest row and list all rows. Each method prints any caught exception instead of
 * throwing it. Single-row lookups reduce a null or empty result to null, while getAllData passes
 * null through on failure.
 */
package com.dorrerio.project.sqlites;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dorrerio.project.models.PlanInfo;

import java.sql.SQLException;
import java.util.List;

public class PlanInfoService extends AbstractService<PlanInfo>{

    public PlanInfoService(Dao<PlanInfo, Integer> dao) {
        super(dao);
    }

    /**
     * 清除所有的行程计划
     */
    public void clearaAllData(){
        try {
            // A delete with no where clause removes every plan row.
            DeleteBuilder<PlanInfo, Integer> builder = dao.deleteBuilder();
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除 plan_id 不等于指定值的行程计划
     */
    public void clearaUpUnUseData(String planId){
        try {
            DeleteBuilder<PlanInfo, Integer> builder = dao.deleteBuilder();
            // Here planId is a String and is compared with ne against the plan_id column, as one
            // DELETE of all non-matching rows.
            builder.where().ne("plan_id", planId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void smartInsertChannel(PlanInfo planInfo){
        try {
            QueryBuilder<PlanInfo, Integer> builder = dao.queryBuilder();
            // The lookup by _id chooses the write: no rows means insert, one or more means update.
            // The lookup and the write are not done as a single statement.
            builder.where().eq("_id", planInfo.getId());
            List<PlanInfo> query = builder.query();
            if(query.size() == 0){
                insert(planInfo);
            }else{
                update(planInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The id comes in as a String and is passed unchanged to eq on the Integer-keyed _id column.
     */
    public PlanInfo getPlanInfoByID(String id) {
        List<PlanInfo> pushInfo = null;
        try {
            QueryBuilder<PlanInfo, Integer> builder = dao.queryBuilder();
            // Matches on _id; returns null when nothing matches or the query fails.
            builder.where().eq("_id", id);
            pushInfo = builder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // If several rows matched, only the first one returned is used.
        return pushInfo!=null&&pushInfo.size()>0 ? pushInfo.get(0):null;
    }

    /**
     * The latest plan is the one stored last (highest id), or null when the table is empty.
     */
    public PlanInfo getLatestPlan(){
        List<PlanInfo> pushInfo = null;
        try {
            QueryBuilder<PlanInfo, Integer> builder = dao.queryBuilder();
            // Sorting by _id in descending order puts the highest id first. The whole table is
            // read, and only index 0 is kept.
            builder.orderBy("_id", false);
            pushInfo = builder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pushInfo!=null&&pushInfo.size()>0 ? pushInfo.get(0):null;
    }

    public List<PlanInfo> getAllData() {
        List<PlanInfo> pushInfo = null;
        try {
            QueryBuilder<PlanInfo, Integer> builder = dao.queryBuilder();
            // With no filter, the query returns every plan. The result is null if it failed.
            pushInfo = builder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pushInfo;
    }


}
