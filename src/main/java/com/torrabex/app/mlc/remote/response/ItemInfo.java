/*
 * The option text is fixed by the constructor, while isCheck starts false and changes only through
 * setCheck.
 */
package com.torrabex.app.mlc.remote.response;

/**
 * 考题的一个选项，如 "A、  选项内容"，及是否被选中
 * 
 */
public class ItemInfo {
	private String options;

	private boolean isCheck;

	public ItemInfo(String options) {
		this.options = options;
	}

	public String getOptions() {
		return options;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
