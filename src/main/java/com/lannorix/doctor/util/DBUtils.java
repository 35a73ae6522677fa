/*
 * Saves several kinds of local data through the private save, delete, find and findAll methods,
 * which are the only places that touch LocalData rows. Each save overwrites any row of the same
 * kind with the same local key, and stamps the row with the current doctor id so lists can be
 * limited to that doctor. Form answers use a separate FormAnswerRecord table with one row per
 * question key, and saving an answer replaces the older row with that key. Every DbException is
 * printed and then swallowed, so writes fail silently.
 */
package com.lannorix.doctor.util;

import com.google.gson.Gson;
import com.lannorix.doctor.base.BaseApp;
import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.vo.FormAnswerRecord;
import com.lannorix.doctor.bean.vo.MedicalRecord;
import com.lannorix.doctor.bean.vo.MsgMedicals;
import com.lannorix.doctor.bean.vo.PromotionDomain;
import com.lannorix.doctor.bean.vo.ReadHistory;
import com.lannorix.doctor.bean.vo.SystemNews;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.Selector;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * Description: 本地数据库（BaseApp.db）中保存的病程录、附件、系统消息、启动页广告、网页阅读位置和量表草稿
 * <p>
 * 每条数据存为 LocalData 表的一行：id 为“类型:本地主键”，内容为 JSON，带附件列表的病程录也能原样取回。
 * 病程录和附件以 createTime 为本地主键，因为新建的病程录 id 都是 0。数据库出错时只打印，按条件查列表时返回 null。
 */
public class DBUtils {

    /**
     * These tags are both the type column and the id prefix. Renaming one would leave rows saved
     * under the old tag unreachable.
     */
    private static final String RECORD = "record";
    private static final String MSG = "msg";
    private static final String NEWS = "news";
    private static final String PROMOTION = "promotion";
    private static final String READ = "read";

    private static DBUtils instance = null;
    /**
     * One shared Gson instance writes and reads every stored object's JSON.
     */
    private final Gson gson = new Gson();

