package com.belleria.wistonesdk.account;

import com.alibaba.fastjson.JSONObject;

/**
 * A reply of the sign-in service: resultType (1 done, 0 another step is needed, -1, -2 and -100
 * refused), the service's code and message, and for sign-in the account data.
 */
public class ApiResult {
	private Integer resultType;
	private String code;
	private String message;
	private JSONObject data;

	public Integer getResultType() {
		return resultType;
	}

	public void setResultType(Integer resultType) {
		this.resultType = resultType;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}
}
