/*
 * Reads and writes the notification table through the DBBase helpers inherited via ZttDB. Rows are
 * inserted unread with status 1; counting and ID listing consider only unread rows of one type,
 * and setNotificationReaded sets that type's rows to 0, which removes them from both queries.
 */
package com.torrabex.app.mlc.db;

import android.database.Cursor;
import android.database.SQLException;

import com.ralretec.db.base.AbsRowMapper;
import com.torrabex.app.mlc.model.ZttPushMsgModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationDB extends ZttDB
{
    /**
     * 插入推送消息
     */
    public boolean addNotification(ZttPushMsgModel msg)
    {
        // status is fixed at 1 (unread) and indate at local time; the five placeholders are bound
        // in order from msg.
        String sql = "insert into notification (notifactionId, type, num, title, content," +
                "status, indate)values(?, ?, ?, ?, ?, 1, datetime('now', 'localtime'))";
    	return execute(sql, msg.getNotifactionId(), msg.getType(), msg.getNum(), msg.getTitle(), msg.getContent());
    }

    /**
     * 获取推送消息数量
     * @param type 【1圈子，2圈子回复,3试题】
     */
    public int getNotificationNum(int type)
    {
        int res = 0;
        // Sums num over unread rows of the type, e.g. rows with num 2, 1 and 4 give 7; any
        // exception is printed and 0 is returned.
        String sql = "select sum(num) from notification where status=1 and type=" + type;
        try{
            res = queryForInt(sql);
        } catch (Exception e) {
            System.err.println("NotificationDB.getNotificationNum.Error:" + e.getMessage());
        }
        return res;
    }

    /**
     * 获得推送ID列表
     * @param type 【1圈子，2圈子回复,3试题】
     */
    public List<Integer> getNotifactionId(int type)
    {
        List<Integer> res = new ArrayList<Integer>();
        String sql = "select notifactionId from notification where status=1 and type=" + type;
        try{
            // If the query throws, the empty list created above is returned.
            res = query(sql, new AbsRowMapper<Integer>() {
                @Override
                public Integer mapRow(Cursor cursor, int rowNum) throws SQLException {
                    return cursor.getInt(0);}
            });
        } catch (Exception e) {
            System.err.println("NotificationDB.getNotifactionId.Error:" + e.getMessage());
        }
        return res;
    }

    /**
     * 设置推送消息为已读【1圈子，2圈子回复,3试题】
     */
    public boolean setNotificationReaded(int type)
    {
        // Only unread rows of the given type change, so unread rows of other types still count.
        String sql = "update notification set status=0 where status=1 and type=" + type;
        return execute(sql);
    }
}
