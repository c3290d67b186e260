/*
 * Wraps an Integer-keyed ORMLite DAO with create, delete, update and full-table query helpers for
 * subclasses, catching each SQLException and logging it instead of throwing. Row counts fall back
 * to 0 on failure, and the query methods return null on failure.
 */
package com.dorrerio.project.sqlites;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public abstract  class AbstractService<T> {

	public Dao<T, Integer> dao;

	public AbstractService(Dao<T, Integer> dao) {
		this.dao = dao;
	}

	/**
	 * 增加
	 * 
	 * @param t
	 * @return
	 */
	public int insert(T t) {
		int res = 0; // 受影响到的记录条数
		try {
			// dao.create returns the number of rows inserted, normally 1, so a result of 0 means
			// nothing was stored.
			res = dao.create(t);
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage() + res);
		}
		return res;
	}
	
	public int delete(T t){
		int res = 0; // 受影响到的记录条数
		try {
			res=dao.delete(t);
		} catch (SQLException e) {
			Log.e("TAG", e.getMessage() + res);
		}
		return res;
	}

	public int update(T t){
		int res = 0; // 受影响到的记录条数
		try{
			res = dao.update(t);
		}catch(SQLException e) {
			Log.e("TAG", e.getMessage());
		}
		return res;
	}
	
	public List<T> queryAll() {
		List<T> st = null;
		try{
			QueryBuilder<T, Integer> qb = dao.queryBuilder();
			st = qb.query();
		}catch(SQLException e) {
			Log.e("TAG", e.getMessage());
		}
		return st;
	}
	/**
	 * Runs the same query as queryAll.
	 */
	public List<T> queryAlls() {
		List<T> st = null;
		try{
			QueryBuilder<T, Integer> qb = dao.queryBuilder();
			st = qb.query();
		}catch(SQLException e) {
			Log.e("TAG", e.getMessage());
		}
		return st;
	}
}
