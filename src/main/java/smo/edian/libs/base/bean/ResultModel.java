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

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResultModel{" + "code=" + code + ", msg='" + msg + '\'' + ", data=" + data + '}';
    }
}
