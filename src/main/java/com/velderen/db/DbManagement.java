package com.velderen.db;

import com.velderen.app.BaseApplication;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.common.util.KeyValue;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理: a singleton over the app's xUtils DbManager (user.db). Columns are named as the
 * fields of the table classes ({@link User}, {@link CurrentUserDb}). A DbException is logged
 * and swallowed: queries then return null (an empty list for queryAll).
 */
public class DbManagement {

    private static volatile DbManagement mInstance;
    private DbManager mDbManager;

    private DbManagement() {
        mDbManager = BaseApplication.getInstance().getDbManager();
    }

    public static DbManagement getInstance() {
        if (mInstance == null) {
            synchronized (DbManagement.class) {
                if (mInstance == null) {
                    mInstance = new DbManagement();
                }
            }
        }
        return mInstance;
    }

    /**
     * 查询表中的第一条记录
     *
     * @return the first row, or null if the table is empty
     */
    public <T> T query(Class<T> cla) {
        try {
            return mDbManager.findFirst(cla);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按主键 id 查询一条记录
     *
     * @return the row, or null if there is none
     */
    public <T> T query(Class<T> cla, int id) {
        try {
            return mDbManager.findById(cla, id);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询表中的所有记录
     *
     * @return all rows; an empty list if there are none
     */
    public <T> List<T> queryAll(Class<T> cla) {
        List<T> list = null;
        try {
            list = mDbManager.findAll(cla);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * 添加一条记录
     */
    public void save(Object entity) {
        try {
            mDbManager.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改表中所有记录的某一列
     *
     * @param column 列名
     * @param value  新的值
     */
    public void update(Class<?> cla, String column, Object value) {
        try {
            mDbManager.update(cla, null, new KeyValue(column, value));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改满足条件的记录的某一列, e.g. update(User.class, "token", token, "id", "=", 1)
     *
     * @param column     列名
     * @param value      新的值
     * @param whereCol   条件列名
     * @param op         运算符: "=", "!=", ">", "<", "like" ...
     * @param whereValue 条件值
     */
    public void update(Class<?> cla, String column, Object value, String whereCol, String op, Object whereValue) {
        try {
            mDbManager.update(cla, WhereBuilder.b(whereCol, op, whereValue), new KeyValue(column, value));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除满足条件的记录, e.g. delete(User.class, "id", "=", 2)
     */
    public void delete(Class<?> cla, String column, String op, Object value) {
        try {
            mDbManager.delete(cla, WhereBuilder.b(column, op, value));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