    public static DBUtils getInstance() {
        if (instance == null) {
            synchronized (DBUtils.class) {
                if (instance == null) {
                    instance = new DBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 本地保存的一条数据
     */
    @Table(name = "LocalData")
    public static class LocalData {
        /**
         * The id is assigned by save rather than generated, so saveOrUpdate replaces an existing
         * row with the same type and local key.
         */
        @Column(name = "id", isId = true, autoGen = false)
        private String id;
        @Column(name = "type")
        private String type;
        /**
         * Stamped when the row is saved. findAll filters on this column when mineOnly is true.
         */
        @Column(name = "doctorId")
        private int doctorId;
        /**
         * Only medical records pass a key here; other types store null. findRecordBykey filters on
         * the key inside the JSON, not on this column.
         */
        @Column(name = "recordKey")
        private String recordKey;
        @Column(name = "json")
        private String json;
    }

    private void save(String type, Object localId, String recordKey, Object data) {
        LocalData row = new LocalData();
        // For example, a record with createTime 1500 gets the id "record:1500". Two records
        // sharing a createTime overwrite each other.
        row.id = type + ":" + localId;
        row.type = type;
        // Reads the doctor id at save time, so a row belongs to whoever UserData reports at that
        // moment.
        row.doctorId = UserData.instance().getDocotrId();
        row.recordKey = recordKey;
        row.json = gson.toJson(data);
        try {
            BaseApp.db.saveOrUpdate(row);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void delete(String type, Object localId) {
        try {
            BaseApp.db.deleteById(LocalData.class, type + ":" + localId);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private <T> T find(String type, Object localId, Class<T> cls) {
        try {
            LocalData row = BaseApp.db.findById(LocalData.class, type + ":" + localId);
            // Returns null for a missing row. The JSON is parsed back into cls, so that class must
            // stay readable by Gson from what was saved earlier.
            return row == null ? null : gson.fromJson(row.json, cls);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 某类数据，按保存顺序；mineOnly 时只取当前医生保存的
     */
    private <T> ArrayList<T> findAll(String type, Class<T> cls, boolean mineOnly) {
        ArrayList<T> list = new ArrayList<>();
        try {
            Selector<LocalData> selector = BaseApp.db.selector(LocalData.class).where("type", "=", type);
            if (mineOnly) {
                selector.and("doctorId", "=", UserData.instance().getDocotrId());
            }
            List<LocalData> rows = selector.findAll();
            // A null result from the selector is treated as no rows, which gives an empty list.
            if (rows != null) {
                for (LocalData row : rows) {
                    list.add(gson.fromJson(row.json, cls));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            // A database error returns null rather than a partial list, so every caller has to
            // check for null. findRecordBykey and getAllPromotionData both do.
            return null;
        }
        return list;
    }

    // ---------------- 病程录 ----------------

    public void addOrUpdateRecord(MedicalRecord record) {
        // Skips anything ValueUtil.isEmpty rejects, so a null record is never saved.
        if (ValueUtil.isEmpty(record)) {
            return;
        }
        // createTime is the local key, and the record's own key goes into recordKey.
        save(RECORD, record.getCreateTime(), record.getKey(), record);
    }

    /**
     * 按创建时间取本地保存的病程录，没有时为 null
     */
    public MedicalRecord getRecord(long createTime) {
        return find(RECORD, createTime, MedicalRecord.class);
    }

    public void deleteOneRecord(MedicalRecord record) {
        if (ValueUtil.isEmpty(record)) {
            return;
        }
        delete(RECORD, record.getCreateTime());
    }

    public ArrayList<MedicalRecord> findRecordByDoctorId() {
        return findAll(RECORD, MedicalRecord.class, true);
    }

    /**
     * 某位患者某个方案下本地保存的病程录（key 由病程录列表页设置）
     */
    public ArrayList<MedicalRecord> findRecordBykey(String key) {
        ArrayList<MedicalRecord> list = new ArrayList<>();
        // Filters in memory on each record's own key. A null key matches nothing and gives an
        // empty list.
        ArrayList<MedicalRecord> all = findRecordByDoctorId();
        if (all == null) {
            return list;
        }
        for (MedicalRecord each : all) {
            if (key != null && key.equals(each.getKey())) {
                list.add(each);
            }
        }
        return list;
    }

    /**
     * 本地保存的病程录中标记为删除（isActive 为 "1"）、还没告诉服务器的附件
     */
    public List<MsgMedicals> getNeedDeleteMsgMedicalList(long createTime) {
        MedicalRecord record = getRecord(createTime);
        // Returns null, not an empty list, when the record is missing or has no attachments. An
        // empty list means attachments exist but none is marked for deletion.
        if (record == null || ValueUtil.isListEmpty(record.getMsgMedicals())) {
            return null;
        }
        List<MsgMedicals> list = new ArrayList<>();
        for (MsgMedicals each : record.getMsgMedicals()) {
            // Only the exact string "1" selects an attachment; null or any other value leaves it
            // out.
            if ("1".equals(each.getIsActive())) {
                list.add(each);
            }
        }
        return list;
    }

    // ---------------- 附件 ----------------

    public void addOrUpdateMsgMedical(MsgMedicals msg) {
        if (ValueUtil.isEmpty(msg)) {
            return;
        }
        // Attachments are keyed by createTime and store no recordKey.
        save(MSG, msg.getCreateTime(), null, msg);
    }

    public void deleteOneMsg(MsgMedicals msg) {
        if (ValueUtil.isEmpty(msg)) {
            return;
        }
        delete(MSG, msg.getCreateTime());
    }

    public ArrayList<MsgMedicals> findMsgByDoctorId() {
        return findAll(MSG, MsgMedicals.class, true);
    }

    // ---------------- 系统消息和广告 ----------------

    public void saveOrUpdateAllSystemNews(List<SystemNews> newsList) {
        // A null or empty list writes nothing. Each item is keyed by its own createTime, so
        // re-saving the same news replaces its row.
        if (ValueUtil.isListEmpty(newsList)) {
            return;
        }
        for (SystemNews each : newsList) {
            save(NEWS, each.getCreateTime(), null, each);
        }
    }

    /**
     * 用服务器最新的广告替换本地保存的；null 表示现在没有广告
     */
    public void addPromotionData(List<PromotionDomain> list) {
        try {
            // All promotion rows are cleared first, so an ad no longer on the server disappears
            // even when the new list is shorter or empty.
            BaseApp.db.delete(LocalData.class, WhereBuilder.b("type", "=", PROMOTION));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (ValueUtil.isListEmpty(list)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Rows are keyed by list index, so three ads become promotion:0, promotion:1 and
            // promotion:2.
            save(PROMOTION, i, null, list.get(i));
        }
    }

    /**
     * 上次保存的启动页广告，没有时为空列表
     */
    public List<PromotionDomain> getAllPromotionData() {
        List<PromotionDomain> list = findAll(PROMOTION, PromotionDomain.class, false);
        // Turns the null that findAll returns on error into an empty list, so callers can use
        // isEmpty directly.
        return list == null ? new ArrayList<PromotionDomain>() : list;
    }

    // ---------------- 网页阅读位置 ----------------

    /**
     * 按 key 取上次的阅读位置，没有时为 null
     */
    public ReadHistory getReadHistoryByKey(String key) {
        return find(READ, key, ReadHistory.class);
    }

    public void saveReadHistoryData(ReadHistory history) {
        // Keyed by the history's own key, so saving again for the same page replaces the old
        // position.
        save(READ, history.getKey(), null, history);
    }

    // ---------------- 量表草稿（FormAnswerRecord 表，每道题一行） ----------------

    /**
     * 同一道题（key）只留最新的答案
     */
    public void saveFormAnswerRecord(FormAnswerRecord record) {
        // Deletes and then inserts instead of updating, so the caller needs no row id. Any earlier
        // answer with this key is removed first, leaving one row per key.
        deleteFormAnswers("key", record.getKey());
        try {
            BaseApp.db.save(record);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteFormAnswerRecord(FormAnswerRecord record) {
        deleteFormAnswers("key", record.getKey());
    }

    /**
     * 某份量表（formKey）保存的全部答案，出错时为 null
     */
    public List<FormAnswerRecord> findFormAnswerByFormId(String formKey) {
        try {
            // Callers must handle null here, which comes from a database error; xUtils' findAll
            // can also return null when no rows match.
            return BaseApp.db.selector(FormAnswerRecord.class).where("formKey", "=", formKey).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 某道题（key）保存的答案，没有或出错时为 null
     */
    public FormAnswerRecord findFormAnswerRecordByKey(String key) {
        try {
            // findFirst returns null when no row matches. deleteFormAnswers keeps at most one row
            // per key, so the first match is the only one.
            return BaseApp.db.selector(FormAnswerRecord.class).where("key", "=", key).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void deleteOneFormData(String formKey) {
        // Removes every saved answer of one form in a single delete.
        deleteFormAnswers("formKey", formKey);
    }

    private void deleteFormAnswers(String column, String value) {
        try {
            // Builds "column = value". The column name comes only from the private callers above,
            // either "key" or "formKey".
            BaseApp.db.delete(FormAnswerRecord.class, WhereBuilder.b(column, "=", value));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
