/*
 * Stores one answer to a form question in the xUtils FormAnswerRecord table, keyed by strings
 * built from UserData.instance().getDocotrId(), a record id, a form id and the question id. The
 * building constructor always fills userId, recordKey and formKey. It fills key and the question
 * and option fields only when ValueUtil.isNotEmpty accepts the AnswerContent. Unlike the other
 * beans here, it implements Serializable directly.
 */
package com.lannorix.doctor.bean.vo;

import com.lannorix.doctor.bean.data.UserData;
import com.lannorix.doctor.bean.to.AnswerContent;
import com.lannorix.doctor.util.ValueUtil;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The unique index is on key, not id, so inserting a second row with the same user, record, form
 * and question key is rejected by SQLite; this keeps one stored answer per question.
 */
@Table(name = "FormAnswerRecord", onCreated = "CREATE UNIQUE INDEX index_name ON FormAnswerRecord(key)")
public class FormAnswerRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "id", isId = true)
	private int id;
	
	@Column(name = "key")
	private String key;
	
	@Column(name = "userId")
	private String userId;

	@Column(name = "questionId")
	private String questionId;
	@Column(name = "optionId")
	private String optionId;
	@Column(name = "optionValue")
	private String optionValue;
	
	

	// 用户Id+就医信息点的 Id

	@Column(name = "recordKey")
	private String recordKey;

	@Column(name = "formKey")
	private String formKey;

	@Column(name = "currentIndex")
	private int currentIndex;


	/**
	 * Leaves every String field null and both ints at 0, so key, recordKey and formKey stay unset
	 * until their setters run.
	 */
	public FormAnswerRecord() {
	}

	/**
	 * The keys join their ids with "_". With userId "12", recordId 3 and formId 45, recordKey is
	 * "12_3" and formKey is "12_3_45". key is "12_3_45_" followed by the question id.
	 */
	public FormAnswerRecord(AnswerContent in, int recordId, int formId) {
		// Appending "" turns the number into its decimal string; the value is read once here, so a
		// later change in UserData does not alter records already built.
		this.userId = UserData.instance().getDocotrId() + "";

		// When this check fails, key, questionId, optionId and optionValue stay null while
		// recordKey and formKey are still set below; SQLite does not treat null keys as equal
		// under the unique index.
		if (ValueUtil.isNotEmpty(in)) {
			key = userId + "_" + recordId + "_" + formId + "_" + in.getQ();

			optionId = in.getO();
			optionValue = in.getV();
			questionId = in.getQ();
		}
		// recordKey is a prefix of formKey, and formKey is a prefix of key, so rows for one record
		// or one form share the shorter key.
		recordKey = userId + "_" + recordId;
		formKey = userId + "_" + recordId + "_" + formId;

	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getRecordKey() {
		return recordKey;
	}

	public void setRecordKey(String recordKey) {
		this.recordKey = recordKey;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	

}
