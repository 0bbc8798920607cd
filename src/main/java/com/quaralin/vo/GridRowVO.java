package com.quaralin.vo;

/**
 * One row of a grid control and the column chosen for it.
 */
public class GridRowVO {

	private String value = "";
	private String answer = "";

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
