/*
 * A mutable bean of five string properties describing an audited model; in the tests,
 * modelExecute's saveModel creates one and returns its modelId, and operationSave looks up the
 * model whose modelEname equals the call's logClassName, storing no log when none does.
 */
package com.norvevo.audit.entity;

public class LogModel {
	private String modelId;
	private String modelEname;
	private String modelCname;
	private String modelBussiness;
	private String modelSysname;

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getModelEname() {
		return modelEname;
	}

	public void setModelEname(String modelEname) {
		this.modelEname = modelEname;
	}

	public String getModelCname() {
		return modelCname;
	}

	public void setModelCname(String modelCname) {
		this.modelCname = modelCname;
	}

	public String getModelBussiness() {
		return modelBussiness;
	}

	public void setModelBussiness(String modelBussiness) {
		this.modelBussiness = modelBussiness;
	}

	public String getModelSysname() {
		return modelSysname;
	}

	public void setModelSysname(String modelSysname) {
		this.modelSysname = modelSysname;
	}
}
