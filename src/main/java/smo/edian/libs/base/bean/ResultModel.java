/*
 * Generic Gson envelope of code, message and a data payload whose type is fixed by each
 * ActionService call that returns it.
 */
package smo.edian.libs.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 服务端返回结果：code为0表示成功
 */
public class ResultModel<T> implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResultModel{" + "code=" + code + ", msg='" + msg + '\'' + ", data=" + data + '}';
    }
}
