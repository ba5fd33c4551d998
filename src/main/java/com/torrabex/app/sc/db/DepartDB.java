/*
 * Keeps the department list in the roster database's depart table. It rewrites the table from a
 * batch, reads it back in insertion order, and sums member counts. getSqLiteDB supplies a writable
 * roster database to the DBBase base class, and the public methods are synchronized on the
 * instance. When the table is empty, readers fall back to default groups built in memory and never
 * written.
 */
package com.torrabex.app.sc.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ralretec.db.base.AbsRowMapper;
import com.ralretec.db.base.DBBase;
import com.ralretec.db.base.ITransaction;
import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.remote.response.FriendGroupInfo;
import com.torrabex.app.sc.db.helper.RosterDatabaseHelper;
import com.torrabex.app.sc.model.ExpandGroup;

import java.util.ArrayList;
import java.util.List;

public class DepartDB extends DBBase{

	@Override
	public SQLiteDatabase getSqLiteDB() {
		// A new helper is created on every call.
		RosterDatabaseHelper mOpenHelper = new RosterDatabaseHelper(MyApplication.getContext());
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		return db;
	}

	
	/**
	 * Builds the default groups that addDepartBatch places ahead of the server groups.
	 */
	public ArrayList<FriendGroupInfo> getDefaultGroups() {
		ArrayList<FriendGroupInfo> deptList = new ArrayList<FriendGroupInfo>();
		FriendGroupInfo deptInfo;
		
		deptInfo = new FriendGroupInfo();
		deptInfo.setDeptname("最近");
		deptInfo.setMembernum(0);
		deptList.add(deptInfo);
		
		deptInfo = new FriendGroupInfo();
		deptInfo.setDeptname("我的好友");
		deptInfo.setMembernum(1);
		
		deptInfo = new FriendGroupInfo();
		deptInfo.setDeptname("我的群");
		deptInfo.setMembernum(0);
		deptList.add(deptInfo);
		
		return deptList;
	}
	

	public ArrayList<ExpandGroup> getDefaultExpandGroups() {
		ArrayList<ExpandGroup> deptList = new ArrayList<ExpandGroup>();
		ExpandGroup deptInfo;
		
		deptInfo = new ExpandGroup();
		deptInfo.setDeptname("最近");
		deptInfo.setMembernum(0);
		deptList.add(deptInfo);
		
		deptInfo = new ExpandGroup();
		deptInfo.setDeptname("我的好友");
		deptInfo.setMembernum(1);
		
		deptInfo = new ExpandGroup();
		deptInfo.setDeptname("我的群");
		deptInfo.setMembernum(0);
		deptList.add(deptInfo);
		
		return deptList;
	}
	
	/**
	 * 批量更新部门名称
	 */
	public synchronized void addDepartBatch(ArrayList<FriendGroupInfo> group) {
		// A null batch becomes an empty list, so only the defaults are stored. A non-null list is
		// changed in place, with the defaults inserted at its front.
		if (group == null) {
			group = new ArrayList<FriendGroupInfo>();
		}
		final ArrayList<FriendGroupInfo> groups = group;
		groups.addAll(0, getDefaultGroups());
		
		this.Transaction(new ITransaction() {
			@Override
			public boolean doTransaction(SQLiteDatabase mDB, Object... obj)
					throws SQLException {
				
				//先清空全部
				String delsql="delete from depart ";
				SQLiteStatement delstmt = mDB.compileStatement(delsql);
				delstmt.executeUpdateDelete();
				
				String sql = "INSERT INTO depart (deptname , membernum) VALUES (?,?)";
				SQLiteStatement stmt = mDB.compileStatement(sql);
				
				// The name check makes the first occurrence win. A server group named like a
				// default is skipped, and two "Sales" entries with 3 and 5 store one row with 3.
				String sql0 = "select count(*) from depart where deptname=?";
				SQLiteStatement stmt0 = mDB.compileStatement(sql0);
				for (FriendGroupInfo g : groups) {
					
					stmt0.clearBindings();
					stmt0.bindString(1, g.getDeptname());
					long count = stmt0.simpleQueryForLong();
					if (count > 0L) {
						continue;
					}
					stmt.clearBindings();
					stmt.bindString(1, g.getDeptname());
					stmt.bindLong(2, g.getMembernum());
					stmt.executeInsert();
				}

				return true;
			}
		});
	}
	
	public synchronized List<ExpandGroup> getDeparts() {
		// Ordering by id returns rows in insertion order, which puts the defaults first after
		// addDepartBatch.
		String sql = "select deptname, membernum from depart order by id ";
		List<ExpandGroup> groups = queryForList(sql, new AbsRowMapper<ExpandGroup>() {
			@Override
			public ExpandGroup mapRow(Cursor rs, int rowNum) throws SQLException {
				ExpandGroup g = new ExpandGroup();
				g.deptname = getString("deptname");
				g.membernum = getInt("membernum");
				return g;
			}
		});
		
		// An empty table yields the default groups, which are returned but not stored.
		if (groups.size() == 0) {
			groups.addAll(getDefaultExpandGroups());
		}
		
		return groups;
	}
	
	public synchronized long getGroupMemberCount(String groupName) {
		String sql = "select sum(membernum) FROM depart ";
		
		// An empty or null name sums membernum over all rows. Otherwise the name is quoted by
		// sqlEscapeString before it is appended.
		if (!TextUtils.isEmpty(groupName)) {
			sql += " where deptname= " + DatabaseUtils.sqlEscapeString(groupName);
		}
		
		long l = 0L;
		try {
			l = queryForInt(sql);
		}catch (Exception e) {
			ZttUtils.println("sql:"+sql);
		}
		return l;
	}
	
	/**
	 * Afterwards, getDeparts returns the in-memory defaults until addDepartBatch runs again.
	 */
	public synchronized void delAllGroup(){
		execute("delete from depart ");
	}
}
