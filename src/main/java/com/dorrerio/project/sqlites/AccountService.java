/*
 * Account table operations built on the generic service: wiping all rows, keeping only one row,
 * upserting by the user_id column, and lookups. Every method catches its exception and prints a
 * stack trace, so a failure shows up only as no change or as a null result.
 */
package com.dorrerio.project.sqlites;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.dorrerio.project.models.Account;

import java.sql.SQLException;
import java.util.List;

public class AccountService extends AbstractService<Account> {
	public AccountService(Dao<Account, Integer> dao) {
		super(dao);
	}

	// 清除所有数据
	public void clearaAllData() {
		try {
			DeleteBuilder<Account, Integer> delete = dao.deleteBuilder();
			delete.delete();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	// 清除除指定id外的数据
	public void clearaUpUnUseData(String id) {
		try {
			DeleteBuilder<Account, Integer> delete = dao.deleteBuilder();
			Where<Account, Integer> where = delete.where();
			where.ne("_id", id);
			delete.delete();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	// 添加或修改
	public void smartInsertChannel(Account account) {
		try {
			QueryBuilder<Account, Integer> q = dao.queryBuilder();
			Where<Account, Integer> where = q.where();
			where.eq("user_id", account.getObjectId());
			List<Account> temp = q.query();
			if (temp.size() == 0) {
				insert(account);
			} else {
				account.set_id(temp.get(0).get_id());
				update(account);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按用户id获取账户
	 * 
	 * @return
	 */

	public Account getAccountByID(String user_id) {
		List<Account> pushInfo = null;
		try {
			QueryBuilder<Account, Integer> f = this.dao.queryBuilder();
			f.where().eq("user_id", user_id);
			pushInfo = f.query();
		} catch (SQLException e) {
			e.printStackTrace();

		}
		// When several rows share the user_id, the first one returned is used; no match or a
		// failed query gives null.
		return pushInfo != null && pushInfo.size() > 0 ? pushInfo.get(0) : null;
	}

	public List<Account> getAllData(Account info) {
		List<Account> pushInfo = null;
		try {
			QueryBuilder<Account, Integer> f = this.dao.queryBuilder();
			// Returns the rows matching info's _id, or null if the query failed.
			f.where().eq("_id", info.get_id());
			pushInfo = f.query();
		} catch (SQLException e) {
			e.printStackTrace();

		}
		return pushInfo;
	}
}
