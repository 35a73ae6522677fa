/*
 * Serializable bundle of ids and flags for a form notice. It holds the link, link point, point,
 * template and record ids, plus a customer id, a title and two boolean flags. The five-argument
 * constructor fills only the ids it takes, so title, customerId and both flags keep their defaults
 * (null, 0, false) until set. The no-argument constructor leaves every field at its default.
 */
package com.lannorix.doctor.entity;

import java.io.Serializable;

	public class FormNoticeParams implements Serializable{
		/**
		 * Fixed at 1, so instances written before a compatible field change still read back.
		 */
		private static final long serialVersionUID = 1L;
		private int linkId;
		private int linkPointId;
		private int pointId;
		private int templateId;
		private String title;
		private boolean isTemplate = false;
		private int customerId;
		private int recordId;
		private boolean isDoctorOnly = false;
		public FormNoticeParams() {
		}
		public FormNoticeParams(int linkId, int linkPointId, int pointId,
				int templateId, int recordId) {
			this.linkId = linkId;
			this.linkPointId = linkPointId;
			this.pointId = pointId;
			this.templateId = templateId;
			this.recordId = recordId;
		}
		public int getLinkId() {
			return linkId;
		}
		public void setLinkId(int linkId) {
			this.linkId = linkId;
		}
		public int getLinkPointId() {
			return linkPointId;
		}
		public void setLinkPointId(int linkPointId) {
			this.linkPointId = linkPointId;
		}
		public int getPointId() {
			return pointId;
		}
		public void setPointId(int pointId) {
			this.pointId = pointId;
		}
		public int getTemplateId() {
			return templateId;
		}
		public void setTemplateId(int templateId) {
			this.templateId = templateId;
		}
		public int getRecordId() {
			return recordId;
		}
		public void setRecordId(int recordId) {
			this.recordId = recordId;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		/**
		 * Named by the boolean bean rule, so introspection sees a property called template, and
		 * isDoctorOnly likewise maps to doctorOnly.
		 */
		public boolean isTemplate() {
			return isTemplate;
		}
		public void setTemplate(boolean isTemplate) {
			this.isTemplate = isTemplate;
		}
		public int getCustomerId() {
			return customerId;
		}
		public void setCustomerId(int customerId) {
			this.customerId = customerId;
		}
		public boolean isDoctorOnly() {
			return isDoctorOnly;
		}
		public void setDoctorOnly(boolean isDoctorOnly) {
			this.isDoctorOnly = isDoctorOnly;
		}

	}
